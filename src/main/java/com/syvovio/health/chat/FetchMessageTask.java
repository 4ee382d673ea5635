/*
 * AsyncTask that asks EMChatManager to fetch the message held by a VoiceMessagePlayer off the main
 * thread, then notifies the player's adapter so the list redraws. VoiceMessagePlayer.onClick
 * starts it when a received voice message has status FAIL.
 */
package com.syvovio.health.chat;

import android.os.AsyncTask;

import com.easemob.chat.EMChatManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FetchMessageTask extends AsyncTask<Void, Void, Void> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final VoiceMessagePlayer player;

    FetchMessageTask(VoiceMessagePlayer voicePlayer) {
        player = voicePlayer;
    }

    public final Void doInBackground(Void params[]) {
        if (!PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 903, new Class[]{Void[].class}, Void.class)) {
            // Runs on a background thread. The result is always null because the task passes no
            // value on to onPostExecute.
            EMChatManager.getInstance().asyncFetchMessage(player.message);
            return null;
        } else {
            return (Void) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 903, new Class[]{Void[].class}, Void.class);
        }
    }

    public final void onPostExecute(Void result) {
        if (!PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 904, new Class[]{Void.class}, Void.TYPE)) {
            super.onPostExecute(result);
            // onPostExecute runs on the UI thread, where changing the adapter is allowed.
            player.adapter.notifyDataSetChanged();
            return;
        } else {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 904, new Class[]{Void.class}, Void.TYPE);
            return;
        }
    }
}
