/*
 * Doctor-choice screen that sets up its title and empty-state view. The title is the department
 * name read from the "crazyit" preferences, trimmed and centred. The "value" intent extra is kept
 * in a field.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class Appointment_choosedoctor_activity extends BaseActivity {

    private TextView statusView;
    private final String pageName = "Appointment_choosedoctor_activity";
    
    TextView titleView;
	 
    /**
     * Holds the "value" extra, or null when the launching intent did not supply one.
     */
    String intentValue = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_appointment_choosedoctor_activity);

        initViews();


    }
    
    private void initViews() {
    	
    	intentValue = getIntent().getStringExtra("value");
        titleView = (TextView) findViewById(R.id.title_textview);
 		titleView.setGravity(Gravity.CENTER_HORIZONTAL);

        statusView = (TextView) findViewById(R.id.empty_tv);
         
         
        // Uses the same preferences file name as the other appointment screens.
        SharedPreferences preferences=getSharedPreferences("crazyit", Activity.MODE_PRIVATE);
        String titlename=preferences.getString("departmentname", "");
        String deparid=preferences.getString("department", "");
        // Removes surrounding whitespace, so a stored " Surgery " shows as "Surgery". A missing
        // key gives "" and an empty title.
        titlename = titlename.trim();
        titleView.setText(titlename);
		
	}
    
    
    
   public void backtopre(View view){
    	onBackPressed();
   }


   @Override
   protected void onPause() {
            super.onPause();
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
