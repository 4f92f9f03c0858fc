/*
 * Wraps Glide so callers can show an image from a string, Uri, File, resource id or boxed byte
 * array in an ImageView. A constructor binds a Glide RequestManager to the given Activity,
 * Fragment, support Fragment, FragmentActivity or Context, and records a Context for
 * RoundTransform. The setters store placeholder, error, radius, fill-mode and listener settings on
 * the instance. Each displayImage call checks for a null view or source, then hands the source to
 * a Loader that builds one Glide request from those settings. The settings are read only when
 * loadImg runs, so they must be set before the display call they should affect.
 */
package com.evdafen.app.util.img;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evdafen.app.util.XnLog;

import java.io.File;

public class ImageLoader {

    private static final String TAG = ImageLoader.class.getSimpleName();

    /**
     * Stays null when the container was null or setup threw; loadImg checks for that and falls
     * back to the error image.
     */
    private RequestManager mRequestManager = null;
    /**
     * Placeholder and error ids use 0 for unset: only positive ids are passed to Glide or to
     * setImageResource.
     */
    private int mLoadImg = 0;
    private int mErrorImg = 0;
    private int mFallBackImg = 0;
    /**
     * Corner radius in pixels; any value above 0 replaces the fitCenter/centerCrop choice with a
     * RoundTransform.
     */
    private int mRadius = 0;
    /**
     * Optional; while null, the Glide callbacks in Loader forward nothing.
     */
    private ImageLoaderListener mListener;
    /**
     * Holds FILL_MODE_FIT (0) or FILL_MODE_CENT (1); when there is no radius, any other value
     * applies neither fitCenter nor centerCrop.
     */
    private int mFillMode = 0;

    /**自定义转换*/
    private RoundTransform mTransform;

    /**
     * 使用Activity构造imgLoader
     * @param activity
     */
    public ImageLoader(Activity activity) {
        // A null container, or a failure in Glide.with or init, leaves mRequestManager null. Later
        // loads then only show the error image and do not throw.
        if (!containerIsNull(activity)) {
            try {
                mRequestManager = Glide.with(activity);
                init(activity);
            } catch (Exception e) {
                XnLog.e(TAG, " init imageloader error ");
                mRequestManager = null;
            }
        }
    }

    public ImageLoader(Fragment fragment) {
        if (!containerIsNull(fragment)) {
            try {
                mRequestManager = Glide.with(fragment);
                // The host activity of the fragment becomes mContext, which RoundTransform is
                // built with.
                init(fragment.getActivity());
            } catch (Exception e) {
                XnLog.e(TAG, " init imageloader error ");
                mRequestManager = null;
            }
        }
    }

    /**
     * 使用Context构造imageLoader
     * @param context
     */
    public ImageLoader(Context context) {
        if (!containerIsNull(context)) {
            try {
                mRequestManager = Glide.with(context);
                init(context);
            } catch (Exception e) {
                XnLog.e(TAG, " init imageloader error ");
                mRequestManager = null;
            }
        }
    }

    /**
     * 使用android Fragment构造imgLoader
     * @param fragment
     */
    public ImageLoader(android.support.v4.app.Fragment fragment) {
        if (!containerIsNull(fragment)) {
            try {
                mRequestManager = Glide.with(fragment);
                init(fragment.getActivity());
            } catch (Exception e) {
                XnLog.e(TAG, " init imageloader error ");
                mRequestManager = null;
            }
        }
    }

    /**
     * 使用FragmentActivity构造imgLoader
     * @param fragmentActivity
     */
    public ImageLoader(FragmentActivity fragmentActivity) {
        if (!containerIsNull(fragmentActivity)) {
            try {
                mRequestManager = Glide.with(fragmentActivity);
                init(fragmentActivity);
            } catch (Exception e) {
                XnLog.e(TAG, " init imageloader error ");
                mRequestManager = null;
            }
        }
    }

    /*--------------------------------------------------------------------------*/

    public void setFillMode(int mode) {
        // Takes FILL_MODE_FIT or FILL_MODE_CENT and rebuilds the transform with the context stored
        // by init.
        this.mFillMode = mode;
        mTransform = new RoundTransform(mContext, mFillMode);
    }

    /**
     * 设置自己的监听器
     * @param listener
     */
    public void setListener(ImageLoaderListener listener) {
        // A null listener is ignored, so once a listener is set this method cannot clear it.
        if (listener != null) this.mListener = listener;
    }

    /**
     * 为设置中的img设置 加载中的图片
     * @param resId
     */
    public void setLoadDrawable(int resId) {
        this.mLoadImg = resId;
    }

    /**
     * 为设置中的img设置 错误信息图片
     * @param resId
     */
    public void setErrorDrawable(int resId) {
        this.mErrorImg = resId;
    }

    /**
     * 为设置中的img设置加载空资源信息的图片
     * @param resId
     */
    public void setFallbackDrawable(int resId) {
        this.mFallBackImg = resId;
    }

    /**
     * 为img设置 圆角矩形信息
     * @param radiusPx
     */
    public void setRadius(int radiusPx) {
        // Zero or a negative value turns rounding off and uses the fill mode alone.
        this.mRadius = radiusPx;
    }

    /**
     * 显示网络图片
     * @param strPath 图片网络地址
     * @param img 显示图片的imageview
     */
    public void displayImage(String strPath, ImageView img) {
        // A null view is only logged; a null or empty path shows the error image instead of
        // starting a request.
        if (img == null) {
            XnLog.e(TAG, " ImageView is null ");
        } else  if (uriIsNull(strPath)) {
            XnLog.w(TAG, " img resource is null ");
            showErrorImg(img);
        } else {
            // Loader reads the current radius, fill mode and drawables from this instance when
            // loadImg runs.
            Loader<String> loader = new Loader<String>(strPath, img);
            loader.loadImg();
        }
    }

    /**
     * 显示网络图片
     * @param uri 图片的网络地址
     * @param img 显示图片的imageview
     */
    public void displayImage(Uri uri, ImageView img) {
        if (img == null) {
            XnLog.e(TAG, " ImageView is null ");
        } else if (uri == null) {
            XnLog.w(TAG, " img resource is null ");
            showErrorImg(img);
        } else {
            Loader<Uri> loader = new Loader<Uri>(uri, img);
            loader.loadImg();
        }
    }

    /**
     * 显示本地图片
     * @param file 本地图片文件
     * @param img 显示图片的imgview
     */
    public void displayImage(File file, ImageView img) {
        if (img == null) {
            XnLog.e(TAG, " ImageView is null ");
        } else if (file == null) {
            XnLog.w(TAG, " img resource is null ");
            showErrorImg(img);
        } else {
            Loader<File> loader = new Loader<File>(file, img);
            loader.loadImg();
        }
    }

    /**
     * 显示本地资源图片
     * @param resourceId 资源id
     * @param img 显示图片的imageview
     */
    public void displayImage(Integer resourceId, ImageView img) {
        if (img == null) {
            XnLog.e(TAG, " ImageView is null ");
        } else if (resourceId == null) {
            XnLog.w(TAG, " img resource is null ");
            showErrorImg(img);
        } else {
            Loader<Integer> loader = new Loader<Integer>(resourceId, img);
            loader.loadImg();
        }
    }


    /**
     * 显示字节数组集合，将字节数组转换的更回和图片
     * @param resource 字节数组
     * @param img 显示图片的imageview
     */
    public void displayImage(Byte[] resource, ImageView img) {
        if (img == null) {
            XnLog.e(TAG, " ImageView is null ");
        } else if (resource == null) {
            XnLog.w(TAG, " img resource is null ");
            showErrorImg(img);
        } else {
            // Glide reads primitive byte arrays, so the boxed bytes are unboxed first.
            byte[] bytes = new byte[resource.length];
            // Each element must be non-null: unboxing a null element throws NullPointerException
            // here, outside Loader's catch. For example, {1, 2} becomes byte[]{1, 2}.
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = resource[i];
            }
            Loader<byte[]> loader = new Loader<byte[]>(bytes, img);
            loader.loadImg();
        }
    }

    /**
     * @param uri 图片的媒体地址
     * @param img 显示图片的imageview
     */
    public void displayMediaImage(Uri uri, ImageView img) {
        if (img == null) {
            XnLog.e(TAG, " ImageView is null ");
        } else if (uri == null) {
            XnLog.w(TAG, " img resource is null ");
            showErrorImg(img);
        } else {
            // Follows the same path as displayImage(Uri, ImageView).
            Loader<Uri> loader = new Loader<Uri>(uri, img);
            loader.loadImg();
        }
    }

/*--------------------------------------------------------------------------*/


    private Context mContext;
    /**
     * 初始化
     */
    private void init(Context context) {
        // Stores the context used whenever a RoundTransform is rebuilt, and builds one with the
        // current fill mode.
        mContext = context;
        mTransform = new RoundTransform(context, mFillMode);
    }

    /**
     * 检测context是否为空
     * @param container 图片需要加载到容器的引用
     * @return true   context为空
     *         false  context不为空
     */
    private boolean containerIsNull(Object container) {
        if (container == null) {
            XnLog.e(TAG, " container is error ");
            return true;
        } else {
            return false;
        }
    }

    /**
     * 检测uri是否为空
     * @param uri
     * @return true 地址为空
     *         false 地址不为空
     */
    private boolean uriIsNull(String uri) {
        // TextUtils.isEmpty is true for both null and "", so either counts as a missing path.
        if (TextUtils.isEmpty(uri)) {
            XnLog.e(TAG, " img uri is empty ");
            return true;
        } else
            return false;
    }

    /**
     * 设置为错误信息图片
     * @param img 加载信息图片的imgview
     */
    private void showErrorImg(ImageView img) {
        // With no error id set (0), the view is left showing whatever it had.
        if (mErrorImg > 0) {
            try {
                img.setImageResource(mErrorImg);
            } catch (Exception e) {
                XnLog.e(TAG, "set errorImg error!", e);
            }
        }
    }

    /*--------------------------------------fanxing classes-----------------------------------------*/


    protected class Loader<T> {
        private T requestAddress;
        private ImageView img;

        public Loader(T address, ImageView img) {
            this.requestAddress = address;
            this.img = img;
        }

        public void loadImg() {
            // Covers a null container or a failed Glide.with in the constructor.
            if (mRequestManager == null) {
                XnLog.e(TAG, " manager is null!");
                showErrorImg(img);
            } else {
                try {
                    //1 加载地址
                    DrawableTypeRequest<T> request = mRequestManager.load(requestAddress);
                    //2 设置缓存模式
                    request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                    //3 设置动画，我们设置为不要动画
                    request.dontAnimate();
                    //4 设置裁剪类型
                    if (mRadius <= 0) {
                        // Mode 1 crops to fill the view and mode 0 fits inside it; other values
                        // leave Glide's default scaling.
                        if (mFillMode == 1) request.centerCrop();
                        else if (mFillMode == 0) request.fitCenter();
                    } else {
                        // The transform is rebuilt on every rounded load with the current radius,
                        // and the fill mode is passed to it. For example, radius 8 with
                        // FILL_MODE_CENT gives RoundTransform(mContext, 8, 1).
                        mTransform = new RoundTransform(mContext, mRadius, mFillMode);
                        request.transform(new BitmapTransformation[]{mTransform});
                    }
                    //5 设置为加载状态图片
                    if (mLoadImg > 0) request.placeholder(mLoadImg);
                    //6 设置为 错误状态图片
                    if (mErrorImg > 0) request.error(mErrorImg);
                    //7 监听加载状态
                    request.listener(new RequestListener<T, GlideDrawable>() {

                        @Override
                        public boolean onResourceReady(GlideDrawable resource,
                                                       T model,
                                                       Target<GlideDrawable> target,
                                                       boolean isFromMemoryCache,
                                                       boolean isFirstResource) {
                            if (mListener != null)
                                mListener.onResourceReady(resource, model, target, isFromMemoryCache, isFirstResource);
                            // Returning false lets Glide put the drawable into the view itself;
                            // the listener's own return value is discarded.
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, T model, Target<GlideDrawable> target, boolean isFirstResource) {
                            if (mListener != null) {
                                mListener.onException(e, model, target, isFirstResource);
                            }
                            // Returning false lets Glide go on to show the error drawable set
                            // above.
                            return false;
                        }
                    });
                    //8 设置显示图片的Img
                    request.into(img);
                } catch (Exception e) {
                    XnLog.e(TAG, " load img error ", e);
                    showErrorImg(img);
                } catch (OutOfMemoryError e) {
                    XnLog.e(TAG, " load img out of memory error ", e);
                    showErrorImg(img);
                }
            }
        }

    }

    /*--------------------------------------public static------------------------------------------*/

    public static final int FILL_MODE_FIT = 0;
    /**
     * These values match the mFillMode checks in Loader.loadImg.
     */
    public static final int FILL_MODE_CENT = 1;

}
