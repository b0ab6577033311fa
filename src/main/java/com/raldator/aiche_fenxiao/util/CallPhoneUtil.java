/*
 * Places a phone call straight away (ACTION_CALL) to the given number when CALL_PHONE is granted.
 * Otherwise it asks for that permission on API 23 and up and does nothing more, so the caller must
 * retry.
 */
package com.raldator.aiche_fenxiao.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

public class CallPhoneUtil
{
    public static void  callPhone(Context context, String tel)
    {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
            // Uses the same request code, 111, as the calendar request; context must be an
            // Activity for the cast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ((Activity)context).requestPermissions(permissions, 111);
            }

        }else {
            context.startActivity(intent);
        }
    }
}
