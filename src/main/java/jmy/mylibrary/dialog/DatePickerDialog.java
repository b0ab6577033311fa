package jmy.mylibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;

import com.raldator.aiche_fenxiao.R;

import java.util.Locale;

/**
 * Picks a date; OK passes it as "yyyy-MM-dd".
 */
public class DatePickerDialog extends Dialog
{
    private DatePicker datePicker;
    private OnDateSelectOnClickListener listener;

    public DatePickerDialog(Context context)
    {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.jmy_dialog_date);
        datePicker = (DatePicker) findViewById(R.id.jmy_date);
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
                    listener.onOkClick(String.format(Locale.US, "%04d-%02d-%02d",
                            datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
                }
                dismiss();
            }
        });
    }

    /**
     * True limits the choice to today and earlier.
     */
    public void setBirthDay(boolean birthDay)
    {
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
