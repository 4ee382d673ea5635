/*
 * Runnable that reports a parsed modify-group reply. run builds an ECError from the Response's
 * statusCode and statusMsg and passes it with the group to the listener. It has no null check,
 * relying on ECMessageManager$2 posting it only for a non-null listener.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager$OnModifyGroupListener;
import com.synelix.sdk.im.ECGroup;

class ECMessageManager$2$1
  implements Runnable
{
  ECMessageManager$2$1(ECMessageManager$2 outer, ECGroupManager$OnModifyGroupListener listener, Response response, ECGroup group)
  {
    this.outer = outer;
    this.listener = listener;
    this.response = response;
    this.group = group;
  }

  public void run()
  {
    this.listener.onModifyGroupComplete(new ECError(this.response.statusCode, this.response.statusMsg), this.group);
  }

  private final ECMessageManager$2 outer;
  private final ECGroupManager$OnModifyGroupListener listener;
  private final Response response;
  private final ECGroup group;
}
