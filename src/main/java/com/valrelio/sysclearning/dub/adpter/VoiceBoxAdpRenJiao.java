/*
 * Binds a list of dubbing records to list rows in one of three modes fixed at construction: 1
 * ranking, 2 mine, 3 draft. setDate swaps in the list and triggers a redraw. getView inflates or
 * reuses a row, keeps its subviews in a KingSoftInfo holder, and styles the row from the record's
 * flags, score, cover and date. Each bind attaches a fresh Myclick carrying the row position to
 * the send and share buttons. Send hands an Intent to the PostOrCanser callback. Share fills the
 * Title, vedioUrl and content fields and calls showShare, which opens the ShareSDK one-key share
 * panel.
 */
package com.valrelio.sysclearning.dub.adpter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.facebook.drawee.view.SimpleDraweeView;
import com.king.percent.support.PercentLinearLayout;
import com.king.percent.support.PercentRelativeLayout;
import com.valrelio.sysclearning.application.SysApplicationRenJiao;
import com.valrelio.sysclearning.dub.Bean.VoiceItemBeanRenJiao;
import com.valrelio.sysclearning.dub.Bean.VoicePraiseBeanRenJiao;
import com.valrelio.sysclearning.dub.base.BaseActivityRenJiao;
import com.valrelio.sysclearning.dub.utils.AssetsCopyerRenJiao;
import com.valrelio.sysclearning.dub.utils.HttpLocRenJiao;
import com.valrelio.sysclearning.dub.utils.MyUtilsRenJiao;
import com.valrelio.sysclearning.dub.weight.RoundImageViewRenJiao;
import com.valrelio.sysclearning.fuction.R;
import com.valrelio.sysclearning.utils.CheckUrlUtilRenJiao;
import com.valrelio.sysclearning.utils.ConfigureRenJiao;
import com.valrelio.sysclearning.utils.UtilsRenJiao;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sunshine.paypkg.cipher.Cipher;

import java.io.File;
import java.util.ArrayList;

public class VoiceBoxAdpRenJiao extends KingSoftAdpRenJiao {
	// 网络图片相关
	private ImageLoader imageLoader;
	/**
	 * All three placeholders (while loading, empty URI, failure) use the same default drawable,
	 * and loaded images are cached both in memory and on disc.
	 */
	private DisplayImageOptions options;

	private LayoutInflater listContainer;// 视图容器
	private ArrayList<VoicePraiseBeanRenJiao> beans;
	private Context context;

	/**
	 * Only 1, 2 and 3 are handled by name. Any other value takes the non-ranking path like 2, but
	 * its score stays 0.
	 */
	private int type = 1;// 配音状态 1 排行 2 我的 3 草稿

	/**
	 * Title, vedioUrl and content are written by a share tap and read later by the URL-check
	 * callbacks, so they hold the values of the last row shared and are shared by all rows.
	 */
	private String Title = "";
	private String vedioUrl = "";
	private String content = "";
	/**
	 * Read once from shared preferences in the constructor, so a later change to the stored avatar
	 * is not seen by this adapter.
	 */
	private String imgUesr = "";
	/**
	 * Receives the publish Intent. When null, a send tap only logs.
	 */
	private BaseActivityRenJiao.PostOrCanser pCanser;

	public VoiceBoxAdpRenJiao(Context tcontext, int mType, BaseActivityRenJiao.PostOrCanser canser) {
		context = tcontext;
		listContainer = LayoutInflater.from(context);
		type = mType;
		pCanser = canser;
		imgUesr = UtilsRenJiao.sharePreGet(context, "UserImage");
		imageLoader = SysApplicationRenJiao.initImageLoader(context, 1);
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.kingsoft_defalt_renjiao).showImageForEmptyUri(R.drawable.kingsoft_defalt_renjiao).showImageOnFail(R.drawable.kingsoft_defalt_renjiao).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	/**
	 * A null list is ignored and the current data stays. The list is stored by reference, so later
	 * changes made by the caller appear on the next redraw.
	 */
	public void setDate(ArrayList<VoicePraiseBeanRenJiao> tbean) {
		if (tbean != null) {
			beans = tbean;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return beans != null ? beans.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return beans != null ? beans.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KingSoftInfo info = null;
		// A new row inflates the layout once and stores every subview in the holder set as the
		// view's tag. A recycled row takes the holder back from its tag, so the ids are not looked
		// up again.
		if (convertView == null) {
			info = new KingSoftInfo();
			// 获取list_item布局文件的视图
			convertView = listContainer.inflate(R.layout.voice_box_item2_renjiao, null);

			info.img_pho = (RoundImageViewRenJiao) convertView.findViewById(R.id.img_pho);
			info.tv_send = (TextView) convertView.findViewById(R.id.tv_send);
			info.img_choose = (ImageView) convertView.findViewById(R.id.img_choose);
			info.tv_share = (TextView) convertView.findViewById(R.id.tv_share);
			info.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			info.img_list = (ImageView) convertView.findViewById(R.id.img_list);
			info.tv_voice = (TextView) convertView.findViewById(R.id.tv_voice);
			info.tvMoune = (TextView) convertView.findViewById(R.id.tv_month);
			info.tv_Day = (TextView) convertView.findViewById(R.id.tv_day);
			info.pb = (ProgressBar) convertView.findViewById(R.id.pb_draft);
			info.title_layout = (PercentRelativeLayout) convertView.findViewById(R.id.title_layout);
			info.img_layout = (PercentRelativeLayout) convertView.findViewById(R.id.img_layout);
			info.do_layout = (PercentLinearLayout) convertView.findViewById(R.id.do_layout);
			info.share_layou = (PercentLinearLayout) convertView.findViewById(R.id.share_layou);
			info.send_layou = (PercentLinearLayout) convertView.findViewById(R.id.send_layou);
			info.myView = convertView.findViewById(R.id.myView);
			info.drawView = (SimpleDraweeView) convertView.findViewById(R.id.iv_personal_center_head);
			info.img_xuxian = (ImageView) convertView.findViewById(R.id.img_xuxian);
			info.view_line = (ImageView) convertView.findViewById(R.id.view_line);
			info.tv_end = (TextView) convertView.findViewById(R.id.tv_end);

			convertView.setTag(info);
		} else {
			info = (KingSoftInfo) convertView.getTag();
		}
		// 复用的视图也要绑定当前位置
		info.tv_send.setOnClickListener(new Myclick(info, position));
		info.tv_share.setOnClickListener(new Myclick(info, position));

		VoicePraiseBeanRenJiao bean = beans.get(position);
		if (bean != null) {
			// isVisable marks selection mode: the choose icon shows, and send, share and the
			// progress bar are hidden over the end_box background. Otherwise send and share show,
			// and in draft mode the progress bar shows too.
			if (bean.isVisable()) {
				info.img_choose.setVisibility(View.VISIBLE);
				info.pb.setVisibility(View.GONE);
				info.title_layout.setBackground(context.getResources().getDrawable(R.drawable.end_box_renjiao));

				info.tv_send.setVisibility(View.GONE);
				info.tv_share.setVisibility(View.GONE);
			} else {
				info.img_choose.setVisibility(View.GONE);
				info.tv_send.setVisibility(View.VISIBLE);
				info.tv_share.setVisibility(View.VISIBLE);
				info.title_layout.setBackground(context.getResources().getDrawable(R.drawable.end_box1_renjiao));
				if (type == 3) {
					info.pb.setVisibility(View.VISIBLE);
				}
			}
			if (bean.isChoose()) {
				info.img_choose.setImageResource(R.drawable.is_chooosed_renjiao);
			} else {
				info.img_choose.setImageResource(R.drawable.choose_renjiao);
			}

			// State 1 hides the send button but keeps its space. This runs after the visibility
			// block above, so it overrides it.
			if (bean.getState() == 1) {// 正在发布
				info.tv_send.setVisibility(View.INVISIBLE);
			}

			// The score comes from the record in ranking mode and from its item bean in mode 2. In
			// draft mode, or without an item bean, it stays 0 and falls in the lowest band. Bands:
			// 90 and up gives four stars, 80 to 89 three, 60 to 79 two, below 60 one. For example,
			// 85 gives xing3 with "Excellent".
			int id = R.drawable.xing1_renjiao;
            float Score = 0;
            if (type==1){
                Score =  bean.getTotalScore();
            }else if (type==2){
                if (bean.getItemBean()!=null){
                    Score =  bean.getItemBean().getTotalScore();
                }
            }
			String infoString = "";
			if (Score >= 90) {
				infoString = "Perfect";
				id = R.drawable.xing4_renjiao;
			} else if (Score >= 80) {
				infoString = "Excellent";
				id = R.drawable.xing3_renjiao;

			} else if (Score >= 60) {
				infoString = "Greet";
				id = R.drawable.xing2_renjiao;

			} else {
				infoString = "Good";
				id = R.drawable.xing1_renjiao;
			}
			info.img_list.setImageResource(id);
			info.tv_content.setText("" + infoString);

			// Modes other than ranking show the cover from the item bean. Draft mode also hides
			// the score icon, score text and action layout, and shows progress instead.
			if (type != 1) {
				if (type == 3) {
					if (!bean.isVisable()) {
						info.pb.setVisibility(View.VISIBLE);
					}
					info.img_list.setVisibility(View.INVISIBLE);
					info.do_layout.setVisibility(View.GONE);
					info.tv_content.setVisibility(View.GONE);

					if (bean.getItemBean() != null) {
						if (bean.getItemBean().getChildren() != null) {
							ArrayList<VoiceItemBeanRenJiao.TlackBean> beans = bean.getItemBean().getChildren();
                            // Progress is the number of checked children out of all children. For
                            // example, 5 children with 3 checked puts the bar at 3 of 5.
                            info.pb.setMax(beans.size());
                            int num = 0;
							for (int i = 0; i < beans.size(); i++) {
								if (beans.get(i).isCheck()) {
									num++;
								}
							}
							info.pb.setProgress(num);
						}

					}
				} else {
					// Outside draft mode, the share layout is hidden.
					info.share_layou.setVisibility(View.GONE);
				}
				String imgUrl = "";
                if (bean.getItemBean()!=null){
                    // The cover path is headSource + videoNumber + "/" + videoCover. Without an
                    // item bean the path stays empty and the row shows the default image.
                    imgUrl = bean.getItemBean().getHeadSource() + bean.getItemBean().getVideoNumber() + "/" + bean.getItemBean().getVideoCover();
                }
                if (!isNull(imgUrl)){
                    String newImgUrl = Cipher.decryptedPath(context, "Voice", imgUrl, "password", imgUrl);
					Uri imageUri = Uri.parse("file://" + newImgUrl);
					// 图片
					if (imgUrl != null && !imgUrl.equals("") ) {
						info.img_pho.setVisibility(View.GONE);
						info.drawView.setVisibility(View.VISIBLE);
						info.drawView.setImageURI(imageUri);
					}
				} else {
					// An empty cover path shows the default drawable in the round view and hides
					// the drawee view.
					info.img_pho.setImageResource(R.drawable.kingsoft_defalt_renjiao);
					info.img_pho.setVisibility(View.VISIBLE);
					info.drawView.setVisibility(View.GONE);
				}
			} else {
				// Ranking rows load the remote video image through the image loader, show the
				// round view and never show the send button.
				imageLoader.displayImage(bean.getVideoImageAddress(), info.img_pho, options);
                info.tv_send.setVisibility(View.GONE);
                info.img_pho.setVisibility(View.VISIBLE);
                info.drawView.setVisibility(View.GONE);
			}

			// Only the first row shows myView. Both branches set visibility because a recycled row
			// still carries its old state.
			if (position == 0) {
				info.myView.setVisibility(View.VISIBLE);

			} else {
				info.myView.setVisibility(View.GONE);
			}

			// The last row gets the end-style dashed line and line images plus "The end". Every
			// other row gets the start images and an empty label.
			if (position == beans.size() - 1) {
				info.img_xuxian.setImageResource(R.drawable.xuxian_end_renjiao);
				info.view_line.setImageResource(R.drawable.line_end_renjiao);
				info.tv_end.setText("The end");

			} else {
				info.img_layout.setVisibility(View.VISIBLE);
				info.img_xuxian.setImageResource(R.drawable.xuxian_start_renjiao);
				info.view_line.setImageResource(R.drawable.line_start_renjiao);
				info.tv_end.setText("");
			}

			info.tv_voice.setText("" + bean.getVideoTitle());
			info.tvMoune.setText(bean.getMonth() + "月");
			info.tv_Day.setText("" + bean.getDay());
		}
		return convertView;
	}

	public final class KingSoftInfo {
		private PercentLinearLayout do_layout, share_layou, send_layou;
		private TextView tvMoune, tv_Day, tv_send, tv_share, tv_content, tv_voice, tv_end;
		private RoundImageViewRenJiao img_pho;
		private SimpleDraweeView drawView;
		private ImageView img_choose, img_list, img_xuxian, view_line;
		private ProgressBar pb;
		private View myView;
		private PercentRelativeLayout title_layout, img_layout;
	}

	/**
	 * Keeps the position captured at bind time. getView creates a new instance on each bind, so a
	 * recycled row's buttons act on its current position.
	 */
	class Myclick implements View.OnClickListener {

		KingSoftInfo listItemView;
		int slect;

		public Myclick(KingSoftInfo listItem, int po) {
			listItemView = listItem;
			slect = po;
		}

		@Override
		public void onClick(View v) {
			// The record is read from the current list at tap time, so a setDate made after
			// binding changes which record this position points to.
			VoicePraiseBeanRenJiao bean = beans.get(slect);
			int viewId = v.getId();
			if (viewId == R.id.tv_send) {// 发布选中
				System.out.println("发布选中第 " + slect);
				// The Intent carries the record as the Serializable extra "Bean" when present,
				// along with its id, type 3 and State 1. Only pCanser.upLoad acts on it. The
				// adapter starts nothing itself.
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				if (bean != null) {
					bundle.putSerializable("Bean", bean);
					intent.putExtras(bundle);
				}
				String id = bean != null ? bean.getID() : null;
				intent.putExtra("id", id);
				intent.putExtra("type", 3);
				intent.putExtra("State", 1);
				if (pCanser != null) {
					System.out.println("开始发布： " + id);
					pCanser.upLoad(intent);
				}
			} else if (viewId == R.id.tv_share) {// 分享选中
				System.out.println("分享选中第 " + bean.getVideoReleaseAddress());

				String userID = UtilsRenJiao.sharePreGet(context, "UserID");
				// Records whose video type is not 1 get the dub share text and the Share.aspx
				// link. Type 1 gets fixed event text and the HallowmasPage link. Both links carry
				// the user ID from preferences and the record's release address.
				if (bean.getVideoType() != 1) {
					String trueName = UtilsRenJiao.sharePreGet(context, "TrueName");
					Title = MyUtilsRenJiao.getDubShareText(bean.getVideoTitle(), "趣配音", trueName, bean.getTotalScore());
					vedioUrl = HttpLocRenJiao.HTTP_HEAD_FENXIAN + "/Share.aspx?userID=" + userID + "&VideoFileID=" + bean.getVideoReleaseAddress() + "&IsEnableOss=1";

					content = context.getResources().getString(R.string.share_info_str);
				} else {
					Title = "100张万圣节夜场门票免费送";
					vedioUrl = HttpLocRenJiao.HTTP_HEAD_FENXIAN + "/HallowmasPage/HallowmasPage.aspx?UserID=" + userID + "&VideoID=" + bean.getVideoReleaseAddress() + "&IsEnableOss=1";
					content = "( " + UtilsRenJiao.sharePreGet(context, "NickName") + " ) 的万圣节配音太棒了，看完记得赠送我一颗糖果哦";
				}

				// A set avatar URL without the fixed id string is checked by CheckUrlUtilRenJiao.
				// Its callbacks share with the avatar when it is available and without an image
				// otherwise, reading the shared fields at that point.
				if (!isNull(imgUesr) && !imgUesr.contains("00000000-0000-0000-0000-000000000000")) {// 如果是默认头像过滤掉
					new CheckUrlUtilRenJiao(imgUesr, new CheckUrlUtilRenJiao.CheckUrlCallBack() {
						@Override
						public void disable() {// 不可用
							showShare(vedioUrl, Title, content, null);
						}

						@Override
						public void available() {// 可用
							showShare(vedioUrl, Title, content, imgUesr);
						}
					}).checkURL();
				} else {
					// 分享配音
					showShare(vedioUrl, Title, content, null);
				}
			} else if (viewId == R.id.img_choose) {// 删除选中
				System.out.println("删除选中第 " + slect);
			}

		}

	}

	/**
	 * Saves ShareNum as "5", initialises ShareSDK, hides Sina Weibo from the panel and turns off
	 * SSO when authorising. The same link serves as the title URL, url and site URL.
	 */
	public void showShare(String vedioUrl, String title, String content, String imgUrl) {
		System.out.println("vedioUrl ==>" + vedioUrl);
		UtilsRenJiao.sharePreSave(context, "ShareNum", "5");
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		oks.addHiddenPlatform(SinaWeibo.NAME);
		oks.disableSSOWhenAuthorize();
		oks.setTitle(title);
		oks.setTitleUrl(vedioUrl);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(content);
		// With no usable image URL, the local share image is used. The resource folder is created
		// if needed, and the asset share.png is copied there as share_v2.png when the configured
		// share file is missing.
		if (isNull(imgUrl) || imgUrl.contains("00000000-0000-0000-0000-000000000000")) {
			File path = new File(ConfigureRenJiao.folder_Res);
			if (!path.exists()) {
				path.mkdirs();
			}
			File mFile = new File(ConfigureRenJiao.file_dub_share_img);
			if (!mFile.exists()) {
				AssetsCopyerRenJiao.copy(context, "share.png", ConfigureRenJiao.folder_Res, "share_v2.png");
			}
			oks.setImagePath(ConfigureRenJiao.file_dub_share_img);
		} else {
			// imageUrl网络图片，QQ和QQ空间使用
			oks.setImageUrl(imgUrl);
		}

		// url在微信、网易微博、Facebook和Twitter中使用
		oks.setUrl(vedioUrl);

		// site仅在QQ空间使用
		oks.setSite(context.getResources().getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(vedioUrl);
		// 启动分享GUI
		oks.show(context);

	}

}
