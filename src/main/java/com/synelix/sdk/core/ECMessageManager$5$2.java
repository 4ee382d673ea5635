/*
 * Runnable that reports a failed search-public-groups request. run passes the ECError it was given
 * and a null list, so on any error the listener receives no groups.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager$OnSearchPublicGroupsListener;

class ECMessageManager$5$2
  implements Runnable
{
  ECMessageManager$5$2(ECMessageManager$5 outer, ECGroupManager$OnSearchPublicGroupsListener listener, ECError error)
  {
    this.outer = outer;
    this.listener = listener;
    this.error = error;
  }

  public void run()
  {
    this.listener.onSearchPublicGroupsComplete(this.error, null);
  }

  private final ECMessageManager$5 outer;
  private final ECGroupManager$OnSearchPublicGroupsListener listener;
  private final ECError error;
}
