/*
 * Handles the network outcome of a search-public-groups request for the owning ECMessageManager.
 * When a listener exists, onComplete parses the result with mBaseParser and posts
 * ECMessageManager$5$1 with the Response. Parse failures and transport CCPExceptions go through
 * postSearchPublicGroupsError, which posts ECMessageManager$5$2 with code 170000, the exception's
 * message and a null list.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager$OnSearchPublicGroupsListener;
import com.synelix.sdk.exception.CCPException;
import com.synelix.sdk.net.InnerRequestListener;

import java.io.ByteArrayInputStream;

class ECMessageManager$5 implements InnerRequestListener
{
  ECMessageManager$5(ECMessageManager manager, ECGroupManager$OnSearchPublicGroupsListener listener)
  {
    this.manager = manager;
    this.listener = listener;
  }

  private void postSearchPublicGroupsError(ECGroupManager$OnSearchPublicGroupsListener listener, Exception e)
  {
    // The error is built before the null check, so it is created even when nothing is posted.
    ECError error = new ECError(String.valueOf(170000), e.getMessage());
    // Needed because ECMessageManager$5$2.run calls the listener without checking it.
    if (listener != null)
      this.manager.postCallback(new ECMessageManager$5$2(this, listener, error));
  }

  public void onComplete(String result)
  {
    try
    {
      // A null result throws here and is reported through the error helper.
      Response response = this.manager.mBaseParser.doParser(920103, new ByteArrayInputStream(result.getBytes()));
      if (this.listener != null)
        this.manager.postCallback(new ECMessageManager$5$1(this, this.listener, response));
    }
    catch (Exception e)
    {
      e.printStackTrace();
      postSearchPublicGroupsError(this.listener, e);
    }
  }

  public void onECRequestException(CCPException e)
  {
    e.printStackTrace();
    postSearchPublicGroupsError(this.listener, e);
  }
  
  private final ECMessageManager manager;
private final ECGroupManager$OnSearchPublicGroupsListener listener;
}
