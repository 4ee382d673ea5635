/*
 * Turns a video meeting push, a message code plus a JSON string, into the matching message object.
 * Each code branch creates its type, fills the shared fields through fillCommonFields, then reads
 * its own keys, each of them optional. Join, exit, delete and remove also forward an event through
 * dispatchPushMsg; join and exit skip events about the local account, and remove skips mobile
 * members. Malformed JSON is logged and gives null, as does a code with no branch.
 */
package com.yuntongxun.ecsdk.core.meeting.parse;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.logging.SdkLogger;
import com.yuntongxun.ecsdk.core.setup.AccountConfig;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingDeleteMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingExitMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingJoinMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingMemberForbidOpt;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingRejectMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingRemoveMemberMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingTransformMemberMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingVideoFrameActionMsg;
import com.yuntongxun.ecsdk.platformtools.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoMeetingParser extends BaseMeetingHandler {
    private static final String logTag = SdkLogger.getTag(VideoMeetingParser.class);

    protected VideoMeetingParser(MeetingMsgDispatcher dispatcher) {
        super(dispatcher);
    }


    /**
     * Returns null when isPushMsgError rejects the text, before any parsing.
     */
    public final ECVideoMeetingMsg parseMessage(int code, String encoding) {

        // Stays null unless a branch finishes, so a JSONException midway returns null rather than
        // a half-filled message.
        ECVideoMeetingMsg meetingMsg = null;
        if (isPushMsgError(encoding)) {
            return null;
        }
        try {
            if (code == MeetingMsgDispatcher.VideoMsgCode.videoCode1) {

                ECVideoMeetingJoinMsg joinMsg = new ECVideoMeetingJoinMsg();
                JSONObject object = new JSONObject(encoding);
                fillCommonFields(joinMsg, object);
                if (object.has("who")) {
                    // parseMember splits the raw who value into account and mobile flag; the
                    // account becomes the single entry of the whos array.
                    ParsedMember member = StringUtils.parseMember(object.getString("who"));
                    joinMsg.setWhos(new String[]{member.account});
                    joinMsg.setIsMobile(member.isMobile);
                }

                // The key looked up is the lower-case "videostate"; only the exact string "1"
                // marks the member as publishing.
                if (object.has("videoState".toLowerCase())) {
                    joinMsg.setIsPublish("1".equals(object.getString("videoState".toLowerCase())));
                }

                if (object.has("videoSource".toLowerCase())) {
                    String videoSource = object.getString("videoSource".toLowerCase());
                    if (!StringUtils.isNullOrEmpty(videoSource)) {
                        // The value is split on ":"; "host:8000" sets ip "host" and port 8000
                        // through StringUtils.toInt with 0 as fallback, and a single part sets
                        // only the ip.
                        String[] split = StringUtils.split(videoSource, ":");
                        if (split != null) {
                            if (split.length > 0) {
                                joinMsg.setIp(split[0]);
                            }
                            if (split.length > 1) {
                                joinMsg.setPort(StringUtils.toInt(split[1], 0));
                            }
                        }
                    }
                }

                // The inviter is copied only when the key is present.
                if (object.has("inviter")) {
                    joinMsg.setInviter(object.getString("inviter"));
                }


                // No join event goes out when the joiner is the local account; getWhos()[0] reads
                // the entry set from who above.
                if (!AccountConfig.getAccount().equals(joinMsg.getWhos()[0])) {
                    dispatchPushMsg("meeting_join", joinMsg.getWhos()[0], joinMsg.getMeetingNo() , ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO);
                }

                meetingMsg = joinMsg;
            } else if (code == MeetingMsgDispatcher.VideoMsgCode.videoCode2) {
                ECVideoMeetingExitMsg exitMsg = new ECVideoMeetingExitMsg();
                // Exit reads who like join but sets no video or inviter fields.
                JSONObject object = new JSONObject(encoding);
                fillCommonFields(exitMsg, object);
                if (object.has("who")) {
                    ParsedMember member = StringUtils.parseMember(object.getString("who"));
                    exitMsg.setWhos(new String[]{member.account});
                    exitMsg.setIsMobile(member.isMobile);
                }

                // The argument order here is who, then meeting number, the same as the
                // join branch above.
                if (!AccountConfig.getAccount().equals(exitMsg.getWhos()[0])) {
                    dispatchPushMsg("meeting_exit", exitMsg.getWhos()[0], exitMsg.getMeetingNo() , ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO);
                }

                meetingMsg = exitMsg;
            } else if (code == MeetingMsgDispatcher.VideoMsgCode.videoCode3) {
                ECVideoMeetingDeleteMsg deleteMsg = new ECVideoMeetingDeleteMsg();
                JSONObject object = new JSONObject(encoding);
                fillCommonFields(deleteMsg, object);
                // Meeting end names no member, so null is passed and the event is always
                // dispatched.
                dispatchPushMsg("meeting_over", null, deleteMsg.getMeetingNo() , ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO);
                meetingMsg = deleteMsg;
            } else if (code == MeetingMsgDispatcher.VideoMsgCode.videoCode4) {
                ECVideoMeetingRemoveMemberMsg removeMsg = new ECVideoMeetingRemoveMemberMsg();
                JSONObject object = new JSONObject(encoding);
                fillCommonFields(removeMsg, object);
                if (object.has("who")) {
                    ParsedMember member = StringUtils.parseMember(object.getString("who"));
                    // Removal keeps a single who, not the whos array used by join and exit.
                    removeMsg.setWho(member.account);
                    removeMsg.setIsMobile(member.isMobile);
                }

                // Only non-mobile removals reach dispatchPushMsg; mobile ones are still returned.
                if (!removeMsg.isMobile()) {
                    dispatchPushMsg("meeting_remove", removeMsg.getWho(), removeMsg.getMeetingNo() , ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO);
                }
                meetingMsg = removeMsg;
            } else if (code == MeetingMsgDispatcher.VideoMsgCode.videoCode6 || code == MeetingMsgDispatcher.VideoMsgCode.videoCode7) {
                // Codes 6 and 7 share one message type, and the code itself is not passed to the
                // message here.
                ECVideoMeetingVideoFrameActionMsg videoMsg = new ECVideoMeetingVideoFrameActionMsg();
                JSONObject object = new JSONObject(encoding);
                fillCommonFields(videoMsg, object);

                if (object.has("who")) {
                    ParsedMember member = StringUtils.parseMember(object.getString("who"));
                    videoMsg.setMember(member.account);
                    videoMsg.setIsMobile(member.isMobile);
                }

                if (object.has("videoState".toLowerCase())) {
                    videoMsg.setIsPublish("1".equals(object.getString("videoState".toLowerCase())));
                }

                if (object.has("videoSource".toLowerCase())) {
                    // The same ip and port split as in join, but without the empty-string check
                    // first.
                    String[] split = StringUtils.split(object.getString("videoSource".toLowerCase()), ":");
                    if (split != null) {
                        if (split.length > 0) {
                            videoMsg.setIp(split[0]);
                        }
                        if (split.length > 1) {
                            videoMsg.setPort(StringUtils.toInt(split[1], 0));
                        }
                    }
                }
                meetingMsg = videoMsg;
            } else if (code == MeetingMsgDispatcher.VideoMsgCode.videoCode8) {
                // Rejections are only parsed and returned; no event is dispatched.
                ECVideoMeetingRejectMsg rejectMsg = new ECVideoMeetingRejectMsg();
                JSONObject object = new JSONObject(encoding);
                fillCommonFields(rejectMsg, object);
                if (object.has("who")) {
                    ParsedMember member = StringUtils.parseMember(object.getString("who"));
                    rejectMsg.setWho(member.account);
                    rejectMsg.setIsMobile(member.isMobile);
                }
                meetingMsg = rejectMsg;
            } else if (code == MeetingMsgDispatcher.VideoMsgCode.videoCode9) {

                if (isPushMsgError(encoding)) {
                    return null;
                }
                ECVideoMeetingTransformMemberMsg memberMsg = new ECVideoMeetingTransformMemberMsg();
                JSONObject object = new JSONObject(encoding);
                fillCommonFields(memberMsg, object);
                if (object.has("who")) {
                    ParsedMember member = StringUtils.parseMember(object.getString("who"));
                    // Only the mobile flag is taken from who here; no account is set on this
                    // message.
                    memberMsg.setIsMobile(member.isMobile);
                }
                // confRole, userdate and mem_type are copied as raw strings when present.
                if (object.has("confRole")) {
                    memberMsg.setConfRole(object.getString("confRole"));
                }
                if (object.has("userdate")) {
                    memberMsg.setUserDate(object.getString("userdate"));
                }
                if (object.has("mem_type")) {
                    memberMsg.setMemType(object.getString("mem_type"));
                }
                meetingMsg = memberMsg;
            } else if (code == MeetingMsgDispatcher.VideoMsgCode.videoCode5) {

                if (isPushMsgError(encoding)) {
                    return null;
                }

                ECVideoMeetingMemberForbidOpt forbidOpt = new ECVideoMeetingMemberForbidOpt();
                JSONObject object = new JSONObject(encoding);
                fillCommonFields(forbidOpt, object);

                // This branch reads its member from the member key, not who.
                if (object.has("member")) {
                    ParsedMember member = StringUtils.parseMember(object.getString("member"));
                    forbidOpt.setMember(member.account);
                    forbidOpt.setIsMobile(member.isMobile);
                }

                if (object.has("forbid")) {
                    // parseForbidOptions gets the whole object rather than the forbid value alone.
                    boolean[] forbids = parseForbidOptions(object);
                    forbidOpt.setForbid(forbids);
                }

                meetingMsg = forbidOpt;
            }
        } catch (JSONException e) {
            // Only JSON errors are caught; they are logged and meetingMsg keeps its value, null
            // unless a branch finished.
            SdkLogger.errorWithThrowable(logTag, e, "get JSONException");
        }
        return meetingMsg;
    }

}
