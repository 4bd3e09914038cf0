package com.quanotec.util;

import android.content.Context;
import android.graphics.Bitmap;

/** Box blur of a bitmap (one horizontal and one vertical pass). */
public class BlurUtil {

	/** Returns a blurred copy of the bitmap; each pixel averages the (2 × radius + 1)² around it. */
	public static Bitmap fastblur(Context context, Bitmap source, int radius) {
		// Works on a mutable ARGB_8888 copy, so the source bitmap is never changed. Even radius <
		// 1 returns a new bitmap rather than the source.
		Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			return bitmap;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		// Rows are blurred from pixels into pass, then columns from pass back into pixels. Reading
		// and writing one array in the same pass would feed already-averaged pixels into the
		// window.
		int[] pass = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int y = 0; y < height; y++) {
			blurLine(pixels, pass, y * width, 1, width, radius);
		}
		for (int x = 0; x < width; x++) {
			blurLine(pass, pixels, x, width, height, radius);
		}
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/** Averages one row or column (len pixels, step apart) with a sliding window; edges repeat. */
	private static void blurLine(int[] src, int[] dst, int start, int step, int len, int radius) {
		int div = radius * 2 + 1;
		int a = 0, r = 0, g = 0, b = 0;
		for (int i = -radius; i <= radius; i++) {
			// Edges repeat through clamp. For radius 2, the first window reads pixels 0, 0, 0, 1,
			// 2.
			int p = src[start + clamp(i, len) * step];
			// >>> keeps alpha unsigned; >> would turn an alpha of 128 or more negative.
			a += p >>> 24;
			r += (p >> 16) & 0xFF;
			g += (p >> 8) & 0xFF;
			b += p & 0xFF;
		}
		for (int i = 0; i < len; i++) {
			// Each channel is an integer average of 0–255 values, so it stays in 0–255 and cannot
			// spill into the next channel.
			dst[start + i * step] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
			// The window slides: the pixel at i - radius leaves and the one at i + radius + 1
			// enters. Each output costs the same whatever the radius.
			int out = src[start + clamp(i - radius, len) * step];
			int in = src[start + clamp(i + radius + 1, len) * step];
			a += (in >>> 24) - (out >>> 24);
			r += ((in >> 16) & 0xFF) - ((out >> 16) & 0xFF);
			g += ((in >> 8) & 0xFF) - ((out >> 8) & 0xFF);
			b += (in & 0xFF) - (out & 0xFF);
		}
	}

	private static int clamp(int i, int len) {
		return i < 0 ? 0 : (i >= len ? len - 1 : i);
	}
}
