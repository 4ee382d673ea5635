/*
 * Tells Robust which patch to load: one Patch whose local and temp paths both point at the copied
 * patch file in the external Downloads directory, with a fixed patch-info class name. The
 * constructor also saves the third "_"-separated part of the file name under the "patch_version"
 * preference. Both the verification check and the existence check are overridden to always accept.
 */
package com.syvovio.health.robust;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.syvovio.health.util.PreferenceHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchManipulate;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.RobustApkHashUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PatchListFetcher extends PatchManipulate {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final String TAG = "PatchManipulateImpl";
    /**
     * Name of the copied patch file as passed by PatchDownloader, e.g. "copyedapp_v_12_temp.jar".
     */
    private String patchName;

    public PatchListFetcher(String name) {
        this.patchName = name;

        if (!TextUtils.isEmpty(name)) {
            // Example: "copyedapp_v_12_temp.jar" splits into four parts and "12" is saved as
            // "patch_version"; any other part count saves nothing.
            String[] names = name.split("_");
            if (names != null && names.length == 4) {
                PreferenceHelper.putString("patch_version", names[2]);
            }
        }
    }

    @Override
    public final List<Patch> fetchPatchList(Context context) {
        List list;
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4010, new
                Class[]{Context.class}, List.class)) {
            list = (List) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 4010, new
                    Class[]{Context.class}, List.class);
        } else {
            String robustApkHash = RobustApkHashUtils.readRobustApkHash(context);
            new StringBuilder("robustApkHash :").append(robustApkHash);
            Patch patch = new Patch();

            patch.setName("tty patch");
            String name = "";
            if (!TextUtils.isEmpty(patchName)) {
                // Removes every "_temp.jar" occurrence, e.g. "copyedapp_v_12_temp.jar" becomes
                // "copyedapp_v_12"; that stripped name is what both paths below use.
                name = patchName.replace("_temp.jar", "");
            }
            // When external storage is unavailable, the patch gets no local or temp path.
            if (context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) != null) {
                patch.setLocalPath(context.getExternalFilesDir
                        (Environment.DIRECTORY_DOWNLOADS) + File
                        .separator + name);
                patch.setTempPath(context.getExternalFilesDir
                        (Environment.DIRECTORY_DOWNLOADS) + File
                        .separator + name);
            }
            // Fully qualified name of the class inside the patch that Robust reads for the patch's
            // info; it has to match the class the patch was built with.
            patch.setPatchesInfoImplClassFullName("com.syvovio.health.robust.patch.PatchesInfoImpl");

            List<Patch> patches = new ArrayList<>();
            patches.add(patch);

            list = patches;
        }
        return list;
    }

    @Override
    public final boolean verifyPatch(Context context, Patch patch) {
        // Accepts every patch without inspecting it.
        return true;
    }

    @Override
    public final boolean ensurePatchExist(Patch patch) {
        // Reports the patch as present without looking at its path.
        return true;
    }
}
