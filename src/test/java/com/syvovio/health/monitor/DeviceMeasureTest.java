/*
 * Runs the measuring screens against Robolectric's Bluetooth shadows. setUp logs in, turns the
 * adapter and both Bluetooth features on, and binds the app's search and connect services by hand.
 * Each test stores a bound MonitorDevice, opens a monitor screen, and answers its scan through
 * connect. Readings are then delivered through the shadow GATT callback, or through socket bytes
 * for the fetal-heart monitor, with the main looper idled before the views are read. tearDown
 * removes the stored devices so that one test's bound device does not leak into the next.
 */
package com.syvovio.health.monitor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.syvovio.health.PhoneScreen;
import com.syvovio.health.R;
import com.syvovio.health.bluetooth.BTConnectService;
import com.syvovio.health.bluetooth.BTSearchService;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.MonitorDeviceDao;
import com.syvovio.health.db.domain.FHData;
import com.syvovio.health.db.domain.MonitorDevice;
import com.syvovio.health.medication.MedicationJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Measuring with a bound Bluetooth meter (LE cuff and glucose meter, classic fetal-heart monitor): its bytes become a reading that is shown and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class DeviceMeasureTest {

    /**
     * Every device uses this one address, so the stored device, the scanned device and the socket
     * device all match.
     */
    private static final String ADDRESS = "00:11:22:33:44:55";
    /**
     * The standard Client Characteristic Configuration Descriptor, which is written to turn on
     * notifications or indications.
     */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.resetState();
        Cache.getInstance().reset();
        MedicationJobsTest.loginAs("13800000000", "123456");
        Application app = RuntimeEnvironment.getApplication();
        // The adapter is on by default; the settings test turns it off itself.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
        // Robolectric does not start a service on bindService. Each service is created here and
        // its binder registered for the intent, so screens that bind these services get working
        // binders.
        for (Class<? extends android.app.Service> service : java.util.List.of(BTSearchService.class, BTConnectService.class)) {
            Intent intent = new Intent(app, service);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, service),
                    Robolectric.buildService(service, intent).create().get().onBind(intent));
        }
    }

    @After
    public void tearDown() throws Exception {
        // Clears the shadow devices' static state, such as names and opened GATTs, between tests.
        ShadowBluetoothDevice.reset();
        // The app's database helper outlives the test: a device bound here would be the next test's bound device.
        MonitorDeviceDao devices = new MonitorDeviceDao(RuntimeEnvironment.getApplication());
        for (MonitorDevice device : devices.queryForAll()) {
            devices.delete(device);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void boundCuffReadingIsShownAndUploaded() throws Exception {
        new MonitorDeviceDao(RuntimeEnvironment.getApplication()).add(new MonitorDevice("Yuwell BloodPressure", ADDRESS, 0, 0));
        BPMonitorActivity monitor = Robolectric.buildActivity(BPMonitorActivity.class).setup().get();
        // The monitor screen must already be scanning, so connect is called after the screen is
        // set up.
        BluetoothGatt gatt = connect("Yuwell BloodPressure");

        BluetoothGattService service = new BluetoothGattService(UUID.fromString("00001810-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic cuff = characteristic(service, "00002a36-0000-1000-8000-00805f9b34fb",
                BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        BluetoothGattCharacteristic measurement = characteristic(service, "00002a35-0000-1000-8000-00805f9b34fb",
                BluetoothGattCharacteristic.PROPERTY_INDICATE);
        // Services must be discoverable before notifyConnection; the connect callback leads the
        // app to discover services and subscribe.
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.notifyConnection(ADDRESS);
        idle();
        assertEquals(monitor.getString(R.string.bt_status_connected), text(monitor, R.id.tv_ble_status));
        // The title's 已绑定 (to the bind screen) is drawn whole, on one line.
        assertEquals(1, ((TextView) monitor.findViewById(R.id.tv_consult_right)).getLineCount());

        // Cuff pressure while measuring, then the result: flags 0x04 (pulse present), 120 / 80 mmHg, MAP 93, pulse 72.
        cuff.setValue(new byte[]{0x00, 100, 0, (byte) 0xFF, 0x07, (byte) 0xFF, 0x07});
        // The shadow does not deliver value changes, so the callback is called directly, cuff
        // reading first and then the result, as the meter sends them.
        shadowGatt.getGattCallback().onCharacteristicChanged(gatt, cuff);
        measurement.setValue(new byte[]{0x04, 120, 0, 80, 0, 93, 0, 72, 0});
        shadowGatt.getGattCallback().onCharacteristicChanged(gatt, measurement);
        idle();
        assertEquals("120", text(monitor, R.id.tv_systolic_num));
        assertEquals("80", text(monitor, R.id.tv_diastolic_num));
        assertEquals("72", text(monitor, R.id.tv_sphygmus_num));
        // The verdict toast comes later than the digits, so it is waited for.
        waitFor(() -> "血压正常".equals(ShadowToast.getTextOfLatestToast()));

        // A new measurement whose result comes less than 3 s after the tap is an old reading.
        monitor.findViewById(R.id.btn_bp_connectBlurtooth).performClick();
        assertEquals("--", text(monitor, R.id.tv_systolic_num));
        BluetoothDevice device = gatt.getDevice();
        waitFor(() -> shadowOf(device).getBluetoothGatts().size() == 2);
        BluetoothGatt again = shadowOf(device).getBluetoothGatts().get(1);
        shadowOf(again).addDiscoverableService(service);
        shadowOf(again).notifyConnection(ADDRESS);
        idle();
        // The old measurement value is delivered right after the reconnect, well under 3 s after
        // the tap, so it must be refused and the digits stay --.
        shadowOf(again).getGattCallback().onCharacteristicChanged(again, measurement);
        idle();
        assertEquals("请按下设备的开关键", ShadowToast.getTextOfLatestToast());
        assertEquals("--", text(monitor, R.id.tv_systolic_num));
    }

    @Test
    public void cuffTurnedOnInBluetoothSettingsIsSearchedFor1500MsLaterWithoutHoldingTheScreen() throws Exception {
        new MonitorDeviceDao(RuntimeEnvironment.getApplication()).add(new MonitorDevice("Yuwell BloodPressure", ADDRESS, 0, 0));
        // With the adapter off at start, the screen first asks for Bluetooth in a dialog, checked
        // by its title.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        BPMonitorActivity monitor = Robolectric.buildActivity(BPMonitorActivity.class).setup().get();
        android.app.Dialog askBluetooth = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(monitor.getString(R.string.bt_require), ((TextView) askBluetooth.findViewById(R.id.title)).getText().toString());
        askBluetooth.findViewById(R.id.ok).performClick();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The broadcast stands for the user turning Bluetooth on after pressing ok.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        idle();
        // The screen runs on while the scan waits 1.5 s for Bluetooth to settle.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        // Advances the main looper's clock by the 1500 ms delay, after which connect can find the
        // scan.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        connect("Yuwell BloodPressure");
    }

    @Test
    public void glucoseReadingTakesThePeriodPickedFirst() throws Exception {
        // A different stored device kind, set by the third constructor argument, makes the glucose
        // screen connect to a glucose meter.
        new MonitorDeviceDao(RuntimeEnvironment.getApplication()).add(new MonitorDevice("BeneCheck-1234", ADDRESS, 1, 0));
        GLUMonitorActivity monitor = Robolectric.buildActivity(GLUMonitorActivity.class).setup().get();
        android.widget.ListView periods = monitor.choiceDialog.findViewById(R.id.content_list);
        // The period dialog opens first; row 1 must set the before-meal label.
        periods.performItemClick(periods.getAdapter().getView(1, null, periods), 1, 1);
        assertEquals(monitor.getString(R.string.str_eat_before), monitor.nameText.getText().toString());
        BluetoothGatt gatt = connect("BeneCheck-1234");

        // The meter's fourth service carries the Glucose Measurement; the others stand before it.
        BluetoothGattCharacteristic glucose = null;
        // The formats give services 1805 to 1808 with characteristics 2a20 to 2a22, and the fourth
        // gets 2a18. The loop leaves glucose holding that last characteristic.
        for (int i = 0; i < 4; i++) {
            BluetoothGattService service = new BluetoothGattService(UUID.fromString(String.format("0000180%d-0000-1000-8000-00805f9b34fb", i + 5)),
                    BluetoothGattService.SERVICE_TYPE_PRIMARY);
            glucose = characteristic(service, i == 3 ? "00002a18-0000-1000-8000-00805f9b34fb"
                    : String.format("00002a2%d-0000-1000-8000-00805f9b34fb", i), BluetoothGattCharacteristic.PROPERTY_NOTIFY);
            shadowOf(gatt).addDiscoverableService(service);
        }
        shadowOf(gatt).notifyConnection(ADDRESS);
        idle();
        // Flags, record type 0x41 (glucose), sequence, time 2016-05-20 08:30, SFLOAT 0xC038 = 56e-4 mol/L.
        glucose.setValue(new byte[]{0x06, 0x41, 0x00, (byte) 0xE0, 0x07, 0x05, 0x14, 0x08, 0x1E, 0x00, 0x38, (byte) 0xC0});
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, glucose);
        idle();
        // 56e-4 mol/L is 5.6 mmol/L, the figure the screen shows.
        assertEquals("5.6", monitor.valueText.getText().toString());
        waitFor(() -> "血糖正常".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void meterFoundInTheBindScreenIsBoundAndMeasuring() throws Exception {
        org.robolectric.android.controller.ActivityController<GLUMonitorActivity> controller =
                Robolectric.buildActivity(GLUMonitorActivity.class).setup();
        GLUMonitorActivity monitor = controller.get();
        android.app.Dialog noDevice = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // With no device stored, the screen's dialog offers to go to binding.
        assertEquals(monitor.getString(R.string.btn_goto_bound), ((TextView) noDevice.findViewById(R.id.ok)).getText().toString());
        noDevice.findViewById(R.id.ok).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult bind = shadowOf(monitor).getNextStartedActivityForResult();
        // The bind screen is opened with request code 1000, which receiveResult below passes back.
        assertEquals(1000, bind.requestCode);
        DeviceBoundActivity bound = Robolectric.buildActivity(DeviceBoundActivity.class, bind.intent).setup().get();

        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        shadowOf(device).setName("BeneCheck-1234");
        // The bind screen scans, so the device is given a name and offered to every scan callback
        // once scanning has started.
        waitFor(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            callback.onLeScan(device, -50, new byte[0]);
        }
        android.widget.ListView list = bound.findViewById(R.id.device_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Row 1 is clicked once the list holds two rows; binding ends with a success toast and the
        // screen finishing.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(bound.getString(R.string.device_bound_success), ShadowToast.getTextOfLatestToast());
        assertTrue(bound.isFinishing());

        // Back on the monitor screen the bound meter is used: the glucose period is asked first.
        shadowOf(monitor).receiveResult(bind.intent, shadowOf(bound).getResultCode(), shadowOf(bound).getResultIntent());
        // The glucose screen asking for the period again shows it took up the newly bound meter.
        assertTrue(monitor.choiceDialog != null && monitor.choiceDialog.isShowing());
    }

    @Test
    public void heartRateMonitorIsAskedToNotifyThroughItsClientConfigurationOnly() throws Exception {
        new MonitorDeviceDao(RuntimeEnvironment.getApplication()).add(new MonitorDevice("MD1000AF4", ADDRESS, 4, 0));
        Robolectric.buildActivity(FHMonitorActivity.class).setup();
        BluetoothGatt gatt = connect("MD1000AF4");

        // The monitor's heart-rate characteristic has its client configuration and a user description ("HR").
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("00005500-d102-11e1-9b23-00025b00a5a5"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic rate = characteristic(service, "00005501-d102-11e1-9b23-00025b00a5a5",
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE);
        // The standard user description descriptor, alongside the CCCD that characteristic() adds.
        BluetoothGattDescriptor description = new BluetoothGattDescriptor(UUID.fromString("00002901-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
        description.setValue(new byte[]{'H', 'R'});
        rate.addDescriptor(description);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(ADDRESS);
        idle();
        // Only the CCCD is written with the enable value; the description still holding its own
        // bytes shows no other descriptor was written.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, rate.getDescriptor(CCCD).getValue());
        assertArrayEquals(new byte[]{'H', 'R'}, description.getValue());
    }

    @Test
    public void fetalHeartSessionBecomesARecordingInTheList() throws Exception {
        new MonitorDeviceDao(RuntimeEnvironment.getApplication()).add(new MonitorDevice("FHR-01", ADDRESS, 4, 0));
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        shadowOf(device).setName("FHR-01");
        // The RFCOMM socket uses the standard Serial Port Profile UUID, so the screen's connection
        // finds this same socket.
        android.bluetooth.BluetoothSocket socket = device.createRfcommSocketToServiceRecord(
                UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"));
        // The monitor confirms the link, then sends one session of two 512-byte records (140 and 142 bpm).
        byte[] session = new byte[14 + 2 * 512];
        System.arraycopy(new byte[]{26, 12, 14, 9, 0, 0, 26, 12, 14, 9, 0, 1, 0, 2}, 0, session, 0, 14);
        session[14] = (byte) 140;
        session[14 + 512] = (byte) 142;
        // Bytes written to the feeder become what the app reads from the socket's input stream.
        java.io.OutputStream monitorSends = shadowOf(socket).getInputStreamFeeder();
        // Writing happens on its own thread. A daemon thread does not keep the test run alive
        // while it sleeps.
        Thread meter = new Thread(() -> {
            try {
                monitorSends.write(com.valberia.jar.fhr01.a.frame(10, new byte[0]));
                monitorSends.write(com.valberia.jar.fhr01.a.frame(144, session));
                monitorSends.write(com.valberia.jar.fhr01.a.frame(145, new byte[]{0, 1}));
                // A pipe's reader fails once its writer has ended.
                Thread.sleep(30000);
            } catch (Exception ignored) {
                // the test is over
            }
        });
        meter.setDaemon(true);
        meter.start();

        FHMonitorActivity monitor = Robolectric.buildActivity(FHMonitorActivity.class).setup().get();
        // The screen starts classic discovery; the found broadcast then hands it the device.
        waitFor(() -> BluetoothAdapter.getDefaultAdapter().isDiscovering());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        android.widget.ListView list = monitor.findViewById(android.R.id.list);
        // The test waits until the list has rows and the action layout is clickable again, showing
        // the session has ended.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && monitor.findViewById(R.id.action_layout).isClickable());
        // Header rows come first, so the first recording is at index getHeaderViewsCount.
        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("141", ((TextView) row.findViewById(R.id.average)).getText().toString());

        // The recording plays; leaving the app while it plays stops the sound.
        list.performItemClick(row, list.getHeaderViewsCount(), 0);
        Intent open = shadowOf(monitor).getNextStartedActivity();
        // ShadowMediaPlayer can only prepare a source registered beforehand; this registers the
        // recording's voice path with a 60000 ms duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(((FHData) open.getSerializableExtra("EXTRA_FH_DATA"))
                .getRetFetusvoicePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityController<FHRecordActivity> record = Robolectric.buildActivity(FHRecordActivity.class, open).setup();
        idle();
        PhoneScreen.tap(record.get().findViewById(R.id.open_close));
        assertTrue(record.get().mediaPlayer.isPlaying());
        // Pausing and stopping the screen stands for leaving the app, after which playback must
        // have stopped.
        record.pause().stop();
        assertFalse(record.get().mediaPlayer.isPlaying());
        record.destroy();

        // The recording is uploaded, then reported with its voice file's address.
        String[] reply = new String[1];
        FHMonitorModel model = new FHMonitorModel(monitor);
        model.setHttpListener(new com.syvovio.health.http.HttpResultListener() {
            @Override
            public void onSuccess(com.syvovio.health.http.RequestType type, int status, String content,
                                  com.syvovio.health.http.HttpClientWrapper client) {
                reply[0] = content;
            }

            @Override
            public void onFailure(com.syvovio.health.http.RequestType type, int status, String content,
                                  com.syvovio.health.http.HttpClientWrapper client, Throwable t) {
                reply[0] = "failure";
            }
        });
        // The upload runs in the background, so the report is polled with downloadFH(0) until an
        // entry carries the voice file's address. The slot is cleared each round, and the deadline
        // is 20 s.
        long end = System.currentTimeMillis() + 20000;
        while (reply[0] == null || !reply[0].contains("retFetusvoiceUrl")) {
            assertTrue("no report", System.currentTimeMillis() < end);
            reply[0] = null;
            model.downloadFH(0);
            waitFor(() -> reply[0] != null);
            Thread.sleep(100);
        }
        // The first entry of the reply's data array is read as the newest report.
        com.alibaba.fastjson.JSONObject report = com.alibaba.fastjson.JSON.parseObject(reply[0]).getJSONArray("data").getJSONObject(0);
        assertEquals("141", report.getString("retFetusvoiceAvg"));
        assertEquals("胎心率正常", report.getString("resultAnalysis"));
    }

    /** Lets the monitor screen find the bound device in its LE scan; returns the GATT it opens. */
    private static BluetoothGatt connect(String name) throws Exception {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        shadowOf(device).setName(name);
        // Waits for the screen's LE scan, then offers the named device to every callback with RSSI
        // -50 and an empty scan record.
        waitFor(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            callback.onLeScan(device, -50, new byte[0]);
        }
        // The screen connects on the scan result, so the first GATT opened on the device is the
        // one returned.
        waitFor(() -> !shadowOf(device).getBluetoothGatts().isEmpty());
        return shadowOf(device).getBluetoothGatts().get(0);
    }

    private static BluetoothGattCharacteristic characteristic(BluetoothGattService service, String uuid, int property) {
        // Every characteristic also gets the read property and a CCCD, so the app can turn on
        // notifications or indications for any of them.
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.fromString(uuid),
                property | BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        return characteristic;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs what is queued on the main looper, then lays out the screen so views and line
        // counts are current.
        shadowOf(Looper.getMainLooper()).idle();
        PhoneScreen.layOut();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for up to 20 s, idling the looper before each check so posted results
        // land.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
