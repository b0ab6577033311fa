package com.raldator.aiche_fenxiao.base;

import android.view.ViewGroup;

import com.raldator.aiche_fenxiao.R;

/**
 * A screen under the common white toolbar with dark text: its layout is put inside activity_base_black.
 */
public abstract class BaseBlackActivity extends BaseToolbarActivity {

    @Override
    protected void setLayout(int layoutId) {
        setContentView(R.layout.activity_base_black);
        getLayoutInflater().inflate(layoutId, (ViewGroup) findViewById(R.id.base_container), true);
    }
}
