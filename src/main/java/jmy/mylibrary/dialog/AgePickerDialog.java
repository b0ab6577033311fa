/*
 * Number picker dialog that relies on PickerDialog for its layout and buttons. The picker starts
 * at 30 within an 18 to 80 range. onOk, run by the base class when 确定 is tapped, hands the value
 * to the listener as text such as "30".
 */
package jmy.mylibrary.dialog;

import android.content.Context;
import android.widget.NumberPicker;

import com.raldator.aiche_fenxiao.R;

/**
 * Picks an age from 18 to 80; OK passes it as digits.
 */
public class AgePickerDialog extends PickerDialog
{
    private NumberPicker picker;
    private OnClickListener listener;

    public AgePickerDialog(Context context)
    {
        super(context, R.layout.jmy_dialog_picker);
        picker = (NumberPicker) findViewById(R.id.jmy_picker);
        picker.setMinValue(18);
        picker.setMaxValue(80);
        picker.setValue(30);
        // Without wrapping, scrolling past 80 stops there instead of jumping back to 18.
        picker.setWrapSelectorWheel(false);
    }

    @Override
    protected void onOk()
    {
        if (listener != null)
        {
            listener.onOkClick(String.valueOf(picker.getValue()));
        }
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
