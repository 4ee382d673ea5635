// Stand-in for Meituan Robust's PatchExecutor (hot-fix SDK, not served by a registry): it asks the app for its
// patches on a background thread and reports each as not applied, since no patch is ever loaded here.
package com.meituan.robust;

import android.content.Context;

import java.util.List;

public class PatchExecutor extends Thread {
    private final Context context;
    private final PatchManipulate patchManipulate;
    private final RobustCallBack callBack;

    public PatchExecutor(Context context, PatchManipulate patchManipulate, RobustCallBack callBack) {
        this.context = context.getApplicationContext();
        this.patchManipulate = patchManipulate;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        try {
            List<Patch> patches = patchManipulate.fetchPatchList(context);
            callBack.onPatchListFetched(true, false, patches);
            // Neither ensurePatchExist nor verifyPatch is ever called on a patch in this stub,
            // unlike Robust, whose executor checks each patch with them before loading it.
            for (Patch patch : patches) {
                callBack.onPatchApplied(false, patch);
            }
        } catch (Throwable t) {
            callBack.exceptionNotify(t, "PatchExecutor.run");
        }
    }
}
