/*
 * Endless pager adapter that shows only advert images and caches the list size in realCount. The
 * constructor and setAdvert refresh realCount each time they assign the list, and instantiateItem
 * wraps page positions with it, so the two fields must change together. Until setAdvert receives a
 * non-empty list, two blank Advert placeholders are shown. Each page gets its own click listener,
 * and destroyItem removes the page view that instantiateItem added.
 */
package com.syvovio.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.Advert;
import com.syvovio.health.util.ImageLoaderUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class AdvertPagerAdapter extends AdvertAdapter {
    Context context;
    private LayoutInflater inflater;
    List<Advert> adverts;
    /**
     * Size of adverts at the moment it was last assigned. instantiateItem uses it as the modulo
     * divisor, so it must stay above zero.
     */
    private int realCount;
    public static ChangeQuickRedirect changeQuickRedirect;

    public AdvertPagerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20, new Class[0], Void.TYPE);
            return;
        }
        this.adverts = new ArrayList();
        // The two placeholders make realCount 2, so pages can be built and wrapped before real
        // adverts arrive.
        for (int i = 0; i < 2; i++) {
            this.adverts.add(new Advert());
        }
        this.realCount = this.adverts.size();
    }

    public void setAdvert(List<Advert> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 21, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 21, new Class[]{List.class}, Void.TYPE);
        } else if (list != null && list.size() != 0) {
            // Null or empty lists are ignored, which keeps both the old list and the old
            // realCount. A real list is kept by reference, and realCount takes its size at this
            // moment.
            this.adverts = list;
            this.realCount = this.adverts.size();
        }
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    public boolean isEmpty() {
        // Reports true whenever the list holds exactly two entries, the size of the placeholder
        // list, and also when getResCount falls back to 2 for a null list.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22, new Class[0], Boolean.TYPE)).booleanValue() : getResCount() == 2;
    }

    @Override
    public int getResCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23, new Class[0], Integer.TYPE)).intValue() : this.adverts == null ? 2 : this.adverts.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 24, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 24, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        }
        View view = this.inflater.inflate(R.layout.advert_item, null);
        ImageView iv = (ImageView) view.findViewById(R.id.advert_img);
        iv.setOnClickListener(new AdvertPagerClickListener(this,position));
        // For example, with realCount 4, page 10 shows advert 10 % 4 = 2, the third one, while the
        // click listener still receives the raw position 10.
        ImageLoaderUtils.displayImage(iv, this.adverts.get(position % this.realCount).getImageUrl(), R.drawable.default_advertise);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 25, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 25, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
        } else {
            // Removes the view that instantiateItem added and returned for this page.
            container.removeView((View) object);
        }
    }
}
