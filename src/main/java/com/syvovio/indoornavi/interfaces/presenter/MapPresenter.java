/*
 * Declares what a map screen's presenter offers. It loads a floor's SVG map into a container
 * layout and looks up the floor's view, path points and location points by a floor string. It sets
 * up, starts, pauses and resumes location, and reports the current point, hit floor, floor list
 * and shop names.
 */
package com.syvovio.indoornavi.interfaces.presenter;

import android.widget.RelativeLayout;

import com.syvovio.indoornavi.pojo.PathPoint;
import com.syvovio.indoornavi.widget.svgmapview.SVGMapView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface MapPresenter {


    RelativeLayout loadFloorMap(RelativeLayout llMapContainer, String currentHitFloor);

    SVGMapView getMapViewByFloor(String currentHitFloor);

    List<PathPoint> getPathPointsListByFloor(String currentHitFloor);

    String initLocationMode(SVGMapView mapView);


    void changeLocationFloor(SVGMapView currentSVGMapView);

    List<String> getFloorsData();

    void setLocationListener();

    PathPoint getCurrentPoint();

    String getCurrentHitFloor();

    void initMapData(String floor);

    Map<String, PathPoint> getLocationPMapByFloor(String floor);

    void startLocation();

    void registerResumeStatus();

    void unRegisterPauseStatus();

    ArrayList<String> getShopNameData();
}
