/*
 * Draws a list of line segments, each colored by its LineInfo type, both onto the view and onto an
 * off-screen cache bitmap. onDraw walks the list given to setLineInfos and loads each entry into
 * the shared lineInfo field before huaxian draws it, so huaxian relies on that field being set
 * first. The cache bitmap and canvas are created on the first draw and dropped by clearCanvas,
 * which also nulls the list.
 */
package com.zalrino.sunnytask.myview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.zalrino.sunnytask.bean.LineInfo;

import java.util.ArrayList;

public class MyDrawView extends View {
    LineInfo lineInfo;
    Path path;
    Paint paint;
    Canvas cacheCanvas;
    Bitmap cacheBitmap;

    ArrayList<LineInfo> lineInfos = new ArrayList<>();
    /**
     * Every constructor calls intit(), which creates the path and paint used by
     * huaxian.
     */
    public MyDrawView(Context context) {
        super(context);
        intit();
    }

    public MyDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        intit();
    }

    public MyDrawView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        intit();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyDrawView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        intit();
    }

    /**
     * quadTo uses the start point as its control point, so each curve comes out as a straight
     * segment. The path is drawn into the cache bitmap, the bitmap is copied to the view canvas,
     * the path is drawn again on top, and then the path is reset so the next segment starts empty.
     */
    private void huaxian(Canvas canvas){
        if(null!=lineInfo){
            if(null==cacheCanvas){
                // Created only once, sized from getMeasuredWidth(), when the first segment is
                // drawn; after clearCanvas nulls it, the next draw creates a fresh one.
                cacheBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredWidth(), Bitmap.Config.ARGB_8888);
                cacheCanvas = new Canvas();
                cacheCanvas.setBitmap(cacheBitmap);
            }
            path.moveTo(lineInfo.getStartXPostion(), lineInfo.getStartYPostion());// 起点坐标
            path.quadTo(lineInfo.getStartXPostion(), lineInfo.getStartYPostion(), lineInfo.getEndXPostion(), lineInfo.getEndYPostion());
            // Each of these three type codes picks its own color; any other code keeps whatever
            // color the paint last had, which is the orange set in intit until one of the codes
            // has been seen.
            if (lineInfo.getType() == 178956912) {
                paint.setColor(Color.rgb(255,188,47));
            } else if (lineInfo.getType() == 178956913) {
                paint.setColor(Color.rgb(128,206,0));
            } else if (lineInfo.getType() == 178956914) {
                paint.setColor(Color.rgb(250,111,68));
            }
        }
        cacheCanvas.drawPath(path, paint);
        Paint cachePaint = new Paint();
        canvas.drawBitmap(cacheBitmap, 0, 0, cachePaint);

        canvas.drawPath(path, paint);
        path.reset();
    }

    /**
     * Sets up the single path and paint that every segment shares: a 3-pixel anti-aliased stroke
     * rather than a fill.
     */
    private void intit(){
        path = new Path();
        paint = new Paint();
        paint.setColor(Color.rgb(255,149,23));// 设置颜色
        paint.setStyle(Paint.Style.STROKE);// 设置填充样式
        paint.setStrokeWidth(3);// 设置画笔宽度
        paint.setAntiAlias(true);// 防锯齿
        paint.setDither(true);// 防抖动
    }
    /**
     * With the list set to null, onDraw draws nothing until setLineInfos supplies a new list.
     */
    public void clearCanvas(){
        lineInfo=null;
        lineInfos=null;
        cacheCanvas = null;
        cacheBitmap=null;
        invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        if(null!=lineInfos&&lineInfos.size()!=0){
            for(int j=0;j<lineInfos.size();j++){
                // huaxian reads the segment through the lineInfo field, so the field is
                // overwritten before each call and ends up holding the last entry.
                lineInfo=lineInfos.get(j);
                huaxian(canvas);
            }
        }
    }

    public void setLineInfo(LineInfo lineInfo) {
        this.lineInfo = lineInfo;
    }

    /**
     * The list is kept by reference, and this setter does not call invalidate, so the caller has
     * to trigger a redraw.
     */
    public void setLineInfos(ArrayList<LineInfo> lineInfos) {
        this.lineInfos = lineInfos;
    }
}
