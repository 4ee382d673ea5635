/*
 * Runnable that reports a parsed search-public-groups reply. run builds an ECError from the
 * Response's status fields and passes the Response's data list, cast to a raw List, to the
 * listener, which ECMessageManager$5 posts only when non-null.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager$OnSearchPublicGroupsListener;

import java.util.List;

class ECMessageManager$5$1
  implements Runnable
{
  ECMessageManager$5$1(ECMessageManager$5 outer, ECGroupManager$OnSearchPublicGroupsListener listener, Response response)
  {
    this.outer = outer;
    this.listener = listener;
    this.response = response;
  }

  public void run()
  {
    this.listener.onSearchPublicGroupsComplete(new ECError(this.response.statusCode, this.response.statusMsg), (List) this.response.getDataList());
  }

  private final ECMessageManager$5 outer;
  private final ECGroupManager$OnSearchPublicGroupsListener listener;
  private final Response response;
}
