/*
 * Turns the network outcome of an acknowledge-join-group request into a callback posted through
 * the owning ECMessageManager. onComplete parses the raw result with mBaseParser under code 900000
 * and posts ECMessageManager$16$1 with the Response. A parse failure, or a CCPException from the
 * transport, posts ECMessageManager$16$2 instead, with code 170000 and the exception's message.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager$OnAckJoinGroupRequestListener;
import com.synelix.sdk.exception.CCPException;
import com.synelix.sdk.net.InnerRequestListener;

import java.io.ByteArrayInputStream;

class ECMessageManager$16 implements InnerRequestListener {
	
	private void postAckJoinGroupRequestError(ECGroupManager$OnAckJoinGroupRequestListener listener, String belong, String beJoinMember, Exception e)
	{
		ECError error = new ECError(String.valueOf(170000), e.getMessage());
	    // Posted whatever the listener is; ECMessageManager$16$2.run skips a null listener itself.
	    manager.postCallback(new ECMessageManager$16$2(this, listener, error, belong, beJoinMember));
	  }

	
  public void onComplete(String result)
  {
    try
    {
    	// result.getBytes() uses the platform default charset; a null result throws here and is
    	// reported through the error path.
    	Response response = manager.mBaseParser.doParser(900000, new ByteArrayInputStream(result.getBytes()));
      manager.postCallback(new ECMessageManager$16$1(this, listener, response, belong, beJoinMember));
    }
    catch (Exception e)
    {
      e.printStackTrace();
            postAckJoinGroupRequestError(this.listener, this.belong, this.beJoinMember, e);
    }
  }

  public void onECRequestException(CCPException e)
  {
    e.printStackTrace();
        postAckJoinGroupRequestError(this.listener, this.belong, this.beJoinMember, e);
  }
  
	private final ECMessageManager manager;

	private final ECGroupManager$OnAckJoinGroupRequestListener listener;
	private final String belong;
	private final String beJoinMember;

	ECMessageManager$16(ECMessageManager manager, ECGroupManager$OnAckJoinGroupRequestListener listener, String belong, String beJoinMember){
		this.manager = manager;
		this.listener = listener;
		this.belong = belong;
		this.beJoinMember = beJoinMember;
	}
}
