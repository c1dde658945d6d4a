package com.norvidor.yxx.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.norvidor.yxx.application.MyApplication;
import com.norvidor.yxx.entity.UserInfo;

/**
 * The app's SharedPreferences; holds the user that login stored, as JSON.
 */
public class PreferenceUtils {

    /**
     * Built when the class loads. The preferences are looked up on each call through
     * MyApplication, so the application must exist before the first read or write.
     */
    private static PreferenceUtils instance = new PreferenceUtils();

    public static PreferenceUtils getInstance() {
        return instance;
    }

    private SharedPreferences getPreferences() {
        return MyApplication.getInstance().getSharedPreferences("yxx", Context.MODE_PRIVATE);
    }

    /**
     * The stored user, or null before the first login.
     */
    public UserInfo getUserInfo() {
        return JSON.parseObject(getPreferences().getString("userInfo", null), UserInfo.class);
    }

    public void setUserInfo(String userInfo) {
        // commit writes before it returns, so a read straight after sees the new user; the tests'
        // login wait relies on this.
        getPreferences().edit().putString("userInfo", userInfo).commit();
    }
}
