// Stand-in for the easemob 2.x IM SDK (not served by a registry): outcome of a login, send or download.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
