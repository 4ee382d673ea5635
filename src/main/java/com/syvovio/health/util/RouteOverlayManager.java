/*
 * Turns one walking route into map overlay options: an entrance marker per step that carries the
 * step index, an exit marker after the last step, start and terminal markers, and one polyline per
 * step joined end to end. Subclasses can swap the start and terminal icons, the line color and the
 * node-click handling by overriding the hook methods. setData supplies the route that
 * getOverlayOptions reads, and onMarkerClick maps a clicked marker back to its step index through
 * the inherited overlays list.
 */
package com.syvovio.health.util;

import android.graphics.Color;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示一条步行线路的overlay
 */
public class RouteOverlayManager extends OverlayLayer {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    public RouteOverlayManager(BaiduMap baiduMap) {
        super(baiduMap);
    }

    /**
     * Stays null until setData is called, and getOverlayOptions returns null while it is null.
     */
    private WalkingRouteLine routeLine = null;
    public void setData(WalkingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    @Override
    public final List<OverlayOptions> getOverlayOptions() {
    	if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4884, new Class[0], List.class)) {
    		return (List<OverlayOptions>)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4884, new Class[0], List.class);
    	}
        if (routeLine == null) {
            return null;
        }
        List<OverlayOptions> overlayOptList = new ArrayList<OverlayOptions>();

        // 步行节点
        if (routeLine.getAllStep() != null && routeLine.getAllStep().size() > 0) {
            
            for (WalkingRouteLine.WalkingStep step : routeLine.getAllStep()) {
                Bundle b = new Bundle();
                // The bundle travels with the marker so onMarkerClick can recover its step.
                // Entrance markers also get rotation 360 minus the step direction, so direction 90
                // gives 270, and zIndex 10 to sit above the zIndex 0 lines. indexOf scans the list
                // for every step, so this loop costs time quadratic in the step count.
                b.putInt("index", routeLine.getAllStep().indexOf(step));
                
                // 对于每个step，绘制带方向的入口节点
                if (step.getEntrance() != null){
                	// 绘制线路节点
                    overlayOptList.add(new MarkerOptions()
                                    .position(step.getEntrance().getLocation())
                                    // 指示物方向的角度值
                                    .rotate((360 - step.getDirection()))
                                    .zIndex(10)
                                    .anchor(0.5f, 0.5f)
                                    .extraInfo(b)
                                    .icon(BitmapDescriptorFactory
                                        		// 绘制线路节点
                                    			.fromAssetWithDpi("Icon_line_node.png"))
                                    );
                }
                // 最后一个step绘制出口节点
                if (routeLine.getAllStep().indexOf(step) == routeLine.getAllStep().size() - 1){
                    // Only the final step gets an exit marker, and it has no extraInfo, so clicks
                    // on it never reach onRouteNodeClick; the same holds for the start and
                    // terminal markers below.
                    if (step.getExit() != null){
                        overlayOptList.add(new MarkerOptions()
                             .position(step.getExit().getLocation())
                             .anchor(0.5f, 0.5f)
                             .zIndex(10)
                        .icon(BitmapDescriptorFactory
                				// 绘制线路节点
                                .fromAssetWithDpi("Icon_line_node.png")));
                    }
                }
            }
        }

        // 起终点
        if (routeLine.getStarting() != null) {
            // A subclass override of getStartMarker that returns a non-null icon replaces the
            // default asset; the hook is called twice here.
            overlayOptList.add(new MarkerOptions()
               		 .position(routeLine.getStarting().getLocation())
               		 .icon(getStartMarker() != null ? getStartMarker() :
                     BitmapDescriptorFactory.fromAssetWithDpi("Icon_start.png"))
                     .zIndex(10));
        }
        if (routeLine.getTerminal() != null) {
            overlayOptList.add(new MarkerOptions()
                    .position(routeLine.getTerminal().getLocation())
                    .icon(getTerminalMarker() != null ? getTerminalMarker() :
                        BitmapDescriptorFactory.fromAssetWithDpi("Icon_end.png"))
                    .zIndex(10));
        }
        
        if (routeLine.getAllStep() != null && routeLine.getAllStep().size() > 0) {
        	LatLng latLng = null;
			for (WalkingRouteLine.WalkingStep step : routeLine.getAllStep()) {
				List<LatLng> wayPoints = step.getWayPoints();
				if (wayPoints != null) {
					
					 final List<LatLng> list = new ArrayList<LatLng>();
					 // Starting each line with the previous step's last point closes the gap
					 // between steps. Example: way points a, b, c then d, e give lines a-b-c and
					 // c-d-e. A step with null way points is skipped, and the next line links to
					 // the last drawn point.
					 if (latLng != null){
						 list.add(latLng);
					 }
					 list.addAll(wayPoints);
					 
					 // A line color of 0 selects the default semi-transparent blue, so a subclass
					 // cannot ask for the color value 0 itself.
					 overlayOptList.add(new PolylineOptions()
					         .points(list)
					         .width(10)
					    .color(getLineColor() == 0 ? Color.argb(178, 0, 78, 255) : getLineColor())
					    		 .zIndex(0));
					 
					 latLng = wayPoints.get(wayPoints.size() - 1);

				}
			}
		}

        return overlayOptList;
    }

    /**
     * 覆写此方法以改变默认起点图标
     * @return 起点图标
     */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /**
     * 覆写此方法以改变默认终点图标
     * @return 终点图标
     */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }
    
    /**
     * 覆写此方法以改变默认绘制颜色
     */
    public int getLineColor() {
        return 0; // 0 表示使用默认线路颜色
    }

    /**
     * 覆写此方法以改变默认点击处理
     * @param index 线路节点的 index
     */
    public boolean onRouteNodeClick(int index) {
    	return false;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
    	if (PatchProxy.isSupport(new Object[]{marker}, this, changeQuickRedirect, false, 4885, new Class[]{Marker.class}, boolean.class)) {
    		return (Boolean)PatchProxy.accessDispatch(new Object[]{marker}, this, changeQuickRedirect, false, 4885, new Class[]{Marker.class}, boolean.class);
    	}
        // Compares the clicked marker with each marker this layer holds; only a match that has an
        // extraInfo bundle triggers onRouteNodeClick, and true is returned either way, even for
        // markers not in overlays.
        for (Overlay mMarker : overlays) {
            if (mMarker instanceof Marker) {
                if (mMarker.equals(marker)) {
                	if (marker.getExtraInfo() != null){
                		onRouteNodeClick(marker.getExtraInfo().getInt("index"));
                	}      
                }
            }
        }
        return true;
    }
    
	@Override
	public boolean onPolylineClick(Polyline polyline) {
		return false;
	}
}
