/*
 * Tracks which request types are pending for a model and supplies per-request network timeouts.
 * addRequest marks a type pending, removeRequest clears it, and cancel both stops the calls in
 * HttpClientWrapper and clears the types; isRequestPending reads the same set. Timeouts are copied
 * from a BaseActivity context by updateTimeOut and looked up by request ordinal through
 * getOneNetTimeOutSet.
 */
package com.syvovio.health;

import android.content.Context;

import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.HttpResultListener;
import com.syvovio.health.http.RequestType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.EnumSet;
import java.util.HashMap;

public class BaseModel {
    /**
     * Robust hot-patch hook. Each method first asks PatchProxy.isSupport whether a patch covers
     * it; if so, it runs the patch through accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set of request types currently pending. An EnumSet holds each type at most once, so a type
     * added twice needs only one removal.
     */
    protected final EnumSet<RequestType> REQUEST = EnumSet.noneOf(RequestType.class);
    protected HttpResultListener httpListener;
    
    /**
     * Timeout per request, keyed by RequestType ordinal rather than by the enum itself. It stays
     * null until updateTimeOut finds a BaseActivity context.
     */
    protected HashMap<Integer, Integer> mNetTimeOutSet;
    
    /**
     * Read only by updateTimeOut; the constructors shown leave it null.
     */
    protected Context context;
    
    public BaseModel() {
    }
    
    public BaseModel(final Context context) {
    }
    
    public void setHttpListener(final HttpResultListener httpListener) {
        this.httpListener = httpListener;
    }
    
    /**
     * Synchronized on this model, as are removeRequest and isRequestPending, so those calls never
     * change or read the set at the same time.
     */
    public synchronized void addRequest(final RequestType type) {
        if (PatchProxy.isSupport(new Object[] { type }, this, BaseModel.changeQuickRedirect, false, 510, new Class[] { RequestType.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { type }, this, BaseModel.changeQuickRedirect, false, 510, new Class[] { RequestType.class }, Void.TYPE);
            return;
        }
        REQUEST.add(type);
    }
    
    public synchronized void removeRequest(final RequestType type) {
        if (PatchProxy.isSupport(new Object[] { type }, this, BaseModel.changeQuickRedirect, false, 511, new Class[] { RequestType.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { type }, this, BaseModel.changeQuickRedirect, false, 511, new Class[] { RequestType.class }, Void.TYPE);
            return;
        }
        // Removing an absent type is a no-op, so calling this after cancel has already cleared the
        // type does no harm.
        if (REQUEST.contains(type)) {
            REQUEST.remove(type);
        }
    }
    
    public void cancel(final RequestType... types) {
        if (PatchProxy.isSupport(new Object[] { types }, this, BaseModel.changeQuickRedirect, false, 512, new Class[] { RequestType[].class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { types }, this, BaseModel.changeQuickRedirect, false, 512, new Class[] { RequestType[].class }, Void.TYPE);
            return;
        }
        // A null array is ignored entirely. Otherwise the network calls are cancelled first, then
        // each listed type is dropped from the pending set; duplicates in the array cause no
        // error.
        if (types != null) {
            HttpClientWrapper.cancel(types);
            for (final RequestType type : types) {
                if (REQUEST.contains(type)) {
                    REQUEST.remove(type);
                }
            }
        }
    }
    
    public synchronized boolean isRequestPending(final RequestType type) {
        return PatchProxy.isSupport(new Object[] { type }, this, BaseModel.changeQuickRedirect, false, 513, new Class[] { RequestType.class }, Boolean.TYPE) ? ((boolean)PatchProxy.accessDispatch(new Object[] { type }, this, BaseModel.changeQuickRedirect, false, 513, new Class[] { RequestType.class }, Boolean.TYPE)) : REQUEST.contains(type);
    }
    
    public Integer getOneNetTimeOutSet(RequestType type) {
        if (PatchProxy.isSupport(new Object[] { type }, this, BaseModel.changeQuickRedirect, false, 514, new Class[] { RequestType.class }, Integer.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[] { type }, this, BaseModel.changeQuickRedirect, false, 514, new Class[] { RequestType.class }, Integer.class);
        }
        // Returns null when no map has been loaded or the ordinal has no entry; e.g. a type with
        // ordinal 3 reads key 3. Once the map exists, a null type throws.
        return (mNetTimeOutSet != null) ? mNetTimeOutSet.get(type.ordinal()) : null;
    }
    
    public void updateTimeOut() {
        if (PatchProxy.isSupport(new Object[0], this, BaseModel.changeQuickRedirect, false, 515, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, BaseModel.changeQuickRedirect, false, 515, new Class[0], Void.TYPE);
            return;
        }
        // A context that is not a BaseActivity leaves the current map untouched, and the
        // instanceof test also rejects null.
        if (context != null && context instanceof BaseActivity) {
            mNetTimeOutSet = ((BaseActivity)context).getmNetTimeOutSet();
        }
    }
}
