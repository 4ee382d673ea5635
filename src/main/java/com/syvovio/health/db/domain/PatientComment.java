/*
 * Holds one patient comment with its record id, score, text, question, user data and creation
 * time, and orders comments by that time. compareTo first defers to PatchProxy through
 * changeQuickRedirect, and otherwise compares the two createTime values.
 */
package com.syvovio.health.db.domain;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.Date;

/**
 * 患者评论实体
 * 
 */
public class PatientComment implements Serializable, Comparable<PatientComment> {

	public static ChangeQuickRedirect changeQuickRedirect;
	private int id;
	private int recordId;
	private float score;
	private String content;
	private String question;
	private String userName;
	private String userAccount;
	private long createTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getRecordId() {
		return recordId;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}


	/**
	 * Compares the other comment's time with this one's, which reverses the natural order so that
	 * sorting puts newer comments first. For example, this at 100 and another at 200 gives a
	 * positive result, placing this after another. Both values are wrapped in Date objects, whose
	 * compareTo compares milliseconds. Equal times give 0, and a null argument throws
	 * NullPointerException.
	 */
	@Override
	public int compareTo(PatientComment another) {
		if (PatchProxy.isSupport(new Object[]{another},this,changeQuickRedirect,false,1392,new Class[]{PatientComment.class}, int.class)){
			return  (int) PatchProxy.accessDispatch(new Object[]{another},this,changeQuickRedirect,false,1392,new Class[]{PatientComment.class}, int.class);
		}else {
			java.sql.Date date = new java.sql.Date(another.createTime);
			return date.compareTo(new Date(createTime));
		}
	}

}
