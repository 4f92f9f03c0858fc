/*
 * A Glide bitmap transformation that first scales the image to the output size, by center crop or
 * fit-center depending on the fill mode. When the radius is positive, it then redraws the scaled
 * image into a same-sized ARGB_8888 bitmap with rounded corners, using a clamped bitmap shader.
 * getId folds radius and fill mode into the cache key, so differently configured instances are
 * cached apart.
 */
package com.evdafen.app.util.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * 圆角变换：fillMode 0 等比缩放, 1 居中裁剪，再按 radius(px) 画圆角
 */
public class RoundTransform extends BitmapTransformation {
    private final int mRadius;
    private final int mFillMode;

    public RoundTransform(Context context, int fillMode) {
        // Radius 0 means transform only scales and never rounds.
        this(context, 0, fillMode);
    }

    public RoundTransform(Context context, int radius, int fillMode) {
        super(context);
        mRadius = radius;
        mFillMode = fillMode;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Only the FILL_MODE_CENT value selects center crop; every other mode value falls through
        // to fitCenter.
        Bitmap source = mFillMode == ImageLoader.FILL_MODE_CENT
                ? TransformationUtils.centerCrop(null, toTransform, outWidth, outHeight)
                : TransformationUtils.fitCenter(toTransform, pool, outWidth, outHeight);
        if (mRadius <= 0) {
            return source;
        }
        // A pooled bitmap of the exact size and config is reused when the pool has one; otherwise
        // a new one is allocated.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // The rect covers the whole source, so the shader maps pixels one to one and only the area
        // inside the rounded rect is painted.
        new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), mRadius, mRadius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The id must change whenever the output would change, because two instances with equal
        // radius and mode share cached results.
        return "RoundTransform:" + mRadius + ":" + mFillMode;
    }
}
