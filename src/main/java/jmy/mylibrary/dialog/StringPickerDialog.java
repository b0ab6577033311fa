package jmy.mylibrary.dialog;

import android.content.Context;
import android.widget.NumberPicker;

import com.raldator.aiche_fenxiao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one string of a list; OK passes the string and its position (nothing when the list is empty).
 * Data and default may be set before or after show().
 */
public class StringPickerDialog extends PickerDialog
{
    private NumberPicker picker;
    private List<String> data = new ArrayList<String>();
    private OnClickListener listener;

    public StringPickerDialog(Context context)
    {
        super(context, R.layout.jmy_dialog_picker);
        picker = (NumberPicker) findViewById(R.id.jmy_picker);
        picker.setWrapSelectorWheel(false);
    }

    @Override
    protected void onOk()
    {
        int position = picker.getValue();
        if (listener != null && position < data.size())
        {
            listener.onOkClick(data.get(position), position);
        }
    }

    public void setData(List<String> data)
    {
        this.data = data == null ? new ArrayList<String>() : data;
        // Displayed values must be cleared before the range shrinks.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(this.data.size() - 1, 0));
        if (!this.data.isEmpty())
        {
            picker.setDisplayedValues(this.data.toArray(new String[0]));
        }
        picker.setValue(0);
    }

    public void setDefault(int position)
    {
        picker.setValue(position);
    }

    public void setListener(OnClickListener listener)
    {
        this.listener = listener;
    }

    public interface OnClickListener
    {
        void onOkClick(String str, int position);
    }
}
