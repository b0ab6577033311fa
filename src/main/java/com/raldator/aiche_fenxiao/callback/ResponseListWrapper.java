package com.raldator.aiche_fenxiao.callback;

import java.util.List;

/**
 * Parsed server envelope whose result is a list.
 */
public class ResponseListWrapper<T> extends ResponseWrapper<List<T>> {
}
