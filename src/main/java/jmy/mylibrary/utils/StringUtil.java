package jmy.mylibrary.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number texts use a "." decimal point and no grouping, so they parse back with toDouble().
 */
public class StringUtil
{
    /**
     * The value in units of ten thousand (万), at most 2 decimals: 123456 gives "12.35".
     */
    public static String getMillion(double value)
    {
        return format("0.##", value / 10000);
    }

    /**
     * Two decimals: 1234.5 gives "1234.50".
     */
    public static String formatDouble(double value)
    {
        return format("0.00", value);
    }

    public static boolean isNull(String str)
    {
        return str == null || str.trim().length() == 0;
    }

    private static String format(String pattern, double value)
    {
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }
}
