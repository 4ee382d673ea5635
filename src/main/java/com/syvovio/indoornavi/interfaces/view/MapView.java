/*
 * Implemented by the screen: each method is a callback with the outcome of an operation, and
 * getCurrentFloor lets the caller read the floor shown.
 */
package com.syvovio.indoornavi.interfaces.view;

/**
 * Callbacks the map presenter uses to report results to the screen.
 */
public interface MapView {
    void doDownloadMapResult(boolean isSuccess);
    void doCurrentLocationResult(boolean result);
    String getCurrentFloor();
    void doHitFloorResult(String currentHitFloor);
}
