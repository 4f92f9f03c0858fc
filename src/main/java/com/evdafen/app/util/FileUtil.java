/*
 * Saves a bitmap as a JPEG at quality 90 in the external cache directory, or in the internal cache
 * when external storage is unavailable.
 */
package com.evdafen.app.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
    /** 把图片存为 JPEG（应用缓存目录），返回文件 */
    public static File saveBitmap(Context context, Bitmap bitmap, String name) {
        // The file is named name + ".jpg", so saving under the same name overwrites the earlier
        // file.
        File file = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(),
                name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            XnLog.e("FileUtil", "save bitmap error", e);
        }
        return file;
    }
}
