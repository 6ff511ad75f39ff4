/*
 * Shows one row for each page from startPage to endPage inclusive, pairing a local page image with
 * the page number looked up in pageToNums. getView turns the row position into a running page
 * index, maps that index to a page number, builds the page folder name from sourcePath and hands a
 * file URI to the drawee view. Rows are recycled through a KingSoftInfo holder kept as the view
 * tag.
 */
package com.valrelio.sysclearning.dub.adpter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valrelio.sysclearning.bean.PageToNumRenJiao;
import com.valrelio.sysclearning.fuction.R;
import com.valrelio.sysclearning.utils.FileOperateRenJiao;

import java.util.List;

public class MyAdpRenJiao extends BaseAdapter {
	private Context context;
	private LayoutInflater listContainer;// 视图容器
	private String sourcePath;
	private String pageFolder;
	private int startPage = 0;
	private int endPage = 0;

	private List<PageToNumRenJiao> pageToNums;

	public MyAdpRenJiao(Context tcontext, int startPage, int endPage,
			String sourcePath, List<PageToNumRenJiao> pageToNums) {
		context = tcontext;
		listContainer = LayoutInflater.from(context);
		this.startPage = startPage;
		this.endPage = endPage;
		this.sourcePath = sourcePath;
		this.pageToNums = pageToNums;
	}

	public int getCount() {
		// The range is inclusive: startPage 3 and endPage 7 give 5 rows.
		return (endPage - startPage) + 1;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		KingSoftInfo listItemView = null;

		if (convertView == null) {
			listItemView = new KingSoftInfo();
			convertView = listContainer.inflate(R.layout.my_adp_item_renjiao,
					null);
			listItemView.img_connect = (SimpleDraweeView) convertView
					.findViewById(R.id.img_view);
			listItemView.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);

			convertView.setTag(listItemView);
		} else {
			listItemView = (KingSoftInfo) convertView.getTag();
		}
		int page = currentPositionToPage(startPage + position);
		listItemView.tv_content.setText("" + page);
		// The index is zero-padded to three digits and appended straight onto sourcePath, so
		// sourcePath must end with a separator; startPage 3 and position 2 give sourcePath +
		// "page005".
		pageFolder = sourcePath + "page"
				+ String.format("%03d", startPage + position);
		String url = FileOperateRenJiao.getFilePathBySuffix(pageFolder, ".png");
		Uri imageUri = Uri.parse("file://" + url);
		listItemView.img_connect.setImageURI(imageUri);
		return convertView;

	}

	public final class KingSoftInfo {
		private SimpleDraweeView img_connect;
		private TextView tv_content;
	}

	/**
	 * 当前选中图片转换为当前页数
	 */
	private int currentPositionToPage(int currentPosition) {
		// Scans every entry of pageToNums for a num equal to the given index and returns that
		// entry's page, or 0 when none matches; break leaves only the inner loop, so when several
		// entries list the index, the last one scanned wins.
		int page = 0;
		for (int p = 0; p < this.pageToNums.size(); p++) {
			for (int m = 0; m < this.pageToNums.get(p).getNums().size(); m++) {
				if (this.pageToNums.get(p).getNums().get(m).getNum() == currentPosition) {
					page = this.pageToNums.get(p).getPage();
					break;
				}
			}
		}
		return page;
	}
}
