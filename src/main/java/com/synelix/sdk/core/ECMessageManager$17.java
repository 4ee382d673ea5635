/*
 * Turns the network outcome of an acknowledge-invite-join-group request into a callback posted
 * through the owning ECMessageManager. onComplete parses the result with mBaseParser under code
 * 900000 and posts ECMessageManager$17$1 with the Response and group string. Parse failures and
 * transport CCPExceptions share one helper that posts ECMessageManager$17$2 with code 170000 and
 * the exception's message.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager$OnAckInviteJoinGroupRequestListener;
import com.synelix.sdk.exception.CCPException;
import com.synelix.sdk.net.InnerRequestListener;

import java.io.ByteArrayInputStream;

class ECMessageManager$17 implements InnerRequestListener {
	
	private void postAckInviteJoinGroupRequestError(ECGroupManager$OnAckInviteJoinGroupRequestListener listener, String belong, Exception e)
	{
		ECError error = new ECError(String.valueOf(170000), e.getMessage());
	    // Posted even for a null listener, because ECMessageManager$17$2.run performs the null
	    // check.
	    manager.postCallback(new ECMessageManager$17$2(this, listener, error, belong));
	  }

	
  public void onComplete(String result)
  {
    try
    {
      // A null result throws inside the try, so it also ends in the error callback rather than
      // escaping.
      Response response = manager.mBaseParser.doParser(900000, new ByteArrayInputStream(result.getBytes()));
      manager.postCallback(new ECMessageManager$17$1(this, listener, response, belong));
    }
    catch (Exception e)
    {
      e.printStackTrace();
            postAckInviteJoinGroupRequestError(this.listener, this.belong, e);
    }
  }

  public void onECRequestException(CCPException e)
  {
    e.printStackTrace();
        postAckInviteJoinGroupRequestError(this.listener, this.belong, e);
  }
  private final ECMessageManager manager;

	private final ECGroupManager$OnAckInviteJoinGroupRequestListener listener;
	private final String belong;

	ECMessageManager$17(ECMessageManager manager, ECGroupManager$OnAckInviteJoinGroupRequestListener listener, String belong){
		this.manager = manager;
		this.listener = listener;
		this.belong = belong;
	}
}
