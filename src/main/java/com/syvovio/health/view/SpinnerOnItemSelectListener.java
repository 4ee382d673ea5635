/*
 * Notified with the list position of the item the user picked in a spinner popup.
 */
package com.syvovio.health.view;

public interface SpinnerOnItemSelectListener {
    void onItemClick(int position);
}
