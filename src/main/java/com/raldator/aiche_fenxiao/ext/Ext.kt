/*
 * Small extension helpers for a password rule, manifest meta-data lookup and dp-to-pixel
 * conversion.
 */
package com.raldator.aiche_fenxiao.ext

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log

/**
 * The lookaheads require at least one digit and one letter, and the length must be 6 to 20; with
 * matches() the whole string must fit, so "abc123" passes while "abcdef" and "abc12" fail.
 */
val REGEX_PASSWORD = Regex("((?=.*\\d)(?=.*[a-zA-Z]).{6,20})")

fun String.isValidPassword(): Boolean {
    return matches(REGEX_PASSWORD)
}

/**
 * Returns null when metaKey is null, when the key is absent, or when the package lookup throws,
 * which is only logged.
 */
fun Context.getMetaValue(metaKey: String?): String? {
    return metaKey?.let {
        val TAG = "ext"
        var value: String? = null
        try {
            packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)?.metaData?.let {
                value = it.getString(metaKey)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e(TAG, "error ${e.message}")
        }
        value
    }
}

fun Context.dp2px(dp: Float): Float {
    // Divides densityDpi by the 160 baseline, so at 480 dpi the ratio is 3 and 10dp becomes 30px.
    var ratio = resources.displayMetrics.densityDpi/160f
    return ratio * dp
}
