/*
 * Shows one page's tap areas, one invisible SimpleDraweeView per DialogButtonConfig, and plays the
 * page's clips in the mode held by DianDuManager. setConfigs must come first: it builds the
 * buttons, and measure and layout then scale each config from a 747x1046 reference page to the
 * real size. Playback chains itself. Each clip's completion listener posts the next playSound
 * through the shared handler and runnablePlay until the page ends and TurnPage is called. In mode
 * 3, the start and end points of the range are also drawn over the page as icons and red frames.
 */
package com.king.sysclearning.widght;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.king.sysclearning.bean.DialogButtonConfig;
import com.king.sysclearning.bean.DianDuModeConfig;
import com.king.sysclearning.bean.FuDuPoint;
import com.king.sysclearning.controler.DianDuManager;
import com.king.sysclearning.utils.AnimationUtil;
import com.king.sysclearning.utils.FileOperate;
import com.king.sysclearning.utils.ImageUtils;
import com.king.sysclearning.utils.MediaPlayerUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DrawAllocation")
public class PageViewGroup extends ViewGroup{

	private final String TAG = "PageViewGroup";
	private SimpleDraweeView[] buttons;
	/**
	 * Reference page size that every config coordinate is given in; widthScale and heightScale are
	 * the measured size divided by these.
	 */
	private final float stanardWidth = 747f;
	private final float stanardHeight = 1046f;
	private List<DialogButtonConfig> configs = new ArrayList<DialogButtonConfig>();
	private float widthScale = 1f;
	private float heightScale = 1f;
	private int startPage;//起始页
	private int freeEndPage;//收费页
	/**
	 * Page number used for the image, the range checks and DianDuManager is startPage + position.
	 */
	private int position;//根据position来计算实际播放的页数
	private float layoutWidth = 0f;
	private float layoutHeight = 0f;
	/**
	 * Index of the config now playing or next to play; auto modes advance it and reset it to 0
	 * before TurnPage.
	 */
	private int playIndex = 0;
	private String imgPath;
	private String sourcePath;
	private Context context;
	private Handler handler = new Handler();
	/**
	 * Holds the last posted delayed play, so stop() can remove it from the handler.
	 */
	private Runnable runnablePlay;
	/**
	 * Range-point icons and frames for this page, rebuilt by setFuDuLocation; onDraw pairs them by
	 * index.
	 */
	private List<ShapeHolder> locations = new ArrayList<>();
	private List<RectF> rectFs = new ArrayList<>();
	
	public PageViewGroup(Context context) {
		super(context);
		this.context = context;
		setWillNotDraw(false);
	}
	
	public PageViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setWillNotDraw(false);
	}
	
	/**
	 * 设置点读按钮位置信息
	 */
	public void setConfigs(List<DialogButtonConfig> configs,String sourcePath,int startPage,int endPage,int position) {
		// Copied, so later changes to the caller's list do not shift the button indices.
		this.configs = new ArrayList<DialogButtonConfig>(configs);
		this.sourcePath = sourcePath;
		this.startPage = startPage;
		this.freeEndPage = endPage;
		this.position = position;
		// One slot per config; onMeasure and onLayout rely on child i matching configs.get(i).
		this.buttons = new SimpleDraweeView[configs.size()];
		initialize();
		this.requestLayout();
	}
	
	/**
	 * 创建对应于点读按钮配置数目的点读按钮
	 */
	private void initialize() {
		// Drops the old buttons so a second setConfigs call does not stack children.
		removeAllViews();
		setFuDuLocation();
		// Finds the page image by zero-padded page number, e.g. startPage 1 and position 4 give
		// "page005"; zoomInArea crops from it.
		imgPath =FileOperate.getFilePathBySuffix(sourcePath+"page"+String.format("%03d",(position+startPage)),".jpg");
		for (int i = 0; i < buttons.length; i++) {
			// Copied into a final local so each listener keeps its own button index.
			final int tempIndex = i;
			buttons[i] = new SimpleDraweeView(context);
			buttons[i].setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if(pageOperateListener != null){
						// Any tap first interrupts what the listener is doing before it is handled
						// here.
						pageOperateListener.onInterrupt();
					}
					DianDuModeConfig modeConfig = DianDuManager.getInstance(context).getConfig();
					// In mode 3 a tap picks range points instead of playing: a third tap starts a
					// new range, and the second tap completes it.
					if (modeConfig.getMode() == 3) {
						if(modeConfig.getFuDuRange() != null){
							if(modeConfig.getFuDuRange().size() >= 2){
								// A full range is cleared, so this tap becomes the new start
								// point.
								modeConfig.getFuDuRange().clear();
								DianDuManager.getInstance(context).setFuDuPositon(position+startPage,tempIndex);
								setFuDuLocation();
								invalidate();
								if(pageOperateListener != null){
									pageOperateListener.setFuduTips("请选择结束句",0);
								}
							}else if(modeConfig.getFuDuRange().size()==1){
								DianDuManager.getInstance(context).setFuDuPositon(position+startPage,tempIndex);
								setFuDuLocation();
								invalidate();
								if(pageOperateListener != null){
									// The size is read again after setFuDuPositon: if the range is
									// now complete, tip type 4 is sent with no text.
									if(modeConfig.getFuDuRange().size() >=2){
										pageOperateListener.setFuduTips ("",4);
									}else {
										pageOperateListener.setFuduTips("请选择结束句",0);
									}

								}
							}else if(modeConfig.getFuDuRange().size()==0){
								DianDuManager.getInstance(context).setFuDuPositon(position+startPage,tempIndex);
								setFuDuLocation();
								invalidate();
								if(pageOperateListener != null){
									pageOperateListener.setFuduTips ("请选择结束句",0);
								}

							}
						}
						
					}else {
						// Mode 5 ignores taps; all other modes play the tapped clip.
						if(modeConfig.getMode() != 5){
							playSound(tempIndex);
						}
					}
				}

			});
			// Fully transparent until zoomInArea shows the cropped image for the clip being
			// played.
			buttons[i].setAlpha(0f);

			addView(buttons[i]); // 在父容器中不断加入子View
		}
	}
	
	/**
	 * 点读模式调用
	 */
	private void playSound(int index) {
		playIndex = index;
		final DianDuModeConfig modeConfig = DianDuManager.getInstance(context).getConfig();
		if (modeConfig.getMode() == 3) {
			if (!modeConfig.isFuduFlag()) {
				if(pageOperateListener != null){
					pageOperateListener.TurnPage();//跳到下一页
				}
				return;
			}
			// Range points compare by page first, e.g. range pages 3..5 while on page 2: the flag
			// is cleared and the page turns without playing.
			if (startPage+position < modeConfig.getFuDuRange().get(0).getPage()) {
				modeConfig.setFuduFlag(false);
				if(pageOperateListener != null){
					pageOperateListener.TurnPage();//跳到下一页
				}
				
				return;
			}
			if (startPage+position > modeConfig.getFuDuRange().get(1).getPage()) {
				modeConfig.setFuduFlag(false);
				if(pageOperateListener != null){
					pageOperateListener.TurnPage();//跳到下一页
				}
				
				return;
			}
			// On the start page, indices before the range start are skipped, e.g. index 0 with
			// start index 2 plays index 2.
			if (startPage+position == modeConfig.getFuDuRange().get(0).getPage() && index <modeConfig.getFuDuRange().get(0).getIndex()) {
				playIndex = modeConfig.getFuDuRange().get(0).getIndex();
			}
			if(pageOperateListener != null){
				// Page touch stays off during range play until stop() turns it back on.
				pageOperateListener.setPageTouchable(false);
			}
			
		}else {
			if (pageOperateListener != null) {
				pageOperateListener.changePlayBtnState(true);
			}
		}
		final DialogButtonConfig config = configs.get(playIndex);
		// The previous clip is stopped before the new file is started, so only one plays.
		MediaPlayerUtil.stop();
		MediaPlayerUtil.playFromSdCard(context,sourcePath+config.getSoundFilePath());
		if (pageOperateListener != null) {
			pageOperateListener.displayTranslate(playIndex);
		}
		zoomInArea(playIndex);
		// The listener is set after playing starts, and each clip replaces it.
		MediaPlayerUtil.getInstance().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
			@Override
			public void onCompletion(MediaPlayer mp) {

				// Cleared first so this completion cannot fire again for a later clip before a new
				// listener is set.
				MediaPlayerUtil.getInstance().setOnCompletionListener(null);		
				// Mode 1 replays the same index after 300 ms, so it loops until stop().
				if (modeConfig.getMode() == 1) {	
					runnablePlay = new Runnable() {
								
						@Override
						public void run() {
							playSound(playIndex);
						}
					};
					handler.postDelayed(runnablePlay, 300);
				}else if (modeConfig.getMode() == 2 || modeConfig.getMode() == 4) {
					resetArea();
					runnablePlay = new Runnable() {
					
						@Override
						public void run() {
							if (playIndex < configs.size()-1) {
								playIndex++;
								playSound(playIndex);
							}else {
								playIndex = 0;
								if (pageOperateListener != null) {
									pageOperateListener.TurnPage();
								}
							}
						}
					};
					handler.postDelayed(runnablePlay, 1000);
				}
				else if (modeConfig.getMode() == 3) {
					resetArea();
					runnablePlay = new Runnable() {
								
						@Override
						public void run() {
							// On pages before the end page of the range, every remaining button
							// plays. On the end page, playback stops after the end index and the
							// page turns.
							if (position+startPage < modeConfig.getFuDuRange().get(1).getPage()) {
								if (playIndex <configs.size()-1) {
									playIndex++;
									playSound(playIndex);
								}else {
									playIndex = 0;
									if (pageOperateListener != null) {
										pageOperateListener.TurnPage();
									}
								}
							}else {
								if (playIndex < modeConfig.getFuDuRange().get(1).getIndex()) {
									playIndex++;
									playSound(playIndex);
								}else {
									playIndex = 0;
									if (pageOperateListener != null) {
										pageOperateListener.TurnPage();
									}
								}
							}
						}
					};
					handler.postDelayed(runnablePlay, 1000);
				}
				else {
					resetArea();
				}
			}
		});
	}
	
	/**
	 * 进行点读按钮放大动画
	 */
	private void zoomInArea(int index) {
		// Zooms out any selected button before enlarging this one, so only one area is enlarged at
		// a time.
		resetArea();
		DialogButtonConfig config = configs.get(index);
		buttons[index].setAlpha(1f);
		ImageUtils.setCropImg(buttons[index],imgPath, config);
		// Logs every zoom at error level.
		Log.e(TAG, "getCropImgConfig: config--->"+index+": "+config.toString());
		AnimationUtil.setDianduAreaZoomIn(buttons[index], config, widthScale, heightScale);
	}
	
	/**
	 * 复位缩放
	 */
	private void resetArea() {
		for (int i = 0; i < buttons.length; i++) {
			// Only selected buttons are zoomed out; the selected state itself is managed inside
			// AnimationUtil.
			if(buttons[i].isSelected()) {
				AnimationUtil.setDianduAreaZoomOut(buttons[i], configs.get(i), widthScale, heightScale);
			}
		}
	}
	
	/**
	 * With isDelay, play starts after 500 ms, or an empty page turns at once. Without it, an empty
	 * page shows a toast and interrupts the listener.
	 */
	public void playModes(boolean isDelay) {
		if (configs == null || configs.size() == 0) {
			if (!isDelay) {
				Toast_Util.ToastString(context, "此页没有可以播放的音频~");
				if (pageOperateListener != null) {
					pageOperateListener.onInterrupt();
				}
			}else {
				if (pageOperateListener != null) {
					pageOperateListener.TurnPage();
				}
			}
		}else {
			if (isDelay) {
				runnablePlay = new Runnable() {
					
					@Override
					public void run() {
						playSound(playIndex);
					}
				};
				handler.postDelayed(runnablePlay, 500);
			}else {
				// Plays from the current playIndex, which setPlayIndex can move beforehand.
				playSound(playIndex);
			}
		}
	}
	
	public void stop(){
		resetArea();
		// The completion listener is removed before stopping, so stopping does not post another
		// clip.
		MediaPlayerUtil.getInstance().setOnCompletionListener(null);
		MediaPlayerUtil.stop();
		// Cancels any pending delayed play posted by playModes or by a completion.
		handler.removeCallbacks(runnablePlay);
		
		DianDuModeConfig modeConfig = DianDuManager.getInstance(context).getConfig();
		if (modeConfig.getMode() == 3) {
			if (pageOperateListener != null) {
				pageOperateListener.setPageTouchable(true);
			}
		}
	}

	/**
	 * 重写onMeasure()方法
	 * 测量子控件
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Log.i(TAG,"***** onMeasure start *****");
		int childCount = this.getChildCount();

			Log.i(TAG,"the size of this ViewGroup is ----> "+childCount);

			// The given spec size is taken whatever the mode, so the page fills exactly the space
			// offered.
			layoutWidth = MeasureSpec.getSize(widthMeasureSpec);
			layoutHeight = MeasureSpec.getSize(heightMeasureSpec);

			Log.i(TAG,"**** specSize_Widht "+layoutWidth+" * specSize_Heigth   *****"+layoutHeight);

			// E.g. a 1494 px wide page gives widthScale 2.0, so a config at cX 100 with width 50
			// is placed at 200 px and is 100 px wide.
			widthScale = layoutWidth / stanardWidth;
			heightScale = layoutHeight / stanardHeight;
			// Range frames are rebuilt with the new scales, because their coordinates are stored
			// already scaled.
			setFuDuLocation();

			setMeasuredDimension((int)layoutWidth, (int) layoutHeight);
			// 分别测量每一个子控件
			for (int i = 0; i < childCount; i++) {
				View child = this.getChildAt(i);

				// Child i is sized from configs.get(i), so children and configs must stay the same
				// length and order.
				int moduleWidth = (int)(configs.get(i).getWidth() * widthScale);
				int moduleHeight = (int)(configs.get(i).getHeight() * heightScale);
				LayoutParams layoutParams = new LayoutParams(moduleWidth, moduleHeight);
				child.setLayoutParams(layoutParams);
				measureChild(child, widthMeasureSpec, heightMeasureSpec);

			}

	}

	/**
	 * 重写onLayout()方法
	 * 定位子控件
	 */
	@Override
	protected void onLayout(boolean arg0, int l, int t, int r, int b) {
		Log.i(TAG,"**** onLayout start ****");
		int childCount = this.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = this.getChildAt(i);

			// Each button is placed at its scaled config corner; the layout bounds l, t, r and b
			// are not used.
			int startLeft  =  (int)(configs.get(i).getcX()*widthScale);
			int startTop =   (int) (configs.get(i).getcY()*heightScale) ;
			
			Log.i(TAG, "**** MeasuredWidth ****"+child.getMeasuredWidth());
			Log.i(TAG, "**** MeasuredHeight ****"+child.getMeasuredHeight());
			child.layout(startLeft, startTop, (startLeft+child.getMeasuredWidth())
					, startTop+child.getMeasuredHeight());

		}
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		DianDuModeConfig modeConfig = DianDuManager.getInstance(context).getConfig();
		// Only range mode draws overlays; a new Paint is made on every draw.
		if (modeConfig.getMode() == 3 && modeConfig.getFuDuRange() !=null) {
			Paint paint = new Paint();
            paint.setColor(Color.RED);
            // Stroke width and corner radius scale with the page width, so frames keep their look
            // at any size.
            paint.setStrokeWidth(3*widthScale);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.SQUARE);
            paint.setStrokeJoin ( Paint.Join.ROUND);
            paint.setAntiAlias(true);
			paint.setDither(true);
			for(int i = 0 ; i < locations.size(); i++){
				ShapeHolder shapeHolder = locations.get(i);
				canvas.save();
                // The icon shape is drawn at its stored origin, then the canvas is restored before
                // the frame is drawn.
                canvas.translate(shapeHolder.getX(), shapeHolder.getY());
                shapeHolder.getShape().draw(canvas);
                canvas.restore();
				canvas.drawRoundRect(rectFs.get(i),15*widthScale,15*widthScale, paint);
			}
		}
	}
	
	private void setFuDuLocation() {
		// Clears rectFs and locations first, so repeated calls from measure and clicks do not add
		// duplicates.
		clearFuDuLocation();
		DianDuModeConfig modeConfig = DianDuManager.getInstance(context).getConfig();
		if (modeConfig.getMode() == 3 && modeConfig.getFuDuRange() != null) {
			for (int i = 0; i < modeConfig.getFuDuRange().size(); i++) {
				int tempPage = modeConfig.getFuDuRange().get(i).getPage();
				int tempIndex = modeConfig.getFuDuRange().get(i).getIndex();
				// Only points on this page with an index within configs get drawn; others are
				// skipped.
				if (tempPage == startPage+position && tempIndex<configs.size() && tempIndex >= 0) {
					DialogButtonConfig config = configs.get(tempIndex);
					RectF r = new RectF(config.getcX()*widthScale, config.getcY()*heightScale, (config.getcX()+config.getWidth())*widthScale,
							(config.getcY()+config.getHeight())*heightScale);
					rectFs.add(r);
					// Range point 0 takes the start icon and point 1 the end icon; any further
					// points get a frame but no icon.
					if (i == 0) {
						ShapeHolder shapeHolder = addLocationIcon(config,modeConfig.getStartIcon());
						locations.add(shapeHolder);
					}else if(i == 1){
						ShapeHolder shapeHolder = addLocationIcon(config,modeConfig.getEndIcon());
						locations.add(shapeHolder);
					}
					
				}
			}
		}
	}
	
	public void clearFuDuLocation() {
		if(rectFs != null){
			rectFs.clear();
		}
		if(locations != null) {
			locations.clear();
		}
	}
	
	
	private ShapeHolder addLocationIcon(DialogButtonConfig config,Bitmap bitmap) {
		RectShape rect = new RectShape();
        // The shape keeps the bitmap's pixel size, and the clamped shader fills it with the
        // bitmap.
        rect.resize(bitmap.getWidth(), bitmap.getHeight());
        Shader mBitmapShader = new BitmapShader (bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        ShapeDrawable drawable = new ShapeDrawable(rect);
        ShapeHolder shapeHolder = new ShapeHolder(drawable);
        // Centred above the area with a gap of 7.47, e.g. cX 100, width 60, icon 20 gives
        // (100+30-10)*widthScale.
        shapeHolder.setX((config.getcX()+config.getWidth()/2f - rect.getWidth()/2f) * widthScale);
        shapeHolder.setY((config.getcY() - rect.getHeight() - 7.47f) * heightScale );
        shapeHolder.setWidth(bitmap.getWidth()*widthScale);
        // Height is scaled by widthScale, keeping the icon's aspect ratio.
        shapeHolder.setHeight(bitmap.getHeight()*widthScale);
        Paint paint = drawable.getPaint();
        paint.setShader(mBitmapShader);
        shapeHolder.setPaint(paint);
        return shapeHolder;
	}

	/**
	 * Callbacks from this page to its host for tips, play-button state, interrupts, page turns,
	 * touch lock and translation display.
	 */
	public interface PageOperateListener{
		void setFuduTips(String msg, int type);
		void changePlayBtnVisiable(int visiable);
		void changePlayBtnState(boolean start);
		void onInterrupt();
		void TurnPage();
		void setPageTouchable(boolean enable);
		void displayTranslate(int selectindex);
		void setPurchaseTips();
	}
	private PageOperateListener pageOperateListener;

	public void setPageOperateListener(PageOperateListener pageOperateListener) {
		this.pageOperateListener = pageOperateListener;
	}

	public int getPlayIndex() {
		return playIndex;
	}

	public void setPlayIndex(int playIndex) {
		this.playIndex = playIndex;
	}
}
