// Stand-in for Meituan Robust's PatchProxy (hot-fix SDK, not served by a registry): a method is redirected
// only when a patch set its class's changeQuickRedirect; with none (always here) the original code runs.
package com.meituan.robust;

public class PatchProxy {
    public static boolean isSupport(Object[] args, Object current, ChangeQuickRedirect redirect, boolean isStatic,
                                    int methodNumber, Class[] paramTypes, Class returnType) {
        return redirect != null && redirect.isSupport(String.valueOf(methodNumber), args);
    }

    public static Object accessDispatch(Object[] args, Object current, ChangeQuickRedirect redirect, boolean isStatic,
                                        int methodNumber, Class[] paramTypes, Class returnType) {
        return redirect.accessDispatch(String.valueOf(methodNumber), args);
    }
}
