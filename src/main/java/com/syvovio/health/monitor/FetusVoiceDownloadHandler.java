/*
 * Handles the download of an audio file for FHRecordActivity. On success the bytes are written to
 * filePath and fileName, and the activity's fhData gets a local path built from the voice
 * directory and its start time. The matching database row, found by URL, gets the same path; then
 * handler message 0 is sent and the loading dialog closes. On failure the dialog closes, a toast
 * reports the failed download and the activity finishes.
 */
package com.syvovio.health.monitor;

import com.syvovio.health.db.domain.FHData;
import com.syvovio.health.util.CommonUtils;
import com.easemob.util.PathUtil;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import cz.msebera.android.httpclient.Header;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public final class FetusVoiceDownloadHandler extends BinaryHttpResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FHRecordActivity fhActivity;
    final String filePath;
    final String fileName;

    FetusVoiceDownloadHandler(FHRecordActivity activity, String[] types, String path, String fileName) {
        // types lists the content types BinaryHttpResponseHandler accepts; a response of any other
        // type is routed to onFailure.
        super(types);
        this.fhActivity = activity;
        this.filePath = path;
        this.fileName = fileName;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] fileData) {
        if (PatchProxy.isSupport(new Object[]{new Integer(statusCode), headers, fileData}, this, changeQuickRedirect, false, 3494, new Class[]{Integer.TYPE, Header[].class, byte[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(statusCode), headers, fileData}, this, changeQuickRedirect, false, 3494, new Class[]{Integer.TYPE, Header[].class, byte[].class}, Void.TYPE);
            return;
        }
        CommonUtils.byte2File(fileData, this.filePath, this.fileName);
        // The path is the voice directory, then "/heartbeat_", then the start time formatted with
        // the activity's dateFormat, then ".wav".
        this.fhActivity.fhData.setRetFetusvoicePath(PathUtil.getInstance().getVoicePath() + "/heartbeat_" + this.fhActivity.dateFormat.format(new Date(this.fhActivity.fhData.getRetFetusvoiceStartTime())) + ".wav");
        try {
            List<FHData> list = this.fhActivity.fhDao.queryForUrl(this.fhActivity.fhData.getRetFetusvoiceUrl());
            // Only a single match by URL is updated; zero or several matches leave the database
            // unchanged. A SQLException is only printed, so the message and dialog dismissal below
            // still run.
            if (list.size() == 1) {
                list.get(0).setRetFetusvoicePath(PathUtil.getInstance().getVoicePath() + "/heartbeat_" + this.fhActivity.dateFormat.format(new Date(this.fhActivity.fhData.getRetFetusvoiceStartTime())) + ".wav");
                this.fhActivity.fhDao.update(list.get(0));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        this.fhActivity.handler.sendEmptyMessage(0);
        this.fhActivity.dismissLoadingDialog();
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] fileData, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{new Integer(statusCode), headers, fileData, error}, this, changeQuickRedirect, false, 3495, new Class[]{Integer.TYPE, Header[].class, byte[].class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(statusCode), headers, fileData, error}, this, changeQuickRedirect, false, 3495, new Class[]{Integer.TYPE, Header[].class, byte[].class, Throwable.class}, Void.TYPE);
            return;
        }
        this.fhActivity.dismissLoadingDialog();
        this.fhActivity.showToast("音频文件下载失败");
        this.fhActivity.finish();
    }
}
