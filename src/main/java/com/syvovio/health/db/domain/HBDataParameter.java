/*
 * Holds one sample for each of the twelve ECG leads, stored with a baseline of 2000 added. Only
 * leads II and III are meant to be supplied for the limb leads; construceAnotherData then derives
 * I, aVF, aVL and aVR from them. The precordial leads V1 to V6 are stored independently.
 */
package com.syvovio.health.db.domain;

public class HBDataParameter {

	private int hbI;

	private int hbII;

	private int hbIII;

	private int hbV1;

	private int hbV2;

	private int hbV3;

	private int hbV4;

	private int hbV5;

	private int hbV6;

	private float hbAvr;

	private float hbAvl;

	private float hbAvf;

	/**
	 * Baseline added to every stored sample; the derivation subtracts it before combining leads
	 * and adds it back afterwards.
	 */
	private final int offset = 2000;
	
	public int getHb_ii()
	{
	    return hbII;
	}
	
	public void setHb_ii(int heartbeat)
	{
	    hbII = heartbeat;
	}
	
	public int getHb_iii()
	{
	    return hbIII;
	}
	
	public void setHb_iii(int heartbeat)
	{
	    hbIII = heartbeat;
	}

	public int getHb_v1()
	{
	    return hbV1;
	}
	
	public void setHb_v1(int heartbeat)
	{
	    hbV1 = heartbeat;
	}
	public int getHb_v2()
	{
	    return hbV2;
	}
	
	public void setHb_v2(int heartbeat)
	{
	    hbV2 = heartbeat;
	}
	
	public int getHb_v3()
	{
	    return hbV3;
	}
	
	public void setHb_v3(int heartbeat)
	{
	    hbV3 = heartbeat;
	}
	
	public int getHb_v4()
	{
	    return hbV4;
	}
	
	public void setHb_v4(int heartbeat)
	{
	    hbV4 = heartbeat;
	}
	
	public int getHb_v5()
	{
	    return hbV5;
	}
	
	public void setHb_v5(int heartbeat)
	{
	    hbV5 = heartbeat;
	}
	
	public int getHb_v6()
	{
	    return hbV6;
	}

	public void setHb_v6(int heartbeat)
	{
	    hbV6 = heartbeat;
	}
	
	public float getHb_avr()
	{
	    return hbAvr;
	}

	public void setHb_avr(float heartbeat)
	{
	    hbAvr = heartbeat;
	}
	
	public float getHb_avl()
	{
	    return hbAvl;
	}

	public void setHb_avl(float heartbeat)
	{
	    hbAvl = heartbeat;
	}
	
	public float getHb_avf()
	{
	    return hbAvf;
	}

	public int getHb_i()
	{
	    return hbI;
	}
	
	public void setHb_i(int heartbeat)
	{
	    hbI = heartbeat;
	}
	
	public void setHb_avf(float heartbeat)
	{
	    hbAvf = heartbeat;
	}

	@Override
	public String toString() {
		return "HBDataParameter{" +
				"hb_i=" + hbI +
				", hb_ii=" + hbII +
				", hb_iii=" + hbIII +
				", hb_v1=" + hbV1 +
				", hb_v2=" + hbV2 +
				", hb_v3=" + hbV3 +
				", hb_v4=" + hbV4 +
				", hb_v5=" + hbV5 +
				", hb_v6=" + hbV6 +
				", hb_avr=" + hbAvr +
				", hb_avl=" + hbAvl +
				", hb_avf=" + hbAvf +
				'}';
	}
	
	/**
	 * Needs II and III set first and overwrites any value given through setHb_i. The halves use
	 * integer division before widening to float, so 301/2 gives 150. Example with II = 2300 and
	 * III = 2100: I = 2200, aVF = (300 + 100)/2 + 2000 = 2200, aVL = 150 - 100 + 2000 = 2050, aVR
	 * = 50 - 300 + 2000 = 1750.
	 */
	public void construceAnotherData()
	{
	    // I
	    hbI = hbII - hbIII + offset;
	    
	    // aVF
	    hbAvf = ((hbII - offset) + (hbIII - offset))/2 + offset;
	    
	    // aVL
	    hbAvl = (hbII - offset)/2 - (hbIII - offset) + offset;
	    
	    // aVR
	    hbAvr = (hbIII - offset)/2 - (hbII - offset) + offset;
	}

}
