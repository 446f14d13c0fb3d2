/*
 * Uploads a local image file as the raw POST body. With positive bounds it decodes, downsamples
 * and re-encodes the image as JPEG; otherwise it sends the file's bytes unchanged. The constructor
 * records only the image's pixel size, which getBody combines with the bounds to pick a sample
 * size and final size. Every reply reaches the success listener as a string prefixed with success:
 * or fail:.
 */
package com.obrino.common.volleywrapper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PostImageRequest extends Request<String> {
	private String imagePath;
	private Listener<String> successListener;
	private int desiredWidth;
	private int desiredHeight;
	private int dataWidth;
	private int dataHeight;

	public PostImageRequest(String url, String imagePath, Listener<String> successListener, ErrorListener errorListener) {
		// Defaults the bounds to 800 by 600, so images from this constructor are always decoded
		// and recompressed as JPEG.
		this(url, imagePath, 800, 600, successListener, errorListener);
	}

	public PostImageRequest(String url, String imagePath, int maxWidth, int maxHeight, Listener<String> successListener,
			ErrorListener errorListener) {
		this(Method.POST, url, errorListener);
		this.successListener = successListener;
		this.desiredWidth = maxWidth;
		this.desiredHeight = maxHeight;
		// read image data information
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Reads only the dimensions without allocating pixels; the full decode happens later in
		// getBody.
		options.inJustDecodeBounds = true;
		this.imagePath = imagePath;
		BitmapFactory.decodeFile(imagePath, options);
		dataWidth = options.outWidth;
		dataHeight = options.outHeight;
	}

	private PostImageRequest(String url, ErrorListener listener) {
		super(url, listener);
	}

	private PostImageRequest(int method, String url, ErrorListener listener) {
		super(method, url, listener);
	}

	@Override
	public int getMethod() {
		// Forced to POST regardless of the method given to the superclass.
		return Method.POST;
	}

	@Override
	public byte[] getBody() {
		if (desiredWidth > 0 && desiredHeight > 0) {
			int[] sizes = Utils.getResizedDimension(desiredWidth, desiredHeight, dataWidth, dataHeight);
			int inSampleSize = Utils.findBestSampleSize(dataWidth, dataHeight, sizes[0], sizes[1]);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = inSampleSize;
			Bitmap dataBitmap = BitmapFactory.decodeFile(imagePath, options);
			// A missing or undecodable file yields a null body here too.
			if (dataBitmap == null)
				return null;
			Bitmap sampledBitmap = dataBitmap;
			// Sampling can still leave the bitmap larger than the target; only then is it scaled
			// to exactly sizes[0] by sizes[1] and the larger decode recycled.
			if (dataBitmap.getWidth() > sizes[0] || dataBitmap.getHeight() > sizes[1]) {
				sampledBitmap = Bitmap.createScaledBitmap(dataBitmap, sizes[0], sizes[1], true);
				dataBitmap.recycle();
			}
			ByteArrayOutputStream dataOS = new ByteArrayOutputStream();
			// Re-encoded at quality 80 whatever the source format.
			sampledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, dataOS);
			return dataOS.toByteArray();
		} else {
			File file = new File(imagePath);
			if (!file.exists())
				return null;
			// The whole file goes into one buffer sized from its length, untouched, whenever
			// either bound is zero or negative.
			byte[] buffer = new byte[(int) file.length()];
			FileInputStream in;
			try {
				in = new FileInputStream(file);
				in.read(buffer);
				in.close();
				return buffer;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return null;

	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {

		// A 404 with body x is delivered as fail:x; bytes use the platform default charset.
		if (response.statusCode == 200)
			return Response.success("success:" + new String(response.data), null);
		else
			return Response.success("fail:" + new String(response.data), null);
	}

	@Override
	protected void deliverResponse(String response) {
		// A null listener drops the reply silently.
		if (successListener != null) {
			successListener.onResponse(response);
		}
	}

}
