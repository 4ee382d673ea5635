/*
 * Dialog-style screen that shows a list of suggestion items for one measurement type chosen by the
 * caller. onCreate sizes the window to 95% of the screen width, and initView then reads the "flag"
 * string extra, sets the title and starts SuggestionLoader with the code matched to that flag:
 * "bp" to "01", "bs" to "00", "bua" to "04", "bf" to "03" and "fm" to "02". initList binds the
 * string list to a SuggestionAdapter. Tapping the close icon or the confirm button, or pressing
 * back, finishes the activity with a transition animation.
 */
package com.pelletia.smarthome.monitoring.Activity;

import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * 异常值详情
 *
 */
public class Monitoring_BloodPressure_Suggest_Activity extends BaseActivity implements View.OnClickListener {
	private static final String PAGE_NAME="Monitoring_BloodPressure_Suggest_Activity";
	private ImageView close_dlg;
	private TextView confirm_dlg;
	private TextView tv_title;
	
	ListView listView; // 异常项Listview
	/**
	 * Created empty when the activity is constructed, so initList can bind an adapter even before
	 * any items arrive.
	 */
	List<String> list = new ArrayList<String>(); // 存放异常数据

	SoapSerializationEnvelope envelop;
	String response;
	TextView message;
	// 当前页面标识
	private String type = "";
	
	final void showMessage(String content) {
		Toast.makeText(this, content, Toast.LENGTH_LONG).show();
	}

	private void initView() {
		close_dlg = (ImageView) findViewById(R.id.dialog_close);
		close_dlg.setOnClickListener(this);
		confirm_dlg = (TextView) findViewById(R.id.btn_confirm);
		confirm_dlg.setText("我知道了");
		confirm_dlg.setOnClickListener(this);
		
		tv_title = (TextView) findViewById(R.id.dialog_title);
		listView = (ListView) findViewById(R.id.list_suggest);
		message = (TextView) findViewById(R.id.suggest);
		
		// 获取传递方式的键值
		Bundle b = getIntent().getExtras();
		type = b.getString("flag");
		// A flag that matches no branch starts no loader and leaves the title text as the layout
		// sets it.
		if ("bp".equals(type)) {
			// 血压
			tv_title.setText(getString(R.string.suggest_bloodpressure));
			new SuggestionLoader(this).execute("01");
		} else if ("bs".equals(type)) {
			//血糖
			tv_title.setText(getString(R.string.suggest_bloodsuger));
			new SuggestionLoader(this).execute("00");
		} else if ("bua".equals(type)) {
			//尿蛋白
			tv_title.setText(getString(R.string.suggest_bloodua));
			new SuggestionLoader(this).execute("04");
		} else if ("bf".equals(type)) {
			//血脂
			tv_title.setText(getString(R.string.suggest_bloodfat));
			new SuggestionLoader(this).execute("03");
		} else if ("fm".equals(type)) {
			// 胎动
			tv_title.setText(getString(R.string.suggest_fetal));
			new SuggestionLoader(this).execute("02");
		}
	}
	
	// 异常提示
	final void initList() { 
		// Creates a new adapter over the same list object on each call.
		SuggestionAdapter adapter = new SuggestionAdapter(this,list, this);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onBackPressed() { 
		super.onBackPressed();
		// The default back handling finishes the activity first, then R.anim.hold is set as the
		// enter animation with no exit animation.
		overridePendingTransition(R.anim.hold, 0); 
	}

	@Override
	public void onClick(View v) {
		// The close icon and the confirm button both finish the activity and differ only in the
		// transition: the icon uses R.anim.hold and the confirm button uses R.anim.push_left_out.
		switch(v.getId()){
		case R.id.dialog_close:
			finish();
			overridePendingTransition(R.anim.hold, 0); 
			break;
		case R.id.btn_confirm:
			finish();
			overridePendingTransition(R.anim.push_left_out, 0); 
			break;
		}	
	}
	
    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.monitoring_bloodpressure_suggest_dlg_activity);
        //获取屏幕的宽高
        Display display = getWindowManager().getDefaultDisplay();
        //获取对话框当前的参数值
        WindowManager.LayoutParams p = getWindow().getAttributes();
        //宽度设置为屏幕的95%
        p.width = (int)(display.getWidth()*0.95);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Writes the width back to the window: 95% of the display width with the fraction
        // truncated (e.g. 1080 px gives (int)(1080*0.95) = 1026) and a wrap-content height. This
        // is done before initView runs.
        getWindow().setAttributes(p);
 		initView();
	}
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
		MobclickAgent.onPause(this);// 统计时长
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	MobclickAgent.onPageStart(PAGE_NAME);
    	MobclickAgent.onResume(this);// 统计时长
    }
}
