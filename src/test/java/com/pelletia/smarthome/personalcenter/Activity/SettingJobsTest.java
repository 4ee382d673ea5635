/*
 * Covers settings, Wi-Fi gateway setup, gateway firmware update and the hospital picker, driven
 * through Robolectric against StubServer. setUp does not log in here, so the feedback test can
 * take the logged-out path first while the other tests call logIn themselves. The Wi-Fi test sets
 * the connectivity and scan results through shadows, and then plays the gateway itself by sending
 * UDP packets to the port the waiting screen listens on.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import static com.pelletia.smarthome.personalcenter.Activity.PersonalTestSupport.dialogShows;
import static com.pelletia.smarthome.personalcenter.Activity.PersonalTestSupport.next;
import static com.pelletia.smarthome.personalcenter.Activity.PersonalTestSupport.shows;
import static com.pelletia.smarthome.personalcenter.Activity.PersonalTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.personalcenter.firmwareupdate.FirmwareUpdate_Detail_Activity;
import com.pelletia.smarthome.personalcenter.firmwareupdate.FirmwareUpdate_DialogSuccessful_Activity;
import com.pelletia.smarthome.personalcenter.firmwareupdate.Firmware_Update_Activity;
import com.pelletia.smarthome.util.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Collections;

import mediatek.android.IoTManager.IoTManagerNative;
import stubserver.StubServer;

/**
 * Settings (P16): feedback needs a login, then is sent. Wi-Fi gateway (P17): the password goes to the gateway, which
 * reports back. Gateway firmware (P18): the server's newer firmware is offered, downloaded and flashed. Hospital
 * picker (P19).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    @Before
    public void setUp() throws Exception {
        // Only the server is prepared here; each test decides about the login.
        StubServer.start();
        StubServer.resetState();
    }

    @After
    public void tearDown() {
        PersonalTestSupport.logOut();
    }

    @Test
    public void feedbackAsksForALoginThenIsSent() throws Exception {
        PersonalCenter_Setting_Activity setting = Robolectric.buildActivity(PersonalCenter_Setting_Activity.class).setup().get();
        setting.findViewById(R.id.personalcenter_setting_feedback_text).performClick();
        // While logged out, the feedback entry shows a login prompt instead of opening feedback,
        // and the prompt's first button opens the login page.
        assertTrue(dialogShows("请先登录"));
        ShadowDialog.getLatestDialog().findViewById(R.id.pelletia_nifty_button1).performClick();
        next(setting, PersonalCenter_Logining_Activity.class);

        // Setting the login in AppState is enough for the same entry to open the feedback page
        // this time.
        PersonalTestSupport.logIn();
        setting.findViewById(R.id.personalcenter_setting_feedback_text).performClick();
        PersonalCenter_Feedback_Activity feedback = next(setting, PersonalCenter_Feedback_Activity.class);
        // An empty submit must be refused with the empty-content toast before any text is typed.
        feedback.findViewById(R.id.submit_button_id).performClick();
        assertEquals(feedback.getString(R.string.ppersonal_feedback_empty), ShadowToast.getTextOfLatestToast());
        feedback.contentEdit.setText("希望增加夜间模式");
        feedback.findViewById(R.id.submit_button_id).performClick();
        waitUntil(feedback::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wifiPasswordReachesTheGatewayWhichReportsBack() throws Exception {
        PersonalTestSupport.logIn();
        Context context = RuntimeEnvironment.getApplication();
        // An active, connected Wi-Fi network is set, so the Wi-Fi screens see the phone as on
        // Wi-Fi.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        // A single scan result with a WPA2 capability string, so the list has exactly one row at
        // index 0.
        ScanResult home = new ScanResult();
        home.SSID = "Home";
        home.capabilities = "[WPA2-PSK-CCMP]";
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(home));

        PersonalCenter_WifiList_Activity list = Robolectric.buildActivity(PersonalCenter_WifiList_Activity.class).setup().get();
        ListView networks = (ListView) list.findViewById(R.id.wifi_list);
        // Back while waiting for the gateway: the wait ends on the failure screen at once and port 7675 is free again.
        networks.performItemClick(networks.getChildAt(0), 0, 0);
        PersonalCenter_Wifidialog_Activity left = next(list, PersonalCenter_Wifidialog_Activity.class);
        left.passwordInput.setText("1234567");
        left.findViewById(R.id.btn_connect_wifi).performClick();
        // Built through a controller so that the test can drive this waiting screen on through
        // pause, stop and destroy.
        ActivityController<PersonalCenter_WifiDialogContent> leftWaiting = Robolectric.buildActivity(
                PersonalCenter_WifiDialogContent.class, shadowOf(left).getNextStartedActivity()).setup();
        // Waits for the waiting screen to open its socket, so that the back press comes while it
        // is listening.
        waitUntil(() -> leftWaiting.get().socket != null);
        leftWaiting.get().onBackPressed();
        leftWaiting.pause().stop().destroy();
        // After destroy, the test idles until the waiting screen has started its next activity,
        // which must be the failure screen.
        waitUntil(() -> shadowOf(leftWaiting.get()).peekNextStartedActivity() != null);
        next(leftWaiting.get(), PersonalCenter_WifiFailure_Activity.class);
        // After the abandoned wait, IoTManagerNative.current() must be null.
        assertNull(IoTManagerNative.current());

        networks.performItemClick(networks.getChildAt(0), 0, 0);
        PersonalCenter_Wifidialog_Activity dialog = next(list, PersonalCenter_Wifidialog_Activity.class);
        assertTrue(shows(dialog, "Home"));
        dialog.passwordInput.setText("12345678");
        dialog.findViewById(R.id.btn_connect_wifi).performClick();
        // The second attempt hands the SSID, the 8-character password, the target address and "0"
        // to IoTManagerNative, in that order.
        assertArrayEquals(new String[] {"Home", "12345678", "FF:FF:FF:FF:FF:FF", "0"}, IoTManagerNative.current());

        PersonalCenter_WifiDialogContent waiting = next(dialog, PersonalCenter_WifiDialogContent.class);
        // The same target address is passed to the waiting screen under the Target extra.
        assertEquals("FF:FF:FF:FF:FF:FF", waiting.getIntent().getStringExtra("Target"));
        // The gateway's announcement is a set of KEY=VALUE pairs separated by spaces.
        byte[] announce = "XMAC=AC:CF:23:00:00:01 XVERSION=1.0.2".getBytes();
        try (DatagramSocket gateway = new DatagramSocket()) {
            // Up to 100 sends, 50 ms apart, so about 5 seconds in all. The packet is repeated
            // because one send may arrive before the waiting screen receives, and the loop stops
            // as soon as that screen finishes.
            for (int i = 0; i < 100 && !waiting.isFinishing(); i++) {
                gateway.send(new DatagramPacket(announce, announce.length, InetAddress.getLoopbackAddress(), SmartConnectionTask.ANNOUNCE_PORT));
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // The success screen must name the network that was set up.
        PersonalCenter_WifiSuccess_Activity success = next(waiting, PersonalCenter_WifiSuccess_Activity.class);
        assertTrue(shows(success, "Home"));
    }

    @Test
    public void newerGatewayFirmwareIsOfferedDownloadedAndFlashed() throws Exception {
        PersonalTestSupport.logIn();
        // No Wi-Fi is set in this test, and the default active network is asserted to be of
        // another type before the settings page opens.
        NetworkInfo network = ((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        assertNotEquals(ConnectivityManager.TYPE_WIFI, network.getType());
        PersonalCenter_Setting_Activity setting = Robolectric.buildActivity(PersonalCenter_Setting_Activity.class).setup().get();
        // Opening settings checks the server and sets AppState.firmwareUpdateAvailable; the update
        // tip must then be visible.
        waitUntil(() -> AppState.firmwareUpdateAvailable);
        assertEquals(View.VISIBLE, setting.updateTipText.getVisibility());
        // The click handler is called directly with a null view, and it starts the detail screen.
        setting.gatway_firmware_update(null);
        FirmwareUpdate_Detail_Activity detail = next(setting, FirmwareUpdate_Detail_Activity.class);
        for (String text : new String[] {"1.1.0", "2015-04-01", "4KB", "优化Wi-Fi重连速度"}) {
            assertTrue(text, shows(detail, text));
        }
        // The detail screen also opens a warning dialog showing this text.
        assertTrue(dialogShows("升级前请确认网关设备和手机是连接同一个wifi"));

        // Built on its own rather than from the detail screen, and it finishes once the flash has
        // completed.
        Firmware_Update_Activity update = Robolectric.buildActivity(Firmware_Update_Activity.class).setup().get();
        waitUntil(update::isFinishing);
        // The result stored on the current user must begin with UPDATEOK, and the screen started
        // next must be the success dialog activity.
        assertTrue(AppState.currentUser.getFirmwareUpdateResult().startsWith("UPDATEOK"));
        next(update, FirmwareUpdate_DialogSuccessful_Activity.class);
    }

    @Test
    public void hospitalPickerListsTheHospitals() throws Exception {
        PersonalCenter_choosehospital_activity picker = Robolectric.buildActivity(PersonalCenter_choosehospital_activity.class).setup().get();
        // hospitalAdapter is set once the list has loaded, and the seeded data has two hospitals.
        waitUntil(() -> picker.hospitalAdapter != null);
        assertEquals(2, picker.hospitalListView.getAdapter().getCount());
        assertTrue(shows(picker, "市妇幼保健院"));
    }
}
