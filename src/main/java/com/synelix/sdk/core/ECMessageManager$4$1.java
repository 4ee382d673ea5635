/*
 * Runnable that reports a parsed get-all-public-groups reply. run builds an ECError from the
 * Response's status fields and passes the Response's data list, cast to a raw List, to the
 * listener, which ECMessageManager$4 posts only when non-null.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager$OnGetAllPublicGroupsListener;

import java.util.List;

class ECMessageManager$4$1
  implements Runnable
{
  ECMessageManager$4$1(ECMessageManager$4 outer, ECGroupManager$OnGetAllPublicGroupsListener listener, Response response)
  {
    this.outer = outer;
    this.listener = listener;
    this.response = response;
  }

  public void run()
  {
    this.listener.onGetAllPublicGroupsComplete(new ECError(this.response.statusCode, this.response.statusMsg), (List) this.response.getDataList());
  }

  private final ECMessageManager$4 outer;
  private final ECGroupManager$OnGetAllPublicGroupsListener listener;
  private final Response response;
}
