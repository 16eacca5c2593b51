/*
 * Blurs a bitmap in place by shrinking a copy, convolving it with a precomputed Gaussian kernel,
 * and stretching the result back over the original. The kernel is built once in the static
 * initializer from RADIUS and is shared by every blur call.
 */
package com.zenlalio.android.CoolThemeShop.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;

import java.nio.IntBuffer;

public class FastBlur {

	private static int RADIUS = 8;
	private static double[] gaussianKernel = null;
	private static double weightSum = 0;
	
	static {
		// The kernel is a square grid of (2*RADIUS+1) cells per side, stored row by row. With
		// RADIUS 8 that is 17 x 17 = 289 weights, each exp(-(u*u+v*v)/24). A corner cell gets
		// exp(-128/24), about 0.005, before normalizing.
		gaussianKernel = new double[(RADIUS * 2 + 1) * (RADIUS * 2 + 1)];
		int index = 0;
		for (int v = -RADIUS; v <= RADIUS; v++) {
			for (int u = -RADIUS; u <= RADIUS; u++) {
				double value = Math.exp(-(u * u + v * v) / 24.0);
				gaussianKernel[index++] = value;
				weightSum += value;
			}
		}
		// 归一化高斯核的值
		index = 0;
		for (int v = -RADIUS; v <= RADIUS; v++) {
			for (int u = -RADIUS; u <= RADIUS; u++) {
				// Once the weights sum to 1, each output channel is a weighted average of its
				// neighbours, so brightness is kept.
				gaussianKernel[index] /= weightSum;
				index++;
			}
		}
	}
	
	/**
	 * Blurs the bitmap in place: scales it down to 64 px on the short side,
	 * applies the Gaussian kernel, then draws the result back darkened.
	 */
	public static void blur(Bitmap img) {
		int w = img.getWidth();
		int h = img.getHeight();
		
		//创建位图
		Bitmap result = null;
		if(w>h){
			// Integer division truncates; for example a 1080 x 1920 image becomes 64 x 113,
			// because 1920*64/1080 is 113.7.
			result = Bitmap.createScaledBitmap(img, w * 64/h, 64, false);
		}else {
			result = Bitmap.createScaledBitmap(img, 64, h * 64/w, false);
		}
		
		w = result.getWidth();
		h = result.getHeight();
		
		IntBuffer rgbbuf = IntBuffer.allocate(w * h);
		result.copyPixelsToBuffer(rgbbuf);
		// Resetting the position lets copyPixelsFromBuffer below read from the start of the same
		// buffer, whose backing array later receives the blurred pixels.
		rgbbuf.position(0);
		int[] input = rgbbuf.array();
		int[] output = new int[w * h];
		
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				double r = 0, g = 0, b = 0;
				int index = 0;

				for (int v = -RADIUS; v <= RADIUS; v++) {
					int tmpY = (y + v < 0) ? 0 : ((y + v >= h) ? h - 1 : y + v);
					for (int u = -RADIUS; u <= RADIUS; u++) {

						int tmpX = (x + u < 0) ? 0 : ((x + u >= w) ? w - 1 : x
								+ u);

						int argbVal = input[tmpY * w + tmpX];
						b += (argbVal & 0x000000FF) * gaussianKernel[index];
						g += ((argbVal & 0x0000FF00) >> 8) * gaussianKernel[index];
						r += ((argbVal & 0x00FF0000) >> 16)
								* gaussianKernel[index];
						index++;
					}
				}

				output[x + y * w] = 0xff000000 + ((int) r << 16) + ((int) g << 8) +((int) b << 0);
			}
		}
		System.arraycopy(output, 0, input, 0, output.length);
		result.copyPixelsFromBuffer(rgbbuf);
		
		Canvas canvas = new Canvas(img);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		canvas.drawBitmap(result, null, new Rect(0, 0, img.getWidth(), img.getHeight()), paint);
		
		// A black fill at alpha 64 of 255 darkens the image by about a quarter.
		canvas.drawColor(Color.argb(64, 0, 0, 0));
		canvas.setBitmap(null);
	}
	

}
