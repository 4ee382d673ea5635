/*
 * Binds consult sessions to rows of the message centre list and keeps the list current as messages
 * arrive. convert picks the display name from the session prefix or the doctor, and takes the text
 * and time from the last consult record. It reads the unread count live from ConsultMessageCache.
 * The other methods only replace the data or ask for a rebind, so unread numbers always come from
 * the cache at bind time.
 */
package com.syvovio.health.message;

import android.content.Context;
import android.text.TextUtils;

import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.chat.ChatTimeUtils;
import com.syvovio.health.chat.ConsultMessageCache;
import com.syvovio.health.db.domain.ConsultItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Rows of the message centre: who the session is with, its last message and time, and its unread count.
 */
public class MessageCenterAdapter extends BaseListAdapter<ConsultItem> {

    public MessageCenterAdapter(Context context, List<ConsultItem> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ListViewHolder holder, ConsultItem item) {
        // A null session becomes empty, so the prefix checks and the unread lookup never see null.
        String session = item.getSession() == null ? "" : item.getSession();
        String name;
        if (session.startsWith("system_info_user")) {
            name = mContext.getString(R.string.str_message_of_system);
        } else if (session.startsWith("service_info_user")) {
            name = mContext.getString(R.string.str_message_of_server);
        } else {
            // Doctor sessions prefer the attached doctor's name and fall back to the stored doctor
            // name.
            name = item.getDoctor() != null ? item.getDoctor().getName() : item.getDoctorName();
        }
        holder.setText(R.id.message_name, name);
        // With no doctor, a null portrait is passed along with default_portrait.
        holder.setImageSrc(R.id.message_portrait, item.getDoctor() == null ? null : item.getDoctor().getPortrait(),
                R.drawable.default_portrait);
        ConsultItem.ConsultRecordItem record = item.getConsultRecordItem();
        holder.setText(R.id.message_content, record == null ? "" : record.getChatMsg());
        // Without a consult record, the session's own creation time is used; a time of 0 or less
        // shows no text.
        long time = record == null ? item.getCreateTime() : record.getCreateTime();
        holder.setText(R.id.message_time, time > 0 ? ChatTimeUtils.getTimestampString(new Date(time), mContext) : "");
        int unread = ConsultMessageCache.getUnReadMsgCount(session);
        holder.setText(R.id.message_unread, String.valueOf(unread));
        // The badge is hidden at zero, though its text is still set to "0".
        holder.setViewVisible(R.id.message_unread, unread > 0);
    }

    /** Shows the unread counts the cache holds now. */
    public void verifyUnreadTotalCountMsg() {
        // convert reads the counts from the cache, so a full rebind is enough.
        notifyDataSetChanged();
    }

    /** Rows of the same sessions are replaced by these, new sessions added, and the list ordered newest first. */
    public void handldNewMessage(List<ConsultItem> messages) {
        // Works on a copy, so the adapter's current list is unchanged until setData; a null list
        // counts as empty. messages must not be null.
        List<ConsultItem> rows = new ArrayList<ConsultItem>(getData() == null ? new ArrayList<ConsultItem>() : getData());
        for (ConsultItem message : messages) {
            // Walks backwards so that removing a row does not skip the next one, and every row of
            // that session goes. For example, rows A, B, A plus message A leave B, then A is
            // appended. Two messages for A in one batch keep only the later one.
            for (int i = rows.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(rows.get(i).getSession(), message.getSession())) {
                    rows.remove(i);
                }
            }
            rows.add(message);
        }
        // convergedData, called with false, decides the final order; the combined list is handed
        // over whole.
        setData(ConsultMessageCache.getInstance().convergedData(rows, false));
    }

    /** The sessions (comma separated, may be null) changed: their rows show their new state. */
    public void reflashData(String sessions) {
        notifyDataSetChanged();
    }
}
