/*
 * Carries one application version record as mutable properties: IDs, type, number, description, a
 * state flag, a forced-update flag, a file address and the file's MD5. Each getter or setter reads
 * or writes one field directly, with no conversion or checks. Any string field may be null, while
 * the two booleans default to false.
 */
package com.king.sysclearning.bean;

/**
 * 版本更新信息
 * 
 */
public class AppUpdateInfo {
	
	private String ID;
	private String VersionID;//版本ID
	private String VersionType;//版本类型
	private String VersionNumber;//版本号
	private String VersionDescription;//版本描述
	private boolean State;//版本状态
	/**
	 * Defaults to false, so a record whose flag was never set reads as not mandatory.
	 */
	private boolean MandatoryUpdate;//是否强制更新
	private String FileAddress;//文件完整地址
	/**
	 * Stored as given; nothing in this class computes the digest or checks it against the file at
	 * FileAddress.
	 */
	private String FileMD5;//文件MD5
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getVersionID() {
		return VersionID;
	}
	public void setVersionID(String versionID) {
		VersionID = versionID;
	}
	public String getVersionType() {
		return VersionType;
	}
	public void setVersionType(String versionType) {
		VersionType = versionType;
	}
	public String getVersionNumber() {
		return VersionNumber;
	}
	public void setVersionNumber(String versionNumber) {
		VersionNumber = versionNumber;
	}
	public String getVersionDescription() {
		return VersionDescription;
	}
	public void setVersionDescription(String versionDescription) {
		VersionDescription = versionDescription;
	}
	public boolean isState() {
		return State;
	}
	public void setState(boolean state) {
		State = state;
	}
	public boolean isMandatoryUpdate() {
		return MandatoryUpdate;
	}
	public void setMandatoryUpdate(boolean mandatoryUpdate) {
		MandatoryUpdate = mandatoryUpdate;
	}
	public String getFileAddress() {
		return FileAddress;
	}
	public void setFileAddress(String fileAddress) {
		FileAddress = fileAddress;
	}
	public String getFileMD5() {
		return FileMD5;
	}
	public void setFileMD5(String fileMD5) {
		FileMD5 = fileMD5;
	}
	@Override
	public String toString() {
		// Null fields print as the text null, so building the string never fails on unset values.
		return "AppUpdateInfo [ID=" + ID + ", VersionID=" + VersionID
				+ ", VersionType=" + VersionType + ", VersionNumber="
				+ VersionNumber + ", VersionDescription=" + VersionDescription
				+ ", State=" + State + ", MandatoryUpdate=" + MandatoryUpdate
				+ ", FileAddress=" + FileAddress + ", FileMD5=" + FileMD5 + "]";
	}
	
	
}
