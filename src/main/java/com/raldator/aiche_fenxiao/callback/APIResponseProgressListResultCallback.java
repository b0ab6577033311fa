/*
 * Adds a loading dialog to APIResponseListResultCallback. The dialog is built once from the
 * Context, shown in onBefore and dismissed in onAfter, while paged parsing is inherited unchanged.
 */
package com.raldator.aiche_fenxiao.callback;

import android.content.Context;

import jmy.mylibrary.dialog.LoadDialog;

import okhttp3.Request;

public abstract class APIResponseProgressListResultCallback<T> extends APIResponseListResultCallback<T> {

    private LoadDialog dialog;

    public APIResponseProgressListResultCallback(Context context, Class<T> clazz) {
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
