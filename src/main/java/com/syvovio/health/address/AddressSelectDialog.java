/*
 * Shows a three-wheel province, city and district picker as a full-width dialog and hands the
 * chosen triple to the hosting activity. Lists load lazily: onResume fetches provinces when none
 * are held. Each setup method either builds its wheel from the static cache or asks FilterModel
 * for the list; the HTTP reply reaches onSuccess, which stores it and calls the same setup method
 * again. Setup cascades downward: province setup picks the first province and runs city setup,
 * which picks the first city and runs district setup. A finished scroll cancels pending
 * lower-level requests and restarts the cascade from that wheel, and confirm passes the current
 * selections to an AddressSelectListener activity.
 */
package com.syvovio.health.address;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.syvovio.health.FilterModel;
import com.syvovio.health.R;
import com.syvovio.health.db.domain.City;
import com.syvovio.health.db.domain.Country;
import com.syvovio.health.db.domain.Province;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.HttpResultListener;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

/**
 * Implements the HTTP and wheel-scroll callbacks itself, so FilterModel replies and scroll events
 * all act on the same selection fields of this instance.
 */
public class AddressSelectDialog extends DialogFragment
        implements View.OnClickListener, HttpResultListener, OnWheelScrollListener {
    /**
     * Static hook read by every PatchProxy.isSupport check below; when support is reported,
     * accessDispatch runs instead and the rest of that method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = AddressSelectDialog.class.getSimpleName();
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView districtWheel;

    private FilterModel filterModel;
    // Area lists are kept across dialog instances, keyed by province / city code
    private static List<Province> provinces;
    /**
     * A missing key and a null value both read as not yet loaded and trigger a request, while a
     * stored empty list means the lookup finished with no entries.
     */
    private static Map<String, List<City>> citiesCache = new HashMap<String, List<City>>();
    private static Map<String, List<Country>> countriesCache = new HashMap<String, List<Country>>();

    /**
     * Current selections, used as cache keys by the setup methods and reported by onClick; each is
     * reset when a wheel above it changes.
     */
    private Province selectedProvince;
    private City selectedCity;
    private Country selectedCountry;

    private AreaItemAdapter<Province> provinceAdapter;
    private AreaItemAdapter<City> cityAdapter;
    private AreaItemAdapter<Country> countryAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 209, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 209, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The model reports back through this dialog's onSuccess, so it has to exist before
        // onResume can issue the first request.
        filterModel = new FilterModel(getActivity());
        filterModel.setHttpListener(this);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 210, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 210, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // requestWindowFeature only takes effect before the dialog's content is set, which is why
        // it runs while the view is being built.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View rootView = inflater.inflate(R.layout.address_select_fragment, container);
        provinceWheel = (WheelView) rootView.findViewById(R.id.id_province);
        cityWheel = (WheelView) rootView.findViewById(R.id.id_city);
        districtWheel = (WheelView) rootView.findViewById(R.id.id_district);

        // All three wheels share one listener; onScrollingFinished tells them apart by reference.
        provinceWheel.addScrollingListener(this);
        cityWheel.addScrollingListener(this);
        districtWheel.addScrollingListener(this);

        rootView.findViewById(R.id.btn_confirm).setOnClickListener(this);
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 211, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 211, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = getActivity();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Stretches the dialog to the full display width and keeps the window's current height;
        // the dialog window exists by onStart.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 212, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 212, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // The province list is static, so later dialogs reuse it without a network call; a null or
        // empty list triggers a fetch.
        if (provinces == null || provinces.size() == 0) {
            filterModel.getAreaProvince();
        } else {
            setupProvinceWheel();
        }
    }

    public void onSuccess(RequestType requestType, int statusCode, String content, HttpClientWrapper httpClient) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), content, httpClient}, this, changeQuickRedirect, false, 213, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), content, httpClient}, this, changeQuickRedirect, false, 213, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        // Only HTTP 200 with a body code of 0 is used; any other reply is ignored and the wheels
        // keep what they showed.
        if (isRequestSuccess(statusCode, content)) {
            switch (requestType) {
                case GET_AREA_PROVINCE:
                    // Replaces the shared province list, then setupProvinceWheel selects the first
                    // entry and cascades into the city wheel.
                    provinces = JsonUtils.parseDataArrayValue(content, Province.class);
                    setupProvinceWheel();
                    return;
                case GET_AREA_CITY:
                    List<City> cities = JsonUtils.parseDataArrayValue(content, City.class);
                    // Uses selectedProvince at response time; scrolling to another province cancels
                    // the pending request first.
                    citiesCache.put(selectedProvince.getProvinceCode(), cities);
                    setupCityWheel();
                    return;
                case GET_AREA_COUNTRY:
                    List<Country> countries = JsonUtils.parseDataArrayValue(content, Country.class);
                    // The entry is written even when parsing yields null; a null value reads as a
                    // miss, so the next setupCountryWheel for this city requests it again.
                    countriesCache.put(selectedCity.getCityCode(), countries);
                    // With a null list the district wheel stays as setupCountryWheel left it
                    // before the request: no adapter and no selected district.
                    if (countries != null) {
                        setupCountryWheel();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    private void setupProvinceWheel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 214, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 214, new Class[0], Void.TYPE);
            return;
        }
        // getActivity() is null once the fragment is detached, for example when a reply arrives
        // late; the wheel is then left untouched.
        Activity activity = getActivity();
        if (activity != null) {
            provinceAdapter = new AreaItemAdapter<>(activity, provinces);
            provinceWheel.setViewAdapter(provinceAdapter);
            // Wheel position and selectedProvince are reset together so that a later scroll, read
            // back in onScrollingFinished, starts from a consistent state.
            provinceWheel.setCurrentItem(0);
            selectedProvince = provinces.get(0);
            setupCityWheel();
        }
    }

    private void setupCityWheel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 215, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 215, new Class[0], Void.TYPE);
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            // On a miss the city request is sent and the method returns; onSuccess fills the cache
            // and calls it again, which then takes the hit path.
            List<City> openCities = (List) citiesCache.get(selectedProvince.getProvinceCode());
            if (openCities == null) {
                filterModel.getAreaCities(selectedProvince.getProvinceCode());
                return;
            }
            cityAdapter = new AreaItemAdapter<>(activity, openCities);
            cityWheel.setViewAdapter(cityAdapter);
            cityWheel.setCurrentItem(0);
            // An empty city list leaves no city or district selected.
            if (openCities.isEmpty()) {
                selectedCity = null;
                districtWheel.setViewAdapter(null);
                selectedCountry = null;
                return;
            }
            // Selecting the first city keeps the cascade going so the district wheel matches the
            // shown city.
            selectedCity = openCities.get(0);
            setupCountryWheel();
        }
    }

    private void setupCountryWheel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 216, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 216, new Class[0], Void.TYPE);
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            List<Country> openCountries = (List) countriesCache.get(selectedCity.getCityCode());
            // The district wheel is cleared and stopped before the lookup, so while a request is
            // pending no district of the previous city can be shown or chosen.
            districtWheel.setViewAdapter(null);
            districtWheel.stopScrolling();
            selectedCountry = null;
            if (openCountries == null) {
                // Same miss-then-callback pattern as the city wheel, keyed by city code.
                filterModel.getAreaCountry(selectedCity.getCityCode());
                return;
            }
            // An empty list leaves the wheel blank and selectedCountry null, which onClick reports
            // as no district.
            if (openCountries.isEmpty()) {
                return;
            }
            countryAdapter = new AreaItemAdapter<>(activity, openCountries);
            districtWheel.setViewAdapter(countryAdapter);
            districtWheel.setCurrentItem(0);
            selectedCountry = openCountries.get(0);
        }
    }

    public void onFailure(RequestType requestType, int statusCode, String content, HttpClientWrapper httpClient, Throwable error) {
    }

    public void onScrollingStarted(WheelView wheel) {
    }

    public void onScrollingFinished(WheelView wheel) {
        if (PatchProxy.isSupport(new Object[]{wheel}, this, changeQuickRedirect, false, 217, new Class[]{WheelView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{wheel}, this, changeQuickRedirect, false, 217, new Class[]{WheelView.class}, Void.TYPE);
            return;
        }
        if (wheel == provinceWheel) {
            // Example: scrolling to the third province cancels outstanding city and district
            // requests, sets selectedProvince to provinces.get(2), and reruns the cascade, which
            // resets the lower wheels to their first entries.
            filterModel.cancel(RequestType.GET_AREA_CITY);
            filterModel.cancel(RequestType.GET_AREA_COUNTRY);
            selectedProvince = provinces.get(provinceWheel.getCurrentItem());
            setupCityWheel();
        } else if (wheel == cityWheel) {
            filterModel.cancel(RequestType.GET_AREA_COUNTRY);
            int position = cityWheel.getCurrentItem();
            // While the city list for this province is still loading, selectedCity keeps its
            // previous value and the district setup reruns for it.
            if (citiesCache.get(selectedProvince.getProvinceCode()) != null) {
                selectedCity = (City) ((List) citiesCache.get(selectedProvince.getProvinceCode())).get(position);
            }
            setupCountryWheel();
        } else if (wheel == districtWheel) {
            // The district is the last level, so only the selection changes and no request is
            // needed.
            int position = districtWheel.getCurrentItem();
            if (countriesCache.get(selectedCity.getCityCode()) != null) {
                selectedCountry = (Country) ((List) countriesCache.get(selectedCity.getCityCode())).get(position);
            }
        }
    }

    public boolean isRequestSuccess(int statusCode, String content) {
        if (PatchProxy.isSupport(new Object[]{new Integer(statusCode), content}, this, changeQuickRedirect, false, 218, new Class[]{Integer.TYPE, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(statusCode), content}, this, changeQuickRedirect, false, 218, new Class[]{Integer.TYPE, String.class}, Boolean.TYPE)).booleanValue();
        }
        // Both checks must pass: the HTTP status and the code that JsonUtils.parseCodeValue reads
        // from the body.
        if (statusCode == 200 && JsonUtils.parseCodeValue(content) == 0) {
            return true;
        }
        return false;
    }

    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 219, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 219, new Class[]{View.class}, Void.TYPE);
            return;
        }
        switch (v.getId()) {
            case R.id.btn_confirm:
                new StringBuilder("curCity : ").append(selectedCity).append(" curCountry : ").append(selectedCountry).append(" curProvince : ").append(selectedProvince);
                // Only an activity implementing AddressSelectListener receives the selection; any
                // of the three values can be null when a list was empty or still loading.
                if (getActivity() instanceof AddressSelectListener) {
                    ((AddressSelectListener) getActivity()).onAddressSelect(selectedProvince, selectedCity, selectedCountry);
                }
                // dismissAllowingStateLoss does not throw if the click lands after the activity's
                // state has been saved.
                dismissAllowingStateLoss();
                return;
            case R.id.btn_cancel:
                dismissAllowingStateLoss();
                return;
            default:
                return;
        }
    }

    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 220, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 220, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // All three request types are cancelled so no reply reaches this dialog through the
        // listener set in onCreate.
        filterModel.cancel(RequestType.GET_AREA_PROVINCE);
        filterModel.cancel(RequestType.GET_AREA_CITY);
        filterModel.cancel(RequestType.GET_AREA_COUNTRY);
    }

    /**
     * Implemented by the hosting activity and called once per confirm click, with null for any
     * level that has no selection.
     */
    public interface AddressSelectListener {
        public void onAddressSelect(Province province, City city, Country country);
    }
}
