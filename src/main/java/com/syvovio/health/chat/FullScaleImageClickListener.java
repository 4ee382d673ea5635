/*
 * Opens ChatShowFullScaleImage for the image of an ImageLoadTask, and first sends a read receipt
 * for unread one-to-one messages that were received. The intent gets the local file as a "uri"
 * extra when the file exists on disk, and the "remotepath" extra otherwise. The activity is
 * started after the receipt step, whatever its outcome.
 */
package com.syvovio.health.chat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public final class FullScaleImageClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ImageLoadTask item;

    FullScaleImageClickListener(ImageLoadTask item) {
        this.item = item;
    }

    public final void onClick(View v) {
        if ((PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 832, new Class[]{View.class}, Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 832, new Class[]{View.class}, Void.TYPE);
            return;
        } else
            // Do nothing for empty image
            if (this.item.imageView == null)
                return;
        // 获取图片文件
        Intent imagePreviewIntent = new Intent(this.item.activity,
                ChatShowFullScaleImage.class);
        // The local path decides which extra the viewer gets; a cache file that has been deleted,
        // for example, falls back to the remote path.
        File file = new File(this.item.localPath);
        boolean fileExists = file.exists();
        if (fileExists) {
            Uri localUri = Uri.fromFile(file);
            imagePreviewIntent.putExtra("uri", localUri);
        } else {
            imagePreviewIntent.putExtra("remotepath", this.item.remotePath);
        }

        // 判断是否已读，发已读回执
        EMMessage.ChatType localChatType = item.message.getChatType();

        // Receipts go only for messages that were received and not yet acked, and only outside
        // group chats and chat rooms.
        if (this.item.message != null
                && this.item.message.direct == EMMessage.Direct.RECEIVE
                && !this.item.message.isAcked) {
            EMMessage.ChatType chatType = this.item.message.getChatType();
            if ((chatType != EMMessage.ChatType.GroupChat)
                    && (chatType != EMMessage.ChatType.ChatRoom)) {

                // isAcked is set before the call, so if ackMessageRead throws, the message still
                // counts as acked and a later click sends no receipt.
                this.item.message.isAcked = true;
                try {
                    EMChatManager.getInstance().ackMessageRead(
                            this.item.message.getFrom(),
                            this.item.message.getMsgId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        this.item.activity.startActivity(imagePreviewIntent);
    }
}
