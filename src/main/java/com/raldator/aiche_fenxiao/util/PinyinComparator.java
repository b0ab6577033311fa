/*
 * Comparator for sorting colleagues into an index list, driven only by each colleague's letter.
 */
package com.raldator.aiche_fenxiao.util;

import com.raldator.aiche_fenxiao.bean.Colleague;

import java.util.Comparator;

/**
 * Orders colleagues by their group letter, with "#" (and a missing letter) last.
 */
public class PinyinComparator implements Comparator<Colleague>
{
    @Override
    public int compare(Colleague o1, Colleague o2)
    {
        String l1 = o1.getLetter();
        String l2 = o2.getLetter();
        boolean last1 = l1 == null || l1.equals("#");
        boolean last2 = l2 == null || l2.equals("#");
        if (last1 || last2)
        {
            // Example: "#" against "A" gives 1, so "#" goes after it. Two such letters compare
            // equal.
            return last1 == last2 ? 0 : (last1 ? 1 : -1);
        }
        // String.compareTo compares UTF-16 code units, so a lowercase letter sorts after every
        // uppercase one.
        return l1.compareTo(l2);
    }
}
