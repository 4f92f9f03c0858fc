package com.evdafen.app.util.img;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;

/**
 * Receives callbacks forwarded by ImageLoader. ImageLoader stores it as a raw type, so T is never
 * checked against the loaded model, and the returned boolean is ignored.
 */
public interface ImageLoaderListener<T> {

    /**
     * @param e - The exception or null.
     * @param model - The model object responsible for this failure.
     * @param target - The target the load was for.
     * @param isFirstResource - True if this is the first load this target has
     * experienced.
     */
    boolean onException(Exception e, T model, Target<GlideDrawable> target,
                        boolean isFirstResource);

    /**
     * @param resource - The resource loaded from the new model.
     * @param model - The model that was loaded.
     * @param target - The target that is receiving the resource.
     * @param isFromMemoryCache - True if the has been loaded synchronously from the
     * in memory cache.
     * @param isFirstResource - True if this resource is the first resource ever to
     * be rendered into the given target for the given model.
     */
    boolean onResourceReady(Drawable resource, T model, Target<GlideDrawable> target,
                            boolean isFromMemoryCache, boolean isFirstResource);
}
