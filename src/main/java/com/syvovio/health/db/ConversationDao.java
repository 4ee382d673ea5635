/*
 * Stores conversation rows that point to chat messages by id, and uses them to fetch those
 * messages from the EMChatManager conversation store. Queries filter on conversaction_id and
 * hx_name and sort by hx_msg_createTime. The last-message lookups take the newest matching row and
 * load its message through EMChatManager by its hx_msg_id. getSignDoctorLastMsg is
 * getLastMsgBySessionType called with a fixed pattern.
 */
package com.syvovio.health.db;

import android.content.Context;
import android.text.TextUtils;

import com.syvovio.health.db.domain.Conversation;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.sql.SQLException;
import java.util.List;

/**
 * 会话表Dao,message每次不收库读取，需要在db记录id
 */
public class ConversationDao extends BaseDao<Conversation> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public ConversationDao(Context context) {
        super(context);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Dao<Conversation, Integer> getDao() throws SQLException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1305, new Class[0], Dao.class)) {
            return (Dao<Conversation, Integer>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1305, new Class[0], Dao.class);
        }
        return helper.getDao(Conversation.class);
    }
    
    @SuppressWarnings("unchecked")
    public List<Conversation> get(String id) throws SQLException {
		if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 1306, new Class[]{String.class}, List.class)) {
			return (List<Conversation>) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 1306, new Class[]{String.class}, List.class);
		}
		// Returns the rows of one conversation id, oldest first because the ascending flag is
		// true.
		Where<Conversation, Integer> where = dao.queryBuilder()
			.orderBy("hx_msg_createTime", true).where();
		return where.eq("conversaction_id", id).query();
	}
	

	public long getIdByMsgId(String hxMsgId) throws SQLException {
		if (PatchProxy.isSupport(new Object[]{hxMsgId}, this, changeQuickRedirect, false, 1307, new Class[]{String.class}, long.class)) {
			return ((Long) PatchProxy.accessDispatch(new Object[]{hxMsgId}, this, changeQuickRedirect, false, 1307, new Class[]{String.class}, long.class)).longValue();
		}
		// Runs raw SQL against hx_conversation and returns, as a long, the id column of the row
		// whose hx_msg_id matches.
		return dao.queryRawValue("select id from hx_conversation where hx_msg_id = ?", hxMsgId);
	}
	
	@SuppressWarnings("unchecked")
	public List<Conversation> getQyys() throws SQLException {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1308, new Class[0], List.class)) {
			return (List<Conversation>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1308, new Class[0], List.class);
		}
		// Returns one row per conversation id, limited to ids that contain "sign-" anywhere, since
		// the pattern has a wildcard at both ends.
		Where<Conversation, Integer> where = dao.queryBuilder()
				.groupBy("conversaction_id")
				.orderBy("hx_msg_createTime", true)
				.where();		
		return where.like("conversaction_id", "%sign-%").query();
	}

	
	public EMMessage getLastMsgBySessionType(String fromId, String fromType) {
		if (PatchProxy.isSupport(new Object[]{fromId, fromType}, this, changeQuickRedirect, false, 1309, new Class[]{String.class, String.class}, EMMessage.class)) {
			return (EMMessage) PatchProxy.accessDispatch(new Object[]{fromId, fromType}, this, changeQuickRedirect, false, 1309, new Class[]{String.class, String.class}, EMMessage.class);
		}
		EMMessage msg = null;
		QueryBuilder<Conversation, Integer> builder = dao.queryBuilder();
		try {
			Where<Conversation, Integer> where = builder.where().eq("hx_name", fromId);
			// fromType is used as a LIKE pattern, so callers supply their own wildcards. An empty
			// or null fromType drops this condition, leaving the match on hx_name alone.
			if (!TextUtils.isEmpty(fromType)) {
				where.and().like("conversaction_id", fromType);
			}

			// Descending order plus queryForFirst picks the newest row; e.g. rows created at 100
			// and 200 give the one at 200.
			builder.orderBy("hx_msg_createTime", false);

			Conversation conversation = builder.queryForFirst();
			if (conversation != null) {
				// The message is loaded from the EMChatManager conversation named by fromId, using
				// the stored hx_msg_id. msg stays null when no row matches.
				msg = EMChatManager.getInstance()
						.getConversation(fromId)
						.loadMessage(conversation.getHxMsgId());
				new StringBuilder("msg:").append(msg);

			}

		} catch (SQLException e) {
			// A query failure is only printed, and null is returned, the same as when nothing
			// matches.
			e.printStackTrace();
		}
		return msg;
	}
	
	public EMMessage getLastMsgBySession(String fromId, String session) {
		if (PatchProxy.isSupport(new Object[]{fromId, session}, this, changeQuickRedirect, false, 1310, new Class[]{String.class, String.class}, EMMessage.class)) {
			return (EMMessage) PatchProxy.accessDispatch(new Object[]{fromId, session}, this, changeQuickRedirect, false, 1310, new Class[]{String.class, String.class}, EMMessage.class);
		}
		EMMessage msg = null;
		QueryBuilder<Conversation, Integer> builder = dao.queryBuilder();
		try {
			// Both conditions are exact matches, unlike getLastMsgBySessionType, where the
			// conversation id side is a LIKE pattern.
			builder.where().eq("hx_name", fromId).and().eq("conversaction_id", session);

			builder.orderBy("hx_msg_createTime", false);

			Conversation conversation = builder.queryForFirst();
			if (conversation != null) {
				msg = EMChatManager.getInstance()
						.getConversation(fromId)
						.loadMessage(conversation.getHxMsgId());
				new StringBuilder("msg:").append(msg);

			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return msg;
	}

	public EMMessage getSignDoctorLastMsg(String signId) {
		if (PatchProxy.isSupport(new Object[]{signId}, this, changeQuickRedirect, false, 1311, new Class[]{String.class}, EMMessage.class)) {
			return (EMMessage) PatchProxy.accessDispatch(new Object[]{signId}, this, changeQuickRedirect, false, 1311, new Class[]{String.class}, EMMessage.class);
		}
		// Passes "%sign-%" as the pattern, so any conversation id containing sign- qualifies.
		return getLastMsgBySessionType(signId, "%sign-%");
	}
}
