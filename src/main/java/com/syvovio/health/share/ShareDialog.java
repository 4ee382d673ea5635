package com.syvovio.health.share;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

/**
 * The share panel: title, text and link of a page go to the apps that take shared text, through the system chooser.
 */
public class ShareDialog {

    private String title;
    private String text;
    private String url;
    private String imageUrl;
    private String site;
    /** share_content, share_lottery or share_app: what is shared. */
    private String shareType;
    private ShareCompleteListener listener;
    private BroadcastReceiver targetPicked;
    /** The application context targetPicked is registered on. */
    private Context app;

    /** Platforms would sign in through their own apps; the chooser hands the text to those apps directly. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    /** The page shared and its picture. */
    public void setShareUrl(String url, String imageUrl) {
        this.url = url;
        this.imageUrl = imageUrl;
    }

    /** The page shared is baseUrl followed by its share code. */
    public void setUrl(String baseUrl, String shareCode, String imageUrl) {
        setShareUrl(baseUrl + shareCode, imageUrl);
    }

    public void setOnShareCompleteListener(ShareCompleteListener listener) {
        this.listener = listener;
        // A chooser left without a pick never calls back, so once no listener waits (callers drop theirs as their
        // screen goes) the receiver is unregistered here.
        if (listener == null && targetPicked != null) {
            app.unregisterReceiver(targetPicked);
            targetPicked = null;
        }
    }

    public void show(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, TextUtils.isEmpty(title) ? site : title);
        intent.putExtra(Intent.EXTRA_TEXT, (text == null ? "" : text + " ") + (url == null ? "" : url));
        intent.putExtra("share_type", shareType);
        intent.putExtra("share_image_url", imageUrl);
        // The chooser calls back through this sender only when a target was picked; with no listener set no one is
        // told, so no receiver is registered.
        final String picked = context.getPackageName() + ".SHARE_TARGET_PICKED." + System.identityHashCode(this);
        app = context.getApplicationContext();
        if (targetPicked == null && listener != null) {
            targetPicked = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent target) {
                    app.unregisterReceiver(this);
                    targetPicked = null;
                    if (listener != null) {
                        listener.onShareComplete();
                    }
                }
            };
            app.registerReceiver(targetPicked, new IntentFilter(picked));
        }
        PendingIntent callback = PendingIntent.getBroadcast(context, 0, new Intent(picked).setPackage(context.getPackageName()),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        context.startActivity(Intent.createChooser(intent, site, callback.getIntentSender()));
    }
}
