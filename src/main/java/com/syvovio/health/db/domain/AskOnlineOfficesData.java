/*
 * Carries the id and display name of one online-consultation department tag, with plain getters
 * and setters and no other logic.
 */
package com.syvovio.health.db.domain;

/** 
* @ClassName: AskOnlineOfficesData
* @Description: 咨询在线科室的标签
*  
*/
public class AskOnlineOfficesData {
	private int id;
	private String name;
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
	
}
