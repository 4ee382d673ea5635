package com.syvovio.health.chat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.easemob.chat.EMMessage;
import com.easemob.util.ImageUtils;

import java.io.File;

/**
 * Loads a chat picture's thumbnail off the UI thread (for a sent picture, from its full-size file
 * when there is no thumbnail), shows and caches it, and opens the full-size view on a tap. A
 * received picture with no file whose download failed is fetched again.
 * Parameters: thumbnail path, full-size path, remote path, chat type, ImageView, Activity, message.
 */
public final class ImageLoadTask extends AsyncTask<Object, Void, Bitmap> {
    ImageView imageView;
    Activity activity;
    String localPath;
    String remotePath;
    EMMessage message;
    private String thumbnailPath;

    @Override
    protected Bitmap doInBackground(Object... args) {
        thumbnailPath = (String) args[0];
        localPath = (String) args[1];
        remotePath = (String) args[2];
        imageView = (ImageView) args[4];
        activity = (Activity) args[5];
        message = (EMMessage) args[6];
        if (new File(thumbnailPath).exists()) {
            return ImageUtils.decodeScaleImage(thumbnailPath, 160, 160);
        }
        if (message.direct == EMMessage.Direct.SEND && localPath != null && new File(localPath).exists()) {
            return ImageUtils.decodeScaleImage(localPath, 160, 160);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            ImageCache.getInstance().put(thumbnailPath, bitmap);
            imageView.setVisibility(View.VISIBLE);
            imageView.setClickable(true);
            imageView.setOnClickListener(new FullScaleImageClickListener(this));
        } else if (message.status == EMMessage.Status.FAIL) {
            new Thread(new FetchMessageRunnable(this)).start();
        }
    }
}
