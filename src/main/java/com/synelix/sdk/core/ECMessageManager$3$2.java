/*
 * Runnable that hands an ECError built by its creator, together with the group string, to the
 * delete-group listener. Lacking a null check, it relies on ECMessageManager$3 posting it only
 * when the listener is non-null.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager$OnDeleteGroupListener;

class ECMessageManager$3$2
  implements Runnable
{
  ECMessageManager$3$2(ECMessageManager$3 outer, ECGroupManager$OnDeleteGroupListener listener, ECError error, String belong)
  {
    this.outer = outer;
    this.listener = listener;
    this.error = error;
    this.belong = belong;
  }

  public void run()
  {
    this.listener.onDeleteGroupComplete(this.error, this.belong);
  }

  private final ECMessageManager$3 outer;
  private final ECGroupManager$OnDeleteGroupListener listener;
  private final ECError error;
  private final String belong;
}
