/*
 * Success screen of the smart-connection flow: it takes the same centred, 90%-wide window that
 * closes on an outside touch, shows the SSID passed in the intent extras and stops smart
 * connection through a new IoTManagerNative.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.BaseActivity;

import mediatek.android.IoTManager.IoTManagerNative;

public class PersonalCenter_WifiSuccess_Activity extends BaseActivity 
{


	private TextView ssidView;
	private IoTManagerNative mIoTM;
	private String ssid;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.personalcenter_wifisuccess);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();

        p.width = (int) (d.getWidth() * 0.9);

        p.gravity = Gravity.CENTER;
        getWindow().setAttributes(p);
        this.setFinishOnTouchOutside(true);

        showConnectedSsid();
        
    }
	
	private void showConnectedSsid() 
	{
		// getExtras() returns null for an intent without extras, so whoever starts this screen
		// must supply them; a missing SSID key gives null and an empty label.
		ssid = this.getIntent().getExtras().getString("SSID");
		ssidView = (TextView)this.findViewById(R.id.personal_wifisuccess_wifiname);
		ssidView.setText(ssid);
		mIoTM = new IoTManagerNative();
		mIoTM.StopSmartConnection();
		
	}
    
}
