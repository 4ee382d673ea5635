/*
 * Doctor-details screen built on the same layout and click flow as
 * Appointment_DoctorDetail_Activity, but using the "Two" variants of its tasks and listeners. The
 * slot request takes the hospital and department from AppState.appointmentDepartment and only the
 * doctor id from doctorInfo. The personal-center branch for a user who is not logged in finishes
 * this screen after starting the next one. No display metrics or minimum height are computed.
 * initViews reads the preferences and intent, builds the loading dialog and starts
 * LoadDoctorDetailTwoTask. onClick then books, cancels, rechecks login or toggles the
 * introduction.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.appointment.PO.WorkInfoVo;
import com.pelletia.smarthome.appointment.adapter.ScheduleAdapter;
import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_Logining_Appointment_Detail_Activity;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.Myprogress;
import com.pelletia.smarthome.util.ViewHelper;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * 医生详情界面
 */
@SuppressLint("ShowToast")
public class Appointment_DoctorDetail_Two_Activity extends BaseActivity implements
		View.OnClickListener {

	
	LinearLayout timeDialogLayout;
	Gson gson;
	SoapSerializationEnvelope soapEnvelope;
	/**
	 * Starts as an empty list, so code reading it before any slots load sees zero entries instead
	 * of null.
	 */
	List<Map<String, Object>> timeSlotList = new ArrayList<Map<String, Object>>(); 
	Map<String, Object> doctorInfo;      
	TextView nameText, professionalText, deptText;
	boolean isLoading = false;
	boolean isAppointed = false;
	ScheduleAdapter scheduleAdapter;
	String doctorName;
	String doctorTitle;
	String doctorIntroTitle;
	String doctorIntro;
	String doctorFee;
	
	// 科室
	private String departmentId; 
	private String departmentName; 
	// 医院
	private String hospitalId; 
	String hospitalName; 
	// 医生
	String doctorId; 
	String doctorCode;
	
	
	/**
	 * Compared with "0" and "1" in onClick; it starts as null, and then the bottom bar does
	 * nothing.
	 */
	String appointmentState;
	
	
	private boolean isCollapsed = false; 
	private boolean isExpanded = true; 
	private boolean isFirstLoad = true; 

	List<Map<String, Object>> timeSlots; 
	List<WorkInfoVo> workInfos = null; 
	/**
	 * Starts at -1, which matches no list position, so no time slot counts as selected at first.
	 */
	public int selectedIndex = -1; 
	private LinearLayout layoutTop, layoutBottom; 
	private LinearLayout layoutPersonal; 	
	private LinearLayout layoutAppointment; 
	private RelativeLayout detailLayout; 
	private TextView titleText; 
	private TextView expandText; 
	private ImageView expandIcon;
	ImageView statusIcon;
	
	private final String tag = "Appointment_DoctorDetail_Two_Activity";

	/**
	 * 初始化组件
	 */
	private void initViews() {
	
		SharedPreferences sp = getSharedPreferences("crazyit", MODE_PRIVATE);
		// Missing keys yield empty strings rather than null. The doctor id read next is null if
		// the "doctorid" extra is absent.
		hospitalId = sp.getString("hospitalid", "");
		departmentId = sp.getString("departmentid", "");
		departmentName = sp.getString("departmentname", "");
		doctorId = getIntent().getStringExtra("doctorid");
		titleText = (TextView) findViewById(R.id.titletext);
		// The title is set from resources before any data loads.
		titleText.setText(getResources().getString(R.string.Title));
		nameText = (TextView) findViewById(R.id.appointment_doctor_name);
		professionalText = (TextView) findViewById(R.id.appointment_doctor_professional);
		deptText = (TextView) findViewById(R.id.appt_doc_dept);
		doctorImage = (ImageView) findViewById(R.id.appointment_doctor_picture);
		layoutTop = (LinearLayout) findViewById(R.id.appt_doc_layouttop);
		layoutBottom = (LinearLayout) findViewById(R.id.appt_doc_layoutbottom);
		layoutPersonal = (LinearLayout) findViewById(R.id.appt_doc_layoutPersonal);
		layoutAppointment = (LinearLayout) findViewById(R.id.appt_doc_bottom_layout);
		statusIcon = (ImageView) findViewById(R.id.appt_doc_status_icon);
		detailLayout = (RelativeLayout) findViewById(R.id.appointment_doctor_details_layout);
		contentFrame = (FrameLayout) findViewById(R.id.appointment_doctor_content_frame);
		introText = (TextView) findViewById(R.id.appointment_doctor_introduction);
		hospitalText = (TextView) findViewById(R.id.appointment_doctor_hospital);
		feeText = (TextView) findViewById(R.id.fee_text);
		expandLayout = (LinearLayout) findViewById(R.id.expand_btn);
		expandText = (TextView) findViewById(R.id.expand_btn_text);
		expandIcon = (ImageView) findViewById(R.id.expand_icon_down);

		// The loading dialog must exist before any click on the personal-center bar, because that
		// branch shows it.
		loadingDialog = new Myprogress(this).createProgressDialog(getString(R.string.waiting));
		// Starts the asynchronous detail request before the click listeners below are registered.
		loadDoctorDetail();
		expandLayout.setOnClickListener(this);		
		layoutAppointment.setOnClickListener(this);
		// The top and bottom layouts start disabled and do not react to input until other code
		// enables them.
		layoutTop.setEnabled(false);
		layoutBottom.setEnabled(false);
		layoutPersonal.setOnClickListener(this);
		timeSlots = new ArrayList<Map<String, Object>>();
	}
	
	/**
	 * 处理按钮的默认事件 
	 * 
	 */
	private void toggleExpand(LinearLayout container) {
		// The expand state is read from the label text, not from isExpanded, and the cast assumes
		// the label holds a plain String.
		String expBtnCurText = (String) expandText.getText();
		String strExpand = getString(R.string.expand_text);
		String strFold = getString(R.string.fold_text);
		// 如果当前为展开医生信息，将其设为折叠，反之亦然
		if (strExpand.equals(expBtnCurText)) {
			// When the label shows the expand string, it switches to fold with the collapse icon;
			// any other text switches back to expand.
			expandText.setText(strFold);
			expandIcon.setBackgroundResource(R.drawable.collapse_icon);
		} else {
			expandText.setText(strExpand);
			expandIcon.setBackgroundResource(R.drawable.expand_icon);
		}
	}
	
	/**
	 * 比较两个文本控件的高度，决定显示哪一个
	 *@param confineHeight 参考高度的控件，text_txt更高时显示它
	 *@param text_txt 被比较的文本控件
	 */
    final boolean updateTextVisibility(TextView confineHeight,TextView text_txt) { 
        boolean isChange = false;
        // Both heights are 0 before the first layout pass, so the else branch runs and text_txt is
        // shown.
        int confineHeightInt = confineHeight.getHeight();
        int textHeightInt = text_txt.getHeight();
        // Example: 120 px against 300 px shows confineHeight, hides text_txt and returns true.
        // Equal heights take the else branch and return false.
        if(textHeightInt>confineHeightInt){
            confineHeight.setVisibility(View.VISIBLE);
            text_txt.setVisibility(View.GONE);
            isChange = true;
        }else{
            confineHeight.setVisibility(View.GONE);
            text_txt.setVisibility(View.VISIBLE);
        }
        return isChange;
    }
	
	/**
	 * Built in initViews and shown before LoginCheckTwoTask runs.
	 */
	Dialog loadingDialog;	
	LinearLayout expandLayout; 		
	FrameLayout contentFrame; 			

	TextView introText; 			
	TextView hospitalText; 			
	TextView feeText; 					
	ImageView doctorImage;				

 
	/**
	 * 加载医生详细信息
	 */
	private void loadDoctorDetail(){
	    LoadDoctorDetailTwoTask task = new LoadDoctorDetailTwoTask(this);
	    // AppState.currentUser must be non-null, because its id is read here on the UI thread. The
	    // task gets the user id, then the doctor id.
	    task.execute(AppState.currentUser.getId(),doctorId);
	
	}
	
	@SuppressLint("ShowToast")
	final void showToast(String text) {
	    Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}
	
    TextView timeDialogText;
    ListView timeListView;
    
    /**
     * Needs doctorInfo loaded with doctor_id, deptName, doctor_Title and doctor_Name, or the
     * toString() calls throw. AppState.appointmentDepartment must also be non-null.
     */
    public void ShowAppointmentTimedialog(View v){
    	final NiftyDialogBuilder dialogBuilder=new NiftyDialogBuilder(this,R.style.AppTheme_Dark_Dialog);
    	
	    dialogBuilder.withTitle(getString(R.string.title)) 		
		     .withTitleColor(getResources().getColor(R.color.xcolorblue1))
		     .withMessage((CharSequence)null)						
		     .withMessageColor(getResources().getColor(R.color.xcolorblue1))
		     .withIcon(getResources().getDrawable(R.drawable.dialog_hospital_icon)) 
		     .isCancelableOnTouchOutside(true)									
		     .withDuration(300)									
		     .withEffect(DialogEffect.Flipv)					
		     .setCustomView(R.layout.dialog_select_time,v.getContext());
	    // The dialog is shown before the slot request starts and before its views are looked up.
	    dialogBuilder.show();
	    AppState.appointmentDepartment.getHospitalId();
	    AppState.appointmentDepartment.getImportDeptId();
	    // The hospital and department come from AppState.appointmentDepartment, not doctorInfo, so
	    // that must be set before the dialog opens.
	    new LoadTimeSlotsTwoTask(this).execute(AppState.appointmentDepartment.getHospitalId(),AppState.appointmentDepartment.getImportDeptId(),doctorInfo.get("doctor_id").toString());
	    
        timeListView = (ListView)dialogBuilder.findViewById(R.id.slotsList);
        timeDialogLayout = (LinearLayout)dialogBuilder.findViewById(R.id.timeDialogLayout);
        // Unlike the other detail screen, this listener gets only the activity, not the dialog
        // builder.
        timeListView.setOnItemClickListener(new TimeSlotClickTwoListener(this));
        TextView timeDialogTitle = (TextView)dialogBuilder.findViewById(R.id.title);
        timeDialogText = (TextView)dialogBuilder.findViewById(R.id.timeTiptext);
        // The trimmed parts are joined without spaces. For example, "Surgery", "Chief" and "Doc"
        // become "SurgeryChief:Doc".
        timeDialogTitle.setText((doctorInfo.get("deptName").toString()).trim()+doctorInfo.get("doctor_Title").toString().trim()+":"+(doctorInfo.get("doctor_Name").toString().trim())); //设置对话框标题
	}
    

	
	// 确定预约对话框定义
	public void showConfirmDialog(String tiptext){
        
    	// Only button1 is configured. DialogButtonTwoListener receives this activity and the
    	// builder that shows the confirmation.
    	final NiftyDialogBuilder ConfirmdialogBuilder=new NiftyDialogBuilder(this,R.style.AppTheme_Dark_Dialog);

	    ConfirmdialogBuilder.withTitle(getString(R.string.confirm_dialog_title)) 		
	     .withTitleColor(getResources().getColor(R.color.xcolorblue1))
	     .withMessage(tiptext)						
        .withMessageColor(getResources().getColor(R.color.xcolorblue1))
	     .isCancelableOnTouchOutside(true)									
	     .withDuration(200)									
	     .withEffect(DialogEffect.Flipv)		
	     .withButton1Text(getString(R.string.confirm_tip))
	     .setButton1Click(new DialogButtonTwoListener(this, ConfirmdialogBuilder)); 					
	    ConfirmdialogBuilder.show();
	}
	
	/**
	 * Takes a View so it can serve as a click handler; it does the same as the system back action.
	 */
	public void backtopre(View view){
		onBackPressed();
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 预约
		case R.id.appt_doc_bottom_layout:
			// "0" starts a booking and "1" a cancellation, each with the user id, then the doctor
			// id. Any other value, including null, does nothing.
			if("0".equals(appointmentState)){
				new BookAppointmentTwoTask(this).execute(
					new String[]{AppState.currentUser.getId(), doctorId});
			}
			else if("1".equals(appointmentState)){
				new CancelAppointmentTwoTask(this).execute(
					new String[]{AppState.currentUser.getId(), doctorId});
			}
			break;
		// 个人中心
		case R.id.appt_doc_layoutPersonal:
			if(AppState.isLogin) {
				// The loading dialog is shown first, and the login check task receives the clicked
				// view.
				loadingDialog.show();
				new LoginCheckTwoTask(this, view).execute(AppState.currentUser.getId());
			}
			else {
				AppState.isLogin = false;
				// Passes the doctor id to the personal-center screen.
				Intent intent = new Intent(
					this, PersonalCenter_Logining_Appointment_Detail_Activity.class);
				intent.putExtra("doctorid", doctorId);
				startActivity(intent);
				// finish() removes this screen, so going back from the personal center does not
				// return here.
				finish();
			}
			break;
		// 展开按钮
		case R.id.expand_btn:
			ViewHelper.toggleViewVisibility(introText);
			// 更改展开/折叠按钮的文本
			toggleExpand(expandLayout);
			// Flips isExpanded; the label state is tracked separately through its text.
			isExpanded = !isExpanded ? true : false;
			break;

		default:
			break;
		}
	}

	/**
	 * 创建方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    // The layout must be set before initViews, because initViews looks up every view by id in
	    // it.
	    setContentView(R.layout.activity_appointment_doctor_details);
	    
	    initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPageEnd("Appointment_DoctorDetail_Two_Activity");
		// Uses the same page name as onPageStart in onResume, so analytics can pair the two calls.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onPageStart("Appointment_DoctorDetail_Two_Activity");
		MobclickAgent.onResume(this);
	}
}
