/*
 * Receives Robust's reports during a PatchExecutor run started by PatchDownloader: the fetched
 * patch list, each fetched patch, the apply result, log lines and exceptions. Each callback first
 * lets a loaded Robust patch take over. Otherwise it only formats a local message and returns
 * without changing any state, so nothing reported here stops or retries patching.
 */
package com.syvovio.health.robust;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.RobustCallBack;

import java.util.List;

public final class RobustCallbackLogger implements RobustCallBack {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final String TAG = "RobustCallBackImpl";

    /**
     * Gets whether fetching the list succeeded, whether it came from the network, and the list;
     * the unpatched PatchListFetcher returns exactly one entry.
     */
    @Override
    public final void onPatchListFetched(boolean result, boolean isNet, List<Patch> patches) {
        // The booleans are boxed as Byte values 1 or 0 in the dispatch argument array, while the
        // Class array still declares Boolean.TYPE for them.
        if (PatchProxy.isSupport(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), new Byte
                (isNet ? (byte) 1 : (byte) 0), patches}, this, changeQuickRedirect, false, 4011,
                new Class[]{Boolean.TYPE, Boolean.TYPE, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), new
                    Byte(isNet ? (byte) 1 : (byte) 0), patches}, this, changeQuickRedirect, false,
                    4011, new Class[]{Boolean.TYPE, Boolean.TYPE, List.class}, Void.TYPE);
            return;
        }
        StringBuilder stringBuilder = new StringBuilder("onPatchListFetched-");
        stringBuilder.append(result).append(",patches:").append(patches);
    }

    /**
     * Called for each patch, with whether it was obtained and whether it came from the network.
     */
    @Override
    public final void onPatchFetched(boolean result, boolean isNet, Patch patch) {
        if (PatchProxy.isSupport(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), new Byte
                (isNet ? (byte) 1 : (byte) 0), patch}, this, changeQuickRedirect, false, 4012, new
                Class[]{Boolean.TYPE, Boolean.TYPE, Patch.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), new
                    Byte(isNet ? (byte) 1 : (byte) 0), patch}, this, changeQuickRedirect, false,
                    4012, new Class[]{Boolean.TYPE, Boolean.TYPE, Patch.class}, Void.TYPE);
            return;
        }
        StringBuilder stringBuilder = new StringBuilder("onPatchFetched-");
        stringBuilder.append(result);
    }

    /**
     * result says whether the patch was applied; nothing stores it, so a failed apply is neither
     * retried nor surfaced from here.
     */
    @Override
    public final void onPatchApplied(boolean result, Patch patch) {
        if (PatchProxy.isSupport(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), patch}, this,
                changeQuickRedirect, false, 4013, new Class[]{Boolean.TYPE, Patch.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), patch},
                    this, changeQuickRedirect, false, 4013, new Class[]{Boolean.TYPE, Patch.class},
                    Void.TYPE);
            return;
        }
        StringBuilder stringBuilder = new StringBuilder("onPatchApplied-");
        stringBuilder.append(result);
    }

    /**
     * log and where come from Robust; only log goes into the message.
     */
    @Override
    public final void logNotify(String log, String where) {
        if (PatchProxy.isSupport(new Object[]{log, where}, this, changeQuickRedirect, false, 4014, new
                Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{log, where}, this, changeQuickRedirect, false, 4014,
                    new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        StringBuilder stringBuilder = new StringBuilder("logNotify-");
        stringBuilder.append(log);
    }

    /**
     * Only the location string goes into the message; the throwable itself is neither printed nor
     * rethrown.
     */
    @Override
    public final void exceptionNotify(Throwable throwable, String where) {
        if (PatchProxy.isSupport(new Object[]{throwable, where}, this, changeQuickRedirect, false, 4015,
                new Class[]{Throwable.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{throwable, where}, this, changeQuickRedirect, false,
                    4015, new Class[]{Throwable.class, String.class}, Void.TYPE);
            return;
        }
        StringBuilder stringBuilder = new StringBuilder("exceptionNotify-");
        stringBuilder.append(where);
    }
}
