/*
 * Decodes pushed group notifications and file-message arrivals from XML. getResponseByVar picks a
 * notice object from the push type. handleParseReceiveMsg is then called with that same var and
 * object for each child element, and its casts throw ClassCastException if the two disagree. Each
 * recognised child's text is stored through a setter, and every other child is consumed with
 * nextText so the parser stays aligned. The response-path hooks only create a text ECMessage and
 * never parse anything.
 */
package com.synelix.sdk.net.innerparse;

import com.synelix.sdk.core.Response;
import com.synelix.sdk.im.ECFileMessageBody;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECMessage$Type;
import com.synelix.sdk.im.group.ECGroupNotice$ECGroupMessageType;
import com.synelix.sdk.im.group.IMGroupDismissMsg;
import com.synelix.sdk.im.group.IMInviterJoinGroupReplyMsg;
import com.synelix.sdk.im.group.IMInviterMsg;
import com.synelix.sdk.im.group.IMProposerMsg;
import com.synelix.sdk.im.group.IMQuitGroupMsg;
import com.synelix.sdk.im.group.IMRemoveMemeberMsg;
import com.synelix.sdk.im.group.IMReplyGroupApplyMsg;
import com.synelix.sdk.net.BaseParser;
import com.synelix.sdk.net.ParseMatrix;
import com.synelix.sdk.net.ParseMatrix$GroupPushVar;
import com.synelix.sdk.net.ParseMatrix$PushVar;
import com.synelix.sdk.platformtools.ECSDKUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * <p>Title: PushArrivedGroupMessageParserImpl.java</p>
 * <p>Description: 群通知类型解析 </p>
 */
public class PushArrivedGroupMessageParserImpl extends BaseParser {

    /**
     * Only KEY_TEXT_MESSAGE_ARRIVED yields an object, a TXT ECMessage; every other key gives null.
     */
    @Override
    protected Response getResponseByKey(int key) {
        if(key == ParseMatrix.KEY_TEXT_MESSAGE_ARRIVED){
            return ECMessage.createECMessage(ECMessage$Type.TXT);
        }
        return null;
    }



    @Override
    protected boolean handleParseResponseMsg(XmlPullParser xpp,
                                             Response response, int key) {
        // Nothing is parsed on the response path, so false is returned for every key.
        return false;
    }

    @Override
    protected Response getResponseByVar(int var) {
        // 401 and 407 both become an IMProposerMsg typed APPLY_JOIN, so an unvalidated invitation
        // arrives as a join application. 402 maps to IMReplyGroupApplyMsg with REPLY_GROUP_APPLY,
        // and 408 maps to IMInviterJoinGroupReplyMsg with REPLY_INVITE. 501 returns a FILE
        // ECMessage at once. Any unlisted var leaves response null.
        Response response = null;
        if(var == ParseMatrix$GroupPushVar.VAR_APPLY_JOIN_GROUP_MSG
                || var == ParseMatrix$GroupPushVar.VAR_INVITE_JOIN_GROUP_UNVALIDATION_MSG){
            //作为管理员收到的申请加入群消息
            response = new IMProposerMsg(ECGroupNotice$ECGroupMessageType.APPLY_JOIN);

        } else if(var == ParseMatrix$GroupPushVar.VAR_ACCEPT_OR_REJECT_JOIN_GROUP_MSG){
            //收到管理员批复的加入群消息
            response = new IMReplyGroupApplyMsg(ECGroupNotice$ECGroupMessageType.REPLY_GROUP_APPLY);
        }
        else if(var == ParseMatrix$GroupPushVar.VAR_INVITE_JOIN_GROUP_MSG){
            //作为被邀请者收到的邀请入群消息
            response = new IMInviterMsg(ECGroupNotice$ECGroupMessageType.INVITE);
        }
        else if(var == ParseMatrix$GroupPushVar.VAR_DELETE_FROM_GROUP_MSG){
            //群成员通知-通知群成员被管理员删除出群组
            response = new IMRemoveMemeberMsg(ECGroupNotice$ECGroupMessageType.REMOVEMEMBER);
        }
        else if(var == ParseMatrix$GroupPushVar.VAR_EXIT_FROM_GROUP_MSG){
            //群组成员退出群组
            response = new IMQuitGroupMsg(ECGroupNotice$ECGroupMessageType.QUIT);
        }
        else if(var == ParseMatrix$GroupPushVar.VAR_DELETE_GROUP_MSG){
            //群组解散通知
            response = new IMGroupDismissMsg(ECGroupNotice$ECGroupMessageType.DISMISS);
        }
        else if(var == ParseMatrix$GroupPushVar.VAR_REPLY_GROUP_APPLY){
            //邀请加入群组的回复
            response = new IMInviterJoinGroupReplyMsg(ECGroupNotice$ECGroupMessageType.REPLY_INVITE);
        } else if(var == ParseMatrix$PushVar.VAR_RECEIVE_INSTANCE_MSG){
            return ECMessage.createECMessage(ECMessage$Type.FILE);
        }
        return response;
    }

    @Override
    protected boolean handleParseReceiveMsg(XmlPullParser xpp, Response response,
                                            int var) throws XmlPullParserException, IOException {
        // The element name is null when the parser is not on a tag, which is why every comparison
        // below checks for null first.
        String key = xpp.getName();

        // Proposer fields are groupId, proposer, dateCreated and declared; dateCreated is stored
        // after conversion by ECSDKUtils.formatTime.
        if (var == ParseMatrix$GroupPushVar.VAR_APPLY_JOIN_GROUP_MSG
                || var == ParseMatrix$GroupPushVar.VAR_INVITE_JOIN_GROUP_UNVALIDATION_MSG) {
            IMProposerMsg gaia = (IMProposerMsg)response;
            if (key != null && key.equals("groupId")) {
                gaia.setGroupId(xpp.nextText());
            } else if (key != null && key.equals("proposer")) {
                gaia.setProposer(xpp.nextText());
            }
            else if (key != null && key.equals("dateCreated")) {
                gaia.setDateCreated(ECSDKUtils.formatTime(xpp.nextText()));
            }
            else if (key != null && key.equals("declared")) {
                gaia.setDeclared(xpp.nextText());
            }
            else {
                xpp.nextText();
            }
        } else if (var == ParseMatrix$GroupPushVar.VAR_ACCEPT_OR_REJECT_JOIN_GROUP_MSG) {
            IMReplyGroupApplyMsg giup = (IMReplyGroupApplyMsg) response;
            if (key != null && key.equals("groupId")) {
                giup.setGroupId(xpp.nextText());
            } else if (key != null && key.equals("admin")) {
                giup.setAdmin(xpp.nextText());
            }
            else if (key != null && key.equals("confirm")) {
                // confirm is turned into an int by ECSDKUtils.getInt, with 0 passed as its second
                // argument. The same call is used for the invite and invite-reply branches.
                giup.setConfirm(ECSDKUtils.getInt(xpp.nextText(), 0));
            }
            else if (key != null && key.equals("member")) {
                giup.setMember(xpp.nextText());
            }
            else {
                xpp.nextText();
            }
        }
        else if(var == ParseMatrix$GroupPushVar.VAR_INVITE_JOIN_GROUP_MSG){
            IMInviterMsg iimg = (IMInviterMsg)response;
            if (key != null && key.equals("groupId")) {
                iimg.setGroupId(xpp.nextText());
            }else if (key != null && key.equals("admin")) {
                iimg.setAdmin(xpp.nextText());
            }else if (key != null && key.equals("confirm")) {
                iimg.setConfirm(ECSDKUtils.getInt(xpp.nextText(), 0));
            }
            else if (key != null && key.equals("declared")) {
                iimg.setDeclared(xpp.nextText());
            }
            else {
                xpp.nextText();
            }

        }
        else if(var == ParseMatrix$GroupPushVar.VAR_DELETE_FROM_GROUP_MSG){
            // Removal and quit notices carry only groupId and member, and a dismiss notice carries
            // only groupId.
            IMRemoveMemeberMsg diu = (IMRemoveMemeberMsg) response;
            if (key != null && key.equals("groupId")) {
                diu.setGroupId(xpp.nextText());
            }
            else if (key != null && key.equals("member")) {
                diu.setMember(xpp.nextText());
            }
            else {
                xpp.nextText();
            }
        }
        else if(var == ParseMatrix$GroupPushVar.VAR_EXIT_FROM_GROUP_MSG){
            IMQuitGroupMsg iqgm = (IMQuitGroupMsg) response;
            if (key != null && key.equals("groupId")) {
                iqgm.setGroupId(xpp.nextText());
            }
            else if (key != null && key.equals("member")) {
                iqgm.setMember(xpp.nextText());
            }
            else {
                xpp.nextText();
            }
        }
        else if(var == ParseMatrix$GroupPushVar.VAR_DELETE_GROUP_MSG){
            IMGroupDismissMsg igdm = (IMGroupDismissMsg) response;
            if (key != null && key.equals("groupId")) {
                igdm.setGroupId(xpp.nextText());
            }
            else {
                xpp.nextText();
            }
        }
        else if(var == ParseMatrix$GroupPushVar.VAR_REPLY_GROUP_APPLY){
            // The invite reply reads groupId, inviter, declared, confirm and member.
            IMInviterJoinGroupReplyMsg iigm = (IMInviterJoinGroupReplyMsg) response;
            if (key != null && key.equals("groupId")) {
                iigm.setGroupId(xpp.nextText());
            }
            else if (key != null && key.equals("inviter")) {
                iigm.setInviter(xpp.nextText());
            }
            else if (key != null && key.equals("declared")) {
                iigm.setDeclared(xpp.nextText());
            }
            else if (key != null && key.equals("confirm")) {
                iigm.setConfirm(ECSDKUtils.getInt(xpp.nextText(), 0));
            }
            else if (key != null && key.equals("member")) {
                iigm.setMember(xpp.nextText());
            }
            else {
                xpp.nextText();
            }
        } else if(var == ParseMatrix$PushVar.VAR_RECEIVE_INSTANCE_MSG){
            // For var 501 the object is the FILE ECMessage from getResponseByVar. Its body is cast
            // to ECFileMessageBody, and on the first call it is created and attached, so later
            // calls add fields to that same body.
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
                // fileSize is read as a long through ECSDKUtils.getLong, with 0L as the second
                // argument.
                body.setLength(ECSDKUtils.getLong(xpp.nextText(), 0L));
            } else if (key != null && key.equals("thumbnailFileUrl")) {
                body.setThumbnailFileUrl(xpp.nextText());
            }else if (key != null && key.equals("fileUrl")) {
                body.setRemoteUrl(xpp.nextText());
            } else if (key != null && key.equals("fileExt")) {
                body.setFileExt(xpp.nextText());
            } else if (key != null && key.equals("type")) {
                // setChunk receives true only when type converts to the integer 1; for example "1"
                // gives true and "2" gives false.
                body.setChunk(ECSDKUtils.getInt(xpp.nextText(), 0) == 1);
            }else if (key != null && key.equals("userData")) {
                message.setUserData(xpp.nextText());
            }else {
                xpp.nextText();
            }
        }
        // Returns false in every case, including after a field has been stored.
        return false;
    }
}
