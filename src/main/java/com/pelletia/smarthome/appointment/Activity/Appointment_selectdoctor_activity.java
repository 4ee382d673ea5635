/*
 * Doctor selection screen built on a plain Activity rather than BaseActivity. It shows doctors in
 * an IphoneTreeView that has a pinned header row. The hospital id, department id and department
 * name all come from the "crazyit" preferences. The two ids are passed, hospital first, to a
 * DoctorLoadTask that fills the list in the background. On failure, showErrorDialog opens a retry
 * dialog handled by a DoctorErrorListener.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.appointment.PO.DoctorVo;
import com.pelletia.smarthome.appointment.View.IphoneTreeView;
import com.pelletia.smarthome.appointment.adapter.DoctorAdapter;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

public class Appointment_selectdoctor_activity extends Activity {

    IphoneTreeView treeView;
	  Gson gson;
	  
	  /**
	   * Starts as an empty list, so code reading it before the load finishes sees no doctors
	   * rather than null.
	   */
	  List<DoctorVo> doctorList = new LinkedList<DoctorVo>();
	  
	  DoctorAdapter adapter;


	  Dialog dialog ;

	  String departmentValue,departmentName;

	  /**
	   * Public and set in initData from the "departmentid" key, which is not the "department" key
	   * read into deparid.
	   */
	  public String departmentId;

	  private TextView titleView;
	  
	  public String hospitalId ;
	  
	  private final String pageName = "Appointment_selectdoctor_activity";
	  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_appointment_selectdoctor_activity);

        initData();


    }
    
    private void initData() {
    	
	    departmentValue = getIntent().getStringExtra("value");
        titleView = (TextView) findViewById(R.id.title_textview);
 		titleView.setGravity(Gravity.CENTER_HORIZONTAL);

		// 获取TreeView
		treeView = (IphoneTreeView) findViewById(R.id.elv_basketlist);
		// 创建顶部View
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflating with treeView as parent but attachToRoot false gives the header the tree's
		// layout parameters without adding it as a child; the tree then places it through
		// setHeaderView.
		View topView = inflater.inflate(
				R.layout.layout_appointment_doc_listitem_top, treeView, false);
		// 为TreeView添加TopView
		treeView.setHeaderView(topView);
		// 隐藏TreeView的GroupIndicator
		treeView.setGroupIndicator(null);
		// Every key read below falls back to "" when missing, so the task may receive empty ids
		// but never null ones.
		SharedPreferences preferences=getSharedPreferences("crazyit", Activity.MODE_PRIVATE);
        String titlename=preferences.getString("departmentname", "");
        String deparid=preferences.getString("department", "");
        hospitalId = preferences.getString("hospitalid", "");
        // Trims surrounding whitespace before showing the name, so " Cardiology " appears as
        // "Cardiology".
        titlename = titlename.trim();
        titleView.setText(titlename);
		departmentId = preferences.getString("departmentid", "");
	    preferences.getString("departmentname", "");
		DoctorLoadTask doctortask = new DoctorLoadTask(this);
		// Arguments are positional: the hospital id comes first and the department id second.
		doctortask.execute(hospitalId,departmentId);
	}
    
 
    
     public void showErrorDialog(String errmsg){
    	 // Same dialog as on the other screens, but its strings are read through getResources()
    	 // directly.
    	 NiftyDialogBuilder errdialogBuilder=new NiftyDialogBuilder(this,R.style.dialog_untran);
     		errdialogBuilder
     		.withTitle(getResources().getString(R.string.alert_infomation))
     		.withTitleColor(getResources().getColor(R.color.mimi_orange))
     		.withMessage(errmsg)
     		.withMessageColor(getResources().getColor(R.color.mimi_orange))
     		.withCancelable(true)
     		.withDuration(200).withEffect(DialogEffect.Flipv)
     		.withButtonText(getResources().getString(R.string.alert_action_try)).setButtonClick(new DoctorErrorListener(this,errdialogBuilder)).show();
		}
    
    
   public void backtopre(View view){
    	onBackPressed();
   }

   @Override
   protected void onPause() {
            super.onPause();
            // Ends the Umeng page that onResume started under the same pageName.
            MobclickAgent.onPageEnd(pageName); 
            MobclickAgent.onPause(this);
   }
   @Override
   protected void onResume() {
            super.onResume();
            MobclickAgent.onPageStart(pageName); 
            MobclickAgent.onResume(this);
   }
}
