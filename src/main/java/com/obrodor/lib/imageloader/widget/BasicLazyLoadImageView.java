/*
 * Each view holds the request it started; loadImage cancels that request, puts the default picture
 * back and asks the shared ImageLoader for the new URL, whose listener sets the bitmap when one
 * arrives. The loader and its cache are static and built lazily from the application context, so
 * every instance draws from the same request queue and LRU cache.
 */
package com.obrodor.lib.imageloader.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * ImageView that fetches its picture from a URL with Volley's ImageLoader. The default resource
 * shows until the picture arrives, and stays when the URL is empty or the fetch fails. A new
 * loadImage cancels the previous one, so a recycled row never shows an older row's picture.
 * Pictures are kept in a small memory cache shared by all these views.
 */
public class BasicLazyLoadImageView extends ImageView {

  private static Context loaderContext;
  private static ImageLoader imageLoader;

  private int defaultResource;
  private ImageLoader.ImageContainer pending;

  public BasicLazyLoadImageView(Context context) {
    super(context);
  }

  public BasicLazyLoadImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private static ImageLoader getImageLoader(Context context) {
    Context appContext = context.getApplicationContext();
    // Built on first use, and again if the application context differs from the one it was built
    // with, which also starts a new empty cache.
    if (imageLoader == null || loaderContext != appContext) {
      loaderContext = appContext;
      imageLoader = new ImageLoader(Volley.newRequestQueue(appContext), new ImageLoader.ImageCache() {
        // The limit is in bytes because sizeOf returns each bitmap's byte count: 4 MiB holds four
        // 500x500 ARGB_8888 bitmaps of 1,000,000 bytes each, and a fifth evicts the least recently
        // used.
        private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
          @Override
          protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
          }
        };

        @Override
        public Bitmap getBitmap(String url) {
          return cache.get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
          cache.put(url, bitmap);
        }
      });
    }
    return imageLoader;
  }

  public void setDefaultResource(int defaultResource) {
    this.defaultResource = defaultResource;
  }

  public int getDefaultResource() {
    return defaultResource;
  }

  public void loadImage(String url) {
    // Cancelled first so a late answer for the old URL cannot overwrite the new picture.
    if (pending != null) {
      pending.cancelRequest();
      pending = null;
    }
    if (defaultResource != 0) {
      setImageResource(defaultResource);
    } else {
      setImageDrawable(null);
    }
    if (TextUtils.isEmpty(url)) {
      return;
    }
    pending = getImageLoader(getContext()).get(url, new ImageLoader.ImageListener() {
      @Override
      public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // Volley reports at once with a null bitmap when the URL is not cached; skipping it keeps
        // the default picture until the real answer comes.
        if (response.getBitmap() != null) {
          setImageBitmap(response.getBitmap());
        }
      }

      @Override
      public void onErrorResponse(VolleyError error) {
      }
    });
  }
}
