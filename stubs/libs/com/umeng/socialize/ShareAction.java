/* Stand-in for the Umeng share SDK, which no registry here serves. */
package com.umeng.socialize;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Hands the title, text and link to Android's own share chooser, and reports the result to the
 * listener once the user has chosen a target there.
 */
public class ShareAction {
    private static final String CHOSEN = "com.umeng.socialize.SHARE_TARGET_CHOSEN";
    private final Activity activity;
    private SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) { this.platform = platform; return this; }
    public ShareAction withMedia(UMWeb web) { this.web = web; return this; }
    public ShareAction setCallback(UMShareListener listener) { this.listener = listener; return this; }

    /**
     * The chooser lists every app that takes plain text, whatever the platform; Umeng opens that
     * platform's own share screen.
     */
    public void share() {
        if (listener != null) listener.onStart(platform);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (web != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
            send.putExtra(Intent.EXTRA_TEXT, web.getDescription() + " " + web.toUrl());
        }
        final Context app = activity.getApplicationContext();
        final SHARE_MEDIA shared = platform;
        final UMShareListener callback = listener;
        BroadcastReceiver chosen = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                app.unregisterReceiver(this);
                // Nothing here calls onCancel; Umeng reports a cancelled share through it.
                if (callback != null) callback.onResult(shared);
            }
        };
        app.registerReceiver(chosen, new IntentFilter(CHOSEN));
        PendingIntent sender = PendingIntent.getBroadcast(app, 0, new Intent(CHOSEN).setPackage(app.getPackageName()),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        try {
            activity.startActivity(Intent.createChooser(send, web == null ? null : web.getTitle(), sender.getIntentSender()));
        } catch (ActivityNotFoundException e) {
            app.unregisterReceiver(chosen);
            if (listener != null) listener.onError(platform, e);
        }
    }
}
