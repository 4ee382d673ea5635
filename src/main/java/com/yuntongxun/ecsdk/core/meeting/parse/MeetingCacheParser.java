/*
 * Turns meeting-list and video-ratio JSON into SDK objects and keeps a local table of meeting
 * numbers for the multi-party voice and video types. parseMeetings clears the stored rows for the
 * requested type and parses each entry of the "meetings" array through parseMeeting. For the two
 * multi types it then swaps each meeting number for the shortened form built by buildCacheEntry
 * and inserts all records in one batch. cacheMeetingNo applies the same shortening and storage to
 * a single number, and getCachedMeetingNo looks a number up in that table.
 */
package com.yuntongxun.ecsdk.core.meeting.parse;

import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECMeetingManager.ECMeetingType;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.core.logging.SdkLogger;
import com.yuntongxun.ecsdk.core.model.MeetingNoRecord;
import com.yuntongxun.ecsdk.core.storage.StorageManager;
import com.yuntongxun.ecsdk.meeting.ECMeeting;
import com.yuntongxun.ecsdk.platformtools.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingCacheParser {
	
	/**LOG*/
	private static final String TAG = SdkLogger.getTag(MeetingCacheParser.class);

	/**
	 * The lookup is delegated entirely to the meeting-number storage, so the result for an unknown
	 * number depends on that storage.
	 */
	public static String getCachedMeetingNo(String meetingNo) {
		return StorageManager.getInstance().getMeetingNoStorage().queryMeetingNo(meetingNo);
	}
	
	public static List<ECMeeting> parseMeetings(ECMeetingType meetingType, String json) {
		// The rows for this type are deleted before the input is checked, so even an empty
		// response clears the cache for that type.
		long result = StorageManager.getInstance().getMeetingNoStorage().deleteByType(meetingType.ordinal());
		
		SdkLogger.debug(TAG, "del meeting cache meetingType %s  result %b", meetingType, result);
		
		if(TextUtils.isEmpty(json)) {
			// Empty input gives null rather than an empty list, so callers have to handle both.
			return null;
		}
		
		List<ECMeeting> meetings = new ArrayList<ECMeeting>();
		List<MeetingNoRecord> logs = new ArrayList<MeetingNoRecord>();
		try {
			MeetingNoRecord entry = null;
			
			JSONObject obj = new JSONObject(json);
			if(obj.has("meetings")) {
				JSONArray array = obj.getJSONArray("meetings");
				
				for(int pos = 0; pos < array.length(); pos++) {
					JSONObject meetingObj = array.getJSONObject(pos);
					ECMeeting meeting = parseMeeting(meetingObj.toString());
					
					// Only multi voice and multi video meetings get cached records, and for them
					// the returned meeting carries the shortened number rather than the one in the
					// JSON.
					if(isMultiMeetingType(meetingType)) {
						entry = buildCacheEntry(meeting.getMeetingNo());
						meeting.setMeetingNo(entry.shortMeetingNo);
						
						entry.type = meetingType.ordinal();
						// Every record in this batch stores the whole response text, not just its
						// own entry.
						entry.content = json;
						logs.add(entry);
					}
					meetings.add(meeting);
				}
			}
		
		} catch (JSONException e) {
			// A parse error partway through keeps the meetings parsed so far; they are still
			// returned, and their records are still inserted below.
			e.printStackTrace();
			
			SdkLogger.error(TAG, "[getMeetings] parser meetings error : "+e.getMessage());
		}
		
		if(!logs.isEmpty()) {
			StorageManager.getInstance().getMeetingNoStorage().insertAll(logs);
		}
		
		return meetings;
	}
	
	private static boolean isMultiMeetingType(ECMeetingType type) {
		return (type == ECMeetingType.MEETING_MULTI_VOICE 
				|| type == ECMeetingType.MEETING_MULTI_VIDEO);
	}
	
	public static VideoRatio parseVideoRatio(String json) {
		if(StringUtils.isNullOrEmpty(json)) {
			return null;
		}
		try {
			VideoRatio videoRatio = new VideoRatio();
			JSONObject obj = new JSONObject(json);
			
			if(obj.has("isVideoConference")) {
				videoRatio.setIsMeeting(obj.getBoolean("isVideoConference"));
			}
			if(obj.has("callid")) {
				videoRatio.setCallId(obj.getString("callid"));
			}
			if(obj.has("sipId")) {
				String sipId = obj.getString("sipId");
				
				MeetingAccount.ParsedMember member = StringUtils.parseAccount(sipId);
				
				videoRatio.setAccount(member.account);
			}
			
			if(obj.has("width")) {
				videoRatio.setWidth(obj.getInt("width"));
			}
			if(obj.has("height")) {
				videoRatio.setHeight(obj.getInt("height"));
			}	
			if(obj.has("ip")) {
				videoRatio.setIp(obj.getString("ip"));
			}
			if(obj.has("port")) {
				videoRatio.setPort(obj.getInt("port"));
			}
			return videoRatio;
		} catch (JSONException e) {
			SdkLogger.errorWithThrowable(TAG, e, "get JSONException");
			
			e.printStackTrace();
		}
		
		return null;
	}

	public static String cacheMeetingNo(ECMeetingType meetingType, String meetingNo) {
		// Stores a record with empty content and returns the shortened number in place of the one
		// passed in.
		if(isMultiMeetingType(meetingType)) {
			MeetingNoRecord entry = buildCacheEntry(meetingNo);
			entry.type = meetingType.ordinal();
			entry.content = "";
			StorageManager.getInstance().getMeetingNoStorage().insert(entry);
			return entry.shortMeetingNo;
		}
		
		// Intercom and other types get the number back unchanged, and nothing is stored.
		return meetingNo;
	}
	
	private static ECMeeting parseMeeting(String json) {
		ECMeeting meeting = new ECMeeting();
		
		if(StringUtils.isNullOrEmpty(json)) {
			return meeting;
		}
		
		try {
			JSONObject obj = new JSONObject(json);
			
			// The key actually looked up is the lower-case "meetingid".
			if(obj.has("meetingId".toLowerCase())) {
				meeting.setMeetingNo(obj.getString("meetingId".toLowerCase()));
			}
			if(obj.has("name")) {
				meeting.setMeetingName(obj.getString("name"));
			}
			
			if(obj.has("creator")) {
				String creator = obj.getString("creator");
				meeting.setCreator(StringUtils.parseAccount(creator).account);
			}
			
			if(obj.has("square")) {
				meeting.setSquare(obj.getInt("square"));
			}
			if(obj.has("validate")) {
				int validate = obj.getInt("validate");
				// Only a validate value of 2 sets the flag true; any other number sets it false.
				meeting.setValidate(validate == 2);
			}
			if(obj.has("keywords")) {
				meeting.setKeywords(obj.getString("keywords"));
			}
			
			if(obj.has("joined")) {
				meeting.setJoined(obj.getInt("joined"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return meeting;
	}
	
	private static MeetingNoRecord buildCacheEntry(String meetingNo) {
		MeetingNoRecord entry = new MeetingNoRecord();
		entry.meetingNo = meetingNo;
		// Numbers of up to 30 characters, and null or empty ones, are kept whole with suffix 11.
		if(StringUtils.isNullOrEmpty(meetingNo) || meetingNo.length() <= 30) {
			entry.shortMeetingNo = meetingNo;
			entry.suffix = 11;
		} else {
			// 超过30位的会议号只保留前30位，剩余部分作为数字后缀保存
			entry.shortMeetingNo = meetingNo.substring(0, 30);
			// The text left after removing the 30-character prefix is read as an integer, with 11
			// as the second argument. For a 34-character number, the last 4 characters become the
			// suffix.
			entry.suffix = StringUtils.parseInt(meetingNo.replace(entry.shortMeetingNo, ""), 11);
		}
		return entry;
	}
	
}
