/*
 * Walks through the indoor navigation screens under Robolectric with native graphics, so the map
 * views really draw. openMap goes through the hospital list in indoor-navigation mode, starts
 * MapViewActivity and records its controller in maps, which closeMaps tears down after each test.
 * Checks are made on pixels: screen converts map coordinates to view coordinates, and hasColor
 * draws the shown SVGMapView into a bitmap and looks for an exact colour near a point. Pop-ups and
 * the amenity menu are found among the window manager's views. Beacons are fed as raw scan records
 * to the Bluetooth scan callback, and advance moves the main looper's clock so timed location
 * updates fire.
 */
package com.syvovio.indoornavi.activity;

import static com.syvovio.health.appointment.BookingTestSupport.next;
import static com.syvovio.health.appointment.BookingTestSupport.rows;
import static com.syvovio.health.appointment.BookingTestSupport.server;
import static com.syvovio.health.appointment.BookingTestSupport.tap;
import static com.syvovio.health.appointment.BookingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.health.PhoneScreen;
import com.syvovio.health.appointment.HospitalActivity;
import com.syvovio.indoornavi.R;
import com.syvovio.indoornavi.widget.searchListView.SearchItem;
import com.syvovio.indoornavi.widget.svgmapview.SVGMapView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Indoor navigation from the hospital list's indoor-navigation tap: the sample building 1 (floors 1 and B1, shipped
 * in assets) with its floor plans, search, beacon location, parking spot and place detail.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndoorNaviJobsTest {

    /**
     * Exact ARGB values matched pixel by pixel in hasColor; a change to the app's drawing colours
     * has to be copied here.
     */
    private static final int SHOP = Color.rgb(0xFF, 0xE0, 0xB2);
    private static final int MARKED = Color.rgb(0xE5, 0x39, 0x35);
    private static final int WC_SIGN = Color.rgb(0x2E, 0x7D, 0x32);
    private static final int AMENITY_MARKED = Color.rgb(0xEF, 0x6C, 0x00);
    private static final int PARKED = Color.rgb(0x15, 0x65, 0xC0);
    /**
     * PARKED and ARROW share one value; the tests tell them apart only by the map point and radius
     * they check.
     */
    private static final int ARROW = Color.rgb(0x15, 0x65, 0xC0);

    /**
     * Every map screen opened by openMap in this test, in order; maps.get(0) is the first.
     */
    private final List<ActivityController<MapViewActivity>> maps = new ArrayList<>();

    /** Leaves the map screens (location stops) and stops their location sparks. */
    @After
    public void closeMaps() {
        for (ActivityController<MapViewActivity> map : maps) {
            close(map);
        }
    }

    /**
     * Screens already destroyed are skipped, so a map closed during the test is not closed again
     * by closeMaps. After destroy, the spark is stopped on every floor the presenter still lists.
     */
    private static void close(ActivityController<MapViewActivity> map) {
        if (!map.get().isDestroyed()) {
            map.pause().stop().destroy();
            for (String floor : map.get().presenter.getFloorsData()) {
                map.get().presenter.getMapViewByFloor(floor).getController().stopSpark();
            }
        }
    }

    @Test
    public void mapShowsTheFloorPlanSwitchesFloorsFiltersAmenitiesAndOpensAPlace() throws Exception {
        MapViewActivity map = openMap();
        ListView floors = map.findViewById(R.id.lv_floorSelector);
        // The floor list labels are F1 and B1, while the map view reports its floor as "1" or
        // "B1".
        assertEquals(2, floors.getAdapter().getCount());
        assertEquals("F1", floors.getAdapter().getItem(0));
        assertEquals("B1", floors.getAdapter().getItem(1));
        // Floor 1's plan is drawn: a shop fill near (30,30) and the toilet sign near (335,430).
        assertTrue(hasColor(shown(map), 30, 30, 5, SHOP));
        assertTrue(hasColor(shown(map), 335, 430, 12, WC_SIGN));

        map.findViewById(R.id.ibtn_floorDown).performClick();
        waitFor(() -> "B1".equals(shown(map).getFloor()));
        // Entry 3 is the toilets. B1 has none, so the only result is a toast.
        filter(map, 3);
        assertEquals("本层没有卫生间", ShadowToast.getTextOfLatestToast());

        // Position 0 selects F1, whose view reports floor "1".
        floors.performItemClick(null, 0, 0);
        waitFor(() -> "1".equals(shown(map).getFloor()));
        filter(map, 3);
        // On floor 1, the toilets filter marks (335,430) in the amenity colour.
        assertTrue(hasColor(shown(map), 335, 430, 24, AMENITY_MARKED));

        // Tapping the café at map point (100,100) opens the place pop-up, and its marker is drawn
        // near (100,140).
        tapMap(shown(map), 100, 100);
        waitFor(() -> popup(map, R.id.btn_popW_navi) != null);
        assertEquals("咖啡厅               >> 详情", text(popup(map, R.id.tv_popW_shop_info)));
        assertEquals("导航", text(popup(map, R.id.btn_popW_navi)));
        assertTrue(hasColor(shown(map), 100, 140, 24, MARKED));
    }

    @Test
    public void aPlaceTappedAfterLeavingAndComingBackOpensOnePopup() throws Exception {
        MapViewActivity map = openMap();
        // The user leaves the map and comes back twice.
        for (int i = 0; i < 2; i++) {
            // The map screen is paused and resumed twice before the tap.
            maps.get(0).pause().resume();
        }
        tapMap(shown(map), 100, 100);
        waitFor(() -> popup(map, R.id.btn_popW_navi) != null);
        // Visible navigation buttons are counted across all windows; more than one would mean
        // stacked pop-ups.
        int shown = 0;
        for (View root : windows(map)) {
            View navi = root.findViewById(R.id.btn_popW_navi);
            if (navi != null && navi.isShown()) {
                shown++;
            }
        }
        assertEquals(1, shown);
    }

    @Test
    public void searchFindsPlacesByNameOrPinyinAndMarksThePickedOneOnItsFloor() throws Exception {
        MapViewActivity map = openMap();
        map.findViewById(R.id.ibtn_floorDown).performClick();
        waitFor(() -> "B1".equals(shown(map).getFloor()));
        // The search is started for a result. Its intent is used both to build SearchActivity and
        // to deliver the result back.
        map.findViewById(R.id.iv_search).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(map).getNextStartedActivityForResult();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, opened.intent).setup().get();
        ListView list = search.findViewById(R.id.country_lvcountry);
        // With no filter, five places are listed, and each name carries the floor as /L1.
        waitFor(() -> rows(list) == 5);
        assertEquals("门诊大厅/L1", name(list, 1));
        assertEquals("药房/L1", name(list, 4));

        EditText filter = search.findViewById(R.id.filter_edit);
        filter.setText("zzz");
        waitFor(() -> rows(list) == 0);
        // Matching works on pinyin as well as on Chinese characters, while "zzz" matches nothing.
        filter.setText("yaofang");
        waitFor(() -> rows(list) == 1);
        assertEquals("药房/L1", name(list, 0));
        filter.setText("门诊");
        waitFor(() -> rows(list) == 1);
        assertEquals("门诊大厅/L1", name(list, 0));

        filter.setText("yao");
        waitFor(() -> rows(list) == 1);
        // Picking the one row finishes the search with a result.
        tap(list, 0);
        assertTrue(search.isFinishing());
        // The result is handed to the map by hand, with the code and intent the search set.
        shadowOf(map).receiveResult(opened.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        waitFor(() -> "1".equals(shown(map).getFloor()));
        // The search began on B1, yet the pick switches to floor 1. The pharmacy near (380,140) is
        // marked, and nothing is marked at the café's (100,140).
        assertTrue(hasColor(shown(map), 380, 140, 24, MARKED));
        assertFalse(hasColor(shown(map), 100, 140, 24, MARKED));
    }

    @Test
    public void beaconsAndTheCompassLocateTheUserAndNavigateDrawsTheRouteToAPlace() throws Exception {
        MapViewActivity map = openMap();
        SensorManager sensors = (SensorManager) map.getSystemService(Context.SENSOR_SERVICE);
        // An orientation sensor is added to the shadow manager so its events reach any listener
        // the map registers on it.
        Sensor compass = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(compass);
        // Minor 1 is passed as the strongest beacon, so the position starts at the café's door, as
        // the arrow check below expects.
        locate(map, 1);
        // The phone turns to face east (azimuth 90): the position arrow at the café's door turns with it.
        assertFalse(hasColor(shown(map), 170, 132, 2, ARROW));
        // The values 90, 0, 0 put azimuth 90 first.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(compass, new float[]{90, 0, 0}).build());
        // The arrow must now be near (170,132) and no longer near (130,132). advance is used
        // because the redraw comes from timed posts.
        advance(() -> hasColor(shown(map), 170, 132, 2, ARROW) && !hasColor(shown(map), 130, 132, 2, ARROW));

        // The pharmacy room at (380,100) opens a pop-up whose navigation button starts the route.
        tapMap(shown(map), 380, 100);
        waitFor(() -> popup(map, R.id.btn_popW_navi) != null);
        popup(map, R.id.btn_popW_navi).performClick();
        View out = map.findViewById(R.id.ibtn_out_navigate);
        // The end-navigation button becomes visible once a route is being shown.
        advance(() -> out.getVisibility() == View.VISIBLE);
        // The route 3-0-4 runs along y 140 from the café's door past the corridor to the pharmacy.
        assertTrue(hasColor(shown(map), 215, 140, 20, Color.RED));

        out.performClick();
        advance(() -> !hasColor(shown(map), 215, 140, 20, Color.RED));
        // Ending navigation removes the red route and sets the button to GONE, not merely
        // invisible.
        assertEquals(View.GONE, out.getVisibility());
    }

    @Test
    public void parkingSpotStaysMarkedAndLeadsBackFromAnotherFloor() throws Exception {
        MapViewActivity map = openMap();
        map.findViewById(R.id.ibtn_floorDown).performClick();
        waitFor(() -> "B1".equals(shown(map).getFloor()));
        // On B1, the spot at (100,100) offers to mark parking.
        tapMap(shown(map), 100, 100);
        waitFor(() -> popup(map, R.id.btn_popW_navi) != null);
        assertEquals("标记停车位", text(popup(map, R.id.btn_popW_navi)));
        popup(map, R.id.btn_popW_navi).performClick();
        // The pop-up closes after marking, and the spot is drawn in PARKED near (100,120).
        waitFor(() -> popup(map, R.id.btn_popW_navi) == null);
        assertTrue(hasColor(shown(map), 100, 120, 24, PARKED));

        // Later, on floor 1: the spot is still marked; located there, the way back starts with the lift.
        close(maps.get(0));
        // This is a new map screen, opened after the first was closed, so the parking mark has to
        // come from kept state.
        MapViewActivity again = openMap();
        locate(again, 1);
        again.findViewById(R.id.ibtn_floorDown).performClick();
        waitFor(() -> "B1".equals(shown(again).getFloor()));
        assertTrue(hasColor(shown(again), 100, 120, 24, PARKED));
        tapMap(shown(again), 100, 100);
        waitFor(() -> popup(again, R.id.btn_popW_navi) != null);
        // With a spot marked, the same tap now offers navigation to it.
        assertEquals("导航到车位", text(popup(again, R.id.btn_popW_navi)));
        popup(again, R.id.btn_popW_navi).performClick();
        // Navigating to the spot from floor 1 shows a note pop-up instead of a route.
        waitFor(() -> popup(again, R.id.tv_popW_note_info) != null);
        TextView note = (TextView) popup(again, R.id.tv_popW_note_info);
        // The user was located on floor 1, so the note asks them to take the lift to B1 first.
        assertEquals("您现在1层, 请先搭乘电梯到 B1层!", text(note));
        // Tapping the note switches to floor 1 and marks the lift near (425,430) in the amenity
        // colour.
        note.performClick();
        waitFor(() -> "1".equals(shown(again).getFloor()));
        assertTrue(hasColor(shown(again), 425, 430, 24, AMENITY_MARKED));
    }

    @Test
    public void placeDetailShowsItsAddressAndTheServersDescription() throws Exception {
        MapViewActivity map = openMap();
        tapMap(shown(map), 100, 100);
        // The place name line of the pop-up opens the detail screen.
        waitFor(() -> popup(map, R.id.tv_popW_shop_info) != null);
        popup(map, R.id.tv_popW_shop_info).performClick();
        DetailActivity detail = next(map, DetailActivity.class);
        assertEquals("咖啡厅", text(detail.findViewById(R.id.tv_DetailName)));
        assertEquals("F-1-11", text(detail.findViewById(R.id.tv_DetailAddress)));
        // The description fills in after the screen opens, so the test waits for it before
        // comparing the full text, leading spaces included.
        waitFor(() -> text(detail.findViewById(R.id.tv_DetailDescribe)).contains("咖啡"));
        assertEquals("        一楼咖啡厅，供应咖啡、茶饮和简餐，营业时间7:00-21:00。", text(detail.findViewById(R.id.tv_DetailDescribe)));
    }

    @Test
    public void aSecondBuildingsRouteFollowsItsOwnWalkwaysNotTheFirstBuildings() throws Exception {
        // Building 2 (floor 1, test resources) where the app keeps downloaded maps: its walkway 2-0-1-3 runs round
        // by the corridor at y 400, while building 1's floor 1 would join the same points as 2-1-0-3.
        MapViewActivity map = navigateInBuilding2("map.svg", "points.xml", "paths.xml");
        // Building 2's route passes near (380,270) and not near (240,270), where building 1's
        // walkways would run.
        assertTrue(hasColor(shown(map), 380, 270, 20, Color.RED));
        assertFalse(hasColor(shown(map), 240, 270, 20, Color.RED));
    }

    @Test
    public void aBuildingWithoutItsWalkwaysOnFileDrawsNoRouteOfTheFirstBuilding() throws Exception {
        // Building 2's floor 1 with its plan and points but no paths.xml yet: building 1's walkways must not be used.
        MapViewActivity map = navigateInBuilding2("map.svg", "points.xml");
        // No red near (240,270): building 1's walkways are not used to draw a route.
        assertFalse(hasColor(shown(map), 240, 270, 20, Color.RED));
    }

    /**
     * Puts the given files of building 2's floor 1 where the app keeps downloaded maps, opens building 1 and then
     * building 2, and navigates there from the user's place to the room at (380,100).
     */
    private MapViewActivity navigateInBuilding2(String... files) throws Exception {
        // Files go under the app's files dir at indoor/2/1, the folder of building 2's floor 1.
        File floor = new File(RuntimeEnvironment.getApplication().getFilesDir(), "indoor/2/1");
        floor.mkdirs();
        for (String name : files) {
            try (InputStream in = getClass().getResourceAsStream("/indoor/2/1/" + name)) {
                // Files.copy without options throws if the target file already exists.
                Files.copy(in, new File(floor, name).toPath());
            }
        }
        // Building 1 (row 0) is opened and closed first, so its walkways have been loaded before
        // building 2's map opens.
        openMap();
        close(maps.get(0));
        MapViewActivity map = openMap(1);
        // The user is located on floor 1 of building 2, then the room at (380,100) is tapped and
        // navigated to.
        locate(map, 1);
        tapMap(shown(map), 380, 100);
        waitFor(() -> popup(map, R.id.btn_popW_navi) != null);
        popup(map, R.id.btn_popW_navi).performClick();
        // The route is checked by callers only after the end-navigation button shows.
        advance(() -> map.findViewById(R.id.ibtn_out_navigate).getVisibility() == View.VISIBLE);
        return map;
    }

    private MapViewActivity openMap() throws Exception {
        return openMap(0);
    }

    /** The hospital list in indoor-navigation mode, hospital row tapped, the map of its building loaded (floor 1 shown). */
    private MapViewActivity openMap(int row) throws Exception {
        server(false);
        // The extra puts the hospital list in indoor-navigation mode, where tapping a row starts
        // the map.
        HospitalActivity hospitals = Robolectric.buildActivity(HospitalActivity.class,
                new Intent().putExtra("EXTRA_KEY_HOSPITAL_INDOOR_NAVIGATION", true)).setup().get();
        ListView list = hospitals.findViewById(com.syvovio.health.R.id.lv_hospital);
        // Two hospital rows are expected: row 0 opens building 1 and row 1 building 2.
        waitFor(() -> rows(list) == 2);
        tap(list, row);
        waitFor(() -> shadowOf(hospitals).peekNextStartedActivity() != null);
        Intent intent = shadowOf(hospitals).getNextStartedActivity();
        assertEquals(MapViewActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs the map activity through create, start and resume.
        ActivityController<MapViewActivity> controller = Robolectric.buildActivity(MapViewActivity.class, intent).setup();
        // Recorded so closeMaps closes it after the test.
        maps.add(controller);
        MapViewActivity map = controller.get();
        // The map is ready once floor 1 is the shown floor and the locate button is visible.
        waitFor(() -> shown(map) != null && "1".equals(shown(map).getFloor())
                && map.findViewById(R.id.ibtn_current_location).getVisibility() == View.VISIBLE);
        return map;
    }

    /** The floor map in the map container. */
    private static SVGMapView shown(MapViewActivity map) {
        RelativeLayout container = map.findViewById(R.id.relativeLayout_mapView);
        // The last child is taken as the floor map view on top; null when no floor has been added
        // yet.
        return container.getChildCount() == 0 ? null : (SVGMapView) container.getChildAt(container.getChildCount() - 1);
    }

    /** Opens the amenity menu and picks entry i (3 is the toilets). */
    private static void filter(MapViewActivity map, int i) throws Exception {
        map.findViewById(R.id.iv_PointFilter).performClick();
        waitFor(() -> menu(map) != null);
        // The grid's own item click picks entry i; no row view is passed.
        menu(map).performItemClick(null, i, i);
        // Waiting for the menu to go means the pick has been handled.
        waitFor(() -> menu(map) == null);
    }

    /** The amenity menu's grid, while it shows. */
    private static GridView menu(MapViewActivity map) {
        for (View root : windows(map)) {
            // The first GridView found in a window is the candidate, and it counts only while
            // shown.
            GridView grid = grid(root);
            if (grid != null && grid.isShown()) {
                return grid;
            }
        }
        return null;
    }

    private static GridView grid(View view) {
        // Depth-first search that returns the first GridView in child order, or null if the tree
        // has none.
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView grid = grid(((ViewGroup) view).getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }

    /** A view of the pop-up window showing now. */
    private static View popup(MapViewActivity map, int id) {
        for (View root : windows(map)) {
            View view = root.findViewById(id);
            // A view must be shown to count, so windows that hold the id but are hidden are passed
            // over.
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    private static List<View> windows(MapViewActivity map) {
        // Pop-up windows are added through the window manager, so their root views are listed here
        // alongside the activity's.
        ShadowWindowManagerImpl windows = Shadow.extract(map.getSystemService(Context.WINDOW_SERVICE));
        return windows.getViews();
    }

    /** Screen point (in the map view) of a map point, and a tap there. */
    private static float[] screen(SVGMapView view, float x, float y) {
        // Two probes give the scale and offset on each axis, with no rotation assumed. If screen
        // (0,0) maps to map (0,0) and screen (100,100) to map (50,50), map point (100,100) gives
        // screen (200,200).
        float[] origin = view.getMapCoordinateWithScreenCoordinate(0, 0);
        float[] unit = view.getMapCoordinateWithScreenCoordinate(100, 100);
        return new float[]{(x - origin[0]) * 100 / (unit[0] - origin[0]), (y - origin[1]) * 100 / (unit[1] - origin[1])};
    }

    private static void tapMap(SVGMapView view, float x, float y) {
        float[] at = screen(view, x, y);
        // A down and an up at the same point, 50 ms apart, make one tap.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
    }

    /** Whether the map as drawn now has the colour within r pixels of a map point. */
    private static boolean hasColor(SVGMapView view, float x, float y, int r, int color) {
        // The view is drawn fresh into a bitmap of its own size, so the check sees the map as it
        // would show now.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        float[] at = screen(view, x, y);
        // Scans a square of 2r+1 pixels a side around the point (49 × 49 for r = 24), skipping
        // pixels outside the bitmap. Colours must match exactly, alpha included.
        for (int px = (int) at[0] - r; px <= at[0] + r; px++) {
            for (int py = (int) at[1] - r; py <= at[1] + r; py++) {
                if (px >= 0 && py >= 0 && px < bitmap.getWidth() && py < bitmap.getHeight() && bitmap.getPixel(px, py) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps "locate me" and lets the beacons of floor 1 be heard: beacon 10087-1 (at the café) strongest. */
    private static void locate(MapViewActivity map, int minor) throws Exception {
        // Bluetooth is enabled first; the scan callback only appears after the locate tap starts
        // scanning.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        map.findViewById(R.id.ibtn_current_location).performClick();
        advance(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        // The first registered scan callback receives every advertisement below.
        BluetoothAdapter.LeScanCallback scan = shadowOf(adapter).getLeScanCallbacks().iterator().next();
        // Each round hears the given minor at -50 and minor 4 at -70, idling in between, until the
        // success toast shows.
        advance(() -> {
            scan.onLeScan(null, -50, beacon(10087, minor));
            shadowOf(Looper.getMainLooper()).idle();
            scan.onLeScan(null, -70, beacon(10087, 4));
            return "定位成功".equals(ShadowToast.getTextOfLatestToast());
        });
    }

    /** An iBeacon advertisement of the building's beacons (UUID fda50693-a4e2-4fb1-afcf-c6eb07647825). */
    private static byte[] beacon(int major, int minor) {
        // A 30-byte record: a fixed 9-byte head, the 16 UUID bytes at offsets 9 to 24, major and
        // minor big-endian at 25 to 28, and a fixed last byte.
        byte[] record = new byte[30];
        byte[] head = {0x02, 0x01, 0x06, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15};
        System.arraycopy(head, 0, record, 0, head.length);
        String uuid = "fda50693a4e24fb1afcfc6eb07647825";
        // Each pair of hex digits becomes one byte.
        for (int i = 0; i < 16; i++) {
            record[9 + i] = (byte) Integer.parseInt(uuid.substring(2 * i, 2 * i + 2), 16);
        }
        // High byte first: major 10087 gives bytes 0x27 then 0x67.
        record[25] = (byte) (major >> 8);
        record[26] = (byte) major;
        record[27] = (byte) (minor >> 8);
        record[28] = (byte) minor;
        record[29] = (byte) 0xC5;
        return record;
    }

    /** Like waitFor, with the main looper's clock moving on (the location updates are timed posts). */
    private static void advance(BooleanSupplier done) throws InterruptedException {
        // Gives up after 20 s of real time. Each round moves the looper clock 100 ms, so timed
        // posts fire without waiting for them in real time.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            PhoneScreen.layOut();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The short real sleep lets work on other threads progress between rounds.
            Thread.sleep(20);
        }
    }

    private static String name(ListView list, int i) {
        // Rows are SearchItems, and the name includes the floor suffix.
        return ((SearchItem) list.getAdapter().getItem(i)).getName();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
