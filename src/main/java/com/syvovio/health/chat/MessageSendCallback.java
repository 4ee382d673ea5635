package com.syvovio.health.chat;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * EMCallBack that wraps a caller's ChatModel.SendCallback while one EMMessage is sent. Errors and
 * progress pass straight through to the caller unchanged. On success the model first updates the
 * conversation for username at position with the sent message, then the caller is told. The caller
 * therefore always sees success after the model is updated. All inputs are fixed at construction.
 */
public final class MessageSendCallback implements EMCallBack {
    /**
     * When a replacement is installed here, PatchProxy runs it in place of the matching method
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatModel model;
    final String username;
    /**
     * Passed unchanged to updateConversition together with username to locate the entry the sent
     * message updates.
     */
    final int position;
    final EMMessage message;
    final ChatModel.SendCallback callback;

    MessageSendCallback(ChatModel model, String username, int position, EMMessage message, ChatModel.SendCallback callback){
        this.model = model;
        this.username = username;
        this.position = position;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public final void onError(int code, String error)
    {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), error}, this, changeQuickRedirect, false, 770, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), error}, this, changeQuickRedirect, false, 770, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        // No model update happens on failure; only the caller is told, with the SDK's code and
        // text.
        this.callback.onError(code, error);
    }

    @Override
    public final void onProgress(int progress, String status)
    {
        if (PatchProxy.isSupport(new Object[]{new Integer(progress), status}, this, changeQuickRedirect, false, 769, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(progress), status}, this, changeQuickRedirect, false, 769, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        this.callback.onProgress(progress, status);
    }

    @Override
    public final void onSuccess()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 768, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 768, new Class[0], Void.TYPE);
            return;
        }
        // Must come before callback.onSuccess so the caller already sees the updated conversation
        // when it is notified.
        this.model.updateConversition(this.username, this.position, this.message);
        this.callback.onSuccess(this.message);
    }
}
