/*
 * Holds the chosen province, city and district as three id and name pairs; being Serializable, the
 * whole choice can be passed between screens as one value.
 */
package com.king.sysclearning.module.personal.bean;

import java.io.Serializable;

/**
 * @ClassName: AddressBackBean
 * @Description: 选好的省、市、区县（id与名称），由地区选择页返回
 */
public class AddressBackBean extends PersonalBase implements Serializable {
	/**
	 * Each id and its name are set by separate calls, and nothing here checks that they still
	 * match.
	 */
	private String pId;
	private String pName;
	private String cId;
	private String cName;
	private String aId;
	private String aName;

	public String getpId() {
		return pId;
	}

	public void setpId(String pId) {
		this.pId = pId;
	}

	public String getpName() {
		return pName;
	}

	public void setpName(String pName) {
		this.pName = pName;
	}

	public String getcId() {
		return cId;
	}

	public void setcId(String cId) {
		this.cId = cId;
	}

	public String getcName() {
		return cName;
	}

	public void setcName(String cName) {
		this.cName = cName;
	}

	public String getaId() {
		return aId;
	}

	public void setaId(String aId) {
		this.aId = aId;
	}

	public String getaName() {
		return aName;
	}

	public void setaName(String aName) {
		this.aName = aName;
	}
}
