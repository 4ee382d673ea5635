/*
 * Shows the booking chosen on the schedule screen, lets the user pick first visit or revisit, and
 * submits the appointment. initViews reads the hospital, department, doctor, slot fields and
 * selected slot map from the Intent and formats the date and period. It fills the patient's name
 * and ID number from AppState.appointPerson, and for a user whose level is "01" it starts
 * CheckPatientTask. Tapping the submit layout builds a request string from the slot map,
 * AppState.appointPerson and AppState.currentUser and hands it to SubmitQuickPatientOrderTask.
 * Tapping the visit type opens a chooser dialog whose listeners receive this activity and the
 * dialog.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.Myprogress;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Consultation_QuickPatient_Order_Confirm_Activity extends BaseActivity implements View.OnClickListener{
    private final String tag = "Consultation_QuickPatient_Order_Confirm_Activity";
    TextView titleView;// 标题控件
    TextView subtitleView;// 子标题控件

    String extraInfo;
    /**
     * The parts of rbaDate split on '-'. Indices 1 and 2 are shown as month and day, so the date
     * needs at least three dash-separated parts; for example, parts "05" and "07" show as
     * "05月07日".
     */
    private String[] dateParts; // 截取预约时间
    /**
     * onClick reads this when submitting: true sends "00" and false sends "01". It starts true,
     * matching the "初诊" text that initViews puts in chooseTypeView.
     */
    boolean isFirstVisit = true;// 默认为初诊
    String extraText;
	Dialog loadingDialog;
	/**
	 * Set in initViews: session code "1" gives 上午, and any other value gives 下午.
	 */
	private String periodText; // 转换时间 
	//转换后的参数
    private String hospitalName; // 医院名
    private String hospitalId; // 医院ID
    private String deptName; // 科室名
    private String doctorName;// 医生姓名
    private String doctorId; // 医生ID
    private String rbaDate; // 预约日期
    private String rbaSessionCode; // 预约时间段
    String rbaPrice; // 医生价格
    private String clinicGroupCode; // 诊疗分组编码
    private String rbasId; // RBASId
 
    
    private TextView hospitalView;// 医院名
    private TextView deptView;// 科室名
    private TextView doctorView;// 医生名
    private TextView dateView;// 预约日期
    private TextView userNameView;// 预约人姓名
    private TextView idView;// 预约人身份证号
    TextView chooseTypeView;// 选择初复诊
    private LinearLayout submitLayout;//提交订单按钮
	String note = "";  // 备注信息 ,在此置空
	String extraNote = "";// 订单备注信息，在此置空
    
    
    /**
     * The visit-type code built in onClick, either "00" or "01", and sent as initialorvisit.
     */
    private String initialOrVisit;
    private SharedPreferences prefs;
    /**
     * Rebuilt from scratch on every submit tap, so an earlier request's text never carries over.
     */
    private StringBuilder requestBuilder; // 请求参数
    private List<Map<String, Object>> scheduleItems = new ArrayList<Map<String, Object>>();//排班数据
	/**
	 * The whole selected slot from the previous screen. onClick takes most slot fields from this
	 * map, including subjectId, which has no separate extra.
	 */
	private Map<String, Object> scheduleData;//选择的某一时间段全部数据

    private void initViews() {
    	((TextView) findViewById(R.id.tv_header_title)).setText(getResources().getString(R.string.order_confirm_str));// 设置标题名称
    	hospitalView = (TextView) findViewById(2131427672);// 医院名
    	deptView = (TextView) findViewById(R.id.appoint_dept_name);// 科室名
    	doctorView = (TextView) findViewById(2131427674);// 医生名
    	dateView = (TextView) findViewById(R.id.p_date); // 预约日期
    	userNameView = (TextView) findViewById(R.id.m_uname);// 预约人姓名
    	idView = (TextView) findViewById(R.id.m_uid);// 预约人身份证号
    	chooseTypeView = (TextView) findViewById(R.id.choose_type);// 选择初复诊
    	submitLayout = (LinearLayout) findViewById(R.id.right_orderconfirm_layout);//提交订单按钮
    	titleView = (TextView) findViewById(R.id.top_tip);// 标题控件 
    	subtitleView = (TextView) findViewById(R.id.main_tip_2);// 子标题控件
   		
        prefs = this.getSharedPreferences(AppState.PREFS_NAME,
                Context.MODE_PRIVATE);
   		//上一页面传过来的数据Intent.putExtra 
   		hospitalName = getIntent().getStringExtra("Hospital_NAME"); //医院名称
        hospitalId = getIntent().getStringExtra("Hospital_ID"); // 医院ID
        Log.d("---hospitalname---", "hostpiatlname"+hospitalName);
        deptName = getIntent().getStringExtra("Order_Dept"); // 科室名
        doctorName =getIntent().getStringExtra("Order_DoctorName");//医生姓名
        doctorId =getIntent().getStringExtra("Order_DoctorId");//医生Id
        
        rbaDate =getIntent().getStringExtra("Order_Rbadate");//预约日期
        // Order_Rbadate is required, because split is called on it directly.
        dateParts = rbaDate.split("-"); // 截取预约时间
        rbaSessionCode =getIntent().getStringExtra("Order_Rbassessioncode");//预约时段
        rbaPrice =getIntent().getStringExtra("Order_Rbaprice"); // 医生价格
        clinicGroupCode = getIntent().getStringExtra("Order_ClinicGroupCode"); // 诊疗分组编码
        rbasId = getIntent().getStringExtra("Order_RBASId"); // RBASId
        
        // This is an unchecked cast of the map stored under Scheduling_data by the schedule
        // screen.
        scheduleData = (Map<String, Object>) getIntent().getSerializableExtra("Scheduling_data");// 选择的排班信息对象，用于确定预约
        
        
        // Sets the default label. The submit check only tests that this text is not empty.
        chooseTypeView.setText("初诊");//设置默认预约方式为初诊
        
        
        
        
        
        hospitalView.setText(hospitalName);//医院名
        deptView.setText(deptName); // 科室名
        doctorView.setText(doctorName); // 医生姓名
        
        // A null session code also gives 下午, because "1".equals(null) is false.
        if("1".equals(rbaSessionCode))
		{
			periodText = "上午";
		}
		else
		{
			periodText = "下午";
		}
        /* 转换日期为中文日期格式：x月y日  时段 */
        dateView.setText(dateParts[1] + "月" + dateParts[2] + "日  "
                + periodText);

        
        chooseTypeView.setOnClickListener(this);// 选择初诊，复诊按钮事件
        submitLayout.setOnClickListener(this);// 确认预约按钮
        // The dialog is only created here. Showing and dismissing it is left to other code.
        loadingDialog = new Myprogress(this).createProgressDialog(getString(R.string.loading));// 初始化提示窗口
        /*获取上一页面传过来的预约人数据*/
        loadUserInfo();
         
    }  
    final void showToast(String text){
    	Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }
    /**
	 * 加载预约人信息[预约人姓名和身份证]
	 */
    private void loadUserInfo()
	{  
    	userNameView.setText(AppState.appointPerson.get("name").toString());//预约人姓名
    	if("01".equals(AppState.currentUser.getUserLevel())) // 家人，需要加载预约人的patientId
        {
    			new CheckPatientTask(this)
        		.execute(AppState.appointPerson.get("id").toString(),
        				AppState.currentUser.getId(),
        				prefs.getString("selected_hospital_id", ""));//获取的医院ID
        }
    	idView.setText(AppState.appointPerson.get("identityNumber").toString()); //预约人身份证号
	}
    
    
    /**
     * 显示确认对话窗口
     */
    public void showConfirmDialog()
    {

    	NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this, R.style.dialog_my_themes);
        dialogBuilder
                .withTitle(getString(R.string.dialog_info_title1))
                .withTitleColor(getResources().getColor(2131230738))
                .withDividerColor(getResources().getColor(2131230738))
                .withMessage((CharSequence) null)
                .withMessageColor(getResources().getColor(2131230738))
                .withIcon(getResources().getDrawable(R.drawable.log))
                .isCancelableOnTouchOutside(false)
                .withDuration(300)
                .withEffect(DialogEffect.Flipv)
                .withButton1Text(
                        getString(R.string.dialog_info_ok_button))
                .withButton2Text(
                        getString(R.string.dialog_info_cancal_button))
                .setCustomView(R.layout.dialog_myview_all_layout, this)
                .setButton1Click(new PositiveClickListener(this, dialogBuilder))
                .setButton2Click(new NegativeDialogListener(this, dialogBuilder)).show();
 
		TextView hos_name = (TextView) dialogBuilder
				.findViewById(R.id.p_dialog_dept);
		TextView dept_name = (TextView) dialogBuilder
				.findViewById(R.id.a_date);
		TextView doctor_name = (TextView) dialogBuilder
				.findViewById(R.id.a_doctor);
	 
		TextView date_name = (TextView) dialogBuilder
				.findViewById(R.id.a_time);
		hos_name.setText(hospitalName);
		dept_name.setText(deptName);
		doctor_name.setText(doctorName);
		date_name.setText(dateParts[1] + "月" + dateParts[2] + "日  "
                + periodText);
		// 显示固定信息
        
		 
    }

    /**
     * 显示错误提示对话窗口
     */
    public void showErrorDialog(String errorString) 
    {

        NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this, R.style.dialog_my_error_themes);
        dialogBuilder.withTitle(getString(R.string.dialog_error_title))
                .withTitleColor(getResources().getColor(2131230738)).withDividerColor(getResources().getColor(2131230738))
                .withMessage(errorString)
                .withMessageColor(getResources().getColor(2131230738))
                .isCancelableOnTouchOutside(true).withDuration(200).withEffect(DialogEffect.Flipv)
                .withButton1Text(getString(R.string.dialog_error_ok_button))
                .setButton1Click(new ErrorDialogListener(this, errorString, dialogBuilder)).show();
    }

	/**
	 * Its public void (View) signature lets a layout's android:onClick attribute call it.
	 */
	public void backtopre(View view)
	{
		this.onBackPressed();
	}
	/**
	 * Opens the visit-type chooser with only a cancel button. The first-visit and revisit
	 * containers get FirstVisitClickListener and RevisitClickListener, each built with this
	 * activity and the dialog.
	 */
	public void dialogShowchoosetype(View view)
	{
		NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this, R.style.dialog_my_themes);

        dialogBuilder
                .withTitle(getString(R.string.dialog_info_title_choosetype))
                .withTitleColor(getResources().getColor(2131230738))
                .withDividerColor(getResources().getColor(2131230738))
                .withMessage((CharSequence) null) 
                .withMessageColor(getResources().getColor(2131230738))
                .withIcon(getResources().getDrawable(R.drawable.log))
                .isCancelableOnTouchOutside(false)
                .withDuration(300)
                .withEffect(DialogEffect.Flipv)
                .setCustomView(R.layout.dialog_myview_choosetype_layout, view.getContext())
                .withButton2Text(
                       getResources().getString(R.string.cancel_12))
                .setButton2Click(new ChooseTypeCancelListener(this, dialogBuilder)).show();
		
		LinearLayout chuzhen_container = (LinearLayout) dialogBuilder
				.findViewById(R.id.chuzhen_container);
		LinearLayout fuzhen_container = (LinearLayout) dialogBuilder
				.findViewById(R.id.fuzhen_container);
	 
		TextView chuzhen_text = (TextView) dialogBuilder.findViewById(R.id.chuzhen_button);
		TextView fuzhen_text = (TextView) dialogBuilder.findViewById(R.id.fuzhen_button);
		
		ImageView chuzhen_checkbox = (ImageView) dialogBuilder.findViewById(R.id.checkbox_chuzhen);
		ImageView fuzhen_checkbox = (ImageView) dialogBuilder.findViewById(R.id.checkbox_fuzhen);
		chuzhen_container.setOnClickListener(new FirstVisitClickListener(this, dialogBuilder));
		fuzhen_container.setOnClickListener(new RevisitClickListener(this, dialogBuilder));  
		
		
		
	}
	
	/**
	 * Sends the submit layout and the visit-type label to their handlers by view ID. Any other ID
	 * is ignored.
	 */
	@Override
	public void onClick(View v) { 
		switch(v.getId())
        {  
			case R.id.right_orderconfirm_layout:  
				 	// 判断初复诊、预约人姓名
					if("".equals(chooseTypeView.getText().toString())
						|| "".equals(userNameView.getText().toString()))
					{
						Toast.makeText(this, "请先补全您的个人信息", Toast.LENGTH_LONG).show();
					}
					else
					{
						if (isFirstVisit)// 初诊
						{
							initialOrVisit = "00";
						}
						else
						{
							initialOrVisit = "01"; // 复诊
						}
						
						// Keys are unquoted, values are single-quoted, and every pair, including
						// the last, ends with a comma, so the text is not strict JSON. A missing
						// map key is appended as the text null.
						requestBuilder = new StringBuilder();
						requestBuilder.append("{");
						requestBuilder.append("doctorId:'").append(doctorId).append("',"); 
						requestBuilder.append("appointmentTime:'").append(scheduleData.get("RBASDate")).append("',");// 预约日期
						requestBuilder.append("treatmentTime:'").append(scheduleData.get("RBASSessionCode")).append("',");// 预约时段
						requestBuilder.append("appointPrice:'").append(scheduleData.get("RBASPrice")).append("',");
						requestBuilder.append("deptId:'").append(scheduleData.get("subjectId")).append("',");
						requestBuilder.append("treatmentcardNo:'").append(AppState.appointPerson.get("insuranceCardNo")).append("',");// 就诊卡号
						requestBuilder.append("shpName:'").append(AppState.appointPerson.get("name")).append("',");// 患者姓名
						requestBuilder.append("appointItemId:'").append(AppState.appointPerson.get("id")).append("',");
						requestBuilder.append("identityNumber:'").append(AppState.appointPerson.get("identityNumber")).append("',");// 身份证号
						requestBuilder.append("gender:'").append(AppState.appointPerson.get("gender")).append("',");// 性别
						requestBuilder.append("clinicGroupCode:'").append(scheduleData.get("clinicGroupCode")).append("',"); 
						// treatmentAddress is always sent as "1", and appointDoctorId below as an
						// empty string.
						requestBuilder.append("treatmentAddress:'").append("1").append("',");
						requestBuilder.append("RBASId:'").append(scheduleData.get("RBASId")).append("',"); 
						requestBuilder.append("appointPersonId:'").append(AppState.appointPerson.get("patientId")).append("',"); // 预约人的Id
						requestBuilder.append("geregisterPersonId:'").append(AppState.currentUser.getId()).append("',");// 挂号者Id
						requestBuilder.append("hospitalId:'").append(hospitalId).append("',");
						requestBuilder.append("recieveMessagePhone:'").append(AppState.currentUser.getMobilePhone()).append("',");// 挂号者手机号
						requestBuilder.append("deptName:'").append(scheduleData.get("subject")).append("',");
						requestBuilder.append("doctorName:'").append(scheduleData.get("doctorName")).append("',");
						 
						requestBuilder.append("userType:'").append(AppState.currentUser.getUserLevel()).append("',"); 

						requestBuilder.append("initialorvisit:'").append(initialOrVisit).append("',"); // 初/复诊
						requestBuilder.append("appointDoctorId:'").append("").append("',");
						requestBuilder.append("}");
						// The task receives the request as a single string argument.
						new SubmitQuickPatientOrderTask(Consultation_QuickPatient_Order_Confirm_Activity.this).execute(requestBuilder.toString()); 
					}
				  
				break;
			// A tap on the visit-type label opens the chooser, passing the label so the dialog can
			// take its context.
			case R.id.choose_type:
				dialogShowchoosetype(v);
				break;
        }
		
	}
	
	/**
	 * setContentView must come before initViews, because initViews looks up views in this layout.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consultation_quickpatient_order_confirm);
        initViews();
    }

	/**
	 * Pairs with onResume under the same tag, so analytics records this screen's visible time.
	 */
	@Override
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
	
	 
}
