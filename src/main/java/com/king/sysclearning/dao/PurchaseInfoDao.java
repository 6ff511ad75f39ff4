/*
 * Keeps the local PurchaseInfo table. cover replaces the table's contents by dropping it and then
 * saving each given row one by one.
 */
package com.king.sysclearning.dao;

import com.king.sysclearning.application.SysApplication;
import com.king.sysclearning.bean.PurchaseInfo;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class PurchaseInfoDao {
	
	private DbManager dbManager;
	
	public PurchaseInfoDao() {
		this.dbManager = x.getDb(SysApplication.getInstance().getDaoConfig());
	}
	
	/**
	 * Returns null when the query throws.
	 */
	public List<PurchaseInfo> getList() {
		List<PurchaseInfo> infors = null;
		try {
			infors = dbManager.selector(PurchaseInfo.class).findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return infors;
	}

	public void save(PurchaseInfo infor){
		try {
			dbManager.save(infor);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public void cover(List<PurchaseInfo> infors){
		// The drop runs before the null check, so a null or empty list leaves the table empty. A
		// failing save is printed and skipped, and the remaining rows are still saved.
		deleteAll();
		if(infors==null||infors.size()==0){
			return;
		}
		for(PurchaseInfo infor:infors){
			save(infor);
		}
	}
	
	public void deleteAll(){
		try {
			dbManager.dropTable(PurchaseInfo.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
		

}
