/*
 * Builds the information screen. onCreateView inflates the layout and calls initViews, which wires
 * the title bar, the menu button and a status panel. initViews then either shows an offline notice
 * or starts a ContentLoadTask. Tapping the panel retries that task once the network is back, and
 * the title button toggles the SlidingMenu found in the host activity. Each onResume starts
 * MobclickAgent page tracking and a UserInfoTask for the current user, which is given the title
 * avatar view.
 */
package com.pelletia.smarthome.information.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.personalcenter.View.SlidingMenu;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseFragment;
import com.pelletia.smarthome.util.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class Information_Main extends BaseFragment implements View.OnClickListener{
	View rootView;
	private final String tag = "Information_Main";
	LinearLayout tabLayout;//标签栏
	private TextView titleText;//标题栏内容
	private ImageView titleImage;//标题栏头像
	private ImageView menuButton;
	LinearLayout contentLayout;
	private SlidingMenu slidingMenu;
	SoapSerializationEnvelope envelope;
	/**
	 * A TreeMap keeps the parameter keys in sorted order, whatever order they are put in.
	 */
	Map<String, String> params = new TreeMap<String, String>();
	LinearLayout errorLayout;
	TextView statusText;
	DisplayMetrics displayMetrics;
	List<String> tabNames = new ArrayList<String>();
	String[] titles;
	String[] icons;
	List<View> tabViews = new ArrayList<View>();
	int selectedIndex = 0;
	String currentTab;
	Fragment[] tabFragments;
	
	/**
	 * Shows nothing when the fragment is detached or its activity is finishing, so a late callback
	 * cannot raise a toast on a closing screen.
	 */
	final void showToast(String text) {
		if(getActivity()!=null&&!getActivity().isFinishing()){
			Toast.makeText(getActivity(),text, Toast.LENGTH_SHORT).show();	
		}
	}
	/**
	 * Needs an attached activity, and reads the pixel width from the default display's current
	 * metrics.
	 */
	final int getScreenWidth(){
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	private void initViews() {
		displayMetrics = getResources().getDisplayMetrics();
		contentLayout = (LinearLayout) rootView.findViewById(R.id.home_page_content);
		tabLayout = (LinearLayout) rootView.findViewById(R.id.tab_host);
		titleText = ((TextView)rootView.findViewById(R.id.title_text));
		titleText.setText(R.string.menu_message);
		menuButton = (ImageView) rootView.findViewById(R.id.title_button);
		menuButton.setOnClickListener(this);
		// This view is looked up in the activity's view tree, not in rootView, so the host
		// activity's layout must contain sm_main_list for the title button to work.
		slidingMenu=(SlidingMenu)getActivity().findViewById(R.id.sm_main_list);
		errorLayout = (LinearLayout) rootView.findViewById(R.id.error_main_layout);
		statusText = (TextView)errorLayout.findViewById(R.id.status_view);
		errorLayout.setOnClickListener(this);
		titleImage = (ImageView) rootView.findViewById(R.id.title_avatar_image);
		
		// The status panel is shown in both branches and only its text differs; it is also the
		// click target for retries.
		if(!NetworkUtil.isNetworkAvailable(getActivity())){
			errorLayout.setVisibility(View.VISIBLE);
			statusText.setText("当前网络不可用，请检查您的网络后点击重试");
		}else{
			errorLayout.setVisibility(View.VISIBLE);
			statusText.setText("正在加载中...");
			new ContentLoadTask(this).execute();
		}
	}

	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
	    	case R.id.error_main_layout:
	    		// While the device is still offline a tap does nothing, and the panel stays as it
	    		// is.
	    		if(NetworkUtil.isNetworkAvailable(getActivity())){
	    			new ContentLoadTask(this).execute();
	    		}
	    		break;
	    	case R.id.title_button:				//用户点击了头像左边弹出用户菜单			
	    		slidingMenu.toggle();
				break;
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.information_main, container,false);
		initViews();
		return rootView;
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
		// Runs on every resume, not only the first, and dereferences AppState.currentUser, which
		// must be set by then.
		new UserInfoTask(this,titleImage).execute(AppState.currentUser.getId());
	}

}
