// Stand-in for the easemob 2.x IM SDK (not served by a registry): outcome of a call that returns a value.
package com.easemob;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int code, String message);
}
