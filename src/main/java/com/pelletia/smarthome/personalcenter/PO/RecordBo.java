/*
 * Carries the seventeen text fields of one record, each kept as a String. Every getter and setter
 * stores or returns the value unchanged, so nothing is validated, trimmed or defaulted, and unset
 * fields stay null. The class defines no toString, equals or hashCode, so two instances holding
 * the same values are still different objects under equals. It does not implement Serializable.
 */
package com.pelletia.smarthome.personalcenter.PO;

public class RecordBo {

	/**
	 * Private static constant fixed at 1L; being static, it is shared by the class and is not part
	 * of any instance's state.
	 */
	private static final long busLineSL = 1L;
	private String auxiliary;//辅助检查
    private String branch;//分科
    private String dector;//主诊医生
    private String dispost;//处理
    private String familyHistory;//家族史
    /**
     * Kept as a String like the other fields, so the id is stored exactly as given rather than
     * parsed as a number.
     */
    private String familyMemberId;//家庭成员id
    /**
     * The underscore in the field name carries into its accessors, getHospital_id and
     * setHospital_id, so anything that maps properties by getter name sees the property as
     * hospital_id.
     */
    private String hospital_id;//住院号
    private String illness;//诊断	
    private String mainsuit;//主诉
    private String medicalHistory;//个人病史
    private String personalHistory;//个人史
    private String physicalTest;//体格检查
    private String previousHistory;//既往史
    private String recordId;//病历号
    private String remark;//备注
    private String tentative;//初步诊断
    /**
     * Free-form text with no enforced format, so callers that sort or compare records by time must
     * agree on one format among themselves.
     */
    private String time;//时间
    
	public String getAuxiliary() {
		
		return auxiliary;
	}
	public String getBranch() {
		
		return branch;
	}
	public String getDector() {
		
		return dector;
	}
	public String getDispost() {
		
		return dispost;
	}
	public String getFamilyHistory() {
		
		return familyHistory;
	}
	
	public String getFamilyMemberId() {
		
		return familyMemberId;
	}
	
	public String getHospital_id() {
		
		return hospital_id;
	}
	
	
	public String getIllness(){
		return illness;
	}
	public String getMainsuit(){
		return mainsuit;
	}
	public String getMedicalHistory(){
		return medicalHistory;
	}
	public String getPersonalHistory(){
		return personalHistory;
	}
	public String getPhysicalTest(){
		return physicalTest;
	}
	public String getPreviousHistory(){
		return previousHistory;
	}
	public String getRecordId(){
		return recordId;
	}
	public String getRemark(){
		return remark;
	}
	public String getTentative(){
		return tentative;
	}
	public String getTime(){
		return time;
	}
	
	
	public void setAuxiliary(String auxiliary) {
		this.auxiliary = auxiliary;
	}
	public void setBranch(String branch) {
		this.branch = branch;
	}
	public void setDector(String dector) {
		this.dector = dector;
	}
	public void setDispost(String dispost) {
		this.dispost = dispost;
	}
	public void setFamilyHistory(String familyHistory) {
		this.familyHistory = familyHistory;
	}
	public void setFamilyMemberId(String familyMemberId) {
		this.familyMemberId = familyMemberId;
	}
	public void setHospital_id(String hospital_id) {
		this.hospital_id = hospital_id;
	}	
	/**
	 * Each setter below assigns the argument as is, null included, and overwrites any earlier
	 * value.
	 */
	public void setIllness(String illness){
		this.illness = illness;
	}
	public void setMainsuit(String mainsuit){
		this.mainsuit = mainsuit;
	}
	public void setMedicalHistory(String medicalHistory){
		this.medicalHistory = medicalHistory;
	}
	public void setPersonalHistory(String personalHistory){
		this.personalHistory = personalHistory;
	}
	public void setPhysicalTest(String physicalTest){
		this.physicalTest = physicalTest;
	}
	public void setPreviousHistory(String previousHistory){
		this.previousHistory = previousHistory;
	}
	public void setRecordId(String recordId){
		this.recordId = recordId;
	}
	public void setRemark(String remark){
		this.remark = remark;
	}
	public void setTentative(String tentative){
		this.tentative = tentative;
	}
	public void setTime(String time){
		this.time = time;
	}
    
}
