/*
 * Wraps Glide request building for image views behind static helpers. Each load helper picks a
 * lifecycle owner (Activity, Fragment or Context) for Glide.with, a source (URL string or resource
 * id), placeholder and error drawables, and a scale mode, then binds the request to the view. The
 * other helpers forward lifecycle and memory callbacks to Glide. initGlideWithOkHttpClient swaps
 * the network stack for GlideUrl loads, so it belongs before the first network request.
 */
package com.evdafen.app.util.img;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.integration.okhttp.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.evdafen.app.R;
import com.squareup.okhttp.OkHttpClient;

import java.io.InputStream;

/**
 * Glide 图片加载封装类
 */
public class GlideImageLoader {

    public static void   loadImageWithString(Activity activity, String url, ImageView imageview) {
        // Binding to the Activity lets Glide pause and clear this request with that Activity's
        // lifecycle. The shared placeholder shows while loading and on failure, fitCenter scales
        // the whole image inside the view, and dontAnimate skips the fade-in.
        Glide.with(activity).load(url)
                .placeholder(R.drawable.shape_place_holder_drawable)
                .error(R.drawable.shape_place_holder_drawable).fitCenter().dontAnimate().into(imageview);
    }

    public static void loadEditImageWithString(Activity activity, String url, ImageView imageview) {
        // Same as loadImageWithString except centerCrop, which fills the view and crops the
        // overflow instead of leaving empty bands.
        Glide.with(activity).load(url)
                .placeholder(R.drawable.shape_place_holder_drawable)
                .error(R.drawable.shape_place_holder_drawable).centerCrop().dontAnimate().into(imageview);
    }

    public static void   loadImageWithString(Context context, String url, ImageView imageview) {
        // With a plain Context, Glide ties the request to that Context's Activity when it is one,
        // otherwise to the application lifecycle.
        Glide.with(context).load(url)
                .placeholder(R.drawable.shape_place_holder_drawable)
                .error(R.drawable.shape_place_holder_drawable).fitCenter().dontAnimate().into(imageview);
    }

    public static void   loadImageWithString(Context context, String url, ImageView imageview, Drawable errDrawable) {
        // The caller's errDrawable replaces the shared drawable only on failure; the placeholder
        // stays the shared one.
        Glide.with(context).load(url)
                .placeholder(R.drawable.shape_place_holder_drawable)
                .error(errDrawable).fitCenter().dontAnimate().into(imageview);
    }

    public static void loadImageWithString(Fragment fragment, String url, ImageView imageview) {
        Glide.with(fragment).load(url)
                .placeholder(R.drawable.shape_place_holder_drawable)
                .error(R.drawable.shape_place_holder_drawable).fitCenter().dontAnimate().into(imageview);
    }

    public static void loadAvatarImageWithString(Activity activity, String url, ImageView imageview) {
        // The avatar helpers differ only in using the app-logo empty view for both placeholder and
        // error.
        Glide.with(activity).load(url)
                .placeholder(R.drawable.app_logo_empty_view)
                .error(R.drawable.app_logo_empty_view).fitCenter().dontAnimate().into(imageview);
    }

    public static void loadAvatarImageWithString(Context activity, String url, ImageView imageview) {
        Glide.with(activity).load(url)
                .placeholder(R.drawable.app_logo_empty_view)
                .error(R.drawable.app_logo_empty_view).fitCenter().dontAnimate().into(imageview);
    }

    public static void loadAvatarImageWithString(Fragment fragment, String url, ImageView imageview) {
        Glide.with(fragment).load(url)
                .placeholder(R.drawable.app_logo_empty_view)
                .error(R.drawable.app_logo_empty_view).fitCenter().dontAnimate().into(imageview);
    }

    public static void   loadImageWithString(Activity activity, String url, int placeHolderResId, int errorResId, ImageView imageview) {
        // The placeholder is set on the view directly before the request starts, and the request
        // shows it while loading and the error drawable if loading fails.
        imageview.setImageResource(placeHolderResId);
        Glide.with(activity).load(url).placeholder(placeHolderResId).error(errorResId).fitCenter().dontAnimate().into(imageview);
    }

    public static void   loadImageWithString(Fragment fragment, String url, int placeHolderResId, int errorResId, ImageView imageview) {
        imageview.setImageResource(placeHolderResId);
        Glide.with(fragment).load(url).placeholder(placeHolderResId).error(errorResId).fitCenter().dontAnimate().into(imageview);
    }

    public static void   loadImageWithResid(Context context, int resId, ImageView imageview) {
        // DiskCacheStrategy.NONE keeps resource images out of the disk cache, so each load not
        // found in memory decodes the resource again; memory caching is unaffected.
        Glide.with(context).load(resId).fitCenter().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).into(imageview);
    }

    public static void   loadImageWithResid(Fragment fragment,int resId,ImageView imageview) {
        Glide.with(fragment).load(resId).fitCenter().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).into(imageview);
    }

    public static void loadLocalImageWithTransform(Activity activity, String url, ImageView imageView, BitmapTransformation bitmapTransformation) {
        // The caller's transformation runs first and CenterCrop runs second on its result. The
        // disk cache is off, so transformed results are not stored.
        Glide.with(activity).load(url).dontAnimate().transform( bitmapTransformation, new CenterCrop(activity)).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }

    //Glide内存相关接口，可在Activity等生命周期下调用。
    public static void pauseRequestsRecursive(Activity activity){
        // Pauses pending and running requests of this Activity and of its child fragments' request
        // managers. resumeRequestsRecursive must follow, or those images stay unloaded.
        Glide.with(activity).pauseRequestsRecursive();
    }

    public static void resumeRequestsRecursive(Activity activity){
        Glide.with(activity).resumeRequestsRecursive();
    }

    public static void onLowMemory(Context context){
        Glide.with(context).onLowMemory();
    }

    /**
     * level is the value from ComponentCallbacks2.onTrimMemory, forwarded unchanged.
     */
    public static void onTrimMemory(Context context,int level){
        Glide.with(context).onTrimMemory(level);
    }

    public static void onDestroy(Context context){
        Glide.with(context).onDestroy();
    }

    public static void initGlideWithOkHttpClient(Context context) {
        Glide.get(context).clearMemory(); //请求前先清除内存缓存，也可在界面的生命周期里调用。
        // HIGH lets Glide's memory cache and bitmap pool grow beyond their default sizes.
        Glide.get(context).setMemoryCategory(MemoryCategory.HIGH);
        // Registering the OkHttp factory for GlideUrl to InputStream routes Glide's URL fetches
        // through this OkHttpClient instead of the default connection.
        Glide.get(context).register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(new OkHttpClient()));
    }
}
