/*
 * Holds one detail row with a name, a code and its content as strings, used as an entry of
 * PhysicalInfo's detailList. All members are getters and setters except toString. That method lets
 * PatchProxy answer when changeQuickRedirect supports the call, and otherwise joins the three
 * fields.
 */
package com.syvovio.health.db.domain;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class PhysicalItem implements Serializable{

	public static ChangeQuickRedirect changeQuickRedirect;
	private String detailName ;
	private String detailCode ;
	private String detailContent ;
	
	public String getDetailName() {
		return detailName;
	}
	public void setDetailName(String detailName) {
		this.detailName = detailName;
	}
	public String getDetailCode() {
		return detailCode;
	}
	public void setDetailCode(String detailCode) {
		this.detailCode = detailCode;
	}
	public String getDetailContent() {
		return detailContent;
	}
	public void setDetailContent(String detailContent) {
		this.detailContent = detailContent;
	}
	/**
	 * Unset fields print as null, so a row with only a name shows detailCode=null and
	 * detailContent=null.
	 */
	@Override
	public String toString() {
		if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,1394,new Class[0], String.class)){
			return (String) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,1394,new Class[0], String.class);
		}else {
			return "PhysicalItem [detailName=" + detailName + ", detailCode=" + detailCode + ", detailContent="
					+ detailContent + "]";
		}
	}
	

}
