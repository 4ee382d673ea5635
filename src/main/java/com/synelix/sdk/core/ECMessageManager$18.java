/*
 * Handles the network outcome of a set-group-message-option request for the owning
 * ECMessageManager. onComplete parses the raw result with mBaseParser under code 900000 and posts
 * ECMessageManager$18$1 with the Response and group string. If parsing throws, the error helper
 * posts ECMessageManager$18$2 with code 170000 and the exception's message.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager$OnSetGroupMessageOptiOnListener;
import com.synelix.sdk.exception.CCPException;
import com.synelix.sdk.net.InnerRequestListener;

import java.io.ByteArrayInputStream;

class ECMessageManager$18 implements InnerRequestListener {
	
	// Reports the error through manager.postCallback, like success.
	private void postSetGroupMessageOptionError(ECGroupManager$OnSetGroupMessageOptiOnListener listener, String belong, Exception e)
	{
		// The exception's message becomes the error text; it may be null when the exception
		// carries none.
		ECError error = new ECError(String.valueOf(170000), e.getMessage());
	    manager.postCallback(new ECMessageManager$18$2(this, listener, error, belong));
	  }

	
  public void onComplete(String result)
  {
    try
    {
      // result.getBytes() uses the platform default charset; a null result throws here and is
      // caught below.
      Response response = manager.mBaseParser.doParser(900000, new ByteArrayInputStream(result.getBytes()));
      // Posted without a listener check, since ECMessageManager$18$1.run skips a null listener.
      manager.postCallback(new ECMessageManager$18$1(this, listener, response, belong));
    }
    catch (Exception e)
    {
      e.printStackTrace();
            postSetGroupMessageOptionError(this.listener, this.belong, e);
    }
  }

  /**
   * Transport failures take the same error path as a parse failure.
   */
  public void onECRequestException(CCPException e)
  {
    e.printStackTrace();
        postSetGroupMessageOptionError(this.listener, this.belong, e);
  }
  private final ECMessageManager manager;  
	private final ECGroupManager$OnSetGroupMessageOptiOnListener listener;
	private final String belong;

	ECMessageManager$18(ECMessageManager manager, ECGroupManager$OnSetGroupMessageOptiOnListener listener, String belong){
		this.manager = manager;
		this.listener = listener;
		this.belong = belong;
	}
}
