/*
 * Ties a ModularInfor to two integer indexes, stairIndex and secondaryIndex, each of which starts
 * at 0 before the constructor overwrites it. It adds no logic: each accessor reads or writes one
 * field, and equality is object identity.
 */
package com.king.sysclearning.bean;

/**
 * 模块id和模块实体合并用的类
 * 
 */
public class ModularAssociated {

	private int stairIndex = 0;
	private int secondaryIndex = 0;
	private ModularInfor modularInfor;

	/**
	 * Stores the ModularInfor reference as given, so changes made to that object show through this
	 * one.
	 */
	public ModularAssociated(int stairIndex, int secondaryIndex,
			ModularInfor modularInfor) {
		super();
		this.stairIndex = stairIndex;
		this.secondaryIndex = secondaryIndex;
		this.modularInfor = modularInfor;
	}

	public int getStairIndex() {
		return stairIndex;
	}

	public void setStairIndex(int stairIndex) {
		this.stairIndex = stairIndex;
	}

	public int getSecondaryIndex() {
		return secondaryIndex;
	}

	public void setSecondaryIndex(int secondaryIndex) {
		this.secondaryIndex = secondaryIndex;
	}

	public ModularInfor getModularInfor() {
		return modularInfor;
	}

	public void setModularInfor(ModularInfor modularInfor) {
		this.modularInfor = modularInfor;
	}

	@Override
	public String toString() {
		return "ModularAssociated [stairIndex=" + stairIndex
				+ ", secondaryIndex=" + secondaryIndex + ", modularInfor="
				+ modularInfor + "]";
	}

}
