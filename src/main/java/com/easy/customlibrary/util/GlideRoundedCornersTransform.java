/*
 * A Glide transformation that first center-crops the image to the requested size. It then paints
 * the image onto a new bitmap clipped to a rectangle whose corners are rounded according to a
 * chosen corner type. transform runs the CenterCrop step, roundCrop prepares the output bitmap and
 * a shader over the cropped image, and drawRoundRect picks per-corner radii that drawPath hands to
 * a rounded-rectangle path. The radius and corner type also drive equals, hashCode and the disk
 * cache key, so Glide treats instances with the same pair as one transformation.
 */
package com.easy.customlibrary.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.security.MessageDigest;
import java.util.Objects;

public class GlideRoundedCornersTransform extends CenterCrop {

    /**
     * Its bytes, with the radius and corner type, form the disk cache key, so changing it
     * invalidates cached results.
     */
    private static final String ID = "com.bumptech.glideGlideRoundedCornersTransform.1";
    /**
     * Encoded once with Glide's charset and fed first into every disk cache key.
     */
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);
    private static final int VERSION = 1;

    /**
     * Selects which corners are rounded; each constant maps to one radii array in drawRoundRect.
     */
    public enum CornerType {
        ALL,
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        TOP,
        BOTTOM,
        LEFT,
        RIGHT,
        TOP_LEFT_BOTTOM_RIGHT,
        TOP_RIGHT_BOTTOM_LEFT,
        TOP_LEFT_TOP_RIGHT_BOTTOM_RIGHT,
        TOP_RIGHT_BOTTOM_RIGHT_BOTTOM_LEFT
    }

    /**
     * Used as a pixel radius exactly as given, with no density conversion.
     */
    private float mRadius = 0f;
    /**
     * Must not be null, because switching on a null enum in drawRoundRect throws
     * NullPointerException.
     */
    private CornerType mCornerType;

    public GlideRoundedCornersTransform(float radius, CornerType cornerType) {
        this.mRadius = radius;
        this.mCornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // CenterCrop scales and crops to outWidth by outHeight first, so the rounding applies to
        // the final size.
        Bitmap transformed = super.transform(pool, toTransform, outWidth, outHeight);
        return roundCrop(pool, transformed);
    }

    // 圆角裁剪处理
    private Bitmap roundCrop(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) return null;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Reuses a pooled ARGB_8888 bitmap of the cropped size when one is available; otherwise it
        // allocates one.
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();
        // The shader samples the cropped bitmap at the same coordinates, and CLAMP repeats edge
        // pixels for anything outside it.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        // 绘制圆角
        drawRoundRect(canvas, paint, new Path(), width, height);

        return result;
    }

    // 按圆角类型绘制圆角
    private void drawRoundRect(Canvas canvas, Paint paint, Path path, int width, int height) {
        // Each array holds x and y radius pairs for the corners in Path.addRoundRect order:
        // top-left, top-right, bottom-right, bottom-left. For TOP with radius 10 the array is
        // {10,10,10,10,0,0,0,0}, which rounds only the two upper corners.
        switch (mCornerType) {
            case ALL:
                float[] rids = new float[]{mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius};
                drawPath(rids, canvas, paint, path, width, height);
                break;
            case TOP_LEFT:
                float[] ridsTopLeft = new float[]{mRadius, mRadius, 0f, 0f, 0f, 0f, 0f, 0f};
                drawPath(ridsTopLeft, canvas, paint, path, width, height);
                break;
            case TOP_RIGHT:
                float[] ridsTopRight = new float[]{0f, 0f, mRadius, mRadius, 0f, 0f, 0f, 0f};
                drawPath(ridsTopRight, canvas, paint, path, width, height);
                break;
            case BOTTOM_RIGHT:
                float[] ridsBottomRight = new float[]{0f, 0f, 0f, 0f, mRadius, mRadius, 0f, 0f};
                drawPath(ridsBottomRight, canvas, paint, path, width, height);
                break;
            case BOTTOM_LEFT:
                float[] ridsBottomLeft = new float[]{0f, 0f, 0f, 0f, 0f, 0f, mRadius, mRadius};
                drawPath(ridsBottomLeft, canvas, paint, path, width, height);
                break;
            case TOP:
                float[] ridsTop = new float[]{mRadius, mRadius, mRadius, mRadius, 0f, 0f, 0f, 0f};
                drawPath(ridsTop, canvas, paint, path, width, height);
                break;
            case BOTTOM:
                float[] ridsBottom = new float[]{0f, 0f, 0f, 0f, mRadius, mRadius, mRadius, mRadius};
                drawPath(ridsBottom, canvas, paint, path, width, height);
                break;
            case LEFT:
                float[] ridsLeft = new float[]{mRadius, mRadius, 0f, 0f, 0f, 0f, mRadius, mRadius};
                drawPath(ridsLeft, canvas, paint, path, width, height);
                break;
            case RIGHT:
                float[] ridsRight = new float[]{0f, 0f, mRadius, mRadius, mRadius, mRadius, 0f, 0f};
                drawPath(ridsRight, canvas, paint, path, width, height);
                break;
            case TOP_LEFT_BOTTOM_RIGHT:
                float[] ridsTopLeftBottomRight = new float[]{mRadius, mRadius, 0f, 0f, mRadius, mRadius, 0f, 0f};
                drawPath(ridsTopLeftBottomRight, canvas, paint, path, width, height);
                break;
            case TOP_RIGHT_BOTTOM_LEFT:
                float[] ridsTopRightBottomLeft = new float[]{0f, 0f, mRadius, mRadius, 0f, 0f, mRadius, mRadius};
                drawPath(ridsTopRightBottomLeft, canvas, paint, path, width, height);
                break;
            case TOP_LEFT_TOP_RIGHT_BOTTOM_RIGHT:
                float[] ridsTopLeftTopRightBottomRight = new float[]{mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, 0f, 0f};
                drawPath(ridsTopLeftTopRightBottomRight, canvas, paint, path, width, height);
                break;
            case TOP_RIGHT_BOTTOM_RIGHT_BOTTOM_LEFT:
                float[] ridsTopRightBottomRightBottomLeft = new float[]{0f, 0f, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius};
                drawPath(ridsTopRightBottomRightBottomLeft, canvas, paint, path, width, height);
                break;
            default:
                // Reached only by a constant with no case above, such as one added to CornerType
                // later.
                throw new RuntimeException("RoundedCorners type not belong to CornerType");
        }
    }

    private void drawPath(float[] rids, Canvas canvas, Paint paint, Path path, int width, int height) {
        // The path covers the whole bitmap from (0, 0), and roundCrop supplies a new Path on each
        // call, so no earlier shape is added in.
        path.addRoundRect(new RectF(0, 0, width, height), rids, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are equal only with the same radius and corner type. hashCode and the
        // cache key take both fields in the same way.
        return o instanceof GlideRoundedCornersTransform && ((GlideRoundedCornersTransform) o).mRadius == mRadius
                && ((GlideRoundedCornersTransform) o).mCornerType == mCornerType;
    }

    @Override
    public int hashCode() {
        // Built from the ID together with the radius and corner type that equals compares.
        return Objects.hash(ID, mRadius, mCornerType);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Appends radius and corner name as text; radius 10 with TOP adds the bytes of "10.0TOP".
        messageDigest.update((mRadius + "" + mCornerType).getBytes(CHARSET));
    }
}
