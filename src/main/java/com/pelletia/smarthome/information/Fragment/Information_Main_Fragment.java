/*
 * Shows a pull-to-refresh message list whose first header holds a ChildViewPager with four
 * indicator dots. onCreateView relaxes the StrictMode thread policy, then initViews wires the list
 * and header and starts an InitTask with userId. The pull callbacks post a RefreshTask or
 * LoadMoreTask two seconds later, and showMessages rebuilds the adapter from the shared messages
 * list. Between onStart and onStop a PollTask runs on its own scheduled executor. Tapping a
 * message starts a MarkReadTask and opens the detail activity for that message.
 */
package com.pelletia.smarthome.information.Fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.chat.util.ConnectivityChecker;
import com.syvovio.health.view.XListView;
import com.pelletia.smarthome.information.Activity.Information_Detail_Message_Activity;
import com.pelletia.smarthome.information.PO.QueryMessageInfoListBO;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseFragment;
import com.pelletia.smarthome.util.ChildViewPager;
import com.pelletia.smarthome.util.Myprogress;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.ksoap2.serialization.SoapSerializationEnvelope;

@SuppressLint("InlinedApi")
public class Information_Main_Fragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener,XListView.IXListViewListener{
	private View rootView;
	private final String tag = "Information_Main_Fragment";
	private ImageView headerImage;
	private ImageView firstDot;
	private ImageView secondDot;
	private ImageView thirdDot;
	private ImageView fourthDot;
    private Handler delayHandler;
    ImageView[] dots;
	XListView listView;
	/**
	 * Shared with the tasks and the adapter; index 0 here is the row at list position 2.
	 */
	List<QueryMessageInfoListBO> messages;
	TextView loadingText;
	ChildViewPager viewPager;
	List<View> pageViews;
	List<ImageView> imageViews;
    ScheduledExecutorService refreshExecutor;
	LinearLayout pagerLayout;
	TextView headerText;
	Dialog progressDialog;
	View headerView;
	int currentPage = 0;
	List<QueryMessageInfoListBO> latestMessages;
	MessageListAdapter adapter;
	boolean isRefreshing = false;
	boolean isLoaded = false;
	/**
	 * Defaults to empty. initViews hands its value to InitTask, so setUserId must be called before
	 * the view is created for a real id to be sent.
	 */
	String userId="";
	String statusText;
	boolean autoScroll = true;
	@SuppressLint("HandlerLeak")
	Handler uiHandler = new RefreshHandler(this);
	SoapSerializationEnvelope envelope;
	private List<String> pendingIds = new ArrayList<String>();
	private boolean initialized=	false;
	final void showToast(String text){
		if(!getActivity().isFinishing()){
			Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressLint("InlinedApi")
	private void initViews() {
	    // Inflated without a parent because addHeaderView attaches it to the list.
	    headerView=getActivity().getLayoutInflater().inflate(R.layout.list_headview, null);
	    listView=(XListView) rootView.findViewById(R.id.information_main_listview);
	    listView.addHeaderView(headerView);
	    pagerLayout=(LinearLayout)headerView.findViewById(R.id.Information_viewpager_layout);
	    listView.setPullLoadEnable(true);
	    listView.setPullRefreshEnable(true);
	    listView.setXListViewListener(this);
	    listView.setOnItemClickListener(this);
	    delayHandler = new Handler();
	    dots = new ImageView[4];
	    headerText = (TextView)headerView.findViewById(R.id.headerview_text); 
	    headerImage = (ImageView) rootView.findViewById(R.id.title_avatar_image);
	    firstDot = (ImageView)headerView.findViewById(R.id.message_main_activity_firstDot);
	    secondDot = (ImageView)headerView.findViewById(R.id.message_main_activity_secondDot);
	    thirdDot = (ImageView)headerView.findViewById(R.id.message_main_activity_thirdDot);
	    fourthDot = ((ImageView)headerView.findViewById(R.id.message_main_activity_fourthDot));
	    // The array order follows the four header dot ids, first to fourth.
	    dots = new ImageView[]{firstDot,secondDot,thirdDot,fourthDot};
	    viewPager=(ChildViewPager) headerView.findViewById(R.id.Information_viewpager);
	    imageViews = new ArrayList<ImageView>();
	    loadingText = (TextView) rootView.findViewById(R.id.error_button);
	    loadingText.setOnClickListener(this);
	    loadingText.setVisibility(View.VISIBLE);
	    loadingText.setText("正在加载中...");
	    // Gives the activity to ChildViewPager through a static setter before InitTask is started.
	    ChildViewPager.setCon(getActivity());
	    new InitTask(this).execute(userId);
	}
	final void finishRefresh(){
		listView.stopRefresh();
	}
	final int getScreenWidth(){
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	@Override
	public void onRefresh() {
		// Two handlers are in use: the refresh is posted 2000 ms later on delayHandler, while
		// uiHandler is the RefreshHandler. When offline, the pull is cancelled immediately.
		if(ConnectivityChecker.isConnected(getActivity())){
			delayHandler.postDelayed(new RefreshTask(this), 2000);
		}else{
			listView.stopRefresh();
			showToast("更新失败,当前网络不可用");
		}
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	@Override
	public void onLoadMore() {
		if(ConnectivityChecker.isConnected(getActivity())){
			// Works like onRefresh: the load-more task runs two seconds later, and when offline
			// the footer is reset at once and a toast is shown.
			delayHandler.postDelayed(new LoadMoreTask(this), 2000);
		}else{
			listView.stopLoadMore();
			showToast("更新失败,当前网络不可用");
		}
	}
	public void showMessages(){
		adapter=new MessageListAdapter(this, messages,getActivity());
		listView.setAdapter(adapter);
		// A result shorter than InformationPages.PAGE_SIZE is taken to mean there are no more
		// rows, so the footer switches to its no-more state; a full page keeps pull-to-load
		// enabled.
		if(messages.size() < InformationPages.PAGE_SIZE){
			listView.showNoMore();
		}else{
			listView.setPullLoadEnable(true);
		}
	}
	public void stopLoadMore() {
		listView.stopLoadMore();
	}
	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
		case R.id.error_button:
		    progressDialog=new Myprogress(getActivity()).createProgressDialog(getString(R.string.info_warming));
		    progressDialog.show();
		    // Stops the PollTask schedule before ExitTask starts; the later shutdown in onStop has
		    // no effect on an executor that is already shut down.
		    refreshExecutor.shutdown();
		    new ExitTask(this).execute(userId);
		    break;
		default:
		    break;
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.information_main_layout, container,false);
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD){
			// permitAll lifts every StrictMode check on this thread, including network and disk
			// access on the main thread; releases up to GINGERBREAD skip this block.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		initViews();
		
		return rootView;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int listPosition, long id) {
	    // 列表前有两个头部视图
	    if(messages!=null&&messages.size()>0&&messages.size()>listPosition-2&&listPosition-2>=0){
	        if(messages.get(listPosition-2)!=null){
	            int position = listPosition-2;
	                String messageId = messages.get(position).getId();
	                // Falls back to an empty id when the current user's id is null or empty;
	                // AppState.currentUser itself must not be null.
	                String userId = AppState.currentUser.getId()!=null&&!"".equals(AppState.currentUser.getId())?AppState.currentUser.getId():"";
	                new MarkReadTask(this).execute(messageId,"02",userId);
	            Intent intent_Now=new Intent(getActivity(),Information_Detail_Message_Activity.class);
	            // Passes the message object itself under the key QueryMessageInfoListBO, so the
	            // detail activity has to read it with that same key.
	            intent_Now.putExtra("QueryMessageInfoListBO", messages.get(position));
	            startActivity(intent_Now);
	        }
	    }
	}
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume for MobclickAgent page timing.
		MobclickAgent.onPageEnd(tag);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
	}
	@Override
	public void onStart() {
		// A new executor is built on each start because one that has been shut down cannot be
		// scheduled again; PollTask first runs after 1 s and then every 4 s until onStop.
		refreshExecutor = Executors.newSingleThreadScheduledExecutor();
		refreshExecutor.scheduleAtFixedRate(new PollTask(this), 1, 4, TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public void onStop() {
		// Paired with onStart, so polling stops whenever the fragment is stopped.
		refreshExecutor.shutdown();
		super.onStop();
	}
}
