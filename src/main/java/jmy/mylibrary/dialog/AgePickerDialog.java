package jmy.mylibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;

import com.raldator.aiche_fenxiao.R;

/**
 * Picks an age from 18 to 80; OK passes it as digits.
 */
public class AgePickerDialog extends Dialog
{
    private NumberPicker picker;
    private OnClickListener listener;

    public AgePickerDialog(Context context)
    {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.jmy_dialog_picker);
        picker = (NumberPicker) findViewById(R.id.jmy_picker);
        picker.setMinValue(18);
        picker.setMaxValue(80);
        picker.setValue(30);
        picker.setWrapSelectorWheel(false);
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
                if (listener != null)
                {
                    listener.onOkClick(String.valueOf(picker.getValue()));
                }
                dismiss();
            }
        });
    }

    public void setListener(OnClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * Ages outside the range are clamped by the picker.
     */
    public void setDefault(int age)
    {
        picker.setValue(age);
    }

    public interface OnClickListener
    {
        void onOkClick(String age);
    }
}
