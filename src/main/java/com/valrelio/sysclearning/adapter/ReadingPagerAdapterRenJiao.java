/*
 * Supplies the pages of a reading pager from one or more modules, each a run of page numbers from
 * startPage to endPage inclusive. The constructor flattens the first module into a list of page
 * objects, and addData adds the pages of another module at the end or the front. After adding, it
 * moves the pager to the page where the reader crosses into the new module. Each page view is
 * built from a page folder that holds a .jpg image and an .xml button config. The XML is parsed
 * and handed, with the shared handler, to the page's layout widget, and the view is also
 * registered with the pager.
 */
package com.valrelio.sysclearning.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valrelio.sysclearning.bean.DialogButtonConfigRenJiao;
import com.valrelio.sysclearning.bean.ModularAssociatedRenJiao;
import com.valrelio.sysclearning.bean.PointReadPageRenJiao;
import com.valrelio.sysclearning.fuction.R;
import com.valrelio.sysclearning.utils.FileOperateRenJiao;
import com.valrelio.sysclearning.utils.XmlOperateRenJiao;
import com.valrelio.sysclearning.widght.PageLayoutRenJiao;
import com.valrelio.sysclearning.widght.ReadingViewPagerRenJiao;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 点读页面适配器
 */
public class ReadingPagerAdapterRenJiao extends PagerAdapter {
    private final String TAG = "ReadingPagerAdapter";
    private Context context;
    private LayoutInflater inflater;
    /**
     * A scratch list reused by every instantiateItem call. It is filled, passed on, then cleared.
     */
    private List<DialogButtonConfigRenJiao> configs = new ArrayList<>();
    private String pageFolder;
    private String imgPath, configPath;
    private Handler handler;

    private ModularAssociatedRenJiao associated; //段与小节关联实体
    private int currentPosition = 0;
    private List<PointReadPageRenJiao> pointReadPages = new ArrayList<>();//装载页面信息对象集合

    private ReadingViewPagerRenJiao pager;
    public ReadingPagerAdapterRenJiao(Context context, ReadingViewPagerRenJiao pager, ModularAssociatedRenJiao associated, Handler handler) {
        this.context = context;
        this.pager = pager;
        this.handler = handler;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.associated = associated;
        transformData();
    }

    /**
     * 增加数据, 通知刷新
     * @param associated
     * @param direction true在后面追加，false在前面插入
     */
    public void addData(ModularAssociatedRenJiao associated, boolean direction) {
        List<PointReadPageRenJiao> addPages = new ArrayList<>();
        for (int j = associated.getModularInfor().getStartPage(); j <= associated.getModularInfor().getEndPage(); j++) {
            // One entry per page number. A module with pages 5 to 8 adds four entries.
            addPages.add(new PointReadPageRenJiao(j,associated.getModularInfor().getUnzipFileName(),associated.getStairIndex(), associated.getSecondaryIndex()));
        }
        if (direction) {
            // When appending, the old count is the index of the first new page. With 10 pages
            // present, the pager moves to index 10.
            currentPosition = this.getCount();
            pointReadPages.addAll(addPages);
        } else {
            // When prepending, this is the index of the last inserted page, the one just before
            // the old first page. Pages 5 to 8 give 8 - 5 = 3.
            currentPosition = associated.getModularInfor().getEndPage() - associated.getModularInfor().getStartPage();
            pointReadPages.addAll(0, addPages);
        }
        notifyDataSetChanged();
        // Posted so that setCurrentItem runs after the pager has processed the data change.
        pager.post(new Runnable() {//setCurrentItem
            @Override
            public void run() {
                pager.setCurrentItem(currentPosition, true);

                // Position 0 occurs when appending to an empty list, or when prepending a module
                // of a single page (startPage equal to endPage).
                if (currentPosition == 0){
                    handler.sendEmptyMessage(1048627);
                }
            }
        });
    }

    /**
     * 对外接口，返回当前页面信息对象
     * @return
     */
    public Object getCurrentItem(){
        // Indexes the flat list with the pager's position, so it fails if the pager is past the
        // end of the list.
        return pointReadPages.get(pager.getCurrentItem());
    }

    /**
     * 将单元扁平化
     */
    private void transformData() {
        // Clears any earlier pages, so the list holds only the constructor's module.
        if (pointReadPages != null && pointReadPages.size() > 0) {
            pointReadPages.clear();
        }
        for (int j = associated.getModularInfor().getStartPage(); j <= associated.getModularInfor().getEndPage(); j++) {
            pointReadPages.add(new PointReadPageRenJiao(j,associated.getModularInfor().getUnzipFileName(),associated.getStairIndex(), associated.getSecondaryIndex()));
        }
    }

    /**
     * Every page is rebuilt on each change. This is needed because prepending shifts all existing
     * indexes.
     */
    @Override
    public int getItemPosition(Object object) {
        //当notifyDataSetChanged调用的时候，会首先调用getItemPosition(Object object)方法，
        //  如果这个方法返回POSITION_UNCHANGED，表示数据没变化不刷新，
        //  返回POSITION_NONE则刷新，会重新调用instantiateItem。

        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public int getCount() {
        return pointReadPages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.item_reading_page_renjiao, null);
        SimpleDraweeView image = (SimpleDraweeView) layout.findViewById(R.id.sdv_item_reading_page);
        PageLayoutRenJiao modular = (PageLayoutRenJiao) layout.findViewById(R.id.pl_item_reading_page);
        // Folder name is the module path plus "page" and a three-digit page number. Page 7 gives
        // "...page007".
        pageFolder  = pointReadPages.get(position).getPath() + "page" + String.format("%03d",pointReadPages.get(position).getPage());

        imgPath = FileOperateRenJiao.getFilePathBySuffix(pageFolder, ".jpg");
        configPath = FileOperateRenJiao.getFilePathBySuffix(pageFolder, ".xml");

        Log.e(TAG, "imgPath: " + imgPath);
        Log.e(TAG, "configPath: " + configPath);

        Uri uri=Uri.parse("file://" + imgPath);

        image.setImageURI(uri);

        // If reading the XML fails, the stack trace is printed and the page shows its image
        // without buttons.
        try {
            configs.addAll(XmlOperateRenJiao.getDialogButtonConfigs(context ,configPath));
            modular.setConfigs(configs, pointReadPages.get(position).getPath(), handler);
            configs.clear();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The id and the tag let other code find a page's view and its layout widget by position.
        layout.setId(position);
        layout.setTag(modular);
        container.addView(layout);

        //将View装入临时容器
        pager.setObjectForPosition(layout, position);

        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes only the view. The page object stays in pointReadPages.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

}
