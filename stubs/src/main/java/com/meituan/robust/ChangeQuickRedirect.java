// Stand-in for Meituan Robust's ChangeQuickRedirect (hot-fix SDK, not served by a registry):
// a loaded patch would implement it; no patch is ever loaded here.
package com.meituan.robust;

public interface ChangeQuickRedirect {
    boolean isSupport(String methodName, Object[] paramArrayOfObject);

    Object accessDispatch(String methodName, Object[] paramArrayOfObject);
}
