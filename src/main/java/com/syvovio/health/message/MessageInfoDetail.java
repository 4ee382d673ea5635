/*
 * Shows the text and the formatted time of one message, both taken from a ChatMsgEntity in the
 * launching intent, and sets the screen title from the session id passed with it. onCreate sets
 * the layout, binds the two text views and then fills them. The activity closes itself when the
 * intent or the entity is missing.
 */
package com.syvovio.health.message;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.db.domain.ChatMsgEntity;
import com.syvovio.health.util.DateTimeUtils;

/**
 * @Description: 系统消息详情/新客服对话详情
 */
public class MessageInfoDetail extends BaseActivity{
	private TextView messageInfoView;
	private TextView messageTimeView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_info_detail);
		initView();
		initData();
	}
	
	protected void initView() {
		messageInfoView = (TextView) findViewById(R.id.messsage_info);
		messageTimeView = (TextView) findViewById(R.id.messsage_time);
	}
	
	protected void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			String session = intent.getStringExtra("action_message_data_session");
			initTitle(session);
			ChatMsgEntity chatMsgEntity = intent.getParcelableExtra("action_message_data_detail");
			if(chatMsgEntity != null){
				messageInfoView.setText(chatMsgEntity.getChatMsg());
				messageTimeView.setText(DateTimeUtils.msecToDateTime(chatMsgEntity.getCreateTime()));
			}else{
				// Without a message entity there is nothing to show, so the screen closes.
				finish();
			}
		}else{
			finish();
		}
	}
	/**
	 * @Description:根据是否系统消息设置页面标题:新客服会话/系统消息
	 */
	private void initTitle(String session) {
		// Session ids that begin with system_info_user get the system-message title. Any other id,
		// or none, gets the service-session title.
		if (session != null && session.startsWith("system_info_user")) {
			setTitle(R.string.str_message_of_system);
		} else {
			setTitle(R.string.str_message_of_server);
		}
	}
}
