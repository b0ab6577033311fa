/*
 * Untitled waiting dialog configured entirely in its constructor; the caller only shows and
 * dismisses it.
 */
package jmy.mylibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.raldator.aiche_fenxiao.R;

/**
 * Small waiting dialog: a spinner and an optional message (hidden when empty).
 */
public class LoadDialog extends Dialog
{
    public LoadDialog(Context context, boolean cancelable, String msg)
    {
        super(context);
        // Has to come before setContentView, which fixes the window's features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.jmy_dialog_load);
        // cancelable decides whether the back key closes the dialog; a touch outside never does.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
        TextView tvMsg = (TextView) findViewById(R.id.jmy_load_msg);
        tvMsg.setText(msg);
        tvMsg.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
    }
}
