/*
 * Reads and writes LargeModularInfo rows through the xUtils DbManager built from the application's
 * shared dao config. get finds one row by BookID and ModuleID. update and deleteDownload both call
 * get first to find the stored row. update replaces a row by deleting the match and saving the new
 * object. getList loads every row of a book and rewrites unfinished download states in the
 * returned objects only. Every DbException is printed and swallowed, so a failed query returns
 * null and a failed write has no other effect.
 */
package com.king.sysclearning.dao;

import com.king.sysclearning.application.SysApplication;
import com.king.sysclearning.bean.LargeModularInfo;
import com.king.sysclearning.utils.Configure;
import com.zalrino.sunnytask.bean.HomeworkEntity;

import java.io.File;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class LargeModularInfoDao {

	private DbManager dbManager;

	public LargeModularInfoDao() {
		this.dbManager = x.getDb(SysApplication.getInstance().getDaoConfig());
	}

	/**
	 * 按书本ID和模块ID获取一条模块记录
	 * 
	 * @param modularInfor
	 * @return
	 */
	public LargeModularInfo get(LargeModularInfo modularInfor) {
		// Stays null when no row matches or the query throws.
		LargeModularInfo infor = null;
		try {
			infor = dbManager
					.selector(LargeModularInfo.class)
					.where("BookID", "=", modularInfor.getBookID())
					.and("ModuleID", "=", modularInfor.getModuleID())
					.findFirst();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return infor;
	}

	/**
	 * 获取某一本书的目录树
	 * 
	 * @param modularInfor
	 * @return
	 */
	public List<LargeModularInfo> getList(LargeModularInfo modularInfor) {
		List<LargeModularInfo> infors = null;
		try {
			infors = dbManager
					.selector(LargeModularInfo.class)
					.where("BookID", "=", modularInfor.getBookID()).findAll();
			// Maps states in memory only, without saving: 2 becomes 3, 7 becomes 6, and 1 becomes
			// 3 if progress is above 0, else 0. For example, state 1 with progress 40 comes back
			// as 3. No mapped result matches a later check, so each row changes at most once.
			if (infors != null && infors.size() > 0) {
				for (LargeModularInfo infor : infors) {
					if (infor.getDownloadingState() == 2) {// 下载中->暂停
						infor.setDownloadingState(3);
					}
					if (infor.getDownloadingState() == 7) {// 安装中->等待安装
						infor.setDownloadingState(6);
					}
					if (infor.getDownloadingState() == 1) {// 等待中->暂停或未下载
						if (infor.getProgress() > 0) {
							infor.setDownloadingState(3);
						} else {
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

	public void update(LargeModularInfo infor) {
		// Acts as an upsert keyed on BookID and ModuleID. If save throws after the delete, the old
		// row is already gone.
		LargeModularInfo get = get(infor);
		try {
			if (get != null) {// update
				dbManager.delete(get);
			}
			dbManager.save(infor);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void update(List<LargeModularInfo> infors) {
		// A null or empty list does nothing; each element is replaced on its own.
		if (infors == null || infors.size() == 0) {
			return;
		}
		for (LargeModularInfo infor : infors) {
			update(infor);
		}
	}

	/**
	 * 删除数据库里所包含的目录及
	 */
	public void deleteAll() {
		try {
			dbManager.dropTable(LargeModularInfo.class);
			dbManager.dropTable(HomeworkEntity.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除某一条数据库记录
	 * 
	 * @param infor
	 */
	public void deleteDownload(LargeModularInfo infor, boolean deleUnZipFile) {
		LargeModularInfo get = get(infor);
		if (deleUnZipFile) {// 删除zip
			// The zip is named by the incremental packet MD5 inside Configure.folder_Temp.
			File file = new File(Configure.folder_Temp, infor.getIncrementalPacketMD5() + ".zip");
			if (file != null) {
				deleteFileOrDir(file);
			}
		}
		try {
			if (get != null) {
				dbManager.delete(get);
			}
			// Clears the HomeworkEntity table even when no module row matched.
			dbManager.delete(HomeworkEntity.class);

		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes children before their directory, because a non-empty directory cannot be removed.
	 * Return values are ignored, and a path that does not exist is left alone.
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
