package com.pelletia.smarthome.personalcenter.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.personalcenter.PO.ChatMsgEntity;
import com.pelletia.smarthome.personalcenter.PO.GraphicBo;
import com.pelletia.smarthome.personalcenter.PO.SoundMeter;
import com.pelletia.smarthome.personalcenter.adapter.ChatAdapter;
import com.pelletia.smarthome.personalcenter.adapter.ChatManager;
import com.pelletia.smarthome.phone.CCPApplication;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.Myprogress;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class PersonalCenter_GranDetail_Activity extends BaseActivity {
	TextView titleText;
	private final String pageName = "PersonalCenter_GranDetail_Activity";
    List<ChatMsgEntity> chatMessages = new ArrayList<ChatMsgEntity>();
	private RelativeLayout inputLayout;
	boolean scrollEnabled = true;

	private boolean isRecording = false;
	private boolean isPlaying = false;
	private int currentMode = 1;
	public static ListView chatListView;
	ChatAdapter chatAdapter;
	private Button sendButton;
	private TextView hintText;
	private SoundMeter soundMeter;
	private ImageView backImage;
	private ImageView playImage;
	private ImageView recordImage;
	private ImageView sendImage;
	String tempText;
	Dialog progressDialog;
	/**
	 * Created with the activity, so it posts to the thread that constructed it.
	 */
	private Handler handler = new Handler();
	private String questionId = "";  				//问题点ID
	private View recordView;
	SoapSerializationEnvelope envelope;
	private List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	private String selectedId = null;
	public String tempId;
	private String tempKey = null;
	private boolean questionFlag = false;
	private boolean isGraphic =  false;
	private LinearLayout recordLayout;
	ArrayList<GraphicBo> graphicList = new ArrayList<GraphicBo>();
	
	EditText messageInput;

	private LinearLayout voiceLayout;
	private LinearLayout emojiLayout;
	private LinearLayout moreLayout;
	String graphicId;
	
	private RelativeLayout loadingLayout;  	
	
	
	/**
	 * Short toast shown with this activity as its context.
	 */
	@SuppressLint("ShowToast")
	final void showToast(String strTip) {
		Toast.makeText(this, strTip, Toast.LENGTH_SHORT).show();
	}

	@SuppressWarnings("deprecation")
	public void initViews() {
		titleText = (TextView) findViewById(R.id.mobilename);
		chatListView = (ListView) findViewById(R.id.chat_listview);
		chatListView.setSelector(2130837938);
		sendButton = (Button) findViewById(R.id.btn_send);
		hintText = (TextView) findViewById(R.id.text_hint);
		inputLayout = (RelativeLayout) findViewById(R.id.rl_input);
		backImage = (ImageView) findViewById(R.id.back_btn);
		playImage = (ImageView) findViewById(R.id.iv_emoticons_normal);
		recordView = findViewById(R.id.rcChat_popup);
		recordImage = (ImageView) findViewById(R.id.pop_voice);
		sendImage = (ImageView) findViewById(R.id.btn_voice);
		recordLayout = (LinearLayout) findViewById(R.id.lay_record);
		emojiLayout = (LinearLayout) findViewById(R.id.ll_emoticons);
		voiceLayout = (LinearLayout) findViewById(R.id.ll_voice);
		moreLayout = (LinearLayout) findViewById(R.id.ll_more);
		// A new SoundMeter is made on each initViews call.
		soundMeter = new SoundMeter();
		messageInput = (EditText) findViewById(R.id.message);
		// Read here, before onCreate calls loadDetail, which sends it to LoadDetailTask; it is
		// null if the extra is absent.
		graphicId = this.getIntent().getStringExtra("GraId");
		// The text watcher and the title click listener both receive this activity.
		messageInput.addTextChangedListener(new InputTextWatcher(this));
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);	
		titleText.setOnClickListener(new DetailClickListener(this));
	}

	//显示提示对话框
	public void showMessageDialog(String message) {
		// Touching outside does not dismiss this dialog. It shows an icon, and its button listener
		// gets the builder.
		final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this, R.style.dialog_untran_alert);
		dialogBuilder.withTitle(getString(R.string.detail_dialog_info)).withTitleColor(getResources().getColor(R.color.base_color_text_black)).withDividerColor(getResources().getColor(R.color.base_color_text_black)).withMessage(message)
				.withMessageColor(getResources().getColor(R.color.base_color_text_black)).withIcon(getResources().getDrawable(R.drawable.icon_demo))
				.isCancelableOnTouchOutside(false).withDuration(200).withEffect(DialogEffect.Flipv).withButton1Text(getString(R.string.sure_btn))
				.setButton1Click(new MessageDialogListener(this, dialogBuilder)).show();
	}

	

	public void loadDetail() {		
		// The dialog is kept in progressDialog; this method shows it and starts the task but does
		// not dismiss it.
		progressDialog = new Myprogress(this).createProgressDialog(getString(R.string.waitting));			
		progressDialog.show();
		new LoadDetailTask(this).execute(graphicId);	
					
	}
	/**
	* 点击返回按钮，返回上一页面
	* @param view
	*/
	public void backtopre(View view){
		this.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center_graphic_detail);
		
		// Keeps the soft keyboard hidden when the window appears, even though messageInput is on
		// screen.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Defaults to false when the extra is not set.
		isGraphic =  this.getIntent().getBooleanExtra("isgrapic", false);
		// initViews must come before loadDetail, since it reads graphicId, which loadDetail sends
		// to the task.
		initViews();	
		loadDetail();
	}

	/*
	 * 友盟统计相关
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
		// ChatManager.isPlaying and ChatManager.player are static, so pausing this screen stops
		// the shared player whatever started it. The player is only checked for null, and it is
		// stopped rather than released.
		if (ChatManager.isPlaying) {
			if (ChatManager.player != null) {
				ChatManager.player.stop();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName); // 统计页面
		MobclickAgent.onResume(this);
		// getApplicationContext must return a CCPApplication here, or the cast throws
		// ClassCastException.
		questionFlag = ((CCPApplication) getApplicationContext()).appState.questionFlag;
		Log.i("questionid",questionFlag+"");
		Log.i("questionidquestionid1==",questionId+"");
		// Hidden on every resume, whatever state it was left in.
		loadingLayout.setVisibility(View.GONE);  
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
}
