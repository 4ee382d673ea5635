/*
 * Collects a question from the user in a window sized like a dialog: an age, free text and one of
 * two radio options, which it then submits through SubmitQuestionTask. onCheckedChanged keeps
 * selectedType in step with the radio group and swaps the two left icons. onClick checks the age
 * and the filtered text in a fixed order and reports the first failure through showInputError.
 * Only when every check passes does it show loadingDialog and start the task with the current user
 * id, the filtered content, selectedType and the trimmed age. The show*Dialog methods build
 * NiftyDialogBuilder dialogs whose buttons hand off to separate listener classes.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.InputValidator;
import com.pelletia.smarthome.util.Myprogress;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class Appointment_Guide_Question_Activity extends BaseActivity implements
		OnClickListener, OnCheckedChangeListener
{
	private TextView submitText, backText;
	EditText contentEdit;
	private EditText ageEdit;
	private RadioGroup optionGroup;
	private RadioButton optionOneButton, optionTwoButton;
	SoapSerializationEnvelope soapEnvelope;
	String extraText;
	private final String tag = "Appointment_Guide_Question_Activity";
	/**
	 * Code sent with the question. It starts at "00", the value onCheckedChanged assigns for
	 * option one, so a submission without touching the group sends "00".
	 */
	String selectedType = "00";
	/**
	 * Created once in initViews and shown just before SubmitQuestionTask starts; onClick itself
	 * never dismisses it.
	 */
	Dialog loadingDialog;

	// 初始化控件
	private void initViews()
	{
		submitText = (TextView) findViewById(R.id.appointment_slip_confirm);
		backText = (TextView) findViewById(R.id.appointment_slip_cancel);
		contentEdit = (EditText) findViewById(R.id.content_edit);
		// The watcher receives this activity, so it can react to the question text as it is
		// edited.
		contentEdit.addTextChangedListener(new ContentTextWatcher(this));
		ageEdit = (EditText) findViewById(R.id.age_edit);
		optionGroup = (RadioGroup) findViewById(R.id.option_group);
		optionOneButton = (RadioButton) findViewById(R.id.option_one_button);
		optionTwoButton = (RadioButton) findViewById(R.id.option_two_button);

		submitText.setOnClickListener(this);
		backText.setOnClickListener(this);
		optionGroup.setOnCheckedChangeListener(this);

		Myprogress progress = new Myprogress(this);
		// Built once here, so every submission reuses the same progress dialog instance.
		loadingDialog = progress.createProgressDialog(getString(R.string.waiting));
	}

	/**
	 * Single-button dialog that an outside touch cannot close, so the user leaves it only through
	 * ShowSuccessOkListener.
	 */
	public void showTipDialog(String message)
	{
		final NiftyDialogBuilder customDialog = new NiftyDialogBuilder(this,
				R.style.dialog_untran);
		customDialog.withTitle(getString(R.string.appointment_confirm_title))
				.withTitleColor(getResources().getColor(R.color.textBlue1))
				.withMessage(message)
				.withMessageColor(getResources().getColor(R.color.textBlue1))
				.withIcon(getResources().getDrawable(R.drawable.dialog))
				.isCancelableOnTouchOutside(false).withDuration(200)
				.withEffect(DialogEffect.Flipv)
				.withButton1Text(getString(R.string.confirm))
				.setButton1Click(new ShowSuccessOkListener(this, customDialog))
				.show();
	}

	/**
	 * Like showTipDialog, but it uses the transparent style and a 300 ms effect, and puts the
	 * confirm action on button 2, handled by ShowWarningOkListener.
	 */
	public void showWarningDialog(String message)
	{
		final NiftyDialogBuilder customDialog = new NiftyDialogBuilder(this,
				R.style.dialog_tran);
		customDialog.withTitle(getString(R.string.appointment_confirm_title))
				.withTitleColor(getResources().getColor(R.color.textBlue1))
				.withMessage(message)
				.withMessageColor(getResources().getColor(R.color.textBlue1))
				.withIcon(getResources().getDrawable(R.drawable.dialog))
				.isCancelableOnTouchOutside(false).withDuration(300)
				.withEffect(DialogEffect.Flipv)
				.withButton2Text(getString(R.string.confirm))
				.setButton2Click(new ShowWarningOkListener(this, customDialog))
				.show();
	}

	public void backtopre(View view)
	{
		onBackPressed();
	}

	// 输入错误提示
	public void showInputError(String message)
	{

		final NiftyDialogBuilder customDialog = new NiftyDialogBuilder(this,
				R.style.dialog_tran);
		customDialog.withTitle(getString(R.string.failed))
				.withTitleColor(getResources().getColor(R.color.textBlue1))
				.withMessage(message)
				.withMessageColor(getResources().getColor(R.color.textBlue1))
				.isCancelableOnTouchOutside(true).withDuration(200)
				.withEffect(DialogEffect.Flipv)
				.withButton1Text(getString(R.string.ok))
				.setButton1Click(new ShowAlertOkListener(this, customDialog))
				.show();
	}

	/**
	 * Same look as showInputError; only the button listener, ShowSubmitErrorListener, differs.
	 */
	public void showSubmitError(String message)
	{

		final NiftyDialogBuilder customDialog = new NiftyDialogBuilder(this,
				R.style.dialog_tran);
		customDialog.withTitle(getString(R.string.failed))
				.withTitleColor(getResources().getColor(R.color.textBlue1))
				.withMessage(message)
				.withMessageColor(getResources().getColor(R.color.textBlue1))
				.isCancelableOnTouchOutside(true).withDuration(200)
				.withEffect(DialogEffect.Flipv)
				.withButton1Text(getString(R.string.ok))
				.setButton1Click(new ShowSubmitErrorListener(this, customDialog))
				.show();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// 获取选中的按钮
		RadioButton optionButton = (RadioButton) findViewById(group
				.getCheckedRadioButtonId());

		RadioButton radioButton_rb1 = (RadioButton) findViewById(R.id.option_one_button);
		RadioButton radioButton_rb2 = (RadioButton) findViewById(R.id.option_two_button);
		Drawable drawable_rb1 = getResources().getDrawable(R.drawable.single_selecting);
		Drawable drawable_rb1s = getResources().getDrawable(R.drawable.single_select);
		// setCompoundDrawables expects drawables whose bounds are already set, so each one is
		// sized to its minimum width and height first.
		drawable_rb1.setBounds(0, 0, drawable_rb1.getMinimumWidth(),
				drawable_rb1.getMinimumHeight()); // 设置边界
		drawable_rb1s.setBounds(0, 0, drawable_rb1s.getMinimumWidth(),
				drawable_rb1s.getMinimumHeight()); // 设置边界

		switch (optionButton.getId())
		{
		// The checked button gets single_selecting and the other gets single_select. For example,
		// choosing option two gives rb2 the selecting icon, rb1 the plain one, and sets
		// selectedType to "01".
		case R.id.option_one_button:
			radioButton_rb1.setCompoundDrawables(drawable_rb1, null, null,
					null); // 设置左图标
			radioButton_rb2
					.setCompoundDrawables(drawable_rb1s, null, null, null); // 设置左图标
			selectedType = "00";
			break;
		case R.id.option_two_button:
			radioButton_rb2.setCompoundDrawables(drawable_rb1, null, null,
					null); // 设置左图标
			radioButton_rb1
					.setCompoundDrawables(drawable_rb1s, null, null, null); // 设置左图标
			selectedType = "01";
			break;
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.appointment_slip_cancel:
			this.finishFromChild(getParent());
			break;
		case R.id.appointment_slip_confirm:
			// 隐藏软键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the keyboard with the clicked view's window token before any dialog appears.
			imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			// 获取输入的问答内容
			String content = contentEdit.getText().toString().trim();
			// InputValidator.filterInput may shorten the text. contentlength keeps the trimmed
			// length before filtering so the two lengths can be compared below.
			content = InputValidator.filterInput(content);
			int contentlength = contentEdit.getText().toString().trim().length();

			// Checks run in a fixed order and stop at the first failure: empty age, malformed age,
			// empty question, then question length.
			if (ageEdit.getText().toString().trim().length() < 1)
			{
				showInputError(getString(R.string.age_null_error));
			} else if (!ageEdit.getText().toString().trim().matches("\\d{1,3}")
					|| Integer.parseInt(ageEdit.getText().toString()
					.trim()) > 130
					|| Integer.parseInt(ageEdit.getText().toString()
							.trim()) < 0
					|| ageEdit.getText().toString().trim()
							.startsWith("0"))
			{
				// Reached when the age is not one to three digits, exceeds 130 or starts with 0.
				// Because || short-circuits, parseInt runs only after the pattern has matched, so
				// it never sees non-digits. For example, "abc" and "1000" fail the pattern, "135"
				// fails the limit, "0" and "07" fail the leading-zero test, and "45" passes.
				showInputError(getString(R.string.age_error));
			} else if (content.length() < 1)
			{
				// An empty filtered text with a non-empty raw text means filtering removed
				// everything, for example raw length 5 and filtered length 0, which gets its own
				// message. Equal lengths (both 0) mean nothing was typed.
				if (contentlength != content.length())
				{
					showInputError(getString(R.string.content_totally_error));
				} else
				{

					showInputError(getString(R.string.content_null_error));

				}
			} else if (content.length() < 10 || content.length() > 150)
			{
				// Length is measured after filtering: 9 characters fail, 10 through 150 pass, 151
				// fail.
				showInputError(getString(R.string.content_length_error));
			} else
			{
				loadingDialog.show();
				// The age is read again here because the validated value is not stored. The task
				// receives user id, filtered content, selectedType and age in that order, and
				// AppState.currentUser must be non-null at this point.
				String age = ageEdit.getText().toString().trim();
				// 调用异步任务类
				new SubmitQuestionTask(this).execute(
						AppState.currentUser.getId(), content,
						selectedType, age);
			}
			break;
		}
	}

	@Override
	protected void
			onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appointment_guide_question);

		Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		android.view.WindowManager.LayoutParams p = getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		// Sets the window to 90% of the screen width and centres it. For example, a
		// 1080-pixel-wide display gives (int)(1080 * 0.9) = 972.
		p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		p.gravity = Gravity.CENTER;
		getWindow().setAttributes(p);
		// Runs after setContentView, since findViewById needs the inflated layout.
		initViews();
	}

	/********************** umeng统计代码 start ********************************/

	@Override
	protected void onPause()
	{
		super.onPause();
		// onPageEnd pairs with onPageStart in onResume under the same page name, so each visible
		// period is recorded as one page view.
		MobclickAgent.onPageEnd("Appointment_Guide_Question_Activity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("Appointment_Guide_Question_Activity");
		MobclickAgent.onResume(this);
	}

	/********************** umeng统计代码 end ********************************/
}
