/*
 * Displays images in Fresco SimpleDraweeViews, either resized or as a rectangle copied out of a
 * local picture. setCropImg is the entry point for a crop described by a DialogButtonConfig: it
 * clamps the crop origin, picks a zoom multiplier that keeps the enlarged crop inside a fixed 747
 * by 1046 size, records edge offsets through setZoomInConfig, and then shows the crop via
 * getCutedPic. The config object carries these results back to the caller and is marked as
 * calculated so the work is done only once.
 */
package com.king.sysclearning.utils;

import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.king.sysclearning.bean.DialogButtonConfig;

/**
 * 图片裁剪显示
 */

public class ImageUtils
{
    /**
     * Fixed bounds for every multiplier and offset below; they are not read from the picture
     * itself.
     */
    private static int imgWidth  = 747;
    private static int imgHeight = 1046;
    /**
     * Default enlargement factor, public and mutable, used when the enlarged crop fits inside the
     * bounds.
     */
    public static float mulriple = 1.5f;

    public static void load(Uri uri, SimpleDraweeView draweeView, int width, int height)
    {
        // ResizeOptions lets Fresco decode at about the target size instead of full resolution;
        // auto-rotate applies the image's orientation metadata.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, height)).setProgressiveRenderingEnabled(true)
                .setAutoRotateEnabled(true).build();

        // Passing the view's current controller lets Fresco reuse it rather than build a new one
        // from scratch.
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(request).setOldController(draweeView.getController()).setAutoPlayAnimations(true)
                .build();

        draweeView.setController(controller);
    }

    /**
     * @param simpleDraweeView 控件
     * @param picUrl 图片来源地址
     * @param showWidth 图片要显示的宽度
     * @param showHeight 图片要显示的高度
     * @param cutWidth 截取区域左上角的横坐标
     * @param cutHeight 截取区域左上角的纵坐标
     */
    public static void getCutedPic(final SimpleDraweeView simpleDraweeView, final String picUrl, final int showWidth,
            final int showHeight, final int cutWidth, final int cutHeight)
    {
        Postprocessor postprocessor = new BasePostprocessor()
        {
            @Override
            public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory)
            {
                // The output bitmap has exactly the display size, and pixel (x, y) comes from
                // (cutWidth + x, cutHeight + y) of the source, so the source must be at least
                // cutWidth + showWidth wide and cutHeight + showHeight tall or getPixel throws.
                // Example: a 100 by 50 crop at (20, 30) reads source columns 20 to 119 and rows 30
                // to 79.
                CloseableReference<Bitmap> bitmapRef = bitmapFactory.createBitmap(showWidth, showHeight);
                try
                {
                    Bitmap destBitmap = bitmapRef.get();
                    for(int x = 0; x < showWidth; x++)
                    {
                        for(int y = 0; y < showHeight; y++)
                        {
                            destBitmap.setPixel(x, y, sourceBitmap.getPixel(cutWidth + x, cutHeight + y));
                        }
                    }
                    // cloneOrNull gives Fresco its own reference and the finally block closes the
                    // local one, so the bitmap lives exactly as long as Fresco holds it.
                    return CloseableReference.cloneOrNull(bitmapRef);
                }
                finally
                {
                    CloseableReference.closeSafely(bitmapRef);
                }
            }
        };

        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + picUrl))
                .setPostprocessor(postprocessor).build();

        PipelineDraweeController pipelineDraweeController = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest).setOldController(simpleDraweeView.getController())
                .setTapToRetryEnabled(true).build();
        simpleDraweeView.setController(pipelineDraweeController);
    }

    /**
     * 1.防止缩放、截图后的图片空白 2.截图图片尺寸过小时自动放大
     * 
     * @param simpleDraweeView 控件
     * @param picUrl 图片地址
     * @param db 对话框按钮配置
     */
    public static void setCropImg(SimpleDraweeView simpleDraweeView, String picUrl, DialogButtonConfig db)
    {
        //防止缩放后图片空白
        if(!db.isCalculate())
        {
            // The origin is clamped on db itself, so the caller sees the clamped values
            // afterwards.
            if(db.getcX() < 0)
                db.setcX(0);
            if(db.getcY() < 0)
                db.setcY(0);

            //图片太小放大处理
            float tempWidth = db.getWidth() * mulriple;
            float tempHeight = db.getHeight() * mulriple;
            // All four tests are strict, so at most one matches; if either product equals the
            // bound exactly, none matches and db keeps the multiplier it already had. Example: a
            // 600 by 400 crop becomes 900 by 600; 900 exceeds 747 while 600 is below 1046, so the
            // width branch sets the multiplier to 747 / 600, about 1.245.
            if(tempWidth > imgWidth && tempHeight > imgHeight)
            {
                //即大于原图片尺寸；图片放大之后长宽都超过原始图片，此时以原始图片大小为截取最大尺寸
                float tempMulriple1 = imgWidth / db.getWidth();
                float tempMulriple2 = imgHeight / db.getHeight();
                // Taking the smaller ratio makes the enlarged crop fit in both directions.
                db.setMulriple((tempMulriple1 < tempMulriple2) ? tempMulriple1 : tempMulriple2);
            }
            if(tempWidth > imgWidth && tempHeight < imgHeight)
            {
                //图片放大之后宽度超过原始图片
                float tempMulriple1 = imgWidth / db.getWidth();
                db.setMulriple(tempMulriple1);
            }
            if(tempWidth < imgWidth && tempHeight > imgHeight)
            {
                //图片放大之后高度超过原始图片
                float tempMulriple2 = imgHeight / db.getHeight();
                db.setMulriple(tempMulriple2);
            }
            if(tempWidth < imgWidth && tempHeight < imgHeight)
            {
                db.setMulriple(mulriple);
            }
            // Must come after the multiplier is chosen, because setZoomInConfig reads it to
            // compute the offsets.
            setZoomInConfig(db);
            // Size and origin are truncated to int; the crop is drawn at its unscaled size, and
            // the multiplier and offsets stay in db for the caller.
            getCutedPic(simpleDraweeView, picUrl, (int) db.getWidth(), (int) db.getHeight(), (int) db.getcX(),
                    (int) db.getcY());
            // Later calls with the same db do nothing, so a changed config needs this flag reset
            // before it is worked out again.
            db.setCalculate(true);
        }
    }

    //防止缩放后图片空白
    private static void setZoomInConfig(DialogButtonConfig db)
    {
        //                确定缩放中心
        float x = db.getcX() + (1 - db.getMulriple()) * db.getWidth() / 2;
        float y = db.getcY() + (1 - db.getMulriple()) * db.getHeight() / 2;
        float w = db.getWidth() * db.getMulriple();
        float h = db.getHeight() * db.getMulriple();
        //                计算偏移量，防止缩放后图片空白
        if(x < 0)
            db.setOffsetX(-x);
        else if(x + w > imgWidth)
            db.setOffsetX(imgWidth - (x + w));
        // An offset is written only when that edge falls outside the bounds, so a value left by an
        // earlier call remains when the scaled crop fits; positive offsets push right or down,
        // negative ones pull left or up.
        if(y < 0)
            db.setOffsetY(-y);
        else if(y + h > imgHeight)
            db.setOffsetY(imgHeight - (y + h));
    }
}
