/*
 * Mutable teacher profile in which province, city, area, subject and school are each stored twice,
 * as an id and as a name, all as strings. The fields are capitalised unlike the setter parameters,
 * so any serializer that reads fields by name emits keys such as UserID and SchoolName; renaming a
 * field changes that key.
 */
package com.king.sysclearning.module.personal.bean;

/**
 * @ClassName: TearcherInfo
 * @Description: 完善资料时提交的教师信息（AddTeacherInfo）
 */
public class TearcherInfo {
	/**
	 * Every id is a String, while SchoolBean keeps its ID as an int, so a school with ID 42 has to
	 * be stored here as "42".
	 */
	private String UserID;
	private String UserName;
	private String ProvinceID;
	private String Province;
	private String CityID;
	private String City;
	private String AreaID;
	private String Area;
	/**
	 * Each id and name pair is set by two separate calls, and nothing here checks that a name
	 * matches its id.
	 */
	private String SubjectID;
	private String Subject;
	private String SchoolID;
	private String SchoolName;

	public String getUserID() {
		return UserID;
	}

	/**
	 * The parameter is lowercase, so a plain assignment reaches the capitalised field without
	 * this.
	 */
	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getProvinceID() {
		return ProvinceID;
	}

	public void setProvinceID(String provinceID) {
		ProvinceID = provinceID;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		Province = province;
	}

	public String getCityID() {
		return CityID;
	}

	public void setCityID(String cityID) {
		CityID = cityID;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getAreaID() {
		return AreaID;
	}

	public void setAreaID(String areaID) {
		AreaID = areaID;
	}

	public String getArea() {
		return Area;
	}

	public void setArea(String area) {
		Area = area;
	}

	public String getSubjectID() {
		return SubjectID;
	}

	public void setSubjectID(String subjectID) {
		SubjectID = subjectID;
	}

	public String getSubject() {
		return Subject;
	}

	public void setSubject(String subject) {
		Subject = subject;
	}

	public String getSchoolID() {
		return SchoolID;
	}

	public void setSchoolID(String schoolID) {
		SchoolID = schoolID;
	}

	public String getSchoolName() {
		return SchoolName;
	}

	public void setSchoolName(String schoolName) {
		SchoolName = schoolName;
	}
}
