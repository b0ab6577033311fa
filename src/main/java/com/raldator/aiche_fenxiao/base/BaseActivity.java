package com.raldator.aiche_fenxiao.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

import com.raldator.aiche_fenxiao.activity.LoginActivity;
import com.raldator.aiche_fenxiao.util.AccountUtil;

import jmy.mylibrary.utils.ActivityUtil;

/**
 * Every subclass listens for FORCE_LOGOUT_ACTION from onCreate until onDestroy.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public static final String FORCE_LOGOUT_ACTION = "FORCE_LOGOUT_ACTION";
    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mBroadcastReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLocalBroadcastManager=LocalBroadcastManager.getInstance(this);
        final BaseActivity baseActivity=this;
        mBroadcastReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The login screen ignores the broadcast so it does not log out and relaunch
                // itself. The first other live activity to react closes every open screen and opens
                // the one LoginActivity; the others are finishing by then and do nothing.
                if (!(baseActivity instanceof LoginActivity) && !isFinishing()){
                    AccountUtil.logout(context);
                    ActivityUtil.finishAll();
                    startActivity(new Intent(context,LoginActivity.class));
                }
            }
        };
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver,new IntentFilter(FORCE_LOGOUT_ACTION));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate; leaving it out keeps the receiver, and
        // through it this activity, held by the manager.
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
    }
}
