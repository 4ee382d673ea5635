/*
 * Pairs the English and Chinese names of one examination item in a plain bean with getters and
 * setters and no other logic.
 */
package com.syvovio.health.db.domain;

/** 
* @ClassName: CheckMainBean
* @Description: 检查项目主类
*  
*/
public class CheckMainBean {

	private String englishName;
	private String chineseName;
	public String getEnglishName() {
		return englishName;
	}
	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}
	public String getChineseName() {
		return chineseName;
	}
	public void setChineseName(String chineseName) {
		this.chineseName = chineseName;
	}
	

}
