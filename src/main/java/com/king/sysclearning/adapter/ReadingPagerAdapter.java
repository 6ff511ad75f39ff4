/*
 * Shows a flat, swipeable list of point-read pages, built from one module's inclusive start-to-end
 * page range and extended at either end by addData with another module's pages. Each page is built
 * in instantiateItem from a folder named "page" plus a three-digit page number: the folder's .jpg
 * goes into a SimpleDraweeView, and its .xml button configs go into a PageLayout together with the
 * shared Handler. Because getItemPosition returns POSITION_NONE, every notifyDataSetChanged
 * rebuilds all pages, so the positions shifted by a prepend stay consistent.
 */
package com.king.sysclearning.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gd.syslearning.R;
import com.king.sysclearning.bean.DialogButtonConfig;
import com.king.sysclearning.bean.ModularAssociated;
import com.king.sysclearning.bean.PointReadPage;
import com.king.sysclearning.utils.FileOperate;
import com.king.sysclearning.utils.XmlOperate;
import com.king.sysclearning.widght.PageLayout;
import com.king.sysclearning.widght.ReadingViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReadingPagerAdapter extends PagerAdapter {

	private final String TAG = "ReadingPagerAdapter";
	private Context context;
	/**
	 * Per-call scratch values, overwritten by each instantiateItem call.
	 */
	private String pageFolder;
	private String imgPath;
	private String configPath;
	/**
	 * Index that addData asks the pager to show once the new pages are in place.
	 */
	private int currentPosition;
	
	private ReadingViewPager pager;
	private LayoutInflater inflater;// 布局填充器
	private ModularAssociated associated;
	/**
	 * Reused buffer that is emptied after each page's configs are handed to its PageLayout, so the
	 * next page starts with an empty list.
	 */
	private List<DialogButtonConfig> configs = new ArrayList<DialogButtonConfig>();
	private Handler handler;

	private List<PointReadPage> pointReadPages;

	/**
	 * The initial page list comes only from the given module, through transformData; addData
	 * extends it later.
	 */
	public ReadingPagerAdapter(Context context, ReadingViewPager pager, ModularAssociated associated, Handler handler) {
        currentPosition = 0;
		pointReadPages = new ArrayList<PointReadPage>();
		this.context = context;
		this.pager = pager;
		this.handler = handler;
		inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		this.associated = associated;
		transformData();
	}

	/**
	 * direction true appends the module's pages and false prepends them; either way the target
	 * becomes the new page next to the old content.
	 */
	public void addData(ModularAssociated associated, boolean direction) {
		List<PointReadPage> addPages = new ArrayList<PointReadPage>();
		for (int i = associated.getModularInfor().getStartPage(); i <= associated
				.getModularInfor().getEndPage(); i++) {
			addPages.add(new PointReadPage(i, associated.getModularInfor()
					.getUnzipFileName(), associated.getStairIndex(), associated.getSecondaryIndex()));
		}
		if (direction) {
            // Taken before addAll, so the old count is the index of the first appended page: with
            // 10 pages already, the target is 10.
            currentPosition = getCount();
			pointReadPages.addAll(addPages);
		} else {
            // The last prepended page sits at end minus start: for pages 5 to 8, four pages land
            // at indices 0 to 3 and the target is 3.
            currentPosition = associated.getModularInfor().getEndPage() - associated
                    .getModularInfor().getStartPage();
			pointReadPages.addAll(0, addPages);
		}

		this.notifyDataSetChanged();
		// Posted so setCurrentItem runs after the pager has processed notifyDataSetChanged and
		// knows the new count.
		pager.post(new Runnable() {
			@Override
			public void run() {
				pager.setCurrentItem(currentPosition, true);
                // Reached, for example, when a single-page module is prepended (start equals end)
                // or pages are appended to an empty list.
                if (currentPosition == 0) {
                    handler.sendEmptyMessage(1048627);
                }
			}
		});
	}

    /**
     * Returns the PointReadPage under the pager's current index; on an empty list, List.get throws
     * IndexOutOfBoundsException.
     */
    public Object getCurrentItem() {
        return pointReadPages.get(pager.getCurrentItem());
    }

    /**
     * Rebuilds the list from the inclusive page range; a start greater than the end leaves it
     * empty.
     */
    private void transformData() {
		if (pointReadPages != null && pointReadPages.size() > 0) {
			pointReadPages.clear();
		}
		for (int i = associated.getModularInfor().getStartPage(); i <= associated
				.getModularInfor().getEndPage(); i++) {
			pointReadPages.add(new PointReadPage(i, associated
					.getModularInfor().getUnzipFileName(), associated.getStairIndex(), associated.getSecondaryIndex()));
		}
	}

	@Override
	public int getItemPosition(Object object) {
		// Forces the pager to destroy and recreate every page on each notifyDataSetChanged, which
		// is needed because prepending moves all existing pages to new indices.
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public int getCount() {
		return pointReadPages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ViewGroup layout;
		layout = (ViewGroup) inflater.inflate(R.layout.item_reading_page,
				null);
        SimpleDraweeView draweeView = (SimpleDraweeView) layout.findViewById(R.id.sdv_item_reading_page);
		PageLayout pageLayout = (PageLayout) layout.findViewById(R.id.pl_item_reading_page);

        // %03d pads to at least three digits: page 7 gives "page007", and page 1234 gives
        // "page1234".
        pageFolder = pointReadPages.get(position).getPath() + "page"
				+ String.format("%03d",pointReadPages.get(position).getPage());
		imgPath = FileOperate.getFilePathBySuffix(pageFolder, ".jpg");
		configPath = FileOperate.getFilePathBySuffix(pageFolder, ".xml");
		Log.e(TAG, "imgPath: "+imgPath);
		Log.e(TAG, "configPath: "+configPath);
		Uri imageUri = Uri.parse("file://" + imgPath);
		draweeView.setImageURI(imageUri);
		try {
			configs.addAll(XmlOperate.getDialogButtonConfigs(context,configPath));
			pageLayout.setConfigs(configs,pointReadPages.get(position).getPath(),handler);
			configs.clear();
		} catch (IOException e) {
			e.printStackTrace();
		}


		// The id is the page position, and the tag carries the PageLayout so code holding the page
		// view can reach its hotspot layout.
		layout.setId(position);
		layout.setTag(pageLayout);

		container.addView(layout);
		// Lets the custom pager look up the view for a position.
		pager.setObjectForPosition(layout, position);
		return layout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// object is the layout returned by instantiateItem, which is why isViewFromObject can
		// compare by identity.
		container.removeView((View)object);
	}
}
