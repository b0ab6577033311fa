/*
 * Confirmation dialog showing a text with two buttons. Each button calls its listener method when
 * a listener is set and then dismisses, so the dialog closes even with no listener. setContent
 * pushes text and colour straight to the TextView.
 */
package com.raldator.aiche_fenxiao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.raldator.aiche_fenxiao.R;

/**
 * A message with 取消 and 确定. Either button calls the listener, then closes the dialog.
 */
public class SelectDialog extends Dialog {
    private final TextView contentView;
    /**
     * Mirrors the last text passed to setContent; getContent returns this, not whatever the
     * TextView shows if it was changed elsewhere.
     */
    private String content;
    private OnMenuItemClickListener listener;

    public interface OnMenuItemClickListener {
        void onOkClick();

        void onCancelClick();
    }

    public SelectDialog(Context context) {
        super(context, R.style.Mydialog);
        setContentView(R.layout.dialog_select);
        contentView = findViewById(R.id.select_content);
        findViewById(R.id.select_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOkClick();
                }
                dismiss();
            }
        });
        findViewById(R.id.select_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClick();
                }
                dismiss();
            }
        });
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
        contentView.setText(content);
    }

    /** The message in the colour resource colorRes. */
    public void setContent(String content, int colorRes) {
        // Sets the text first, then the colour, resolved from the resource id against the dialog's
        // context; a colour id that doesn't exist throws Resources.NotFoundException.
        setContent(content);
        contentView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public OnMenuItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }
}
