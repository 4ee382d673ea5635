// Stand-in for the decode handler of the zxing Android sample (com.zxing.decoding; no registry serves it): decodes preview frames with zxing core until one holds a code, then hands it to the activity.
package com.zxing.decoding;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.syvovio.health.favourite.CaptureActivity;
import com.zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

public final class CaptureActivityHandler extends Handler implements Camera.PreviewCallback {
    private final CaptureActivity activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean quit;

    public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        activity.drawViewfinder();
        CameraManager.get().requestPreviewFrame(this);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (quit || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        Result result = null;
        try {
            // Frames are decoded right here in the preview callback, while the zxing sample hands
            // them to a separate decode thread.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false))));
        } catch (ReaderException e) {
            // no code in this frame
        } catch (IllegalArgumentException e) {
            // frame smaller than the preview size
        } finally {
            reader.reset();
        }
        if (result != null) {
            // The barcode bitmap is null here, while the zxing sample passes a bitmap of the
            // scanned frame.
            activity.handleDecode(result, null);
        } else {
            CameraManager.get().requestPreviewFrame(this);
        }
    }

    public void quitSynchronously() {
        quit = true;
        removeCallbacksAndMessages(null);
    }
}
