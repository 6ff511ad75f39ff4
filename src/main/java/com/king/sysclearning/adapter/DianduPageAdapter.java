/*
 * Supplies the pages from startPage to endPage as rows, each bound to a page image and button
 * configuration found in a numbered folder under sourcePath. For each row, getView finds the
 * page's .jpg and .xml, parses the XML into DialogButtonConfig entries, shows the image through
 * Fresco and passes the configs to the PageViewGroup. Every page callback is forwarded to the
 * single listener set by setPageOperateListener, which must be set before pages report events.
 */
package com.king.sysclearning.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gd.syslearning.R;
import com.king.sysclearning.bean.DialogButtonConfig;
import com.king.sysclearning.utils.FileOperate;
import com.king.sysclearning.utils.XmlOperate;
import com.king.sysclearning.widght.PageViewGroup;
import com.king.sysclearning.widght.PageWidget;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 点读页面的适配器
 */
public class DianduPageAdapter extends BaseAdapter {
    private final String TAG = "DianduPageAdapter";
    /**
     * These paths are recomputed on every getView call and only used within it.
     */
    private String pageFolder, imgPath, configPath, sourcePath;
    private Context context;
    private PageWidget pageWidget;
    private LayoutInflater inflater;
    /**
     * One list shared by all rows. It is cleared and refilled for each bound page, and the same
     * object is passed to each PageViewGroup.
     */
    private List<DialogButtonConfig> configs = new ArrayList<>();
    private int startPage = 0, endPage = 0, freeEndPage = 0;
    private PageViewGroup.PageOperateListener pageOperateListener;
    public DianduPageAdapter(Context context, PageWidget pageWidget, int startPage, int endPage, int freeEndPage, String sourcePath){
        this.context = context;
        this.pageWidget = pageWidget;
        this.startPage = startPage;
        this.endPage = endPage;
        this.freeEndPage = freeEndPage;
        this.sourcePath = sourcePath;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Both ends are inclusive; for example, startPage 3 and endPage 10 give 8 pages.
        return endPage - startPage+1 ;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DianduPageHolder holder;
        if (convertView == null) {
            holder = new DianduPageHolder();
            convertView = inflater.inflate(R.layout.item_diandu_page, parent);
            holder.page = (PageViewGroup) convertView.findViewById(R.id.pvg_item_reading_page);
            holder.bg = (SimpleDraweeView) convertView.findViewById(R.id.sdv_item_reading_page);
            convertView.setTag(holder);
        }else{
            holder = (DianduPageHolder) convertView.getTag();
        }
        // Folder names use a three-digit zero-padded page number; position 2 with startPage 3
        // gives sourcePath followed by page005.
        pageFolder = sourcePath + "page" + String.format("%03d", startPage+position);
        imgPath = FileOperate.getFilePathBySuffix(pageFolder, ".jpg");
        configPath = FileOperate.getFilePathBySuffix(pageFolder, ".xml");
        Log.e(TAG, "configPath: "+ configPath );
        try {
            // If parsing throws IOException, the list stays empty after the clear, so the page
            // gets no configs.
            if(configs != null && configs.size() > 0){
                configs.clear();
            }
            configs.addAll(XmlOperate.getDialogButtonConfigs(context, configPath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The image path is turned into a file URI for SimpleDraweeView.
        Uri imageUri = Uri.parse( "file://" + imgPath);
        holder.bg.setImageURI(imageUri);
        // Along with configs, the page gets sourcePath, startPage, freeEndPage and its own
        // position.
        holder.page.setConfigs(configs, sourcePath, startPage, freeEndPage, position);
        // A new forwarding listener is set on each bind, and each of its callbacks calls
        // pageOperateListener.
        holder.page.setPageOperateListener(new PageViewGroup.PageOperateListener() {
            @Override
            public void onInterrupt() {
                pageOperateListener.onInterrupt();
            }

            @Override
            public void TurnPage() {//翻页
                pageOperateListener.TurnPage();
            }

            @Override
            public void changePlayBtnState(boolean isChanged) {
                pageOperateListener.changePlayBtnState(isChanged);
            }

            @Override
            public void changePlayBtnVisiable(int visiable) { //设置播放按钮的可见性
                pageOperateListener.changePlayBtnVisiable(visiable);
            }

            @Override
            public void setPageTouchable(boolean touchable) { //设置页面是否可以触摸
                pageOperateListener.setPageTouchable(touchable);
            }

            @Override
            public void displayTranslate(int index) {
                pageOperateListener.displayTranslate(index);
            }

            @Override
            public void setFuduTips(String tips, int tag) {
                pageOperateListener.setFuduTips(tips, tag);
            }

            @Override
            public void setPurchaseTips() { //购买提示
                pageOperateListener.setPurchaseTips();
            }
        });

        return convertView;
    }

    /**
     * Must be called before any page raises a callback, since the forwarding listener calls this
     * field without a null check.
     */
    public void setPageOperateListener(PageViewGroup.PageOperateListener pageOperateListener) {
        this.pageOperateListener = pageOperateListener;
    }

}
