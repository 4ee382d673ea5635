/*
 * Checks the monitoring tab's reading flow end to end under Robolectric. meter() opens
 * MainActivity with a real BluetoothLeService bound, and connect() answers the LE scan with a fake
 * device and hands over a GATT service holding one notifying characteristic. send() then fires
 * onCharacteristicChanged with a value. Tests read the shown value, the local Operate_DB rows and
 * StubServer's stored records. Network loss is simulated by clearing the shadow's active network
 * info and later putting the saved one back.
 */
package com.pelletia.smarthome.monitoring.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.pelletia.smarthome.MainActivity;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.monitoring.bluetooth.BluetoothLeService;
import com.pelletia.smarthome.monitoring.db.Operate_DB;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.SoapClient;
import com.syvovio.health.PhoneScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * The monitoring tab's four readings: the meter is found by the LE scan, the bound BluetoothLeService connects it,
 * its notifying characteristic sends the reading, which is shown and uploaded (or kept offline until the network is back).
 * The cuff sends a Blood Pressure Measurement (0x2A35); the fat, sugar and uric-acid meters send the value as ASCII text.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasureJobsTest {

    /**
     * Every fake meter uses this address; the blood-fat test also waits for it to be stored as a
     * known meter.
     */
    private static final String MAC = "00:11:22:33:44:55";

    private MainActivity main;
    /**
     * Set to the last GATT that connect() opened; send() reports values through its callback, so
     * connect() must run first.
     */
    private BluetoothGatt gatt;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.resetState();
        // User id "1" is the account that the stored() queries below ask for.
        AppState.currentUser.setId("1");
    }

    @Test
    public void bloodPressureReadingIsShownAndUploaded() throws Exception {
        BluetoothGattCharacteristic cuff = meter(0x1810, 0x2a35, R.id.rb_blood_pressure, R.id.ble_bp_btn_search);
        // Blood Pressure Measurement: flags 0x04 (mmHg, pulse present), SFLOAT 120 / 80 / 93 (mean), pulse 70.
        send(cuff, new byte[] {0x04, 120, 0, 80, 0, 93, 0, 70, 0});
        assertEquals("120", text(R.id.ble_bp_systolic));
        assertEquals("80", text(R.id.ble_bp_diastolic));
        assertEquals("70", text(R.id.ble_bp_pulse));
        // Matches the stored JSON literally, including the key "distolic" as it stands.
        waitFor(() -> stored("bloodPressureChart", "1").contains("\"systolic\":\"120\",\"distolic\":\"80\",\"pulse\":\"70\""));
    }

    @Test
    public void bloodFatReadingIsShownUploadedAndTheMeterRemembered() throws Exception {
        BluetoothGattCharacteristic meter = meter(0xfff0, 0xfff4, R.id.rb_blood_fat, R.id.conduct_btn_layout);
        // Waits until connecting has saved the meter's address in the local database, before any
        // reading is sent.
        waitFor(() -> new Operate_DB(main).isMacExists(MAC));
        send(meter, "5.5".getBytes(StandardCharsets.UTF_8));
        assertEquals("5.5", text(R.id.conduct_pressure));
        // Argument "03" selects blood-fat readings from the same query that the uric-acid test
        // calls with "04".
        waitFor(() -> stored("bloodFatChart", "1", "03").contains("\"value\":\"5.5\""));
    }

    @Test
    public void bloodSugarReadingsSavedOfflineAreUploadedWhenTheNetworkIsBack() throws Exception {
        // Fasting is picked in the type dialog, then the scan starts.
        BluetoothGattCharacteristic meter = meter(0xfff0, 0xfff4, R.id.rb_blood_sugar, R.id.monitor_bs_fastingBtn,
                R.id.monitor_beforeLayout, R.id.pelletia_nifty_button1);
        // The current network info is kept so that it can be restored after the offline part.
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, readings go to the local table and a toast reports that they
        // were saved locally.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        send(meter, "6.1".getBytes(StandardCharsets.UTF_8));
        assertEquals("已保存在本地", ShadowToast.getTextOfLatestToast());
        send(meter, "6.5".getBytes(StandardCharsets.UTF_8));
        assertEquals("6.5", text(R.id.monitor_bs_sugarHolder));
        // Both offline readings sit in the local table under kind 1, the kind that UploadSugarTask
        // deletes from.
        assertEquals(2, new Operate_DB(main).getRecords(1).size());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // A reading sent after the network is back starts the uploads; the wait below expects all
        // three, the first with type "00" after fasting was picked.
        send(meter, "7.0".getBytes(StandardCharsets.UTF_8));
        waitFor(() -> {
            String readings = stored("glucoseRecordLoader", "1");
            return readings.contains("\"value\":\"6.1\",\"type\":\"00\"") && readings.contains("\"value\":\"6.5\"")
                    && readings.contains("\"value\":\"7.0\"");
        });
        // a stored reading is deleted once its upload has succeeded
        waitFor(() -> new Operate_DB(main).getRecords(1).isEmpty());
    }

    @Test
    public void uricAcidReadingSavedOfflineIsUploadedWithItsTimeWhenTheNetworkIsBack() throws Exception {
        BluetoothGattCharacteristic meter = meter(0xfff0, 0xfff4, R.id.rb_bua, R.id.fragment_buamonitoring_linearTop);
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        send(meter, "0.45".getBytes(StandardCharsets.UTF_8));
        assertEquals("已保存在本地", ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        send(meter, "0.50".getBytes(StandardCharsets.UTF_8));
        assertEquals("0.50", text(R.id.fragment_buamonitoring_valueText));
        waitFor(() -> {
            String readings = stored("bloodFatChart", "1", "04");
            // The pattern needs a time that starts with four digits and a hyphen, right before
            // value 0.45, so the offline reading must be uploaded with its time field set.
            return readings.matches(".*\"time\":\"\\d{4}-[^\"]+\",\"value\":\"0\\.45\".*")
                    && readings.contains("\"value\":\"0.50\"");
        });
    }

    @Test
    public void measuringViewKeptFromAnEarlierVisitMeasuresAgain() throws Exception {
        // tab, start, measure-again, value view and a reading of each kind (the cuff's as text)
        int[][] kinds = { { R.id.rb_blood_pressure, R.id.ble_bp_btn_search, R.id.ble_bp_btn_connect, R.id.ble_bp_systolic },
                { R.id.rb_blood_fat, R.id.conduct_btn_layout, R.id.conduct_btn_measure, R.id.conduct_pressure },
                { R.id.rb_bua, R.id.fragment_buamonitoring_linearTop, R.id.fragment_buamonitoring_retestButton,
                        R.id.fragment_buamonitoring_valueText } };
        String[][] readings = { { "130,85,72", "130" }, { "6.0", "6.0" }, { "0.50", "0.50" } };
        for (int i = 0; i < kinds.length; i++) {
            // Each pass calls meter(), which builds a new MainActivity and a new GATT, so the
            // three kinds do not share screen state.
            meter(0xfff0, 0xfff4, kinds[i][0], kinds[i][1]);
            // another reading's tab and back: the measuring view shows again, its button searches for the meter
            main.findViewById(R.id.rb_blood_sugar).performClick();
            main.findViewById(kinds[i][0]).performClick();
            settle();
            // This time connect() starts from the measure-again control; the cuff gets "130,85,72"
            // as text, and only its first number, 130, is checked.
            send(connect(0xfff0, 0xfff4, kinds[i][2]), readings[i][0].getBytes(StandardCharsets.UTF_8));
            assertEquals(readings[i][1], text(kinds[i][3]));
        }
    }

    /** Opens the main screen on the monitoring tab, picks the reading's tab and connects its meter. */
    private BluetoothGattCharacteristic meter(int service, int characteristic, int tab, int start, int... dialogTaps)
            throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        Intent bind = new Intent(app, BluetoothLeService.class);
        // Binding returns the binder of a real BluetoothLeService instance, so the fragment runs
        // against the service's own code.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, BluetoothLeService.class),
                Robolectric.buildService(BluetoothLeService.class, bind).create().get().onBind(bind));
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("type", "0"))
                .setup().get();
        main.findViewById(tab).performClick();
        settle();
        return connect(service, characteristic, start, dialogTaps);
    }

    /**
     * Taps the start (then the views of the dialog that opens); the scan finds the meter, the bound BluetoothLeService
     * connects it and discovers its service. Returns the meter's notifying characteristic.
     */
    private BluetoothGattCharacteristic connect(int service, int characteristic, int start, int... dialogTaps)
            throws Exception {
        main.findViewById(start).performClick();
        for (int tap : dialogTaps) {
            ShadowDialog.getLatestDialog().findViewById(tap).performClick();
        }
        settle();

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setName("meter");
        // Hands the device to the LE scan callback the app registered, with RSSI -60 and an empty
        // scan record.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -60, new byte[0]);
        waitFor(() -> !shadowOf(device).getBluetoothGatts().isEmpty());
        // The last GATT is taken because one test may connect the same address more than once.
        gatt = shadowOf(device).getBluetoothGatts().get(shadowOf(device).getBluetoothGatts().size() - 1);
        BluetoothGattService gattService = new BluetoothGattService(uuid(service), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic data = new BluetoothGattCharacteristic(uuid(characteristic),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        gattService.addCharacteristic(data);
        // The service is added as discoverable before the connection is reported, so discovery
        // after connecting finds it.
        shadowOf(gatt).addDiscoverableService(gattService);
        shadowOf(gatt).notifyConnection(MAC);
        settle();
        return data;
    }

    /** The meter notifies a new value. */
    private void send(BluetoothGattCharacteristic data, byte[] value) {
        data.setValue(value);
        // Calls the app's GATT callback directly with the new value; settle() then lets the posted
        // UI updates run.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, data, value);
        settle();
    }

    private static UUID uuid(int shortUuid) {
        // Expands a 16-bit id with the Bluetooth base UUID: 0x2a35 becomes
        // 00002a35-0000-1000-8000-00805f9b34fb.
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", shortUuid));
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The stand-in server's answer to this query, as sent. */
    private static String stored(String method, String... args) throws Exception {
        return SoapClient.call(method, args);
    }

    private static void settle() {
        // Runs pending main-looper work, then lays out the views so later text reads and clicks
        // see the current screen.
        shadowOf(Looper.getMainLooper()).idle();
        PhoneScreen.layOut();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 500 tries at 20 ms, about 10 seconds; the final assertTrue fails the test if the
        // condition never held.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            settle();
        }
        assertTrue(done.call());
    }
}
