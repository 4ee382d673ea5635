// Stand-in for Meituan Robust's Patch (hot-fix SDK, not served by a registry): where a patch file lies and its entry class.
package com.meituan.robust;

public class Patch {
    private String name;
    private String localPath;
    private String tempPath;
    private String patchesInfoImplClassFullName;

    public void setName(String name) {
        this.name = name;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    public void setPatchesInfoImplClassFullName(String patchesInfoImplClassFullName) {
        this.patchesInfoImplClassFullName = patchesInfoImplClassFullName;
    }

    public String getLocalPath() {
        return localPath;
    }

    @Override
    public String toString() {
        return name + " " + localPath;
    }
}
