/*
 * Static holder for one parameterless void method whose body is empty.
 */
package com.raldator.aiche_fenxiao.util;

public class ChartUtil
{
    public static void getString()
    {
    }
}
