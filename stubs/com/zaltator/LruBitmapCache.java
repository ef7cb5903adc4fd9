// Stand-in for the Zaltator SDK's LruBitmapCache: Volley's image cache, bounded by bitmap bytes.
package com.zaltator;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

final class LruBitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
    LruBitmapCache(int maxBytes) { super(maxBytes); }

    @Override
    protected int sizeOf(String key, Bitmap value) { return value.getByteCount(); }

    @Override
    public Bitmap getBitmap(String url) { return get(url); }

    @Override
    public void putBitmap(String url, Bitmap bitmap) { put(url, bitmap); }
}
