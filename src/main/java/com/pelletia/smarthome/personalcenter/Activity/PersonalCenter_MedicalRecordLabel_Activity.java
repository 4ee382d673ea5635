/*
 * Shows one medical record in a WebView. initViews reads hospital id, record id, patient id and
 * visit date from the Intent extras, finds the WebView and at once calls loadRecord. loadRecord
 * starts MedicalRecordLoadTask with patientId, hospitalId, rbasDate and recordId in that order.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.BaseActivity;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class PersonalCenter_MedicalRecordLabel_Activity extends BaseActivity {
	private TextView titleView;
	WebView webView;//病历详情
	Dialog progressDialog;//下载进度对话框
	SoapSerializationEnvelope envelope;//服务器返回数据流
	//数据
	private String patientId;//病人id
	private String hospitalId;
	private String recordId;//病历id
	private String rbasDate;//就诊日期
	
	/**初始化*/
    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText("病历详情");
        hospitalId = getIntent().getStringExtra("hospitalid");
        recordId = getIntent().getStringExtra("id");
        patientId = getIntent().getStringExtra("patientID");
        rbasDate = getIntent().getStringExtra("RBASDate");
        webView = (WebView)findViewById(R.id.webview);
        //加载详情
        loadRecord();
    }
	/**加载病历*/
	private void loadRecord(){
		// The task receives its four arguments by position, so this order must match what the task
		// reads.
		new MedicalRecordLoadTask(this).execute(patientId,hospitalId,rbasDate, recordId);
	}
	/**返回*/
    public void backtopre(View v) {
        // Uses onBackPressed, so the default back handling applies instead of a direct finish.
        onBackPressed();
    }
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalcenter_medical_recordlabel);
		initViews();
	}

}
