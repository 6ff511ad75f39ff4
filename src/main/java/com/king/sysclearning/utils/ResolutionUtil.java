/*
 * Derives layout sizes, margins, text sizes and scale factors from the Activity's display metrics,
 * which are captured once in the constructor. Page methods fit a design page into the height left
 * after the status bar and a band sized from screen width; web methods fit a design viewport into
 * the height below the status bar.
 */
package com.king.sysclearning.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;

public class ResolutionUtil {

	// 定义显示分辨率
	private final int webWidth = 720;
	private final int webHeight = 1280;

	/**
	 * Design page size that getMinScale, ifWidthScaleMIn and the page-width method fit to the
	 * screen.
	 */
	private final int pageWidth = 747;
	private final int pageHeight = 1046;

	private DisplayMetrics dm;
	private Activity context;
	private float widthInches;

	public double standardScreen_size = 9.180958555619343;//9寸屏幕英寸
	public double Screen_size = 0;//当前屏幕英寸

	public ResolutionUtil(Activity context) {
		this.context = context;
		dm = new DisplayMetrics();
		// 获取屏幕显示信息
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Width in inches from the density dpi, e.g. 1080 px at 480 dpi gives 2.25.
		widthInches = dm.widthPixels / (float) dm.densityDpi;

		// Diagonal in inches: 1080×1920 at 480 dpi gives sqrt(4852800)/480 ≈ 4.59.
		Screen_size = Math.sqrt(dm.heightPixels * dm.heightPixels + dm.widthPixels * dm.widthPixels) / dm.densityDpi;

	}

	public DisplayMetrics getDm() {
		return dm;
	}

	public int numEachRow() {
		// Truncates, then clamps to at least 3: 2.25 / 1.2 = 1.875 gives 1, which is raised to 3.
		int num = (int) (widthInches / 1.2f );
		if (num < 3)
			num = 3;
		return num;
	}

	public float getTextSize(float f) {
		// Screen width in dp times f: 1080 × 0.05 × 160/480 = 18.
		return dm.widthPixels * f * (160f / dm.densityDpi);
	}

    /**
     * 获取在当前屏幕下文字的像素值，不会因为字体的设置而改变
     * @param f
     *          字体大小相对于屏幕的比例
     * @return
     */
    public float getTextSizePx(float f) {
        return dm.widthPixels * f;
    }

	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// Returns 0 when the system dimen cannot be found.
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	public boolean ifWidthScaleMIn() {
		// At 1080×1920 with a 72 px status bar: 1080/747 ≈ 1.446 and (1920 − 72 − 237.6)/1046 ≈
		// 1.540, so true.
		float widthScale = dm.widthPixels / (float) pageWidth; 
		// 0.22f是底部导航栏占整个屏幕宽度的比例
		float heightScale = (float) (dm.heightPixels - getStatusBarHeight() - dm.widthPixels * 0.22f) / (float) pageHeight;

		return widthScale <= heightScale;
	}

    // 根据最缩小的比例来计算折题页面的宽度
	public int getPageWidthByHeightScale() {
		// 0.22f是底部导航栏占整个屏幕宽度的比例，0.7141491f是页面宽高比（747/1046）
		float pageWidth = (float)(dm.heightPixels - getStatusBarHeight() - dm.widthPixels * 0.22f) * 0.7141491f;
		// Truncated, e.g. 1610.4 × 0.714 ≈ 1150.
		return (int) pageWidth;
	}

	public int getPageTopMargin() {
		// Truncated toward zero: 1080 × 0.12 = 129.6 gives 129.
		float topMargin = (float) dm.widthPixels * 0.12f;
		return (int) topMargin;
	}

	public int getPageBottomMargin() {
		float bottomMargin = (float) dm.widthPixels * 0.1f;
		return (int) bottomMargin;
	}

	public int getTopMargin(float percent) {
		float topMargin = (float) dm.widthPixels * percent;
		return (int) topMargin;

	}
	
	public int getBottomMargin(float percent) {
		float bottomMargin = (float) dm.widthPixels * percent;
		return (int) bottomMargin;
	}

	public float getMinScale() {
		float minScale = 0;
		float widthScale = dm.widthPixels / (float) pageWidth;
		// 0.22f是底部导航栏占整个屏幕宽度的比例
		float heightScale = (float) (dm.heightPixels - getStatusBarHeight() - dm.widthPixels * 0.22f) / (float)pageHeight; 
		Log.e("dm.widthPixels", dm.widthPixels + "");
		Log.e("dm.heightPixels", dm.heightPixels + "");
		Log.e("getStatusBarHeight()", getStatusBarHeight() + "");
		Log.e("widthScale", widthScale + "");
		Log.e("heightScale", heightScale + "");
		// Uses the same two ratios as ifWidthScaleMIn; on a tie the height ratio is returned,
		// which has the same value.
		if (widthScale < heightScale)
			minScale = widthScale;
		else
			minScale = heightScale;

		return minScale;
	}

    // 网页初始缩放百分比，取宽高缩放比例的较小者
    public int getInitialScale(){
        float widthScale = dm.widthPixels / (float)webWidth;
        float heightScale = (float) (dm.heightPixels - getStatusBarHeight() ) / (float)webHeight;
        Log.e("dm.widthPixels", dm.widthPixels + "");
        Log.e("dm.heightPixels", dm.heightPixels + "");
        Log.e("getStatusBarHeight()", getStatusBarHeight() + "");
        Log.e("widthScale", widthScale + "");
        Log.e("heightScale", heightScale + "");
        // At 1080×1920 with a 72 px bar: 1080/720 = 1.5 against 1848/1280 ≈ 1.444, so 144 is
        // returned.
        if (widthScale < heightScale)
            return (int)(widthScale * 100);
        else
            return (int)(heightScale * 100);
    }

    public String adaptHtmlCodeString(String context){
		// A 4.59 in diagonal gives about 0.5 and a font size of about 1em; the given text is
		// inserted as is.
		float scaleSize = (float)( Screen_size / standardScreen_size);//屏幕缩放比例
		return "<div style=\"font-size:" + scaleSize * 2 + "em;\">" +  context + "</div>";
    }
}
