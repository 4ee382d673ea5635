/*
 * Plain string holder with title, discription, keyword, comment, photo and type fields. Every
 * field starts null, and each getter or setter just reads or writes one field with no checks.
 */
package com.pelletia.smarthome.monitoring.PO;

public class Mon_IndformationVO {
	  private String comment;
      /**
       * Its accessors follow this spelling: getDiscription and setDiscription.
       */
      private String discription;
      private String keyword;
      private String photo;
      private String title;
      private String type;
	public String getComment() {
		return comment;
	}
	public String getDiscription() {
		return discription;
	}
	public String getKeyword() {
		return keyword;
	}
	public String getPhoto() {
		return photo;
	}
	public String getTitle() {
		return title;
	}
	public String getType() {
		return type;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public void setDiscription(String discription) {
		this.discription = discription;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(String type) {
		this.type = type;
	}
      
      
	
}
