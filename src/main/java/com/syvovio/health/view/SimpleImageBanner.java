/*
 * Image carousel over a list of Advert items held in BaseBanner's mBannerSourceList. For each page
 * it inflates adapter_simple_image, stretches the image to fill the view and loads the advert's
 * image URL. The caption for a page is the advert's intro text. It supplies no indicator view, and
 * indicator updates do nothing.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.Advert;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.util.ViewFinder;

/**
 * 图片轮播
 */
public class SimpleImageBanner extends BaseBanner<Advert, SimpleImageBanner> {
    public SimpleImageBanner(Context context) {
        this(context, null);
    }

    public SimpleImageBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleImageBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds one page view per call. When the source list is null or empty, a freshly constructed
     * Advert is used, so the loader still runs, with default_advertise passed as the placeholder.
     * When the list is non-empty, position must be a valid index into it.
     */
    @Override
    public View onCreateItemView(int position) {
        View inflate = View.inflate(getContext(), R.layout.adapter_simple_image, null);
        ImageView iv = (ImageView) ViewFinder.find(inflate, R.id.iv);

        Advert model = new Advert();
        if (mBannerSourceList != null && mBannerSourceList.size() > 0) {
            model = mBannerSourceList.get(position);
        }

        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoaderUtils.displayImage(iv, model.getImageUrl(), R.drawable.default_advertise);
        return inflate;
    }

    /**
     * No indicator view is created, matching the empty setCurrentIndicator below.
     */
    @Override
    public View onCreateIndicators() {
        return null;
    }

    @Override
    public void setCurrentIndicator(int position) {

    }

    /**
     * Sets the caption to the intro of the advert at position. With a null or empty list the
     * TextView keeps whatever text it had.
     */
    @Override
    public void onTitleSlect(TextView tv, int position) {
        if (mBannerSourceList != null && mBannerSourceList.size() > 0) {
            tv.setText(mBannerSourceList.get(position).getIntro());
        }
    }
}
