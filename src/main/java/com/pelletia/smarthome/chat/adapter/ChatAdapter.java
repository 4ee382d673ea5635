/*
 * Displays the conversation with one user, read from EMChatManager, using six row layouts chosen
 * by message kind and direction. getView first binds the timestamp, then a per-kind body, then the
 * status area for sent rows. A sent message still in CREATE state is handed to sendMessage when
 * its row is bound, and the send callback redraws the list on the UI thread. Row actions, resend
 * and image tap, go to the Listener the screen sets, and refresh rereads the whole conversation.
 */
package com.pelletia.smarthome.chat.adapter;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.chat.ChatNotifier;
import com.pelletia.smarthome.chat.activity.ChatActivity;
import com.pelletia.smarthome.phone.CCPApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 会话中的消息（文字、图片、语音、文件），自己发的在右、医生发的在左；刚加入会话（CREATE）的消息在显示时发出，
 * 发送中显示进度，失败时点状态图标重发
 */
public class ChatAdapter extends BaseAdapter {

	/** 行上的操作 */
	public interface Listener {
		/**
		 * position is the adapter row of the failed message whose status icon was tapped.
		 */
		void onResend(int position);

		void onImageClick(String url);
	}

	private final ChatActivity activity;
	private final String user;
	private final LayoutInflater inflater;
	private List<EMMessage> messages = new ArrayList<EMMessage>();
	private Listener listener;

	public ChatAdapter(ChatActivity activity, String user, int chatType, String tty) {
		this.activity = activity;
		this.user = user;
		inflater = LayoutInflater.from(activity);
		// The list starts as the conversation's messages; refresh replaces the reference rather
		// than editing it.
		messages = EMChatManager.getInstance().getConversation(user).getAllMessages();
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public EMMessage getMessage(int position) {
		return messages.get(position);
	}

	/** 重新读取会话中的消息 */
	public void refresh() {
		messages = EMChatManager.getInstance().getConversation(user).getAllMessages();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public EMMessage getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// This count must match the length of ROWS and the range getItemViewType returns, 0 to 5,
		// or the ListView would recycle a row with the wrong layout.
		return 6;
	}

	@Override
	public int getItemViewType(int position) {
		EMMessage message = messages.get(position);
		// Kinds: 0 for text and everything else, 1 for image, 2 for voice. File messages therefore
		// fall into 0 and use the text rows, which have tv_chatcontent.
		int kind = message.getType() == EMMessage.Type.IMAGE ? 1 : message.getType() == EMMessage.Type.VOICE ? 2 : 0;
		// Example: a sent voice message gives 2 * 2 + 1 = 5, which is row_sent_voice; a received
		// image gives 2, which is row_received_picture.
		return kind * 2 + (message.direct == EMMessage.Direct.SEND ? 1 : 0);
	}

	private static final int[] ROWS = { R.layout.row_received_message, R.layout.row_sent_message,
			R.layout.row_received_picture, R.layout.row_sent_picture, R.layout.row_received_voice,
			R.layout.row_sent_voice };

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final EMMessage message = messages.get(position);
		// A convertView that is passed in already has this row's layout, because the list recycles
		// rows by view type.
		if (convertView == null) {
			convertView = inflater.inflate(ROWS[getItemViewType(position)], parent, false);
		}
		TextView time = (TextView) convertView.findViewById(R.id.timestamp);
		// A time header appears on the first row and whenever the gap to the previous message is
		// over 5 minutes, 300000 ms. Messages at 10:00 and 10:06 show it; messages at 10:00 and
		// 10:04 do not.
		if (position == 0 || message.getMsgTime() - messages.get(position - 1).getMsgTime() > 5 * 60 * 1000) {
			time.setVisibility(View.VISIBLE);
			time.setText(DateFormat.format("MM-dd kk:mm", message.getMsgTime()));
		} else {
			time.setVisibility(View.GONE);
		}
		switch (message.getType()) {
		case IMAGE:
			showImage(convertView, (ImageMessageBody) message.getBody());
			break;
		case VOICE:
			showVoice(convertView, message, (VoiceMessageBody) message.getBody());
			break;
		case TXT:
			((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(((TextMessageBody) message.getBody()).getMessage());
			break;
		default:
			((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText("[文件] "
					+ ((FileMessageBody) message.getBody()).getFileName());
			break;
		}
		// Only sent rows have the status area, so received rows skip it.
		if (message.direct == EMMessage.Direct.SEND) {
			showStatus(convertView, message, position);
		}
		return convertView;
	}

	private void showImage(View row, final ImageMessageBody body) {
		ImageView picture = (ImageView) row.findViewById(R.id.iv_sendPicture);
		final String url = body.getLocalUrl() != null && new File(body.getLocalUrl()).exists()
				? "file://" + body.getLocalUrl() : body.getRemoteUrl();
		if (url != null) {
			CCPApplication.instance.imageLoader.displayImage(url, picture, CCPApplication.instance.displayOptions);
		}
		picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null && url != null) {
					listener.onImageClick(url);
				}
			}
		});
	}

	private void showVoice(View row, final EMMessage message, final VoiceMessageBody body) {
		((TextView) row.findViewById(R.id.tv_length)).setText(body.getLength() + "\"");
		// The unread dot shows only for received clips not yet listened to. Playing a clip marks
		// it listened and redraws the list, which hides the dot.
		row.findViewById(R.id.iv_unread_voice).setVisibility(
				message.direct == EMMessage.Direct.RECEIVE && !message.isListened() ? View.VISIBLE : View.GONE);
		row.findViewById(R.id.iv_voice).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping a clip with no local file does nothing.
				if (body.getLocalUrl() == null || !new File(body.getLocalUrl()).exists()) {
					return;
				}
				EMChatManager.getInstance().setMessageListened(message);
				// A new ChatNotifier is created on each tap, and it stops whichever clip is
				// current before playing.
				new ChatNotifier().play(body.getLocalUrl());
				notifyDataSetChanged();
			}
		});
	}

	private void showStatus(View row, final EMMessage message, final int position) {
		// Binding a CREATE row is what sends the message, so a newly added message goes out once
		// the list draws it.
		if (message.status == EMMessage.Status.CREATE) {
			send(message);
		}
		// Sent layouts use either pb_sending or progressBar, so whichever one the row has is used.
		View sending = row.findViewById(R.id.pb_sending) != null ? row.findViewById(R.id.pb_sending)
				: row.findViewById(R.id.progressBar);
		View failed = row.findViewById(R.id.msg_status);
		sending.setVisibility(message.status == EMMessage.Status.INPROGRESS ? View.VISIBLE : View.GONE);
		// The failed icon is also the resend button, and its listener reports this row's position.
		failed.setVisibility(message.status == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
		failed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onResend(position);
				}
			}
		});
		View delivered = row.findViewById(R.id.tv_delivered);
		// Only some sent layouts have tv_delivered. It shows once the message has succeeded and a
		// delivery receipt has set isDelivered.
		if (delivered != null) {
			delivered.setVisibility(message.status == EMMessage.Status.SUCCESS && message.isDelivered ? View.VISIBLE : View.GONE);
		}
	}

	private void send(EMMessage message) {
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				// Both outcomes redraw the list so the spinner gives way to the success or failure
				// state.
				refreshLater();
			}

			@Override
			public void onError(int code, String text) {
				refreshLater();
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	private void refreshLater() {
		// notifyDataSetChanged has to run on the UI thread, so the redraw is posted there instead
		// of running on the SDK's callback thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				notifyDataSetChanged();
			}
		});
	}
}
