/*
 * Places one transparent button per DialogButtonConfig over a page, scaling config coordinates
 * from a 747 by 1046 reference size to the measured size. It draws a red rounded frame that slides
 * onto the selected item while that item's audio plays. A click switches to self-paced mode,
 * animates the frame from the whole page onto that button and plays its sound. autoReading steps
 * through the configs in order, and Handler messages are sent when each item's audio completes.
 * index and lastIndex are shared by the click listeners, the completion callbacks and onDraw, and
 * an index of -1 means no frame is drawn.
 */
package com.king.sysclearning.widght;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.king.sysclearning.bean.DialogButtonConfig;
import com.king.sysclearning.utils.MediaPlayerUtil;

import java.util.ArrayList;
import java.util.List;

public class PageLayout extends ViewGroup {
    private final String TAG = "PageLayout";
    /**
     * Child views are matched to configs by position in onMeasure and onLayout, so this list and
     * the buttons array must stay the same length as the children.
     */
    private List<DialogButtonConfig> configs = new ArrayList<>();
    private final float stanardWidth = 747;//适配标准
    private final float stanardHeight = 1046;
    private float widthScale = 1;//顺应标准尺寸适配的缩放比例,用于每个button和边框
    private float heightScale = 1;
    private float layoutWidth = 0;//界面本身的尺寸
    private float layoutHeight = 0;
    private Handler handler;//处理各种模式跳转
    private int readModel = 1;//阅读模式，1为自主，2为自动
    private int index = 0;//自主模式为当前选中的按钮index索引，自动模式为当前播放的连续阅读模块index座标
    private int lastIndex = 0;//自动模式播放完毕后，重新生效上次的index值，若上次是完毕状态，则重置为0
    private Button[] buttons;
    private float borderStartX = 0;
    private float borderStartY = 0;
    private float borderStartWidth = 0;
    private float borderStartHeight = 0;
    private float leftOffset = 0;
    private float topOffset = 0;
    private float rightOffset = 0;
    private float bottomOffset = 0;
    private float frameNum = 500;//绘制动画的帧数

    private float frameLeft;
    private float frameTop;
    private float frameRight;
    private float frameBottom;
    private String resPath;
    private volatile int animationGeneration = 0;//当前边框动画的序号，旧动画据此停止

    private Context context;

    public PageLayout(Context context) {
        super(context);
        this.context = context;
        setWillNotDraw(false);
    }

    public PageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setWillNotDraw(false);
    }

    public void setConfigs(List<DialogButtonConfig> configs, String resPath, Handler handler) {
        this.configs = new ArrayList<>(configs);
        this.resPath = resPath;
        Log.e(TAG, "configs: " + configs.toString());
        this.handler = handler;
        buttons = new Button[configs.size()];
        initialize();
        requestLayout();
    }

    private void initialize() {
        // Every call discards and recreates all buttons with fresh click listeners. removeFrame
        // and the click completion callback rely on this to reset the page.
        removeAllViews();
        for (int i = 0; i < buttons.length; i++) {
            final int tempIndex = i;
            final DialogButtonConfig tempConfig = configs.get(i);
            buttons[i] = new Button(context);
            buttons[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaPlayerUtil.stop();
                    removeFrame();//清除当前所有边框
                    handler.sendEmptyMessage(1048612);//切换模式
                    readModel = 1;//设置阅读模式为自主阅读
                    index = tempIndex;
                    // A null start makes the frame shrink from the whole page onto the clicked
                    // button.
                    setBorderLine(null, tempConfig);
                    MediaPlayerUtil.playFromSdCard(context, resPath + tempConfig.getSoundFilePath());//播放音频
                    MediaPlayerUtil.getInstance().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            index = -1;
                            initialize();
                        }
                    });
                }
            });
            buttons[i].setBackgroundColor(Color.TRANSPARENT);
            addView(buttons[i]);
        }
    }

    public void autoReading() {
        readModel = 2;//设置阅读模式为自动
        if (configs.size() == 0) {
            handler.sendEmptyMessage(1048611);//阅读模块为空
        } else {
            // An index of 0 or below, including -1 after removeFrame or reset, resumes from
            // lastIndex with the frame starting at full page size. Otherwise the frame slides from
            // the previous item to the current one.
            if (index <= 0) {
                index = lastIndex;
                setBorderLine(null, configs.get(index));
            } else setBorderLine(configs.get(index - 1), configs.get(index));
            MediaPlayerUtil.playFromSdCard(context, resPath + configs.get(index).getSoundFilePath());//播放音频
            MediaPlayerUtil.getInstance().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // This callback only advances lastIndex and index, and playing the next item
                    // is left to the receiver of message 1048610. Example: with 3 configs,
                    // finishing index 1 moves to 2, while finishing index 2 resets lastIndex to 0
                    // and clears the frame.
                    if (index < configs.size() - 1) {
                        handler.sendEmptyMessageDelayed(1048610, 1000);//启动播放下一条音频
                        lastIndex++;
                        index = lastIndex;
                    } else {
                        lastIndex = 0;
                        removeFrame();
                        handler.sendEmptyMessage(1048611);//一页播放完毕
                    }
                }
            });
        }
    }

    public void removeFrame() {
        // A value of -1 makes onDraw skip the frame. Any animation thread that is already running
        // keeps going, but its frame is not drawn.
        index = -1;
        initialize();
    }

    public void reset() {
        // Unlike removeFrame, this keeps the current buttons and also returns the auto-reading
        // position to the first item.
        index = -1;
        lastIndex = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.i(TAG, "***** onMeasure start *****");
        int childCount = getChildCount();
        Log.i(TAG, "the size of this ViewGroup is ----> " + childCount);
        layoutWidth = MeasureSpec.getSize(widthMeasureSpec);
        layoutHeight = MeasureSpec.getSize(heightMeasureSpec);
        Log.i(TAG, "**** specSize_Widht " + layoutWidth + " * specSize_Heigth   *****" + layoutHeight);

        // Each axis has its own scale, so buttons stretch with the page's aspect ratio. Example: a
        // 1494 by 1046 page gives widthScale 2 and heightScale 1, so a config 100 wide becomes a
        // button 200 pixels wide.
        widthScale = layoutWidth / stanardWidth;
        heightScale = layoutHeight / stanardHeight;

        setMeasuredDimension((int) layoutWidth, (int) layoutHeight);

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int moduleWidth = (int) (configs.get(i).getWidth() * widthScale);
            int moduleHeight = (int) (configs.get(i).getHeight() * heightScale);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(moduleWidth,
                    moduleHeight);
            child.setLayoutParams(layoutParams);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.i(TAG, "**** onLayout start ****");
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // cX and cY are reference coordinates. With widthScale 2, a cX of 50 places the
            // button's left edge at 100.
            int startLeft = (int) (configs.get(i).getcX() * widthScale);
            int startTop = (int) (configs.get(i).getcY() * heightScale);
            Log.i(TAG, "**** MeasuredWidth ****" + child.getMeasuredWidth());
            Log.i(TAG, "**** MeasuredHeight ****" + child.getMeasuredHeight());
            child.layout(startLeft, startTop,
                    startLeft + child.getMeasuredWidth(),
                    startTop + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Index 0 is a valid selection, so only -1 hides the frame.
        if (index != -1) {
            Log.d("开始重绘", "开始重绘");
            Log.d("按钮序号", index + "");
            Paint paint = new Paint();//新建一个画笔
            paint.setColor(Color.RED);//设置画笔颜色
            // Stroke width and corner radius scale with width, so the frame keeps its proportions
            // on larger screens.
            paint.setStrokeWidth(3 * widthScale);//设置画笔的宽度
            paint.setStyle(Paint.Style.STROKE);//设置画笔为空心
            paint.setStrokeCap(Paint.Cap.SQUARE);//为画笔设定多种风格，多种笔触
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setAntiAlias(true);//使文字、图片之类的东西，边缘平滑
            paint.setDither(true);//设置抗抖动，使绘图效果更加平滑
            RectF r = new RectF(frameLeft, frameTop, frameRight, frameBottom);//设置个新的长方形
            canvas.drawRoundRect(r, 15 * widthScale, 15 * widthScale, paint);//第二个参数是x半径，第三个参数是y半径
        }
    }

    private void setBorderLine(DialogButtonConfig startButton, DialogButtonConfig endButton) {
        if (startButton == null) {
            borderStartX = 0;
            borderStartY = 0;
            borderStartWidth = stanardWidth;
            borderStartHeight = stanardHeight;
        } else {
            borderStartX = startButton.getcX();
            borderStartY = startButton.getcY();
            borderStartWidth = startButton.getWidth();
            borderStartHeight = startButton.getHeight();
        }
        // Each offset is the per-frame step in pixels for one edge. Example: from the full page to
        // a button at cX 100 with widthScale 2, leftOffset is 100 / 500 * 2 = 0.4, so after 500
        // frames the left edge reaches 200.
        leftOffset = (endButton.getcX() - borderStartX) / frameNum * widthScale;
        topOffset = (endButton.getcY() - borderStartY) / frameNum * heightScale;
        rightOffset = ((endButton.getcX() + endButton.getWidth()) - (borderStartX + borderStartWidth)) / frameNum * widthScale;
        bottomOffset = ((endButton.getcY() + endButton.getHeight()) - (borderStartY + borderStartHeight)) / frameNum * heightScale;
        // Incrementing the volatile counter makes any earlier animation thread fail its loop check
        // and exit at its next iteration.
        final int generation = ++animationGeneration;

        new Thread() {
            @Override
            public void run() {
                super.run();
                // Runs frameNum + 1 steps, with i going from 0 to 500, sleeping about 1 ms each.
                // postInvalidate lets onDraw on the UI thread pick up the coordinates written from
                // this background thread.
                for (int i = 0; i <= (int) frameNum && generation == animationGeneration; i++) {
                    frameLeft = borderStartX * widthScale + i * leftOffset;
                    frameTop = borderStartY * heightScale + i * topOffset;
                    frameRight = (borderStartX + borderStartWidth) * widthScale + i * rightOffset;
                    frameBottom = (borderStartY + borderStartHeight) * heightScale + i * bottomOffset;
                    postInvalidate();
                    try {
                        sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }


}
