/*
 * Shows a service pack's details. onCreate turns on StrictMode, sets the layout and calls
 * initViews. initViews hides the remark text, sets the WebView's default encoding to UTF-8, and
 * starts LoadServicePackTask with the ServicePack_Id extra. The imageGetter field provides an
 * Html.ImageGetter built with this activity.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.BaseActivity;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

/**
 * 服务包-服务包详细界面
 */
public class Consultation_ServicePackDetail_Ghics_Activity extends BaseActivity {
    private final String tag = "Consultation_ServicePackDetail_Ghics_Activity";
 // 页面控件
    WebView webView;// 服务包内容
    TextView remarkView; // 备注
    private TextView titleView; // 服务包名称
 
    Dialog loadingDialog; //加载提示框
    String content;// 服务包原始信息
    Gson gson;// gson用来接收json格式的数据
    private String servicePackId; // 服务包ID
    
    
    /**
     * The thread policy logs disk reads, disk writes and network calls on the calling thread. The
     * VM policy applies process-wide: it logs leaked SQLite objects and then ends the process.
     */
    public static void enableStrictMode() {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());

			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
					.build());

	}
    public void backtopre(View v)
    {
    	this.onBackPressed();
    }
    private void initViews() {  
    	((TextView) findViewById(R.id.tv_header_title)).setText(getResources().getString(R.string.servicepack_str));// 设置标题名称
    	webView = (WebView) findViewById(R.id.mms_content);// 服务包内容
    	remarkView = (TextView) findViewById(R.id.pack_remark);//服务包备注
    	titleView =  (TextView) findViewById(2131427730);// 服务包标题
    	remarkView.setVisibility(View.GONE);
    	// This encoding applies to content the WebView loads without a declared charset.
    	webView.getSettings().setDefaultTextEncodingName("utf-8") ;
    	servicePackId = getIntent().getStringExtra("ServicePack_Id");//服务包ID
    	new LoadServicePackTask(Consultation_ServicePackDetail_Ghics_Activity.this)
    	.execute(servicePackId);//获取服务包的详细信息，并加载
    	
    	
        
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Calling this first puts the layout inflation below under the thread policy.
    	enableStrictMode();
    	setContentView(R.layout.consultation_servicepack_detail_ghics);
    	initViews();
    }
    
    




    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
    }
    
    // html内容的图片加载器
    Html.ImageGetter imageGetter = new HtmlImageGetter(
    		Consultation_ServicePackDetail_Ghics_Activity.this);
	
 
}
