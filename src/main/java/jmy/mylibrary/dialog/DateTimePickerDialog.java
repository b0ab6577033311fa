/*
 * Date and time picker dialog. The constructor switches the time picker to 24-hour mode. onOk,
 * called by PickerDialog on 确定 before the dialog closes, joins both pickers into one string for
 * the listener.
 */
package jmy.mylibrary.dialog;

import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.raldator.aiche_fenxiao.R;

import java.util.Locale;

/**
 * Picks a date and a time; OK passes them as "yyyy-MM-dd HH:mm".
 */
public class DateTimePickerDialog extends PickerDialog
{
    private DatePicker datePicker;
    private TimePicker timePicker;
    private OnDateSelectOnClickListener listener;

    public DateTimePickerDialog(Context context)
    {
        super(context, R.layout.jmy_dialog_date_time);
        datePicker = (DatePicker) findViewById(R.id.jmy_date);
        timePicker = (TimePicker) findViewById(R.id.jmy_time);
        // getCurrentHour returns 0 to 23 either way; the 24-hour view makes the picker show the
        // same hour the string will carry.
        timePicker.setIs24HourView(true);
    }

    @Override
    protected void onOk()
    {
        if (listener != null)
        {
            // The month is 0-based, hence the + 1. %02d prints 9:05 as "09:05", and Locale.US
            // keeps the digits ASCII.
            listener.onOkClick(String.format(Locale.US, "%04d-%02d-%02d %02d:%02d",
                    datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(),
                    timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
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
