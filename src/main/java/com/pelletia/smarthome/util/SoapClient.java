package com.pelletia.smarthome.util;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 调用 WebService：方法名与参数（arg0、arg1……），返回结果文本（JSON：{code, message, data}，code 0 为成功）
 */
public class SoapClient {

	public static final String NAMESPACE = "http://service.smarthome.pelletia.com/";
	public static final String SERVICE_URL = AppState.BASE_URL + "services/SmartHome";
	private static final int TIMEOUT = 20000;

	public static String call(String method, String... params) throws Exception {
		SoapObject request = new SoapObject(NAMESPACE, method);
		for (int i = 0; i < params.length; i++) {
			request.addProperty("arg" + i, params[i]);
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		new HttpTransportSE(SERVICE_URL, TIMEOUT).call(NAMESPACE + method, envelope);
		Object response = envelope.getResponse();
		return response == null ? null : response.toString();
	}
}
