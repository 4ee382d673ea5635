/*
 * Answers whether the device currently has a usable connection, either of a particular network
 * type or of any kind. Each check gets the ConnectivityManager from the supplied Context, fetches
 * a NetworkInfo, and reports true only when that info exists and is both available and connected.
 * A null Context or a null NetworkInfo gives false. The first three methods ask for a fixed
 * network type through getNetworkInfo, while isNetWorkConnected looks at whatever network is
 * currently active. Every method first lets PatchProxy redirect the call when changeQuickRedirect
 * handles it.
 */
package com.syvovio.health.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class NetworkUtils {
   
    public static ChangeQuickRedirect changeQuickRedirect;
    public static boolean isWifiConnected(Context context) {
      
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 4794, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 4794, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // getNetworkInfo returns null when the device does not support the requested type, and
            // that case falls through to false.
            NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(1);
            if (mWiFiNetworkInfo != null) {
                // A network can be available yet not connected, so both conditions must hold for
                // true.
                return mWiFiNetworkInfo.isAvailable() && mWiFiNetworkInfo.isConnected();
            }
        }
        // Also reached for a null context, which skips the system service lookup entirely.
        return false;
    }

    public static boolean isMobileConnected(Context context) {
       
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 4795, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 4795, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Same logic as isWifiConnected, but with type argument 0 instead of 1.
            NetworkInfo mMobileNetworkInfo = mConnectivityManager.getNetworkInfo(0);
            if (mMobileNetworkInfo != null) {
                return mMobileNetworkInfo.isAvailable() && mMobileNetworkInfo.isConnected();
            }
        }
        return false;
    }

    public static boolean isGPRSConnected(Context context) {
        
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 4796, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 4796, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Requests the type through the named constant ConnectivityManager.TYPE_MOBILE rather
            // than a literal.
            NetworkInfo mMobileNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mMobileNetworkInfo != null) {
                return mMobileNetworkInfo.isAvailable() && mMobileNetworkInfo.isConnected();
            }
        }
        return false;
    }

    public static boolean isNetWorkConnected(Context context) {
        
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 4797, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 4797, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when there is no default network, which gives
            // false below.
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable() && mNetworkInfo.isConnected();
            }
        }
        return false;
    }
}
