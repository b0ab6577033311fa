/*
 * Adds a loading dialog to APIResponseCallback. The dialog is built once from the Context in the
 * constructor, shown in onBefore and dismissed in onAfter, while parsing is inherited unchanged.
 */
package com.raldator.aiche_fenxiao.callback;

import android.content.Context;

import jmy.mylibrary.dialog.LoadDialog;

import okhttp3.Request;

/***************************************
 功能描述：请求时带上等待动画的
 ****************************************/

public abstract class APIResponseProgressCallback<T> extends APIResponseCallback<T> {

    private LoadDialog dialog;

    public APIResponseProgressCallback(Context context, Class<T> clazz) {
        super(clazz);
        dialog = new LoadDialog(context, false, "");
    }

    @Override
    public void onBefore(Request request, int id) {
        dialog.show();
    }

    @Override
    public void onAfter(int id) {
        dialog.dismiss();
    }

}
