/*
 * Holds a province code and name. toString defers to PatchProxy through changeQuickRedirect when
 * it supports the call, and otherwise prints both fields.
 */
package com.syvovio.health.db.domain;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Province {

	public static ChangeQuickRedirect changeQuickRedirect;
	private String provinceCode;
	/**
	 * Starts as an empty string, so getProvinceName returns non-null until a caller sets null,
	 * while provinceCode starts as null.
	 */
	private String provinceName = "";
	

	public String getProvinceCode() {
		return provinceCode;
	}
	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}
	public String getProvinceName() {
		return provinceName;
	}
	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
	@Override
	public String toString() {
		if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,1395,new Class[0], String.class)){
			return (String) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,1395,new Class[0], String.class);
		}else {
			return "Province [provinceCode=" + provinceCode + ", provinceName=" + provinceName + "]";
		}
	}
	
	
	
}
