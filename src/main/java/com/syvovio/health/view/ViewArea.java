/*
 * Two-column area picker with a province list and a city list, both XListViews with pull loading
 * and refresh turned off. Callers push data in through updateProvinces and updateCities. Taps are
 * handled by ProvinceItemClickListener and CityItemClickListener, which read this view's adapters
 * and listeners directly. This view never refills the city list on its own; new cities arrive only
 * through updateCities. Tapping either list's empty view asks the area listener to reload.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.syvovio.health.R;
import com.syvovio.health.adapter.CityListAdapter;
import com.syvovio.health.adapter.ProvinceAdapter;
import com.syvovio.health.consult.VisibilityToggle;
import com.syvovio.health.db.domain.City;
import com.syvovio.health.db.domain.Province;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ViewArea extends LinearLayout implements View.OnClickListener, VisibilityToggle {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private XListView mProvinceList;
    private XListView mCityList;
    private String mNationWide;
    private String mProvinceWide;
    /**
     * Package-private so the item click listeners can read the current selection and set the
     * highlighted row.
     */
    ProvinceAdapter mProvinceAdapter;
    CityListAdapter mCityAdapter;
    ViewSelectionListener mSelectionListener;
    AreaSelectionListener mAreaSelectionListener;

    /**
     * Receives area choices. The code arguments are null when the whole-nation or whole-province
     * row is picked.
     */
    public interface AreaSelectionListener {
        void onProvinceSelected(String provinceCode);
        void onCitySelected(String provinceCode, String cityCode);
        void onReloadArea();
    }

    public ViewArea(Context context) {
        super(context);
        init(context);
    }

    /**
     * Called only from the constructor, so both adapters and click listeners exist before any data
     * arrives.
     */
    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 5530, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 5530, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        mContext = context;
        
        setLayoutParams(
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mNationWide = getResources().getString(R.string.nation_wide);
        mProvinceWide = getResources().getString(R.string.province_wide);

        // Inflating with attach set to true adds the layout's children to this LinearLayout, so
        // the findViewById calls below search this view.
        LayoutInflater.from(mContext).inflate(R.layout.tab_area, this, true);

        mProvinceList = (XListView) findViewById(R.id.filter_province);
        mProvinceList.setPullLoadEnable(false);
        mProvinceList.setPullRefreshEnable(false);
        mProvinceAdapter = new ProvinceAdapter(context, null);
        mProvinceList.setAdapter(mProvinceAdapter);
        mProvinceList.setOnItemClickListener(new ProvinceItemClickListener(this));

        mCityList = (XListView) findViewById(R.id.filter_city);
        mCityList.setPullLoadEnable(false);
        mCityList.setPullRefreshEnable(false);
        mCityAdapter = new CityListAdapter(context, null, R.layout.category_item);
        mCityList.setAdapter(mCityAdapter);
        mCityList.setOnItemClickListener(new CityItemClickListener(this));
    }

    public void updateProvinces(List<Province> provinces) {
        if (PatchProxy.isSupport(new Object[]{provinces}, this, changeQuickRedirect, false, 5531, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{provinces}, this, changeQuickRedirect, false, 5531, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // A null list skips the extra row and goes to the adapter as is. Otherwise the caller's
        // list is changed in place: a nation_wide province with a null code goes to index 0, so 31
        // provinces become 32 rows. The list must therefore support add.
        if (null != provinces) {
            Province province = new Province();
            province.setProvinceName(mNationWide);
            province.setProvinceCode(null);
            provinces.add(0, province);
        }
        mProvinceAdapter.setData(provinces);
        // The empty view is looked up and attached only on the first update; later calls find it
        // already set and skip this.
        if (mProvinceList.getEmptyView() == null) {
            View village = findViewById(R.id.province_empty);
            mProvinceList.setEmptyView(village);
            village.setOnClickListener(this);
        }
    }

    public void updateCities(List<City> cities) {
        if (PatchProxy.isSupport(new Object[]{cities}, this, changeQuickRedirect, false, 5532, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cities}, this, changeQuickRedirect, false, 5532, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Same rule as for provinces: a non-null list gains a province_wide entry with a null code
        // at index 0. CityItemClickListener later labels that entry with the selected province's
        // name.
        if (null != cities) {
            City city = new City();
            city.setCityCode(null);
            city.setCityName(mProvinceWide);
            cities.add(0, city);
        }
        mCityAdapter.setData(cities);
        if (mCityList.getEmptyView() == null) {
            View empty = findViewById(R.id.city_empty);
            mCityList.setEmptyView(empty);
            empty.setOnClickListener(this);
        }
    }

    public void setAreaSelectionListener(AreaSelectionListener listener) {
        mAreaSelectionListener = listener;
    }

    public void setViewSelectionListener(ViewSelectionListener listener) {
        mSelectionListener = listener;
    }
    
    /**
     * Left empty: this view does nothing of its own when shown or hidden.
     */
    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5533, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5533, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Only the two empty views register this view as their click listener, so a click here
        // means an empty list was tapped and the listener is asked to reload.
        if (mAreaSelectionListener != null) {
            mAreaSelectionListener.onReloadArea();
        }
    }
}
