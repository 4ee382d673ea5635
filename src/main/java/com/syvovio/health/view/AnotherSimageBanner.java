/*
 * A banner built on BaseBanner with Advert items and no page indicator. Each page's title is the
 * advert's intro text. Each page's picture is one of two bundled drawables, chosen by whether the
 * position is even or odd, rather than taken from the advert.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.Advert;
import com.syvovio.health.util.ViewFinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * <p>
 * 描述：二级页面banner<br>
 * </p>
 */
public class AnotherSimageBanner extends BaseBanner<Advert, AnotherSimageBanner> {
    /**
     * Checked by PatchProxy.isSupport before each overridden method body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only by the one-argument constructor. Building the view through the two- or
     * three-argument constructors leaves it null.
     */
    public Context  context;
    /**
     * Pages alternate between these images: position 0 shows banner2, 1 shows banner1, 2 shows
     * banner2 again.
     */
    public static int[] DRAWABLERES = {R.drawable.banner2, R.drawable.banner1} ;

    public AnotherSimageBanner(Context context) {
        this(context, null);
        this.context = context;
    }

    public AnotherSimageBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnotherSimageBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * No indicator view is created, and setCurrentIndicator below correspondingly does nothing.
     */
    @Override
    public View onCreateIndicators() {
        return null;
    }

    @Override
    public void setCurrentIndicator(int position) {
    }

    @Override
    public void onTitleSlect(TextView tv, int position) {
        if (PatchProxy.isSupport(new Object[]{tv, new Integer(position)}, this, changeQuickRedirect, false, 4993, new Class[]{TextView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tv, new Integer(position)}, this, changeQuickRedirect, false, 4993, new Class[]{TextView.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The position indexes mBannerSourceList directly, so it must lie within that list.
        tv.setText(mBannerSourceList.get(position).getIntro());
    }

    @Override
    public View onCreateItemView(final int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4994, new Class[]{Integer.TYPE}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4994, new Class[]{Integer.TYPE}, View.class);
        }
        // Inflated with no parent, so the layout root gets its final layout params only once the
        // banner adds it.
        final View view = View.inflate(getContext(), R.layout.adapter_simple_image, null);
        final ImageView img = (ImageView) ViewFinder.find(view, R.id.iv);
        mBannerSourceList.get(position);
        // FIT_XY stretches the drawable to fill the view without keeping its aspect ratio.
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        // position % 2 picks the image, for example position 3 gives 1, which is banner1.
        img.setImageDrawable((BitmapDrawable) img.getResources().getDrawable(DRAWABLERES[position%2]));
        return view;
    }
}
