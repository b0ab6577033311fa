/*
 * Date picker dialog whose onOk, called by PickerDialog on 确定 before the dialog closes, formats
 * the picker's date for the listener. setBirthDay can cap the range at the current time.
 */
package jmy.mylibrary.dialog;

import android.content.Context;
import android.widget.DatePicker;

import com.raldator.aiche_fenxiao.R;

import java.util.Locale;

/**
 * Picks a date; OK passes it as "yyyy-MM-dd".
 */
public class DatePickerDialog extends PickerDialog
{
    private DatePicker datePicker;
    private OnDateSelectOnClickListener listener;

    public DatePickerDialog(Context context)
    {
        super(context, R.layout.jmy_dialog_date);
        datePicker = (DatePicker) findViewById(R.id.jmy_date);
    }

    @Override
    protected void onOk()
    {
        if (listener != null)
        {
            // DatePicker months count from 0, hence the + 1, so %02d turns month index 0 into
            // "01". Locale.US keeps the digits ASCII.
            listener.onOkClick(String.format(Locale.US, "%04d-%02d-%02d",
                    datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
        }
    }

    /**
     * True limits the choice to today and earlier.
     */
    public void setBirthDay(boolean birthDay)
    {
        // Passing false leaves any earlier limit in place rather than lifting it.
        if (birthDay)
        {
            datePicker.setMaxDate(System.currentTimeMillis());
        }
    }

    public void setOnDateSelectOnClickListener(OnDateSelectOnClickListener listener)
    {
        this.listener = listener;
    }

    public interface OnDateSelectOnClickListener
    {
        void onOkClick(String date);
    }
}
