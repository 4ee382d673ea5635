/*
 * Shows a centred window that can't be dismissed by an outside touch while a smart-connection task
 * runs on a background thread. onCreate sizes the window and then starts the task with this
 * activity. The Handler is created on the main thread just before the task starts, and the task
 * can reach it through the handler field. The socket field is written by the worker thread and
 * read in onDestroy.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.BaseActivity;

import java.net.DatagramSocket;

public class PersonalCenter_WifiDialogContent extends BaseActivity 
{


    	 String ssid = "", pwd = "", wifiSSID;
    	
    	Dialog dialog;
    	Handler handler;
    	
    	
    	String pwdString = "",msg;
    	// 等网关报到的端口，离开本界面（返回键）时关掉，重试配网才能再用；任务随之走到失败界面
    	volatile DatagramSocket socket;
   	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.personalcenter_wifidialog);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();

        // Example: a 1080-pixel-wide display gives 972 pixels; the cast drops any fraction.
        p.width = (int) (d.getWidth() * 0.9);

        p.gravity = Gravity.CENTER;
        getWindow().setAttributes(p);
        
        //加这句就扑不灭了，就是点不掉啊。。。我去
        this.setFinishOnTouchOutside(false);
        

        
        startSmartConnectionThread();
        
    }
    
    private void startSmartConnectionThread() {
		// Assigned before Thread.start, so the field is already set when the task thread begins,
		// and Runnables posted to it run on the main thread.
		handler = new Handler();
		new Thread(new SmartConnectionTask(this)).start();
		
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the task has not opened its socket yet; volatile lets this thread see a socket
        // assigned by the worker.
        if (socket != null) {
            socket.close();
        }
    }
    
}
