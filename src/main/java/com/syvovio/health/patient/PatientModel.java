/*
 * Sends the patient and patient-card web requests and parses their JSON replies into patient data.
 * Each request method checks and marks its own RequestType through the inherited pending-request
 * bookkeeping. It then builds form parameters and hands them to a new HttpClientWrapper wired to
 * the inherited httpListener, so replies arrive there rather than as return values. The parse
 * methods take a reply's JSON text and fill either the patients list or the single patient, which
 * the two getters return. Both getters return null until a parse has set their value.
 */
package com.syvovio.health.patient;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.health.BaseModel;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class PatientModel extends BaseModel {

	private Context context;

	/**
	 * Replaced outright, never merged, by parsePatients and parsePatientsWithDefault, so whichever
	 * of them ran last decides its value.
	 */
	private List<Patient> patients;

	/**
	 * Written only by parsePatient.
	 */
	private Patient patient;

	public PatientModel(Context context) {

		this.context = context;
	}

	public boolean getPatients(Integer userId) {

		// Every request method returns false without sending when isRequestPending is true for its
		// type, and true once the call has been sent.
		if (isRequestPending(RequestType.GET_PATIENTS)) return false;
		// The mark is set before sending, so a second call for the same type is refused while it
		// stands. Other request types are not blocked and can be in flight at the same time.
		addRequest(RequestType.GET_PATIENTS);
		
		// Each call gets a fresh client that shares the one httpListener, so the RequestType
		// passed to execute is what tells the replies apart.
		HttpClientWrapper client = new HttpClientWrapper(httpListener);

		RequestParams params = new RequestParams();
		params.put("userId", userId);

		client.execute(context, "https://api.example/service/rest/user/patient/card/get", params,
				RequestType.GET_PATIENTS);

		return true;
	}

	public boolean getPatientsWithDefault(Integer userId) {

		if (isRequestPending(RequestType.GET_PATIENTS_WITH_DEFAULT)) return false;
		addRequest(RequestType.GET_PATIENTS_WITH_DEFAULT);

		HttpClientWrapper client = new HttpClientWrapper(httpListener);

		RequestParams params = new RequestParams();
		params.put("userId", userId);

		client.execute(context, "https://api.example/service/rest/user/patient/card/get_patients_default", params,
				RequestType.GET_PATIENTS_WITH_DEFAULT);

		return true;
	}

	/**
	 * Unlike the user-only lookups, this one also sends hospitalId, a primitive int that always
	 * has a value.
	 */
	public boolean getDefaultPatient(Integer userId, int hospitalId) {

		if (isRequestPending(RequestType.GET_DEFAULT_PATIENT)) return false;
		addRequest(RequestType.GET_DEFAULT_PATIENT);

		HttpClientWrapper client = new HttpClientWrapper(httpListener);

		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("hospitalId", hospitalId);

		client.execute(context, "https://api.example/service/rest/user/reservation/default_patient_card", params,
				RequestType.GET_DEFAULT_PATIENT);

		return true;
	}

	/**
	 * Keyed by patientId instead of userId, together with the hospital.
	 */
	public boolean getPatientCardList(Integer patientId, int hospitalId) {

		if (isRequestPending(RequestType.GET_PATIENT_CARD_LIST)) return false;
		addRequest(RequestType.GET_PATIENT_CARD_LIST);

		HttpClientWrapper client = new HttpClientWrapper(httpListener);

		RequestParams params = new RequestParams();
		params.put("patientId", patientId);
		params.put("hospitalId", hospitalId);

		client.execute(context, "https://api.example/service/rest/user/reservation/patient_card_list", params,
				RequestType.GET_PATIENT_CARD_LIST);

		return true;
	}

	public boolean getPatientCardOrderByHospital(Integer userId) {

		if (isRequestPending(RequestType.GET_PATIENT_CARD_ORDER_BY_HOSPITAL)) return false;
		addRequest(RequestType.GET_PATIENT_CARD_ORDER_BY_HOSPITAL);

		HttpClientWrapper client = new HttpClientWrapper(httpListener);

		RequestParams params = new RequestParams();
		params.put("userId", userId);

		client.execute(context, "https://api.example/service/rest/user/patient/card/get_hospital_cards", params,
				RequestType.GET_PATIENT_CARD_ORDER_BY_HOSPITAL);

		return true;
	}

	/** 保存就诊人 **/
	public boolean savePatient(Integer userId, Integer patientId, String cardName, String cardIdentity,
			String cardMobile, String cards) {

		if (isRequestPending(RequestType.SAVE_PATIENT)) return false;
		addRequest(RequestType.SAVE_PATIENT);

		HttpClientWrapper client = new HttpClientWrapper(httpListener);

		RequestParams params = new RequestParams();
		params.put("userId", userId);

		// A null, zero or negative patientId is left out of the request. For example, 0 sends no
		// patientId while 12 sends patientId=12. The other five fields are always put.
		if (patientId != null && patientId > 0) {

			params.put("patientId", patientId);
		}

		params.put("cardName", cardName);
		params.put("cardIdentity", cardIdentity);
		params.put("cardMobile", cardMobile);
		// cards goes out as one string, exactly as the caller built it.
		params.put("cards", cards);

		client.execute(context, "https://api.example/service/rest/user/patient/card/save", params,
				RequestType.SAVE_PATIENT);

		return true;
	}

	/** 删除就诊人 **/
	public boolean deletePatient(Integer userId, Integer patientId) {

		if (isRequestPending(RequestType.DELETE_PATIENT)) return false;
		addRequest(RequestType.DELETE_PATIENT);

		HttpClientWrapper client = new HttpClientWrapper(httpListener);

		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("patientId", patientId);

		client.execute(context, "https://api.example/service/rest/user/patient/card/delete", params,
				RequestType.DELETE_PATIENT);

		return true;
	}

	/**
	 * Looks up cards by hospital plus name, identity number and mobile, without any user or
	 * patient id.
	 */
	public boolean searchCardByHospital(Integer hospitalId, String name, String idCard, String mobile) {

		if (isRequestPending(RequestType.GET_PATIENT_CARD_BY_HOSPITAL_PATIENT)) return false;
		addRequest(RequestType.GET_PATIENT_CARD_BY_HOSPITAL_PATIENT);

		HttpClientWrapper client = new HttpClientWrapper(httpListener);

		RequestParams params = new RequestParams();
		params.put("hospitalId", hospitalId);
		params.put("name", name);

		params.put("idCard", idCard);
		params.put("mobile", mobile);

		client.execute(context, "https://api.example/service/rest/user/patient/card/get_remote_cards", params,
				RequestType.GET_PATIENT_CARD_BY_HOSPITAL_PATIENT);

		return true;
	}

	/**
	 * Does the same lookup as searchCardByHospital with a patientId added, but under its own
	 * RequestType, so both lookups can be pending together.
	 */
	public boolean searchAllCardByHospitalAndUser(Integer hospitalId, Integer patientId, String name,
			String idCard, String mobile) {

		if (isRequestPending(RequestType.GET_PATIENT_ALL_CARD_BY_HOSPITAL_PATIENT)) return false;
		addRequest(RequestType.GET_PATIENT_ALL_CARD_BY_HOSPITAL_PATIENT);

		HttpClientWrapper client = new HttpClientWrapper(httpListener);

		RequestParams params = new RequestParams();
		params.put("hospitalId", hospitalId);

		params.put("patientId", patientId);
		params.put("name", name);
		params.put("idCard", idCard);
		params.put("mobile", mobile);

		client.execute(context, "https://api.example/service/rest/user/patient/card/patient_all_cards", params,
				RequestType.GET_PATIENT_ALL_CARD_BY_HOSPITAL_PATIENT);

		return true;
	}

	/** 根据内部就诊人ID和医院ID查询相关就诊卡 **/
	public boolean getPatientCardByHospital(Integer patientId, Integer hospitalId) {

		if (isRequestPending(RequestType.GET_PATIENT_CARD_BY_HOSPITAL)) return false;
		addRequest(RequestType.GET_PATIENT_CARD_BY_HOSPITAL);

		HttpClientWrapper client = new HttpClientWrapper(httpListener);

		RequestParams params = new RequestParams();
		params.put("patinetId", patientId);
		params.put("hospitalId", hospitalId);

		client.execute(context, "https://api.example/service/rest/user/patient/card/get_patient_cards", params,
				RequestType.GET_PATIENT_CARD_BY_HOSPITAL);

		return true;
	}

	/**
	 * Sends only the user id, like getPatients and getPatientsWithDefault, but uses its own
	 * request type.
	 */
	public boolean getPatientCardWithDefault(Integer userId) {

		if (isRequestPending(RequestType.GET_PATIENT_CARD_WITH_DEFAULT)) return false;
		addRequest(RequestType.GET_PATIENT_CARD_WITH_DEFAULT);

		HttpClientWrapper client = new HttpClientWrapper(httpListener);

		RequestParams params = new RequestParams();
		params.put("userId", userId);

		client.execute(context, "https://api.example/service/rest/user/patient/card/get_patients_cards_default",
				params, RequestType.GET_PATIENT_CARD_WITH_DEFAULT);

		return true;
	}

	/**
	 * Delegates to JsonUtils.parseDataArrayValue and stores whatever it returns, including null,
	 * as the new patients list.
	 */
	public void parsePatients(String json) {

		patients = JsonUtils.parseDataArrayValue(json, Patient.class);
	}

	/**
	 * Expects a reply shaped like {"data": {"patientList": [...]}}. data is read as text and
	 * parsed again, which works whether it holds an object or a JSON string of one. If the reply
	 * or its data parses to null, patients keeps its previous value.
	 */
	public void parsePatientsWithDefault(String json) {

		JSONObject jsonObject = JSONObject.parseObject(json);

		if (jsonObject != null) {

			JSONObject jsonData = JSONObject.parseObject(jsonObject.getString("data"));

			if (jsonData != null) {

				String patientJson = jsonData.getString("patientList");

				patients = JSONObject.parseArray(patientJson, Patient.class);
			}
		}
	}

	/**
	 * Reads data.isComplate as an int. getIntValue gives 0 for a missing key, while a missing
	 * reply or data falls through to 1. So {"data":{}} yields 0, but {} yields 1.
	 */
	public int parsePatientsisComplate(String json) {

		JSONObject jsonObject = JSONObject.parseObject(json);
		if (jsonObject != null) {

			JSONObject jsonData = JSONObject.parseObject(jsonObject.getString("data"));

			if (jsonData != null) {
				int isComplate = jsonData.getIntValue("isComplate");
				return isComplate;
			}
		}
		return 1;
	}

	/**
	 * Replaces patient with the result of JsonUtils.parseDataObjectValue, even when that result is
	 * null.
	 */
	public void parsePatient(String json) {

		this.patient = JsonUtils.parseDataObjectValue(json, Patient.class);
	}

	public Patient getPatient() {
		return patient;
	}

	public List<Patient> getPatients() {
		return patients;
	}
}
