/*
 * Feeds a chat ListView from a list of EMMessage objects. It picks one of eight row layouts from
 * each message's type, direction and display tag, then fills in avatars, sender names, read and
 * delivery marks, image thumbnails, voice lengths and timestamps. Rows for outgoing messages also
 * drive sending: a message in its initial state is sent from getView, one in progress gets a 500
 * ms polling Timer kept per message id, and a failed one is resent by resetting its status.
 * Refresh requests are posted to a Handler bound to this adapter as what codes 0, 1 and 2. The
 * message list can be replaced, appended to, or merged with duplicates dropped and re-sorted by
 * time.
 */
package com.syvovio.health.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.UserDisplayUtils;
import com.syvovio.health.view.HealthAlertDialog;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Direct;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;

/**
 * Rows are recycled per view type, and each inflated row carries its SendViewHolder as its tag, so
 * a reused row skips its view lookups.
 */
@SuppressLint({"InflateParams", "CutPasteId", "ShowToast" })
public class MessageSender extends BaseAdapter {
	// Static, so a redirect set here is seen by every adapter instance and by the static helpers
	// alike.
	public static ChangeQuickRedirect changeQuickRedirect;

	static final String TAG = MessageSender.class.getSimpleName();

	// Row view types; getItemViewType returns one of these eight values, 0 to 7, or -1 for a null
	// item or for a type other than text, image and voice.
	private final static int MESSAGE_TYPE_RECV_TXT = 0;
	private final static int MESSAGE_TYPE_SENT_TXT = 1;
	private final static int MESSAGE_TYPE_SENT_IMAGE = 2;
	private final static int MESSAGE_TYPE_RECV_IMAGE = 3;
	private final static int MESSAGE_TYPE_SENT_VOICE = 4;
	private final static int MESSAGE_TYPE_RECV_VOICE = 5;	
	private final static int MESSAGE_TYPE_TXT_RECV_TIPS = 6;
	private final static int MESSAGE_TYPE_TXT_SENT_TIPS = 7;
	// Must equal the number of type constants above, because ListView sizes its recycle pools from
	// getViewTypeCount.
	private final static int TOTAL_TYPE_COUNT = 8;

	String chatKey;

	// 上下文
	private Context context;

	private LayoutInflater inflater;

	Activity activity;
	// Used here only to look up a message's database row id before it is handed to the send
	// callbacks.
	ChatModel chatModel;

	// May be null until setData, addMessage, addData or appendAndSort assigns or creates a list;
	// the readers in this class check for null first.
	private List<EMMessage> messages = null;

	ListView listView;
	// One send-status Timer per message id; Hashtable synchronizes each call and rejects null keys
	// and values.
	private Map<String, Timer> timers = new Hashtable<String, Timer>();
	// Chooses how getView picks a received avatar: 2 uses the message's own portrait attribute,
	// and any other value passes that attribute together with doctorAvatar to
	// CommonUtils.getXString. It stays 1 unless the constructor gets a positive value.
	private int sourceType = 1;
	// Passed to each VoiceMessagePlayer created for voice rows.
	private String chatUserId;//环信ID
	HealthAlertDialog alertDialog;
	AvatarClickListener avatarClickListener;
	// Created together with this adapter. refresh, refreshSeekTo and refreshSelectLast only post
	// what codes 0, 1 and 2 to it, so the list work they request happens when it handles those
	// messages.
	Handler handler = new ChatAdapterHandler(MessageSender.this);
	private String doctorAvatar;
	private int doctorId;

	// Receives the message of a tapped avatar row. Inside this class the simple name refers to
	// this nested interface, so getView must use the fully qualified
	// com.syvovio.health.chat.AvatarClickListener class for the tap handler.
	interface AvatarClickListener {
		void onAvatarClick(EMMessage eMMessage);
	}

	// 重置消息状态并刷新，以便重新发送
	static void resendMessage(MessageSender adapter, int position) {
		// Robust hot-fix hook, repeated at the top of every method. When a patch for method number
		// 880 is loaded into changeQuickRedirect, the patch runs and the body below is skipped. Each
		// number must stay unique to its method, and the argument and return classes must match
		// the signature.
		if (PatchProxy.isSupport(new Object[] { new Integer(position) }, adapter, changeQuickRedirect, false, 880, new Class[] { Integer.TYPE }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { new Integer(position) }, adapter, changeQuickRedirect, false, 880, new Class[] { Integer.TYPE }, Void.TYPE);
		} else {
			// With status CREATE, the next getView for this row falls through the status switch to
			// its default branch, which sends the message again through sendMsgInBackground or,
			// for images, sendPictureMessage. getItem returns null past the end of the list, so
			// the position must be valid here.
			adapter.getItem(position).status = EMMessage.Status.CREATE;
			// Posts code 0 and then code 2 carrying the position, so the row is redrawn and bound
			// again with its reset status.
			adapter.refreshSeekTo(position);
		}
	}

	// 在UI线程更新发送结果
	static void updateSentView(MessageSender adapter, EMMessage message, SendViewHolder holder) {
		if (PatchProxy.isSupport(new Object[] { message, holder }, adapter, changeQuickRedirect, false, 890, new Class[] { EMMessage.class, SendViewHolder.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { message, holder }, adapter, changeQuickRedirect, false, 890, new Class[] { EMMessage.class, SendViewHolder.class }, Void.TYPE);
		} else {
			// View changes must run on the UI thread, so the update is wrapped in a
			// SendStatusUpdater and posted through runOnUiThread; callers may be on any thread.
			adapter.activity.runOnUiThread(new SendStatusUpdater(adapter, message, holder));
		}
	}

	// Casts context to Activity, so an application or service context fails with
	// ClassCastException. The messages list is kept by reference, so later additions here also
	// change the caller's list.
	public MessageSender(Context context, String userId, List<EMMessage> messages, ListView listView, String doctorAvatar, int doctorId, 
			ChatModel chatModel, String chatKey, AvatarClickListener avatarClickListener, int sourceType) {
		this.chatUserId = userId;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.activity = (Activity) context;
		this.messages = messages;
		this.listView = listView;

		this.doctorAvatar = doctorAvatar;
		this.doctorId = doctorId;
		this.chatModel = chatModel;
		this.chatKey = chatKey;
		this.avatarClickListener = avatarClickListener;
		// Zero or negative values keep the default of 1.
		if (sourceType > 0) {
			this.sourceType = sourceType;
		}
	}

	public String getDoctorAvator() {
		return doctorAvatar;
	}

	// Takes effect the next time each received row is bound, since getView reads doctorAvatar on
	// every bind.
	public void setDoctorAvator(String doctorAvator) {
		this.doctorAvatar = doctorAvator;
	}

	public int getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(int doctorId) {
		this.doctorId = doctorId;
	}

	// Reads the int attribute message_display_tag, where 1 marks a tip row. A null message, a
	// missing attribute or any exception while reading yields 0. It is static so it can be used
	// without an adapter.
	public static int getDisplayType(EMMessage _message) {
		if (PatchProxy.isSupport(new Object[] { _message }, null, changeQuickRedirect, true, 864, new Class[] { EMMessage.class }, Integer.TYPE)) {			
			return ((Integer)PatchProxy.accessDispatch(new Object[] { _message }, null, changeQuickRedirect, true, 864, new Class[] { EMMessage.class }, Integer.TYPE)).intValue();
		}
		int displayType = 0;
		try {
			if(_message != null) {
				displayType = _message.getIntAttribute("message_display_tag", 0);
			}			
		} catch (Exception e) {
			new StringBuilder("getDisplayType e:").append(e.getMessage());
		}
		return displayType;
	}	

	@Override
	public int getCount() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 865, new Class[0], Integer.TYPE)) {
			return ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 865, new Class[0], Integer.TYPE)).intValue();
		}
		// A null list counts as empty.
		return messages == null ? 0 : messages.size();
	}

	public void refresh() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 866, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 866, new Class[0], Void.TYPE);
		} else {
			// Coalesces requests: while a code 0 message is still queued no second one is posted,
			// so a burst of calls is handled once.
			if (!handler.hasMessages(0)) {
				Message msg = handler.obtainMessage(0);
				handler.sendMessage(msg);
			}
		}
	}

	public void refreshSeekTo(int position) {
		if (PatchProxy.isSupport(new Object[] { new Integer(position) }, this, changeQuickRedirect, false, 867, new Class[] { Integer.TYPE }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { new Integer(position) }, this, changeQuickRedirect, false, 867, new Class[] { Integer.TYPE }, Void.TYPE);
		} else {
			// Unlike refresh, this always posts code 0, even when one is pending, and then code 2
			// with the position in arg1. A Handler delivers messages sent this way in posting
			// order, so the 0 is handled before the 2.
			handler.sendMessage(handler.obtainMessage(0));
			Message msg = handler.obtainMessage(2);
			msg.arg1 = position;
			handler.sendMessage(msg);
		}
	}

	public void refreshSelectLast() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 868, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 868, new Class[0], Void.TYPE);
		} else {
			// Posts code 0 and then code 1 in that order, with no coalescing.
			handler.sendMessage(handler.obtainMessage(0));
			handler.sendMessage(handler.obtainMessage(1));
		}
	}

	public void selectLast() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 869, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 869, new Class[0], Void.TYPE);
		} else {
			// Selects the last row, so with 12 messages it selects position 11; it does nothing on
			// a null or empty list. It calls listView directly and must therefore run on the UI
			// thread.
			if (messages != null && messages.size() > 0) {
				new StringBuilder("selectLast size=").append(messages.size());
				listView.setSelection(messages.size() - 1);
			}
		}
	}

	public void addMessage(EMMessage message) {
		if (PatchProxy.isSupport(new Object[] { message }, this, changeQuickRedirect, false, 870, new Class[] { EMMessage.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { message }, this, changeQuickRedirect, false, 870, new Class[] { EMMessage.class }, Void.TYPE);
		} else {
			// Creates the list on first use. The message is appended unsorted and the ListView is
			// not notified, so the row appears only the next time the adapter is notified.
			if (messages == null) {
				messages = new ArrayList<EMMessage>();
			}
			messages.add(message);
		}
	}

	public void convergedData(List<EMMessage> list) {
		if (PatchProxy.isSupport(new Object[] { list }, this, changeQuickRedirect, false, 871, new Class[] { List.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { list }, this, changeQuickRedirect, false, 871, new Class[] { List.class }, Void.TYPE);
		} else {
			// When the current list is null or empty, the batch replaces it by reference, with no
			// sort and no notify.
			if (messages != null && messages.size() > 0) {
				if (list != null && list.size() > 0) {

					List<EMMessage> appendMsgs = new ArrayList<EMMessage>();

					// An incoming message is kept only if no existing message id ends with its id.
					// For example, existing ids a1 and b2 with incoming b2 and c3 keep only c3.
					// Every existing message is checked for each incoming one, and duplicates
					// within the batch itself are not filtered.
					for (EMMessage ta : list) {
						boolean append = true;
						for (EMMessage tb : messages) {
							if (tb.getMsgId().endsWith(ta.getMsgId())) {
								append = false;
							}
						}

						if (append) {
							appendMsgs.add(ta);
						}
					}
					// Runs even when nothing passed the filter, so the list is still re-sorted,
					// notified and scrolled to the end.
					appendAndSort(appendMsgs);
				}
			} else {
				setData(list);
			}
		}
	}

	// Sorts the whole list, not just the new part, with MessageTimeComparator, then notifies and
	// jumps to the last row. It touches the adapter and the ListView, so it must run on the UI
	// thread.
	private void appendAndSort(List<EMMessage> list) {
		if (PatchProxy.isSupport(new Object[] { list }, this, changeQuickRedirect, false, 872, new Class[] { List.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { list }, this, changeQuickRedirect, false, 872, new Class[] { List.class }, Void.TYPE);
		} else {
			if (messages == null) {
				messages = new ArrayList<EMMessage>();
			}
			messages.addAll(list);
			Collections.sort(messages, new MessageTimeComparator(this));

			notifyDataSetChanged();
			selectLast();
		}
	}

	// Stores the caller's list itself, with no copy, sort, notify or patch hook. Null is accepted,
	// and later reads then treat the list as empty.
	public void setData(List<EMMessage> messages) {
		this.messages = messages;
	}

	public void addData(List<EMMessage> list) {
		if (PatchProxy.isSupport(new Object[] { list }, this, changeQuickRedirect, false, 873, new Class[] { List.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { list }, this, changeQuickRedirect, false, 873, new Class[] { List.class }, Void.TYPE);
		} else {
			// Appends in the given order with no duplicate check or sort, then notifies and
			// selects the last row. A null argument throws from addAll.
			if (messages == null) {
				messages = new ArrayList<EMMessage>();
			}
			messages.addAll(list);

			notifyDataSetChanged();
			selectLast();
		}
	}

	public void seekTo(int position) {
		if (PatchProxy.isSupport(new Object[] { new Integer(position) }, this, changeQuickRedirect, false, 874, new Class[] { Integer.TYPE }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { new Integer(position) }, this, changeQuickRedirect, false, 874, new Class[] { Integer.TYPE }, Void.TYPE);
		} else {
			listView.setSelection(position);
		}
	}

	@Override
	public EMMessage getItem(int position) {
		if (PatchProxy.isSupport(new Object[] { new Integer(position) }, this, changeQuickRedirect, false, 875, new Class[] { Integer.TYPE }, EMMessage.class)) {
			return (EMMessage) PatchProxy.accessDispatch(new Object[] { new Integer(position) }, this, changeQuickRedirect, false, 875, new Class[] { Integer.TYPE }, EMMessage.class);
		}
		// Returns null when the list is null or the position is at or past its size.
		if (messages != null && position < messages.size()) {
			return messages.get(position);
		}

		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever messages are inserted or
		// re-sorted.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return TOTAL_TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		if (PatchProxy.isSupport(new Object[] { new Integer(position) }, this, changeQuickRedirect, false, 876, new Class[] { Integer.TYPE }, Integer.TYPE)) {			
			return Integer.valueOf(((Integer)PatchProxy.accessDispatch(new Object[] { new Integer(position) }, this, changeQuickRedirect, false, 876, new Class[] { Integer.TYPE }, Integer.TYPE)).intValue());
		}
		// Text rows split on the display tag: tag 1 gives tip type 6 or 7, and any other tag gives
		// 0 or 1. Images give 3 or 2 and voice gives 5 or 4, received before sent; a sent image,
		// for example, maps to 2. The value -1 is ListView's ignore type, so such rows are never
		// recycled.
		EMMessage message = getItem(position);

		// Computed before the null check because getDisplayType handles a null message itself.
		int displayType = getDisplayType(message);
		if (message == null) {
			return -1;
		}
		if (message.getType() == EMMessage.Type.TXT) {
			if (displayType == 1) {
				return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_TXT_RECV_TIPS : MESSAGE_TYPE_TXT_SENT_TIPS;
			} else {
				return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_TXT : MESSAGE_TYPE_SENT_TXT;
			}
		} else {
			if (message.getType() == EMMessage.Type.IMAGE) {
				return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_IMAGE : MESSAGE_TYPE_SENT_IMAGE;
			} else {
				if (message.getType() == EMMessage.Type.VOICE) {
					return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VOICE : MESSAGE_TYPE_SENT_VOICE;
				}
			}
		}
		return -1;
	}

	// Builds a row in four stages: inflate a new row and bind its holder, or reuse the tagged
	// holder; update the read and delivery marks; set the avatar; then fill the type-specific body
	// and the timestamp. Reuse works only because getItemViewType makes ListView hand back a row
	// of the same layout.
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (PatchProxy.isSupport(new Object[] { new Integer(position), convertView, parent }, this, changeQuickRedirect, false, 879, new Class[] {Integer.TYPE, View.class, ViewGroup.class}, View.class)) {			
			return (View) PatchProxy.accessDispatch(new Object[] { new Integer(position), convertView, parent }, this, changeQuickRedirect, false, 879, 
					new Class[] { Integer.TYPE, View.class, ViewGroup.class }, View.class);
		}
		View view = null;
		final EMMessage message = getItem(position);

		new StringBuilder("getView position=").append(position).append(" count:").append(getCount());
		int displayType = getDisplayType(message);

		final SendViewHolder holder;
		if (convertView == null) {
			holder = new SendViewHolder();
			// Inner PatchProxy checks, here 878 and later 877, 883, 886, 882 and 888, let a patch
			// replace one part of getView while the rest still runs.
			if (PatchProxy.isSupport(new Object[] { message, new Integer(position), new Integer(displayType) }, this, changeQuickRedirect, false, 878, new Class[] { EMMessage.class, Integer.TYPE, Integer.TYPE }, View.class)) {
				view = (View) PatchProxy.accessDispatch(new Object[] { message, new Integer(position), new Integer(displayType)  }, this, changeQuickRedirect, false, 878, new Class[] { EMMessage.class, Integer.TYPE, Integer.TYPE }, View.class);
			} else {
				// Any type other than image or voice, including unsupported ones, falls to the
				// text layouts.
				switch (message.getType()) {
				case IMAGE: // 图片
					if (message.direct == Direct.RECEIVE) {
						view = inflater.inflate(R.layout.row_received_picture, null);
					} else {
						view = inflater.inflate(R.layout.row_sent_picture, null);
					}
					break;
				case VOICE:
					if (message.direct == Direct.RECEIVE) {
						view = inflater.inflate(R.layout.row_received_voice, null);
					} else {
						view = inflater.inflate(R.layout.row_sent_voice, null);
					}
					break;
				default:
					if (displayType == 1) {
						if (message.direct == Direct.RECEIVE) {
							view = inflater.inflate(R.layout.row_txt_tip_receive_message, null);
						} else {
							view = inflater.inflate(R.layout.row_txt_tip_send_message, null);
						}
					} else {
						if (message.direct == Direct.RECEIVE) {
							view = inflater.inflate(R.layout.row_received_message, null);
						} else {
							view = inflater.inflate(R.layout.row_sent_message, null);
						}
					}
					break;
				}
			}

			// Holder fields mean different things by row type: text holds the upload percentage
			// for images, the body for text and the length for voice, while picture holds either
			// the thumbnail or the voice icon. A lookup that finds no view leaves its field null.
			if (message.getType() == EMMessage.Type.IMAGE) {
				try {
					// 缩略图
					holder.picture = (ImageView) view.findViewById(R.id.iv_sendPicture);
					// 头像
					holder.avatar = (ImageView) view.findViewById(R.id.iv_userhead);
					// 百分比
					holder.text = (TextView) view.findViewById(R.id.percentage);
					holder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
					holder.statusIcon = (ImageView) view.findViewById(R.id.msg_status);
					holder.userIdText = (TextView) view.findViewById(R.id.tv_userid);
					// 名称
					holder.nameText = (TextView) view.findViewById(R.id.name);
				} catch (Exception e) {
				}
			} else if (message.getType() == EMMessage.Type.TXT) {
				try {
					holder.convertView = (LinearLayout) view.findViewById(R.id.convert_view);
					// 进度条（发送中）
					holder.progressBar = (ProgressBar) view.findViewById(R.id.pb_sending);
					// 发送状态
					holder.statusIcon = (ImageView) view.findViewById(R.id.msg_status);
					// 头像
					holder.avatar = (ImageView) view.findViewById(R.id.iv_userhead);
					holder.text = (TextView) view.findViewById(R.id.tv_chatcontent);
					holder.userIdText = (TextView) view.findViewById(R.id.tv_userid);
					// 名称
					holder.nameText = (TextView) view.findViewById(R.id.name);
				} catch (Exception e) {
				}
			} else if (message.getType() == EMMessage.Type.VOICE) {
				try {
					holder.picture = (ImageView) view.findViewById(R.id.iv_voice);
					holder.avatar = (ImageView) view.findViewById(R.id.iv_userhead);
					holder.text = (TextView) view.findViewById(R.id.tv_length);
					// 进度条（发送中）
					holder.progressBar = (ProgressBar) view.findViewById(R.id.pb_sending);
					holder.statusIcon = (ImageView) view.findViewById(R.id.msg_status);
					holder.userIdText = (TextView) view.findViewById(R.id.tv_userid);
					holder.unreadIcon = (ImageView) view.findViewById(R.id.iv_unread_voice);
					// 名称
					holder.nameText = (TextView) view.findViewById(R.id.name);
				} catch (Exception e) {
				}

			}

			view.setTag(holder);
		} else {
			holder = (SendViewHolder) convertView.getTag();
			view = convertView;
		}

		new StringBuilder("Message displayType:").append(displayType).append(" Message:").append(message);

		// Sent rows look up ackText and deliveredText again on every bind. An acked message hides
		// the delivered mark and shows the read mark only on normal rows with display tag 0;
		// otherwise the delivered mark follows isDelivered.
		if ((message.direct == Direct.SEND)) {

			holder.ackText = (TextView) view.findViewById(R.id.tv_ack);
			holder.deliveredText = (TextView) view.findViewById(R.id.tv_delivered);

			if (holder.ackText != null) {
				if (message.isAcked) {
					if (holder.deliveredText != null) {
						holder.deliveredText.setVisibility(View.GONE);
					}

					if (displayType == 0) {
						holder.ackText.setVisibility(View.VISIBLE);
					}
				} else {
					holder.ackText.setVisibility(View.GONE);
					if (holder.deliveredText != null) {
						if (message.isDelivered) {
							holder.deliveredText.setVisibility(View.VISIBLE);
						} else {
							holder.deliveredText.setVisibility(View.GONE);
						}

					}
				}
			}
		} else if (message.getType() == EMMessage.Type.TXT) {
			// A received text is reported as read once it is bound. Setting isAcked afterwards
			// stops repeat reports on later binds, and a failure leaves it false so the next bind
			// tries again.
			if (!message.isAcked) {
				try {
					EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
					message.isAcked = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// Avatars are set only for normal rows with display tag 0 whose layout has an avatar view;
		// tip rows are left untouched.
		if (displayType == 0 && holder.avatar != null) {
			ImageView iv_avatar = holder.avatar;
			if (PatchProxy.isSupport(new Object[] { message, iv_avatar }, this, changeQuickRedirect, false, 877, new Class[] { EMMessage.class, ImageView.class }, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[] { message, iv_avatar }, this, changeQuickRedirect, false, 877, new Class[] { EMMessage.class, ImageView.class }, Void.TYPE);
			} else {
				// 头像设置点击事件
				iv_avatar.setOnClickListener(new com.syvovio.health.chat.AvatarClickListener(this, message));

				// Own messages show the current user's avatar; received ones use the rule chosen
				// by sourceType.
				if (message.direct == EMMessage.Direct.SEND) {
					// 设置用户头像
					UserDisplayUtils.setCurrentUserAvatar(context, iv_avatar);
				} else {
					if (sourceType == 2) {
						try {
							UserDisplayUtils.setDoctorAvatar(context, message.getStringAttribute("portrait"), iv_avatar);
						} catch (EaseMobException e) {
							e.printStackTrace();
						}
					} else {
						// If the portrait attribute cannot be read it stays empty, and
						// CommonUtils.getXString is still called with doctorAvatar; its result is
						// the URL shown.
						String protrait = "";
						try {
							protrait = message.getStringAttribute("portrait");
						} catch (EaseMobException e) {
							e.printStackTrace();
						}
						String avatar = CommonUtils.getXString(doctorAvatar, protrait);
						UserDisplayUtils.setDoctorAvatar(context, avatar, iv_avatar);
					}
				}
			}
		}

		switch (message.getType()) {
		case IMAGE:
			if (PatchProxy.isSupport(new Object[] { message, holder, new Integer(position), view }, this, changeQuickRedirect, false, 883, new Class[] { EMMessage.class, SendViewHolder.class, Integer.TYPE, View.class }, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[] { message, holder, new Integer(position), view }, this, changeQuickRedirect,	false, 883, new Class[] { EMMessage.class, SendViewHolder.class, Integer.TYPE, View.class }, Void.TYPE);
			} else {

				holder.progressBar.setTag(position);

				new StringBuilder("handleImageMessage direct:").append(message.direct).append("  status:").append(message.status).append(" msgId:").append(message.getMsgId());

				if (message.direct == Direct.RECEIVE) {
					showSenderName(holder, message);
					// A received image that is still downloading shows the placeholder, the
					// progress bar and the percentage. Each bind sets a new
					// MessageProgressCallback holding the current holder.
					if (message.status == EMMessage.Status.INPROGRESS) {

						holder.picture.setImageResource(R.drawable.default_image);
						if (PatchProxy.isSupport(new Object[] { message, holder }, this, changeQuickRedirect, false, 888, new Class[] { EMMessage.class, SendViewHolder.class }, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[] { message, holder }, this, changeQuickRedirect, false, 888, new Class[] { EMMessage.class, SendViewHolder.class }, Void.TYPE);
						} else {
							FileMessageBody fileMessageBody = (FileMessageBody) message.getBody();
							// 接收消息
							if (holder.progressBar != null) {
								holder.progressBar.setVisibility(View.VISIBLE);
							}
							if (holder.text != null) {
								holder.text.setVisibility(View.VISIBLE);
							}
							fileMessageBody.setDownloadCallback(new MessageProgressCallback(this, message, holder));
						}
					} else {
						// Finished downloads hide the progress views and show the placeholder
						// until loadImage sets a bitmap; nothing is loaded while getLocalUrl is
						// null.
						holder.progressBar.setVisibility(View.GONE);
						holder.text.setVisibility(View.GONE);
						holder.picture.setImageResource(R.drawable.default_image);
						ImageMessageBody imgBody = (ImageMessageBody) message
								.getBody();
						if (imgBody.getLocalUrl() != null) {
							String remoteUrl = imgBody.getRemoteUrl();
							String filePath = ImageFileUtil
									.getImagePath(remoteUrl);

							// When the thumbnail URL is empty and the remote URL is not, the
							// thumbnail path comes from getThumbnailImagePath(remoteUrl); in every
							// other case it comes from getThumbnailImagePath(thumbnailUrl).
							String thumbnailUrl = imgBody.getThumbnailUrl();
							String thumbernailPath = ImageFileUtil
									.getThumbnailImagePath(TextUtils
											.isEmpty(thumbnailUrl)
											&& !TextUtils.isEmpty(remoteUrl) ? remoteUrl
											: thumbnailUrl);

							loadImage(thumbernailPath, holder.picture, filePath,
									imgBody.getRemoteUrl(), message);
						}
					}
				} else { // 发送消息
					ImageMessageBody ImgBody = (ImageMessageBody) message
							.getBody();
					// Sent images prefer the local file. If that file is gone and both remote URLs
					// exist, the path derived from the remote URL is used: remoteDir is null when
					// that file exists and the remote URL when it does not. With no remote URLs,
					// the fixed directory chat/image/ is passed instead.
					String filePath = ImgBody.getLocalUrl();
					if (filePath != null && new File(filePath).exists()) {
						loadImage(
								ImageFileUtil.getThumbnailImagePath(filePath),
								holder.picture, filePath, null, message);
					} else {
						if (ImgBody.getRemoteUrl() != null
								&& ImgBody.getThumbnailUrl() != null) {
							new StringBuilder("filePath :").append(filePath).append(" ThumbnailUrl:").append(ImgBody.getThumbnailUrl()).append(" remoteUril:").append(ImgBody.getRemoteUrl());

							filePath = ImageFileUtil.getImagePath(ImgBody.getRemoteUrl());
							new StringBuilder("create filePath :").append(filePath);
							if (filePath != null && new File(filePath).exists()) {
								loadImage(ImageFileUtil.getThumbnailImagePath(ImgBody.getThumbnailUrl()),
										holder.picture, filePath, null, message);
							} else {
								loadImage(ImageFileUtil.getThumbnailImagePath(ImgBody.getThumbnailUrl()),
										holder.picture, filePath, ImgBody.getRemoteUrl(), message);
							}
						} else {
							loadImage(ImageFileUtil.getThumbnailImagePath(filePath), holder.picture, filePath, "chat/image/", message);
						}
					}

					// Outgoing status drives the row. SUCCESS hides all progress and status views.
					// FAIL shows the retry icon unless the message was delivered or acked.
					// INPROGRESS starts a polling timer. Any other status, such as CREATE after
					// resendMessage, starts the upload.
					switch (message.status) {
					case SUCCESS:
						holder.progressBar.setVisibility(View.GONE);
						holder.text.setVisibility(View.GONE);
						holder.statusIcon.setVisibility(View.GONE);
						break;
					case FAIL:
						holder.progressBar.setVisibility(View.GONE);
						holder.text.setVisibility(View.GONE);
						if (message.isDelivered || message.isAcked) {
							holder.statusIcon.setVisibility(View.GONE);
						} else {
							holder.statusIcon.setVisibility(View.VISIBLE);
						}

						break;
					case INPROGRESS:
						holder.statusIcon.setVisibility(View.GONE);
						holder.progressBar.setVisibility(View.VISIBLE);
						holder.text.setVisibility(View.VISIBLE);
						createTimer(message, holder);
						break;
					default:
						sendPictureMessage(message, holder);
						break;
					}
				}
			}
			break;
		case VOICE:
			if (PatchProxy.isSupport(new Object[] { message, holder,new Integer(position), view }, this, changeQuickRedirect, false, 886, new Class[] { EMMessage.class, SendViewHolder.class, Integer.TYPE, View.class }, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[] { message, holder, new Integer(position), view }, this, changeQuickRedirect,	false, 886, new Class[] { EMMessage.class, SendViewHolder.class, Integer.TYPE, View.class }, Void.TYPE);
			} else {

				new StringBuilder("handleVoiceMessage direct:").append(message.direct).append("  status:").append(message.status).append(" msgId:").append(message.getMsgId());
				final VoiceMessageBody body = (VoiceMessageBody) message.getBody();

				// The length is shown with a double-quote suffix, so 12 gives 12"; zero or a
				// negative length hides the label.
				int length = body.getLength();
				if (length > 0) {
					holder.text.setText(length + "\"");
					holder.text.setVisibility(View.VISIBLE);
				} else {
					holder.text.setVisibility(View.GONE);
				}
				// A new VoiceMessagePlayer is attached on every bind, replacing the one left from
				// the row's previous message.
				holder.picture.setOnClickListener(new VoiceMessagePlayer(message, holder.picture, holder.unreadIcon, MessageSender.this, activity, chatUserId));

				if (message.direct == Direct.RECEIVE) {
					showSenderName(holder, message);
					holder.picture.setImageResource(R.drawable.chatfrom_voice_playing_f3);

				} else {
					holder.picture.setImageResource(R.drawable.chatto_voice_playing_f3);
				}

				// Received voice rows show the unread dot until the message is listened to, and
				// attach a VoiceDownloadCallback while downloading. The break exits the outer type
				// switch, so the send-status switch below never runs for them.
				if (message.direct == Direct.RECEIVE) {

					if (message.isListened()) {
						holder.unreadIcon.setVisibility(View.GONE);
					} else {
						holder.unreadIcon.setVisibility(View.VISIBLE);
					}
					if (message.status == EMMessage.Status.INPROGRESS) {
						holder.progressBar.setVisibility(View.VISIBLE);
						((FileMessageBody) message.getBody()).setDownloadCallback(new VoiceDownloadCallback(this, holder));
					} else {
						holder.progressBar.setVisibility(View.GONE);
					}

					break;
				}

				// Same status rules as sent images but without a percentage label; the default
				// branch sends through sendMsgInBackground.
				switch (message.status) {
				case SUCCESS:
					holder.progressBar.setVisibility(View.GONE);
					holder.statusIcon.setVisibility(View.GONE);

					break;
				case FAIL:
					holder.progressBar.setVisibility(View.GONE);
					if (message.isDelivered || message.isAcked) {
						holder.statusIcon.setVisibility(View.GONE);
					} else {
						holder.statusIcon.setVisibility(View.VISIBLE);
					}
					break;
				case INPROGRESS:
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.statusIcon.setVisibility(View.GONE);
					createTimer(message, holder);
					break;
				default:
					sendMsgInBackground(message, holder);
				}
			}
			break;
		case TXT:
			if (PatchProxy.isSupport(new Object[] { message, holder, new Integer(position) }, this, changeQuickRedirect, false, 882, new Class[] { EMMessage.class, SendViewHolder.class, Integer.TYPE }, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[] { message, holder, new Integer(position) }, this, changeQuickRedirect, false, 882, new Class[] { EMMessage.class, SendViewHolder.class, Integer.TYPE }, Void.TYPE);
			} else {
				TextMessageBody textMessageBody = (TextMessageBody) message.getBody();
				holder.text.setText(textMessageBody.getMessage());

				new StringBuilder("handleTextMessage direct:").append(message.direct).append("  status:").append(message.status).append(" msgId:").append(message.getMsgId());
				// Visibility is reset first because a recycled row may have been hidden for an
				// earlier admin message. Rows whose sender equals the user_name_admin string are
				// then hidden.
				holder.convertView.setVisibility(View.VISIBLE);

				// 管理员发来的消息不显示
				if (holder.convertView != null && !TextUtils.isEmpty(message.getFrom()) && message.getFrom().equals(context.getString(R.string.user_name_admin))) {
					holder.convertView.setVisibility(View.GONE);
				}

				// Sent text follows the shared status rules; received text only updates the sender
				// name.
				if (message.direct == Direct.SEND) {
					switch (message.status) {
					case SUCCESS:
						holder.progressBar.setVisibility(View.GONE);
						holder.statusIcon.setVisibility(View.GONE);
						break;
					case FAIL:
						holder.progressBar.setVisibility(View.GONE);
						if (message.isDelivered || message.isAcked) {
							holder.statusIcon.setVisibility(View.GONE);
						} else {
							holder.statusIcon.setVisibility(View.VISIBLE);
						}
						break;
					case INPROGRESS:
						holder.progressBar.setVisibility(View.VISIBLE);
						holder.statusIcon.setVisibility(View.GONE);
						createTimer(message, holder);
						break;
					default:
						sendMsgInBackground(message, holder);
					}
				} else {
					showSenderName(holder, message);
				}
			}
			break;
		default:

			break;
		}
		// Every sent row gets a new ResendClickListener bound to this position on its msg_status
		// view, so each sent layout must contain that view.
		if (message.direct == EMMessage.Direct.SEND) {
			View v = view.findViewById(R.id.msg_status);
			v.setOnClickListener(new ResendClickListener(MessageSender.this,
					position));
		}

		TextView timestamp = (TextView) view.findViewById(R.id.timestamp);
		// The first row always shows its time. Later rows show it only when the previous item is
		// null, or when ChatTimeUtils.isCloseEnough reports that the two message times are not
		// close.
		if (position == 0) {
			new StringBuilder("local : ").append(context.getResources()
					.getConfiguration().locale);
			new StringBuilder("currentTime:").append(System.currentTimeMillis())
					.append(" timezone:").append(TimeZone.getDefault());

			new StringBuilder("position == 0 msgTime : ")
					.append(message.getMsgTime()).append(" msgId:")
					.append(message.getMsgId());

			timestamp.setText(ChatTimeUtils.getTimestampString(
					new Date(message.getMsgTime()), activity));
			timestamp.setVisibility(View.VISIBLE);
		} else {
			// 两条消息时间离得如果稍long，显示时间
			EMMessage prevMessage = getItem(position - 1);
			if (prevMessage != null
					&& ChatTimeUtils.isCloseEnough(message.getMsgTime(),
							prevMessage.getMsgTime())) {
				timestamp.setVisibility(View.GONE);
			} else {

				new StringBuilder("local : ").append(context.getResources()
						.getConfiguration().locale);

				new StringBuilder("position != 0 msgTime : ")
						.append(message.getMsgTime()).append(" msgId:")
						.append(message.getMsgId());

				timestamp.setText(ChatTimeUtils.getTimestampString(
						new Date(message.getMsgTime()), activity));
				timestamp.setVisibility(View.VISIBLE);
			}
		}
		return view;
	}

	// Hides the name first so a recycled row cannot keep an old one. It then shows the fromname
	// attribute only in group chats and only when the attribute is non-empty; if reading it
	// throws, the value stays empty and the name stays hidden.
	private void showSenderName(SendViewHolder holder, EMMessage message) {
		if (PatchProxy.isSupport(new Object[] { holder, message }, this, changeQuickRedirect, false, 881, new Class[] { SendViewHolder.class, EMMessage.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] {  holder, message }, this, changeQuickRedirect, false, 881,	new Class[] { SendViewHolder.class, EMMessage.class }, Void.TYPE);
		} else {
			String from = "";
			try {
				from = message.getStringAttribute("fromname");
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
			if (holder.nameText != null) {
				holder.nameText.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(from)
						&& message.getChatType() == ChatType.GroupChat) {
					holder.nameText.setVisibility(View.VISIBLE);
					holder.nameText.setText(from);
				}
			}
		}
	}

	// Starts at most one Timer per message id while that id is in timers. Its SendStatusPollTask
	// runs at once and then every 500 ms on the Timer's own thread, so a message in progress for 2
	// seconds is polled about five times. The task is also given the Timer itself.
	public void createTimer(EMMessage message, SendViewHolder holder) {
		if (PatchProxy.isSupport(new Object[] { message,holder }, this, changeQuickRedirect, false, 884, new Class[] {EMMessage.class, SendViewHolder.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { message, holder}, this, changeQuickRedirect, false, 884, new Class[] { EMMessage.class, SendViewHolder.class}, Void.TYPE);
		} else {
			if (!timers.containsKey(message.getMsgId())) {
				Timer timer = new Timer();
				timers.put(message.getMsgId(), timer);
				timer.schedule(new SendStatusPollTask(MessageSender.this, holder, message, timer), 0, 500);
			}
		}
	}

	// Cancels every stored timer, which stops further polls; the map entries themselves are left
	// in place.
	public void clearTimer() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 885, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 885, new Class[0], Void.TYPE);
		} else {
			for (Map.Entry<String, Timer> entry : timers.entrySet()) {
				Timer timer = entry.getValue();
				if (null != timer) {
					timer.cancel();
				}
			}
		}
	}

	/**
	 * 发送消息runable
	 * 
	 * @param message
	 */
	public void sendMsgInBackground(EMMessage message, SendViewHolder holder) {
		// Shows the progress bar, then looks up the message's row id through chatModel. The id and
		// the holder are handed to a BackgroundSendCallback that EMChatManager uses for the send.
		if (PatchProxy.isSupport(new Object[] { message, holder }, this, changeQuickRedirect, false, 887, new Class[] { EMMessage.class, SendViewHolder.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { message, holder }, this, changeQuickRedirect, false, 887, new Class[] { EMMessage.class, SendViewHolder.class }, Void.TYPE);
		} else {

			holder.statusIcon.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.VISIBLE);

			new StringBuilder("sendMsgInBackground msgId:").append(message.getMsgId()).append(" status:").append(message.status);
			long rowId = chatModel.queryRowIdByMsgId(message.getMsgId());

			EMChatManager.getInstance().sendMessage(message, new BackgroundSendCallback(this, rowId, message, holder));
		}
	}

	/**
	 * 发送消息runable
	 * 
	 * @param message
	 * @param holder
	 */
	private void sendPictureMessage(EMMessage message, SendViewHolder holder) {
		if (PatchProxy.isSupport(new Object[] { message, holder }, this, changeQuickRedirect, false, 889, new Class[] { EMMessage.class, SendViewHolder.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { message, holder }, this, changeQuickRedirect, false, 889, new Class[] { EMMessage.class, SendViewHolder.class }, Void.TYPE);
		} else {
			// Starts the image upload with the label reset to 0%. Any exception, whether from the
			// views or from the send call, is printed, and the row keeps whatever state was set
			// before it.
			try {
				message.getTo();

				holder.statusIcon.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.text.setVisibility(View.VISIBLE);
				holder.text.setText("0%");

				new StringBuilder("sendPictureMessage msgId:").append(message.getMsgId()).append(" status:").append(message.status).append(" status:").append(message.status).append("  hashCode:").append(message.hashCode());
				long rowId = chatModel.queryRowIdByMsgId(message.getMsgId());

				EMChatManager.getInstance().sendMessage(message, new ImageSendCallback(MessageSender.this, rowId, message, holder));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 加载图片
	 * 
	 * @param thumbernail
	 * @param imageView
	 * @param localFullSizePath
	 *            原图路径
	 * @param remoteDir
	 *            远程文件存储路径
	 * @param message
	 */
	private boolean loadImage(String thumbernail, ImageView imageView, String localFullSizePath, String remoteDir, EMMessage message) {
		if (PatchProxy.isSupport(new Object[] { thumbernail, imageView, localFullSizePath, remoteDir, message }, this, changeQuickRedirect, false, 891, new Class[] { String.class, ImageView.class, String.class, String.class, EMMessage.class }, Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[] { thumbernail, imageView, localFullSizePath, remoteDir, message }, this, changeQuickRedirect, false,
					891, new Class[] { String.class, ImageView.class, String.class, String.class, EMMessage.class }, Boolean.TYPE);
		}

		new StringBuilder("local = ").append(localFullSizePath).append(" remote: ").append(remoteDir).append(" thumbernailPath:").append(thumbernail);
		// On a cache hit the bitmap is shown at once, the view is made clickable through an
		// ImageClickListener for the full-size path, and true is returned. On a miss, a new
		// ImageLoadTask receives the thumbnail path, full-size path, remoteDir, chat type, view,
		// activity and message, and false is returned.
		Bitmap bitmap = null;
		bitmap = ImageCache.getInstance().get(thumbernail);
		if (bitmap == null) {
			new ImageLoadTask().execute(thumbernail, localFullSizePath, remoteDir, message.getChatType(), imageView, activity, message);
			return false;
		} else {
			imageView.setImageBitmap(bitmap);
			imageView.setVisibility(View.VISIBLE);
			imageView.setClickable(true);
			imageView.setOnClickListener(new ImageClickListener(this, localFullSizePath, message, remoteDir));
			return true;
		}

	}

	// View cache used by every row layout. A field is null when the row's layout lacks that view,
	// and ackText and deliveredText are looked up again on each sent-row bind.
	class SendViewHolder {
		ImageView avatar;
		ImageView unreadIcon;

		TextView text;

		ImageView picture;
		ProgressBar progressBar;
		ImageView statusIcon;
		TextView ackText;
		TextView deliveredText;
		TextView nameText;
		LinearLayout convertView;
		TextView userIdText;
	}
}
