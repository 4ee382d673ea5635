/*
 * Lists hospitals for indoor navigation and, once a current position is known, shows each
 * hospital's distance from it. setCurrentLocation stores the coordinates and sets hasLocation.
 * After that, convert measures the distance with BaiduCommonLocation.gps2m and prints it in
 * kilometres or metres. setCurrentLocation does not rebind rows itself, so rows already shown
 * change only when the caller refreshes the list.
 */
package com.syvovio.health.appointment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.util.BaiduCommonLocation;
import com.syvovio.health.util.ImageLoaderUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class HospitalIndoorAdapter extends BaseListAdapter<HospitalIndoor> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This stays false until setCurrentLocation runs; while it is false, latitude and longitude
     * are not read.
     */
    private boolean hasLocation = false;
    private double latitude,longitude;
    public HospitalIndoorAdapter(Context context, List<HospitalIndoor> data) {
        super(context, data, R.layout.list_item_hospital);
    }

    public final void setCurrentLocation(double lat, double lon){
        if (PatchProxy.isSupport(new Object[]{new Double(lat), new Double(lon)}, this, changeQuickRedirect, false, 368,
                new Class[]{double.class, double.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Double(lat), new Double(lon)}, this, changeQuickRedirect, false, 368,
                    new Class[]{double.class, double.class}, void.class);
            return;
        }
        latitude = lat;
        longitude = lon;
        // The flag is set only after both coordinates are stored, so convert never pairs it with a
        // half-set position.
        hasLocation = true;
    }

    @Override
    public final void convert(ListViewHolder viewHolder, HospitalIndoor item) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, item}, this, changeQuickRedirect, false, 369,
                new Class[]{ListViewHolder.class, HospitalIndoor.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, item}, this, changeQuickRedirect, false, 369,
                    new Class[]{ListViewHolder.class, HospitalIndoor.class}, void.class);
            return;
        }
        viewHolder.setText(R.id.tv_hostpital_name, item.getName());
        viewHolder.setText(R.id.tv_hospital_level, item.getLevel());
        if(hasLocation){
            double  gps2m  = BaiduCommonLocation.gps2m(latitude,longitude,item.getLat(),item.getLng());
            // The kilometre value is not rounded: 2350 m shows "2.35公里" and 1234.5 m shows
            // "1.2345公里". Below 1000 the cast truncates, so 850.7 m shows "850米".
            if(gps2m >= 1000){
                viewHolder.setText(R.id.tv_hospital_distance, String.valueOf(gps2m/1000)+"公里");
            }else{
                viewHolder.setText(R.id.tv_hospital_distance, String.valueOf((int)gps2m)+"米");
            }
            ImageView distancetv = (ImageView) viewHolder.getView(R.id.tv_hospital_locationicon);
            // Each branch sets the icon's visibility, so a reused row does not keep the previous
            // row's state.
            distancetv.setVisibility(View.VISIBLE);
        }else{
            ImageView distancetv = (ImageView) viewHolder.getView(R.id.tv_hospital_locationicon);
            distancetv.setVisibility(View.INVISIBLE);
        }

        // The logo is loaded on every bind, with default_hospital passed to the loader too.
        ImageView view = (ImageView) viewHolder.getView(R.id.iv_hospital_cover);
        ImageLoaderUtils.displayImage(view, item.getLogo(), R.drawable.default_hospital);
    }

}
