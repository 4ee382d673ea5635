/*
 * Registration entry screen where the user types a phone number, ticks the agreement box and
 * submits. onClick checks the number and shows a message dialog for each failure; a valid number
 * goes to CheckRegisterPhoneTask. Tapping the underlined agreement title shows loadingDialog and
 * starts RegistAgreementLoadTask. Listeners and tasks receive this activity and can reach its
 * package-private fields, such as phoneNumber, loadingDialog and dialogBuilder.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.InputValidator;
import com.pelletia.smarthome.util.Myprogress;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Activity界面-个人中心-注册
 */

public class PersonalCenter_Regist_Activity extends BaseActivity implements View.OnClickListener  {
	//友盟统计Tag
	private final String pageName="PersonalCenter_Regist_Activity";
	//UI相关
	private TextView titleView;
	Button submitButton;
	String phoneNumber;
	private EditText phoneEdit;
	Dialog loadingDialog;							//等待对话框
	private LayoutInflater inflater;
	private TextView protocolTextView;			//《妥妥医用户注册协议》
	CheckBox agreeCheckBox;							//同意协议
	private TextView agreementLink;					//查看协议内容
	
	NiftyDialogBuilder dialogBuilder;
	String verifyCode;
	SoapSerializationEnvelope soapEnvelope;
	
	//初始化显示
	private void initViews(){
		titleView=(TextView)findViewById(R.id.title_textView_title);
		titleView.setText(R.string.regist);
		submitButton=(Button)findViewById(R.id.button_submit);
		// The submit button starts disabled, so the submit branch of onClick runs only after
		// something enables it; the checkbox listener is given this activity and can reach this
		// button.
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(this);
		//用户登录注册的手机号码
		phoneEdit=(EditText)findViewById(R.id.registphone);
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		// The hint is wrapped in a 15 dp AbsoluteSizeSpan (the true flag means dp), so it is drawn
		// at that size whatever the field's own text size is.
		SpannableString spanStr=new SpannableString("请输入您的有效手机号");
		AbsoluteSizeSpan size=new AbsoluteSizeSpan(15,true);
		spanStr.setSpan(size, 0, spanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		phoneEdit.setHint(new SpannedString(spanStr));
		//同意协议
		agreeCheckBox=(CheckBox)findViewById(R.id.agree_protocol);
		agreeCheckBox.setOnCheckedChangeListener(new AgreeCheckChangeListener(this));
		agreementLink=(TextView)findViewById(R.id.view_protocol);
		agreementLink.setOnClickListener(new ProtocolClickListener(this));
		protocolTextView=(TextView)findViewById(R.id.protocol_textview);
		protocolTextView.setText(Html.fromHtml("<u>"+"《妥妥医用户注册协议》"+"</u>"));
		protocolTextView.setOnClickListener(this);
		//等待对话框
		loadingDialog=new Myprogress(this).createProgressDialog(getString(R.string.dialog_loading));
		//布局填充器
		inflater=(LayoutInflater)this.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	//显示等待框并发起请求
	private void requestVerifyCode(){
		// Nothing in this class hides this dialog again, so its dismissal is left to other code.
		loadingDialog.show();
		// Tapping the protocol title fetches content through RegistAgreementLoadTask with the code
		// "00". The protocol page reads its HTML from the result of that request.
		new RegistAgreementLoadTask(PersonalCenter_Regist_Activity.this).execute("00");
	}
	
	//提示对话框
	public void showMessageDialog(String messageStr){
		// The field is overwritten on each call, so onDestroy can dismiss only the most recent
		// message dialog; unlike the other screens' dialogs, this one closes on an outside touch.
		dialogBuilder=new NiftyDialogBuilder(this, R.style.dialog_untran);
		dialogBuilder
		.withTitle(getString(R.string.tips))
		.withTitleColor(getResources().getColor(R.color.personalcenter_dialog_bg))
		.withMessage(messageStr)
		.withMessageColor(getResources().getColor(R.color.personalcenter_dialog_bg))
		.isCancelableOnTouchOutside(true)
		.withDuration(200)
		.withEffect(DialogEffect.Flipv)
		.withButton1Text(getString(R.string.i_know))
		.setButton1Click(new RegistDialogOkListener(this))
		.show();
	}

	//返回按钮
	public void backtopre(View view){
		// This delegates to onBackPressed rather than finish(), so any back handling in the
		// activity's class chain also applies.
		this.onBackPressed();
	}

	@Override
	public void onClick(View v){
		switch(v.getId()){
		case R.id.button_submit:
			// The text is used as typed, without trimming. An empty field gets the phone_null
			// message and an invalid number gets phone_lawless. Only a number that passes
			// isValidPhoneNumber reaches CheckRegisterPhoneTask, and this path shows no loading
			// dialog.
			phoneNumber=phoneEdit.getText().toString();
			if(phoneNumber==null||"".equals(phoneNumber)){
				//提示框手机号码不得为空
				showMessageDialog(this.getString(R.string.phone_null));
			}else if(!InputValidator.isValidPhoneNumber(phoneNumber)){
				//提示手机号码格式不正确
				showMessageDialog(this.getString(R.string.phone_lawless));
			}else{
				//提交手机号码
				new CheckRegisterPhoneTask(PersonalCenter_Regist_Activity.this).execute(phoneNumber);
			}
			break;
		//点击妥妥医用户注册协议
		case R.id.protocol_textview:
			requestVerifyCode();	
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personalcenter_register);
		//初始化布局和控件	
		initViews();
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// dialogBuilder stays null until showMessageDialog first runs, which is why it is checked
		// here.
		if(dialogBuilder!=null){
			dialogBuilder.dismiss();
		}
	}

	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}
}
