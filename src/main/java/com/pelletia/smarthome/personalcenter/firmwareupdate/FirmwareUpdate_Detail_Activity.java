/*
 * Shows the firmware details held on AppState.currentUser and warns that the gateway and phone
 * must share a Wi-Fi network. When the update button is pressed, it searches the local network for
 * the gateway by UDP broadcast. When a long enough reply arrives, the sender's address is stored
 * as the firmware IP and Firmware_Update_Activity is started to download and flash the file. The
 * button stays disabled during the search and is re-enabled through mHandler on the success and
 * timeout paths, or directly when the network check fails. Leaving this screen always starts
 * PersonalCenter_Setting_Activity explicitly.
 */
package com.pelletia.smarthome.personalcenter.firmwareupdate;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_Setting_Activity;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * 更新固件、侦测固件所在ip、下载固件
 * 
 */
public class FirmwareUpdate_Detail_Activity extends BaseActivity implements
		View.OnClickListener
{

	private TextView tev_firmwareVersion;
	private TextView tev_firmwareDate;
	private TextView tev_firmwareWeight;
	private TextView tev_firmwareDetail;

	Button btn_firmwareupdate;

	private TextView title_bar_name;

	NiftyDialogBuilder dialogBuilder;

	/**
	 * Created in init on the UI thread, so runnables posted from the search thread run on the UI
	 * thread, where the button may be touched.
	 */
	Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmware_update_detail);

        init();

    }

	@Override
	protected void onResume()
	{
		super.onResume();
		// Consumes the flag set by the success dialog, so that the close request is acted on only
		// once.
		if (AppState.finishRequested)
		{
			AppState.finishRequested = false;
			finish();
		}
	}

	private void init()
	{
		title_bar_name = (TextView) findViewById(R.id.title_bar_name);
		title_bar_name.setText(getString(R.string.PCS_Message_Update));

		tev_firmwareVersion = (TextView) findViewById(R.id.firmwareversion);
		tev_firmwareDate = (TextView) findViewById(R.id.firmwaredate);
		tev_firmwareWeight = (TextView) findViewById(R.id.firmweight);
		tev_firmwareDetail = (TextView) findViewById(R.id.firmwaredetail);

		// These values are read once here, and the screen does not refresh if the user object
		// changes while it is open.
		tev_firmwareVersion.setText(AppState.currentUser.getFirmwareVersion());
		tev_firmwareDate.setText(AppState.currentUser.getFirmwareDate());
		tev_firmwareWeight.setText(AppState.currentUser.getFirmwareWeight());
		StringBuilder sBuilder = new StringBuilder();
		// Each update-detail entry becomes one line, with a trailing newline. For example, the
		// entries "a" and "b" give "a\nb\n".
		for (int i = 0; i < AppState.currentUser.getFirmwareUpdateDetail()
				.size(); i++)
		{
			sBuilder.append(AppState.currentUser.getFirmwareUpdateDetail()
					.get(i) + "\n");
		}
		tev_firmwareDetail.setText(sBuilder.toString());

		btn_firmwareupdate = (Button) findViewById(R.id.firmware);
		btn_firmwareupdate.setOnClickListener(this);

		mHandler = new Handler();

		// The warning appears on every creation, before the user can reach the update button.
		alertdialoguesuccess("升级前请确认网关设备和手机是连接同一个wifi。点击返回重新配置网关，点击确定继续升级固件。");

	}

	/**
	 * 返回先前界面
	 * 
	 * @param view
	 */
	public void backtopre(View view)
	{
		Intent intent = new Intent(
				FirmwareUpdate_Detail_Activity.this, PersonalCenter_Setting_Activity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.back_in, R.anim.back_out);
	}
	
	
	@Override
    public void onBackPressed() {
		// super.onBackPressed already finishes this activity. The settings screen is then started
		// explicitly with the back animation, which is the same path that backtopre and the
		// dialog's first button take.
		super.onBackPressed();
	    Intent intent = new Intent(FirmwareUpdate_Detail_Activity.this,
	    		PersonalCenter_Setting_Activity.class);
	    startActivity(intent);
	    finish();
        overridePendingTransition(R.anim.back_in, R.anim.back_out);
    }

	/**
	 * The first button leaves through onBackPressed, and the second only dismisses the dialog so
	 * the user can stay and press update. Touches outside the dialog are ignored.
	 */
	private void alertdialoguesuccess(final String Message)
	{
		dialogBuilder = new NiftyDialogBuilder(this, R.style.dialog_untran);
		dialogBuilder.withTitle(getString(R.string.public_dialog_Title)).withTitleColor(getResources().getColor(R.color.txt_dialog_msg))
				.withMessage(Message).withMessageColor(getResources().getColor(R.color.txt_dialog_msg))
				.isCancelableOnTouchOutside(false).withDuration(200).withEffect(DialogEffect.Flipv)
				.withButton1Text(getString(R.string.public_dialog_message))
				.setButton1Click(new View.OnClickListener()
				{
					@Override
					public void onClick(final View v)
					{
						onBackPressed();
					}
				}).show();
		dialogBuilder.withButton2Text(getString(R.string.public_dialog_confirm))
				.setButton2Click(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (dialogBuilder != null)
						{
							dialogBuilder.dismiss();
						}
					}
				}).show();
	}



	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.firmware:
			// Disabled first, so that repeated taps cannot start several broadcast searches at
			// once.
			btn_firmwareupdate.setEnabled(false);
			ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = connManager.getActiveNetworkInfo();
			// A null result means there is no active network. The search runs only on Wi-Fi,
			// because the broadcast has to reach a gateway on the same LAN.
			if (netInfo != null)
			{
				if (netInfo.getType() == ConnectivityManager.TYPE_WIFI)
                {

                	// Socket I/O cannot run on the UI thread, so the search runs on a plain thread
                	// and posts UI changes back through mHandler.
                	new Thread(new Runnable()
                    {
                        public void run()
                        {
                        	try
                        	{
                        		// This is the limited broadcast address, so every host on the
                        		// local segment receives the query on port 7674.
                        		InetAddress hostip = InetAddress.getByName("255.255.255.255");
                        		byte[] message = new byte[512];
                        		StringBuffer macBuffer = new StringBuffer();

                        		String sendMessage = "XWIFICFG XMAC XVERSION";//查询mac地址和固件版本号
                        		DatagramSocket socket = new DatagramSocket();
                        		DatagramPacket senddata = new DatagramPacket(
                        				sendMessage.getBytes(),
                        				sendMessage.length(), hostip,
                        				7674);
                        		// Reply buffer of 512 bytes. The same packet and buffer are reused
                        		// in every round.
                        		DatagramPacket getdata = new DatagramPacket(
                        				message, message.length);

                        		// There are up to 50 rounds. Each round sends the query ten times,
                        		// 100 ms apart, and then waits up to 10 s for a single reply.
                        		for (int i = 0; i < 50; i++)
                        		{
                        			// 防止UDP丢包
                        			for (int j = 0; j < 10; j++)
                        			{
                        				socket.send(senddata);
                        				Thread.sleep(100);
                        			}
                        			socket.setSoTimeout(10000);// 设置接收等待时长
                        			socket.receive(getdata);

                        			// Copies bytes up to the first zero byte. A full 512-byte
                        			// reply with no zero byte is copied whole.
                        			for (int k = 0; k < getdata.getData().length; k++)
                        			{
                        				if (message[k] != '\0')
                        				{
                        					macBuffer.append((char) message[k]);
                        				}
                        				else
                        				{
                        					break;
                        				}
                        			}
                        			// macBuffer is not reset between rounds, so text from earlier
                        			// short replies stays and adds to the length checked here. The
                        			// first time the total exceeds 50 characters, the latest
                        			// sender is taken as the gateway.
                        			if (macBuffer != null
                        					&& macBuffer.toString().length() > 50)
                        			{
                        				// The firmware IP comes from the packet's sender address,
                        				// not from anything in the payload.
                        				String firmwareIP = getdata.getAddress()
                        						.getHostAddress();
                        				AppState.currentUser
                        						.setFirmwareIP(firmwareIP);
                        				Log.e("--MAC--", firmwareIP + "//"
                        						+ macBuffer.toString());
                        				// startActivity is called from the background thread,
                        				// while only the button change is posted to the UI thread.
                        				startActivity(new Intent(
                        						FirmwareUpdate_Detail_Activity.this,
                        						Firmware_Update_Activity.class));
                        				mHandler.post(new Runnable()
                        				{

                        					@Override
                        					public void run()
                        					{
                        						btn_firmwareupdate.setEnabled(true);
                        					}
                        				});
                        				break;
                        			}
                        		}
                        	}
                        	catch (UnknownHostException e)
                        	{
                        		Log.e("contenterror", e.toString());
                        	}
                        	catch (SocketException e)
                        	{
                        		Log.e("contenterror", e.toString());
                        	}
                        	catch (IOException e)
                        	{
                        		// Also reached on a receive timeout, because
                        		// SocketTimeoutException is an IOException. This makes it the
                        		// usual path when no gateway answers within 10 s.
                        		Log.e("contenterror", e.toString());
                        		mHandler.post(new Runnable()
                        		{

                        			@Override
                        			public void run()
                        			{
                        				Toast.makeText(
                        						FirmwareUpdate_Detail_Activity.this,
                        						"网关设备不在附近或网关设备和手机wifi不在同一个局域网",
                        						Toast.LENGTH_LONG).show();
                        				btn_firmwareupdate.setEnabled(true);
                        			}
                        		});
                        	}
                        	catch (InterruptedException e)
                        	{
                        		Log.e("contenterror", e.toString());
                        	}
                        }

                    }).start();
				}
				else
				{
					Toast.makeText(FirmwareUpdate_Detail_Activity.this,
							"请使用wifi网络", Toast.LENGTH_LONG).show();
					btn_firmwareupdate.setEnabled(true);
				}
			}
			else
			{
				Toast.makeText(FirmwareUpdate_Detail_Activity.this, "请链接网络",
						Toast.LENGTH_LONG).show();
				btn_firmwareupdate.setEnabled(true);
			}

			break;
		default:
			break;
		}
	}
}
