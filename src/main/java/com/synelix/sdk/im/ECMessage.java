/*
 * Models one chat message (direction, session, local row key, status, message id, time, user data,
 * sender, receiver, content body and content type) and copies it across Android Parcels. Instances
 * come from createECMessage, which sets only the content type, or from CREATOR; the remaining
 * fields are filled through setters afterwards. Enum fields travel as ordinals and the body as a
 * nested Parcelable, so the Parcel constructor and writeToParcel must keep the same field order
 * and the enum constants their positions.
 */
package com.synelix.sdk.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.synelix.sdk.core.Response;

/**
 * 首先获取ECMessage实例，再填充相应的内容属性
 * 
 * <p>
 * example:
 * </p>
 * 
 * <pre>
 * ECMessage msg = null;
 * try {
 * 	msg = (ECMessage) message.clone();
 * } catch (CloneNotSupportedException e) {
 * 	e.printStackTrace();
 * 	return false;
 * }
 * </pre>
 */
public class ECMessage extends Response implements Cloneable{

	private static final String TAG = "ECSDK." + ECMessage.class.getSimpleName();
	private Direction direction;
	private String sessionId;//关联会话ID
	private long id;//本地数据库保存消息记录的主键
	private MessageStatus msgStatus;//消息状态（发送方和接收方消息状态）
	private String msgId;//消息ID
	private long msgTime;//消息发送或接收时间
	private String userData;//用户扩展数据（开发者可以按需定制）
	private String form; // 消息发送方账号
	private ECMessageBody body;//消息内容体对象
	private String to;  // 消息接收方
	private Type type;//消息内容类型
	
	/**
	 * Private, so callers must use createECMessage; direction, msgStatus and the other fields stay
	 * null or zero until set.
	 */
	private ECMessage(Type type) {
		this.type = type;
	}

	private ECMessage(Parcel in) {
		id = in.readLong();
		sessionId = in.readString();
		// Each enum is rebuilt by position: a Type written as ordinal 1 reads back as values()[1],
		// IMAGE, so reordering or inserting constants corrupts parcels already written, and an
		// out-of-range ordinal throws ArrayIndexOutOfBoundsException.
		type = Type.values()[in.readInt()]; 
		direction = Direction.values()[in.readInt()];
		// Reads the body written by writeParcelable, using the ECMessageBody class loader to find
		// the concrete class named in the parcel.
		body = in.readParcelable(ECMessageBody.class.getClassLoader());
		msgId = in.readString();
		msgTime = in.readLong();
		form = in.readString();
		to = in.readString();
		userData = in.readString();
		msgStatus = MessageStatus.values()[in.readInt()];
	}
	
	public static final Parcelable.Creator<ECMessage> CREATOR = new Parcelable.Creator<ECMessage>() {
		@Override
		public ECMessage createFromParcel(Parcel in) {
			return new ECMessage(in);
		}

		@Override
		public ECMessage[] newArray(int size) {
			return new ECMessage[size];
		}
	};
	
	/**
	 * 消息内容类型
	 */
	public static enum Type{
		/**
		 * 文本内容消息
		 */
		TXT,

		/**
		 * 图片消息
		 */
		IMAGE,
		
		/**
		 * 视频消息
		 */
		VIDEO,
		
		/**
		 * 位置消息
		 */
		LOCATION,
		
		
		/**
		 * 语音消息
		 */
		VOICE,
		
		/**
		 * 文件消息
		 */
		FILE,
		/**
		 * 未定义消息类型
		 */
		NONE;
	} 
	
	/**
	 * 根据传入消息内容类型创建对应的消息
	 * 
	 * @param type 消息内容类型
	 * @see Type
	 * <p>
	 * example:
	 * </p>
	 * 
	 * <pre>
	 * // 创建文本消息
	 * ECMessage msg = ECMessage.createECMessage(Type.TXT);
	 * </pre>
	 */
	public static ECMessage createECMessage(Type type) {
		return new ECMessage(type);
	}
	
	
	/**
	 * 
	 *消息方向
	 */
	public enum Direction {
		/**
		 * 发送消息
		 */
		SEND,

		/**
		 * 接收消息
		 */
		RECEIVE,
		/**
		 *草稿
		 */
		DRAFT;
	}
	
	/**
	 * 消息状态
	 */
	public enum MessageStatus {
		/**
		 * 发送中
		 */
		SENDING,

		/**
		 * 发送成功
		 */
		SUCCESS,
		/**
		 * 发送失败
		 */
		FAILED,
		
		/**
		 * 接收
		 */
		RECEIVE;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Delegates to the superclass clone and widens it to public, so callers can duplicate a
		// message as the class javadoc shows.
		return super.clone();
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	public ECMessageBody getBody() {
		return body;
	}
	
	
	public Direction getDirection() {
		return direction;
	}

	public String getForm() {
		return form;
	}

	public long getId() {
		return id;
	}

	public String getMsgId() {
		return msgId;
	}
	
	public MessageStatus getMsgStatus() {
		return msgStatus;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getTo() {
		return to;
	}

	public Type getType() {
		return type;
	}

	public String getUserData() {
		return userData;
	}

	public void setBody(ECMessageBody body) {
		this.body = body;
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
	}

	public void setForm(String form) {
		this.form = form;
	}

	public void setId(long id) {
		this.id = id;
	}
	
	/**
	 * 设置消息ID
	 * 
	 * @param msgId 消息ID
	 */
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	
	
	public void setMsgStatus(MessageStatus msgStatus) {
		this.msgStatus = msgStatus;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * 设置消息接收方
	 * 
	 * @param to 消息接收方
	 */
	public void setTo(String to) {
		this.to = to;
	}

	public void setType(Type type) {
		this.type = type;
	}

	/**
	 * 设置用户扩展数据
	 * 
	 * @param userData 扩展数据
	 */
	public void setUserData(String userData) {
		this.userData = userData;
	}

	@Override
    public void writeToParcel(Parcel dest, int flags) {
		// Writes in the exact order the Parcel constructor reads; type, direction and msgStatus
		// must all be non-null here, because calling ordinal() on a null enum throws
		// NullPointerException, and a message fresh from createECMessage has only type set.
		dest.writeLong(id);
		dest.writeString(sessionId);
		dest.writeInt(type.ordinal());
		dest.writeInt(direction.ordinal());
		dest.writeParcelable(body, flags);
		dest.writeString(msgId);
		dest.writeLong(msgTime);
		dest.writeString(form);
		dest.writeString(to);
		dest.writeString(userData);
		dest.writeInt(msgStatus.ordinal());
    }
	
}
