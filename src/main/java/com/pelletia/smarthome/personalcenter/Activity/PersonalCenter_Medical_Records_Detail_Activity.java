/*
 * Shows the detail of the record held in AppState.selectedRecordDetail. initView binds twelve text
 * views, B through M. It fills C and D from that record's getHzsj() and getMc() and sets the other
 * ten to the empty string resource. The record is read once at creation, so a later change to
 * AppState does not refresh the screen.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;

public class PersonalCenter_Medical_Records_Detail_Activity extends BaseActivity  {
    private TextView titleView;  
    private TextView detailViewB;
    private TextView detailViewC;
    private TextView detailViewD;
    private TextView detailViewE;
    private TextView detailViewF;
    private TextView detailViewG;
    private TextView detailViewH;
    private TextView detailViewI;
    private TextView detailViewJ;
    private TextView detailViewK;
    private TextView detailViewL;
    private TextView detailViewM;

    private void initView(){
    	titleView = (TextView) findViewById(R.id.ApointmentManageNav);
    	titleView.setText(getResources().getString(R.string.detail_room_cost));
    	detailViewB = (TextView) findViewById(R.id.detailViewB);
    	detailViewC = (TextView) findViewById(R.id.detailViewC);
    	detailViewD = (TextView) findViewById(R.id.detailViewD);
    	detailViewE = (TextView) findViewById(R.id.detailViewE);
    	detailViewF = (TextView) findViewById(R.id.detailViewF);
    	detailViewG = (TextView) findViewById(R.id.detailViewG);
    	detailViewH = (TextView) findViewById(R.id.detailViewH);
    	detailViewI = (TextView) findViewById(R.id.detailViewI);
    	detailViewJ= (TextView) findViewById(R.id.detailViewJ);
    
    	detailViewK = (TextView) findViewById(R.id.detailViewK);
    	detailViewL= (TextView) findViewById(R.id.detailViewL);
    	detailViewM = (TextView) findViewById(R.id.detailViewM);
    	detailViewB.setText(getString(R.string.empty));
    	// AppState.selectedRecordDetail must be set before this activity starts. If it is null,
    	// this line throws and the screen fails to open.
    	detailViewC.setText(AppState.selectedRecordDetail.getHzsj());
    	detailViewD.setText(AppState.selectedRecordDetail.getMc());
    	detailViewE.setText(getString(R.string.empty));
    	detailViewF.setText(getString(R.string.empty));
    	detailViewG.setText(getString(R.string.empty));
    	detailViewH.setText(getString(R.string.empty));
    	detailViewI.setText(getString(R.string.empty));
    	detailViewJ.setText(getString(R.string.empty));
    	detailViewK.setText(getString(R.string.empty));
    	detailViewL.setText(getString(R.string.empty));
    	detailViewM.setText(getString(R.string.empty));
    }
    
	// 返回事件
	public void backtopre(View viewsource) {
		this.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center_medicalrecordsdetail);
		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
