/*
 * Registers sound files under integer ids, loads them on a background thread and plays a loaded
 * entry through a single SoundPlayer. load allocates an id, stores an UNLOADED SoundEntry in
 * entries and queues a LoadRequest on pendingQueue. A SoundLoaderThread built on that same queue
 * and listener works through the queue. play looks the entry up and refuses it while filePath is
 * null or the state is FAILED. Results reach the caller through PlaybackListener. entries and
 * pendingQueue each lock on themselves, apart from the manager's own monitor, which load and play
 * hold for nextId, loaderThread and the player swap.
 */
package com.yuntongxun.ecsdk.core.sound;

import android.content.Context;

import com.yuntongxun.ecsdk.core.logging.SdkLogger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * 声音播放管理器：在后台线程加载声音，并按 ID 播放。
 */
public final class SoundPoolManager {

    /**
     * Recreated by ensureLoaderRunning when null or no longer alive, so a load made after the
     * thread has ended starts a new one on the same queue.
     */
    private Thread loaderThread;

    /**
     * Holds the last id handed out and is incremented before use, so the first id is 1.
     */
    private int nextId;

    private final PlaybackListener listener;

    private SoundPlayer player = null;

    private final Map<Integer, SoundEntry> entries = new HashMap<Integer, SoundEntry>();

    private final Queue<LoadRequest> pendingQueue = new LinkedList<LoadRequest>();

    private boolean available = true;

    public SoundPoolManager(PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * 启动后台加载线程（如果尚未运行）。
     *
     * @param preloadId 非 0 时触发加载线程
     * @return 原样返回 preloadId
     */
    private int ensureLoaderRunning(int preloadId) {
        synchronized (this) {
            // load never passes 0, so only the thread check decides here; the id is returned
            // unchanged so load can return it directly.
            if (preloadId != 0 && (this.loaderThread == null || !this.loaderThread.isAlive())) {
                this.loaderThread = new SoundLoaderThread(this.pendingQueue, this.listener);
                this.loaderThread.start();
            }
        }
        return preloadId;
    }

    /**
     * 播放指定 ID 的声音。
     *
     * @param context   上下文
     * @param soundId   声音 ID
     * @param autoLoop  是否循环播放
     * @param timeoutMs 超时时间 (ms)
     * @return 声音可播放时返回 soundId，否则返回 0
     */
    public final int play(Context context, int soundId, boolean autoLoop, long timeoutMs) {
        SoundEntry entry;
        synchronized (this.entries) {
            entry = this.entries.get(soundId);
        }
        // Returns 0 both for unknown ids and for entries that have no file path yet, so callers
        // cannot tell a missing sound from one still loading.
        if (entry == null || entry.filePath == null || entry.state == SoundEntry.LoadState.FAILED) {
            return 0;
        }
        SdkLogger.debug("SoundPool", "[SoundPool] play = " + entry.state);
        synchronized (this) {
            try {
                // A new SoundPlayer replaces the field only when nothing is playing; while a sound
                // plays, the request is dropped but soundId is still returned.
                if ((this.player == null) || (!this.player.isPlaying())) {
                    this.player = new SoundPlayer(context);
                    this.player.start(autoLoop, timeoutMs, entry, this.listener);
                }
            } catch (Exception e) {
                SdkLogger.errorWithThrowable("SoundPool", e, "get Exception");
                // A start failure is reported through onFailed, yet soundId is still returned
                // below.
                this.listener.onFailed(entry.soundId);
            }
        }
        return entry.soundId;
    }

    /**
     * 加载声音。
     *
     * @param context  上下文
     * @param filePath 文件路径
     * @return 声音 ID
     */
    public final int load(Context context, String filePath) {
        int id;
        synchronized (this) {
            // Past Integer.MAX_VALUE the counter wraps to Integer.MIN_VALUE and climbs through
            // negative ids; on reaching 0, the branch below bumps it to 1.
            id = this.nextId + 1;
            this.nextId = id;
            // 0 is not a valid id
            if (id == 0) {
                id = this.nextId + 1;
                this.nextId = id;
            }
        }
        SoundEntry entry = new SoundEntry(id);
        LoadRequest request = new LoadRequest(entry, context, filePath);
        // The entry is registered before its request is queued, so play can find every id that the
        // loader is handed.
        synchronized (this.entries) {
            this.entries.put(id, entry);
        }
        synchronized (this.pendingQueue) {
            this.pendingQueue.offer(request);
        }
        return ensureLoaderRunning(id);
    }

    /** 停止当前播放 */
    public final void stopPlayer() {
        if (this.player != null) {
            this.player.stop();
            this.player = null;
        }
    }

    /** 销毁管理器，清理线程和资源 */
    public final void destroy() {
        // The loader is interrupted and given up to 3 seconds to end; an interrupt of this thread
        // during the wait is swallowed, and the field is cleared either way.
        if ((this.loaderThread != null) && (this.loaderThread.isAlive())) {
            this.loaderThread.interrupt();
            try {
                this.loaderThread.join(3000L);
            } catch (InterruptedException e) {
            }
            this.loaderThread = null;
        }
        if (this.entries != null) {
            this.entries.clear();
        }
        // The player is stopped, but unlike in stopPlayer the field keeps its reference.
        if (this.player != null) {
            this.player.stop();
        }
        this.pendingQueue.clear();
    }

    @Override
    protected final void finalize() {
        destroy();
    }

    /** 播放状态回调接口 */
    public interface PlaybackListener {
        void onPlayed(int soundId);

        void onLoaded(int soundId);

        /** 失败回调 */
        void onFailed(int soundId);
    }

    /** 加载请求 */
    static final class LoadRequest {

        /** 关联的声音条目 */
        final SoundEntry entry;
        /** 上下文 */
        final Context context;
        /** 文件路径 */
        final String path;
        /**
         * The constructor always sets this to null.
         */
        final String tag;

        LoadRequest(SoundEntry entry, Context context, String path) {
            this.entry = entry;
            this.context = context;
            this.path = path;
            this.tag = null;
        }
    }

    /** 声音条目 */
    static final class SoundEntry {
        /** 加载状态 */
        LoadState state;
        /** 文件路径 */
        String filePath;
        /** 声音 ID */
        final int soundId;

        SoundEntry(int soundId) {
            // New entries start UNLOADED with no file path, so play returns 0 for them until
            // filePath is set.
            this.state = LoadState.UNLOADED;
            this.filePath = null;
            this.soundId = soundId;
        }

        /** 加载状态枚举 */
        enum LoadState {
            UNLOADED,
            READY,
            FAILED
        }
    }
}
