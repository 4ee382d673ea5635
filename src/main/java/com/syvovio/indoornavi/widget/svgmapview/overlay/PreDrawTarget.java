/*
 * Base for objects that need one-time preparation before drawing; prepared starts false and is
 * package-private, so only code in this package reads or sets it.
 */
package com.syvovio.indoornavi.widget.svgmapview.overlay;

/**
 * Something that has to prepare itself once before its first frame is drawn.
 */
public abstract class PreDrawTarget
{
    boolean prepared = false;

    /** Prepares and sets prepared. */
    abstract void prepare();
}
