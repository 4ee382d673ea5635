/*
 * Opens ChatShowFullScaleImage for an image message shown by MessageSender, using the local path,
 * message and remote path captured at construction. A local file that exists is passed as a "uri"
 * extra. Otherwise the image body's secret and the remote path are passed. A received one-to-one
 * message that is not yet acked gets a read receipt before the viewer starts.
 */
package com.syvovio.health.chat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public final class ImageClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MessageSender adapter;
    final String localPath;
    final EMMessage message;
    final String remotePath;

    ImageClickListener(MessageSender sender,
            String localPath, EMMessage message, String remotePath) {
        this.adapter = sender;
        this.localPath = localPath;
        this.message = message;
        this.remotePath = remotePath;
    }

    public final void onClick(View view) {
        if (PatchProxy.isSupport(new Object[] { view }, this, changeQuickRedirect,
                false, 840, new Class[] { View.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { view }, this,
                    changeQuickRedirect, false, 840, new Class[] {
                            View.class }, Void.TYPE);
            return;
        }
        String tag = MessageSender.TAG;

        Intent imagePreviewIntent = new Intent(this.adapter.activity,
                ChatShowFullScaleImage.class);
        // A path whose file has been cleared makes exists() false, so the remote details are sent
        // instead.
        File file = new File(localPath);
        if (file.exists()) {
            Uri localUri = Uri.fromFile(file);
            imagePreviewIntent.putExtra("uri", localUri);
            tag = MessageSender.TAG;
        } else {
            // The cast requires an ImageMessageBody; any other body type throws ClassCastException
            // here.
            ImageMessageBody imageBody = (ImageMessageBody) this.message
                    .getBody();
            String secret = imageBody.getSecret();
            imagePreviewIntent.putExtra("secret", secret);
            imagePreviewIntent.putExtra("remotepath", this.remotePath);
        }

        if ((this.message != null)
                && (this.message.direct == EMMessage.Direct.RECEIVE)
                && (!this.message.isAcked)) {
            EMMessage.ChatType chatType = this.message.getChatType();
            if ((chatType != EMMessage.ChatType.GroupChat)
                    && (chatType != EMMessage.ChatType.ChatRoom)) {
                // isAcked is set only after ackMessageRead returns. If the call throws, the
                // message stays unacked and a later click tries again.
                try {
                    EMChatManager.getInstance().ackMessageRead(
                            this.message.getFrom(), this.message.getMsgId());
                    this.message.isAcked = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The viewer starts whether or not the receipt succeeded.
        this.adapter.activity.startActivity(imagePreviewIntent);
    }
}
