/*
 * Two plain values naming which kind of list load is under way.
 */
package com.raldator.aiche_fenxiao.bean

enum class LoadingState {
    LOADING_MORE,
    REFRESHING
}
