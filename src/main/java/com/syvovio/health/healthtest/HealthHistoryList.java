/*
 * Serializable record of one health history entry. It holds the entry's id, status, commit and
 * result times, and result text, plus a doctor name, department and rank. Its Uttis list gives,
 * per entry, a topic name, total, status and a RiskAssessment. Getters and setters only; no logic.
 */
package com.syvovio.health.healthtest;

import java.io.Serializable;
import java.util.ArrayList;

public class HealthHistoryList implements Serializable{

	  private int id;
	 
	  private int status;
	  
	  private long commitTime;
	  
	  /**
	   * Null until set; callers must check before iterating.
	   */
	  private ArrayList<Uttis> uttis;
	  
	  private String result;
	  
	  private long resultTime;
	  
	  private String doctorName;
	  
	  private String deptName;
	  
	  private String rank;
	  
	  public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public long getResultTime() {
		return resultTime;
	}

	public void setResultTime(long resultTime) {
		this.resultTime = resultTime;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getCommitTime() {
		return commitTime;
	}

	public void setCommitTime(long commitTime) {
		this.commitTime = commitTime;
	}

	public ArrayList<Uttis> getUttis() {
		return uttis;
	}

	public void setUttis(ArrayList<Uttis> uttis) {
		this.uttis = uttis;
	}

	/**
	 * Non-static inner class, so each Uttis holds a reference to its enclosing HealthHistoryList,
	 * and Java serialization of a Uttis writes that enclosing object too.
	 */
	public class Uttis implements Serializable{

		 private int total;
		 
		 private int status;
		
		 private String topicName;
		  
		 private RiskAssessment riskAssessment;  

		public RiskAssessment getRiskAssessment() {
			return riskAssessment;
		}

		public void setRiskAssessment(RiskAssessment riskAssessment) {
			this.riskAssessment = riskAssessment;
		}

		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getTopicName() {
			return topicName;
		}

		public void setTopicName(String topicName) {
			this.topicName = topicName;
		}

	}

}
