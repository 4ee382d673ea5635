/*
 * Handles the network outcome of a delete-group request for the owning ECMessageManager. When a
 * listener exists, onComplete parses the result with mBaseParser under code 920102 and posts
 * ECMessageManager$3$1 with the Response and group string. Parse failures and transport
 * CCPExceptions go through postDeleteGroupError, which posts ECMessageManager$3$2 with code 170000
 * and the exception's message. With a null listener, nothing is posted.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager$OnDeleteGroupListener;
import com.synelix.sdk.exception.CCPException;
import com.synelix.sdk.net.InnerRequestListener;

import java.io.ByteArrayInputStream;

class ECMessageManager$3 implements InnerRequestListener
{
  ECMessageManager$3(ECMessageManager manager, ECGroupManager$OnDeleteGroupListener listener, String belong)
  {
    this.manager = manager;
    this.listener = listener;
    this.belong = belong;
  }

  private void postDeleteGroupError(ECGroupManager$OnDeleteGroupListener listener, String belong, Exception e)
  {
    // Guards ECMessageManager$3$2.run, which calls the listener without checking it.
    if (listener != null)
    {
      ECError error = new ECError(String.valueOf(170000), e.getMessage());
      this.manager.postCallback(new ECMessageManager$3$2(this, listener, error, belong));
    }
  }

  public void onComplete(String result)
  {
    try
    {
      // A null result throws here and is reported through postDeleteGroupError.
      Response response = this.manager.mBaseParser.doParser(920102, new ByteArrayInputStream(result.getBytes()));
      if (this.listener != null)
        this.manager.postCallback(new ECMessageManager$3$1(this, this.listener, response, this.belong));
    }
    catch (Exception e)
    {
      e.printStackTrace();
      postDeleteGroupError(this.listener, this.belong, e);
    }
  }

  public void onECRequestException(CCPException e)
  {
    e.printStackTrace();
    postDeleteGroupError(this.listener, this.belong, e);
  }
  
  private final ECMessageManager manager;
private final ECGroupManager$OnDeleteGroupListener listener;
private final String belong;
}
