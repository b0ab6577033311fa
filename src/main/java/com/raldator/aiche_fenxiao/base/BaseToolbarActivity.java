package com.raldator.aiche_fenxiao.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldator.aiche_fenxiao.R;

import jmy.mylibrary.utils.ActivityUtil;

/**
 * Shared part of the white, black and search screens: the layout from getContentView, the
 * "bundle" extra, the toolbar (back, title, right text or image) and the start helpers.
 */
public abstract class BaseToolbarActivity extends BaseActivity {
    protected final int REFRESH = 0;//刷新
    protected final int LOADMORE = 1;//加载更多
    protected int page = 0;
    protected int size = 10;
    protected boolean hasMoreData = true;
    protected Bundle bundle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(getContentView());
        bundle = getIntent().getBundleExtra("bundle");
        if (bundle == null) {
            bundle = new Bundle();
        }
        ActivityUtil.addActivity(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtil.removeActivity(this);
    }

    /**
     * Puts the screen's layout on the window.
     */
    protected void setLayout(int layoutId) {
        setContentView(layoutId);
    }

    protected abstract int getContentView();

    protected abstract void initView();

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        TextView titleView = findViewById(R.id.toolbar_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    protected void setBack() {
        View back = findViewById(R.id.toolbar_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void setRightTxt(String text, View.OnClickListener listener) {
        TextView right = findViewById(R.id.toolbar_right_txt);
        right.setText(text);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(listener);
    }

    protected void setRightImg(int drawableRes, View.OnClickListener listener) {
        ImageView right = findViewById(R.id.toolbar_right_img);
        right.setImageResource(drawableRes);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(listener);
    }

    protected void setRightColor(int colorRes) {
        ((TextView) findViewById(R.id.toolbar_right_txt)).setTextColor(ContextCompat.getColor(this, colorRes));
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showLog(String msg) {
        Log.e("test", String.valueOf(msg));
    }

    protected void startActivity(Class<?> tClass) {
        startActivity(new Intent(this, tClass));
    }

    protected void startActivity(Class<?> tClass, Bundle bundle) {
        startActivity(new Intent(this, tClass).putExtra("bundle", bundle));
    }

    protected void startActivityForResult(Class<?> tClass, int requestCode) {
        startActivityForResult(new Intent(this, tClass), requestCode);
    }

    protected void startActivityForResult(Class<?> tClass, int requestCode, Bundle bundle) {
        startActivityForResult(new Intent(this, tClass).putExtra("bundle", bundle), requestCode);
    }
}
