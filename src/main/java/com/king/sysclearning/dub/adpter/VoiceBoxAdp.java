/*
 * Binds a list of VoicePraiseBean dub records into rows whose look depends on a mode fixed at
 * construction. Mode 1 shows the record's video image and a star tier from its own score. Mode 2
 * uses the nested item's score and a cover file read from local storage. Mode 3 replaces the tier
 * with a progress bar of checked child tracks. Callers supply data through setDate, and the host
 * list drives getView. The row buttons either publish a record through the supplied
 * BaseActivity.PostOrCanser callback or open a one-key share dialog built from values in shared
 * preferences.
 */
package com.king.sysclearning.dub.adpter;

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
import com.gd.syslearning.R;
import com.king.percent.support.PercentLinearLayout;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.dub.Bean.VoiceItemBean;
import com.king.sysclearning.dub.Bean.VoicePraiseBean;
import com.king.sysclearning.dub.base.BaseActivity;
import com.king.sysclearning.dub.utils.AssetsCopyer;
import com.king.sysclearning.dub.utils.MyUtils;
import com.king.sysclearning.utils.CheckUrlUtil;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.Utils;

import java.io.File;
import java.util.ArrayList;

public class VoiceBoxAdp extends KingSoftAdp {
    private Context context;
    private LayoutInflater listContainer;
    private ArrayList<VoicePraiseBean> beans;
    /**
     * Mode selector, replaced in the constructor; the values 1, 2 and 3 pick the branches in
     * getView, and any other value takes the non-1 path without the mode-3 progress handling.
     */
    private int type = 1;
    /**
     * Title, vedioUrl and content hold the share text last built in onClick, so the CheckUrlUtil
     * callbacks can read it when they fire.
     */
    private String Title = "";
    private String vedioUrl = "";
    private String content = "";
    /**
     * The user's avatar address is read once from the "UserImage" preference at construction, so
     * later changes to that preference are not seen by this adapter.
     */
    private String imgUesr = "";
    private BaseActivity.PostOrCanser pCanser;

    public VoiceBoxAdp(Context tcontext, int mType,
            BaseActivity.PostOrCanser canser) {
        this.context = tcontext;
        this.listContainer = LayoutInflater.from(this.context);
        this.type = mType;
        this.pCanser = canser;
        this.imgUesr = Utils.sharePreGet(context, "UserImage");
    }

    /**
     * A null list is ignored and the previous data stays; the caller's list reference is kept as
     * is, so the caller's later edits show on the next refresh.
     */
    public void setDate(ArrayList<VoicePraiseBean> tbean) {
        if (tbean != null) {
            this.beans = tbean;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Reports zero rows until setDate has supplied a list.
        return this.beans != null ? this.beans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.beans != null ? this.beans.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 自定义视图
        KingSoftInfo info = null;
        // Rows are inflated and their views looked up only once; the holder is stored in the
        // view's tag so a recycled row skips the findViewById calls.
        if (convertView == null) {
            // 获取list_item布局文件的视图
            info = new KingSoftInfo();
            convertView = listContainer.inflate(R.layout.voice_box_item2, null);
            // 获取控件对象
            info.img_pho = (SimpleDraweeView) convertView
                    .findViewById(R.id.img_pho);
            info.tv_send = (TextView) convertView.findViewById(R.id.tv_send);
            info.img_choose = (ImageView) convertView
                    .findViewById(R.id.img_choose);
            info.tv_share = (TextView) convertView.findViewById(R.id.tv_share);

            info.tv_content = (TextView) convertView
                    .findViewById(R.id.tv_content);
            info.img_list = (ImageView) convertView.findViewById(R.id.img_list);
            info.tv_voice = (TextView) convertView.findViewById(R.id.tv_voice);
            info.tvMoune = (TextView) convertView.findViewById(R.id.tv_month);
            info.tv_Day = (TextView) convertView.findViewById(R.id.tv_day);

            info.pb = (ProgressBar) convertView.findViewById(R.id.pb_draft);
            info.title_layout = (PercentRelativeLayout) convertView
                    .findViewById(R.id.title_layout);
            info.img_layout = (PercentRelativeLayout) convertView
                    .findViewById(R.id.img_layout);
            info.do_layout = (PercentLinearLayout) convertView
                    .findViewById(R.id.do_layout);
            info.share_layou = (PercentLinearLayout) convertView
                    .findViewById(R.id.share_layou);
            info.send_layou = (PercentLinearLayout) convertView
                    .findViewById(R.id.send_layou);

            info.myView = convertView.findViewById(R.id.myView);
            info.drawView = (SimpleDraweeView) convertView
                    .findViewById(R.id.iv_personal_center_head);
            info.img_xuxian = (ImageView) convertView
                    .findViewById(R.id.img_xuxian);
            info.view_line = (ImageView) convertView.findViewById(R.id.view_line);
            info.tv_end = (TextView) convertView.findViewById(R.id.tv_end);

            convertView.setTag(info);
        } else {
            info = (KingSoftInfo) convertView.getTag();
        }
        // Listeners are rebound on every call so recycled rows act on their current position
        info.tv_send.setOnClickListener(new Myclick(info, position));
        info.tv_share.setOnClickListener(new Myclick(info, position));
        // A null record leaves the row showing whatever a recycled view last displayed.
        VoicePraiseBean bean = beans.get(position);
        if (bean != null) {
            // isVisable puts the row in selection mode: the choose marker shows, send and share
            // are hidden and the end_box background is used. Otherwise send and share show, and in
            // mode 3 the progress bar shows too.
            if (bean.isVisable()) {
                info.img_choose.setVisibility(View.VISIBLE);
                info.pb.setVisibility(View.GONE);
                info.title_layout.setBackground(context.getResources()
                        .getDrawable(R.drawable.end_box));
                info.tv_send.setVisibility(View.GONE);
                info.tv_share.setVisibility(View.GONE);
            } else {
                info.img_choose.setVisibility(View.GONE);
                info.tv_send.setVisibility(View.VISIBLE);
                info.tv_share.setVisibility(View.VISIBLE);
                info.title_layout.setBackground(context.getResources()
                        .getDrawable(R.drawable.end_box1));
                if (type == 3) {
                    info.pb.setVisibility(View.VISIBLE);
                }
            }
            // The marker image follows isChoose in every mode, but it is visible only while
            // isVisable holds.
            if (bean.isChoose()) {
                info.img_choose.setImageResource(R.drawable.is_chooosed);
            } else {
                info.img_choose.setImageResource(R.drawable.choose);
            }

            // A record in state 1 gets its send button made INVISIBLE, so the button keeps its
            // space; this runs after the visibility choice above and overrides it.
            if (bean.getState() == 1) {
                info.tv_send.setVisibility(View.INVISIBLE);
            }

            // In mode 3 Score stays 0 and falls to the lowest tier, but img_list is hidden in that
            // mode anyway.
            float Score = 0;
            if (type == 1) {
                Score = bean.getTotalScore();
            } else if (type == 2) {
                if (bean.getItemBean() != null)
                    Score = bean.getItemBean().getTotalScore();

            }

            String sco = "";
            int res = 0;

            // Tiers are checked from the top down, e.g. 85 fails the 90 test and passes the 80
            // test, giving xing3 and "Excellent"; 59.9 falls through to xing1 and "Good".
            if (Score >= 90.0) {
                res = R.drawable.xing4;
                sco = "Perfect";
            } else if (Score >= 80.0) {
                res = R.drawable.xing3;
                sco = "Excellent";
            } else if (Score >= 60.0) {
                res = R.drawable.xing2;
                sco = "Greet";
            } else {
                res = R.drawable.xing1;
                sco = "Good";
            }
            info.img_list.setImageResource(res);
            info.tv_content.setText("" + sco);
            if (type != 1) {
                if (type == 3) {
                    if (!bean.isVisable()) {
                        info.pb.setVisibility(View.VISIBLE);
                    }
                    info.img_list.setVisibility(View.INVISIBLE);
                    info.do_layout.setVisibility(View.GONE);
                    info.tv_content.setVisibility(View.GONE);
                    // The progress maximum is the number of child tracks and the progress is the
                    // count marked isCheck, e.g. 5 children with 2 checked show 2 of 5. Without
                    // children the progress is 0. The local beans shadows the adapter's field
                    // inside this block.
                    if (bean.getItemBean() != null
                            && bean.getItemBean().getChildren() != null) {
                        ArrayList<VoiceItemBean.TlackBean> beans = bean
                                .getItemBean().getChildren();
                        info.pb.setMax(beans.size());
                        int num = 0;
                        for (int i = 0; i < beans.size(); i++) {
                            if (beans.get(i).isCheck()) {
                                num++;
                            }

                        }
                        info.pb.setProgress(num);
                    } else {
                        info.pb.setProgress(0);
                    }
                } else {
                    info.share_layou.setVisibility(View.GONE);
                }

                String imgUrl = "";
                if (bean.getItemBean() != null) {
                    imgUrl = bean.getItemBean().getHeadSource()
                            + bean.getItemBean().getVideoNumber()
                            + "/"
                            + bean.getItemBean().getVideoCover();
                }
                // When isNull reports the path as empty, the drawee is cleared so a recycled row
                // does not keep another record's cover.
                if (!isNull(imgUrl)) {
                    Uri imageUri = Uri.parse("file://" + imgUrl);
                    if (imgUrl != null && !imgUrl.equals("")) {
                        info.img_pho.setVisibility(View.GONE);
                        info.drawView.setVisibility(View.VISIBLE);
                        info.drawView.setImageURI(imageUri);
                    }
                } else {
                    info.drawView.setImageURI((Uri) null);
                }

            } else {

                // Mode 1 loads the record's video image into img_pho through Utils. It hides send
                // regardless of the state checks above.
                Utils.setImageByUri(bean.getVideoImageAddress(), info.img_pho);
                info.tv_send.setVisibility(View.GONE);
                info.img_pho.setVisibility(View.VISIBLE);
                info.drawView.setVisibility(View.GONE);

            }
            // The extra header view appears only on the first row.
            if (position == 0) {
                info.myView.setVisibility(View.VISIBLE);
            } else {
                info.myView.setVisibility(View.GONE);
            }

            // The last row gets the end-style drawables and "The end" text. Other rows reset them,
            // because a recycled view may have been the last row before.
            if (position == beans.size() - 1) {
                info.img_xuxian
                        .setImageResource(R.drawable.xuxian_end);
                info.view_line.setImageResource(R.drawable.line_end);
                info.tv_end.setText("The end");
            } else {
                info.img_layout.setVisibility(View.VISIBLE);
                info.img_xuxian
                        .setImageResource(R.drawable.xuxian_start);
                info.view_line.setImageResource(R.drawable.line_start);
                info.tv_end.setText("");
            }

            info.tv_voice.setText("" + bean.getVideoTitle());
            // The month number is shown with the Chinese month character appended.
            info.tvMoune.setText(bean.getMonth() + "月");
            info.tv_Day.setText("" + bean.getDay());
        }

        return convertView;
    }

    /**
     * View holder cached in each row's tag, so getView reaches the row's widgets without searching
     * again.
     */
    public final class KingSoftInfo {
        private ImageView img_xuxian, view_line;
        private TextView tv_send, tv_share, tv_content, tv_voice, tvMoune,
                tv_Day, tv_end;
        private PercentRelativeLayout title_layout, img_layout;
        private PercentLinearLayout do_layout, share_layou, send_layou;
        private ImageView img_choose;
        private ImageView img_list;
        private View myView;
        private ProgressBar pb;
        private SimpleDraweeView img_pho;
        private SimpleDraweeView drawView;

    }

    /**
     * The position is captured at bind time, and the record is looked up only when clicked, so it
     * reflects the list as it is at click time.
     */
    class Myclick implements View.OnClickListener {
        int slect;
        KingSoftInfo listItemView;

        public Myclick(KingSoftInfo listItem, int po) {
            this.listItemView = listItem;
            this.slect = po;
        }

        @Override
        public void onClick(View v) {
            VoicePraiseBean bean = null;
            bean = beans.get(slect);
            switch (v.getId()) {
            case R.id.img_choose:
                System.out.println("删除选中第 " + slect);
                break;
            // Publishing builds an Intent carrying the serialized record under "Bean", its ID
            // under "id", type 3 and State 1, then hands it to pCanser.upLoad. Nothing happens if
            // no callback was given.
            case R.id.tv_send:
                System.out.println("发布选中第 " + slect);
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
                break;
            // The share text depends on getVideoType. Type 1 uses the event page, a fixed title
            // and a nickname-based message. Other types use MyUtils' dub text with the record's
            // score and the standard page. Both URLs carry the user ID, the release address,
            // IsEnableOss=1 and the app ID.
            case R.id.tv_share:
                System.out
                        .println("分享选中第 " + bean.getVideoReleaseAddress());
                String userID = Utils.sharePreGet(context, "UserID");
                if (bean.getVideoType() != 1) {
                    String trueName = Utils.sharePreGet(context, "TrueName");
                    Title = MyUtils.getDubShareText(bean.getVideoTitle(), "课本剧",
                            trueName, bean.getTotalScore());
                    vedioUrl = "http://share.example/Share.aspx?userID="
                            + userID + "&VideoFileID="
                            + bean.getVideoReleaseAddress() + "&IsEnableOss=1"
                            + "&AppID=" + Configure.AppID;
                    content = context.getResources().getString(
                            R.string.share_info_str);
                } else {
                    Title = "100张万圣节夜场门票免费送";
                    vedioUrl = "http://share.example/HallowmasPage/HallowmasPage.aspx?UserID="
                            + userID
                            + "&VideoID="
                            + bean.getVideoReleaseAddress()
                            + "&IsEnableOss=1"
                            + "&AppID=" + Configure.AppID;
                    content = "( " + Utils.sharePreGet(context, "NickName")
                            + " ) 的万圣节配音太棒了，看完记得赠送我一颗糖果哦~";
                }
                // An empty avatar address, or one that contains the all-zero GUID text, shares at
                // once with no image. Otherwise CheckUrlUtil decides: available shares with the
                // avatar, and disable shares with a null image.
                if (isNull(imgUesr)
                        || imgUesr
                                .contains("00000000-0000-0000-0000-000000000000")) {
                    showShare(vedioUrl, Title, content, null);
                } else {
                    new CheckUrlUtil(imgUesr, new CheckUrlUtil.CheckUrlCallBack() {

                        @Override
                        public void disable() {
                            showShare(vedioUrl, Title, content, null);
                        }

                        @Override
                        public void available() {
                            showShare(vedioUrl, Title, content, imgUesr);
                        }
                    }).checkURL();

                }
                break;
            default:
                break;
            }
        }

    }

    /**
     * Before showing the dialog, this stores "5" under the "ShareNum" preference, initialises
     * ShareSDK, hides Sina Weibo from the platform list and turns off SSO during authorisation.
     */
    public void showShare(String vedioUrl, String title, String content,
            String imgUrl) {
        System.out.println("vedioUrl ==>" + vedioUrl);
        Utils.sharePreSave(context, "ShareNum", "5");
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.addHiddenPlatform(SinaWeibo.NAME);
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setTitleUrl(vedioUrl);
        oks.setText(content);
        // Without a usable image URL, this makes sure folder_Res exists. If file_dub_share_img is
        // missing, it copies the bundled share.png asset into that folder as share_v2.png, then
        // points the share at file_dub_share_img. Otherwise the remote URL is used directly.
        if (isNull(imgUrl)
                || imgUrl
                        .contains("00000000-0000-0000-0000-000000000000")) {
            File path = new File(Configure.folder_Res);
            if (!path.exists()) {
                path.mkdirs();
            }

            File path_share = new File(Configure.file_dub_share_img);
            if (!path_share.exists()) {
                AssetsCopyer.copy(context, "share.png",
                        Configure.folder_Res, "share_v2.png");
            }
            oks.setImagePath(Configure.file_dub_share_img);
        } else {
            oks.setImageUrl(imgUrl);
        }
        // The same video URL serves as title link, content URL and site URL; the site name comes
        // from the app_name string of the xl.kings.gif resources.
        oks.setUrl(vedioUrl);
        oks.setSite(context.getResources().getString(xl.kings.gif.R.string.app_name));
        oks.setSiteUrl(vedioUrl);
        // 启动分享GUI
        oks.show(context);
    }
}
