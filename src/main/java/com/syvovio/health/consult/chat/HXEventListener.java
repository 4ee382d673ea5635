package com.syvovio.health.consult.chat;

import com.syvovio.health.chat.ConsultMessageCache;
import com.syvovio.health.db.domain.Conversation;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EasyUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.sql.SQLException;
import java.util.List;

/**
 * 事件监听
 */
public final class HXEventListener implements EMEventListener {
	public static ChangeQuickRedirect changeQuickRedirect;
    final ChatManager helper;

    HXEventListener(ChatManager helper) {
        this.helper = helper;
    }

    public final void onEvent(EMNotifierEvent event) {
		String sessionId;
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 1143, new Class[]{EMNotifierEvent.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 1143, new Class[]{EMNotifierEvent.class}, Void.TYPE);
			return;
		}
		sessionId = "";
        EMMessage message = null;
        if (event.getData() instanceof EMMessage) {
            message = (EMMessage) event.getData();
            new StringBuilder("receive the event : ").append(event.getEvent()).append(",id : ").append(message.getMsgId());

            try {
                sessionId = message.getStringAttribute("sessionId");
            } catch (EaseMobException e) {
                e.printStackTrace();
            }
            new StringBuilder("glocal listener : ").append(sessionId).append(" message = ").append(message).append("\n").append(helper.activities);
        }
        switch (event.getEvent()) {
            case EventNewMessage: // 普通消息
            {
                new StringBuilder("isAppRunningForeground=").append(EasyUtils.isAppRunningForeground(helper.context));
                if (!EasyUtils.isAppRunningForeground(helper.context)) {
                    //应用不在前台，发送通知消息
                    helper.notifier.onNewMsg(message);
                }

                new StringBuilder(" session： ").append(sessionId).append(" ConsultItem.ConsultType.PREFIX_QYZX_SESSION:sign-");
                try {
                    helper.storeUnreadMessageCount(sessionId, message);
                    //保存session及消息信息。
                    ConsultMessageCache.getInstance().addNewMessage(sessionId, message);
                    Conversation info = new Conversation(message.getFrom(), message.getStringAttribute("sessionId"), message.getMsgId(), message.getMsgTime());
                    helper.conversationDao.add(info);
                } catch (SQLException e) {
                    e.printStackTrace();
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
                break;
            }
            case EventOfflineMessage: {
                List<EMMessage> messages  = (List<EMMessage>) event.getData();
                new StringBuilder("received offline messages[size=").append(messages.size()).append(" content=").append(messages).append("]");
                String sessions = "";
                for(EMMessage offlineMessage : messages){
                    new StringBuilder(" msgTime = ").append(offlineMessage.getMsgTime()).append(" msg:").append(offlineMessage);
                    try {
                        sessionId = offlineMessage.getStringAttribute("sessionId");

                        sessions += sessionId + ",";
                        Conversation info = new Conversation(offlineMessage.getFrom(), offlineMessage.getStringAttribute("sessionId"), offlineMessage.getMsgId(), offlineMessage.getMsgTime());
                        helper.conversationDao.add(info);
                    }catch (EaseMobException e){
                        new StringBuilder("EaseMobException:").append(e.getMessage());
                    }catch (Exception e){
                        new StringBuilder("Exception:").append(e.getMessage());
                    }
                    helper.storeUnreadMessageCount(sessionId, offlineMessage);
                    ConsultMessageCache.getInstance().addNewMessage(sessionId,  offlineMessage);
                }

                if (!EasyUtils.isAppRunningForeground(helper.context)) {
                    //应用不在前台，发送通知消息
                    helper.notifier.onNewMesg(messages);
                }
                break;
            }
            case EventDeliveryAck: // 消息送达回执
                message.setDelivered(true);
                break;
            case EventReadAck: // 消息已读回执
                message.setAcked(true);
                break;

            default:
                break;
        }
    }
}
