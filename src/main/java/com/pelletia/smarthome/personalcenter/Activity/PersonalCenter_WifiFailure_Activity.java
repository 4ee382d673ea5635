/*
 * Failure screen of the smart-connection flow: it takes a centred window 90% of the screen wide
 * that closes on an outside touch, and on creation tells a native IoT manager to stop smart
 * connection.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.BaseActivity;

import mediatek.android.IoTManager.IoTManagerNative;

public class PersonalCenter_WifiFailure_Activity extends BaseActivity 
{


	private IoTManagerNative mIoTM;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.personalcenter_wififailure);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();

        p.width = (int) (d.getWidth() * 0.9);

        p.gravity = Gravity.CENTER;
        getWindow().setAttributes(p);
        this.setFinishOnTouchOutside(true);

        stopSmartConnection();
        
    }
	
	private void stopSmartConnection() {
		// A new IoTManagerNative is made just for this one StopSmartConnection call.
		mIoTM = new IoTManagerNative();
		mIoTM.StopSmartConnection();   
		
	}
    
}
