/*
 * One ware comment: the commenting account, a rank, a creation time and the text. setRank stores
 * any int as given, so nothing in this class holds rank to the range named in its comment; unset
 * fields read null or 0.
 */
package com.syvovio.health.db.domain;

/**
 * 商品评价 (rank 0-10)
 */
public class WareComment {
	private String userAccount;
	private int rank;
	private long createTime;
	private String content;

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
