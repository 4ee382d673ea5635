/*
 * Relays local broadcasts to the message center's adapter so the visible list updates without a
 * new page request. New message lists go to handldNewMessage, and consult session changes go to
 * reflashData.
 */
package com.syvovio.health.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class MessageCenterReceiver
  extends BroadcastReceiver
{
  public static ChangeQuickRedirect changeQuickRedirect;
  final MessageCenterActivity activity;
  
  MessageCenterReceiver(MessageCenterActivity activity)
  {
    this.activity = activity;
  }
  
  public void onReceive(Context context, Intent intent)
  {
    boolean redirected = PatchProxy.isSupport(new Object[] { context, intent }, this, changeQuickRedirect, false, 3201, new Class[] { Context.class, Intent.class }, Void.TYPE);
    if (redirected) {
      PatchProxy.accessDispatch(new Object[] { context, intent }, this, changeQuickRedirect, false, 3201, new Class[] { Context.class, Intent.class }, Void.TYPE);
    }
    else if (intent.getAction().equals("action_message_center_data_change"))
    {
      // The activity registers this receiver for only this action and the consult one, so one of
      // the two branches runs. A missing or empty list is ignored, so the adapter never gets an
      // empty update.
      List messages = (List)intent.getSerializableExtra("action_message_center_data_change_tag");
      if ((messages != null) && (messages.size() > 0))
      {
        String tag = this.activity.TAG;
        new StringBuilder().append("new message : ").append(messages);
        this.activity.adapter.handldNewMessage(messages);
      }
    }
    else if (intent.getAction().equals("action_consult_data_change"))
    {
      // The sessions string is passed on as it is, including null when the extra is absent.
      String sessions = intent.getStringExtra("tag_consult_data_change_data");
      String tag = this.activity.TAG;
      new StringBuilder().append("data change notify sessions:").append(sessions);
      this.activity.adapter.reflashData(sessions);
    }
  }
}
