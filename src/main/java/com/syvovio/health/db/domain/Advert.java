/*
 * Holds one advert record as a plain bean. The type string decides what the advert links to, and
 * the is* predicates test it without regard to case against fixed keywords, so callers can branch
 * on the target kind.
 */
package com.syvovio.health.db.domain;

/**
 * 
 * 广告信息
 * 
 */
public class Advert {
	/** 广告ID */
	private int id;
	/** 广告名称 */
	private String name;
	/** 广告介绍 */
	private String intro;
	/** 图片地址 */
	private String imageUrl;
	/** 广告类型 */
	private String type;
	/** 跳转地址 */
	private String toUrl;
	/** 商品ID */
	private int wareId=-1;
	/**分享的url*/
	private String shareUrl;
	/** 创建时间 */
	private long createTime;
	
	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	/**
	 * Returns -1 unless setWareId has been called, because the field starts at -1.
	 */
	public int getWareId() {
		return wareId;
	}

	public void setWareId(int wareId) {
		this.wareId = wareId;
	}

	// 是否是医疗机构
	public boolean isMedic() {
		// Calling equalsIgnoreCase on the literal means a null type gives false rather than a
		// NullPointerException; the same holds for each predicate below, so an unset type makes
		// all of them false.
		return "medic".equalsIgnoreCase(type);
	}

	// 是否是商品
	public boolean isWare() {
		return "ware".equalsIgnoreCase(type);
	}

	// 是否是体检套餐
	public boolean isPacket() {
		// Matches the keyword servPack, not packet; for example a type of "SERVPACK" returns true.
		return "servPack".equalsIgnoreCase(type);
	}
 
	// 是否是网页
	public boolean isWeb() {
		return "web".equalsIgnoreCase(type);
	}
	
	// 是否是医院首页
	public boolean isHospital() {
		return "hospital".equalsIgnoreCase(type);
	}
	
	// 是否是体检首页
	public boolean isPyExamination() {
		// Matches physicalExamination in any letter case, so "PHYSICALEXAMINATION" also returns
		// true.
		return "physicalExamination".equalsIgnoreCase(type);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getToUrl() {
		return toUrl;
	}

	public void setToUrl(String toUrl) {
		this.toUrl = toUrl;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	@Override
	public String toString() {
		// Leaves wareId and shareUrl out of the text.
		return "Advert [id=" + id + ", name=" + name + ", intro=" + intro
				+ ", imageUrl=" + imageUrl + ", type=" + type + ", toUrl="
				+ toUrl + ", createTime=" + createTime + "]";
	}

}
