/*
 * Formats amounts for display: one overload strips currency marks from text, another prints a
 * double with two decimals, and digitUppercase writes an amount in Chinese capital numerals.
 * digitUppercase splits the rounded fen into yuan, jiao and fen. integerUppercase cuts the yuan
 * into four-digit groups, and groupUppercase spells each group. Both insert a single 零 for a run
 * of skipped zeros.
 */
package com.raldator.aiche_fenxiao.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MoneyUtil
{
    private static final String[] DIGITS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    private static final String[] UNITS = {"", "拾", "佰", "仟"};
    private static final int[] POWERS = {1, 10, 100, 1000};
    private static final String[] GROUP_UNITS = {"", "万", "亿", "万亿", "亿亿"};

    /**
     * Strips "¥", "," and whitespace, so "¥1,000.00" gives "1000.00". Any other text is returned as it is
     * (null gives "").
     */
    public static String formatPrice(String price)
    {
        if (price == null)
        {
            return "";
        }
        // Also removes the full-width ￥. A null input is handled above and never reaches the
        // regex.
        return price.replaceAll("[¥￥,\\s]", "");
    }

    /**
     * Two decimals, no grouping: 103000 gives "103000.00".
     */
    public static String formatPrice(double price)
    {
        // Locale.US fixes '.' as the decimal separator whatever the device locale.
        DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(price);
    }

    /**
     * Chinese uppercase amount, rounded to the fen: 12345.67 gives "壹万贰仟叁佰肆拾伍元陆角柒分", 100 gives "壹佰元整".
     */
    public static String digitUppercase(double money)
    {
        // Works on the absolute value and puts the sign back below. 负 is added only when something
        // nonzero remains after rounding, so -0.001 gives "零元整".
        long cents = Math.round(Math.abs(money) * 100);
        long yuan = cents / 100;
        int jiao = (int) (cents / 10 % 10);
        int fen = (int) (cents % 10);

        StringBuilder sb = new StringBuilder();
        if (money < 0 && cents > 0)
        {
            sb.append("负");
        }
        if (yuan > 0)
        {
            sb.append(integerUppercase(yuan)).append("元");
        }
        if (jiao == 0 && fen == 0)
        {
            if (yuan == 0)
            {
                sb.append("零元");
            }
            sb.append("整");
            return sb.toString();
        }
        if (jiao > 0)
        {
            sb.append(DIGITS[jiao]).append("角");
        }
        else if (yuan > 0)
        {
            // A zero jiao between yuan and fen is spoken as 零, so 1.05 gives "壹元零伍分". With no
            // yuan, 0.05 gives just "伍分".
            sb.append("零");
        }
        if (fen > 0)
        {
            sb.append(DIGITS[fen]).append("分");
        }
        return sb.toString();
    }

    private static String integerUppercase(long number)
    {
        // Groups are stored lowest first. A long has at most 19 digits, so there are at most 5
        // groups, one for each GROUP_UNITS entry.
        List<Integer> groups = new ArrayList<Integer>();
        while (number > 0)
        {
            groups.add((int) (number % 10000));
            number /= 10000;
        }
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        for (int i = groups.size() - 1; i >= 0; i--)
        {
            int group = groups.get(i);
            if (group == 0)
            {
                // An all-zero group flags a 零 only when a higher group has already been written,
                // so zeros at the top never print.
                zero = sb.length() > 0;
                continue;
            }
            // A group below 1000 has a leading zero inside it, so 10005 gives "壹万" then "零伍". An
            // empty group in between also triggers the 零, so 100000005 gives "壹亿零伍".
            if (sb.length() > 0 && (zero || group < 1000))
            {
                sb.append("零");
            }
            sb.append(groupUppercase(group)).append(GROUP_UNITS[i]);
            zero = false;
        }
        return sb.toString();
    }

    private static String groupUppercase(int group)
    {
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        for (int k = 3; k >= 0; k--)
        {
            int digit = group / POWERS[k] % 10;
            if (digit == 0)
            {
                // The same rule applies inside a group: 1010 gives "壹仟零壹拾". The trailing zero is
                // dropped because nothing follows it.
                zero = sb.length() > 0;
            }
            else
            {
                if (zero)
                {
                    sb.append("零");
                }
                sb.append(DIGITS[digit]).append(UNITS[k]);
                zero = false;
            }
        }
        return sb.toString();
    }
}
