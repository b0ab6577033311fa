/*
 * Builds a dialog in the Mydialog style from the dialog_tip layout. It keeps the title and message
 * views so the setters below can fill them after construction. The 确定 button only dismisses the
 * dialog, and no result is reported back to the caller.
 */
package com.raldator.aiche_fenxiao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.raldator.aiche_fenxiao.R;

/**
 * A title, a message and a 确定 button that closes the dialog.
 */
public class TipDialog extends Dialog {
    private final TextView title;
    private final TextView content;

    public TipDialog(Context context) {
        super(context, R.style.Mydialog);
        setContentView(R.layout.dialog_tip);
        title = findViewById(R.id.tip_title);
        content = findViewById(R.id.tip_content);
        findViewById(R.id.tip_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Overloads Dialog.setTitle(CharSequence). A String argument selects this method, which writes
     * into the layout's title view rather than the window title.
     */
    public void setTitle(String title) {
        this.title.setText(title);
    }

    /** null shows no message. */
    public void setContent(String content) {
        this.content.setText(content);
    }
}
