/*
 * Runnable that reports a send-message outcome known only by a numeric code. run turns the code
 * into a string (for example, 0 becomes "0"), builds an ECError with an empty message, and passes
 * it with preSendMsg to the listener unless the listener is null.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECChatManager$OnSendMessageListener;
import com.synelix.sdk.ECError;
import com.synelix.sdk.im.ECMessage;

class ECMessageManager$19 implements Runnable
{
  ECMessageManager$19(ECMessageManager manager, ECChatManager$OnSendMessageListener listener, int code, ECMessage preSendMsg)
  {
    this.manager = manager;
    this.listener = listener;
    this.code = code;
    this.preSendMsg = preSendMsg;
  }

  public void run()
  {
    if (this.listener != null)
      this.listener.onSendMessageComplete(new ECError(String.valueOf(this.code), ""), this.preSendMsg);
  }
  
  private final ECMessageManager manager;
private final ECChatManager$OnSendMessageListener listener;
private final int code;
  private final ECMessage preSendMsg;
}
