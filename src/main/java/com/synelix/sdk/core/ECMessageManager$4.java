/*
 * Handles the network outcome of a get-all-public-groups request for the owning ECMessageManager.
 * When a listener exists, onComplete parses the result with mBaseParser under code 920103 and
 * posts ECMessageManager$4$1, which passes the parsed data list along. Parse failures and
 * transport CCPExceptions go through postGetAllPublicGroupsError, which posts ECMessageManager$4$2
 * with code 170000, the exception's message and a null list.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager$OnGetAllPublicGroupsListener;
import com.synelix.sdk.exception.CCPException;
import com.synelix.sdk.net.InnerRequestListener;

import java.io.ByteArrayInputStream;

class ECMessageManager$4 implements InnerRequestListener
{
  ECMessageManager$4(ECMessageManager manager, ECGroupManager$OnGetAllPublicGroupsListener listener)
  {
    this.manager = manager;
    this.listener = listener;
  }

  private void postGetAllPublicGroupsError(ECGroupManager$OnGetAllPublicGroupsListener listener, Exception e)
  {
    // Required because ECMessageManager$4$2.run calls the listener without checking it.
    if (listener != null)
    {
      ECError error = new ECError(String.valueOf(170000), e.getMessage());
      this.manager.postCallback(new ECMessageManager$4$2(this, listener, error));
    }
  }

  public void onComplete(String result)
  {
    try
    {
      // A null result throws here and is caught below.
      Response response = this.manager.mBaseParser.doParser(920103, new ByteArrayInputStream(result.getBytes()));
      if (this.listener != null)
        this.manager.postCallback(new ECMessageManager$4$1(this, this.listener, response));
    }
    catch (Exception e)
    {
      e.printStackTrace();
      postGetAllPublicGroupsError(this.listener, e);
    }
  }

  public void onECRequestException(CCPException e)
  {
    e.printStackTrace();
    postGetAllPublicGroupsError(this.listener, e);
  }
  
  private final ECMessageManager manager;
private final ECGroupManager$OnGetAllPublicGroupsListener listener;
}
