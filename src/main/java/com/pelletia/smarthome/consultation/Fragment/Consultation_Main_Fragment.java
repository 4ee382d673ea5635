/*
 * Home screen for online consultation. It has a hospital spinner and a question form in the list
 * header, a list of questions with pull-to-refresh and load-more, and a grid of service packs in
 * the list footer. onCreateView runs initViews, then setupListViews, then starts InitialLoadTask.
 * The hospital list is read as JSON from SharedPreferences. Picking a hospital stores its index
 * and id there, clears the questions and packs, then starts LoadConsultationsTask (only when
 * logged in) and LoadServicePacksTask. The send button validates the age and the content before
 * starting HospitalSubmitQuestionTask. When the user is not logged in, it opens the login screen
 * instead.
 */
package com.pelletia.smarthome.consultation.Fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.consultation.Activity.Consultation_ServiceParkDetail_Activity;
import com.pelletia.smarthome.consultation.Activity.Consultation_Vip_Question_Activity;
import com.syvovio.health.view.ExtendGridView;
import com.syvovio.health.view.XListView;
import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_Logining_Appointment_Activity;
import com.pelletia.smarthome.personalcenter.View.SlidingMenu;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseFragment;
import com.pelletia.smarthome.util.Myprogress;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * 在线问诊作为主页时的界面类
 */
@SuppressLint("NewApi")
public class Consultation_Main_Fragment extends BaseFragment implements View.OnClickListener,
	AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener,
	XListView.IXListViewListener{

    private ImageView menuButton;
    private RelativeLayout vipQuestionLayout;
    private View rootView, footerView;
    View headerView, formView;
    private SlidingMenu slidingMenu;
    /**
     * Static, so the value is shared by every instance and outlives a recreated fragment.
     * onCheckedChanged sets "00" for the male radio and "01" for the female radio.
     */
    static String selectedGender = "00";
    private RadioGroup genderGroup;
    RadioButton maleRadio;
    private RadioButton femaleRadio;
    EditText ageEdit, contentEdit;
    XListView listView;
    ExtendGridView gridView;
    private Button sendButton;
    List<Map<String, Object>> servicePacks;
    List<Map<String, Object>> questions;
    boolean hasMoreData = false;
    /**
     * Starts at -1 and is set to 0 in setupListViews.
     */
    int pageIndex = -1;
    Dialog progressDialog;
    HospitalQuestionListAdapter questionAdapter;
    SoapSerializationEnvelope soapEnvelope;
    private Spinner hospitalSpinner;
    private String[] hospitalNames, hospitalIds;
    private List<Map<String, Object>> hospitals;
    private Handler handler;
    SharedPreferences preferences;
    List<Map<String, Object>> listItems;
    static String hospitalInfoKey="hospital_info";
    TextView emptyText;
    String hospitalId;
    boolean initialized = false;

    @SuppressLint("NewApi")
    private void initViews() {
	slidingMenu = (SlidingMenu) this.getActivity().findViewById(
		R.id.sm_main_list);
	listView = (XListView) rootView
		.findViewById(R.id.consultation_main_question_listview);
	servicePacks = new ArrayList<Map<String, Object>>();
	questions = new ArrayList<Map<String, Object>>();
	menuButton = (ImageView) rootView
		.findViewById(R.id.consultation_main_set_imageview);
	menuButton.setOnClickListener(this);
	preferences = getActivity().getSharedPreferences(
			AppState.PREFS_NAME, getActivity().MODE_PRIVATE);
    }

    /**
     * Builds the footer grid, the header spinner area and the question form. The header and footer
     * are added to the list before setAdapter, which is called last.
     */
    private void setupListViews() {
	// 将footer添加到questionListview上
	footerView = this.getActivity().getLayoutInflater()
		.inflate(R.layout.consultation_listitem_package, null);
	listView.addFooterView(footerView);
	gridView = (ExtendGridView) footerView
		.findViewById(R.id.consultation_main_package_gridview);
	emptyText = (TextView) footerView
		.findViewById(R.id.consultation_small_package_empty_textview);
	questionAdapter = new HospitalQuestionListAdapter(
		Consultation_Main_Fragment.this, getActivity());
	headerView = this.getActivity().getLayoutInflater()
		.inflate(R.layout.consultation_listitem_spinnerlayout, null);
	formView = this.getActivity().getLayoutInflater()
		.inflate(R.layout.consultation_listitem_question_form, null);
	sendButton = (Button) formView
		.findViewById(R.id.consultation_form_send_button);
	contentEdit = (EditText) formView
		.findViewById(R.id.consultation_form_question_edittext);
	ageEdit = (EditText) formView.findViewById(R.id.consultation_form_age_edittext);
	// 进来将焦点放在年龄这儿
	ageEdit.requestFocus();
	genderGroup = (RadioGroup) formView.findViewById(R.id.radioGroup);
	maleRadio = (RadioButton) this.formView.findViewById(R.id.radioMan);
	femaleRadio = (RadioButton) this.formView.findViewById(R.id.radioWoman);
	sendButton.setOnClickListener(this);
	genderGroup.setOnCheckedChangeListener(this);
	progressDialog = new Myprogress(this.getActivity()).createProgressDialog(this
		.getActivity().getString(R.string.loading));
	vipQuestionLayout = (RelativeLayout) headerView
		.findViewById(R.id.consultation_main_vip_question_relativelayout);
	vipQuestionLayout.setOnClickListener(this);
	// With pull-load enabled and this fragment as listener, pull gestures arrive at onRefresh and
	// onLoadMore.
	pageIndex = 0;
	listView.addHeaderView(headerView);
	listView.setPullLoadEnable(true);
	listView.setXListViewListener(this);
	handler = new Handler();
	listView.setAdapter(questionAdapter);
    }

    /**
     * Stops both indicators whichever one was running, then sets the time label to "刚刚".
     */
    final void onRefreshComplete() {
	listView.stopRefresh();
	listView.stopLoadMore();
	listView.setRefreshTime("刚刚");
    }


    @Override
    public void onLoadMore() {
	// Both pull actions wait 2000 ms before running; load-more posts LoadMoreTask and refresh posts
	// RefreshTask.
	handler.postDelayed(new LoadMoreTask(
		Consultation_Main_Fragment.this), 2000);
    }

    /**
     * Fills parallel name and id arrays, so spinner position p maps to hospitalIds[p]. Slot 0
     * holds the stored hospital, and that hospital's own slot takes hospital 0 instead. For
     * example, with hospitals A, B, C and stored index 2, the result is [C, B, A]. With stored
     * index 0 the loop never matches, so it stays [A, B, C]. An empty list builds nothing and sets
     * no adapter.
     */
    public void setupHospitalSpinner(Spinner hospitalSpinner) {
	if (hospitals.size() > 0) {
		hospitalNames = new String[hospitals.size()];
		hospitalIds = new String[hospitals.size()];
	    int i = 0;
	    final int defaultValue = 0;
	    // All three reads use the same key and default, so they give the same index.
	    int selectedHosIndex = preferences.getInt(
	    		"selected_hospital_index", defaultValue);
	    String firstName = hospitals.get(
	    		preferences.getInt("selected_hospital_index", defaultValue))
		    .get("hospitalname").toString();
	    String firstHosId = hospitals.get(
	    		preferences.getInt("selected_hospital_index", defaultValue))
		    .get("hospitalid").toString();
	    hospitalNames[0] = firstName;
	    hospitalIds[0] = firstHosId;
	    for (i = 1; i < hospitals.size(); i++) {
			if (i != selectedHosIndex) {
			    hospitalNames[i] = hospitals.get(i).get("hospitalname")
				    .toString();
			    hospitalIds[i] = hospitals.get(i).get("hospitalid")
				    .toString();
			} else {
			    hospitalNames[i] = hospitals.get(0).get("hospitalname")
				    .toString();
			    hospitalIds[i] = hospitals.get(0).get("hospitalid")
				    .toString();
			}
	    }
	    // 适配器
	    ArrayAdapter<String> hosArrayAdapter = new ArrayAdapter<>(
		    this.getActivity(), R.layout.myspinner_item, hospitalNames);
	    hosArrayAdapter
		    .setDropDownViewResource(R.layout.myspinner_dropdown_item);
	    hospitalSpinner.setAdapter(hosArrayAdapter);
	    // A Spinner normally reports its first selection to this listener. Position 0, the stored
	    // hospital, therefore leads to onItemSelected.
	    hospitalSpinner.setOnItemSelectedListener(this);
	}

    }

    /**
     * Error dialog with an icon. Outside touches do not close it, and its single OK button goes to
     * ErrorDialogListener.
     */
    public void showErrorDialog(String str) {
	final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this.getActivity(), R.style.dialog_untran);
	
		dialogBuilder
		.withTitle(getString(R.string.tip_title))
		.withTitleColor(getResources().getColor(
				R.color.material_blue_grey_800))
		.withDividerColor(getResources().getColor(
				R.color.material_blue_grey_800)).withMessage(str)
		.withEffect(DialogEffect.Flipv)
		.withMessageColor(getResources().getColor(
				R.color.material_blue_grey_800))
		.withIcon(getResources().getDrawable(
				R.drawable.fragment_consultation_logo_hint))
		.isCancelableOnTouchOutside(false).withDuration(200)
		.withButton1Text(getString(R.string.ok))
		.setButton1Click(new ErrorDialogListener(this, dialogBuilder)).show();
    
    }

    @Override
    public void onRefresh() {
	handler.postDelayed(
		new RefreshTask(
			Consultation_Main_Fragment.this), 2000);
    }

    //显示提示对话框
    public void showConfirmDialog(String str) {
	// Unlike the error dialog, this one has no icon and does close on an outside touch. The
	// confirm button goes to QuestionConfirmDialogListener.
	final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this.getActivity(), R.style.dialog_untran);
	
		dialogBuilder
		.withTitle(getString(R.string.please_confirm))
		.withTitleColor(getResources().getColor(
				R.color.material_blue_grey_800))
		.withDividerColor(getResources().getColor(
				R.color.material_blue_grey_800)).withMessage(str)
		.withMessageColor(getResources().getColor(
				R.color.material_blue_grey_800)).isCancelableOnTouchOutside(true).withDuration(200).withEffect(DialogEffect.Flipv)
		.withButton1Text(getString(R.string.sure))
		.setButton1Click(new QuestionConfirmDialogListener(this, dialogBuilder)).show();
    
    }

    // 获取医院信息列表
    public void loadHospitals() {
	// When the key is missing, the default "" makes new JSONArray throw. The exception is caught,
	// so hospitals stays empty and the spinner gets no adapter. An entry missing a key also
	// throws, which keeps only the entries parsed before it.
	String hosInfString = preferences.getString(
			"hospital_list_json", "");
	hospitals = new ArrayList<Map<String, Object>>();
	try {
	    JSONArray jsonArray = new JSONArray(hosInfString);
	    for (int i = 0; i < jsonArray.length(); i++) {
		JSONObject hosObject = new JSONObject(jsonArray.get(i)
			.toString());
		String hospitalid = hosObject.getString("id");
		String hospitalname = hosObject.getString("name");
		String hspitalgrade = hosObject.getString("level");
		String logo = hosObject.getString("logo");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("hospitalid", hospitalid);
		map.put("hospitalname", hospitalname);
		map.put("hospitalgrade", hspitalgrade);
		map.put("logo", logo);
		hospitals.add(map);
	    }
	} catch (JSONException e) {
	    e.printStackTrace();
	}
	hospitalSpinner = (Spinner) rootView
		.findViewById(R.id.spinner_hos);
	setupHospitalSpinner(hospitalSpinner);
	// 将所有标签页置为空
	if (!"".equals(preferences.getString(
		"selected_hospital_id", ""))) {
		servicePacks.clear();
	    emptyText.setVisibility(View.GONE);
	    gridView.setOnItemClickListener(this);
	}
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
	// 对被选中的RadioButton进行遍历，对相应的RadioButton进行处理
	switch (this.formView.findViewById(group.getCheckedRadioButtonId()).getId()) {
	case R.id.radioMan:
	    Drawable drawable1, drawable2;
	    drawable1 = this.getResources().getDrawable(R.drawable.ask_yes);
	    drawable2 = this.getResources().getDrawable(
		    R.drawable.ask_circle_or_yes);
	    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
		    drawable1.getMinimumHeight());
	    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),
		    drawable2.getMinimumHeight());
	    maleRadio.setCompoundDrawables(drawable1, null, null, null);
	    femaleRadio.setCompoundDrawables(drawable2, null, null, null);
	    selectedGender = "00";
	    break;
	case R.id.radioWoman:
	    Drawable drawable3, drawable4;
	    drawable3 = this.getResources().getDrawable(R.drawable.ask_yes);
	    drawable4 = this.getResources().getDrawable(
		    R.drawable.ask_circle_or_yes);
	    drawable3.setBounds(0, 0, drawable3.getMinimumWidth(),
		    drawable3.getMinimumHeight());
	    drawable4.setBounds(0, 0, drawable4.getMinimumWidth(),
		    drawable4.getMinimumHeight());
	    femaleRadio.setCompoundDrawables(drawable3, null, null, null);
	    maleRadio.setCompoundDrawables(drawable4, null, null, null);
	    selectedGender = "01";
	    break;
	}
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.consultation_form_send_button:
		// 若已经登录，则提交问题
		if (AppState.isLogin) {
		InputMethodManager imm = (InputMethodManager) getActivity()
			.getSystemService(Context.INPUT_METHOD_SERVICE);
		    View focusedView = getActivity().getCurrentFocus();
		    if (focusedView != null) {
		    imm.hideSoftInputFromWindow(focusedView
			    .getApplicationWindowToken(),
			    InputMethodManager.HIDE_NOT_ALWAYS);
		    }
		// Checks run in order: empty age, age format, empty content, then content length. Length
		// must be 10 to 150 characters after trim, so 9 characters shows length_incorrect and 150
		// passes.
		String adviceContent = contentEdit.getText().toString();
		// Age must be non-empty, from 0 to 130, with no leading zero, so "0" and "07" are
		// rejected. Non-digit text is rejected.
		if (ageEdit.getText().toString().trim().length() < 1) {
		    showErrorDialog(getString(R.string.age_null));
		} else {
		    if (ageEdit.getText().toString().trim().matches("\\d{1,3}")
			    && Integer.parseInt(ageEdit.getText().toString().trim()) <= 130
			    && Integer.parseInt(ageEdit.getText().toString()
				    .trim()) >= 0
			    && !ageEdit.getText().toString().trim()
				    .startsWith("0")) {
			if (adviceContent.trim().length() < 1) {
			    showErrorDialog(getString(R.string.question_content_null));
			} else {
			    if (adviceContent.trim().length() >= 10
				    && adviceContent.trim().length() <= 150) {
				progressDialog.show();
				 // 去除掉特殊表情
			    String advice_content=contentEdit.getText().toString().trim().replace("\uD83D\uDE04","").trim();
				// The task receives the user id, the content, the gender code and the age string,
				// in that order.
				new HospitalSubmitQuestionTask(Consultation_Main_Fragment.this).execute(
					AppState.currentUser.getId(),
					advice_content,
					selectedGender, ageEdit
						.getText().toString().trim());

			    } else {
				showErrorDialog(getString(R.string.length_incorrect));
			    }
			}
		    } else {
			showErrorDialog(getString(R.string.age_incorrect));
		    }
		}
		}else{
			//未登录，进到登录界面
			AppState.isLogin = false;
			Intent intent = new Intent(
					getActivity(),
					PersonalCenter_Logining_Appointment_Activity.class);
			// Opens the login screen with a "type" extra of "1".
			intent.putExtra("type", "1");
			startActivity(intent);
		}
		break;
	case R.id.consultation_main_vip_question_relativelayout:
	    startActivity(new Intent(this.getActivity(),
		    Consultation_Vip_Question_Activity.class));
	    break;
	case R.id.consultation_main_set_imageview:
	    // Same toggle as openslideMenu, done through SlidingMenu.toggle.
	    slidingMenu.toggle();
	    break;
	}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	// The order matters. initViews creates the lists, preferences and listView. setupListViews
	// needs listView. InitialLoadTask starts only after both have run.
	super.onCreateView(inflater, container, savedInstanceState);
	rootView = inflater.inflate(
		R.layout.activity_consultation_main_fragment, container, false);
	initViews();
	setupListViews();
	new InitialLoadTask(Consultation_Main_Fragment.this).execute();
	return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
	    long id) {
	    Intent intent = new Intent(
		Consultation_Main_Fragment.this.getActivity(),
		Consultation_ServiceParkDetail_Activity.class);
	    // position indexes servicePacks directly. The detail screen receives pack_id and pack_name
	    // as extras.
	    intent.putExtra("ServicePack_ID", servicePacks.get(position)
		.get("pack_id").toString());
	    intent.putExtra("ServicePack_NAME", servicePacks.get(position)
		.get("pack_name").toString());
	    this.startActivity(intent);
    }

    @SuppressLint("CommitTransaction")
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
	    long id) {
		// The stored index is that of the chosen hospital in the stored list, not in the
		// reordered array.
		for (int k = 0; k < hospitals.size(); k++) {
		    if (hospitals.get(k).get("hospitalid").toString()
			    .equals(hospitalIds[position])) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("selected_hospital_index", k);
		editor.commit();
		break;
		    }
	    }
	    // The old hospital's questions are cleared and the adapter is notified before new ones
	    // load, so the list never mixes hospitals.
	    questions.clear();
	    hasMoreData = false;
	    questionAdapter.notifyDataSetChanged();
	    // 刷新问题列表
	    if (AppState.isLogin) {
		//已经登录，获取问题列表
		new LoadConsultationsTask(Consultation_Main_Fragment.this).execute(
			AppState.currentUser.getId(), hospitalIds[position]);
	    }
	    //加载服务套餐
	    servicePacks.clear();
	    // The packs are cleared and the empty label hidden before LoadServicePacksTask fills the
	    // grid.
	    emptyText.setVisibility(View.GONE);// 将空标签隐藏
	    new LoadServicePacksTask(Consultation_Main_Fragment.this)
		    .execute(hospitalIds[position]);
			

	    // The stored id is what loadHospitals later checks to decide whether to enable grid
	    // clicks.
	    SharedPreferences.Editor editor0 = preferences.edit();
	    editor0.putString("selected_hospital_id", hospitalIds[position]);
	    editor0.commit();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }


    private final String pageName = "Consultation_Main_Fragment";

	@Override
	public void onPause() {
	    super.onPause();
	    // Only the page end is reported here, with no MobclickAgent.onPause call.
	    MobclickAgent.onPageEnd(pageName);
	}

	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onPageStart(pageName); // 统计页面
	}

    /**
     * Takes a View so the layout can call it on click. It opens or closes the menu depending on
     * its current state.
     */
    public void openslideMenu(View v) {
	if (slidingMenu.isMenuOpen()) {
	    slidingMenu.closeMenu();
	} else {
	    slidingMenu.openMenu();
	}
    }
}
