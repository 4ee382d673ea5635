/*
 * Holds the metadata of a file attachment (name, local and remote locations, extension, size,
 * download and chunk flags, thumbnail location) and copies it across Android Parcels. The Parcel
 * constructor, invoked through CREATOR, reads fields in exactly the order writeToParcel writes
 * them, so the two must change together.
 */
package com.synelix.sdk.im;

import android.os.Parcel;
import android.os.Parcelable;

public class ECFileMessageBody extends ECMessageBody {
	

	String fileName;
	String localUrl;
	String remoteUrl;
	String fileExt;
	long length;
	boolean downloaded;
	boolean isChunk;
	String thumbnailFileUrl;
	
	public ECFileMessageBody(){
		
	}
	
	/**
	 * Reads four strings, a long, two flag bytes and a last string in the same sequence
	 * writeToParcel uses; any mismatch shifts every later field.
	 */
	protected ECFileMessageBody(Parcel in) {
		fileName = in.readString();
		localUrl = in.readString();
		remoteUrl = in.readString();
		fileExt = in.readString();
		length = in.readLong();
		// Flags travel as single bytes: any nonzero byte reads back as true, so 1 becomes true and
		// 0 false.
		downloaded = in.readByte() != 0;
		isChunk = in.readByte() != 0;
		thumbnailFileUrl = in.readString();
	}

	/**
	 * Android's Parcel machinery looks up this static CREATOR field to rebuild instances and typed
	 * arrays; newArray returns an array of nulls of the requested size.
	 */
	public static final Parcelable.Creator<ECFileMessageBody> CREATOR = new Parcelable.Creator<ECFileMessageBody>() {
		@Override
		public ECFileMessageBody createFromParcel(Parcel in) {
			return new ECFileMessageBody(in);
		}

		@Override
		public ECFileMessageBody[] newArray(int size) {
			return new ECFileMessageBody[size];
		}
	};

	public String getFileExt() {
		return fileExt;
	}

	public String getFileName() {
		return fileName;
	}

	public long getLength() {
		return length;
	}

	public String getLocalUrl() {
		return localUrl;
	}
	
	public String getRemoteUrl() {
		return remoteUrl;
	}
	public String getThumbnailFileUrl() {
		return thumbnailFileUrl;
	}
	public boolean isChunk() {
		return isChunk;
	}

	public boolean isDownloaded() {
		return downloaded;
	}
	
	public void setChunk(boolean isChunk) {
		this.isChunk = isChunk;
	}
	
	/**
	 * 下载进度回调，暂未实现
	 */
	public void setDownloadCallback() {
		
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}
	
	public void setFileExt(String fileExt) {
		this.fileExt = fileExt;
	}
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setLength(long length) {
		this.length = length;
	}
	
	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public void setRemoteUrl(String remoteUrl) {
		this.remoteUrl = remoteUrl;
	}
	
	public void setThumbnailFileUrl(String thumbnailFileUrl) {
		this.thumbnailFileUrl = thumbnailFileUrl;
	}

	/**
	 * Builds a one-line debug text of every field, printing "null" for unset strings.
	 */
	@Override
	public String toString() {
		StringBuilder buff = new StringBuilder();
		buff.append("ECFileMessageBody [");
		buff.append("fileName=").append(this.fileName);
		buff.append(", localUrl=").append(this.localUrl);
		buff.append(", remoteUrl=").append(remoteUrl);
		buff.append(", fileExt=").append(this.fileExt);
		buff.append(", length=").append(this.length);
		buff.append(", downloaded=").append(this.downloaded);
		buff.append(", isChunk=").append(this.isChunk);
		buff.append(", thumbnailFileUrl=").append(this.thumbnailFileUrl);
		buff.append("]");
		return buff.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the fields in the fixed order the Parcel constructor expects, storing each boolean as
	 * byte 1 or 0.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fileName);
		dest.writeString(localUrl);
		dest.writeString(remoteUrl);
		dest.writeString(fileExt);
		dest.writeLong(length);
		dest.writeByte((byte) (downloaded ? 1 : 0));
		dest.writeByte((byte) (isChunk ? 1 : 0));
		dest.writeString(thumbnailFileUrl);
	}
	
	
}
