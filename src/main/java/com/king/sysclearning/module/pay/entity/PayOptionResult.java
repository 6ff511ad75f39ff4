/*
 * Adds a Status code and a list of fee options to GetSuccessEntity; the list starts empty.
 */
package com.king.sysclearning.module.pay.entity;

import com.king.sysclearning.module.entity.GetSuccessEntity;

import java.util.ArrayList;

public class PayOptionResult extends GetSuccessEntity {
	public int Status;
	public ArrayList<PayOptionEntity> List = new ArrayList<PayOptionEntity>();

}
