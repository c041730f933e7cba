/*
 * Draws a source bitmap onto a new same-sized ARGB_8888 bitmap, then overlays an optional faint
 * image near the bottom-right corner and an optional white text label.
 */
package com.yu.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

public class BitmapWaterMark {
	


	/**

	 * 给图片添加水印

	 */

	public static Bitmap watermarkBitmap(Bitmap src, Bitmap watermark,   String num) {

		// A null source gives null. A null watermark or null text just skips that overlay.
		if (src == null) {

			return null;

		}

		int w = src.getWidth();

		int h = src.getHeight();

		Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图

		Canvas cv = new Canvas(newb);

		cv.drawBitmap(src, 0, 0, null);
		Paint paint = new Paint();

		paint.setDither(true);
		paint.setFilterBitmap(true);
		// 加入图片
		if (watermark != null) {

			int ww = watermark.getWidth();

			int wh = watermark.getHeight();

			// Alpha 50 out of 255 makes the overlay about 20% opaque.
			paint.setAlpha(50);

			// The +5 offsets push the watermark 5 pixels past the right and bottom edges, so that
			// strip is clipped. Example: a 1000x800 source with a 100x50 mark draws it at (905,
			// 755).
			cv.drawBitmap(watermark, w - ww + 5, h - wh + 5, paint);// 在src的右下角画入水印

		}
		if (num != null) {
			Typeface font = Typeface.create("宋体", Typeface.BOLD);
			TextPaint textPaint = new TextPaint();

			textPaint.setColor(Color.WHITE);
			textPaint.setTypeface(font);
			textPaint.setTextSize(28.0f);
			// The y value is the text baseline. With an 800-pixel-high image the text sits on y =
			// 770, starting 80 pixels from the right edge.
			cv.drawText(num, w-80, h-30, textPaint);// 设置水印数字出现的位置
		}

		// 保存画布

		cv.save();

		cv.restore();
		return newb;

	}


}
