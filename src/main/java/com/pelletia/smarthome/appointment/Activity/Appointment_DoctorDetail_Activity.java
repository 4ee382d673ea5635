/*
 * Shows one doctor's details and lets the user book or cancel an appointment with that doctor.
 * onCreate sets the layout and calls initViews. initViews binds the views, reads the hospital and
 * department from the "crazyit" preferences and the doctor id from the intent, then starts
 * LoadDoctorDetailTask with the current user's id. The task, dialog and click-listener classes are
 * each given this activity, and its fields are package-private rather than private. onClick sends
 * the bottom bar to a booking or cancelling task depending on appointmentState, rechecks login for
 * the personal-center bar, and toggles the introduction for the expand button.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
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
import com.pelletia.smarthome.util.DisplayUtil;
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
public class Appointment_DoctorDetail_Activity extends BaseActivity implements
		View.OnClickListener {
	// 预约
	LinearLayout timeDialogLayout;
	Gson gson;// 用来解析json
	SoapSerializationEnvelope soapEnvelope;
	List<Map<String, Object>> timeSlotList = new ArrayList<Map<String, Object>>();//预约时间段
	Map<String, Object> doctorInfo;//医生信息
	TextView nameText;  // 名字控件
	TextView professionalText; // 专业信息控件
	TextView deptText; // 科室控件
	/**
	 * Set once in initViews to 200 dp converted to pixels by DisplayUtil.dp2px.
	 */
	int minHeightPx = 0; // 最小高度
	boolean isLoading = false;// 判断是否已经在加载状态标记
	boolean isAppointed = false;
	DisplayMetrics metrics;
	ScheduleAdapter scheduleAdapter;
	String doctorName;
	String doctorTitle;
	String doctorIntroTitle;
	String doctorIntro;
	String doctorFee;
	
	// 科室
	private String departmentId; // 科室ID
	private String departmentName; // 科室名称
	// 医院
	private String hospitalId; // 医院ID
	String hospitalName; // 医院名称
	// 医生
	String doctorId; // 医生ID
	
	private boolean isCollapsed = false; // 折叠
	private boolean isExpanded = true; // 展开
	private boolean isFirstLoad = true; // 初始加载标志

	// 控件
	List<Map<String, Object>> timeSlots; // 可预约的时段列表
	List<WorkInfoVo> workInfos = null; // 医生工作信息
	/**
	 * Starts at -1, which matches no list position, so no time slot counts as selected at first.
	 */
	public int selectedIndex = -1; //当前选中的时间段
	private LinearLayout layoutTop, layoutBottom; // 顶部、底部布局
	private LinearLayout layoutPersonal; // 个人中心	
	private LinearLayout layoutAppointment; // 预约布局
	private RelativeLayout detailLayout; // 详细信息
	private TextView titleText; // 标题
	private TextView expandText; // 展开按钮
	private ImageView expandIcon; // 展开图标
	ImageView statusIcon; // 预约状态图
	
	private final String tag = "Appointment_DoctorDetail_Activity";

	/**
	 * 初始化组件
	 */
	private void initViews() {
		// Uses the application context, so the conversion follows the device display rather than
		// any activity theme.
		minHeightPx = DisplayUtil.dp2px(getApplicationContext(), 200.0F);
		
		// 从SharedPreferences中获取医院ID、科室ID、科室名称
		SharedPreferences sp = getSharedPreferences("crazyit", MODE_PRIVATE);
		// Missing keys yield empty strings rather than null. The doctor id read next from the
		// intent is null if the "doctorid" extra is absent, and it is passed on to the tasks as
		// is.
		hospitalId = sp.getString("hospitalid", "");
		departmentId = sp.getString("departmentid", "");
		departmentName = sp.getString("departmentname", "");
		// 获取IntentExtra中医生ID
		doctorId = getIntent().getStringExtra("doctorid");
		//设置标题
		titleText = (TextView) findViewById(R.id.titletext);
		// The title resource is set before any data loads, so the header shows even if the detail
		// request fails.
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

		// 加载医生详细信息
		loadingDialog = new Myprogress(this).createProgressDialog(getString(R.string.waiting));
		// Starts the asynchronous detail request; the listeners registered below are attached
		// after it has already been started.
		loadDoctorDetail();
		// 展开按钮添加单击监听器
		expandLayout.setOnClickListener(this);
		
		layoutAppointment.setOnClickListener(this);
		// The top and bottom layouts are disabled, so they do not react to input until some other
		// code enables them.
		layoutTop.setEnabled(false);
		layoutBottom.setEnabled(false);
		layoutPersonal.setOnClickListener(this);
		// The slot list starts empty and is created only after the detail task has started.
		timeSlots = new ArrayList<Map<String, Object>>();
	}
	
	/**
	 * 处理按钮的默认事件 
	 * @param container 线性布局
	 */
	private void toggleExpand(LinearLayout container) {
		// The expand state is read back from the label text, not from isExpanded, and the cast
		// assumes the TextView holds a plain String.
		String expBtnCurText = (String) expandText.getText();
		String strExpand = getString(R.string.expand_text);
		String strFold = getString(R.string.fold_text);
		// 如果当前为展开医生信息，将其设为折叠，反之亦然
		if (strExpand.equals(expBtnCurText)) {
			// When the label shows the expand string, it switches to the fold string with the
			// collapse icon; any other text, including the fold string, switches back to expand
			// with the expand icon.
			expandText.setText(strFold);
			expandIcon.setBackgroundResource(R.drawable.collapse_icon);
		} else {
			expandText.setText(strExpand);
			expandIcon.setBackgroundResource(R.drawable.expand_icon);
		}
	}
	
	/**
	 * 比较两个文本控件的高度，决定显示哪一个
	 * @param confineHeight 参考高度的控件，text_txt更高时显示它
	 */
    final boolean updateTextVisibility(TextView confineHeight,TextView text_txt) { 
        // Heights come from the last layout pass. Before layout both are 0, so the else branch
        // runs and text_txt is the one shown.
        boolean isChange = false;
        int confineHeightInt = confineHeight.getHeight();
        int textHeightInt = text_txt.getHeight();
        // Example: confineHeight 200 px and text_txt 350 px makes confineHeight visible, hides
        // text_txt and returns true. With equal heights the else branch runs and the method
        // returns false.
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
	 * Built in initViews and shown by onClick before LoginCheckTask starts.
	 */
	Dialog loadingDialog;	
	LinearLayout expandLayout; 		/**< 简介展开模块 */
	FrameLayout contentFrame; 			/**< 简介布局 */

	TextView introText; 			/**< 简介 */
	TextView hospitalText; 			/**< 工作医院 */
	TextView feeText; 					/**< 会诊费用 */
	ImageView doctorImage;				/**< 医生图片 */
 
	/**
	 * 加载医生详细信息
	 */
	private void loadDoctorDetail()
			{
	    LoadDoctorDetailTask task = new LoadDoctorDetailTask(this);
	    // AppState.currentUser must be non-null here, because its id is read on the UI thread
	    // before the task starts. The task gets the user id first and the doctor id second.
	    task.execute(AppState.currentUser.getId(),doctorId);
	}
	
	@SuppressLint("ShowToast")
	final void showToast(String text) {
	    Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}
	
    TextView timeDialogText;
    ListView timeListView;
    
    /**
     * Needs doctorInfo to be loaded with the hospitalid, deptId, doctor_id, deptName, doctor_Title
     * and doctor_Name entries. If any entry is missing, the toString() calls below throw.
     */
    public void ShowAppointmentTimedialog(View v){
    	final NiftyDialogBuilder dialogBuilder=new NiftyDialogBuilder(this,R.style.AppTheme_Dark_Dialog);
    	
	    dialogBuilder.withTitle(getString(R.string.title)) 		//标题设置
		     .withTitleColor(getResources().getColor(R.color.xcolorblue1))
		     .withMessage((CharSequence)null)						//消息内容设置
		     .withMessageColor(getResources().getColor(R.color.xcolorblue1))
		     .withIcon(getResources().getDrawable(R.drawable.dialog_hospital_icon)) //顶部图标设置
		     .isCancelableOnTouchOutside(true)
		     .withDuration(300)
		     .withEffect(DialogEffect.Flipv)						//Dialog的进入过程
		     .setCustomView(R.layout.dialog_select_time,v.getContext());					//设置dialog显示其他自定义布局
	    // The dialog is shown first. The slot request then starts while the dialog's list and text
	    // views are looked up and wired below.
	    dialogBuilder.show();
	    
	    // Arguments go in the order hospital id, department id, doctor id, all taken from
	    // doctorInfo rather than from the preference values read in initViews.
	    new LoadTimeSlotsTask(this).execute(
		    		new String[]{doctorInfo.get("hospitalid").toString(), doctorInfo.get("deptId").toString(),
		    		doctorInfo.get("doctor_id").toString()});
	    
        timeListView = (ListView)dialogBuilder.findViewById(R.id.slotsList);
        timeDialogLayout = (LinearLayout)dialogBuilder.findViewById(R.id.timeDialogLayout);
        // The item listener is given both this activity and the dialog builder.
        timeListView.setOnItemClickListener(new TimeSlotClickListener(this, dialogBuilder));
        TextView timeDialogTitle = (TextView)dialogBuilder.findViewById(R.id.title);
        timeDialogText = (TextView)dialogBuilder.findViewById(R.id.timeTiptext);
        // Each part is trimmed and joined with no spaces. For example, deptName "Surgery ",
        // doctor_Title "Chief" and doctor_Name "Doc" give "SurgeryChief:Doc".
        timeDialogTitle.setText((doctorInfo.get("deptName").toString()).trim()+doctorInfo.get("doctor_Title").toString().trim()+":"+(doctorInfo.get("doctor_Name").toString().trim())); //设置对话框标题
	}
    
	/**
	 * 获取ListView的高度
	 */
	public int getListViewHeight(ListView listView) {  
		// 获取ListView对应的Adapter  
		ListAdapter listAdapter = listView.getAdapter();  
		// With no adapter the height stays 0 and is returned below.
		int totalHeight = 0;  
	
		if (listAdapter != null) {  
			// Every row is built and measured with unspecified specs (0, 0), so each height is
			// that row's natural height.
			for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目  
	            // Passes no view to recycle, so each row view is created fresh for measuring only.
	            View listItem = listAdapter.getView(i, null, listView);  
	            // 计算子项View 的宽高  
	            listItem.measure(0, 0);   
	            // 统计所有子项的总高度  
	            totalHeight += listItem.getMeasuredHeight();     
			}  
	
			listView.getLayoutParams();  
			// 加上子项间分隔符的高度
			return totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);  
		}
		return totalHeight;  
	} 
	
	// 确定预约对话框定义
	public void showConfirmDialog(String tiptext){
        
    	// Only button1 is configured. Its click goes to DialogButtonListener, which receives this
    	// activity and the builder.
    	final NiftyDialogBuilder ConfirmdialogBuilder=new NiftyDialogBuilder(this,R.style.AppTheme_Dark_Dialog);

	    ConfirmdialogBuilder.withTitle(getString(R.string.confirm_dialog_title)) 		//标题设置
	     .withTitleColor(getResources().getColor(R.color.xcolorblue1))
	     .withMessage(tiptext)						//消息内容设置
        .withMessageColor(getResources().getColor(R.color.xcolorblue1))
	     .isCancelableOnTouchOutside(true)
	     .withDuration(200)
	     .withEffect(DialogEffect.Flipv)		
	     .withButton1Text(getString(R.string.confirm_tip))
	     .setButton1Click(new DialogButtonListener(this, ConfirmdialogBuilder));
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
			// "0" books and "1" cancels. Any other value, including the initial null, makes the
			// bottom bar do nothing. Both tasks receive the current user id, then the doctor id.
			if("0".equals(appointmentState)){
				new BookAppointmentTask(this).execute(
					new String[]{AppState.currentUser.getId(), doctorId});
			}
			else if("1".equals(appointmentState)){
				new CancelDoctorAppointmentTask(this).execute(
					new String[]{AppState.currentUser.getId(), doctorId});
			}
			break;
		// 个人中心
		case R.id.appt_doc_layoutPersonal:
			// A logged-in user is rechecked with the server first.
			if(AppState.isLogin) {
				// The loading dialog is shown here, and the login check task is given the clicked
				// view.
				loadingDialog.show();
				new LoginCheckTask(this, view).execute(AppState.currentUser.getId());
			}
			else {
				AppState.isLogin = false;
				// Without a login, the personal-center screen opens with the doctor id, and this
				// activity stays on the back stack.
				Intent intent = new Intent(
					this, PersonalCenter_Logining_Appointment_Detail_Activity.class);
				intent.putExtra("doctorid", doctorId);
				startActivity(intent);
			}
			break;
		// 展开按钮
		case R.id.expand_btn:
			ViewHelper.toggleViewVisibility(introText);
			// 更改展开/折叠按钮的文本
			toggleExpand(expandLayout);
			// Flips isExpanded. The button label tracks its own state through its text in
			// toggleExpand.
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

	    // The default display's metrics are stored in metrics before the layout is set.
	    metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);

	    // The layout must be set before initViews, because its findViewById calls look up views in
	    // this layout.
	    setContentView(R.layout.activity_appointment_doctor_details);
	    
	    initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPageEnd("Appointment_DoctorDetail_Activity");
		// The page name passed to the analytics calls matches the class name, so the page end here
		// pairs with the page start in onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onPageStart("Appointment_DoctorDetail_Activity");
		MobclickAgent.onResume(this);
	}

	/**
	 * Compared with "0" and "1" in onClick; it starts as null.
	 */
	String appointmentState;
}
