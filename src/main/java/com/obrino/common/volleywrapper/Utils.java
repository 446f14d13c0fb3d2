package com.obrino.common.volleywrapper;

public class Utils {

	/**
	 * Scales (actualWidth, actualHeight) to fit inside (maxWidth, maxHeight) keeping the aspect
	 * ratio; an image that already fits keeps its size.
	 */
	public static int[] getResizedDimension(int maxWidth, int maxHeight, int actualWidth, int actualHeight) {
		if (actualWidth <= maxWidth && actualHeight <= maxHeight) {
			return new int[] { actualWidth, actualHeight };
		}
		double ratio = Math.min((double) maxWidth / actualWidth, (double) maxHeight / actualHeight);
		return new int[] { Math.max(1, (int) (actualWidth * ratio)), Math.max(1, (int) (actualHeight * ratio)) };
	}

	/**
	 * The largest power of two that subsamples the actual size without going below the desired
	 * size.
	 */
	public static int findBestSampleSize(int actualWidth, int actualHeight, int desiredWidth, int desiredHeight) {
		double ratio = Math.min((double) actualWidth / desiredWidth, (double) actualHeight / desiredHeight);
		int n = 1;
		while (n * 2 <= ratio) {
			n *= 2;
		}
		return n;
	}
}
