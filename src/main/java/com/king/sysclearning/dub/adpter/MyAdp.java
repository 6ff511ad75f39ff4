/*
 * Shows a run of numbered pages from startPage to endPage inclusive. Each row shows its page
 * number and an image found under sourcePath in a folder named "page" followed by the three-digit
 * page number. Row views are cached in a KingSoftInfo stored as the row's tag.
 */
package com.king.sysclearning.dub.adpter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gd.syslearning.R;
import com.king.sysclearning.utils.FileOperate;

/**
 * 
 * 引导页适配器
 * 
 */
public class MyAdp extends BaseAdapter {
	private Context context;
	private LayoutInflater listContainer;
	private String sourcePath;
	/**
	 * startPage and endPage are both inclusive, so 5 and 7 give getCount() = 7 - 5 + 1 = 3 rows.
	 */
	private int startPage=0;
	private int endPage=0;
	private String pageFolder;

	public MyAdp(Context tcontext, int startPage, int endPage, String sourcePath) {
		this.context = tcontext;
		listContainer = LayoutInflater.from(context);
		this.startPage=startPage;
		this.endPage=endPage;
		this.sourcePath = sourcePath;
	}

	@Override
	public int getCount() {
		return endPage-startPage+1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		KingSoftInfo info;
		if (convertView == null) {
			info = new KingSoftInfo();
			convertView = listContainer.inflate(R.layout.my_adp_item, null);
			info.img_connect = (SimpleDraweeView) convertView.findViewById(R.id.img_view);
			info.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(info);
		} else {
			info = (KingSoftInfo) convertView.getTag();
		}
		// The label shows the absolute page number, which is startPage plus position.
		info.tv_content.setText(""+(this.startPage+position));

		// For example, startPage 1 at position 2 gives sourcePath + "page003". This field is
		// overwritten on every call and only holds the folder of the last row bound.
		pageFolder = this.sourcePath + "page"
				+ String.format("%03d", this.startPage + position);
		// Looks up a file with the .jpg suffix inside the page folder through FileOperate, then
		// loads it as a local file URI.
		String imgPath = FileOperate.getFilePathBySuffix(pageFolder, ".jpg");
		Uri imageUri = Uri.parse("file://" + imgPath);
		info.img_connect.setImageURI(imageUri);
		return convertView;
	}

	/**
	 * ListView中每项的具体视图
	 * 
	 */

	public final class KingSoftInfo { // 自定义控件集合

		private SimpleDraweeView img_connect;

		private TextView tv_content;

	}
}
