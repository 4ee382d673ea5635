/*
 * Wraps the Baidu location SDK for a BaseActivity or BaseFragment host. startLocation starts a
 * LocationClient and can show the host's loading dialog. LocationReceiver passes each fix from the
 * SDK to locationSuccess, which either reports the fix at once or first runs a reverse geocode,
 * depending on dataConvertType. Outcomes reach the single registered BaiDuLocationListener through
 * notifySuccess and notifyFailure. Construction, start and stop must run on the main thread, and
 * removeLocation stops the client and releases the listener and GeoCoder. The class also relays
 * HTTP callbacks to its host and offers a static great-circle distance helper.
 */
package com.syvovio.health.util;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.Poi;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.syvovio.health.BaseActivity;
import com.syvovio.health.BaseFragment;
import com.syvovio.health.R;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.HttpResultListener;
import com.syvovio.health.http.RequestType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 百度地图的封装
 * 1.自动添加 loading 交互
 * 2.自动根据 等级自动获取地址简要信息
 * 3.当然，详细信息在成功后的回调中已经包含
 */
public final class BaiduCommonLocation implements HttpResultListener {
    /**
     * Hot-patch hook read by PatchProxy: where a method begins with a PatchProxy.isSupport check
     * and a patch supports it, the patch gets the arguments and the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first fix handled in mode 12 or 13, reused for later fixes, and destroyed in
     * releaseLocation.
     */
    private GeoCoder geoCoder;
    private BaiDuLocationListener baiDuLocationListener;
    /**
     * Stays null when the private constructor throws, and is set to null by releaseLocation, so
     * startLocation and stoptLocation check it before use.
     */
    public LocationClient locationClient = null;
    /**
     * Registered with locationClient in the constructor and unregistered in releaseLocation; it
     * forwards every received fix to locationSuccess.
     */
    public BDLocationListener locationListener = new LocationReceiver();
    /**
     * Defaults to false; startLocation shows the loading dialog and stoptLocation dismisses it
     * only when this is true.
     */
    private boolean isNeedShowLoading = false;
    // 11: report the location only; 12: also resolve the address by reverse geocoding
    int dataConvertType = 11;
    /**
     * A LocationGeoListener built with this instance; it is attached to geoCoder when geoCoder is
     * first created.
     */
    private OnGetGeoCoderResultListener geoCoderListener = new LocationGeoListener(this);


    /**
     * Carries a numeric code with the message: the constructors and start/stop in this class use
     * 1001 for a call off the main thread, 1002 for a null context and 1003 for a host of the
     * wrong type.
     */
    public class BaiduCommonLocationException extends Exception {
        private int errorType;

        public BaiduCommonLocationException(String detailMessage, int errorType) {
            super(detailMessage);
            this.errorType = errorType;
        }

        public int getmExceptionType() {
            return errorType;
        }

    }

    /**
     * Callback for results. On success, addressComponent is null in mode 11. The failure's
     * dataConvertType tells the stage: 11 when the fix was rejected, 12 when the geocode failed.
     */
    public interface BaiDuLocationListener
    {
        void BaiDuLocationSuccess(
                BDLocation location, ReverseGeoCodeResult.AddressComponent addressComponent, int locationType, int dataConvertType);

        void BaiDuLocationFail(String message, int dataConvertType);
    }


    Context context;
    /**
     * Each public constructor sets only one of activity and fragment, and the UI helpers below
     * check activity first.
     */
    private BaseActivity activity;
    private BaseFragment fragment;

    /**
     * Both public constructors delegate here. The LocationClient is created and the listener
     * registered only on the main thread with a non-null context; otherwise the exception code
     * tells which check failed, thread first.
     */
    private BaiduCommonLocation(Context context)
            throws BaiduCommonLocationException
    {
        this.context = context;
        if ((isMainThread()) && (context != null))
        {
            locationClient = new LocationClient(context);
            locationClient.registerLocationListener(locationListener);
        }
        else
        {
            if (!isMainThread()) {
                throw new BaiduCommonLocationException("not init in main Thread", 1001);
            }
            if (context == null) {
                throw new BaiduCommonLocationException("context need not null ", 1002);
            }
        }
    }

    /**
     * The context comes from the fragment. If the host check fails after the client was created,
     * the client's listener is unregistered before the exception is thrown.
     */
    public BaiduCommonLocation(BaseFragment fragment)
            throws BaiduCommonLocation.BaiduCommonLocationException
    {
        this(fragment.getContext());
        if ((fragment == null) || (!(fragment instanceof BaseFragment)))
        {
            releaseLocation();
            throw new BaiduCommonLocationException("Fragement need extends BaseFragment", 1003);
        }

        this.fragment = fragment;
    }

    /**
     * True only when the calling thread's Looper is the main Looper; a worker thread without a
     * Looper yields null here and so returns false.
     */
    private boolean isMainThread()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4697, new Class[0], Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4697, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Mirrors the fragment constructor: the activity itself is the context, and a failed host
     * check releases the client before throwing.
     */
    public BaiduCommonLocation(BaseActivity activity)
            throws BaiduCommonLocation.BaiduCommonLocationException
    {
        this((Context) activity);
        if ((activity == null) || (!(activity instanceof BaseActivity)))
        {
            releaseLocation();
            throw new BaiduCommonLocationException("Activity need extends BaseActivity", 1003);
        }

        this.activity = activity;
    }

    /**
     * Decides what to do with one fix. An accepted fix is reported at once in mode 11, or is
     * turned into an asynchronous reverse-geocode request in modes 12 and 13. A null or rejected
     * fix becomes a stage-11 failure with a toast.
     */
    final void locationSuccess(BDLocation location)
    {
        if (PatchProxy.isSupport(new Object[] { location }, this, changeQuickRedirect, false, 4705, new Class[] { BDLocation.class }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { location }, this, changeQuickRedirect, false, 4705, new Class[] { BDLocation.class }, Void.TYPE);
            return;
        }
        // Only the codes 61, 161 and 66 count as a fix; LocationReceiver labels them as GPS,
        // network and offline success. A fix with code 63, for example, drops to the failure path
        // at the end.
        if ((location != null) && ((location.getLocType() == 61) || (location.getLocType() == 161) || (location.getLocType() == 66)))
        {
            new StringBuilder("locate success location:").append(location);
            switch (this.dataConvertType)
            {
                case 11:
                    notifySuccess(location, null, -1, 11);
                    dismissLoading();
                    break;
                case 12:
                case 13:
                {
                    // The geocode request uses only latitude and longitude; the full BDLocation is
                    // not kept here.
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4709, new Class[0], Void.TYPE))
                    {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4709, new Class[0], Void.TYPE);
                    }
                    else if (this.geoCoder == null)
                    {
                        this.geoCoder = GeoCoder.newInstance();
                        this.geoCoder.setOnGetGeoCodeResultListener(this.geoCoderListener);
                    }
                    // The loading dialog stays up after this call, since the geocode answer
                    // arrives later through geoCoderListener.
                    this.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
                    break;
                }
                // For a mode other than 11, 12 or 13, an accepted fix produces no callback and
                // leaves the loading dialog shown.
                default:
                    break;
            }
            return;
        }
        // Failure callback, toast and dialog dismissal are all tied to stage 11, whatever mode is
        // set.
        notifyFailure("get latitude fail", 11);
        showMessage(this.context.getString(R.string.get_location_failed));
        dismissLoading();
    }

    /**
     * Handles the address from a reverse geocode. A non-null address is reported with a location
     * from the client, and a null one is reported as a stage-12 failure with a toast.
     */
    final void addressResult(ReverseGeoCodeResult.AddressComponent addressComponent)
    {
        if (PatchProxy.isSupport(new Object[] { addressComponent }, this, changeQuickRedirect, false, 4706, new Class[] { ReverseGeoCodeResult.AddressComponent.class }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { addressComponent }, this, changeQuickRedirect, false, 4706, new Class[] { ReverseGeoCodeResult.AddressComponent.class }, Void.TYPE);
            return;
        }
        if (addressComponent != null)
        {
            switch (this.dataConvertType)
            {
                case 12:
                case 13:
                    // The location is read again from getLastKnownLocation instead of the fix that
                    // started the geocode, and the callback carries 12 even when the mode is 13.
                    notifySuccess(this.locationClient.getLastKnownLocation(), addressComponent, -1, 12);
                    dismissLoading();
                    break;
                // In mode 11 an address is ignored, with no callback and no dialog dismissal.
                default:
                    break;
            }
            return;
        }
        notifyFailure("geo convert fail", 12);
        showMessage(this.context.getString(R.string.get_location_failed));
        dismissLoading();
    }

    /**
     * Reports a stage-12 failure for any errorType; unlike the other failure paths it shows no
     * toast and does not dismiss the loading dialog.
     */
    final void geoConvertFail(String message, int errorType)
    {
        notifyFailure(message, 12);
    }

    /**
     * Unregisters the receiver, drops the client reference and destroys any GeoCoder. It
     * dereferences locationClient, so it needs a client created by the private constructor.
     */
    private void releaseLocation()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4698, new Class[0], Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4698, new Class[0], Void.TYPE);
            return;
        }
        locationClient.unRegisterLocationListener(locationListener);
        locationClient = null;
        if (geoCoder != null) {
            geoCoder.destroy();
        }
    }

    /**
     * Dismisses the dialog on the activity if one is set, otherwise on the fragment; with neither
     * set it does nothing.
     */
    final void dismissLoading()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4700, new Class[0], Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4700, new Class[0], Void.TYPE);
            return;
        }
        if (activity != null)
        {
            activity.dismissLoadingDialog();
            return;
        }
        if (fragment != null)
        {
            fragment.dismissLoadingDialog();
            return;
        }
    }

    /**
     * An activity host gets its own showToast. Otherwise a short Android Toast is shown with the
     * stored context, which is the fragment's context in the fragment case.
     */
    final void showMessage(String message)
    {
        if (PatchProxy.isSupport(new Object[] { message }, this, changeQuickRedirect, false, 4701, new Class[] { String.class }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { message }, this, changeQuickRedirect, false, 4701, new Class[] { String.class }, Void.TYPE);
            return;
        }
        if (activity != null)
        {
            activity.showToast(message);
            return;
        }
        Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
    }

    public final int getmDataConvertType()
    {
        return this.dataConvertType;
    }

    /**
     * Modes 12 and 13 behave the same in this class. The value is read when each fix or address
     * arrives, so a change also affects a request already in flight.
     */
    public final void setmDataConvertType(int dataConvertType)
    {
        this.dataConvertType = dataConvertType;
    }

    public final void setIsNeedShowLoading(boolean isNeedShowLoading)
    {
        this.isNeedShowLoading = isNeedShowLoading;
    }

    public final void setBaiDuLocationListener(BaiDuLocationListener listener)
    {
        this.baiDuLocationListener = listener;
    }

    /**
     * Must run on the main thread. The client is started only if it exists and is not running, so
     * repeated calls do not restart it, but each call with loading enabled shows the dialog again.
     */
    public final void startLocation()
            throws BaiduCommonLocation.BaiduCommonLocationException
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4702, new Class[0], Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4702, new Class[0], Void.TYPE);
            return;
        }
        if (!isMainThread()) {
            throw new BaiduCommonLocationException("not start in main Thread", 1001);
        }
        if ((this.locationClient != null) && (!this.locationClient.isStarted())) {
            this.locationClient.start();
        }
        if (this.isNeedShowLoading)
        {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4699, new Class[0], Void.TYPE))
            {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4699, new Class[0], Void.TYPE);
            }
            else if (this.activity != null)
            {
                this.activity.showLoadingDialog();
            }
            else if (this.fragment != null)
            {
                this.fragment.showLoadingDialog();
            }
        }
    }

    /**
     * The client is stopped only if it exists and is running. The dialog is dismissed only when
     * loading display is enabled, which matches when startLocation showed it.
     */
    public final void stoptLocation()
            throws BaiduCommonLocationException
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4703, new Class[0], Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4703, new Class[0], Void.TYPE);
            return;
        }
        if (!isMainThread()) {
            throw new BaiduCommonLocationException("not stop in main Thread", 1001);
        }
        if ((this.locationClient != null) && (this.locationClient.isStarted())) {
            this.locationClient.stop();
        }
        if (this.isNeedShowLoading) {
            dismissLoading();
        }
    }

    /**
     * Stops before releasing because releaseLocation nulls locationClient, after which
     * stoptLocation would skip the stop. The stop step's main-thread check can throw before
     * anything is released.
     */
    public final void removeLocation()
            throws BaiduCommonLocationException
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4704, new Class[0], Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4704, new Class[0], Void.TYPE);
            return;
        }
        stoptLocation();
        releaseLocation();
    }

    /**
     * Inner (non-static) class so it can reach the enclosing instance's locationSuccess; the SDK
     * calls it for each location result.
     */
    public final class LocationReceiver
            implements BDLocationListener
    {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void onReceiveLocation(BDLocation location)
        {
            if (PatchProxy.isSupport(new Object[] { location }, this, changeQuickRedirect, false, 4696, new Class[] { BDLocation.class }, Void.TYPE))
            {
                PatchProxy.accessDispatch(new Object[] { location }, this, changeQuickRedirect, false, 4696, new Class[] { BDLocation.class }, Void.TYPE);
                return;
            }
            StringBuffer summary = new StringBuffer(256);
            summary.append("time : ");
            summary.append(location.getTime());
            summary.append("\nerror code : ");
            summary.append(location.getLocType());
            summary.append("\nlatitude : ");
            summary.append(location.getLatitude());
            summary.append("\nlontitude : ");
            summary.append(location.getLongitude());
            summary.append("\nradius : ");
            summary.append(location.getRadius());
            // Only the codes that locationSuccess accepts add details to the summary; the failure
            // codes add only a description.
            if (location.getLocType() == 61)
            {
                summary.append("\nspeed : ");
                summary.append(location.getSpeed());
                summary.append("\nsatellite : ");
                summary.append(location.getSatelliteNumber());
                summary.append("\nheight : ");
                summary.append(location.getAltitude());
                summary.append("\ndirection : ");
                summary.append(location.getDirection());
                summary.append("\naddr : ");
                summary.append(location.getAddrStr());
                summary.append("\ndescribe : ");
                summary.append("gps定位成功");
            }
            else if (location.getLocType() == 161)
            {
                summary.append("\naddr : ");
                summary.append(location.getAddrStr());
                summary.append("\noperationers : ");
                summary.append(location.getOperators());
                summary.append("\ndescribe : ");
                summary.append("网络定位成功");
            }
            else if (location.getLocType() == 66)
            {
                summary.append("\ndescribe : ");
                summary.append("离线定位成功，离线定位结果也是有效的");
            }
            else if (location.getLocType() == 167)
            {
                summary.append("\ndescribe : ");
                summary.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            }
            else if (location.getLocType() == 63)
            {
                summary.append("\ndescribe : ");
                summary.append("网络不同导致定位失败，请检查网络是否通畅");
            }
            else if (location.getLocType() == 62)
            {
                summary.append("\ndescribe : ");
                summary.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }
            summary.append("\nlocationdescribe : ");
            summary.append(location.getLocationDescribe());
            List poiList = location.getPoiList();
            if (poiList != null)
            {
                summary.append("\npoilist size = : ");
                summary.append(poiList.size());
                for (Poi poi : (List<Poi>) poiList)
                {
                    summary.append("\npoi= : ");
                    summary.append(poi.getId() + " " + poi.getName() + " " + poi.getRank());
                }
            }
            // Every result is forwarded whatever its code; locationSuccess decides between success
            // and failure.
            BaiduCommonLocation.this.locationSuccess(location);
        }
    }

    /**
     * Does nothing without a registered listener. The listener always receives -1 as locationType,
     * which is also what every caller in this class passes.
     */
    final void notifySuccess(BDLocation location, ReverseGeoCodeResult.AddressComponent addressComponent, int locationType, int dataConvertType)
    {
        if (PatchProxy.isSupport(new Object[] { location, addressComponent, Integer.valueOf(-1), Integer.valueOf(dataConvertType) }, this, changeQuickRedirect, false, 4707, new Class[] { BDLocation.class, ReverseGeoCodeResult.AddressComponent.class, Integer.TYPE, Integer.TYPE }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { location, addressComponent, Integer.valueOf(-1), Integer.valueOf(dataConvertType) }, this, changeQuickRedirect, false, 4707, new Class[] { BDLocation.class, ReverseGeoCodeResult.AddressComponent.class, Integer.TYPE, Integer.TYPE }, Void.TYPE);
            return;
        }
        if (this.baiDuLocationListener != null) {
            this.baiDuLocationListener.BaiDuLocationSuccess(location, addressComponent, -1, dataConvertType);
        }
    }

    /**
     * Does nothing without a registered listener; the message and stage go to the listener
     * unchanged.
     */
    final void notifyFailure(String message, int dataConvertType)
    {
        if (PatchProxy.isSupport(new Object[] { message, Integer.valueOf(dataConvertType) }, this, changeQuickRedirect, false, 4708, new Class[] { String.class, Integer.TYPE }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { message, Integer.valueOf(dataConvertType) }, this, changeQuickRedirect, false, 4708, new Class[] { String.class, Integer.TYPE }, Void.TYPE);
            return;
        }
        if (this.baiDuLocationListener != null) {
            this.baiDuLocationListener.BaiDuLocationFail(message, dataConvertType);
        }
    }

    /**
     * Relays an HTTP result to the host's own onSuccess or onFailure. Both hosts would be called
     * if both were set, but each constructor sets only one.
     */
    private void dispatchResult(boolean success, RequestType requestType, int statusCode, String responseString, HttpClientWrapper client, Throwable error)
    {
        if (PatchProxy.isSupport(new Object[] { Byte.valueOf(success ? (byte) 1 : (byte) 0), requestType, Integer.valueOf(statusCode), responseString, client, null }, this, changeQuickRedirect, false, 4710, new Class[] { Boolean.TYPE, RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { Byte.valueOf(success ? (byte) 1 : (byte) 0), requestType, Integer.valueOf(statusCode), responseString, client, null }, this, changeQuickRedirect, false, 4710, new Class[] { Boolean.TYPE, RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class }, Void.TYPE);
            return;
        }
        if (success)
        {
            if (this.activity != null) {
                this.activity.onSuccess(requestType, statusCode, responseString, client);
            }
            if (this.fragment != null) {
                this.fragment.onSuccess(requestType, statusCode, responseString, client);
            }
            return;
        }
        if (this.activity != null) {
            this.activity.onFailure(requestType, statusCode, responseString, client, null);
        }
        if (this.fragment != null) {
            this.fragment.onFailure(requestType, statusCode, responseString, client, null);
        }
    }

    /**
     * HttpResultListener entry point that passes the result to dispatchResult as a success.
     */
    @Override
    public final void onSuccess(RequestType requestType, int statusCode, String responseString, HttpClientWrapper client)
    {
        if (PatchProxy.isSupport(new Object[] { requestType, Integer.valueOf(statusCode), responseString, client }, this, changeQuickRedirect, false, 4711, new Class[] { RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { requestType, Integer.valueOf(statusCode), responseString, client }, this, changeQuickRedirect, false, 4711, new Class[] { RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class }, Void.TYPE);
            return;
        }
        dispatchResult(true, requestType, statusCode, responseString, client, null);
    }

    /**
     * HttpResultListener entry point that passes the result to dispatchResult as a failure.
     */
    @Override
    public final void onFailure(RequestType requestType, int statusCode, String responseString, HttpClientWrapper client, Throwable error)
    {
        if (PatchProxy.isSupport(new Object[] { requestType, Integer.valueOf(statusCode), responseString, client, error }, this, changeQuickRedirect, false, 4712, new Class[] { RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { requestType, Integer.valueOf(statusCode), responseString, client, error }, this, changeQuickRedirect, false, 4712, new Class[] { RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class }, Void.TYPE);
            return;
        }
        dispatchResult(false, requestType, statusCode, responseString, client, null);
    }

    /**
     * Haversine distance in meters between two points given in degrees, using an Earth radius of
     * 6378137 m. Two points on the equator one degree of longitude apart give 2·asin(sin(0.5°)) =
     * 0.0174533 rad, times the radius, which is roughly 111319.
     */
    public static double gps2m(double lat1, double lng1, double lat2, double lng2)
    {
        if (PatchProxy.isSupport(new Object[] { Double.valueOf(lat1), Double.valueOf(lng1), Double.valueOf(lat2), Double.valueOf(lng2) }, null, changeQuickRedirect, true, 4713, new Class[] { Double.TYPE, Double.TYPE, Double.TYPE, Double.TYPE }, Double.TYPE)) {
            return ((Double)PatchProxy.accessDispatch(new Object[] { Double.valueOf(lat1), Double.valueOf(lng1), Double.valueOf(lat2), Double.valueOf(lng2) }, null, changeQuickRedirect, true, 4713, new Class[] { Double.TYPE, Double.TYPE, Double.TYPE, Double.TYPE }, Double.TYPE)).doubleValue();
        }
        // Latitudes are converted to radians because the trigonometric functions take radians;
        // longitudes are converted inline in the next formula.
        double d1 = Math.PI * lat1 / 180.0D;
        double d2 = Math.PI * lat2 / 180.0D;
        // lat1 is reused to hold sin²(Δlat/2), the latitude term of the haversine sum.
        lat1 = Math.pow(Math.sin((d1 - d2) / 2.0D), 2.0D);
        // Adds cos(lat1)·cos(lat2)·sin²(Δlng/2) to the latitude term, takes 2·asin(√·) for the
        // central angle, multiplies by the radius, then scales by 10000 and divides back by 10000
        // as longs.
        return Math.round(Math.asin(Math.sqrt(Math.cos(d1) * Math.cos(d2) * Math.pow(Math.sin((lng1 - lng2) * Math.PI / 180.0D / 2.0D), 2.0D) + lat1)) * 2.0D * 6378137.0D * 10000.0D) / 10000L;
    }
}
