/*
 * Shows the department list for the hospital picked earlier. The hospital name and id come from
 * the shared "crazyit" preferences: the name becomes the title and the id is passed to a
 * DepartmentLoadTask that runs in the background. On failure, showErrorDialog opens a dialog whose
 * retry button is handled by a DepartErrorListener holding this activity and the builder. onResume
 * and onPause bracket the screen for Umeng page analytics under a fixed page name.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.appointment.PO.DeptBo;
import com.pelletia.smarthome.appointment.adapter.DepartmentAdapter;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Appointment_choosedepart_activity extends BaseActivity implements AdapterView.OnItemClickListener{

	
	
	private TextView titleView;
	
	ListView listView;
	Gson gson;

	List<DeptBo> deptList = null;
	

	Dialog dialog ;
	
	String selectedName;
	List<Map<String, Object>> dataList;

	DepartmentAdapter adapter;
		
	    int[] iconIds = new int[]{
	                      R.drawable.ic_launcher, R.drawable.ic_launcher,
	                      R.drawable.ic_launcher, R.drawable.ic_launcher,
	                      R.drawable.ic_launcher,
	                  };
	       
	    /**
	     * Same preferences file name as the other appointment screens, so values stored by one
	     * screen are read here.
	     */
	    static String prefsName = "crazyit";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.layout_appointment_choosedepart_activity);
        
        
        initViews();

    }
    
    private void initViews() {
    	titleView = (TextView) findViewById(R.id.title_textview);
    	
    	// MODE_PRIVATE keeps the file readable only by this app.
    	SharedPreferences preferences=getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
    	
    	String titlename=preferences.getString("hospitalname", "");
    	
    	// Missing keys fall back to "", so with no stored hospital the task is started with an
    	// empty id rather than null.
    	String hospitalid=preferences.getString("hospitalid", "");
    	titleView.setText(titlename);
		
    	listView = (ListView) findViewById(R.id.listview);

		// Starts empty on every initViews call, so the list never carries over rows from an
		// earlier creation of the activity.
		dataList = new ArrayList<Map<String, Object>>();
		
		DepartmentLoadTask departloadtask = new DepartmentLoadTask(this);
		// The task runs after this method returns, so the list is still empty when onCreate
		// finishes.
		departloadtask.execute(hospitalid);
	}

	public void showErrorDialog(String errmsg){
  	  
    	// The builder is passed into its own button listener, so the listener can act on this same
    	// dialog when retry is pressed.
    	NiftyDialogBuilder errdialogBuilder=new NiftyDialogBuilder(this,R.style.dialog_untran);
    		errdialogBuilder
    		.withTitle(this.getString(R.string.alert_infomation))
    		.withTitleColor(this.getResources().getColor(R.color.mimi_orange))
    		.withMessage(errmsg)
    		.withMessageColor(this.getResources().getColor(R.color.mimi_orange))
    		.withCancelable(true)
    		.withDuration(200).withEffect(DialogEffect.Flipv)
    		.withButtonText(this.getString(R.string.alert_action_try)).setButtonClick(new DepartErrorListener(this,errdialogBuilder)).show();
		}
    
    
    public void backtopre(View view){
    	onBackPressed();
   }

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		
	}

	 @Override
	   protected void onPause() {
	            super.onPause();
	            // Ends the page with the same pageName passed to onPageStart in onResume, so each
	            // visit is timed from resume to pause.
	            MobclickAgent.onPageEnd(pageName); 
	            MobclickAgent.onPause(this);
	   }
	   @Override
	   protected void onResume() {
	            super.onResume();
	            MobclickAgent.onPageStart(pageName); 
	            MobclickAgent.onResume(this);
	   }
	   /**
	    * Declared after the methods but set when the object is built, so it already holds its
	    * value when onResume first runs.
	    */
	   private final String pageName = "Appointment_choosedepart_activity"; 
}
