/*
 * Plain holder for shared text, image, thumbnail and a click listener, with public mutable fields.
 */
package com.syvovio.health.share;

import android.graphics.Bitmap;
import android.view.View;

public final class ShareContent {

    public String text;

    public Bitmap image;

    public Bitmap thumbnail;

    public View.OnClickListener clickListener;

}
