package jmy.mylibrary.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities (added and removed by the base activities) so they can all be finished at once.
 */
public class ActivityUtil
{
    private static List<Activity> activities = new ArrayList<Activity>();

    public static void addActivity(Activity activity)
    {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity)
    {
        activities.remove(activity);
    }

    public static void finishAll()
    {
        List<Activity> list = new ArrayList<Activity>(activities);
        activities.clear();
        for (Activity activity : list)
        {
            if (!activity.isFinishing())
            {
                activity.finish();
            }
        }
    }
}
