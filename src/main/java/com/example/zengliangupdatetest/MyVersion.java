/*
 * Plain holder for the version details parsed from the server; every field is a string and starts
 * null.
 */
package com.example.zengliangupdatetest;

import java.util.ArrayList;

/**
 * 服务器 version.xml 中的版本信息
 */
public class MyVersion {

	private String versioncode;
	private String versionname;
	/**
	 * The value "1" makes the update dialog in ZengliangActivity non-cancelable.
	 */
	private String ifupdate;
	private String filesize;
	/**
	 * Lines appended to the update dialog's message; may be null.
	 */
	private ArrayList<String> detail;

	public String getVersioncode() {
		return versioncode;
	}

	public void setVersioncode(String versioncode) {
		this.versioncode = versioncode;
	}

	public String getVersionname() {
		return versionname;
	}

	public void setVersionname(String versionname) {
		this.versionname = versionname;
	}

	public String getIfupdate() {
		return ifupdate;
	}

	public void setIfupdate(String ifupdate) {
		this.ifupdate = ifupdate;
	}

	public String getFilesize() {
		return filesize;
	}

	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}

	public ArrayList<String> getDetail() {
		return detail;
	}

	public void setDetail(ArrayList<String> detail) {
		this.detail = detail;
	}
}
