/*
 * Runnable that reports a parsed delete-group reply. run builds an ECError from the Response's
 * statusCode and statusMsg and passes it with the group string. It has no null check, because
 * ECMessageManager$3 only posts it for a non-null listener.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager$OnDeleteGroupListener;

class ECMessageManager$3$1
  implements Runnable
{
  ECMessageManager$3$1(ECMessageManager$3 outer, ECGroupManager$OnDeleteGroupListener listener, Response response, String belong)
  {
    this.outer = outer;
    this.listener = listener;
    this.response = response;
    this.belong = belong;
  }

  public void run()
  {
    this.listener.onDeleteGroupComplete(new ECError(this.response.statusCode, this.response.statusMsg), this.belong);
  }

  private final ECMessageManager$3 outer;
  private final ECGroupManager$OnDeleteGroupListener listener;
  private final Response response;
  private final String belong;
}
