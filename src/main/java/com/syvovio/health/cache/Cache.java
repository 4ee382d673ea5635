/*
 * Keeps one app-wide Cache object holding the logged-in user, the session string and a few
 * hand-off values, and mirrors it to a file named after the class in SerializeCache's cache
 * directory. getInstance restores that file on first use, or creates and saves a fresh object, and
 * later calls return the stored object. Only setSession, setUser and reset write the file; the
 * other setters change memory only, so their values reach disk when one of those three runs next.
 * The transient Intent and Bundle are never written and are null after a restore.
 */
package com.syvovio.health.cache;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvovio.health.db.domain.User;
import com.syvovio.serialize.SerializeCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * 单例类，对用户信息等内容的缓存
 */
public class Cache implements Serializable,Cloneable{

    /**
     * Hook that PatchProxy reads on each guarded call to decide whether a patch replaces the
     * method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The simple class name, appended to the cache directory path in every save and restore.
     */
    private static final String cacheFileName = Cache.class.getSimpleName();
    /**
     * Starts empty, and reset sets it back to empty rather than null.
     */
    private String session = "";

    public Intent getTargetIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 638, new Class[0], Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 638, new Class[0], Intent.class);
        }
        // Never returns null: with no stored target, including after a restore where this
        // transient field is null, callers get a new empty Intent.
        return (targetIntent != null) ? targetIntent : new Intent();
    }

    public void setTargetIntent(Intent targetIntent) {
        this.targetIntent = targetIntent;
    }

    private transient Intent targetIntent;

    /**
     * Private, so instances come only from getInstance, deserialization or clone.
     */
    private Cache() {

    }

    public void setSession(String session){
        if (PatchProxy.isSupport(new Object[]{session}, this, changeQuickRedirect, false, 639, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{session}, this, changeQuickRedirect, false, 639, new Class[]{String.class}, void.class);
            return;
        }
        this.session = session;
        // Saves the whole object, so any unsaved clsCache or baiduChannelId change is written too.
        SerializeCache.saveObject(SerializeCache.getDirectoryCache()+cacheFileName, this);

    }
    public String getSession(){
        return session;
    }

	public static Cache getInstance() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 640, new Class[0], Cache.class)) {
			return (Cache) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 640, new Class[0], Cache.class);
		}
		// The file is read only while the static field is null; afterwards the in-memory object is
		// returned and the file is not reread.
		if (instance == null) {
            // This Object-typed local shadows the static field of the same name, so the static
            // field is set only by the cast below.
            Object instance = SerializeCache.restoreObject(SerializeCache.getDirectoryCache()+ cacheFileName);
            if (instance == null) {
			    instance = new Cache();
                // The fresh object is written right away so the next cold start restores it
                // instead of creating another.
                SerializeCache.saveObject(SerializeCache.getDirectoryCache()+cacheFileName,instance);
            }
            Cache.instance = (Cache)instance;
		}
		return instance;
	}

	private static Cache instance;

    public int getUserId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 641, new Class[0], int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 641, new Class[0], int.class);
        }
        // -1 means no user is stored.
        return (user == null) ? -1 : user
                .getId();
    }

    public String getUserName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 642, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 642, new Class[0], String.class);
        }
        return (user == null) ? "" : user.getName();
    }
    public String getPortraitUrl(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 643, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 643, new Class[0], String.class);
        }
        // Returns "" both when no user is stored and when the user's portrait is null or empty.
        return (user == null || TextUtils.isEmpty(user.getPortrait()))? "" : user.getPortrait();
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, 644, new Class[]{User.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, 644, new Class[]{User.class}, void.class);
            return;
        }
        this.user = user;
        // Passing null clears the user in memory and in the file alike.
        SerializeCache.saveObject(SerializeCache.getDirectoryCache()+cacheFileName, this);
    }

    private User user;
    /**
     * Serialized with the object, but its setter does not save, and reset leaves it untouched.
     */
    private Class<?> clsCache;
    public Class<?> getClsCache() {
        return clsCache;
    }
    public void setClsCache(Class<?> clsCache) {
        this.clsCache = clsCache;
    }

    /**
     * Transient, so it lives only in memory and is null after the object is restored from the
     * file.
     */
    private  transient Bundle cacheData;


    public Bundle getCacheData() {
        return cacheData;
    }

    public void setCacheData(Bundle cacheData) {
        this.cacheData = cacheData;
    }

    public String getIdCardString(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 645, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 645, new Class[0], String.class);
        }
        return (user == null) ? "" : user.getIdentity();
    }
    public boolean isUserLogin(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 646, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 646, new Class[0], boolean.class);
        }
        // Login means only that a user object is stored; the session string is not checked.
        return getUser() != null;
    }

    /**
     * Serialized with the object but, like clsCache, saved only when a persisting setter runs.
     */
    private String baiduChannelId;

    public String getBaiduChannelId() {
        return baiduChannelId;
    }

    public void setBaiduChannelId(String baiduChannelId) {
        this.baiduChannelId = baiduChannelId;
    }
    /**
     * Called by Java deserialization: it replaces the static instance with a clone of the object
     * just read and returns that clone as the result, so every deserialization of a Cache
     * overwrites the singleton.
     */
    public Object readResolve() throws ObjectStreamException,CloneNotSupportedException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 647, new Class[0], Object.class)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 647, new Class[0], Object.class);
        }
        instance=(Cache) this.clone();
        return  instance;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 649, new Class[0], Object.class)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 649, new Class[0], Object.class);
        }
        // Object.clone copies fields shallowly, so the clone shares the same User and Class
        // references.
        return super.clone();
    }

    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 650, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 650, new Class[0], void.class);
            return;
        }
        // Clears only login state; clsCache, baiduChannelId and the transient fields keep their
        // values.
        this.user= null;
        this.session= "";
        SerializeCache.saveObject(SerializeCache.getDirectoryCache()+cacheFileName, this);
    }
}
