/*
 * Holds one message item. JSON.parseArray fills it from the server's keys through the setters, and
 * it is Serializable so a whole item can be passed in an Intent extra to the detail screen.
 */
package com.pelletia.smarthome.information.PO;

import java.io.Serializable;

/**
 * 资讯：列表、详情与相关资讯共用的一条资讯
 */
public class QueryMessageInfoListBO implements Serializable {
	/**
	 * Fixed at 1 so that instances serialized into an Intent read back with this class.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String keyWord;// 关键字，查相关资讯用
	private String type;// 资讯类别代码
	private String typeName;
	private String title;
	private String comment;// 正文（HTML）
	private String resource;// 来源
	private String author;
	private String photo;// 图片地址

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getKeyWord() {
		return keyWord;
	}
	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getResource() {
		return resource;
	}
	public void setResource(String resource) {
		this.resource = resource;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
}
