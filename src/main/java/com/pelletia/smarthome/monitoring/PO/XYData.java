/*
 * Mutable chart point holding an xvalue label and three float values, getNum, getNum2 and getNum3,
 * which default to 0 while the label defaults to null.
 */
package com.pelletia.smarthome.monitoring.PO;

public class XYData {
	 /**
	  * Because the field itself is named getNum, its accessors become getGetNum and setGetNum.
	  */
	 private float getNum;
	 private float getNum2;
	 private float getNum3;
	 private String xvalue;
	public float getGetNum() {
		return getNum;
	}
	public float getGetNum2() {
		return getNum2;
	}
	public float getGetNum3() {
		return getNum3;
	}
	public String getXvalue() {
		return xvalue;
	}
	public void setGetNum(float getNum) {
		this.getNum = getNum;
	}
	public void setGetNum2(float getNum2) {
		this.getNum2 = getNum2;
	}
	public void setGetNum3(float getNum3) {
		this.getNum3 = getNum3;
	}
	public void setXvalue(String xvalue) {
		this.xvalue = xvalue;
	}
	 
}
