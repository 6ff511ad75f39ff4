/*
 * Caches ExtGifDrawable objects decoded from resource ids in a process-wide LRU cache that is
 * limited by decoded byte size, and keeps one MultiCallback per resource id. Callers get the
 * single instance through getInstance. The first call fixes the application context used for
 * decoding, and contexts passed to later calls are ignored. getGif(int) reuses cached drawables,
 * while getGif(Context, int) decodes a new drawable on every call and does not cache it.
 */
package com.king.sysclearning.utils;

import android.content.Context;
import android.support.v4.util.LruCache;

import com.king.sysclearning.widght.ExtGifDrawable;

import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.MultiCallback;

/**
 * @Description: GIF loader
 */
public class GifLoader {
    private static GifLoader loader;
    private Context context;

    /**
     * Static so the cache outlives any one caller; entries are weighed by sizeOf, not counted.
     */
    private static LruCache<Integer, ExtGifDrawable> mMemLruCache;
    private static Map<Integer, MultiCallback> multiCallbacks;


    /**
     * Byte budget for the sum of sizeOf over all cached drawables: 10 * 1024 * 1024 = 10485760.
     */
    private static int mMemCacheMaxSize = 10 * 1024 * 1024;//最大10M
    private static boolean mCacheInit = false;

    private GifLoader(Context context) {
        initCaches(context);
    }

    //同步，防止多线程重复初始化LruCache
    public synchronized static GifLoader getInstance(Context mContext) {
        if (loader == null) {
            loader = new GifLoader(mContext);
        }
        return loader;
    }

    /**
     * 获取 GifDrawable 对象
     *
     * @param resId GIF 资源 id
     */
    public ExtGifDrawable getGif(int resId) {
        // On a miss the drawable is decoded and cached; if decoding throws, the exception is
        // printed and null is returned with nothing cached, so a later call tries again.
        ExtGifDrawable gifDrawable = mMemLruCache.get(resId);
        if (gifDrawable == null) {
            try {
                gifDrawable = new ExtGifDrawable(context.getResources(), resId);
                mMemLruCache.put(resId, gifDrawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return gifDrawable;
    }

    /**
     * 获取 GifDrawable 对象
     *
     * @param context
     * @param resId   GIF 资源 id
     */
    public ExtGifDrawable getGif(Context context, int resId) {
        ExtGifDrawable gifDrawable = null;
        try {
            gifDrawable = new ExtGifDrawable(context.getResources(), resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gifDrawable;
    }

    /**
     * 获取 GifDrawable 对应的 MultiCallback
     *
     * @param resId GIF 资源 id
     */
    public MultiCallback getCallback(int resId) {
        // Creates the MultiCallback on first request and stores it, so later calls with the same
        // id return the same object.
        MultiCallback multiCallback = multiCallbacks.get(resId);
        if (multiCallback == null) {
            try {
                multiCallback = new MultiCallback();
                multiCallbacks.put(resId, multiCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return multiCallback;
    }

    private void initCaches(Context context) {
        if (!mCacheInit) {
            mMemLruCache = new LruCache<Integer, ExtGifDrawable>(mMemCacheMaxSize) {
                @Override
                protected int sizeOf(Integer key, ExtGifDrawable value) {
                    // Weighs each entry by its allocation byte count, so a drawable of 4 * 1024 *
                    // 1024 bytes uses two fifths of the budget.
                    return (int) value.getAllocationByteCount();
                }
            };
            multiCallbacks = new HashMap<>();
            mCacheInit = true;
            // Keeps the application context rather than the caller's, so the singleton does not
            // hold on to the passed-in context.
            this.context = context.getApplicationContext();
        }
    }
}
