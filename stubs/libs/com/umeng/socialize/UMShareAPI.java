/* Stand-in for the Umeng share SDK, which no registry here serves. */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/** Shares go through Android's own chooser, so no result comes back here. */
public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
