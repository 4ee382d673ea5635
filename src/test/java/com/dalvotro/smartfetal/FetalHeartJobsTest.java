/*
 * Robolectric tests of the fetal-heart SDK. heartBeat feeds synthetic PCM through
 * ShadowAudioRecord so HKRecordingAPI analyses a known rate. The activation test drives
 * HKActivateAPI against StubServer and waits for each listener response in turn. The save test
 * combines activation, a connected Wi-Fi network and an audio source held shut until saving is
 * requested, then checks the WAV header and the provider row's data4 before and after the upload
 * service runs. tearDown clears the audio source and HKPreferences so no test sees another's
 * state.
 */
package com.dalvotro.smartfetal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalvotro.smartfetal.activation.HKActivateAPI;
import com.dalvotro.smartfetal.provider.HKRecording;
import com.dalvotro.smartfetal.provider.HKRecordingData;
import com.dalvotro.smartfetal.recording.HKRecordingAPI;
import com.dalvotro.smartfetal.recording.HKRecordingListener;
import com.dalvotro.smartfetal.service.HKService;
import com.dalvotro.smartfetal.utils.HKConfig;
import com.dalvotro.smartfetal.utils.HKPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/**
 * The microphone gives 8 kHz 16-bit PCM of a heart beating at 140 bpm (a 40 ms 100 Hz burst every 60/140 s):
 * the recording API reports that rate, steady, every half second after the first three seconds. Recording needs the
 * device activated at the fetal cloud (the stand-in server): serial number, phone number, then the code sent to it.
 * A saved recording becomes a WAV file and a provider row, uploaded on Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
public class FetalHeartJobsTest {

    @After
    public void tearDown() {
        // The audio source is static in the shadow, so it must be cleared or the next test would
        // read this one's data.
        ShadowAudioRecord.clearSource();
        HKPreferences.destory();
    }

    @Test
    public void heartBeatAt140BpmIsReportedAs140() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HKAPIUtils.registApp(app, "key", "secret");
        // Marks the device activated directly, skipping the server flow, so startRecordingDevice
        // is allowed.
        HKConfig.setActivation(true);
        AtomicBoolean ended = new AtomicBoolean();
        // A latch with count 0 never blocks, so audio flows as soon as recording starts.
        ShadowAudioRecord.setSource(heartBeat(140, 8, new CountDownLatch(0), ended));
        List<Integer> steady = new ArrayList<>();
        // A one-element array lets the anonymous listener count reports.
        int[] reports = {0};
        HKRecordingAPI api = new HKRecordingAPI(app, app.getCacheDir().getPath(), new Recorder() {
            @Override
            public void onRevBpmEvent(boolean isValidBPM, int bpmValue) {
                // Reports arrive on the SDK's thread, so both the count and the list are guarded
                // by the steady lock, which the assertions take too.
                synchronized (steady) {
                    reports[0]++;
                    if (isValidBPM) {
                        steady.add(bpmValue);
                    }
                }
            }
        });

        assertEquals(HKRecordingAPI.RECORDING_RESULT_OK, api.startRecordingDevice());
        // Polls up to 1000 × 10 ms, about 10 s, until the source has handed out all its samples.
        for (int i = 0; i < 1000 && !ended.get(); i++) {
            Thread.sleep(10);
        }
        api.stopRecordingDevice();

        synchronized (steady) {
            // Reports come every half second from 3 s to 8 s inclusive: (8 − 3) × 2 + 1 = 11.
            assertEquals((8 - 3) * 2 + 1, reports[0]);
            assertTrue(String.valueOf(steady), steady.size() >= 5);
            for (int bpm : steady) {
                assertTrue(String.valueOf(steady), Math.abs(bpm - 140) <= 2);
            }
        }
    }

    @Test
    public void deviceIsActivatedWithTheCodeSentToThePhone() throws Exception {
        StubServer.start();
        StubServer.resetState();
        HKAPIUtils.registApp(RuntimeEnvironment.getApplication(), "key", "secret");
        List<Integer> responses = new ArrayList<>();
        HKActivateAPI api = new HKActivateAPI();
        api.setHKActivateListener(responses::add);

        // Each call returns 0 at once, and its real outcome comes later through the listener.
        // awaitResponse waits until that many responses have arrived.
        assertEquals(0, api.verifySerialNum("HK2016010100009"));
        awaitResponse(responses, 1);
        assertEquals(0, api.verifySerialNum("HK2016010100001"));
        awaitResponse(responses, 2);
        assertEquals(0, api.verifyPhoneNum("13800000000", "HK2016010100001"));
        awaitResponse(responses, 3);
        // Chooses a code sure to differ from the one the server sent: "111111" if the real one is
        // "000000", else "000000". It must leave recording disabled.
        assertEquals(0, api.verifyResultCode("000000".equals(StubServer.getValidateCode("13800000000", 3)) ? "111111" : "000000"));
        awaitResponse(responses, 4);
        assertEquals(false, HKAPIUtils.isRecordingAPIEnable());
        // The code sent to the phone on the third request enables recording and stores the serial
        // and phone number in HKConfig.
        assertEquals(0, api.verifyResultCode(StubServer.getValidateCode("13800000000", 3)));
        awaitResponse(responses, 5);

        assertEquals(List.of(0, 1, 2, 3, 4), responses);
        assertTrue(HKAPIUtils.isRecordingAPIEnable());
        assertEquals("HK2016010100001", HKConfig.getSerialNum());
        assertEquals("13800000000", HKConfig.getPhoneNum());
    }

    @Test
    public void savedRecordingIsStoredAndUploadedOnWifi() throws Exception {
        StubServer.start();
        StubServer.resetState();
        Application app = RuntimeEnvironment.getApplication();
        HKAPIUtils.registApp(app, "key", "secret");
        List<Integer> responses = new ArrayList<>();
        HKActivateAPI activation = new HKActivateAPI();
        activation.setHKActivateListener(responses::add);
        // Skips verifySerialNum, so only two responses are awaited before the device counts as
        // activated.
        activation.verifyPhoneNum("13800000000", "HK2016010100002");
        awaitResponse(responses, 1);
        activation.verifyResultCode(StubServer.getValidateCode("13800000000", 3));
        awaitResponse(responses, 2);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network makes the SDK start the upload service after saving.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // The source blocks on go until saving has been requested, so the first analysed beat
        // falls inside the saved span.
        CountDownLatch go = new CountDownLatch(1);
        AtomicBoolean ended = new AtomicBoolean();
        AtomicReference<HKRecordingData> saved = new AtomicReference<>();
        CountDownLatch stored = new CountDownLatch(1);
        ShadowAudioRecord.setSource(heartBeat(140, 8, go, ended));
        HKRecordingAPI api = new HKRecordingAPI(app, app.getCacheDir().getPath(), new Recorder() {
            @Override
            public void onStopSaveRecording(boolean isSuccess, HKRecordingData saveData) {
                saved.set(isSuccess ? saveData : null);
                stored.countDown();
            }
        });
        api.startRecordingDevice();
        assertEquals(HKRecordingAPI.RECORDING_RESULT_OK, api.reqStartSaveRecording());
        go.countDown();
        for (int i = 0; i < 1000 && !ended.get(); i++) {
            Thread.sleep(10);
        }
        // Stopping is asynchronous: WAIT_DATA is returned and the result arrives through
        // onStopSaveRecording, which counts down stored.
        assertEquals(HKRecordingAPI.RECORDING_RESULT_WAIT_DATA, api.reqStopSaveRecording());
        assertTrue(stored.await(10, TimeUnit.SECONDS));
        api.stopRecordingDevice();

        HKRecordingData data = saved.get();
        assertEquals(140, data.getAvgHeartRate());
        byte[] wav = Files.readAllBytes(new File(data.getPath1()).toPath());
        assertEquals("RIFF", new String(wav, 0, 4, StandardCharsets.US_ASCII));
        // Bytes 40–43 of the 44-byte WAV header hold the little-endian data-chunk size, which must
        // equal the file length minus the header.
        int audio = ByteBuffer.wrap(wav, 40, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        assertEquals(wav.length - 44, audio);
        // Saving starts at the first steady beat, some 3.5 s into the 8 s of 16-bit samples at 8 kHz.
        assertTrue(String.valueOf(audio), audio > 3 * 16000 && audio < 5 * 16000);
        // data4 is "0" while the row is not yet uploaded.
        assertEquals("0", data4(app, data.getRecordTime()));

        // The service start is only recorded by Robolectric, so the test builds HKService with
        // that intent and runs handleIntent itself, after which data4 becomes "1".
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(HKService.ACTION_UPDATE_DATA_INFO, upload.getAction());
        Robolectric.buildIntentService(HKService.class, upload).create().handleIntent();
        assertEquals("1", data4(app, data.getRecordTime()));
    }

    /**
     * Looks up the row by record_time, asserts it exists and returns its data4 column as text.
     */
    private static String data4(Context context, int recordTime) {
        try (Cursor c = context.getContentResolver().query(HKRecording.CONTENT_URI, new String[]{"data4"},
                "record_time=?", new String[]{String.valueOf(recordTime)}, null)) {
            assertTrue(c.moveToFirst());
            return c.getString(0);
        }
    }

    private static void awaitResponse(List<Integer> responses, int count) throws Exception {
        // Polls up to 500 × 10 ms, running pending main-looper tasks each round so responses
        // posted there are delivered.
        for (int i = 0; i < 500 && responses.size() < count; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The count must match exactly, so an extra response fails too.
        assertEquals(count, responses.size());
    }

    /**
     * seconds of 8 kHz 16-bit PCM with a 40 ms 100 Hz burst at each beat, given once go is open; then no more data,
     * and ended is set (that read comes after the last buffer has been analysed).
     */
    private static ShadowAudioRecord.AudioRecordSource heartBeat(int bpm, int seconds, CountDownLatch go, AtomicBoolean ended) {
        // A one-element array so the source can advance its sample position across reads.
        long[] position = {0};
        return new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // Every read waits for go; if interrupted it returns 0 bytes.
                    go.await();
                } catch (InterruptedException e) {
                    return 0;
                }
                // Samples per read are half the byte size, capped by what remains of 8000 ×
                // seconds. With 8 s that is 64000 samples, and a 2048-byte read takes 1024.
                int samples = (int) Math.min(size / 2, 8000L * seconds - position[0]);
                for (int i = 0; i < samples; i++, position[0]++) {
                    // t is the sample offset within one beat period: 8000 × 60 / 140 ≈ 3428.6
                    // samples.
                    double t = position[0] % (8000 * 60.0 / bpm);
                    // The first 320 samples of each period (40 ms at 8 kHz) carry a 100 Hz sine of
                    // amplitude 8000; the rest are silent.
                    short v = (short) (t < 320 ? 8000 * Math.sin(2 * Math.PI * 100 * t / 8000) : 0);
                    // Writes each 16-bit sample low byte first, as little-endian PCM.
                    data[offset + 2 * i] = (byte) v;
                    data[offset + 2 * i + 1] = (byte) (v >> 8);
                }
                // ended turns true only on a read that finds no samples left, after the last
                // buffer has been given out.
                ended.set(samples == 0);
                return samples * 2;
            }
        };
    }

    /**
     * A no-op adapter, so each test overrides only the callbacks it checks.
     */
    private abstract static class Recorder implements HKRecordingListener {
        @Override
        public void onRevDataSource(byte[] revData) {
        }

        @Override
        public void onRevBpmEvent(boolean isValidBPM, int bpmValue) {
        }

        @Override
        public void onStartSaveRecording(boolean isCreateNewAudioFile) {
        }

        @Override
        public void onStopSaveRecording(boolean isSuccess, HKRecordingData saveData) {
        }
    }
}
