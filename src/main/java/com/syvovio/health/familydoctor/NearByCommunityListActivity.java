/*
 * Lists the communities in one city that can be chosen for family-doctor signing, requested
 * through FamilyDoctorModel.getCscOfCity with the city name and a longitude and latitude. onCreate
 * takes start coordinates from a NearbyCommunity in the intent and the city from getCurCity or a
 * fallback, then loads at once; switchLocation and a city picked in CitySelectActivity reload for
 * the new city. Replies land in onSuccess or onFailure, which fill or clear CommunityAdapter and
 * end a pull-to-refresh through initLocation. The refreshing flag is the state shared between
 * onRefresh and these callbacks, and a SIGN_DOCTOR_APPLY_SUCCESS event closes the screen.
 */
package com.syvovio.health.familydoctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.appointment.Province;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.util.PreferenceHelper;
import com.syvovio.health.view.XListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 可选签约的社区列表
 */
public class NearByCommunityListActivity extends
        BaseBaiduLocationActivity implements View.OnClickListener,
        XListView.IXListViewListener {

    /**
     * Robust patch hook; while null, each method below runs its own else branch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    CommunityAdapter communityAdapter;
    private XListView listView;
    private TextView emptyView;
    /**
     * True only from onRefresh until the next callback, so initLocation stops the list's refresh
     * only when a pull started it.
     */
    private boolean refreshing;
    private FamilyDoctorModel presenter;
    /**
     * Fallback city name, used when getCurCity gives no city or one with an empty name.
     */
    private final String defaultCity = "绵阳";
    private String cityName;
    /**
     * Holds the community passed in the intent, or an empty NearbyCommunity when none was passed;
     * here it is only read for its coordinates.
     */
    private NearbyCommunity community;
    private TextView cityView;
    /**
     * Coordinates sent with every request; both stay 0.0 until the intent community or a location
     * from switchLocation sets them.
     */
    private double longitude;
    private double latitude;

    /**
     * Calls the base class first, then copies the location's coordinates when one is given. When a
     * city is given it is shown in the title bar and reloaded with the loading dialog; a null city
     * only updates the coordinates and does not reload.
     */
    @Override
    public void switchLocation(BDLocation location, Province.City city, boolean locationChanged) {
        if (PatchProxy.isSupport(new Object[]{location, city, new Byte(locationChanged ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2141,
                new Class[]{BDLocation.class, Province.City.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{location, city, new Byte(locationChanged ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2141,
                    new Class[]{BDLocation.class, Province.City.class, boolean.class}, void.class);
        } else {
            super.switchLocation(location, city, locationChanged);
            if (location != null) {
                longitude = location.getLongitude();
                latitude = location.getLatitude();
            }

            if (city != null) {
                cityName = city.getCityName();
                cityView.setText(cityName);
                loadCommunities(cityName, true);
            }
        }
    }

    /**
     * Order matters: the views must exist before cityView.setText and loadCommunities at the end,
     * and the intent coordinates must be read before the first request so it does not go out with
     * 0.0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2142,
                new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2142,
                    new Class[]{Bundle.class}, void.class);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.nearby_community_list_activity);

            // The view setup has its own patch check, so a patch can replace just this block while
            // the intent and city steps below still run.
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 2143,
                    new Class[]{}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 2143,
                        new Class[]{}, void.class);
            } else {
                setTitle(R.string.nearby_area);
                titleBarView.setRightViewIcon(R.drawable.arraw_white_down);
                titleBarView.setOnRightViewClickListener(this);

                cityView = (TextView) titleBarView
                        .findViewById(R.id.titlebar_right_view);
                // cityName is normally still null at this point; the title is set again at the end
                // of onCreate once the city is resolved.
                cityView.setText(cityName);

                presenter = new FamilyDoctorModel(this, this);

                listView = (XListView) findViewById(R.id.list);
                // Paging is off, so the list only reloads whole through pull-to-refresh, and
                // onLoadMore has nothing to do.
                listView.setPullLoadEnable(false);
                listView.setXListViewListener(this);

                emptyView = (TextView) findViewById(R.id.empty);
                emptyView.setOnClickListener(this);
                // The empty view doubles as a tap target: onClick reloads the current city when it
                // is tapped.
                listView.setEmptyView(emptyView);

                communityAdapter = new CommunityAdapter(this, null);
                listView.setAdapter(communityAdapter);
                listView.setOnItemClickListener(new NearByCommunityItemClickListener(
                        NearByCommunityListActivity.this));
            }

            community = new NearbyCommunity();
            // Only a non-null EXTRA_COMMUNITU_DATA extra replaces the empty default and supplies
            // lng and lat.
            if (getIntent() != null
                    && getIntent().getSerializableExtra(
                    "EXTRA_COMMUNITU_DATA") != null) {
                community = (NearbyCommunity) getIntent()
                        .getSerializableExtra("EXTRA_COMMUNITU_DATA");
                longitude = community.getLng();
                latitude = community.getLat();
            }

            if (getCurCity() != null) {
                cityName = getCurCity().getCityName();
            }
            // Example: with no current city, or one whose name is empty, cityName becomes the
            // fallback and the first load asks for that city.
            if (TextUtils.isEmpty(cityName)) {
                cityName = defaultCity;
            }

            cityView.setText(cityName);
            loadCommunities(cityName, true);
        }
    }

    /**
     * Only SIGN_DOCTOR_APPLY_SUCCESS closes the screen; every other event is left to the base
     * class.
     */
    @Override
    public void onEvent(BaseActivity.SystemEventType type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 2144,
                new Class[]{BaseActivity.SystemEventType.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 2144,
                    new Class[]{BaseActivity.SystemEventType.class}, void.class);
        } else {
            super.onEvent(type);

            switch (type) {
                case SIGN_DOCTOR_APPLY_SUCCESS:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * init true shows the loading dialog, as on first load, on a city change and on an empty-view
     * tap; onRefresh passes false, so no dialog appears during a pull.
     */
    private void loadCommunities(String city, boolean init) {
        if (PatchProxy.isSupport(new Object[]{city, new Byte(init ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2145,
                new Class[]{String.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{city, new Byte(init ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2145,
                    new Class[]{String.class, boolean.class}, void.class);
        } else {
            new StringBuilder("getCscOfCity:").append(city);
            if (init) {
                showLoadingDialog();
            }
            // Uses the current longitude and latitude fields, which are not tied to the city
            // argument.
            presenter.getCscOfCity(city, longitude, latitude);
        }
    }

    /**
     * A successful response with at least one community replaces the list. An empty or missing
     * list clears it, shows no_data as a toast and as the empty text, and removes the empty view's
     * click listener, so tapping it no longer retries. A response that isRequestSuccess rejects
     * only shows the failure message and keeps the old rows.
     */
    @Override
    public void onSuccess(RequestType type, int statusCode, String response,
                          HttpClientWrapper httpClient) {
        if (PatchProxy.isSupport(new Object[]{type, statusCode, response, httpClient}, this, changeQuickRedirect, false, 2146,
                new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{type, statusCode, response, httpClient}, this, changeQuickRedirect, false, 2146,
                    new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, void.class);
        } else {
            super.onSuccess(type, statusCode, response, httpClient);

            dismissLoadingDialog();
            presenter.removeRequest(type);
            if (isRequestSuccess(statusCode, response)) {
                List<NearbyCommunity> list = JsonUtils.parseDataArrayValue(
                        response, NearbyCommunity.class);
                if (list != null && list.size() > 0) {
                    communityAdapter.setData(list);
                } else {
                    communityAdapter.clear();
                    showToast(R.string.no_data);
                    emptyView.setText(R.string.no_data);
                    emptyView.setOnClickListener(null);
                }
            } else {
                showToast(getRequestFailedMessage(response));
            }

            // Reached on all three paths above, so a pull-to-refresh in progress is always ended.
            initLocation();
        }
    }

    /**
     * Unlike a rejected response in onSuccess, a failed request also empties the list, besides
     * showing error_data and ending any refresh.
     */
    @Override
    public void onFailure(RequestType type, int statusCode, String response,
                          HttpClientWrapper httpClient, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{type, statusCode, response, httpClient, error}, this, changeQuickRedirect, false, 2147,
                new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{type, statusCode, response, httpClient, error}, this, changeQuickRedirect, false, 2147,
                    new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, void.class);
        } else {
            super.onFailure(type, statusCode, response, httpClient, error);

            dismissLoadingDialog();
            presenter.removeRequest(type);

            showToast(R.string.error_data);
            communityAdapter.clear();
            initLocation();
        }
    }

    /**
     * Ends a pull-to-refresh: stopRefresh is called only when refreshing is set, and the flag is
     * cleared either way, so a later load without a pull does not touch the list's refresh state.
     */
    private void initLocation() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 2148,
                new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 2148,
                    new Class[]{}, void.class);
        } else {
            if (refreshing) {
                listView.stopRefresh();
            }
            refreshing = false;
        }
    }

    /**
     * Sets refreshing before the request so the callback knows to stop the refresh, then reloads
     * the current cityName without the dialog.
     */
    @Override
    public void onRefresh() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 2149,
                new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 2149,
                    new Class[]{}, void.class);
        } else {
            refreshing = true;
            loadCommunities(cityName, false);
        }
    }

    /**
     * Left empty; paging is switched off in onCreate, so this is not reached through the list.
     */
    @Override
    public void onLoadMore() {
    }

    /**
     * Row binder for nearby_area_item: the logo uses default_image as its placeholder, and the
     * name, address and distance each pass through CommonUtils.getXString, with distance shown as
     * the server's string.
     */
    final class CommunityAdapter extends BaseListAdapter<NearbyCommunity> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public CommunityAdapter(Context context, List<NearbyCommunity> data) {
            super(context, data, R.layout.nearby_area_item);
        }

        @Override
        public final void convert(final ListViewHolder holder,
                                  NearbyCommunity data) {
            if (PatchProxy.isSupport(new Object[]{holder, data}, this, changeQuickRedirect, false, 2140,
                    new Class[]{ListViewHolder.class, NearbyCommunity.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{holder, data}, this, changeQuickRedirect, false, 2140,
                        new Class[]{ListViewHolder.class, NearbyCommunity.class}, void.class);
            } else {
                ImageLoaderUtils
                        .displayImage((ImageView) holder.getView(R.id.area_img),
                                CommonUtils.getXString(data.getLogo()), R.drawable.default_image);
                ((TextView) holder.getView(R.id.area_name)).setText(CommonUtils.getXString(data.getName()));
                ((TextView) holder.getView(R.id.area_addr)).setText(CommonUtils.getXString(data.getAddress()));
                ((TextView) holder.getView(R.id.area_km)).setText(CommonUtils.getXString(data.getDistance()));
                // When the phone is empty the row's phone text is cleared, so nothing from an
                // earlier bind is kept.
                if (!TextUtils.isEmpty(data.getPhone())) {
                    ((TextView) holder.getView(R.id.area_phone)).setText(NearByCommunityListActivity.this.getString(R.string.nearby_area_phone, data.getPhone()));
                } else {
                    ((TextView) holder.getView(R.id.area_phone)).setText("");
                }
            }
        }
    }

    /**
     * Reads the chosen Province.City from SELECT_CITY_DATA. The 不限 entry removes the saved
     * key_city preference and keeps the current list; a name that differs from the current city,
     * or any name when there is no current city, goes through switchLocation with lastLocation,
     * which reloads; the same city changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this,
                changeQuickRedirect, false, 2150,
                new Class[]{int.class, int.class, Intent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this,
                    changeQuickRedirect, false, 2150,
                    new Class[]{int.class, int.class, Intent.class}, void.class);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == RESULT_OK && data != null) {
                Province.City city = (Province.City) data.getSerializableExtra("SELECT_CITY_DATA");
                if (!TextUtils.isEmpty(city.getCityName())) {
                    Province.City curCity = getCurCity();
                    if (city.getCityName().equals("不限")) {
                        PreferenceHelper.remove("key_city");
                    } else if (curCity == null || !curCity.getCityName().equals(city.getCityName())) {
                        switchLocation(lastLocation, city, true);
                    }
                }
            }
        }
    }

    /**
     * The title bar's right view opens CitySelectActivity with the current city name under
     * SELECT_CITY_DATA and request code 1001, whose result returns through onActivityResult; a tap
     * on the empty view reloads the same city with the loading dialog.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2151,
                new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2151,
                    new Class[]{View.class}, void.class);
        } else {
            switch (v.getId()) {
                case R.id.titlebar_right_layout:
                    Intent intent = new Intent(NearByCommunityListActivity.this,
                            CitySelectActivity.class);
                    intent.putExtra("SELECT_CITY_DATA", cityName);
                    startActivityForResult(intent, 1001);
                    break;
                case R.id.empty:
                    loadCommunities(cityName, true);
                    break;
                default:
                    break;
            }

        }

    }
}
