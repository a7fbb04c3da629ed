/*
 * Singleton that loads network images through Volley's ImageLoader, backed by an in-memory LRU
 * bitmap cache. The cache is created once with the singleton, while the loader is rebuilt whenever
 * the application's request queue is not the one it was built on, so cached bitmaps survive a
 * loader rebuild.
 */
package com.syrarel.acommon.volley;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.syrarel.acommon.core.BaseApplication;

/**
 * 网络图片缓存管理<br>
 * 使用Volley的ImageLoader加载图片，已加载的图片缓存在内存中。
 */
public class ImageCacheManager {

    private static ImageCacheManager mInstance;

    /** 内存缓存，最多使用可用内存的八分之一 */
    private final BitmapLruCache mImageCache;

    private ImageLoader mImageLoader;

    /** The queue mImageLoader was built on; a new application instance gets a new loader. */
    private RequestQueue mRequestQueue;

    private ImageCacheManager() {
        // maxMemory is in bytes: dividing by 1024 gives KB and by 8 takes an eighth, so a 64 MB
        // limit becomes 65536 KB and a cache budget of 8192 KB, in the same unit sizeOf reports.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mImageCache = new BitmapLruCache(cacheSize);
    }

    public static synchronized ImageCacheManager getInstance() {
        if (mInstance == null) {
            mInstance = new ImageCacheManager();
        }
        return mInstance;
    }

    private ImageLoader getImageLoader() {
        RequestQueue queue = BaseApplication.i().getRequestQueue();
        // The queue is compared by reference.
        if (mImageLoader == null || mRequestQueue != queue) {
            mRequestQueue = queue;
            mImageLoader = new ImageLoader(queue, mImageCache);
        }
        return mImageLoader;
    }

    /**
     * 加载图片。必须在主线程中调用，listener也在主线程中被调用。
     *
     * @param url      图片地址
     * @param listener 监听器
     */
    public void getImage(String url, ImageLoader.ImageListener listener) {
        getImageLoader().get(url, listener);
    }

    /**
     * 以KB为单位计算大小的Bitmap内存缓存
     */
    private static class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

        BitmapLruCache(int maxSizeKb) {
            super(maxSizeKb);
        }

        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            // Row bytes times height is the bitmap's byte size: 100×100 at 4 bytes per pixel is
            // 400 × 100 = 40000 bytes, which is 39 KB; the floor of 1 keeps bitmaps under 1 KB
            // from weighing nothing against the budget.
            return Math.max(1, bitmap.getRowBytes() * bitmap.getHeight() / 1024);
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }
}
