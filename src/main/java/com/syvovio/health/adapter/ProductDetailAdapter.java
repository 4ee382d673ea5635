/*
 * Supplies the image pages of a product detail pager. Each page loads its image by URL, with a
 * default placeholder, and attaches a ProductImageClickListener. With more than one image it
 * reports a near-endless page count and wraps each position back onto the image list, so paging
 * can go on in a loop.
 */
package com.syvovio.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.WareDetail;
import com.syvovio.health.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailAdapter extends AdvertAdapter {

    private List<WareDetail.ImageItem> images = new ArrayList<WareDetail.ImageItem>();
    private LayoutInflater inflater;

    public ProductDetailAdapter(Context context){
        inflater = LayoutInflater.from(context);
        // A single empty image item gives the pager one page before setData is called.
        WareDetail.ImageItem image = new WareDetail.ImageItem();
        images.add(image);
    }

    public void setData(List<WareDetail.ImageItem> images){
        this.images = images;
    }

    @Override
    public int getCount() {
        // With one image or none the count is the real size, so a single image does not scroll;
        // with two or more it is Integer.MAX_VALUE pages.
        return images.size() > 1 ? Integer.MAX_VALUE : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.advert_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.advert_img);
        imageView.setOnClickListener(new ProductImageClickListener(this));
        // Wraps the virtual position onto the image list; for example, with 3 images, position
        // 1000 shows image 1.
        ImageLoaderUtils.displayImage(imageView, images.get(position % getResCount()).getUrl(), R.drawable.default_advertise);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getResCount(){
        // A null list is reported as one resource.
        return images == null ? 1 : images.size();
    }

}
