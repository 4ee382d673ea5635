package com.syvovio.health.familydoctor;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.chat.ChatTimeUtils;
import com.syvovio.health.chat.ConsultMessageCache;
import com.syvovio.health.db.ConversationDao;
import com.syvovio.health.db.domain.Doctor;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.ImageLoaderUtils;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Date;
import java.util.List;

/**
 * Consult list rows: doctor, portrait, last signing-session message and unread badge.
 */
public final class ConsultAdapter extends BaseListAdapter<ConsultConversation> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ConversationDao conversationDao;

    public ConsultAdapter(Context context, List<ConsultConversation> consultConversations) {
        super(context, consultConversations, R.layout.fragment_family_doctor_consult_item);
        conversationDao = new ConversationDao(context);
    }


    @Override
    public void convert(ListViewHolder viewHolder, ConsultConversation consultConversation) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, consultConversation}, this, changeQuickRedirect, false, 2064, new Class[]{ListViewHolder.class, ConsultConversation.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, consultConversation}, this, changeQuickRedirect, false, 2064, new Class[]{ListViewHolder.class, ConsultConversation.class}, Void.TYPE);
            return;
        }

        // doctor is used without a null check below, so every conversation must carry one.
        Doctor doctor = consultConversation.getDoctor();
        EMConversation conversation = consultConversation.getEmConversation();

        // A row with no EaseMob conversation is left unbound, keeping whatever a recycled view
        // showed.
        if (conversation != null) {
            EMMessage.ChatType type = EMMessage.ChatType.Chat;
            String doctorKey = conversation.getUserName();
            String name = CommonUtils.getXString(doctor.getName(), doctorKey);
            EMMessage lastMsg = null;
            // Group chats show the true last message; single chats only show one from a signing
            // session.
            if (consultConversation.getChatType() == 2) {
                type = EMMessage.ChatType.GroupChat;
                lastMsg = conversation.getLastMessage();
            } else {
                String sessionId = "";
                lastMsg = conversation.getLastMessage();
                if (lastMsg != null) {
                    try {
                        sessionId = lastMsg.getStringAttribute("sessionId");
                    } catch (EaseMobException e) {
                        e.printStackTrace();
                    }
                }
                // Session ids containing sign- mark signing consults; that session's last message
                // is then read from the local database.
                if (!TextUtils.isEmpty(sessionId) && sessionId.contains("sign-")) {
                    lastMsg = conversationDao.getLastMsgBySession(doctorKey, sessionId);
                } else {
                    // A single chat with no signing session shows no last message or time.
                    lastMsg = null;
                }
            }

            // Re-read from the message actually shown, since the database lookup may return
            // another message.
            String sessionId = "";
            if (lastMsg != null) {
                try {
                    sessionId = lastMsg.getStringAttribute("sessionId");
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
            }

            int unRead = 0;
            // Unread counts come from the cache and only for signing sessions of the matching chat
            // type.
            if (ConsultMessageCache.isSignDoctorSession(sessionId, type)) {
                unRead = ConsultMessageCache.getUnReadMsgCount(sessionId);
            }

            if (consultConversation.getChatType() == 2) {
                ImageView ivPortrait = viewHolder.getView(R.id.consult_msg_portrait);
                ivPortrait.setImageResource(R.drawable.group_head);
            } else {

                ImageView ivPortrait = viewHolder.getView(R.id.consult_msg_portrait);
                ImageLoaderUtils.displayImage(ivPortrait, CommonUtils.getXString(doctor.getPortrait()), R.drawable.default_portrait);
            }

            // Zero or negative counts hide the badge rather than showing 0.
            if (unRead <= 0) {
                viewHolder.getView(R.id.message_unreadflag).setVisibility(View.GONE);
            } else {
                // 显示与此用户的消息未读数
                int unreadCount = unRead > 99 ? 99 : unRead;
                final TextView messageUnread = viewHolder.getView(R.id.message_unreadflag);
                ((TextView) viewHolder.getView(R.id.message_unreadflag)).setText(String.valueOf(unreadCount));
                messageUnread.setVisibility(View.VISIBLE);
            }

            ((TextView) viewHolder.getView(R.id.consult_msg_username)).setText(CommonUtils.getXString(name, doctor.getMobile()));
            ((TextView) viewHolder.getView(R.id.consult_lastMsg)).setText("");
            // 把最后一条消息的内容作为item的message内容
            if (lastMsg != null) {
                ((TextView) viewHolder.getView(R.id.consult_msg_time)).setText(CommonUtils.getXString(ChatTimeUtils.getTimestampString(new Date(lastMsg.getMsgTime()), mContext)));
                // Text shows as is; other types show a placeholder label through the
                // attach_message_info format.
                if (lastMsg.getType() == EMMessage.Type.TXT) {
                    TextMessageBody txtBody = (TextMessageBody) lastMsg.getBody();
                    ((TextView) viewHolder.getView(R.id.consult_lastMsg)).setText(txtBody.getMessage());
                } else if (lastMsg.getType() == EMMessage.Type.IMAGE) {
                    String txtMsg = mContext.getString(R.string.attach_picture);
                    String txtMsgInfo = mContext.getString(R.string.attach_message_info, txtMsg);
                    ((TextView) viewHolder.getView(R.id.consult_lastMsg)).setText(txtMsgInfo);
                } else if (lastMsg.getType() == EMMessage.Type.VOICE) {
                    String txtMsg = mContext.getString(R.string.attach_voice);
                    String txtMsgInfo = mContext.getString(R.string.attach_message_info, txtMsg);
                    ((TextView) viewHolder.getView(R.id.consult_lastMsg)).setText(txtMsgInfo);
                } else if (lastMsg.getType() == EMMessage.Type.VIDEO) {
                    String txtMsg = mContext.getString(R.string.doctor_consult_video);
                    String txtMsgInfo = mContext.getString(R.string.attach_message_info, txtMsg);
                    ((TextView) viewHolder.getView(R.id.consult_lastMsg)).setText(txtMsgInfo);
                } else if (lastMsg.getType() == EMMessage.Type.FILE) {
                    String txtMsgInfo = mContext.getString(R.string.attach_message_info, "FILE");
                    ((TextView) viewHolder.getView(R.id.consult_lastMsg)).setText(txtMsgInfo);
                } else if (lastMsg.getType() == EMMessage.Type.LOCATION) {
                    String txtMsgInfo = mContext.getString(R.string.attach_message_info, "LOCATION");
                    ((TextView) viewHolder.getView(R.id.consult_lastMsg)).setText(txtMsgInfo);
                } else if (lastMsg.getType() == EMMessage.Type.CMD) {
                    String txtMsgInfo = mContext.getString(R.string.attach_message_info, "CMD");
                    ((TextView) viewHolder.getView(R.id.consult_lastMsg)).setText(txtMsgInfo);
                }
            }
        }

    }
}
