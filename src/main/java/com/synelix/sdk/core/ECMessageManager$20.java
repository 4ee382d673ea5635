/*
 * Runnable that reports ecMessage to the manager's shared mListener with an ECError of fixed code
 * "000000" and an empty message; it keeps no listener of its own.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.im.ECMessage;

class ECMessageManager$20
  implements Runnable
{
  ECMessageManager$20(ECMessageManager manager, ECMessage ecMessage)
  {
    this.manager = manager;
    this.ecMessage = ecMessage;
  }

  public void run()
  {
    this.manager.mListener.onSendMessageComplete(new ECError("000000", ""), this.ecMessage);
  }
  
  private final ECMessageManager manager;
  private final ECMessage ecMessage;
}
