/*
 * Fills avatar image views and nickname text views from the single user held in Cache. Image
 * loading is handed to ImageLoaderUtils with a default avatar drawable.
 */
package com.syvovio.health.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.User;

/**
 * 显示用户头像、昵称工具类
 *
 */
public final class UserDisplayUtils {

    /**
     * Returns the one cached user whatever name is passed, or null when none is cached.
     */
    public static User getUserInfo(String username) {
        return Cache.getInstance().getUser();
    }

    public static void setDoctorAvatar(Context context, String avatar, ImageView imageView) {
        ImageLoaderUtils.displayImage(imageView, avatar, R.drawable.default_avatar);
        return;
    }

    public static void setCurrentUserAvatar(Context context, ImageView imageView) {
        // Stays empty when no user is cached, so the default avatar is shown through the
        // empty-link placeholder.
        String avatar = "";
        if (Cache.getInstance().getUser() != null) {
            avatar = Cache.getInstance().getUser().getPortrait();
        }
        setDoctorAvatar(context, avatar, imageView);
    }

    public static void setUserNick(String username, TextView textView) {
        User user = getUserInfo(username);
        // Both branches end up showing a string equal to username. The cached login is used only
        // when it matches the passed name.
        if (user != null && username != null && username.equals(user.getLogin())) {
            textView.setText(user.getLogin());
    } else {
            textView.setText(username);
        }
    }

    public static void setCurrentUserNick(TextView textView) {
        // Requires a cached user; if getUser() returns null, this line throws a
        // NullPointerException.
        String username = Cache.getInstance().getUser().getLogin();
        textView.setText(username);
    }

    public static void saveUserInfo(final User user) {

    }
}
