/*
 * Attaches a watcher to a price field that trims the fraction after every edit. Only the first '.'
 * counts, and the digits before it are never limited.
 */
package com.raldator.aiche_fenxiao.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class EditTextUtil
{
    /**
     * Cuts anything typed beyond 2 digits after the decimal point.
     */
    public static void setPricePoint(EditText editText)
    {
        editText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                int dot = s.toString().indexOf('.');
                // Example "12.345": dot is 2 and length is 6, so 6 - 2 - 1 = 3 decimals, and
                // deleting from index 5 leaves "12.34". The deletion fires this callback again,
                // which then finds 2 decimals and stops.
                if (dot >= 0 && s.length() - dot - 1 > 2)
                {
                    s.delete(dot + 3, s.length());
                }
            }
        });
    }
}
