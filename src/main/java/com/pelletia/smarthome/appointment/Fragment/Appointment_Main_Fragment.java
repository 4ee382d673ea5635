/*
 * Appointment home screen: it wires click handlers that open the hospital, department, doctor,
 * guide and management screens, and it refreshes the hospital and department labels from stored
 * preferences each time the fragment resumes. The guide, my-doctor and management entries check
 * AppState.isLogin and open the login activity instead when no user is logged in. The confirm
 * button is enabled or disabled in onResume from the stored names, and onClick then picks its
 * destination from those same labels. onCreateView inflates the layout and calls initViews before
 * any lifecycle callback touches the views. Analytics page tracking is paired between onResume and
 * onPause.
 */
package com.pelletia.smarthome.appointment.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.appointment.Activity.Appointment_Guide_Question_Activity;
import com.pelletia.smarthome.appointment.Activity.Appointment_Managementslip_Activity;
import com.pelletia.smarthome.appointment.Activity.Appointment_choosedepartment_activity;
import com.pelletia.smarthome.appointment.Activity.Appointment_choosehospital_activity;
import com.pelletia.smarthome.appointment.Activity.Appointment_selectdoctor_activity;
import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_Collection_Doctor_Activity;
import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_Logining_Appointment_Activity;
import com.pelletia.smarthome.personalcenter.View.SlidingMenu;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseFragment;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.umeng.analytics.MobclickAgent;

/**
 * 预约主页面
 * 
 */
public class Appointment_Main_Fragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Inflated in onCreateView; initViews looks up every child view from it, so initViews must run
	 * only after inflation.
	 */
	private View rootView;
	private TextView titleText; // 标题文本信息
	private ImageView menuButton;
	private TextView managementText;
	private ImageView avatarImage;
	private SlidingMenu slidingMenu;
	LinearLayout guideLayout; // 导诊问题区域
	LinearLayout hospitalLayout; // 进入到选择医院页面
	LinearLayout departmentLayout; // 进入到选择科室、医师选择页面
	LinearLayout doctorLayout; // 我的医师区域
	Button confirmButton;
	TextView hospitalNameText;
	TextView otherHospitalText;
	TextView departmentNameText;
	// 标识当前Fragment
	private final String pageTag = "Appointment_Main_Fragment";

	/**
	 * Finds and wires the views; the confirm button's enabled state set here is provisional,
	 * because onResume recomputes it from the stored names.
	 */
	@SuppressLint("NewApi")
	private void initViews() {
		titleText = (TextView) rootView.findViewById(R.id.textview_title); // 标题
		titleText.setText("预  约");
		managementText = (TextView) rootView
				.findViewById(R.id.textview_managementslip); // 预约管理（跳转到预约管理页）
		managementText.setVisibility(View.VISIBLE);
		managementText.setText(R.string.main_menu_appointment);
		managementText.setOnClickListener(this);
		hospitalLayout = (LinearLayout) rootView.findViewById(R.id.hospital);
		hospitalLayout.setOnClickListener(this);
		departmentLayout = (LinearLayout) rootView
				.findViewById(R.id.department_doctor);
		departmentLayout.setOnClickListener(this);
		confirmButton = (Button) rootView
				.findViewById(R.id.appointment_main_confirm);
		confirmButton.setOnClickListener(this);
		guideLayout = (LinearLayout) rootView.findViewById(R.id.guide);
		guideLayout.setOnClickListener(this);
		doctorLayout = (LinearLayout) rootView
				.findViewById(R.id.collection_doctor);
		doctorLayout.setOnClickListener(this);
		hospitalNameText = (TextView) rootView
				.findViewById(R.id.textview_hospitalname);
		departmentNameText = (TextView) rootView
				.findViewById(R.id.textview_departmentname);
		otherHospitalText = (TextView) rootView.findViewById(R.id.other_hospital);
		// Looked up in the host activity's layout rather than rootView, so this depends on the
		// activity hosting the sm_main_list view.
		slidingMenu = (SlidingMenu) getActivity().findViewById(
				R.id.sm_main_list);
		menuButton = (ImageView) rootView.findViewById(R.id.imagebutton_more);
		menuButton.setOnClickListener(this);
		confirmButton.setBackgroundResource(R.drawable.selector_button);
		confirmButton.setEnabled(true);
		avatarImage = (ImageView) rootView.findViewById(R.id.avatar);
		

	}

	/**
	 * 显示对话框
	 * 
	 * @param message 对话框内容
	 */
	public void showDialog(String message) {
		// 显示对话框
		final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(
				getActivity(), R.style.dialog_untran);
		// Builds a dialog that closes on outside touch and flips in over 200 ms, with one confirm
		// button whose handler receives this fragment and the builder.
		dialogBuilder.withTitle(getString(R.string.app_name)).withTitleColor(getResources().getColor(R.color.window_bottom)).withMessage(message).withMessageColor(getResources().getColor(R.color.window_bottom)).isCancelableOnTouchOutside(true).withDuration(200).withEffect(DialogEffect.Flipv).withButton1Text(getString(R.string.confirm)).setButton1Click(new ConfirmDialogListener(this, dialogBuilder)).show();
	}

	@Override
	public void onClick(View v) {
		// Each case builds its own intent; the default case leaves it null and starts nothing.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.guide: // 导诊处理
			// When logged out, the request is sent to the login activity and not to the guide
			// screen.
			if (AppState.isLogin) {
				intent = new Intent(getActivity(),
						Appointment_Guide_Question_Activity.class);
				startActivity(intent);
			} else {
				intent = new Intent(getActivity(),
						PersonalCenter_Logining_Appointment_Activity.class);
				startActivity(intent);
			}

			break;
		case R.id.hospital: // 选择医院
			intent = new Intent(getActivity(),
					Appointment_choosehospital_activity.class);
			// Passes the current other-hospital label text to the hospital chooser under the extra
			// key "valueother".
			intent.putExtra("valueother", otherHospitalText.getText().toString());
			startActivity(intent);
			break;
		case R.id.collection_doctor: // 跳转到我的医师页面
			if (AppState.isLogin) {
				intent = new Intent(getActivity(),
						PersonalCenter_Collection_Doctor_Activity.class);
				startActivity(intent);
			} else {
				intent = new Intent(getActivity(),
						PersonalCenter_Logining_Appointment_Activity.class);
				startActivity(intent);
			}
			break;
		case R.id.department_doctor: // 选择科室和医师
			// A department can only be chosen after a hospital; an empty hospital label shows the
			// hospital_null message instead of navigating.
			if (hospitalNameText.getText() == null
					|| "".equals(hospitalNameText.getText().toString())) {
				showDialog(getString(R.string.hospital_null));
			} else {
				intent = new Intent(getActivity(),
						Appointment_choosedepartment_activity.class);
				intent.putExtra("tev_departmentname", departmentNameText.getText().toString());
				// Launched for a result with request code 2, with the current department label
				// passed under "tev_departmentname".
				startActivityForResult(intent, 2);
			}

			break;
		case R.id.appointment_main_confirm: // 跳转到选择科室或医师页面
			// Routing example: hospital "A" with an empty department opens the department chooser;
			// hospital "A" with department "B" opens doctor selection with "B" under "value"; an
			// empty hospital matches neither branch and the click does nothing.
			if (!"".equals(hospitalNameText.getText().toString())
					&& "".equals(departmentNameText.getText().toString())) {
				intent = new Intent(getActivity(),
						Appointment_choosedepartment_activity.class);
				startActivity(intent);
			} else if (!"".equals(hospitalNameText.getText().toString())
					&& !"".equals(departmentNameText.getText().toString())) {
				intent = new Intent(getActivity(),
						Appointment_selectdoctor_activity.class);
				intent.putExtra("value", departmentNameText.getText().toString());
				startActivity(intent);
			}
			break;
		case R.id.textview_managementslip: // 预约管理
			if (AppState.isLogin) {
				intent = new Intent(getActivity(),
						Appointment_Managementslip_Activity.class);
				startActivity(intent);
			} else {
				intent = new Intent(getActivity(),
						PersonalCenter_Logining_Appointment_Activity.class);
				startActivity(intent);
			}
			break;
		case R.id.imagebutton_more:
			// Behaviour depends on SlidingMenu.toggle().
			slidingMenu.toggle();
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.appointment_main, container, false);
		initViews();
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page started in onResume under the same tag.
		MobclickAgent.onPageEnd(pageTag);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageTag);

	    // Reads the private "crazyit" preferences; a missing key yields an empty string, so the
	    // labels become blank and never null.
	    SharedPreferences sp = getActivity().getSharedPreferences("crazyit", getActivity().MODE_PRIVATE);
		String hospitalname = sp.getString("hospitalname", "");
		String tev_departmentname = sp.getString("departmentname", "");
		hospitalNameText.setText(hospitalname);
		departmentNameText.setText(tev_departmentname);
		// The button is enabled when either name is non-empty, so a stored department with no
		// hospital enables it, yet onClick then takes neither branch.
		if((hospitalNameText.getText()!=null&& !"".equals(hospitalNameText.getText().toString()))
				||(departmentNameText.getText()!=null&& !"".equals(departmentNameText.getText().toString()))){
			confirmButton.setBackgroundResource(R.drawable.selector_button);
			confirmButton.setEnabled(true);
		}else{
			confirmButton.setBackgroundResource(R.drawable.selector_button_gray);
			confirmButton.setEnabled(false);
		}
		// Loads the avatar for the current user's id, so AppState.currentUser must be set whenever
		// this fragment resumes.
		new PhotoLoadTask(this, avatarImage).execute(AppState.currentUser.getId()); // 加载头像
	}

	/**
	 * Toggles the sliding menu between its two states according to slidingMenu.isMenuOpen().
	 */
	public void openslideMenu(View view) {
		if (slidingMenu.isMenuOpen()) {
			slidingMenu.closeMenu();
		} else {
			slidingMenu.openMenu();
		}
	}
}
