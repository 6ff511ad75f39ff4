/*
 * Reads and writes ModularInfor rows through the shared xUtils DbManager. A row is identified by
 * BookID, FirstTitleID, SecondTitleID and ModuleID. get uses that four-field key, and update
 * relies on get to delete any stored match before saving. getList returns a title's rows with
 * unfinished download states rewritten in memory. deleteDownload drops one row and can also remove
 * its temp zip. Database errors are printed and swallowed, leaving null results or no change.
 */
package com.king.sysclearning.dao;

import com.king.sysclearning.application.SysApplication;
import com.king.sysclearning.bean.ModularInfor;
import com.king.sysclearning.utils.Configure;

import java.io.File;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class ModularInforDao {
	
	private DbManager dbManager;
	
	public ModularInforDao(){
		this.dbManager = x.getDb(SysApplication.getInstance().getDaoConfig());
	}
	
	/**
	 * 按书本、一级标题、二级标题和模块ID获取一条模块记录
	 * @param modularInfor
	 * @return
	 */
	public ModularInfor get(ModularInfor modularInfor){
		ModularInfor infor = null;
		try {
			infor = dbManager.selector(ModularInfor.class)
					.where("BookID","=", modularInfor.getBookID())
					.and("FirstTitleID", "=", modularInfor.getFirstTitleID())
					.and("SecondTitleID", "=", modularInfor.getSecondTitleID())
					.and("ModuleID", "=", modularInfor.getModuleID())
					.findFirst();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return infor;
	}
	
	/**
	 * 获取某一本书的目录树
	 * @param modularInfor
	 * @return
	 */
	public List<ModularInfor> getList(ModularInfor modularInfor){
		List<ModularInfor> infors = null;
		try {
			// A null SecondTitleID lists the whole first-level title; otherwise only rows of that
			// second title are returned.
			if (modularInfor.getSecondTitleID() == null) {
				infors = dbManager.selector(ModularInfor.class)
						.where("BookID", "=", modularInfor.getBookID())
						.and("FirstTitleID", "=", modularInfor.getFirstTitleID()).findAll();
			} else {
			infors = dbManager.selector(ModularInfor.class)
					.where("BookID", "=", modularInfor.getBookID())
					.and("FirstTitleID", "=", modularInfor.getFirstTitleID()).and("SecondTitleID", "=", modularInfor.getSecondTitleID()).findAll();
			}
					// Rewrites the returned objects only, not the table: 2 becomes 3, 7 becomes 6,
					// and 1 becomes 3 when progress is above 0, else 0.
					if (infors != null&&infors.size()>0) {
			for (ModularInfor infor : infors){
			    if (infor.getDownloadingState()==2){//下载中->暂停
			    	infor.setDownloadingState(3);
			    }
			    if (infor.getDownloadingState()==7){//安装中->等待安装
			     	infor.setDownloadingState(6);
			    }
				if (infor.getDownloadingState()==1){//等待中->暂停或未下载
					if(infor.getProgress()>0){
				    	infor.setDownloadingState(3);	
					}else{
						infor.setDownloadingState(0);
					}
				}
			}
		}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return infors;
	}
	
	public void update(ModularInfor infor){
		// Delete-then-save replaces any row with the same four keys. A failed save leaves no row
		// for that key.
		ModularInfor get = get(infor);
		try {
			if (get != null) {//update
				dbManager.delete(get);
			}
			dbManager.save(infor);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public void update(List<ModularInfor> infors){
		if (infors == null || infors.size()==0) {
			return;
		}
		for (ModularInfor infor : infors) {
			update(infor);
		}
	}
	
	/**
	 * 删除数据库里所包含的目录及
	 */
	public void deleteAll(){		
		
		try {
			// Drops only the ModularInfor table; other tables are untouched.
			dbManager.dropTable(ModularInfor.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 删除某一条数据库记录
	 * @param infor
	 */
	public void deleteDownload(ModularInfor infor,boolean deleUnZipFile) {
		ModularInfor get = get(infor);
		if (deleUnZipFile) {// 删除zip
			// Built from the MD5 of the incremental packet, in Configure.folder_Temp.
			File file = new File(Configure.folder_Temp, infor.getIncrementalPacketMD5() + ".zip");
			if (file != null) {
				deleteFileOrDir(file);
			}
		}
		// The database is touched only when get found a stored row.
		if (get != null) {
			try {
				dbManager.delete(get);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}
	

	/**
	 * Recurses depth-first so each directory is empty by the time it is deleted; delete results
	 * are not checked.
	 */
	private void deleteFileOrDir(File file) {
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File[] childFile = file.listFiles();
			if (childFile == null || childFile.length == 0) {
				file.delete();
				return;
			}
			for (File f : childFile) {
				deleteFileOrDir(f);
			}
			file.delete();
		}
	}

}
