/*
 * Shows a centred success dialog at 90% of the screen width that cannot be closed by touching
 * outside it, and clears AppState.firmwareDone. After three seconds it sets
 * AppState.finishRequested and starts the settings screen, so the firmware detail screen closes
 * itself the next time it resumes.
 */
package com.pelletia.smarthome.personalcenter.firmwareupdate;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_Setting_Activity;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;

/**
 * 固件升级成功提示信息
 * 
 */
public class FirmwareUpdate_DialogSuccessful_Activity extends BaseActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_update_successful_layout);

		Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams window = getWindow().getAttributes();
        window.width = (int) (defaultDisplay.getWidth() * 0.9);
        window.gravity = Gravity.CENTER;
        getWindow().setAttributes(window);
        setFinishOnTouchOutside(false);

        AppState.firmwareDone = false;
        
        // The Handler is bound to the UI thread in onCreate, so the runnable runs there 3000 ms
        // later. Nothing cancels it, so it runs even if the user has already left.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                Intent intent = new Intent(FirmwareUpdate_DialogSuccessful_Activity.this,
                        PersonalCenter_Setting_Activity.class);
                AppState.finishRequested = true;
                startActivity(intent);

                finish();
            }
        }, 3000);
	}
}
