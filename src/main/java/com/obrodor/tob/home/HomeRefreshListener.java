/*
 * Callback through which a section of the home screen switches its host's refreshing indicator on
 * or off.
 */
package com.obrodor.tob.home;

/**
 * Lets a section of the home screen tell its host whether to show the refreshing state.
 */
public interface HomeRefreshListener {

    void setRefreshing(boolean refreshing);
}
