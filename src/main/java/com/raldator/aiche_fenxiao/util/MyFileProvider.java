/*
 * Subclass of the support FileProvider that adds no members, so it behaves exactly like
 * FileProvider.
 */
package com.raldator.aiche_fenxiao.util;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider
{
}
