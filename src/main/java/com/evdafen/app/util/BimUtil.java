/*
 * Holds a shared, mutable list of selected local picture paths. Also decodes an image with
 * power-of-two downsampling, so that neither side exceeds 1000 pixels.
 */
package com.evdafen.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片（本地路径）与缩略图读取
 */
public class BimUtil {
    public static List<String> selectedPicture = new ArrayList<>();

    /** 按 1000px 以内的边长缩小读取图片 */
    public static Bitmap revisionImageSize(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int scale = 1;
        // Example: a 3000x2000 image gives 3000 at scale 1, 1500 at scale 2 and 750x500 at scale
        // 4, so it is decoded at scale 4.
        while (options.outWidth / scale > 1000 || options.outHeight / scale > 1000) {
            scale *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = scale;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A path that cannot be decoded yields null here and becomes an IOException instead of a
        // null return.
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        return bitmap;
    }
}
