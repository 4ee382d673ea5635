/*
 * Click handler for one voice message row that plays its audio. It keeps a single playback active
 * through the static playing flag and current reference, which every instance shares. onClick
 * stops whatever is playing, then plays a sent message's local file, plays a received one only
 * when its download has succeeded, or toasts and starts FetchMessageTask when the download failed.
 * playVoice picks speaker or earpiece output from the chat settings, starts a MediaPlayer with a
 * PlaybackCompletionListener and animates the icon; for received messages it also sends a read ack
 * and marks the message listened. stopPlayVoice resets the icon, releases the player and clears
 * the shared state and the activity's playingMessageId.
 */
package com.syvovio.health.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.syvovio.health.R;
import com.syvovio.health.consult.chat.ChatManager;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Direct;
import com.easemob.chat.EMMessage.Status;
import com.easemob.chat.VoiceMessageBody;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

// 语音播放
public final class VoiceMessagePlayer implements OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * playing and current are static, so all rows share one flag and one active player. onClick
     * reads them to stop another row's playback before starting this one.
     */
    public static boolean playing = false;
    public static VoiceMessagePlayer current = null;

    Activity activity;
    VoiceMessageBody voiceBody;
    EMMessage message;
    ImageView unreadIcon;// 语音消息已读图标
    /**
     * animation stays null until playVoice assigns it. stopPlayVoice calls stop on it without a
     * check, so it expects a playback that playVoice has started.
     */
    private AnimationDrawable animation = null;
    MediaPlayer mediaPlayer = null;
    // 语音icon
    ImageView voiceIcon;
    BaseAdapter adapter;
    private ChatType chatType;

    public VoiceMessagePlayer(EMMessage msg, ImageView iv, ImageView iv_read_status,
                              BaseAdapter adapter, Activity activity, String username) {
        message = msg;
        // The cast requires msg to carry a VoiceMessageBody; any other body type throws
        // ClassCastException here.
        voiceBody = (VoiceMessageBody) msg.getBody();
        unreadIcon = iv_read_status;
        this.adapter = adapter;
        voiceIcon = iv;
        this.activity = activity;
        chatType = msg.getChatType();
    }

    /**
     * stop play voice
     */
    public void stopPlayVoice() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 905, new Class[0], Void.TYPE)) {
            animation.stop();
            // The still icon depends on direction: received messages get the chatfrom frame and
            // sent ones the chatto frame.
            if (message.direct == EMMessage.Direct.RECEIVE) {
                voiceIcon.setImageResource(R.drawable.chatfrom_voice_playing_f3);
            } else {
                voiceIcon.setImageResource(R.drawable.chatto_voice_playing_f3);
            }

            // mediaPlayer is already null when PlaybackCompletionListener released it first, so
            // the stop and release are skipped in that case.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            // Clearing playing and playingMessageId tells the next onClick that nothing is
            // playing. notifyDataSetChanged then redraws the rows from that state.
            playing = false;
            ((ChatActivity) activity).playingMessageId = null;
            adapter.notifyDataSetChanged();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 905, new Class[0], Void.TYPE);
        }
    }

    /**
     * 播放语音
     */
    public void playVoice(String filePath) {
        if (!PatchProxy.isSupport(new Object[]{filePath}, this, changeQuickRedirect, false, 906, new Class[]{String.class}, Void.TYPE)) {
            // If the file is missing, nothing happens: no toast and no change of state.
            if (new File(filePath).exists()) {
                ((ChatActivity) activity).playingMessageId = message.getMsgId();
                AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                mediaPlayer = new MediaPlayer();
                // With the speaker setting on, audio goes to the loudspeaker on the ring stream.
                // Otherwise the mode switches to in-call with the voice-call stream, which routes
                // the sound to the earpiece.
                if (ChatManager.getInstance().getModel().getSettingMsgSpeaker()) {
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    audioManager.setSpeakerphoneOn(true);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                } else {
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                }
                try {
                    // setDataSource and prepare run synchronously before start. Any exception from
                    // them, or from later in this block, is caught by the outer empty catch and no
                    // sound plays.
                    mediaPlayer.setDataSource(filePath);
                    mediaPlayer.prepare();
                    mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
                    // playing and current are set before start, so a later tap on any row can
                    // reach this instance and stop it.
                    playing = true;
                    current = this;
                    mediaPlayer.start();
                    // This inner block animates the icon and has its own isSupport check, so it
                    // can be redirected apart from the rest of playVoice.
                    if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 907, new Class[0], Void.TYPE)) {
                        if (message.direct == EMMessage.Direct.RECEIVE) {
                            voiceIcon.setImageResource(R.drawable.voice_from_icon);
                        } else {
                            voiceIcon.setImageResource(R.drawable.voice_to_icon);
                        }
                        // The drawable set just above must be an AnimationDrawable, or this cast
                        // throws.
                        animation = (AnimationDrawable) voiceIcon.getDrawable();
                        animation.start();
                    } else {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 907, new Class[0], Void.TYPE);
                    }

                    // 如果是接收的消息
                    if (message.direct == Direct.RECEIVE) {
                        try {
                            // isAcked is set before the ack call and reset to false if anything
                            // throws, so a failed ack is tried again on a later play. Group and
                            // chat-room messages are marked acked locally, but no read ack is sent
                            // for them.
                            if (!message.isAcked) {
                                message.isAcked = true;
                                // 告知对方已读这条消息
                                if (chatType != ChatType.GroupChat && chatType != ChatType.ChatRoom)
                                    EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                            }
                        } catch (Exception e) {
                            message.isAcked = false;
                        }
                        // The unread icon is hidden and the message marked listened only when the
                        // message is not yet listened and the icon is visible, so playing it again
                        // changes nothing.
                        if (!message.isListened() & unreadIcon != null && unreadIcon.getVisibility() == View.VISIBLE) {
                            // 隐藏自己未播放这条语音消息的标志
                            unreadIcon.setVisibility(View.INVISIBLE);
                            EMChatManager.getInstance().setMessageListened(message);
                        }
                    }
                } catch (Exception e) {

                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{filePath}, this, changeQuickRedirect, false, 906, new Class[]{String.class}, Void.TYPE);
        }
    }

    @Override
    public void onClick(View v) {
        if (!PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 908, new Class[]{View.class}, Void.TYPE)) {
            // The text is looked up on each click and shared by the INPROGRESS and FAIL branches.
            String downloadLaterText = activity.getResources().getString(R.string.Is_download_voice_click_later);
            // A tap on the row already playing only stops it and returns. A tap on another row
            // stops the current player and then goes on to play this one.
            if (playing) {
                if (((ChatActivity) activity).playingMessageId != null
                        && ((ChatActivity) activity).playingMessageId.equals(message.getMsgId())) {
                    current.stopPlayVoice();
                    return;
                }
                current.stopPlayVoice();
            }

            // Sent messages play straight from the local path with no status check; playVoice
            // itself does nothing if the file is absent.
            if (message.direct == Direct.SEND) {
                // 本地音频

                playVoice(voiceBody.getLocalUrl());
            } else {
                // 接收的消息
                if (message.status == Status.SUCCESS) {
                    // A received message with status SUCCESS plays only if its local path is an
                    // existing regular file; otherwise the tap does nothing.
                    File file = new File(voiceBody.getLocalUrl());
                    if (file.exists() && file.isFile())
                        playVoice(voiceBody.getLocalUrl());
                } else if (message.status == Status.INPROGRESS) {
                    Toast.makeText(activity, downloadLaterText, Toast.LENGTH_SHORT).show();
                } else if (message.status == Status.FAIL) {
                    // FAIL both shows the toast and starts FetchMessageTask to download again,
                    // while INPROGRESS only shows the toast. Any other status does nothing.
                    Toast.makeText(activity, downloadLaterText, Toast.LENGTH_SHORT).show();
                    new FetchMessageTask(this).execute();
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 908, new Class[]{View.class}, Void.TYPE);
        }
    }

}
