/*
 * Handles the network outcome of a modify-group request for the owning ECMessageManager. When a
 * listener exists, onComplete parses the result with mBaseParser under code 920101 and posts
 * ECMessageManager$2$1 with the Response and group. Parse failures and transport CCPExceptions go
 * through postModifyGroupError, which posts ECMessageManager$2$2 with code 170000 and the
 * exception's message. With a null listener, neither path posts anything.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager$OnModifyGroupListener;
import com.synelix.sdk.exception.CCPException;
import com.synelix.sdk.im.ECGroup;
import com.synelix.sdk.net.InnerRequestListener;

import java.io.ByteArrayInputStream;

class ECMessageManager$2 implements InnerRequestListener
{
  ECMessageManager$2(ECMessageManager manager, ECGroupManager$OnModifyGroupListener listener, ECGroup group)
  {
    this.manager = manager;
    this.listener = listener;
    this.group = group;
  }

  private void postModifyGroupError(ECGroupManager$OnModifyGroupListener listener, ECGroup group, Exception e)
  {
    // This check keeps ECMessageManager$2$2.run, which lacks its own null check, from being posted
    // with a null listener.
    if (listener != null)
    {
      ECError error = new ECError(String.valueOf(170000), e.getMessage());
      this.manager.postCallback(new ECMessageManager$2$2(this, listener, error, group));
    }
  }

  public void onComplete(String result)
  {
    try
    {
      // A null result throws here and takes the error path below.
      Response response = this.manager.mBaseParser.doParser(920101, new ByteArrayInputStream(result.getBytes()));
      if (this.listener != null)
        this.manager.postCallback(new ECMessageManager$2$1(this, this.listener, response, this.group));
    }
    catch (Exception e)
    {
      e.printStackTrace();
      postModifyGroupError(this.listener, this.group, e);
    }
  }

  public void onECRequestException(CCPException e)
  {
    e.printStackTrace();
    postModifyGroupError(this.listener, this.group, e);
  }
  
  
  private final ECMessageManager manager;
private final ECGroupManager$OnModifyGroupListener listener;
private final ECGroup group;
}
