/*
 * Hospital list screen. It starts a HospitalLoadTask only when the network is up. Otherwise it
 * shows a loading layout that doubles as a tap-to-retry area. Each tap on that layout checks
 * connectivity again; when the network is back, it hides the layout and starts a fresh task. Load
 * failures go through showErrorDialog, whose retry button is handled by a HospitalErrorListener.
 * Resume and pause are reported to Umeng page analytics.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.appointment.PO.HospitalBo;
import com.pelletia.smarthome.appointment.adapter.HospitalAdapter;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.NetworkUtil;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Appointment_choosehospital_activity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private final String pageName = "Appointment_choosehospital_activity"; 
	
	private TextView titleView;
	private LinearLayout loadingLayout;
	
	  ListView listView;
	  Gson gson;
	  TextView emptyView;

	  List<HospitalBo> hospitalList = null;	 
	  /**
	   * Starts as an empty object rather than null.
	   */
	  HospitalBo selectedHospital = new HospitalBo();
	  
  	  Dialog dialog ;
	  
  	String hospitalName;
	  List<Map<String, Object>> dataList;

	  HospitalAdapter adapter;
		
	    int[] iconIds = new int[]{
	                      R.drawable.hospital_background, R.drawable.hospital_background,
	    				  R.drawable.hospital_background, R.drawable.hospital_background,
	    				  R.drawable.hospital_background,
	                  };
	       
	    static String prefsName = "crazyit";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_appointment_choosehospital_activity);
        
        
        initViews();

    }
    

	private void initViews() {
    	titleView = (TextView) findViewById(R.id.title_textview);
    	// Set from a string resource, unlike the other screens that take their title from the
    	// preferences.
    	titleView.setText(R.string.hospitals);
		emptyView = (TextView) findViewById(R.id.empty_tv);
    	listView = (ListView) findViewById(R.id.lv_content);

		dataList = new ArrayList<Map<String, Object>>();
		
		loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
		// Registered before the network check, so the layout is already tappable when it is made
		// visible below.
		loadingLayout.setOnClickListener(this);
		//判断网络是否连接
		if(!NetworkUtil.isNetworkAvailable(this)){
			// Nothing is loaded on this path; the list stays empty until the user taps the layout
			// with a network connection.
			loadingLayout.setVisibility(View.VISIBLE);
		}else {
			HospitalLoadTask hospitaltask = new HospitalLoadTask(this);
			// The task takes no arguments.
			hospitaltask.execute();
		}
	}
    
    
    public void showErrorDialog(String errmsg){
    	  
    	// The builder is handed to its own retry listener, so the listener can work with this same
    	// dialog.
    	NiftyDialogBuilder errdialogBuilder=new NiftyDialogBuilder(this,R.style.dialog_untran);
    		errdialogBuilder
    		.withTitle(this.getString(R.string.alert_infomation))
    		.withTitleColor(this.getResources().getColor(R.color.mimi_orange))
    		.withMessage(errmsg)
    		.withMessageColor(this.getResources().getColor(R.color.mimi_orange))
    		.withCancelable(true)
    		.withDuration(200).withEffect(DialogEffect.Flipv)
    		.withButtonText(this.getString(R.string.alert_action_try)).setButtonClick(new HospitalErrorListener(this,errdialogBuilder)).show();
		}
		
   public void backtopre(View view){
    	onBackPressed();
   }

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_loading:
			// When still offline, the tap does nothing and the layout stays visible for another
			// try.
			if(NetworkUtil.isNetworkAvailable(this)){
				loadingLayout.setVisibility(View.GONE);
				// A new task is created each time, because an AsyncTask instance can be executed
				// only once.
				new HospitalLoadTask(this).execute();
			}
			break;

		default:
			break;
		}
	}
	@Override
	   protected void onPause() {
            super.onPause();
            MobclickAgent.onPageEnd(pageName); 
            MobclickAgent.onPause(this);
            // Logged at error level, so it shows up even when lower log levels are filtered out.
            Log.e("onPause","*************onPause*************");
	}
	@Override
	   protected void onResume() {
            super.onResume();
            MobclickAgent.onPageStart(pageName); 
            MobclickAgent.onResume(this);
            
	}
}
