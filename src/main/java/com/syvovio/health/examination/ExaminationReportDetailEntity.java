/*
 * Holds one examination report as a tree of serializable objects. At the top are the person's
 * details and the report summary, then a list of departments; each department has its own summary
 * and a list of name-value result items. Each class implements Serializable, so a whole report can
 * be written with Java serialization, but the list instances it holds must be serializable too.
 */
package com.syvovio.health.examination;

import java.io.Serializable;
import java.util.List;

public class ExaminationReportDetailEntity implements Serializable{
	private int id;// 	报告id	int
	private String personName;//	姓名	string
	private String personGender;//	性别	string
	private int personAge;//	年龄	int
	private String personMobile;//	联系电话	string
	private String personIdNumber;//	证件号码	string
	private String reportNumber;//	体检编号	string
	private String reportDate;//	报告日期	string
	private String reportCompany;//	报告单位	string
	private String summaryDescription;//	体检总结	string
	private String summaryException;//	总结备注，针对项目异常	string
	private String reportHospital;//	报告医院	string
	private String reportDoctor;//	报告医生	string
	/**
	 * This field is reached through getExaminationReportDetailEntityDepartmentList and its setter,
	 * not through accessors named after the field.
	 */
	private List<ExaminationReportDetailEntityDepartment> examinationDepartments;//	检测科室内容	[]

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public String getPersonGender() {
		return personGender;
	}

	public void setPersonGender(String personGender) {
		this.personGender = personGender;
	}

	public int getPersonAge() {
		return personAge;
	}

	public void setPersonAge(int personAge) {
		this.personAge = personAge;
	}

	public String getPersonMobile() {
		return personMobile;
	}

	public void setPersonMobile(String personMobile) {
		this.personMobile = personMobile;
	}

	/**
	 * Reads and writes the field personIdNumber.
	 */
	public String getPersonIDNumber() {
		return personIdNumber;
	}

	public void setPersonIDNumber(String personIDNumber) {
		this.personIdNumber = personIDNumber;
	}

	public String getReportNumber() {
		return reportNumber;
	}

	public void setReportNumber(String reportNumber) {
		this.reportNumber = reportNumber;
	}

	public String getReportDate() {
		return reportDate;
	}

	public void setReportDate(String reportDate) {
		this.reportDate = reportDate;
	}

	public String getReportCompany() {
		return reportCompany;
	}

	public void setReportCompany(String reportCompany) {
		this.reportCompany = reportCompany;
	}

	public String getSummaryDescription() {
		return summaryDescription;
	}

	public void setSummaryDescription(String summaryDescription) {
		this.summaryDescription = summaryDescription;
	}

	public String getSummaryException() {
		return summaryException;
	}

	public void setSummaryException(String summaryException) {
		this.summaryException = summaryException;
	}

	/**
	 * getReportHosptial and setReportHosptial read and write the field reportHospital.
	 */
	public String getReportHosptial() {
		return reportHospital;
	}

	public void setReportHosptial(String reportHosptial) {
		this.reportHospital = reportHosptial;
	}

	public String getReportDoctor() {
		return reportDoctor;
	}

	public void setReportDoctor(String reportDoctor) {
		this.reportDoctor = reportDoctor;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made by a caller appear in this
	 * report.
	 */
	public List<ExaminationReportDetailEntityDepartment> getExaminationReportDetailEntityDepartmentList() {
		return examinationDepartments;
	}

	public void setExaminationReportDetailEntityDepartmentList(List<ExaminationReportDetailEntityDepartment> examinationReportDetailEntityDepartmentList) {
		this.examinationDepartments = examinationReportDetailEntityDepartmentList;
	}

	/**
	 * One department's section of the report, holding the department's doctor, summary, image name
	 * and result items.
	 */
	public static class ExaminationReportDetailEntityDepartment implements Serializable {
		private String departmentName;//	科室名称	string
		private String departmentDoctor;//	科室医生	string
		private String departmentSummary;//	科室检测结果总结	string
		private String departmentCheckPhoto;//	影像图片地址名称	string
		private List<ExaminationReportDetailEntityDepartmentItem> departmentItems;//	检测结果列表	[]

		public String getDepartmentName() {
			return departmentName;
		}

		public void setDepartmentName(String departmentName) {
			this.departmentName = departmentName;
		}

		public String getDepartmentDoctor() {
			return departmentDoctor;
		}

		public void setDepartmentDoctor(String departmentDoctor) {
			this.departmentDoctor = departmentDoctor;
		}

		public String getDepartmentSummary() {
			return departmentSummary;
		}

		public void setDepartmentSummary(String departmentSummary) {
			this.departmentSummary = departmentSummary;
		}

		public String getDepartmentCheckPhoto() {
			return departmentCheckPhoto;
		}

		public void setDepartmentCheckPhoto(String departmentCheckPhoto) {
			this.departmentCheckPhoto = departmentCheckPhoto;
		}

		/**
		 * Returns the field departmentItems directly, so callers share the same list.
		 */
		public List<ExaminationReportDetailEntityDepartmentItem> getExaminationReportDetailEntityDepartmentItemList() {
			return departmentItems;
		}

		public void setExaminationReportDetailEntityDepartmentItemList(List<ExaminationReportDetailEntityDepartmentItem> examinationReportDetailEntityDepartmentItemList) {
			this.departmentItems = examinationReportDetailEntityDepartmentItemList;
		}

		/**
		 * One result line in a department, kept as a pair of strings with no parsing of the value.
		 */
		public static class ExaminationReportDetailEntityDepartmentItem implements Serializable {
			private String itemName;
			private String itemValue;

			public String getItemName() {
				return itemName;
			}

			public void setItemName(String itemName) {
				this.itemName = itemName;
			}

			public String getItemValue() {
				return itemValue;
			}

			public void setItemValue(String itemValue) {
				this.itemValue = itemValue;
			}
		}
	}
}
