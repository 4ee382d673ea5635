/*
 * Runs the health-room screens in Robolectric after server(flag) is called: with false before the
 * map and list tests, and with true before the exchange tests. The map tests wait for the distance
 * text before reading the nearest room. The list test also waits for the hospital markers, because
 * the list screen gets its rows from the map when it is opened. The exchange tests build
 * ExchangeActivity directly from a Room that holds only an id, then follow each started screen
 * with next.
 */
package com.syvovio.health.room;

import static com.syvovio.health.appointment.BookingTestSupport.next;
import static com.syvovio.health.appointment.BookingTestSupport.rows;
import static com.syvovio.health.appointment.BookingTestSupport.server;
import static com.syvovio.health.appointment.BookingTestSupport.tap;
import static com.syvovio.health.appointment.BookingTestSupport.text;
import static com.syvovio.health.appointment.BookingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.syvovio.health.R;
import com.syvovio.health.appointment.HospitalDetailActivity;
import com.syvovio.health.appointment.MyAppointmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Health rooms: the map with the nearest room, a check-up exchanged for score and the reservation it makes. */
@RunWith(RobolectricTestRunner.class)
public class HealthRoomJobsTest {

    @Test
    public void mapShowsTheNearestRoomOfTheCity() throws Exception {
        server(false);
        HealthRoomActivity map = Robolectric.buildActivity(HealthRoomActivity.class).setup().get();
        // The distance ends in one of two units, so either one shows that it has been worked out.
        waitFor(() -> text(map, R.id.nearest_health_room).contains("公里") || text(map, R.id.nearest_health_room).contains("米"));
        // The assertion message is the text itself, so a failure shows the distance that was
        // actually displayed.
        assertTrue(text(map, R.id.nearest_health_room), text(map, R.id.nearest_health_room).contains("1.2"));
        // Tapping the nearest-room strip opens a dialog for that room; the latest dialog shown is
        // read for its name.
        map.findViewById(R.id.near_layout).performClick();
        assertEquals("涪城健康小屋", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.health_room_name)).getText().toString());
    }

    @Test
    public void listHoldsTheRoomsNearestFirstAndTheHospitalsThatOpenTheirDetail() throws Exception {
        server(false);
        HealthRoomActivity map = Robolectric.buildActivity(HealthRoomActivity.class).setup().get();
        // These bounds span the whole globe, so every marker on the map is searched.
        LatLngBounds world = new LatLngBounds.Builder().include(new LatLng(-90, -180)).include(new LatLng(90, 180)).build();
        // The list gets a copy of both lists when tapped: wait for the hospitals' markers too.
        waitFor(() -> text(map, R.id.nearest_health_room).contains("公里") && map.baiduMap.getMarkersInBounds(world).stream()
                .anyMatch(marker -> marker.getExtraInfo() != null && marker.getExtraInfo().getSerializable("marker_key") instanceof Hospital));
        map.findViewById(R.id.titlebar_right_layout).performClick();
        HealthRoomListActivity list = next(map, HealthRoomListActivity.class);
        ListView rows = list.findViewById(R.id.health_room_list);
        // The list opens on the rooms: three of them, with the nearest first.
        assertEquals(3, rows(rows));
        assertEquals("涪城健康小屋", ((Room) rows.getAdapter().getItem(rows.getHeaderViewsCount())).getName());
        ((RadioButton) list.findViewById(R.id.health_hospital_rb)).setChecked(true);
        waitFor(() -> rows(rows) > 0 && rows.getAdapter().getItem(rows.getHeaderViewsCount()) instanceof Hospital);
        assertEquals(11, rows(rows));
        Hospital first = (Hospital) rows.getAdapter().getItem(rows.getHeaderViewsCount());
        // The laid-out row at the first item's offset shows the same name as the adapter's item,
        // which checks the row binding as well as the data.
        assertEquals(first.getName(), ((TextView) rows.getChildAt(rows.getHeaderViewsCount() - rows.getFirstVisiblePosition())
                .findViewById(R.id.hospital_name)).getText().toString());
        // Tapping the first hospital opens its detail. The id travels in EXTRA_HOSPITAL_ID, and
        // the 0 given here is only the fallback when that extra is missing.
        tap(rows, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(HospitalDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(((Hospital) rows.getAdapter().getItem(rows.getHeaderViewsCount())).getId(), detail.getIntExtra("EXTRA_HOSPITAL_ID", 0));
    }

    @Test
    public void exchangedCheckUpShowsItsCodeAndIsAmongMyReservations() throws Exception {
        server(true);
        ExchangeActivity exchange = exchange(1);
        waitFor(() -> "涪城健康小屋".equals(text(exchange, R.id.health_room_name)));
        exchange.findViewById(R.id.buy_now).performClick();
        ExchangeSuccessActivity success = next(exchange, ExchangeSuccessActivity.class);
        success.findViewById(R.id.check_appointment).performClick();
        AppointDetailActivity detail = next(success, AppointDetailActivity.class);
        waitFor(() -> "涪城健康小屋".equals(text(detail, R.id.health_room)));
        // The code is checked only for four upper-case letters or digits in a row somewhere in the
        // text.
        assertTrue(text(detail, R.id.health_code_value).matches(".*[A-Z0-9]{4}.*"));

        MyAppointmentActivity mine = Robolectric.buildActivity(MyAppointmentActivity.class).setup().get();
        // The right title button switches to the examination reservations. That list view may not
        // exist until then, hence the null check. Two reservations are expected.
        mine.findViewById(R.id.tv_right).performClick();
        waitFor(() -> mine.findViewById(R.id.xlistview_examination) != null
                && rows((ListView) mine.findViewById(R.id.xlistview_examination)) == 2);
    }

    @Test
    public void checkUpCostingMoreThanTheScoreIsRefused() throws Exception {
        server(true);
        // Room 3's check-up costs more score than the user has.
        ExchangeActivity exchange = exchange(3);
        waitFor(() -> "科创园健康小屋".equals(text(exchange, R.id.health_room_name)));
        exchange.findViewById(R.id.buy_now).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.content) != null
                && "积分不足".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString()));
        // A refused exchange starts no screen, so nothing is queued.
        assertNull(shadowOf(exchange).getNextStartedActivity());
    }

    /** The exchange screen of a room, with the extra that the map's room dialog sends. */
    private static ExchangeActivity exchange(int roomId) {
        // Only the id is set. Each test waits for the room's name to appear before acting, so the
        // rest of the room arrives after the screen is created.
        Room room = new Room();
        room.setId(roomId);
        return Robolectric.buildActivity(ExchangeActivity.class, new Intent().putExtra("room_detail", room)).setup().get();
    }
}
