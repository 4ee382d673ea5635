/*
 * Runnable that hands an ECError built by its creator, together with the group, to the
 * modify-group listener. It has no null check, so ECMessageManager$2 only posts it after
 * confirming that the listener is non-null.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager$OnModifyGroupListener;
import com.synelix.sdk.im.ECGroup;

class ECMessageManager$2$2
  implements Runnable
{
  ECMessageManager$2$2(ECMessageManager$2 outer, ECGroupManager$OnModifyGroupListener listener, ECError error, ECGroup group)
  {
    this.outer = outer;
    this.listener = listener;
    this.error = error;
    this.group = group;
  }

  public void run()
  {
    this.listener.onModifyGroupComplete(this.error, this.group);
  }

  private final ECMessageManager$2 outer;
  private final ECGroupManager$OnModifyGroupListener listener;
  private final ECError error;
  private final ECGroup group;
}
