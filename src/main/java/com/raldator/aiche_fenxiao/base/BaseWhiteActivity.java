package com.raldator.aiche_fenxiao.base;

/**
 * A screen whose layout carries its own toolbar (an include of toolbar_white), white on colour.
 */
public abstract class BaseWhiteActivity extends BaseToolbarActivity {
}
