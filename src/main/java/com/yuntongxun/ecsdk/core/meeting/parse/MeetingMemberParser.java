/*
 * Builds meeting member lists from a JSON response whose "members" array is read according to the
 * meeting type. Intercom, multi voice and multi video entries each go through their own parser,
 * and any other type yields no members. Each member parser reads the account from "member" through
 * StringUtils.parseAccount and then calls parseMemberType, which maps a numeric "type" onto
 * ECMeetingMember.Type. A JSON error inside one entry drops only that entry, while an error in the
 * outer object makes the whole call return null.
 */
package com.yuntongxun.ecsdk.core.meeting.parse;

import com.yuntongxun.ecsdk.ECMeetingManager.ECMeetingType;
import com.yuntongxun.ecsdk.core.logging.SdkLogger;
import com.yuntongxun.ecsdk.core.setup.AccountConfig;
import com.yuntongxun.ecsdk.meeting.ECMeetingMember;
import com.yuntongxun.ecsdk.meeting.ECVideoMeetingMember;
import com.yuntongxun.ecsdk.meeting.ECVoiceMeetingMember;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMember;
import com.yuntongxun.ecsdk.platformtools.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析meeting成员信息
 *
 */
public class MeetingMemberParser {
	
	/**LOG*/
	private static final String TAG = SdkLogger.getTag(MeetingMemberParser.class);
	
	/**
	 * Without a "member" key the number and mobile flag stay unset. A JSON error makes the result
	 * null, which parseMembers skips.
	 */
	private static ECVoiceMeetingMember parseVoiceMember(String json) {
		ECVoiceMeetingMember member = null;
		try {
			
			member = new ECVoiceMeetingMember();
			
			JSONObject obj = new JSONObject(json);
			
			if(obj.has("member")) {
				String account = obj.getString("member");
				
				MeetingAccount.ParsedMember parsedMember = StringUtils.parseAccount(account);
				
				member.setNumber(parsedMember.account);
				member.setIsMobile(parsedMember.isMobile);
			} 
			parseMemberType(member, obj);
			
		} catch (JSONException e) {
			member = null;
			SdkLogger.errorWithThrowable(TAG, e, "get JSONException");
		}
		
		return member;
	}
	
	public static List<ECMeetingMember> parseMembers(ECMeetingType meetingType, String json) {
		if(StringUtils.isNullOrEmpty(json)) {
			return null;
		}
		
		try {
			JSONObject obj = new JSONObject(json);
			
			// The lower-case "voipprefix" value is written to the shared AccountConfig before any
			// member is parsed, so it is applied even when the "members" list is missing.
			if(obj.has("voipPrefix".toLowerCase())) {
				String voipPrefix = obj.getString("voipPrefix".toLowerCase());
				AccountConfig.setVoipPrefix(voipPrefix);
			}
			
			
			if(obj.has("members")) {
				JSONArray array = obj.getJSONArray("members");
				
				List<ECMeetingMember> members = new ArrayList<ECMeetingMember>();
				for(int pos =0; pos<array.length(); pos++) {
					
					JSONObject m = array.getJSONObject(pos);
					ECMeetingMember member = null;
					if(ECMeetingType.MEETING_INTERCOM == meetingType) {
						member = MeetingMemberParser.parseInterPhoneMember(m.toString());
					} else if(ECMeetingType.MEETING_MULTI_VOICE == meetingType) {
						member = MeetingMemberParser.parseVoiceMember(m.toString());
					} else if(ECMeetingType.MEETING_MULTI_VIDEO == meetingType) {
						member = MeetingMemberParser.parseVideoMember(m.toString());
					}
					if(null != member) {
						members.add(member);
					}
				}
				// An empty array gives an empty list, while a response without "members" falls
				// through to null.
				return members;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	private static void parseMemberType(ECMeetingMember member, JSONObject obj) throws JSONException {
		if(obj.has("type")) {
			int var = obj.getInt("type");
			
			// The value from boundValue is used as a 1-based position into Type.values(), so a
			// result of 1 selects the first constant.
			int limit = StringUtils.boundValue(ECMeetingMember.Type.values().length, var);
			member.setType(ECMeetingMember.Type.values()[limit - 1]);
		}
	}

	private static ECVideoMeetingMember parseVideoMember(String json) {
		ECVideoMeetingMember member = null;
		try {
			
			member = new ECVideoMeetingMember();
			
			JSONObject obj = new JSONObject(json);
			
			if(obj.has("member")) {
				String account = obj.getString("member");
				
				MeetingAccount.ParsedMember parsedMember = StringUtils.parseAccount(account);
				
				member.setNumber(parsedMember.account);
				member.setIsMobile(parsedMember.isMobile);
			}
			
			// The key is the lower-case "videostate"; only the exact string "1" marks the member
			// as publishing, and any other value clears it.
			if(obj.has("videoState".toLowerCase())) {
				String videoState = obj.getString("videoState".toLowerCase());
				member.setIsPublish("1".equals(videoState));
			}
			
			if(obj.has("videoSource".toLowerCase())) {
				String videoSource = obj.getString("videoSource".toLowerCase());
				if(!StringUtils.isNullOrEmpty(videoSource)) {
					// A "videosource" of the form host:port is split on the colon. The first part
					// becomes the ip and the second is parsed as the port with 0 as the second
					// argument; any further parts are ignored.
					String[] ips = StringUtils.split(videoSource, ":");
					
					if(null != ips) {
						if(ips.length > 0) {
							member.setIp(ips[0]);
						}
						
						if(ips.length > 1) {
							int port = StringUtils.parseInt(ips[1], 0);
							
							member.setPort(port);
						}
					}
				}
			}
			
			parseMemberType(member, obj);
			
		} catch (JSONException e) {
			member = null;
			SdkLogger.errorWithThrowable(TAG, e, "get JSONException");
		}
		
		return member;
	}
	
	private static ECInterPhoneMeetingMember parseInterPhoneMember(String json) {
		ECInterPhoneMeetingMember member = null;
		try {
			
			// Starts with an empty member string, which stays if the JSON has no "member" key.
			member = new ECInterPhoneMeetingMember("");
			
			JSONObject obj = new JSONObject(json);

			if(obj.has("member")) {
				String account = obj.getString("member");
				
				MeetingAccount.ParsedMember parsedMember = StringUtils.parseAccount(account);
				
				member.setMember(parsedMember.account);
			}
			
			// The mic and online values are mapped like the type, with each bounded value used as
			// a 1-based index into an enum's values().
			int limit = 0;
			int var = 0;
			
			if(obj.has("mic")) {
				var = obj.getInt("mic");
				
				limit = StringUtils.boundValue(ECInterPhoneMeetingMember.Mic.values().length, var);
				member.setMic(ECInterPhoneMeetingMember.Mic.values()[limit - 1]);
			}
			
			if(obj.has("online")) {
				var = obj.getInt("online");
				
				limit = StringUtils.boundValue(ECInterPhoneMeetingMember.Mic.values().length, var);
				member.setOnline(ECInterPhoneMeetingMember.Online.values()[limit - 1]);
			}
			parseMemberType(member, obj);
			
		} catch (JSONException e) {
			member = null;
			SdkLogger.errorWithThrowable(TAG, e, "get JSONException");
		}
		
		return member;
	}
	
}
