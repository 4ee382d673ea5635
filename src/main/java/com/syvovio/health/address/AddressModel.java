/*
 * Builds and sends the address requests of one user (add, delete, set default, fetch and update)
 * and keeps the last fetched list. Each send checks a pending flag for its RequestType and returns
 * false without sending if the flag is set. Otherwise it sets the flag, posts form parameters
 * through a new HttpClientWrapper bound to httpListener, and returns true. The flag is not cleared
 * here, so whoever receives the reply must call removeRequest, or later calls of that type keep
 * returning false. isValid checks the kind of form values that add and update take.
 */
package com.syvovio.health.address;

import android.content.Context;
import android.text.TextUtils;

import com.syvovio.health.BaseModel;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class AddressModel extends BaseModel {
    /**
     * Passed to each execute call.
     */
    private Context context;
    /**
     * Null until parseAddressList runs; each parse replaces it.
     */
    private List<Address> addresses;

    public AddressModel(Context context) {
        this.context = context;
    }

    /**
     * 添加收货地址
     *
     * @param uid         用户id
     * @param name        收货人姓名
     * @param phone       收货人电话
     * @param provinceStr 省份
     * @param cityStr     市
     * @param countyStr   区
     * @param address     详细地址
     * @return 是否发送请求成功
     */
    public boolean add(int uid, String name, String phone, String provinceStr, String cityStr,
                       String countyStr, String address) {
        // When isRequestPending reports true for this type, nothing is sent and false is returned.
        // Callers should show a loading state only on true.
        if (isRequestPending(RequestType.ADDRESS_ADD)) {
            return false;
        }
        // The flag is set before the request goes out, so a second call made while waiting is
        // refused.
        addRequest(RequestType.ADDRESS_ADD);
        HttpClientWrapper httpClientWrapper = new HttpClientWrapper(httpListener);
        RequestParams requestParams = new RequestParams();
        requestParams.put("uid", uid);
        requestParams.put("name", name);
        requestParams.put("phone", phone);
        // The province, city and county strings are sent in fields named as codes.
        requestParams.put("provinceCode", provinceStr);
        requestParams.put("cityCode", cityStr);
        requestParams.put("countyCode", countyStr);
        requestParams.put("address", address);
        httpClientWrapper.execute(context, "https://api.health.example/app-service/rest/user/user/add_receiver", requestParams,
                RequestType.ADDRESS_ADD);
        return true;
    }

    public boolean delete(int uid, int id) {
        if (isRequestPending(RequestType.ADDDRESS_DELETE)) {
            return false;
        }
        addRequest(RequestType.ADDDRESS_DELETE);
        HttpClientWrapper httpClientWrapper = new HttpClientWrapper(httpListener);
        RequestParams requestParams = new RequestParams();
        requestParams.put("uid", uid);
        requestParams.put("id", id);
        httpClientWrapper.execute(context, "https://api.health.example/app-service/rest/user/user/delete_receiver", requestParams,
                RequestType.ADDDRESS_DELETE);
        return true;
    }

    public boolean setDefault(int uid, int id) {
        if (isRequestPending(RequestType.ADDRESS_SET_DEFAULT)) {
            return false;
        }
        addRequest(RequestType.ADDRESS_SET_DEFAULT);
        HttpClientWrapper httpClientWrapper = new HttpClientWrapper(httpListener);
        RequestParams requestParams = new RequestParams();
        requestParams.put("uid", uid);
        requestParams.put("id", id);
        httpClientWrapper.execute(context, "https://api.health.example/app-service/rest/user/user/set_defalut_receiver", requestParams,
                RequestType.ADDRESS_SET_DEFAULT);
        return true;
    }

    /**
     * Fetches the whole receiver list for uid. The reply body must be passed to parseAddressList
     * before getAddressList reflects it.
     */
    public boolean get(int uid) {
        if (isRequestPending(RequestType.ADDRESS_LIST_GET)) {
            return false;
        }
        addRequest(RequestType.ADDRESS_LIST_GET);
        HttpClientWrapper httpClientWrapper = new HttpClientWrapper(httpListener);
        RequestParams requestParams = new RequestParams();
        requestParams.put("uid", uid);
        httpClientWrapper.execute(context, "https://api.health.example/app-service/rest/user/user/get_receiver", requestParams,
                RequestType.ADDRESS_LIST_GET);
        return true;
    }

    /**
     * 编辑收货地址
     *
     * @param id          收货地址id
     * @param uid         用户id
     * @param name        收货人姓名
     * @param phone       收货人电话号码
     * @param provinceStr 省份
     * @param cityStr     市
     * @param countyStr   区
     * @param address     详细地址
     * @return 是否发送请求成功
     */
    public boolean update(int id, int uid, String name, String phone, String provinceStr,
                          String cityStr, String countyStr, String address) {
        if (isRequestPending(RequestType.ADDRESS_UPDATE)) {
            return false;
        }
        addRequest(RequestType.ADDRESS_UPDATE);
        HttpClientWrapper httpClientWrapper = new HttpClientWrapper(httpListener);
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", id);
        requestParams.put("uid", uid);
        requestParams.put("name", name);
        requestParams.put("phone", phone);
        requestParams.put("provinceCode", provinceStr);
        requestParams.put("cityCode", cityStr);
        requestParams.put("countyCode", countyStr);
        requestParams.put("address", address);
        httpClientWrapper.execute(context, "https://api.health.example/app-service/rest/user/user/update_receiver", requestParams,
                RequestType.ADDRESS_UPDATE);
        return true;
    }

    /**
     * Replaces the stored list with Address objects that JsonUtils parses from the reply body.
     */
    public void parseAddressList(String content) {
        addresses = JsonUtils.parseDataArrayValue(content, Address.class);
    }

    /**
     * Returns the first problem found as a message ready to show, or null when every checked value
     * is present. Checks run in this order: uid, name, phone, province and city together, then the
     * detailed address. For example, an empty name with an empty phone yields only the name
     * message. The county code is not checked, so it may be empty.
     */
    public String isValid(int uid, String name, String phone, String provinceCode, String cityCode,
                          String countCode, String address) {
        if (uid == -1) {
            return "用户id不能为空";
        }
        if (TextUtils.isEmpty(name)) {
            return "用户名不能为空";
        }
        if (TextUtils.isEmpty(phone)) {
            return "电话不能为空";
        }
        if (TextUtils.isEmpty(provinceCode) || TextUtils.isEmpty(cityCode)) {
            return "收获地址不能为空";
        }
        if (TextUtils.isEmpty(address)) {
            return "详细地址不能为空";
        }
        return null;
    }

    /**
     * Returns the stored list itself, which is null before the first parse.
     */
    public List<Address> getAddressList() {
        return addresses;
    }
}
