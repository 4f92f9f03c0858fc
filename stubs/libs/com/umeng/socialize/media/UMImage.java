/* Stand-in for the Umeng share SDK, which no registry here serves. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resId) {
    }
}
