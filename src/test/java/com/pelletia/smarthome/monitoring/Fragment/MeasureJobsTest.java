package com.pelletia.smarthome.monitoring.Fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.monitoring.bluetooth.BluetoothLeService;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.SoapClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** The monitoring tab: a blood-pressure reading from the device is shown, charted and uploaded; the device's bytes are decoded. */
@RunWith(RobolectricTestRunner.class)
public class MeasureJobsTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.resetState();
        AppState.currentUser.setId("1");
    }

    @Test
    public void bloodPressureReadingIsShownAndUploaded() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Monitoring_Main_Fragment tab = new Monitoring_Main_Fragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        Monitoring_BloodPressure_Fragment pressure = (Monitoring_BloodPressure_Fragment)
                tab.getChildFragmentManager().findFragmentById(R.id.monitoring_content);
        waitFor(() -> AppState.bpChartDataList.size() == 3);

        new GattUpdateReceiver(pressure).onReceive(host, new Intent(BluetoothLeService.ACTION_DATA_AVAILABLE)
                .putExtra(BluetoothLeService.EXTRA_DATA, "120,80,70"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("120", ((TextView) host.findViewById(R.id.ble_bp_systolic)).getText().toString());
        assertEquals("80", ((TextView) host.findViewById(R.id.ble_bp_diastolic)).getText().toString());
        assertEquals(4, AppState.bpChartDataList.size());

        waitFor(() -> JSON.parseObject(SoapClient.call("bloodPressureChart", "1")).getJSONArray("data").size() == 4);
        JSONObject newest = JSON.parseObject(SoapClient.call("bloodPressureChart", "1")).getJSONArray("data").getJSONObject(0);
        assertEquals("120", newest.getString("systolic"));
        assertEquals("70", newest.getString("pulse"));
    }

    @Test
    public void bloodPressureMeasurementBytesAreDecoded() {
        UUID measurement = UUID.fromString("00002a35-0000-1000-8000-00805f9b34fb");
        // flags: time stamp and pulse present; SFLOAT 121, 81, 94 (mean), 7-byte time, pulse 66
        byte[] value = {0x06, 121, 0, 81, 0, 94, 0, (byte) 0xea, 0x07, 12, 14, 7, 0, 0, 66, 0};
        assertEquals("121,81,66", BluetoothLeService.decode(measurement, value));
        assertEquals("5.6", BluetoothLeService.decode(UUID.randomUUID(), "5.6".getBytes()));
    }

    private static Object waitFor(Callable<Object> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Object value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
