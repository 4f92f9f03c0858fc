/*
 * Reads, writes and clears login data kept in Android shared preferences. parseAccount and
 * deleteAccount open the private CONFIG file and use its "account" entry, which holds an
 * AccountInfo as JSON. storeAccount writes only the token key, through SharedPreferencesUtil.
 */
package com.evdafen.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evdafen.app.bean.AccountInfo;
import com.evdafen.app.util.SharedPreferencesUtil;

/**
 * 
 * 用于存储或操作登录信息
 *
 */
public class LoginStoreHelper {

    public static void storeAccount(Context context, String token) {
        SharedPreferencesUtil.put(context, Contants.ShareSettings.KEY_APP_TOKEN, token);
    }

    /**
     * 读取本地保存的账号信息
     */
    public static AccountInfo parseAccount(Context context) {
        SharedPreferences spf = context.getSharedPreferences(Contants.ShareSettings.CONFIG, Context.MODE_PRIVATE);
        String accountJson = spf.getString("account", null);
        // A missing or empty entry returns null, which MyApplication treats as logged out.
        // Malformed JSON is not caught here, so Gson's exception reaches the caller.
        if (!TextUtils.isEmpty(accountJson)) {
            Gson gson = new Gson();
            return gson.fromJson(accountJson, AccountInfo.class);
        }
        return null;
    }

    /**
     * 清除登录信息
     * @param context
     */
    public static void deleteAccount(Context context) {
        SharedPreferences spf = context.getSharedPreferences(Contants.ShareSettings.CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.remove("account");
        editor.commit();
    }
}
