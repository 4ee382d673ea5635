/*
 * Endless pager adapter for adverts that shows each advert's image with its intro as a title.
 * getCount reports Integer.MAX_VALUE, and instantiateItem wraps the page position with a modulo
 * over the advert list, so paging cycles through the same few adverts. The constructor seeds two
 * blank Advert placeholders so pages can be built before setAdvert supplies data. setAdvert
 * replaces the list only when it is given a non-empty one.
 */
package com.syvovio.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.Advert;
import com.syvovio.health.util.ImageLoaderUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class AdInforPagerAdapter extends AdvertAdapter {

	private LayoutInflater inflater;

	List<Advert> adverts;

	Context context;
	public static ChangeQuickRedirect changeQuickRedirect;

	public AdInforPagerAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14, new Class[0], Void.TYPE);
			return;
		}
		// The two placeholders keep getResCount at 2, so the modulo in instantiateItem has a
		// non-zero divisor before real adverts arrive.
		this.adverts = new ArrayList();
		this.adverts.add(new Advert());
		this.adverts.add(new Advert());
	}

	public void setAdvert(List<Advert> list) {
		if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 15, new Class[]{List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 15, new Class[]{List.class}, Void.TYPE);
		} else if (list != null && list.size() != 0) {
			// A null or empty list is ignored, and the previous adverts stay in use, which may
			// still be the placeholders. A real list is kept by reference.
			this.adverts = list;
		}
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// instantiateItem returns the inflated page view itself as the page key, so an identity
		// comparison is enough.
		return view == obj;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 16, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
			return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 16, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
		}
		View view = this.inflater.inflate(R.layout.advert_item_infor, null);
		// The title and the image both use index position % getResCount(). For example, with 3
		// adverts, page 7 shows advert 7 % 3 = 1, the second one.
		ImageView iv = (ImageView) view.findViewById(R.id.advert_img);
		((TextView) view.findViewById(R.id.tv_title)).setText(adverts.get(position % getResCount()).getIntro());
		// The listener receives the raw page position, not the wrapped index.
		iv.setOnClickListener(new AdvertClickListener(this,position));
		ImageLoaderUtils.displayImage(iv, this.adverts.get(position % getResCount()).getImageUrl(), R.drawable.advert_img_default);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 17, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 17, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
		} else {
			container.removeView((View) object);
		}
	}

	@Override
	public int getResCount() {
		// Falls back to 2 when the list is null, which matches the placeholder count.
		return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18, new Class[0], Integer.TYPE)).intValue() : this.adverts == null ? 2 : this.adverts.size();
	}
}
