/*
 * Base class for a group of Baidu map overlays that are drawn and removed together. A subclass
 * supplies OverlayOptions through getOverlayOptions. addToMap clears whatever this layer drew
 * before, copies the options, adds each one to the BaiduMap and keeps the returned Overlay
 * objects, while removeFromMap takes them all off again. zoomToSpan then fits the camera around
 * the positions of the drawn markers. Subclasses must also implement the marker and polyline click
 * callbacks declared by the two interfaces.
 */
package com.syvovio.health.util;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayLayer implements BaiduMap.OnMarkerClickListener,
		BaiduMap.OnPolylineClickListener {

	public static ChangeQuickRedirect changeQuickRedirect;
	BaiduMap map = null;
	/**
	 * Holds the options last drawn, in the same order as the overlays list.
	 */
	private List<OverlayOptions> overlayOptions = null;
	List<Overlay> overlays = null;

	public OverlayLayer(BaiduMap baiduMap) {
		this.map = baiduMap;
		this.overlayOptions = new ArrayList<OverlayOptions>();
		this.overlays = new ArrayList<Overlay>();
	}

	public final void addToMap() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
				4838, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
					false, 4838, new Class[0], Void.TYPE);
		} else {
			if (this.map != null) {
				// Removing first stops repeated calls from stacking duplicate overlays on the map.
				removeFromMap();
				// getOverlayOptions is called once for this null check and again for the copy. A
				// null result adds nothing, leaving the layer empty.
				if (getOverlayOptions() != null) {
					this.overlayOptions.addAll(getOverlayOptions());
				}
				for (OverlayOptions option : this.overlayOptions) {
					Overlay overlay = this.map.addOverlay(option);
					this.overlays.add(overlay);
				}
			}
		}
	}

	public final void removeFromMap() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
				4839, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
					false, 4839, new Class[0], Void.TYPE);
		} else {
			if (this.map != null) {
				// When map is null nothing is removed, and both lists keep their contents.
				for (Overlay ol : this.overlays) {
					ol.remove();
				}
				this.overlayOptions.clear();
				this.overlays.clear();
			}
		}
	}

	public void zoomToSpan() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
				4840, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
					false, 4840, new Class[0], Void.TYPE);
		} else if (this.map != null && this.overlays.size() > 0) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for (Overlay ol : this.overlays) {
				// Only Marker positions go into the bounds, so polylines and other overlays do not
				// widen the view.
				if (ol instanceof Marker) {
					builder.include(((Marker) ol).getPosition());
				}
			}
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(builder
					.build());
			this.map.setMapStatus(u);
		}
	}

	public abstract List<OverlayOptions> getOverlayOptions();
}
