package com.valrelio.sysclearning.module.pay.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A course activation of one user: when it was activated and for how many months it holds.
 */
@Table(name = "DownloadKeyInfo")
public class DownloadKeyInfoRenJiao {

	@Column(name = "id", isId = true)
	public int id;

	@Column(name = "CourseID")
	public String CourseID;

	@Column(name = "UserID")
	public String UserID;

	/**
	 * yyyy-MM-dd'T'HH:mm:ss, as the server writes dates.
	 */
	@Column(name = "ActivateTime")
	public String ActivateTime;

	@Column(name = "Months")
	public String Months;
}
