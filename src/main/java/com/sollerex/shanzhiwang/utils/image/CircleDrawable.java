/*
 * Draws the placeholder picture cropped to a circle, or a light-gray circle when the picture
 * cannot be decoded. The constructor decodes the bitmap once, onBoundsChange fits a shader to the
 * current bounds, and draw paints one circle with the shared paint, so draw shows the image only
 * after bounds have been set.
 */
package com.sollerex.shanzhiwang.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.blankj.utilcode.util.Utils;
import com.sollerex.shanzhiwang.R;

/**
 * 圆形占位图：把占位图片画成圆形，图片取不到时画灰色圆
 */
public class CircleDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Bitmap bitmap;

    public CircleDrawable() {
        bitmap = BitmapFactory.decodeResource(Utils.getApp().getResources(), R.mipmap.iv_placeholder);
        if (bitmap == null) {
            // Without a bitmap no shader is ever set, so this plain color fills the circle.
            paint.setColor(Color.LTGRAY);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // An empty bounds rectangle would make the scale below zero, so the old shader is kept
        // until real bounds arrive.
        if (bitmap == null || bounds.isEmpty()) {
            return;
        }
        //按短边居中缩放
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float size = Math.min(bounds.width(), bounds.height());
        // Fits the image's short side to the bounds' short side and centers it. Example: bounds
        // 100x60 at the origin, bitmap 200x100 give size 60 and scale 0.6; the 120x60 image is
        // moved by (50-60, 30-30) = (-10, 0), which covers the radius-30 circle around (50, 30).
        // CLAMP repeats edge pixels if any gap remains.
        float scale = size / Math.min(bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(bounds.centerX() - bitmap.getWidth() * scale / 2f,
                bounds.centerY() - bitmap.getHeight() * scale / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Everything outside the circle stays transparent, so the drawable can never be opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
