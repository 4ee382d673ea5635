/*
 * Static wrapper over one private SharedPreferences file holding strings, ints and booleans. init
 * must run first to open the file. Until then putInt ignores writes and getInt returns its
 * default, while every other accessor dereferences the null field and throws NullPointerException.
 * String writes, boolean writes and removals use commit, which writes to disk before returning;
 * putInt uses apply, which updates memory at once and writes later.
 */
package com.syvovio.health.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PreferenceHelper {

    // Set by the Robust hot-fix runtime when a patch replaces methods of this class.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by init; every accessor reads this one instance.
     */
    private static SharedPreferences preferences;

    public static void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 4841, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 4841, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file; calling init again
        // reopens the same named file.
        preferences = context.getSharedPreferences("TTY_PREF_NAME", 0);
    }

    public static void putString(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, null, changeQuickRedirect, true, 4842, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, null, changeQuickRedirect, true, 4842, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit blocks until the write reaches disk, so a call on the main thread waits for that
        // I/O.
        editor.commit();
    }

    public static String getString(String key, String defValue) {
        if (PatchProxy.isSupport(new Object[]{key, defValue}, null, changeQuickRedirect, true, 4843, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, defValue}, null, changeQuickRedirect, true, 4843, new Class[]{String.class, String.class}, String.class);
        }
        return preferences.getString(key, defValue);
    }

    public static String getString(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, 4844, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, 4844, new Class[]{String.class}, String.class);
        }
        // Missing keys read as the empty string, so a stored empty value and an absent key look
        // the same.
        return preferences.getString(key, "");
    }

    /**
     * Does the same as remove: deletes only the given key, not the whole file.
     */
    public static void clear(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, 4845, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, 4845, new Class[]{String.class}, Void.TYPE);
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.commit();
    }

    public static void putInt(String key, int value) {
        if (PatchProxy.isSupport(new Object[]{key, Integer.valueOf(value)}, null, changeQuickRedirect, true, 4846, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, Integer.valueOf(value)}, null, changeQuickRedirect, true, 4846, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
        } else if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(key, value);
            // apply returns at once; a getInt right after still sees the new value because the
            // in-memory map is updated first.
            editor.apply();
        }
    }

    public static int getInt(String key, int defValue) {
        if (PatchProxy.isSupport(new Object[]{key, Integer.valueOf(defValue)}, null, changeQuickRedirect, true, 4847, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{key, Integer.valueOf(defValue)}, null, changeQuickRedirect, true, 4847, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)).intValue();
        } else if (preferences == null) {
            return defValue;
        } else {
            return preferences.getInt(key, defValue);
        }
    }

    public static void putBoolean(String key, boolean value) {
        // The boolean is boxed as a Byte (1 or 0) in the patch dispatch arguments, while the
        // declared parameter type stays boolean.
        if (PatchProxy.isSupport(new Object[]{key, Byte.valueOf((byte) (value ? 1 : 0))}, null, changeQuickRedirect, true, 4848, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, Byte.valueOf((byte) (value ? 1 : 0))}, null, changeQuickRedirect, true, 4848, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        if (PatchProxy.isSupport(new Object[]{key, Byte.valueOf((byte) (defValue ? 1 : 0))}, null, changeQuickRedirect, true, 4849, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key, Byte.valueOf((byte) (defValue ? 1 : 0))}, null, changeQuickRedirect, true, 4849, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Throws ClassCastException if the key holds a value that is not a boolean.
        return preferences.getBoolean(key, defValue);
    }

    public static void remove(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, 4850, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, 4850, new Class[]{String.class}, Void.TYPE);
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.commit();
    }
}
