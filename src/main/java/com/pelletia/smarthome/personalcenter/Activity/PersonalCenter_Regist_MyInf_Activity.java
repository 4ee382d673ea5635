/*
 * Collects the new user's real name, identity number, phone and medical card number and submits
 * them as one JSON string. submitInfo checks the fields in a fixed order (name, identity number,
 * phone, card) and shows a toast at the first failure; a valid identity number also sets the
 * gender code and label. Leaving the identity field triggers onFocusChange, which repeats that
 * check so the gender is filled in early. When all checks pass, loadingDialog is shown and
 * RegisterInfoTask starts with the JSON.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.InputValidator;
import com.pelletia.smarthome.util.Myprogress;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Activity界面-个人中心-注册_基本信息页
 */

public class PersonalCenter_Regist_MyInf_Activity extends BaseActivity 
		implements View.OnClickListener,View.OnFocusChangeListener {
	//通过友盟统计
	private final String pageName="PersonalCenter_Regist_MyInf_Activity";
	//UI相关控件、变量
	private TextView titleView;
	Button submitButton;
	private EditText nameEdit;
	EditText idEdit;			//ID
	EditText genderEdit;		//Gender
	private EditText phoneEdit;
	private EditText cardEdit;
	//判断是否可以提交联系人信息
	private int nameValid;
	private int idValid;
	private int phoneValid;	
	private int cardValid=0;	
	//输入的信息
	String name;				//姓名
	/**
	 * This gender code goes into the JSON. The code pairs "00" with the male label and "01" with
	 * the female label, and the field starts at "01".
	 */
	String gender="01";		//性别
	String idNumber;			//身份证号
	String mobilePhone;	//手机号码
	private String cardNo;				//就医卡号
	private InputValidator validator;
	//网络请求变量
	SoapSerializationEnvelope soapEnvelope;
	Dialog loadingDialog;
	String responseText;
	
	//初始化页面
	private void initViews(){
		titleView=(TextView)findViewById(R.id.title_textView_title);
		titleView.setText(R.string.trueinf);
		//提交按钮
		submitButton=(Button)findViewById(R.id.button_submitinf);
		//联系人姓名
		nameEdit=(EditText)findViewById(R.id.editText_name);
		//输入框限制10字
		nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
		// The hint gets a 15 dp size span so it is drawn at that size; the identity and gender
		// hints below follow the same pattern.
		SpannableString spanStr=new SpannableString("请输入真实姓名");
		AbsoluteSizeSpan size=new AbsoluteSizeSpan(15,true);
		spanStr.setSpan(size,0,spanStr.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		nameEdit.setHint(new SpannedString(spanStr));
		//联系人身份证号码
		idEdit=(EditText)findViewById(R.id.editTextidNumber);
		SpannableString spanStr1=new SpannableString("请输入有效身份证号");
		AbsoluteSizeSpan size1=new AbsoluteSizeSpan(15,true);
		spanStr1.setSpan(size1,0,spanStr1.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		idEdit.setHint(new SpannedString(spanStr1));
		//联系人性别
		genderEdit=(EditText)findViewById(R.id.editText_gender);
		SpannableString spanStr2=new SpannableString("男");
		AbsoluteSizeSpan size2=new AbsoluteSizeSpan(15,true);
		spanStr2.setSpan(size2,0,spanStr2.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		genderEdit.setHint(new SpannedString(spanStr2));
		//联系人手机号码
		phoneEdit=(EditText)findViewById(R.id.editText_phonenumber);
		// The phone field cannot take focus, so it only shows the current user's stored number,
		// and AppState.currentUser must be set before this screen opens.
		phoneEdit.setFocusable(false);
		//就医卡号
		cardEdit=(EditText)findViewById(R.id.regist_cardnum);
		//从当前用户信息中获取手机号码
		phoneEdit.setText(AppState.currentUser.getMobilePhone());
		submitButton.setOnClickListener(this);
		idEdit.setOnFocusChangeListener(this);
		//等待对话框
		loadingDialog=new Myprogress(this).createProgressDialog(this.getString(R.string.dialog_submit));
		//信息验证类
		validator=new InputValidator();
		//身份证号码输入格式
		idEdit.addTextChangedListener(new IdentityTextWatcher(this));
	}
	
	//提交联系人信息
	private void submitInfo(){
		//去掉前后空格
		name=nameEdit.getText().toString().trim();
		idNumber=idEdit.getText().toString().trim();
		mobilePhone=phoneEdit.getText().toString().trim();
		cardNo=cardEdit.getText().toString().trim();
		//输入不合法
		if(!InputValidator.isValidName(name)){
			//提示输入正确的姓名
			showToast(this.getString(R.string.name_null));
			nameValid=0;
		}else{
			nameValid=1;
			if(!validator.isValidIdentityNumber(idNumber)){
				//提示输入有效身份证号
				showToast(this.getString(R.string.ID_null));
				idValid=0;
			}else{
				idValid=1;
				//根据身份证号判断性别
				if(InputValidator.getGenderFromIdentityNumber(idNumber)==1){
					// A parsed gender of 1 gives code "00" and the male label; any other value
					// gives "01" and the female label.
					gender="00";
					genderEdit.setText(this.getString(R.string.male));
				}else{
					gender="01";
					genderEdit.setText(this.getString(R.string.female));
				}
				if(!InputValidator.isValidPhoneNumber(mobilePhone)){
					//提示输入有效的手机号码
					showToast(this.getString(R.string.phone_invalid));
					phoneValid=0;
				}else{
					phoneValid=1;
					if(TextUtils.isEmpty(cardNo)){
						//提示就诊卡号不得为空
						showToast("就诊卡号不得为空");
						cardValid=0;
					}else if(!InputValidator.isValidMedicalCard(cardNo)){
						//提示输入正确的就诊卡号
						showToast(this.getString(R.string.card_null));
						cardValid=0;
					}else{
						// Only the first character is compared, so a card number starting with "3"
						// is refused even after passing isValidMedicalCard, while one starting
						// with any other digit is accepted.
						if(cardNo.substring(0,1).equals("3")){
							//警告：当前就诊卡号是系统编号,非病人就诊卡号
							showToast(this.getString(R.string.idcard));
							cardValid=0;
						}else{
							cardValid=1;
						}
					}
					// This check is reached only after the name, identity and phone checks have
					// each set their flag to 1 in this same call, so in practice cardValid decides
					// whether the data is sent.
					if(nameValid==1&&idValid==1&&phoneValid==1&&cardValid==1){
						//组装注册信息并提交
						JSONObject jsonObj=new JSONObject();
						// The loading dialog is shown only after every put succeeds, so a
						// JSONException skips both the dialog and the request; the task receives
						// the whole payload as one string.
						try{
							jsonObj.put("id",AppState.currentUser.getId());
							jsonObj.put("name",name);
							jsonObj.put("gender",gender);
							jsonObj.put("identityNumber",idNumber);
							jsonObj.put("mobilePhone",mobilePhone);
							jsonObj.put("card",cardNo);
							loadingDialog.show();
							//请求提交注册信息
							new RegisterInfoTask(PersonalCenter_Regist_MyInf_Activity.this).execute(jsonObj.toString());
						}catch(JSONException e){
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	
	//显示toast提示信息
	final void showToast(String showStr){
		Toast.makeText(PersonalCenter_Regist_MyInf_Activity.this, showStr, Toast.LENGTH_LONG).show();
	}
	
	//信息提示框
	public void showMessageDialog(String messageStr){
		//创建Dialog
		final NiftyDialogBuilder dialogBuilder=new NiftyDialogBuilder(this, R.style.dialog_untran);
		// Passing the final builder to MyInfDialogCloseListener lets the button act on this
		// dialog; outside touches do not cancel it.
		dialogBuilder
		.withTitle(getResources().getString(R.string.friendly_reminder))
		.withTitleColor(getResources().getColor(R.color.personalcenter_dialog_bg))
		.withMessage(messageStr)
		.withMessageColor(getResources().getColor(R.color.personalcenter_dialog_bg))
		.withIcon(getResources().getDrawable(R.drawable.icon))
		.isCancelableOnTouchOutside(false)
		.withDuration(200)
		.withEffect(DialogEffect.Flipv)
		.withButton1Text(getString(R.string.know))
		.setButton1Click(new MyInfDialogCloseListener(this,dialogBuilder))
		.show();
	}
	
	//返回按钮
	public void backtopre(View view){
		this.onBackPressed();
	}

	@Override
	public void onClick(View v){
		switch(v.getId()){
		case R.id.button_submitinf:
			submitInfo();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personalcenter_register_myinf);
		//初始化页面控件
		initViews();
	}

	//焦点变化
	@Override
	public void onFocusChange(View v,boolean hasFocus){
		//如果焦点没有获得，代表该editText失去了焦点
		if(!hasFocus){
			//自动填充性别信息
			idNumber=idEdit.getText().toString().trim();
			// Here a parsed gender of 0 gives the female label and "01", and any other value gives
			// male and "00"; an invalid number clears idValid and shows the ID_null toast.
			if(validator.isValidIdentityNumber(idNumber)){
				idValid=1;
				if(InputValidator.getGenderFromIdentityNumber(idEdit.getText().toString().trim())==0){
					genderEdit.setText(this.getString(R.string.female));
					gender="01";
				}else{
					genderEdit.setText(this.getString(R.string.male));
					gender="00";
				}
			}else{
				idValid=0;
				showToast(this.getString(R.string.ID_null));
			}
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
