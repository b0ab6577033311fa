/*
 * Keeps the login state in step across three places: stored preferences, the in-memory App data
 * flag and the API token. login writes all three, and logout clears them, deletes the user's push
 * tag and stops push.
 */
package com.raldator.aiche_fenxiao.util;

import android.content.Context;

import com.raldator.aiche_fenxiao.App;
import com.raldator.aiche_fenxiao.api.ApiConfig;
import com.raldator.aiche_fenxiao.push.PushHelper;

import jmy.mylibrary.utils.SharedPreferencUtil;

public class AccountUtil
{
    public static void login(String token)
    {
        SharedPreferencUtil.putValue("token", token);
        SharedPreferencUtil.putValue("isLogin", true);

        App.data.INSTANCE.setLogin(true);

        ApiConfig.setToken(token);
    }

    public static void logout(Context context)
    {
        PushHelper.INSTANCE.deleteUserTag();

        SharedPreferencUtil.clear();

        App.data.INSTANCE.setLogin(false);

        ApiConfig.setToken("");

        PushHelper.INSTANCE.stop(context);
    }
}
