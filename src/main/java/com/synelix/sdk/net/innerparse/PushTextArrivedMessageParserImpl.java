/*
 * Parses pushed text-message arrivals into a TXT ECMessage. getResponseByKey creates the message,
 * and handleParseResponseMsg fills it one child element per call. Element names are matched
 * case-sensitively: the text path expects "msgid" and "userdata", while the file path below
 * expects "msgId" and "userData". The receive path handles only var 501; it casts the object it is
 * given to ECMessage and fills an ECFileMessageBody.
 */
package com.synelix.sdk.net.innerparse;

import com.synelix.sdk.core.Response;
import com.synelix.sdk.im.ECFileMessageBody;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECMessage$Type;
import com.synelix.sdk.im.ECTextMessageBody;
import com.synelix.sdk.net.BaseParser;
import com.synelix.sdk.net.ParseMatrix;
import com.synelix.sdk.net.ParseMatrix$PushVar;
import com.synelix.sdk.platformtools.ECSDKUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * <p>Title: PushTextArrivedMessageParserImpl.java</p>
 * <p>Description: 接到文本消息 </p>
 */
public class PushTextArrivedMessageParserImpl extends BaseParser {

    @Override
    protected Response getResponseByKey(int key) {
        // Only the text-arrived key gets a message object; every other key returns null.
        if(key == ParseMatrix.KEY_TEXT_MESSAGE_ARRIVED){
            return ECMessage.createECMessage(ECMessage$Type.TXT);
        }
        return null;
    }


    /**
     * 解析文本消息到达
     * @param xpp
     * @param message
     */
    private void parseReceiveTextMessage(XmlPullParser xpp, ECMessage message)
            throws XmlPullParserException, IOException {
        // Reads the single element the parser is on. Empty values are skipped, so earlier fields
        // are kept.
        final String name = xpp.getName();
        if (name.equals("msgid")) {
            String value = xpp.nextText();
            if (value != null && !value.equals("")) {
                message.setMsgId(value);
            }
        } else  if (name.equals("sender")) {
            String value = xpp.nextText();
            if (value != null && !value.equals("")) {
                message.setForm(value);
            }

        } else  if (name.equals("receiver")) {
            String value = xpp.nextText();
            if (value != null && !value.equals("")) {
                message.setTo(value);
            }

        } else if (name.equals("message")) {
            String value = xpp.nextText();
            if (value != null && !value.equals("")) {
                // A non-empty message element replaces the body with a new ECTextMessageBody, and
                // an empty one leaves the body unset.
                message.setBody(new ECTextMessageBody(value));
            }

        } else if (name.equals("userdata")) {
            String value = xpp.nextText();
            if (value != null && !value.equals("")) {
                message.setUserData(value);
            }

        } else if (name.equals("time")) {
            String value = xpp.nextText();
            if (value != null && !value.equals("")) {
                // time is expected in the fourteen-digit pattern yyyyMMddHHmmss, from year down to
                // seconds, before formatTime converts it.
                message.setMsgTime(ECSDKUtils.formatTime(value, "yyyyMMddHHmmss"));
            }
        } else {
            xpp.nextText();
        }
    }

    @Override
    protected boolean handleParseResponseMsg(XmlPullParser xpp, Response response, int key)
            throws XmlPullParserException, IOException {
        // Returns true only when the key is KEY_TEXT_MESSAGE_ARRIVED and one child element has
        // been consumed.
        if (key == ParseMatrix.KEY_TEXT_MESSAGE_ARRIVED) {
            parseReceiveTextMessage(xpp, (ECMessage)response);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected Response getResponseByVar(int var) {
        // A plain Response is returned for every var.
        Response response = new Response();
        return response;
    }

    @Override
    protected boolean handleParseReceiveMsg(XmlPullParser xpp, Response response,
                                            int var) throws XmlPullParserException, IOException {
        // Only var 501 is examined, and any other var reads nothing. As in the group parser, the
        // file body is created on first use so that later fields land on the same body.
        if(var == ParseMatrix$PushVar.VAR_RECEIVE_INSTANCE_MSG){
            String key = xpp.getName();

            ECMessage message = (ECMessage)response;
            ECFileMessageBody body = (ECFileMessageBody)message.getBody();
            if (body == null) {
                body = new ECFileMessageBody();
                message.setBody(body);
            }
            if (key != null && key.equals("sender")) {
                message.setForm(xpp.nextText());
            } else if (key != null && key.equals("receiver")) {
                message.setTo(xpp.nextText());
            }
            else if (key != null && key.equals("msgId")) {
                message.setMsgId(xpp.nextText());
            } else if (key != null && key.equals("dateCreated")) {
                message.setMsgTime(ECSDKUtils.formatTime(xpp.nextText()));
            } else if (key != null && key.equals("fileSize")) {
                body.setLength(ECSDKUtils.getLong(xpp.nextText(), 0L));
            } else if (key != null && key.equals("fileUrl")) {
                body.setRemoteUrl(xpp.nextText());
            } else if (key != null && key.equals("fileExt")) {
                body.setFileExt(xpp.nextText());
            } else if (key != null && key.equals("type")) {
                // The body is marked as chunked only when type converts to 1.
                body.setChunk(ECSDKUtils.getInt(xpp.nextText(), 0) == 1);
            }else if (key != null && key.equals("userData")) {
                message.setUserData(xpp.nextText());
            }else {
                xpp.nextText();
            }
        }
        // Returns false in every case, whether or not a field was stored.
        return false;
    }
}
