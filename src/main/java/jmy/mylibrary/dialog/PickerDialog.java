/*
 * Base of the picker dialogs in this package. The constructor inflates the subclass's layout and
 * wires its 取消 and 确定 buttons. Subclasses only supply onOk, which reads their picker and calls
 * their listener.
 */
package jmy.mylibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.raldator.aiche_fenxiao.R;

/**
 * A picker dialog with 取消 and 确定: 确定 hands the choice on through onOk, then both close it.
 */
abstract class PickerDialog extends Dialog
{
    PickerDialog(Context context, int layoutId)
    {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        findViewById(R.id.jmy_cancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        findViewById(R.id.jmy_ok).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // onOk runs before dismiss, so the subclass reads its picker while the dialog is
                // still showing.
                onOk();
                dismiss();
            }
        });
    }

    protected abstract void onOk();
}
