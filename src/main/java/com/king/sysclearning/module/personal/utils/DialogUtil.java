/*
 * Builds three modal dialogs on a caller-supplied context. Two of them are invite dialogs that
 * show share platforms in a three-column grid and pass the tapped platform, a link, a title and a
 * description to ShareOperate; the third is a notice with a single close control. Each dialog is
 * shown first, then its layout is inflated, wired and set as content. Every close control goes
 * through dismissDialog, and touching outside or pressing back also closes the dialog.
 */
package com.king.sysclearning.module.personal.utils;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.module.personal.adapter.InviteShareAdapter;
import com.king.sysclearning.module.personal.bean.ShareBean;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.ShareOperate;
import com.king.sysclearning.utils.Utils;

import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DialogUtil {

	/**
	 * Teacher invite: the link carries only the app id, and the title puts userName in front of a
	 * fixed suffix. Each tap on a grid item starts a separate share.
	 */
	public static void showInviteTeacher(final Context fragment, final List<ShareBean> shareBeans, final String userName){
		final AlertDialog dialog = new AlertDialog.Builder(fragment,
				R.style.CustomDialog).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);// 是按下后退键是否能还原
		// The dialog is shown before its content is set, so the inflated layout put in by
		// setContentView at the end becomes its content.
		dialog.show();

		View layout = LayoutInflater.from(fragment).inflate(
				R.layout.dialog_personal_invite, null, false);

		View dialog_view = layout.findViewById(R.id.dialog_layout);
		// Tapping the root layout also closes the dialog.
		dialog_view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismissDialog(dialog);
			}
		});

		TextView cancel = (TextView) layout.findViewById(R.id.cancel);
		TextView textdesc = (TextView) layout.findViewById(R.id.textdesc);
		textdesc.setText("加入班级和小伙伴们一起学习");
		RecyclerView share_rv = (RecyclerView) layout.findViewById(R.id.share_rv);
		// Three columns, laid out as vertical rows.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(fragment,3);
		gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
		share_rv.setLayoutManager(gridLayoutManager);


		Utils.sharePreGet(fragment, "UserID");

		// Unlike the student link, this one has no user id.
		String shareUrl = "http://share.example/share/inviteteacheraddclass.html?AppID=" + Configure.AppID;

		InviteShareAdapter adapter = new InviteShareAdapter(shareBeans);
		adapter.setOnRecyclerViewListener(new InviteShareAdapter.OnRecyclerViewListener() {
			@Override
			public void onItemClick(int position) {
				// The adapter position indexes the same shareBeans list the adapter was built
				// with, so the two must stay in step.
				ShareBean shareBean = shareBeans.get(position);
				String inviteDesc = fragment.getResources().getString(R.string.personal_invite_share_content);
				// The title is joined in code here, while the student dialog formats it from a
				// string resource.
				String inviteMeg = userName+"给您的邀请";
				ShareOperate shareOperate = new ShareOperate(fragment);
				shareOperate.showShare(shareBean.getPlatform(),shareUrl,inviteMeg,inviteDesc,null);
			}
		});
		share_rv.setAdapter(adapter);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog(dialog);
			}
		});
		dialog.setContentView(layout);
	}

	/**
	 * Builds the student invite link from the stored UserID and the app id, then hands it to the
	 * overload that builds the dialog.
	 */
	public static void showInviteStudent(final Context fragment, final List<ShareBean> shareBeans,final String userName){
		String userId = Utils.sharePreGet(fragment, "UserID");

		String shareUrl = "http://share.example/StudyReportManagement/InviteStudent.aspx?UserID=" + userId
				+ "&from=singlemessage&isappinstalled=1" + "&AppID=" + Configure.AppID;

		showInviteStudent(fragment,shareUrl,shareBeans,userName);

	}

	/**
	 * Same layout and wiring as the teacher dialog, without the description text. The caller
	 * chooses the link.
	 */
	public static void showInviteStudent(final Context fragment,String shareUrl, final List<ShareBean> shareBeans,final String userName) {
		final AlertDialog dialog = new AlertDialog.Builder(fragment,
				R.style.CustomDialog).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);// 是按下后退键是否能还原
		dialog.show();

		View layout = LayoutInflater.from(fragment).inflate(
				R.layout.dialog_personal_invite, null, false);

		View dialog_view = layout.findViewById(R.id.dialog_layout);
		dialog_view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismissDialog(dialog);
			}
		});

		TextView cancel = (TextView) layout.findViewById(R.id.cancel);
		RecyclerView share_rv = (RecyclerView) layout.findViewById(R.id.share_rv);
		GridLayoutManager gridLayoutManager = new GridLayoutManager(fragment,3);
		gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
		share_rv.setLayoutManager(gridLayoutManager);

		InviteShareAdapter adapter = new InviteShareAdapter(shareBeans);
		adapter.setOnRecyclerViewListener(new InviteShareAdapter.OnRecyclerViewListener() {
			@Override
			public void onItemClick(int position) {
				ShareBean shareBean = shareBeans.get(position);
				String inviteDesc = fragment.getResources().getString(R.string.personal_invite_share_content);
				// userName fills the format argument of the title resource.
				String inviteMeg = fragment.getResources().getString(R.string.personal_invite_share_title,userName);
				ShareOperate shareOperate = new ShareOperate(fragment);
				// The link is captured by the listener, so every tap shares the same URL.
				shareOperate.showShare(shareBean.getPlatform(), shareUrl,inviteMeg,inviteDesc,null);
			}
		});
		share_rv.setAdapter(adapter);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog(dialog);
			}
		});
		dialog.setContentView(layout);
	}

	public static void showNoSchool(final Context fragment){
		final AlertDialog dialog = new AlertDialog.Builder(fragment,
				R.style.CustomDialog).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);// 是按下后退键是否能还原
		dialog.show();

		View layout = LayoutInflater.from(fragment).inflate(
				R.layout.dialog_personal_school, null, false);

		// Cast only to View, so any view type works as the close control.
		View close = (View) layout.findViewById(R.id.close);

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog(dialog);
			}
		});

		dialog.setContentView(layout);
	}


	/**
	 * Does nothing when the dialog is null or not showing, so closing from more than one path is
	 * harmless. Any exception is printed and swallowed, so it never reaches the click handler.
	 */
	private static void dismissDialog(AlertDialog dialog){
		try{
			if(dialog!=null&&dialog.isShowing()){
				// cancel runs before dismiss, so any cancel listener is notified as well.
				dialog.cancel();
				dialog.dismiss();
			}

		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
