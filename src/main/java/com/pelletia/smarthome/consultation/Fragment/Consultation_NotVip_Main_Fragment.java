/*
 * Collects a consultation request from a user who is not a VIP: age, gender and a problem
 * description, along with a chosen hospital. On creation it checks the network: with no connection
 * it shows a retry layout, and otherwise it starts LoadHospitalsTask. loadHospitalList parses the
 * hospital JSON kept in shared preferences into hospitalList. buildHospitalArrays then turns it
 * into hospitalNames and hospitalIds with the saved hospital first, setupHospitalSpinner fills the
 * drawer list, and LoadDepartmentsTask starts for that first hospital. The keys
 * hospital_list_json, selected_hospital_index and selected_hospital_id in prefs carry the choice
 * across visits. Submitting validates the form and runs SubmitConsultationTask, or opens the login
 * screen when no user is logged in.
 */
package com.pelletia.smarthome.consultation.Fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.consultation.View.DrawerCloseListener;
import com.pelletia.smarthome.consultation.View.MultiDirectionSlidingDrawer;
import com.syvovio.health.view.ExtendGridView;
import com.pelletia.smarthome.consultation.adapter.HospitalAdapter;
import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_Logining_Appointment_Activity;
import com.pelletia.smarthome.personalcenter.View.SlidingMenu;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseFragment;
import com.pelletia.smarthome.util.Myprogress;
import com.pelletia.smarthome.util.NetworkUtil;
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
 * 普通版用户咨询消息提交Fragment
 */
@SuppressLint("NewApi")
public class Consultation_NotVip_Main_Fragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener {

	static String HOSPITAL_INFO_KEY = "hospital_info";
	/**
	 * Screen size in pixels, read from the display metrics in onCreateView.
	 */
	protected int screenWidth;
	protected int screenHeight;
	Activity activity;
	String[] hospitalNames;
	SoapSerializationEnvelope soapEnvelope;
	SharedPreferences prefs;
	
	private View rootView;
	EditText ageEdit;
	private Button submitButton;
	 private ImageView menuButton;	// 菜单按钮
	private RadioGroup genderGroup;
	RadioButton maleRadio;
	private RadioButton femaleRadio;
	ExtendGridView gridView;
	EditText descriptionEdit;
	private RelativeLayout hospitalSelectorLayout;
	TextView selectedHospitalText;
	/**
	 * Set to "00" when radio0 is checked and "01" when radio1 is checked; it stays "00" until the
	 * radio group reports a change.
	 */
	String genderCode = "00";	// 性别代码
	/**
	 * Seven entries; the general consultation icon appears at two of the positions.
	 */
	int[] iconResIds; // 分诊科室图标
	List<Map<String, Object>> consultationList;
	TextView emptyHintText;
	private RelativeLayout hospitalPickerLayout;
	MultiDirectionSlidingDrawer hospitalDrawer;
	private View drawerContainer;
	private ListView hospitalListView;
	String[] hospitalIds;
	private ImageView bannerImage;
	private LinearLayout loginPromptLayout;
	private ScrollView contentScrollView;
	private SlidingMenu slidingMenu;

	private final String TAG = "Consultation_NotVip_Main_Fragment";
	Dialog progressDialog;
	DrawerCloseListener drawerCloseListener;
	/**
	 * Starts true, so the first tap on the hospital selector takes the opening branch in onClick;
	 * each taken branch flips it.
	 */
	boolean drawerOpen = true;
	List<Map<String, Object>> doctorList;
	/**
	 * Stays -1 until setupHospitalSpinner finds at least one hospital, then becomes 0, the slot of
	 * the saved hospital.
	 */
	int selectedHospitalIndex = -1;
	/** 当前选择的医院id */
	String currentHospitalId;
	/**
	 * Null until loadHospitalList runs, so buildHospitalArrays and onItemSelected depend on that
	 * call having happened first.
	 */
	private List<Map<String, Object>> hospitalList;

	/**
	 * 
	 * Message Consultations
	 * 
	 * Get the hospital info
	 * 
	 * Create the view of current fragment
	 * 
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// activity is assigned only while the fragment is attached, and the lines below
		// dereference it at once.
		if (isAdded())
			activity = getActivity();
		// The layout must be inflated before initViews, because every lookup there except the
		// sliding menu goes through rootView.
		rootView = inflater.inflate(R.layout.fragment_consultation_main,
				container, false);
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm); // 获得手机分辨率
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		initViews();
		loginPromptLayout = (LinearLayout) rootView
				.findViewById(R.id.loginPromptLayout);
		loginPromptLayout.setOnClickListener(this);
		contentScrollView = (ScrollView) rootView
				.findViewById(R.id.content_consultPage_scrollview);
		// With no connection the form is hidden and the prompt layout is shown instead; a tap on
		// the prompt retries through the loginPromptLayout case in onClick.
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			contentScrollView.setVisibility(View.GONE);
			loginPromptLayout.setVisibility(View.VISIBLE);
		} else {
			// 调用服务，获取医院信息
			new LoadHospitalsTask(Consultation_NotVip_Main_Fragment.this).execute();
		}
		return rootView;
	}

	/**
	 * 初始化组件
	 */
	@SuppressLint("NewApi")
	private void initViews() {
		 // The sliding menu belongs to the host activity's layout, so it is looked up on the
		 // activity rather than on rootView.
		 slidingMenu = (SlidingMenu) activity
                 .findViewById(R.id.sm_main_list);
		
		gridView = (ExtendGridView) rootView.findViewById(R.id.consultation_grid);
		submitButton = (Button) rootView.findViewById(R.id.submitButton);
		descriptionEdit = (EditText) rootView.findViewById(R.id.editTextAgeDes);
		descriptionEdit.addTextChangedListener(new ConsultationTextWatcher(
				this));
		hospitalDrawer = (MultiDirectionSlidingDrawer) rootView
				.findViewById(R.id.hospitallistdrawer);
		drawerCloseListener = new NotVipDrawerCloseHandler(
				Consultation_NotVip_Main_Fragment.this);
		// The drawer gets this handler when the views are first built, before any hospital data
		// exists.
		hospitalDrawer.setOnDrawerCloseListener(drawerCloseListener);

		ageEdit = (EditText) rootView.findViewById(R.id.editTextAge);
		bannerImage = (ImageView) rootView.findViewById(R.id.bannerImage);
		// Focus starts on the age field, the first value that submission checks.
		ageEdit.requestFocus();
		genderGroup = (RadioGroup) rootView.findViewById(R.id.radioGroupGender);
		maleRadio = (RadioButton) rootView.findViewById(R.id.radio0);
		femaleRadio = (RadioButton) rootView.findViewById(R.id.radio1);
		emptyHintText = (TextView) rootView
				.findViewById(R.id.text_no_consultation_items);
		hospitalSelectorLayout = (RelativeLayout) rootView
				.findViewById(R.id.layout_select_hospital);
		selectedHospitalText = (TextView) rootView
				.findViewById(R.id.selected_hospital_text);
		hospitalPickerLayout = (RelativeLayout) rootView
				.findViewById(R.id.hospital_picker_wrapper);
		hospitalSelectorLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		genderGroup.setOnCheckedChangeListener(this);
		iconResIds = new int[] { R.drawable.consultation_cardiac,
				2130837743,
				R.drawable.consultation_derma, 2130837741,
				R.drawable.consultation_general,
				2130837742, R.drawable.consultation_general, };
		consultationList = new ArrayList<Map<String, Object>>();

		menuButton = (ImageView) rootView
                .findViewById(R.id.slidmenu);
		menuButton.setOnClickListener(this);
		emptyHintText.setVisibility(View.GONE);
		prefs = activity.getSharedPreferences(
				AppState.PREFS_NAME, 0);
		// The shared AppState cache is emptied each time this view is built.
		AppState.cacheList.clear();
	}

	/**
	 * Get the hospital info list
	 * 
	 * Fill the hospital list view from the loaded hospital data
	 */
	private void setupHospitalSpinner() {
		// Both lookups use the same id, and View.findViewById matches the view itself first, so
		// drawerContainer and hospitalListView end up as the same list view. drawerContainer stays
		// null until this runs, and that keeps the selector tap from touching the drawer before
		// any hospitals have loaded.
		drawerContainer = rootView
				.findViewById(R.id.hospitalNameList);
		hospitalListView = (ListView) drawerContainer
				.findViewById(R.id.hospitalNameList);
		buildHospitalArrays();
		// With an empty hospital list the arrays are not rebuilt, so no adapter, department load
		// or selected text is set up.
		if (hospitalNames != null && hospitalNames.length > 0) {
			HospitalAdapter adapter = new HospitalAdapter(
					activity, hospitalNames);
			hospitalListView.setAdapter(adapter);
			// Runs before the index and label are set, so slot 0, the saved hospital, has its
			// departments requested first.
			saveSelectedHospital();
			hospitalListView
					.setOnItemClickListener(new NotVipHospitalItemClickListener(
							Consultation_NotVip_Main_Fragment.this));
			selectedHospitalIndex = 0;

			selectedHospitalText
					.setText(hospitalNames[selectedHospitalIndex]);
		}

	}

	/**
	 * Load department when loading hospital
	 * 
	 * Save the selected hospital
	 */
	private void saveSelectedHospital() {
		// Clears the old department entries and hides the empty hint before the new load starts.
		consultationList.clear();
		emptyHintText.setVisibility(View.GONE);
		new LoadDepartmentsTask(Consultation_NotVip_Main_Fragment.this)
				.execute(hospitalIds[0]);
		SharedPreferences.Editor editor = prefs.edit();
		// Storing the id here is what makes the check at the end of loadHospitalList pass whenever
		// at least one hospital was listed.
		editor.putString("selected_hospital_id", hospitalIds[0]);
		editor.commit();
	}

	/**
	 * Build hospital array, the saved selection first
	 */
	private void buildHospitalArrays() {
		if (hospitalList.size() > 0) {
			hospitalNames = new String[hospitalList.size()];
			hospitalIds = new String[hospitalList.size()];

			// The saved index is read here; slot 0 always gets that hospital, and
			// slot index gets hospital 0 in exchange, so the two lists are the stored order with
			// those two entries swapped. Example: four hospitals and a saved index of 2 give the
			// order 2, 1, 0, 3. A saved index at or beyond the list size falls back to 0, which
			// keeps the stored order.
			int index = prefs.getInt("selected_hospital_index", 0);
			// Guards against a saved index from a longer earlier list, which would otherwise go
			// out of bounds in hospitalList.get.
			if (index >= hospitalList.size()) {
				index = 0;
			}
			String selectedName = hospitalList
					.get(index).get("hospitalname")
					.toString();
			String selectedId = hospitalList
					.get(index).get("hospitalid")
					.toString();

			hospitalNames[0] = selectedName;
			hospitalIds[0] = selectedId;
			// Starts at 1 because slot 0 is already filled; the else branch places hospital 0 at
			// the saved index. When the saved index is 0, no slot takes that branch.
			for (int i = 1; i < hospitalList.size(); i++) {
				if (i != index) {
					hospitalNames[i] = hospitalList.get(i).get("hospitalname").toString();
					hospitalIds[i] = hospitalList.get(i).get("hospitalid").toString();
				} else {
					hospitalNames[i] = hospitalList.get(0).get("hospitalname")
							.toString();
					hospitalIds[i] = hospitalList.get(0).get("hospitalid").toString();
				}
			}
		}
	}

	/**
	 * Load hospital list from the stored preferences
	 */
	public void loadHospitalList() {
		// With no stored JSON the empty string fails to parse, so the catch below runs and
		// hospitalList stays an empty list.
		String hospitalListJson = "";
		hospitalListJson = prefs.getString(
				"hospital_list_json", "");
		try {
			// The list is created before parsing, so a failure partway leaves the entries added up
			// to that point.
			hospitalList = new ArrayList<Map<String, Object>>();
			JSONArray jsonArray = new JSONArray(hospitalListJson);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject js = new JSONObject(jsonArray.get(i).toString());
				// getString throws JSONException when a key is missing. Parsing stops at that
				// object, and the earlier objects are kept.
				String id = js.getString("id");
				String name = js.getString("name");
				String level = js.getString("level");
				String logo = js.getString("logo");
				Map<String, Object> cacheItem = new HashMap<String, Object>();
				cacheItem.put("hospitalid", id);
				cacheItem.put("hospitalname", name);
				cacheItem.put("hospitalgrade", level);
				cacheItem.put("logo", logo);
				hospitalList.add(cacheItem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(activity, "医院信息解析出错!", Toast.LENGTH_SHORT).show();
		}
		// Runs even after a parse error, so the spinner is built from whatever entries were
		// parsed.
		setupHospitalSpinner();
		// A stored hospital id, from this load or an earlier one, enables clicks on the department
		// grid.
		if (!"".equals(prefs.getString(
				"selected_hospital_id", ""))) {
			consultationList.clear();
			emptyHintText.setVisibility(View.GONE);
			gridView.setOnItemClickListener(this);
		}
	}
	
	
	/**
	 * Show dialog when the submission is successfully completed
	 * 
	 * Param:tipMessage
	 */
	final  void showTipDialog(String tipMessage) {
		final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(
				activity, R.style.dialog_untran);
		// The builder is constructed from activity before this check, and the dialog is only shown
		// when activity is non-null.
		if (activity != null) {
				dialogBuilder
				.withTitle(getString(R.string.dialog_default_title))
				.withTitleColor(getResources().getColor(R.color.dialog_text_color))
				.withDividerColor(getResources().getColor(R.color.dialog_text_color))
				.withMessage(tipMessage)
				.withMessageColor(getResources().getColor(R.color.dialog_text_color))
				.isCancelableOnTouchOutside(true)
				.withDuration(200).withEffect(DialogEffect.Flipv)
				.withButton1Text(getString(R.string.button_cancel))
				.setButton1Click(new TipDialogListener(this,dialogBuilder))
				.show();
		}
	}

	/**
	 * 
	 * Show dialog when there's something wrong with information checking
	 * 
	 * Param: Warning
	 */
	public void showWarningDialog(String warnMessage) {
		final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(
				activity, R.style.dialog_untran);
			// Not cancelable on outside touch, so the user must press the button to dismiss the
			// warning.
			dialogBuilder
				.withTitle(getString(R.string.dialog_default_warn_title))
				.withTitleColor(getResources().getColor(R.color.dialog_text_color))
				.withDividerColor(getResources().getColor(R.color.dialog_text_color))
				.withMessage(warnMessage)
				.withMessageColor(getResources().getColor(R.color.dialog_text_color))
				.withIcon(getResources().getDrawable(R.drawable.progress_warn))
				.isCancelableOnTouchOutside(false)
				.withDuration(200).withEffect(DialogEffect.Flipv)
				.withButton1Text(getString(R.string.know))
				.setButton1Click(new WarningDialogListener(this,dialogBuilder))
				.show();
	}
	
	/**
	 * 选择性别触发
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// 得到选中的radiobutton的id
		int id = group.getCheckedRadioButtonId();
		// 找到radiobutton
		RadioButton select_gender = (RadioButton) rootView.findViewById(id);
		RadioButton radio_male = (RadioButton) rootView
				.findViewById(R.id.radio0);
		RadioButton radio_female = (RadioButton) rootView
				.findViewById(R.id.radio1);
		Drawable select_gender_drawable = (Drawable) getResources()
				.getDrawable(R.drawable.gender_man);
		Drawable radio_male_drawable = (Drawable) getResources().getDrawable(
				R.drawable.gender_man_not);
		// setCompoundDrawables draws with the drawable's current bounds, so each bounds must be
		// set from its minimum size or the icon draws with zero size.
		select_gender_drawable.setBounds(0, 0,
				select_gender_drawable.getMinimumWidth(),
				select_gender_drawable.getMinimumHeight());
		radio_male_drawable.setBounds(0, 0,
				radio_male_drawable.getMinimumWidth(),
				radio_male_drawable.getMinimumHeight());

		// The checked button gets the gender_man icon and the other gets gender_man_not, so the
		// selected icon moves between the two buttons. An id matching neither case leaves the
		// icons and genderCode unchanged.
		switch (select_gender.getId()) {
		case R.id.radio0:
			radio_male.setCompoundDrawables(select_gender_drawable, null, null,
					null);
			radio_female.setCompoundDrawables(radio_male_drawable, null, null,
					null);
			genderCode = "00";
			break;
		case R.id.radio1:
			radio_female
					.setCompoundDrawables(select_gender_drawable, null, null,
							null);
			radio_male.setCompoundDrawables(radio_male_drawable, null, null,
					null);
			genderCode = "01";
			break;
		}
	}

	/**
	 * 点击提交后响应
	 */

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击提交咨询
		case R.id.submitButton:				
			// Only a logged-in user reaches validation; everyone else is sent to the login
			// activity below.
			if (AppState.isLogin) {
				// Hides the keyboard so the warning dialog or the progress dialog is not covered.
				InputMethodManager imm = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				
				int begin;
				String age;
				String description = descriptionEdit.getText().toString()
						.trim();
				begin = descriptionEdit.getText().toString().trim().length();
				// The checks run in order and each failure shows one warning and stops. The age
				// must be 0 to 130 with no leading zero, so "0" and "05" are rejected. Text that
				// is not an integer also shows the age warning.
				if (ageEdit.getText().toString().trim().length() < 1) {
					showWarningDialog(getString(R.string.age_empty));
				} else if (!(parseAge(ageEdit.getText().toString()
						.trim()) <= 130
						&& parseAge(ageEdit.getText().toString()
								.trim()) >= 0 && !ageEdit.getText().toString()
						.trim().startsWith("0"))) {
					showWarningDialog(getString(R.string.age_wrong));
				} else if (description.length() < 1) {
					if (begin != description.length()) {
						showWarningDialog(getString(R.string.problem_not_space));
					} else {
						showWarningDialog(getString(R.string.problem_empty));
					}
				} else if (description.length() < 10 || description.length() > ConsultationTextWatcher.MAX_LENGTH) {
					showWarningDialog(getString(R.string.problem_wrong));
				} else {
					age = ageEdit.getText().toString().trim(); // 年龄
					// The progress dialog is kept in a field and shown before the task starts.
					progressDialog = new Myprogress(activity).createProgressDialog(activity
							.getString(R.string.loading));
					progressDialog.show();
					// The task gets its arguments in this order: user id, trimmed description,
					// gender code and trimmed age text.
					new SubmitConsultationTask(Consultation_NotVip_Main_Fragment.this)
							.execute(AppState.currentUser.getId(),
									description, genderCode, age);
				}
			}else{
				//未登录
				AppState.isLogin = false;
				Intent mainApp= new Intent(activity, PersonalCenter_Logining_Appointment_Activity.class);
				// The extras type "1" and isnotvip true go to the login activity with the intent.
				mainApp.putExtra("type", "1");
				mainApp.putExtra("isnotvip", true);
				startActivity(mainApp);
			}
			break;
		// 左侧菜单
		case R.id.slidmenu:
			slidingMenu.toggle();
			break;
		case R.id.layout_select_hospital:
			// close soft keyboard
			View view = this.getActivity().getWindow().peekDecorView();
			if (view != null) {
				InputMethodManager imm = (InputMethodManager) this
						.getActivity().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			if (drawerContainer != null) {
				// When e() returns true in the opening branch, neither d() nor the flag change
				// runs, so the next tap takes the same branch again.
				if (drawerOpen) {
					// open list layout
					if (!hospitalDrawer.e()) {
						hospitalDrawer.d();
						drawerOpen = false;
					}
				} else {
					// close list layout
					hospitalDrawer.c();
					drawerOpen = true;
				}
			}
			break;
		case R.id.loginPromptLayout:
			// With the network still unavailable the tap does nothing, and the prompt stays
			// visible.
			if (NetworkUtil.isNetworkAvailable(getActivity())) {
				loginPromptLayout.setVisibility(View.GONE);
				contentScrollView.setVisibility(View.VISIBLE);
				new LoadHospitalsTask(Consultation_NotVip_Main_Fragment.this).execute();
			}
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	@TargetApi(11)
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@SuppressLint("CommitTransaction")
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The chosen hospital's index in hospitalList is saved, so the next visit lists it first.
		for (int i = 0; i < hospitalList.size(); i++) {
			// If the same id appears more than once, each match commits, so the last matching
			// index is the one that remains saved.
			if (hospitalIds[position].equals(hospitalList.get(i).get("hospitalid").toString())) {
				prefs.edit().putInt("selected_hospital_index", i).commit();
			}
		}
		consultationList.clear();
		emptyHintText.setVisibility(View.GONE);
		// position indexes the reordered arrays, not hospitalList, so hospitalIds[position] gives
		// the id shown at that row.
		new LoadDepartmentsTask(Consultation_NotVip_Main_Fragment.this).execute(hospitalIds[position]);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("selected_hospital_id", hospitalIds[position]);
		editor.commit();
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	private int parseAge(String text) {
		try {
			// A non-integer or out-of-range string returns -1, which fails the age check's lower
			// bound: "abc" gives -1 and the age warning.
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	
	@Override
	public void onPause() {
		 super.onPause(); 
		 // Ends the analytics page opened in onResume under the same TAG, so each start is matched
		 // by an end.
		 MobclickAgent.onPageEnd(TAG); 
	}

	@Override
	public void onResume() {
		super.onResume(); 
		MobclickAgent.onPageStart(TAG);
		// AppState.currentUser must be set here, since getId is called on it every time the
		// fragment resumes.
		new NotVipAvatarLoadTask(Consultation_NotVip_Main_Fragment.this,
				bannerImage).execute(AppState.currentUser.getId());
	}
	

    public void openslideMenu(View v) {
        // Picks closeMenu or openMenu from the menu's current state, whereas the slidmenu click in
        // onClick calls toggle.
        if (slidingMenu.isMenuOpen()){
            slidingMenu.closeMenu();
        }else {
            slidingMenu.openMenu();
        }
    }
}
