/*
 * Shows the signed-in user's consultation list and fetches it again each time the screen resumes.
 * onCreate builds the views and two progress dialogs. If a network is available, onResume then
 * shows loadingDialog and starts QuestionListLoadTask with the current user's id; the
 * network-error layout does the same when tapped after an outage. Helper objects are built with
 * this activity and can reach its package-private fields, such as questionItems and the saved
 * scroll position that bindAdapter reapplies.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.personalcenter.PO.GraphicBo;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.Myprogress;
import com.pelletia.smarthome.util.NetworkUtil;
import com.pelletia.smarthome.util.PanelScrollView;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Activity界面-个人中心-问诊清单
 */
public class  PersonalCenter_QuestionList_Activity extends BaseActivity  
	implements View.OnClickListener	{
	//统计相关变量
	private final String pageName="PersonalCenter_QuestionList_Activity";
	//UI变量
	private TextView titleView;
	/**
	 * Like the other fields with no access modifier, this is package-private, so classes in this
	 * package that are given this activity can read or change it.
	 */
	ListView questionListView;
	TextView emptyView;
	QuestionListAdapter questionAdapter;
	//数据变量
	List<Map<String,String>> questionItems=new ArrayList<Map<String,String>>();
	ArrayList<GraphicBo> graphicList=new ArrayList<GraphicBo>();
	//调用WebService相关变量
	boolean isLoading=false;	
	//问诊清单相关信息
	int pageIndex;
	String errorMessage;
	String searchText="";
	
	/**
	 * Row index and pixel offset from the list top that bindAdapter passes to setSelectionFromTop.
	 * For example, 5 and 20 put row 5 twenty pixels below the top edge; both start at 0, so the
	 * first binding shows the first row.
	 */
	int scrollPosition=0;
	int scrollOffset=0;
	private boolean hasLoaded=false;		
	SoapSerializationEnvelope soapEnvelope;
	Map<Integer,PanelScrollView> panelViews=new HashMap<Integer,PanelScrollView>();

	Dialog loadingDialog;
	Dialog refreshDialog;
	String lastRequestId;
	
	//网络错误提示布局
	private LinearLayout networkErrorLayout;

	//初始化页面
	private void initViews(){
		//标题
		titleView=(TextView)findViewById(R.id.title_textView_title);
		titleView.setText(this.getString(R.string.xs));
		//界面
		questionListView=(ListView)findViewById(R.id.questionlist_listview);
		//listview滚动监听
		questionListView.setOnScrollListener(new QuestionListScrollListener(this));
		emptyView=(TextView)findViewById(R.id.emptyTextView);
		//页面进度条显示
		loadingDialog=new Myprogress(this).createProgressDialog(getString(R.string.dialog_loading));
		refreshDialog=new Myprogress(this).createProgressDialog(getString(R.string.dialog_pull_refresh));
		networkErrorLayout=(LinearLayout)findViewById(R.id.networkerror);
		networkErrorLayout.setOnClickListener(this);
		//判断网络是否连接
		if(!NetworkUtil.isNetworkAvailable(PersonalCenter_QuestionList_Activity.this)){
			// Only the offline case is handled here; when a network is present this method leaves
			// the layout's visibility untouched.
			networkErrorLayout.setVisibility(View.VISIBLE);
		}
	}
	
	//显示提示信息
	@SuppressLint("ShowToast")
	final void showToast(String showStr){
		Toast.makeText(PersonalCenter_QuestionList_Activity.this, showStr, Toast.LENGTH_LONG).show();
	}
	
	//填充问诊清单并显示
	public void bindAdapter(){
		//实例化Adapter
		questionAdapter=new QuestionListAdapter(this,this.getApplicationContext(),questionItems);
		//填充到listview上
		questionListView.setAdapter(questionAdapter);
		//出现回滚条,保持所点击项的位置
		questionListView.setSelectionFromTop(scrollPosition,scrollOffset);
	}
	
	//消息提示框
	public void showMessageDialog(String messageStr){
		//创建Dialog
		final NiftyDialogBuilder dialogBuilder=new NiftyDialogBuilder(this, R.style.dialog_untran);
		// The builder is final so it can be handed to QuestionDialogCloseListener, letting the
		// button act on this same dialog; outside touches do not dismiss it.
		dialogBuilder
		.withTitle(getString(R.string.friendly_reminder))
		.withTitleColor(getResources().getColor(R.color.personalcenter_dialog_bg))
		.withDividerColor(getResources().getColor(R.color.personalcenter_dialog_bg))
		.withMessage(messageStr)
		.withMessageColor(getResources().getColor(R.color.personalcenter_dialog_bg))
		.withIcon(getResources().getDrawable(R.drawable.icon))
		.setCancelableOnTouchOutside(false)
		.withDuration(200)
		.withEffect(DialogEffect.Flipv)
		.withButton1Text(getString(R.string.know))
		.setButton1Click(new QuestionDialogCloseListener(this,dialogBuilder))
		.show();
	}
	
	//自定义确认提示框
	public void showConfirmDialog(String messageStr,int questionID,String graphicID,String sex,String quesTime){
		// The entry's values are split between the buttons: button 2 gets a
		// QuestionDialogSendListener holding sex, graphicID and quesTime, and button 1 a
		// QuestionDialogCancelListener holding questionID.
		NiftyDialogBuilder builder=new NiftyDialogBuilder(this,R.style.dialog_untran);
		builder
		.withTitle(getString(R.string.friendly_reminder))
		.withTitleColor(getResources().getColor(R.color.personalcenter_dialog_bg))
		.withDividerColor(getResources().getColor(R.color.personalcenter_dialog_bg))
		.withMessage(messageStr)
		.withMessageColor(getResources().getColor(R.color.personalcenter_dialog_bg))
		.withIcon(getResources().getDrawable(R.drawable.icon))
		.setCancelableOnTouchOutside(false)
		.withDuration(200)
		.withEffect(DialogEffect.Flipv)
		.withButton2Text(getString(R.string.know))
		.withButton1Text(getString(R.string.doone))
		.setButton2Click(new QuestionDialogSendListener(this,builder,sex,graphicID,quesTime))
		.setButton1Click(new QuestionDialogCancelListener(this,builder,questionID))
		.show();
	}
	
	//返回按钮
	public void backtopre(View view){
		finish();
	}
	
	//onClick 重试按钮
	@Override
	public void onClick(View v){
		// Only the network-error layout registers this listener. While the network is still down,
		// a tap does nothing and the layout stays visible.
		switch(v.getId()){
		case R.id.networkerror:
			if(NetworkUtil.isNetworkAvailable(PersonalCenter_QuestionList_Activity.this)){
				networkErrorLayout.setVisibility(View.GONE);
				// This is the same load sequence as onResume, and it needs AppState.currentUser to
				// be set, or getId() throws a NullPointerException.
				loadingDialog.show();
				new QuestionListLoadTask(PersonalCenter_QuestionList_Activity.this).execute(AppState.currentUser.getId());
			}
			break;
		}
	}
	
	/**
	 * initViews has to run here, before onResume, because onResume shows loadingDialog and
	 * initViews is what creates it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personalcenter_questionlist);
		//初始化显示列表
		initViews();
	};
	
	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd("PersonalCenter_QuestionList_Activity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onPageStart("PersonalCenter_QuestionList_Activity");
		MobclickAgent.onResume(this);
		// This runs on every resume, including the first one after onCreate, so returning to the
		// screen always reloads the list; when offline, no request starts.
		if(NetworkUtil.isNetworkAvailable(PersonalCenter_QuestionList_Activity.this)){
			loadingDialog.show();
			new QuestionListLoadTask(PersonalCenter_QuestionList_Activity.this).execute(AppState.currentUser.getId());
		}
	}
}
