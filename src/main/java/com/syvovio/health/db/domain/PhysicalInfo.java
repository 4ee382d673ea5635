/*
 * Groups a named condition with its list of PhysicalItem details as a serializable bean. toString
 * defers to PatchProxy through changeQuickRedirect when it supports the call, and otherwise prints
 * the name and the list.
 */
package com.syvovio.health.db.domain;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

public class PhysicalInfo  implements Serializable{

	public static ChangeQuickRedirect changeQuickRedirect;
	private String conditionName ;
	private List<PhysicalItem> detailList;
	
	public String getConditionName() {
		return conditionName;
	}
	public void setConditionName(String conditionName) {
		this.conditionName = conditionName;
	}
	
	public List<PhysicalItem> getDetailList() {
		return detailList;
	}
	public void setDetailList(List<PhysicalItem> detailList) {
		this.detailList = detailList;
	}
	/**
	 * The list prints through each PhysicalItem's own toString, and a null list appears as null.
	 */
	@Override
	public String toString() {
		if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,1393,new Class[0], String.class)){
			return (String) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,1393,new Class[0], String.class);
		}else {
			return "PhysicalInfo [conditionName=" + conditionName + ", detailList=" + detailList + "]";
		}
	}
	
	
}
