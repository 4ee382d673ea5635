/*
 * Runnable that reports a failed get-all-public-groups request. run passes the ECError it was
 * given and a null list, so on any error the listener receives no groups.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager$OnGetAllPublicGroupsListener;

class ECMessageManager$4$2
  implements Runnable
{
  ECMessageManager$4$2(ECMessageManager$4 outer, ECGroupManager$OnGetAllPublicGroupsListener listener, ECError error)
  {
    this.outer = outer;
    this.listener = listener;
    this.error = error;
  }

  public void run()
  {
    this.listener.onGetAllPublicGroupsComplete(this.error, null);
  }

  private final ECMessageManager$4 outer;
  private final ECGroupManager$OnGetAllPublicGroupsListener listener;
  private final ECError error;
}
