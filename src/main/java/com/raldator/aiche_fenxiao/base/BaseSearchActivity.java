package com.raldator.aiche_fenxiao.base;

/**
 * A search screen: its layout declares its own bar with back, the et_search field and the right text.
 */
public abstract class BaseSearchActivity extends BaseToolbarActivity {
}
