/*
 * Lets the user search for medications and pick one result. Text typed into the search box goes to
 * a SearchTextWatcher built with this activity. chooseModel sends the requests and reports back to
 * this activity as its HTTP listener. A successful GET_MEDICATION_SEARCH reply is parsed into
 * searchResults and handed to the list adapter. Tapping a row stores that result in the
 * MedicationChooseHolder singleton and closes the screen, while the cancel text closes it without
 * a choice.
 */
package com.syvovio.health.medication;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.adapter.MedicationChooseAdapter;
import com.syvovio.health.db.domain.MedicationChooseThreeData;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class MedicationSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	public static ChangeQuickRedirect changeQuickRedirect;
	private EditText searchEdit;
	private TextView cancelView;
	/**
	 * Created with the activity at construction, but attached to searchEdit only in onCreate.
	 */
	TextWatcher textWatcher = new SearchTextWatcher(this);
	MedicationChooseModel chooseModel;
	private ListView resultList;
	MedicationChooseAdapter adapter;
	/**
	 * Null until the first successful search. onSuccess replaces it and passes the same list to
	 * the adapter, so the adapter and onItemClick read the same data.
	 */
	private List<MedicationChooseThreeData> searchResults;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3168, new Class[] {Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3168, new Class[]{Bundle.class}, Void.TYPE);
		} else {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_medication_search);
			
			searchEdit = (EditText) findViewById(R.id.et_medication_search);
			searchEdit.addTextChangedListener(textWatcher);
			
			cancelView = (TextView) findViewById(R.id.tv_cancel);
			cancelView.setOnClickListener(this);
			
			chooseModel = new MedicationChooseModel(this);
			// This activity receives the model's onSuccess and onFailure callbacks.
			chooseModel.setHttpListener(this);
			
			resultList = (ListView) findViewById(R.id.lv_search);
			// The adapter starts with the still-null searchResults and gets rows only after a
			// search reply.
			adapter = new MedicationChooseAdapter(this, searchResults);
			resultList.setAdapter(adapter);
			resultList.setOnItemClickListener(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (PatchProxy.isSupport(new Object[]{parent, view, position, id}, this, changeQuickRedirect, false, 3169, new Class[] {AdapterView.class, View.class, int.class, long.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{parent, view, position, id}, this, changeQuickRedirect, false, 3169, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE);
		} else {
			// The tapped position indexes searchResults, the list last given to the adapter, so
			// each row maps to its data. The choice is passed on through the holder singleton
			// rather than as an activity result.
			MedicationChooseHolder.getInstance().setMedicationChooseThreeData(searchResults.get(position));
			finish();
		}
	}

	@Override
	public void onSuccess(RequestType requestType, int statusCode, String responseString, HttpClientWrapper request) {
		if (PatchProxy.isSupport(new Object[]{requestType, statusCode, responseString, request}, this, changeQuickRedirect, false, 3170, new Class[] {RequestType.class, int.class, String.class, HttpClientWrapper.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{requestType, statusCode, responseString, request}, this, changeQuickRedirect, false, 3170, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, Void.TYPE);
		} else {
			super.onSuccess(requestType, statusCode, responseString, request);
			
			// Both onSuccess and onFailure hand the request type to chooseModel.removeRequest
			// before doing anything else.
			chooseModel.removeRequest(requestType);
			
			// A successful HTTP callback is not enough: isRequestSuccess also receives the
			// response body, and a rejected reply shows its parsed message as a toast.
			if (isRequestSuccess(statusCode, responseString)) {
				switch (requestType) {
				case GET_MEDICATION_SEARCH:
					List<MedicationChooseThreeData> parsedResults = JsonUtils.parseDataArrayValue(responseString, MedicationChooseThreeData.class);
					// A null parse result leaves the previous results on screen.
					if (parsedResults != null) {
						searchResults = parsedResults;
						adapter.setData(searchResults);
					}
					break;

				default:
					break;
				}
			} else {
				showToast(JsonUtils.parseMessageValue(responseString));
			}
		}
	}

	@Override
	public void onFailure(RequestType requestType, int statusCode, String responseString, HttpClientWrapper request,
			Throwable error) {
		if (PatchProxy.isSupport(new Object[]{requestType, statusCode, responseString, request, error}, this, changeQuickRedirect, false, 3171, new Class[] {RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{requestType, statusCode, responseString, request, error}, this, changeQuickRedirect, false, 3171, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
		} else {
			super.onFailure(requestType, statusCode, responseString, request, error);
			
			chooseModel.removeRequest(requestType);
		}
	}

	@Override
	public void onClick(View v) {
		if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3172, new Class[] {View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3172, new Class[]{View.class}, Void.TYPE);
		} else {
			switch (v.getId()) {
			// Only the cancel text is handled here; it closes the search without storing a choice.
			case R.id.tv_cancel:
				finish();
				break;
	
			default:
				break;
			}
		}
	}
}
