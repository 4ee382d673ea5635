/*
 * Fetches region lists for a filter over HTTP: provinces, the cities of a province, and the next
 * level down from a city code. Each method starts a request only if none of its RequestType is
 * pending. It returns true when it sends one and false when it skips. Replies go to the
 * httpListener inherited from BaseModel, not back to the caller.
 */
package com.syvovio.health;

import android.content.Context;

import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.loopj.android.http.RequestParams;

public class FilterModel extends BaseModel {

    private Context context;

    public FilterModel(Context context) {
        this.context = context;
    }

    public boolean getAreaProvince() {
        if (!isRequestPending(RequestType.GET_AREA_PROVINCE)) {
            HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
            // The province list takes no parameters, so params stays null. The other two methods
            // each send a single code parameter.
            RequestParams params = null;

            String path = "https://download.healthapp.example/app-service/rest/common/area/province";
            httpClient.execute(context, path, params, RequestType.GET_AREA_PROVINCE);

            return true;
        } else {
            return false;
        }
    }

    public boolean getAreaCities(String provinceCode) {
        if (!isRequestPending(RequestType.GET_AREA_CITY)) {
            HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            params.add("provinceCode", provinceCode);

            String path = "https://download.healthapp.example/app-service/rest/common/area/city";
            httpClient.execute(context, path, params, RequestType.GET_AREA_CITY);

            return true;
        } else {
            return false;
        }
    }

    public boolean getAreaCountry(String cityCode) {
        if (!isRequestPending(RequestType.GET_AREA_COUNTRY)) {
            HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            params.add("cityCode", cityCode);

            String path = "https://download.healthapp.example/app-service/rest/common/area/county";
            httpClient.execute(context, path, params, RequestType.GET_AREA_COUNTRY);

            return true;
        } else {
            return false;
        }
    }

}
