/*
 * Lists nearby Wi-Fi networks and starts smart-connection setup for the one the user taps.
 * initViews turns Wi-Fi on if it is off, reads the latest scan results and drops entries with an
 * empty SSID. It hands that same list to the adapter, so list positions match rows. A tap goes
 * ahead only while the active network is Wi-Fi; the chosen SSID, the auth mode and a broadcast
 * target address are then passed to the password dialog.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.BaseActivity;

import java.util.List;

public class PersonalCenter_WifiList_Activity extends BaseActivity implements OnClickListener, OnItemClickListener {
	private TextView titleView;
	private WifiManager wifiManager;
	private ListView wifiListView;
	private List<ScanResult> list;
	   String  apcess;
	   /**
	    * mAuthMode starts as authMode0, so 0 is the mode sent unless it is set first.
	    */
	   byte authMode0 = 0,authMode1 = 1,authMode2 = 2,authMode3 = 3,authMode4 = 4,authMode5 = 5,authMode6 = 6,authMode7 = 7,authMode8 = 8,authMode9 = 9,mAuthMode = authMode0;
	   private String selectedSsid;
	
	private void initViews() {
		titleView = (TextView) findViewById(R.id.headText);
		titleView.setText(getString(R.string.personalcenter_wifilist_head));
		wifiListView = (ListView) findViewById(R.id.wifi_list);
		
		wifiManager=(WifiManager) getSystemService(Context.WIFI_SERVICE);
		ensureWifiEnabled();

		
		// Read right after the enable request; a null result leads to the toast below instead of
		// an adapter.
		list = wifiManager.getScanResults();
		
		
		if (list != null)
		{
			// Example: for ["A", "", "", "B"], at i = 1 the blank is removed and i goes back to 0;
			// the next pass at i = 1 removes the second blank, leaving ["A", "B"].
			for (int i = 0 ;i < list.size() ;i++)
			{
				if (list.get(i).SSID.equals(""))
				{
					list.remove(i);
					// 删除后下一项移到当前位置，需重新检查
					i--;
				}	
			}
		}
		
		if(list==null)
		{  
		    Toast.makeText(PersonalCenter_WifiList_Activity.this, "wifi未打开！", Toast.LENGTH_LONG).show();
		}else{
		// The adapter gets the filtered list itself, which onItemClick indexes by the tapped
		// position.
		wifiListView.setAdapter(new WifiListAdapter(this,this,list));
	}
	
		wifiListView.setOnItemClickListener(this);
	}

    private void ensureWifiEnabled() {
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}

	}
    
    public void backtopre(View view) {
        onBackPressed();
    }
    
	
	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalcenter_wifilist);
		initViews();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		switch (adapterView.getId()) {
		case R.id.wifi_list:
			ConnectivityManager connectManager =  (ConnectivityManager) getSystemService(Service.CONNECTIVITY_SERVICE);
		    NetworkInfo activeNet =  connectManager.getActiveNetworkInfo();
		    // No active network at all: the user is asked to connect and nothing else happens.
		    if(activeNet==null)
		    {
		    	Toast.makeText(PersonalCenter_WifiList_Activity.this, "请链接网络", Toast.LENGTH_LONG).show();
		    }
		    else if (activeNet.getType() == ConnectivityManager.TYPE_WIFI)
		    {
			    selectedSsid = list.get(position).SSID;
			    
			    Intent intent = new Intent();
			    Bundle ssidBundle = new Bundle();
			    Bundle modeBundle = new Bundle();
			    Bundle targetBundle = new Bundle();
			    
				ssidBundle.putString("SSID", selectedSsid);
				modeBundle.putByte("mAuthMode", mAuthMode);
				// All-F is the broadcast MAC address, passed on as the target.
				targetBundle.putString("Target", "FF:FF:FF:FF:FF:FF"); 
				Log.e("--mAuthMode--", "mAuthMode = "+mAuthMode);
				
				// putExtras merges each bundle's entries into the intent's single extras set, so
				// the dialog reads SSID, mAuthMode and Target from one bundle.
				intent.putExtras(ssidBundle);
				intent.putExtras(modeBundle);
				intent.putExtras(targetBundle);
				
				intent.setClass(PersonalCenter_WifiList_Activity.this, PersonalCenter_Wifidialog_Activity.class);
				startActivity(intent);
		    }else {
		    	
		    	// Online, but not over Wi-Fi (for example, mobile data).
		    	Toast.makeText(PersonalCenter_WifiList_Activity.this, "请使用wifi联网", Toast.LENGTH_SHORT).show();
				break;
		    }
		    break;
		}
		
	}

}
