package com.obrino.common.volleywrapper;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.obrino.common.net.HeadItem;
import com.obrino.common.utils.LogUtils;

/**
 * 用于替换ImageLoader
 */
public class PostJsonGetImageLoader extends ImageLoader{

	/**
	 * Returns a new loader on each call, not a shared instance.
	 */
	public static PostJsonGetImageLoader createInstance(RequestQueue queue, ImageCache imageCache) {
		return new PostJsonGetImageLoader(queue, imageCache);
	}

	/**
	 * Constructs a new ImageLoader.
	 * 
	 * @param queue
	 *            The RequestQueue to use for making image requests.
	 * @param imageCache
	 *            The cache to use as an L1 cache.
	 */
	public PostJsonGetImageLoader(RequestQueue queue, ImageCache imageCache) {
		super(queue, imageCache);
	}

	public ImageContainer getImage(String requestUrl, JSONObject jsonObject, ImageListener imageListener) {
		// A max width and height of 0 tell the base ImageLoader not to downscale.
		return getImage(requestUrl, jsonObject, imageListener, 0, 0);
	}

	public ImageContainer getImage(final String requestUrl, JSONObject jsonObject, final ImageListener imageListener, int maxWidth,
			int maxHeight) {
		return get(requestUrl, imageListener, maxWidth, maxHeight);
	}

	/**
	 * Returns a listener that shows the loaded image in the given ImageSwitcher.
	 * 
	 * @param imageSwitcher
	 *            The target ImageSwitcher to display the loaded image into.
	 * @param defualtImageResId
	 *            Optional default image resId to use.
	 * @param errorImageResId
	 *            Optional error image resId to use if an error occurs during loading.
	 * @return The image listener.
	 */
	public static ImageListener getImageListener(ImageSwitcher imageSwitcher, final int defualtImageResId, final int errorImageResId) {
		// Picks the listener by view type. ImageSwitcher targets get no URL check.
		return new ImageSwitcherListener(imageSwitcher, defualtImageResId, errorImageResId);
	}

	/**
	 * Returns a listener that shows the loaded image in the given ImageView.
	 * 
	 * @param imageView
	 *            The target ImageView to display the loaded image into.
	 * @param defualtImageResId
	 *            Optional default image resId to use.
	 * @param errorImageResId
	 *            Optional error image resId to use if an error occurs during loading.
	 * @return The image listener.
	 */
	public static ImageListener getImageListener(ImageView imageView, final int defualtImageResId, final int errorImageResId) {
		return new FadeinImageListener(imageView, defualtImageResId, errorImageResId);
	}

	// 用于显示 ImageSwitcher 的图片
	static final class ImageSwitcherListener implements ImageListener {

		private ImageSwitcher imageSwitcher;
		private int errorImageResId;
		private int defaultImageResId;
		private static final int FADE_IN_MS = 500;

		public ImageSwitcherListener(ImageSwitcher imageSwitcher, int defualtImageResId, int errorImageResId) {
			this.imageSwitcher = imageSwitcher;
			this.defaultImageResId = defualtImageResId;
			this.errorImageResId = errorImageResId;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			// A resource id of 0 means no error image, and the view keeps whatever it showed. Only
			// a visible view is changed.
			if (errorImageResId != 0) {
				if (imageSwitcher != null && imageSwitcher.getVisibility() == View.VISIBLE) {
					imageSwitcher.setImageResource(errorImageResId);
				}
			}
		}

		@Override
		public void onResponse(ImageContainer response, boolean isImmediate) {
			LogUtils.log("volley", "container " + response.getRequestUrl());
			LogUtils.log("volley", "container.getBitmap() " + response.getBitmap());
			if (imageSwitcher != null && imageSwitcher.getVisibility() == View.VISIBLE) {
				// Volley first calls back immediately with a null bitmap when the image is not
				// cached. Returning here leaves the current content until the real result arrives.
				if (isImmediate && response.getBitmap() == null) {
					return;
				}
				if (response.getBitmap() != null) {
					BitmapDrawable bd = new BitmapDrawable(response.getBitmap());
					imageSwitcher.setImageDrawable(bd);
				} else if (defaultImageResId != 0) {
					imageSwitcher.setImageResource(defaultImageResId);
				}

			}

		}

	}

	static final class FadeinImageListener implements ImageListener {

		public FadeinImageListener(ImageView imageView, int defualtImageResId, int errorImageResId) {
			super();
			this.imageView = imageView;
			this.defaultImageResId = defualtImageResId;
			this.errorImageResId = errorImageResId;
		}

		private ImageView imageView;
		private int errorImageResId;
		private int defaultImageResId;
		private static final int FADE_IN_MS = 500;

		@Override
		public void onErrorResponse(VolleyError error) {
			if (errorImageResId != 0) {
				if (imageView != null && imageView.getVisibility() == View.VISIBLE) {
					imageView.setImageResource(errorImageResId);
				}
			}
		}

		@Override
		public void onResponse(ImageContainer response, boolean isImmediate) {
			// Invisible views are never updated, so a result that arrives while the view is hidden
			// is dropped, not deferred.
			if (imageView != null && imageView.getVisibility() == View.VISIBLE) {
				if (isImmediate && response.getBitmap() == null) {
					return;
				}
				// The result is applied only if the URL HeadItem returns for this view equals the
				// request URL. A late response for a different URL is dropped, so it cannot
				// overwrite a newer image.
				Object obj = HeadItem.getInstance().getImageUrl(imageView);
				if (obj == null || !obj.equals(response.getRequestUrl())) {
					LogUtils.log("volley", "container not equal");
					return;
				}

				Drawable originDrawable = imageView.getDrawable();
				if (originDrawable == null || originDrawable instanceof TransitionDrawable) {
					// general change image
					if (response.getBitmap() != null) {
						imageView.setImageBitmap(response.getBitmap());
						// Tag 1 is set only when a real bitmap is shown, never for the default
						// image. It replaces any earlier tag on the view.
						imageView.setTag(1);
					} else if (defaultImageResId != 0) {
						imageView.setImageResource(defaultImageResId);
					}
				} else {
					if (response.getBitmap() != null) {
						imageView.setImageBitmap(response.getBitmap());
						imageView.setTag(1);
					} else if (defaultImageResId != 0) {
						imageView.setImageResource(defaultImageResId);
					}
				}
			}

		}

	}

	
	public int getMethod() {
		return Request.Method.GET;
	}
}
