/*
 * Supplies SDK settings from AppHelper preferences and from the disabled group and id lists that
 * UserDao provides. The tone, vibrate and disabled-list values are memoized in a per-instance map
 * keyed by SettingKey, so only the first call does the lookup. The constructor has to run before
 * anything else because it initializes AppHelper with the context. Roster support is reported off
 * and the process name as null. Speaker, roaming, notify and auto-accept go straight to AppHelper
 * on every call, without caching.
 */
package com.pelletia.smarthome.applib.model;

import android.content.Context;
import android.preference.PreferenceManager;

import com.pelletia.smarthome.applib.db.UserDao;
import com.pelletia.smarthome.applib.helper.AppHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置默认属性
 *
 */
public class DefaultHXSDKModel extends BaseHXSDKModel {
    /**
     * Created lazily by whichever disabled-list getter runs first; creating it also initializes
     * the BloodPressureRecord singleton.
     */
    UserDao userDao = null;
    protected Context context = null;
    /**
     * This class never removes entries, so a setting changed elsewhere after its first read here
     * keeps its old cached value for the life of this instance.
     */
    protected Map<SettingKey,Object> cache = new HashMap<SettingKey,Object>();
    public DefaultHXSDKModel(Context ctx){
        context = ctx;
        AppHelper.init(context);
    }

    @Override
    public boolean isRosterEnabled() {
        return false;
    }

    @Override
    public String getAppProcessName(){
        return null;
    }

    @Override
    public boolean isVibrateAndPlayToneOn() {
        Object val = cache.get(SettingKey.VibrateAndPlayToneOn);
        if(val == null){
            val = AppHelper.getInstance().isVibrateAndPlayToneOn();
            cache.put(SettingKey.VibrateAndPlayToneOn, val);

        }
        // If no value could be cached, the setting defaults to true; the two methods below follow
        // the same rule.
        return val == null ? true : (Boolean)val;
    }

    @Override
    public boolean isPlayToneOn() {
        Object val = cache.get(SettingKey.PlayToneOn);
        if(val == null){
            val = AppHelper.getInstance().isPlayToneOn();
            cache.put(SettingKey.PlayToneOn, val);
        }
        return val == null ? true : (Boolean)val;
    }

    @Override
    public boolean isVibrateOn() {
        Object val = cache.get(SettingKey.VibrateOn);
        if(val == null){
            val = AppHelper.getInstance().isVibrateOn();
            cache.put(SettingKey.VibrateOn, val);
        }
        return val == null ? true : (Boolean)val;
    }

    @Override
    public String getCurrentUsername() {
        // Read from the default shared preferences on every call; returns null when no "username"
        // key has been stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("username", null);
    }

    public List<String> getDisabledGroups() {
        Object val = cache.get(SettingKey.DisabledGroups);
        if(userDao == null){
            userDao = new UserDao(context);
        }
        // A cached list is returned as is. A null result from UserDao is stored as null, so the
        // lookup repeats on the next call.
        if(val == null){
            val = userDao.getDisabledGroups();
            cache.put(SettingKey.DisabledGroups, val);
        }
        // Unchecked cast of the cached entry; repeated calls hand back the same list object, so
        // changes a caller makes to it show up in later calls.
        return (List<String>) val;
    }

    public List<String> getDisabledIds() {
        Object val = cache.get(SettingKey.DisabledIds);
        if(userDao == null){
            userDao = new UserDao(context);
        }
        if(val == null){
            val = userDao.getDisabledIds();
            cache.put(SettingKey.DisabledIds, val);
        }
        return (List<String>) val;
    }

    public boolean isSettingMsgNotify() {
        return AppHelper.getInstance().isSettingMsgNotify();
    }
    @Override
    public boolean isSpeakerOn() {
        return AppHelper.getInstance().isSpeakerOn();
    }
    @Override
    public boolean isRoamEnabled() {
        return AppHelper.getInstance().isRoamEnabled();
    }

    @Override
    public boolean isAutoAcceptInvitation() {
        return AppHelper.getInstance().isAutoAcceptInvitation();
    }
    
}
