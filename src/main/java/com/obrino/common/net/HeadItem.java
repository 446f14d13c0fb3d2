package com.obrino.common.net;

import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Remembers which image URL each ImageView was last asked to show, so a late response for an
 * older URL can be told apart from the current one.
 */
public class HeadItem {
	private static final HeadItem instance = new HeadItem();
	private final Map<ImageView, String> imageUrls = new WeakHashMap<ImageView, String>();

	public static HeadItem getInstance() {
		return instance;
	}

	public synchronized void setImageUrl(ImageView imageView, String url) {
		imageUrls.put(imageView, url);
	}

	public synchronized Object getImageUrl(ImageView imageView) {
		return imageUrls.get(imageView);
	}
}
