package com.valrelio.sysclearning.module.pay.entity;

import com.valrelio.sysclearning.application.SysApplicationRenJiao;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * The activations stored in the module's database.
 */
public class DownloadKeyInfoDaoRenJiao {

	private DbManager dbManager;

	public DownloadKeyInfoDaoRenJiao() {
		this.dbManager = x.getDb(SysApplicationRenJiao.getRenjiaoInstance().getRenjiaoDaoConfig());
	}

	/**
	 * Returns null when the user has no activation of the course or the query throws.
	 */
	public DownloadKeyInfoRenJiao getByCourseAndUser(String courseID, String userID) {
		DownloadKeyInfoRenJiao info = null;
		try {
			info = dbManager.selector(DownloadKeyInfoRenJiao.class)
					.where("CourseID", "=", courseID)
					.and("UserID", "=", userID)
					.findFirst();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return info;
	}

	public void deleteAll() {
		try {
			dbManager.dropTable(DownloadKeyInfoRenJiao.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
