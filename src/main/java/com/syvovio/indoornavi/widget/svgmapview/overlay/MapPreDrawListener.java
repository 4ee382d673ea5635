/*
 * Pre-draw callback that asks its owner to prepare whenever the owner's prepared flag is still
 * false, and always lets the draw go ahead by returning true.
 */
package com.syvovio.indoornavi.widget.svgmapview.overlay;

import android.view.ViewTreeObserver;

public final class MapPreDrawListener implements ViewTreeObserver.OnPreDrawListener{
	
    final PreDrawTarget owner;

    MapPreDrawListener(PreDrawTarget owner)
    {
      this.owner = owner;
    }

    @Override
    public final boolean onPreDraw()
    {
      if (!this.owner.prepared)
        this.owner.prepare();
      return true;
    }
  }
