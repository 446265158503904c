/*
 * Wraps Glide image loading into ImageViews. Each method takes a context, a model and a view, and
 * most return early on a null context or view; showRound checks only the context. Models arrive as
 * Object and are narrowed to Integer (a resource id) or String before loading, so any other type
 * fails the String cast. show, showCircle and showBlue crop the image to a circle, and showArc
 * rounds its corners through a Glide transformation. loadRoundImage and showRound load a Bitmap
 * and wrap it in a RoundedBitmapDrawable once Glide delivers it.
 */
package com.easy.customlibrary.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.easy.customlibrary.R;

public class GlideUtil {

    /**
     * 使用Glide加载图片
     */
    public static void show(Context context, Object url, final ImageView imageView) {
        // A null context or view returns before any Glide call, so nothing is loaded and the view
        // keeps its current drawable.
        if (context == null || imageView == null) {
            return;
        }
        // Integer 作为资源 id 加载，其余按 String 加载
        Object model = Integer.class.isInstance(url) ? (Integer) url : (String) url;
        // The same launcher-logo resource serves as the placeholder while loading and as the error
        // image. CircleCrop is applied as the bitmap transformation, so the loaded image is cut to
        // a circle.
        Glide.with(context)
                .load(model)
                .placeholder(R.mipmap.ic_launcher_logo_round)
                .error(R.mipmap.ic_launcher_logo_round)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))//设置圆形
                .into(imageView);
    }


    /**
     * 使用Glide加载图片
     */
    public static void showCircle(Context context, Object url, final ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }

        // Unlike show, the cast and the request sit in a try block. A model that is neither
        // Integer nor String throws ClassCastException here, which is printed and swallowed, and
        // the view is left unchanged.
        try {
            Object model = Integer.class.isInstance(url) ? (Integer) url : (String) url;
            Glide.with(context)
                    .load(model)
                    .placeholder(R.mipmap.ic_launcher_logo_round)
                    .error(R.mipmap.ic_launcher_logo_round)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))//设置圆形
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }


    /**
     * 加载圆角图
     *
     * @param context
     * @param source
     * @param imageview
     * @param radius
     */
    public static void showArc(Context context, Object source, ImageView imageview, int radius) {
        if (context == null || imageview == null) {
            return;
        }

        // Used for String models: the custom GlideRoundedCornersTransform with CornerType.ALL,
        // added through optionalTransform.
        RequestOptions normalOptions = new RequestOptions().optionalTransform(
                new GlideRoundedCornersTransform(radius, GlideRoundedCornersTransform.CornerType.ALL));

        // Used for Integer resource ids: Glide's RoundedCorners with the same radius, given in
        // pixels of the loaded image.
        RequestOptions options = new RequestOptions().transform(new RoundedCorners(radius));
        // The instanceof test runs twice, once to narrow the model and once at apply to pick the
        // options, so the model's type alone decides which corner transformation is used.
        Glide.with(context)
                .load(Integer.class.isInstance(source) ? (Integer) source : (String) source)
                .placeholder(R.mipmap.ic_launcher_logo_round)
                .error(R.mipmap.ic_launcher_logo_round)
                .apply(Integer.class.isInstance(source) ? options : normalOptions)
                .into(imageview);
    }


    /**
     *          glide 设置圆角
     */

    public static void loadRoundImage(final Context context, Object obj, final ImageView imageView, final int radius) {
        if (context == null || imageView == null) {
            return;
        }

        // Loads as a Bitmap and center-crops it to the view's size before the target receives it.
        // R.drawable.empty is the error image and R.mipmap.empty the placeholder.
        Glide.with(context)
                .asBitmap()
                .load(Integer.class.isInstance(obj) ? (Integer) obj : (String) obj)
                .error(R.drawable.empty)
                .placeholder(R.mipmap.empty)
                .centerCrop()
                .into(new BitmapImageViewTarget(imageView){
                    @Override
                    protected void setResource(Bitmap resource) {
                        // super.setResource puts the plain bitmap into the view first. The
                        // following lines then replace it with a rounded drawable built from the
                        // same bitmap, using the context's resources for density.
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // The radius is passed as a pixel value, not dp, so the same number gives
                        // visibly smaller corners on denser screens.
                        circularBitmapDrawable.setCornerRadius(radius);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * Same request as show, but with the plain launcher icon as the placeholder and the error
     * image.
     */
    public static void showBlue(Context context, Object url, final ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context)
                .load(Integer.class.isInstance(url) ? (Integer) url : (String) url)
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))//设置圆形
                .into(imageView);
    }


    /**
     * 加载网络图片
     */
    public static void showRound(final Context context, final String imageurl, final ImageView imageView, final int radius) {
        if (context == null) {
            return;
        }

        // An Activity that is finishing gets no load, so no request is started for a screen that
        // is being closed.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }


        // Only a String URL is accepted. DiskCacheStrategy.ALL keeps both the downloaded data and
        // the decoded resource in Glide's disk cache, so a repeated URL can skip the network.
        Glide.with(context)
                .asBitmap()
                .load(imageurl)
                .error(R.mipmap.ic_launcher_logo_round)
                .placeholder(R.mipmap.ic_launcher_logo_round)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Same rounding as loadRoundImage, but no centerCrop is requested, so the
                        // corners are rounded on the bitmap as Glide decoded it.
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(radius);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }


}
