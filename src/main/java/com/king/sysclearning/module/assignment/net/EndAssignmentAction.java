/*
 * Starts the assignment screens with Intents. Where a method has a SchoolParamEntity, it puts it
 * under the class's canonical name as the key, so the receiving activity must read it back with
 * that same key. AssignmentMainActivity gets an "index" extra of 1 from goSchoolMain and 2 from
 * every report path. The report paths also store the ingroeEndAssignmentReportBottomFuction
 * preference, which is "true" only when opened from goAndViewEndAssignmentReportFragment.
 */
package com.king.sysclearning.module.assignment.net;

import android.content.Context;
import android.content.Intent;

import com.king.sysclearning.module.assignment.AssignmentMainActivity;
import com.king.sysclearning.module.assignment.EndTaskDetailActivity;
import com.king.sysclearning.module.assignment.entity.EndAssignmentReportsEntity;
import com.king.sysclearning.module.assignment.entity.SchoolParamEntity;
import com.king.sysclearning.utils.Utils;
import com.zalrino.sunnytask.utils.QuestionUtil;
import com.zalrino.sunnytask.utils.SharedPreferencesUtil;

/**
 *<PRE>
 * 界面跳转动作.
 *</PRE>
 */
public class EndAssignmentAction {

	// 进入到学习中心，传递各种标识参数
	public static void goSchoolMain (Context context,String ModuleID,String ModuleName,String BookID,String resourPath)
	{
		// May be null; it is copied into UserId without a check, unlike
		// goEndAssignmentQuestionFragment, which stops on a null id.
		String userId = Utils.sharePreGet(context, "UserID");
		SchoolParamEntity p = new SchoolParamEntity();
		p.ModuleID = ModuleID;
		// A null name falls back to the default paper title, so the next screen always has one to
		// show.
		if (ModuleName == null) {
			ModuleName = "期末评测卷";
		}
		p.ModuleName = ModuleName;
		p.BookID = BookID;
		p.UserId = userId;
		p.resourDir = resourPath;
		Intent localIntent = new Intent(context, AssignmentMainActivity.class);
		localIntent.putExtra(SchoolParamEntity.class.getCanonicalName(), p);
		localIntent.putExtra("index", 1);
		context.startActivity(localIntent);
	}
	
	// 进入到预览期末试卷
	public static void goEndAssignmentQuestionFragmentReview(Context context,String CatalogID,String CatalogName,boolean isReportFromNet)
	{
		Intent localIntent2 = new Intent(context, EndTaskDetailActivity.class);
		localIntent2.putExtra("catalogId", CatalogID);
		localIntent2.putExtra("catalogName", CatalogName);
		// isDo "0" and type "StuDetails" set this view apart from the "StuDoWork" answering entry
		// in goEndAssignmentQuestionFragment.
		localIntent2.putExtra("isDo", "0");
		localIntent2.putExtra("type", "StuDetails");
		localIntent2.putExtra("StuDetails_View_From_Net", isReportFromNet);
		context.startActivity(localIntent2);
	}

	
	
	// 未提交时进入答题界面，否则进入学习报告界面
	public static void goEndAssignmentQuestionFragment(Context context,SchoolParamEntity p,String realModuleCode)
	{
		String userId = Utils.sharePreGet(context, "UserID");
		// Preferences are cleared before configEndQuestion is called with this user, resource
		// directory and module code.
		SharedPreferencesUtil.destroyPreferences();
		// With no stored UserID, nothing is configured and no screen opens.
		if (userId != null) {
			QuestionUtil.configEndQuestion(context,userId,p.resourDir,realModuleCode);
			String IsSubmit = p.IsSubmit;
			// Only the exact string "0" counts as unsubmitted; null or any other value, such as
			// "1", goes to the report screen.
			if ("0".equals(IsSubmit)) { // UNSUBMIT
				Intent localIntent = new Intent(context, EndTaskDetailActivity.class);
				localIntent.putExtra(SchoolParamEntity.class.getCanonicalName(), p);
				localIntent.putExtra("catalogId", p.CatalogID);
				localIntent.putExtra("catalogName", p.CatalogName);
				localIntent.putExtra("type", "StuDoWork");
				context.startActivity(localIntent);
			}else{
				// 之前已经做过，进入学习报告界面
				Utils.sharePreSave(context,"ingroeEndAssignmentReportBottomFuction","false");
				Intent localIntent = new Intent(context, AssignmentMainActivity.class);
				localIntent.putExtra("index", 2);
				localIntent.putExtra(SchoolParamEntity.class.getCanonicalName(), p);
				context.startActivity(localIntent);
			}
		}
	}
	
	// 进入到报告界面
	public static void goAndViewEndAssignmentReportFragment(Context context,String userId,String bookID,String catalogId,String catalogName)
	{
		// Unlike the other report paths, this stores "true", and it builds its own parameters with
		// IsSubmit set to "1".
		Utils.sharePreSave(context,"ingroeEndAssignmentReportBottomFuction","true");
		SchoolParamEntity p = new SchoolParamEntity();
		p.UserId = userId;
		p.BookID = bookID;
		p.CatalogID = catalogId;
		p.CatalogName = catalogName;
		p.IsSubmit = "1";
		Intent localIntent = new Intent(context, AssignmentMainActivity.class);
		localIntent.putExtra(SchoolParamEntity.class.getCanonicalName(), p);
		localIntent.putExtra("index", 2);
		context.startActivity(localIntent);
	}
	
	// 进入到期末学习报告界面。
	public static void goEndAssignmentReportFragment(Context context,SchoolParamEntity p)
	{
		// Same as the three-argument form with no preloaded report.
		goEndAssignmentReportFragment(context, p,null);
	}
	
	public static void goEndAssignmentReportFragment(Context context,SchoolParamEntity p,EndAssignmentReportsEntity endAssignmentReportsEntity) // 期末报告界面
	{
		Utils.sharePreSave(context,"ingroeEndAssignmentReportBottomFuction","false");
		Intent localIntent = new Intent(context, AssignmentMainActivity.class);
		// A report is attached only when one is given, so in the null case the receiving screen
		// finds no such extra.
		if (endAssignmentReportsEntity != null) {
			localIntent.putExtra(EndAssignmentReportsEntity.class.getCanonicalName(), endAssignmentReportsEntity);
		}
		localIntent.putExtra(SchoolParamEntity.class.getCanonicalName(), p);
		localIntent.putExtra("index", 2);
		context.startActivity(localIntent);
	}
}
