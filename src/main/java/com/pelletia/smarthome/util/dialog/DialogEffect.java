package com.pelletia.smarthome.util.dialog;

/**
 * How NiftyDialogBuilder brings its panel in when shown.
 */
public enum DialogEffect {
	/** Flips the panel in around its horizontal axis. */
	Flipv
}
