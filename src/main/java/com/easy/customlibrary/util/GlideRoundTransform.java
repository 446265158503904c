/*
 * A Glide bitmap transformation that draws the source image onto a same-sized bitmap with rounded
 * corners of a fixed pixel radius. Glide calls transform, and uses equals, hashCode and
 * updateDiskCacheKey, all built from the radius, to decide whether cached results can be shared.
 */
package com.easy.customlibrary.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;
import java.util.Objects;

public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Its bytes and the radius form the disk cache key.
     */
    private static final String ID = "com.easy.customlibrary.util.GlideRoundTransform";

    /**
     * Each instance keeps the radius it was constructed with.
     */
    private float radius = 0f;

    public GlideRoundTransform(Context context, int dp) {
        // Converts dp to pixels with the system display density; for example, 8 dp at density 2.0
        // gives 16 px.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The requested output size is ignored; the result always matches the source's width and
        // height.
        return roundCrop(pool, toTransform);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // A pooled bitmap of the same size and config is reused when available; otherwise a new
        // one is allocated.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // The rectangle starts at (5, 5), so a 5 px strip along the top and left edges is not
        // painted.
        RectF rectF = new RectF(5f, 5f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return Objects.hash(ID, radius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(CHARSET));
    }
}
