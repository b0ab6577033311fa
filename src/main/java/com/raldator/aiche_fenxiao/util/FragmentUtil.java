/*
 * Shows a fragment in an activity's container by replacing whatever occupies contentId, without
 * adding the change to the back stack.
 */
package com.raldator.aiche_fenxiao.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtil
{
    public static void showFragment(FragmentActivity activity, int contentId, Fragment fragment)
    {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        transaction.replace(contentId, fragment);
        // The commit runs asynchronously and throws IllegalStateException once the activity has
        // saved its state.
        transaction.commit();
    }
}
