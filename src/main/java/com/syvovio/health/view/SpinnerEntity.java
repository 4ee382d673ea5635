/*
 * Base type for items listed in spinner popups; toDescription supplies the text a row displays.
 */
package com.syvovio.health.view;

public abstract class SpinnerEntity {

    public abstract String toDescription();

}
