/*
 * Downloads an update APK in the background while a non-cancellable dialog shows progress, then
 * checks the file's MD5 against the version record and offers or starts installation.
 * doInBackground first reads the content length, looks for an earlier copy in the public Downloads
 * directory and then the app cache, and downloads only when no copy passes the MD5 check. Progress
 * codes, published by the worker and by the dialog's button listeners, drive UI work in
 * onProgressUpdate, and the integer returned by doInBackground selects the final dialog state in
 * onPostExecute. The fields apkFile, fileReady, apkSize and downloadedSize are shared between the
 * worker thread and these UI callbacks. The constructor needs a non-null version and an Activity
 * context, since it calls version.isForceUpgrade() and onPreExecute casts the context.
 */
package com.syvovio.health;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.health.db.domain.VersionBean;
import com.syvovio.health.util.PreferenceHelper;
import com.syvovio.health.view.HealthAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * doInBackground returns an Integer code (-2 unknown size, -1 download failure, 2 freshly
 * downloaded, 3 verified existing copy), which onPostExecute casts back from Object.
 */
public final class ApkDownloadTask extends
        AsyncTask<String, Integer, Object> {
    
    /** 补丁文件版本号 */
    private static final String SP_VERSION_CODE_APP = "patch_version";
    
    /** 补丁文件名字 */
    private static final String SP_VERSION_CODE_APP_NAME = "patch_name";
    
    private static final String TAG = ApkDownloadTask.class.getSimpleName();
    
    /**
     * Package-private so the button listeners can reach the hosting activity.
     */
    Context context;
    private ProgressBar progressBar;
    private TextView messageView;
    private TextView titleView;
    private HealthAlertDialog dialog;
    private HealthAlertDialog.Builder dialogBuilder;
    private Button positiveButton;
    private Button negativeButton;
    
    /**
     * Opened by getApkSize and reused by downApkfile, so the size check and the download read the
     * same response.
     */
    private URLConnection connection;
    VersionBean version;
    
    private String fileName;
    private String messageTemplate;
    /**
     * Content length in bytes; any value of zero or less stops the task before a file is written.
     */
    private int apkSize;
    private int downloadedSize;
    
    private long startTime;
    private long completeTime;
    
    /**
     * True only once apkFile has matched the expected MD5; ConfirmDownloadListener reads it to
     * choose between installing and closing.
     */
    boolean fileReady;
    
    private File apkFile;
    
    public ApkDownloadTask() {
        this(null, null);
    }
    
    public ApkDownloadTask(Context context, VersionBean version) {
        this.context = context;
        this.version = version;
        dialogBuilder = new HealthAlertDialog.Builder(context);
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.line_processbar_with_text, null);
        progressBar = (ProgressBar) contentView
                .findViewById(R.id.content_progress);
        messageView = (TextView) contentView.findViewById(R.id.content);
        dialog = dialogBuilder
                .setTitle(R.string.str_update_download)
                .setCancelable(false)
                .setContentView(contentView)
                .setPositiveButton(R.string.str_sure, new ConfirmDownloadListener(this))
                .setNegativeButton(R.string.str_cancel, new CancelDownloadListener(this))
                .create();
        titleView = dialogBuilder.getTitleView();
        positiveButton = dialogBuilder.getPositiveButton();
        // The install button stays hidden until a verified file exists; onPostExecute shows it
        // again.
        positiveButton.setVisibility(View.GONE);
        dialogBuilder.updateButtonView();
        negativeButton = dialogBuilder.getNegativeButton();
        
        messageTemplate = context.getString(R.string.str_updating_message_tip);
        
        // On a forced upgrade the negative button is relabelled and its view click listener
        // cleared.
        if (version.isForceUpgrade()) {
            negativeButton.setText(R.string.str_new_version_force_update);
            negativeButton.setBackgroundColor(context.getResources().getColor(R.color.btn_bg_pre));
            negativeButton.setOnClickListener(null);
        }
    }
    
    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        startTime = System.currentTimeMillis();
        // The dialog is shown only while the activity is not finishing.
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
    }
    
    @Override
    public final void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        int result;
        // Codes 0 to 2 come from downApkfile, 4 and 5 from the dialog listeners; code 3 is a
        // result value, not a progress code.
        switch (values[0]) {
            case 0:
                // Case 0 sets the bar's maximum and then falls through to case 1 to draw the first
                // progress.
                progressBar.setMax(apkSize);
            case 1:
                progressBar.setProgress(downloadedSize);
                // The 100L keeps the product in long range: with 30,000,000 of 40,000,000 bytes
                // read, 3,000,000,000 / 40,000,000 gives 75, shown as "75%". apkSize is positive
                // here because downApkfile publishes only after that check.
                result = (int) (downloadedSize * 100L / apkSize);
                messageView.setText(String.format(messageTemplate, Math.abs(result)
                        + "%"));
                break;
            case 2:
                showToast(context.getString(R.string.str_download_apk_success, fileName));
                break;
            case 4:
                installApk();
                break;
            case 5:
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A verified file is kept so a later run can reuse it through findExistingApkFile.
                if (!fileReady) {
                    deleteApkFile();
                }
                // After cancel(true), AsyncTask delivers the result to onCancelled instead of
                // onPostExecute.
                cancel(true);
                break;
        }
    }
    
    // 供对话框按钮的监听器发布进度
    void postProgress(Integer... values) {
        publishProgress(values);
    }
    
    private void installApk() {
        // Any stored patch file is removed before the installer starts.
        clearSoftInstall();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package-archive MIME type sends the file URI to the system installer.
        intent.setDataAndType(Uri.fromFile(apkFile),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
        
        showToast("");
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    
    // 删除已保存的补丁文件并清除其记录
    private void clearSoftInstall() {
        // The patch file lives in the app's external Downloads files directory under the name kept
        // in preferences; both preference keys are cleared only when that file existed.
        final String realPath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                + File.separator;
        final File file = new File(realPath + PreferenceHelper.getString(SP_VERSION_CODE_APP_NAME));
        if (file.exists()) {
            file.delete();
            PreferenceHelper.clear(SP_VERSION_CODE_APP_NAME);
            PreferenceHelper.clear(SP_VERSION_CODE_APP);
        }
    }
    
    @Override
    public final Integer doInBackground(String... params) {
        try {
            // This opens the connection that downApkfile later reads from.
            apkSize = getApkSize();
        } catch (IOException e) {
            cancel(true);
            apkSize = -1;
        } finally {
            // The finally block returns -2 both for an IOException (apkSize set to -1) and for a
            // missing or zero content length.
            if (apkSize <= 0) {
                return -2;
            }
        }
        
        // A copy that fails the MD5 check has already been deleted by findExistingApkFile, so a
        // fresh download follows.
        boolean apkExisting = findExistingApkFile();
        
        if (!apkExisting) {
            String filePath = "";
            // Public external Downloads is preferred; the app cache directory is the fallback when
            // external space is short.
            if (hasEnoughSpace(true, apkSize)) {
                filePath = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            } else if (hasEnoughSpace(false, apkSize)) {
                filePath = context.getCacheDir().getAbsolutePath();
            }
            apkFile = new File(filePath + File.separator + getFileName());
            
            try {
                // Reset here and set again only after onPostExecute verifies the new file.
                fileReady = false;
                boolean downloadSuccess = downApkfile(apkFile.getAbsolutePath());
                if (!downloadSuccess) {
                    return -1;
                }
            } catch (IOException e) {
                return -1;
            }
            return 2;
        } else {
            fileReady = true;
            return 3;
        }
    }
    
    @Override
    public final void onCancelled(Object result) {
        super.onCancelled(result);
        // This message shows for every cancellation, including the user's cancel through code 5.
        showToast(messageView.getResources().getString(R.string.str_update_download_fail_for_storage));
        dialog.dismiss();
    }
    
    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);
        switch ((Integer) result) {
            case -2:
                showToast(messageView.getResources().getString(R.string.str_update_download_fail_for_storage));
                dialog.dismiss();
                break;
            // Download failure removes the partial file, turns the negative button into one that
            // closes the activity and shows the positive button as a retry.
            case -1:
                titleView.setText(R.string.str_update_download_fail);
                messageView.setText(R.string.str_update_download_fail_tip);
                deleteApkFile();
                negativeButton.setBackgroundColor(context.getResources().getColor(R.color.text_color_white));
                negativeButton.setText(R.string.camera_cancel);
                negativeButton.setOnClickListener(new CloseActivityListener(this));
                positiveButton.setVisibility(View.VISIBLE);
                positiveButton.setText("");
                positiveButton.setOnClickListener(new NetworkRetryClickListener(this));
                break;
            case 2:
                // The MD5 check runs here on the UI thread; on a mismatch verifyFileMd5 has
                // already deleted the file and fileReady stays false.
                if (!fileReady && verifyFileMd5()) {
                    fileReady = true;
                    completeTime = System.currentTimeMillis();
                    titleView.setText(R.string.str_updated_title);
                    // The elapsed time is in whole seconds: a start at 1,000 ms and completion at
                    // 46,500 ms show 45.
                    messageView
                            .setText(context
                                    .getString(R.string.str_update_download_time,
                                            ((completeTime - startTime) / 1000)));
                    
                    // 下载完成后，如果强制升级则直接进行安装
                    if (version.isForceUpgrade()) {
                        // A forced upgrade skips the install button and launches the installer at
                        // once.
                        installApk();
                    } else {
                        positiveButton.setVisibility(View.VISIBLE);
                        dialogBuilder.updateButtonView();
                        positiveButton.setText(R.string.str_update_install);
                    }
                } else {
                    titleView.setText(R.string.str_update_download_fail);
                    messageView.setText(R.string.str_update_verify_fail_tip);
                    negativeButton.setText(R.string.str_sure);
                }
                break;
            case 3:
                // An existing verified copy needs no download, so the bar is simply filled.
                progressBar.setProgress(progressBar.getMax());
                titleView.setText(R.string.str_updated_title);
                messageView.setText(R.string.str_update_download_already);
                positiveButton.setVisibility(View.VISIBLE);
                dialogBuilder.updateButtonView();
                positiveButton.setText(R.string.str_update_install);
                // For a forced upgrade the negative button, cleared in the constructor, gets a
                // cancel label and a new listener.
                if (version.isForceUpgrade()) {
                    negativeButton.setText(R.string.str_cancel);
                    negativeButton.setBackgroundColor(context.getResources()
                            .getColor(R.color.color_white));
                    negativeButton.setOnClickListener(new ProgressClickListener(this));
                }
                break;
        }
    }
    
    // 返回 0-100 的 Wifi 信号强度，未连接 Wifi 时返回 -1
    static int getWifiSignalLevel(Context context) {
        int wifiSignalLevel = -1;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // The level stays -1 unless the Wi-Fi network is both connected and available.
        if (wifiNetInfo.isConnected() && wifiNetInfo.isAvailable()) {
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // RSSI is mapped onto 100 levels, so the result can be compared with a percentage-like
            // threshold.
            wifiSignalLevel = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 100);
        }
        return wifiSignalLevel;
    }
    
    public static boolean isWifiSignalStrong(Context ctx) {
        
        // When the auto-upgrade-on-Wi-Fi preference is off this is always true; when on, it needs
        // level 30 or more, so no Wi-Fi (-1) fails.
        return PreferenceHelper.getBoolean(
                "KEY_WIFI_STATE_AUTO_UPGRADE", false) ? 30 <= getWifiSignalLevel(ctx) : true;
    }
    
    void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
    
    private boolean hasEnoughSpace(boolean externalSpace, int spaceNeed) {
        File path;
        StatFs stat;
        if (externalSpace) {
            // External space counts only when the storage is mounted; otherwise the caller falls
            // back to the cache.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                path = Environment.getExternalStorageDirectory();
                stat = new StatFs(path.getPath());
            } else {
                return false;
            }
        } else {
            path = Environment.getRootDirectory();
            stat = new StatFs(path.getPath());
        }
        
        long blockSize = stat.getBlockSize();
        // 获取块的总数
        long totalBlocks = stat.getBlockCount();
        // 获取当前可用的块数
        long availableBlocks = stat.getAvailableBlocks();
        
        StringBuilder sb = new StringBuilder();
        if (!externalSpace) {
            sb.append("");
        }
        sb.append("");
        sb.append(blockSize);
        sb.append("");
        sb.append(totalBlocks);
        sb.append("");
        sb.append((totalBlocks * blockSize) / 1024);
        sb.append("");
        sb.append("");
        if (!externalSpace) {
            sb.append("");
        }
        sb.append("");
        sb.append(availableBlocks);
        sb.append("");
        sb.append((availableBlocks * blockSize) / 1024);
        sb.append("");
        // Free bytes must be strictly greater than the need: 2,560 blocks of 4,096 bytes give
        // 10,485,760, which fails for an APK of exactly that size.
        return (availableBlocks * blockSize) > spaceNeed;
    }
    
    private String getFileName() {
        // The name is computed once and cached, so both search locations and the download use the
        // same name.
        if (fileName == null || "".equals(fileName)) {
            String httpUrl = version.getUrl();
            // A URL ending in "/files/app.apk" gives "app.apk"; with no slash lastIndexOf returns
            // -1 and the whole URL is used.
            int position = httpUrl.lastIndexOf('/');
            fileName = httpUrl.substring(position + 1);
        }
        return fileName;
    }
    
    public final boolean downApkfile(String path) throws IOException {
        // A new connection is opened only when getApkSize did not leave one.
        if (connection == null) {
            URL httpUrl = new URL(version.getUrl());
            connection = httpUrl.openConnection();
            connection.connect();
        }
        InputStream is = connection.getInputStream();
        apkSize = connection.getContentLength();
        if (apkSize <= 0 || is == null) {
            return false;
        } else {
            FileOutputStream fileOutputStream = new FileOutputStream(path);
            // A 1 MiB buffer; a progress update is posted after every read.
            final byte[] data = new byte[1024 * 1024];
            int readCount = 0;
            downloadedSize = 0;
            // Code 0 sets the progress bar maximum before any chunk arrives.
            publishProgress(0);
            while ((readCount = is.read(data)) != -1) {
                fileOutputStream.write(data, 0, readCount);
                downloadedSize += readCount;
                publishProgress(1); // 仅为了更新进度展示不出现其他提示信息
            }
            publishProgress(2);
            // Close errors are ignored; an IOException from reading or writing propagates to
            // doInBackground, which returns -1.
            try {
                is.close();
                fileOutputStream.close();
            } catch (Exception e) {
            }
        }
        return true;
    }
    
    private int getApkSize() throws IOException {
        URL httpUrl = new URL(version.getUrl());
        connection = httpUrl.openConnection();
        connection.connect();
        return connection.getContentLength();
    }
    
    private void deleteApkFile() {
        if (apkFile != null && apkFile.exists()) {
            apkFile.delete();
        }
    }
    
    private boolean findExistingApkFile() {
        // Cleared first so a stale file from an earlier run is never checked.
        apkFile = null;
        String filePath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        File file = new File(filePath + File.separator + getFileName());
        if (file.exists()) {
            apkFile = file;
        } else {
            filePath = context.getCacheDir().getAbsolutePath();
            file = new File(filePath + File.separator + getFileName());
            if (file.exists()) {
                apkFile = file;
            }
        }
        // Without a file nothing is verified; a file that fails the check is deleted.
        return apkFile != null ? verifyFileMd5() : false;
    }
    
    private boolean verifyFileMd5() {
        boolean result = false;
        String fileMd5 = getFileMD5String(apkFile);
        // The comparison is an exact string match with the lowercase hex digest, so the expected
        // value must be lowercase too.
        if (fileMd5 == null || "".equals(fileMd5) || !fileMd5.equals(version.getMd5())) {
            deleteApkFile();
        } else {
            result = true;
        }
        return result;
    }
    
    // 获取一个文件的md5值(可处理大文件)
    public static String getFileMD5String(File file) {
        // Returns null when the file is null or absent, or when MD5 is unavailable.
        String result = null;
        if (file != null && file.exists()) {
            MessageDigest digest;
            try {
                digest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return result;
            }
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                // Reading in 1 KiB chunks keeps memory use independent of file size; after a read
                // error the digest covers only the bytes read so far.
                byte[] buffer = new byte[1024];
                int length;
                while ((length = fis.read(buffer)) > 0) {
                    digest.update(buffer, 0, length);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            byte[] bytes = digest.digest();
            result = bytesToHex(bytes, 0, bytes.length);
        }
        return result;
    }
    
    /**
     * Lowercase digits, so every digest string is lowercase.
     */
    protected static char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
    
    // 返回十六进制字符串
    private static String bytesToHex(byte[] bytes, int off, int len) {
        // Each byte becomes exactly two characters, hence the capacity of len * 2.
        StringBuffer s = new StringBuffer(len * 2);
        int end = off + len;
        for (int i = off; i < end; i++) {
            byteToArrayString(bytes[i], s);
        }
        return s.toString();
    }
    
    private static void byteToArrayString(byte bByte, StringBuffer bs) {
        // Masking before the shift keeps the index in 0..15 for negative bytes: 0xA7 (-89) gives
        // 0xA0 >> 4 = 10, "a", and 0x7, "7", so "a7".
        char c0 = HEX_DIGITS[(bByte & 0xf0) >> 4];
        char c1 = HEX_DIGITS[bByte & 0xf];
        bs.append(c0);
        bs.append(c1);
    }
}
