/*
 * Holds a lazily created singleton whose MeetingNoStorage keeps meeting number records in memory.
 * release drops the singleton, so the next getInstance starts with an empty list. MeetingNoStorage
 * methods synchronize on the storage, keep at most one record per non-null short number and map a
 * short number back to its full one.
 */
package com.yuntongxun.ecsdk.core.storage;

import com.yuntongxun.ecsdk.core.model.MeetingNoRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Storage of the logged-in account; released on logout.
 */
public class StorageManager {

    private static StorageManager instance;
    private final MeetingNoStorage meetingNoStorage = new MeetingNoStorage();

    public static synchronized StorageManager getInstance() {
        if (instance == null) {
            instance = new StorageManager();
        }
        return instance;
    }

    /**
     * StorageUtil.release calls this. Code that still holds the old instance keeps its reference
     * and its records.
     */
    static synchronized void release() {
        instance = null;
    }

    public MeetingNoStorage getMeetingNoStorage() {
        return meetingNoStorage;
    }

    /**
     * Long meeting numbers by their shortened form, so a short number can be turned back into the
     * full one.
     */
    public static final class MeetingNoStorage {

        private final List<MeetingNoRecord> records = new ArrayList<MeetingNoRecord>();

        public synchronized String queryMeetingNo(String shortMeetingNo) {
            for (MeetingNoRecord record : records) {
                if (record.shortMeetingNo != null && record.shortMeetingNo.equals(shortMeetingNo)) {
                    return record.meetingNo;
                }
            }
            // An unknown short number is returned unchanged, so callers can pass any number
            // through.
            return shortMeetingNo;
        }

        /**
         * Returns how many records had the given type, or 0 when none did.
         */
        public synchronized long deleteByType(int type) {
            long count = 0;
            for (Iterator<MeetingNoRecord> it = records.iterator(); it.hasNext(); ) {
                if (it.next().type == type) {
                    it.remove();
                    count++;
                }
            }
            return count;
        }

        public synchronized void insert(MeetingNoRecord record) {
            for (Iterator<MeetingNoRecord> it = records.iterator(); it.hasNext(); ) {
                MeetingNoRecord old = it.next();
                // Replaces by short number: any earlier record with the same shortMeetingNo is
                // removed before the new one is added. Inserting short number 1234 twice leaves
                // one record, the latest.
                if (old.shortMeetingNo != null && old.shortMeetingNo.equals(record.shortMeetingNo)) {
                    it.remove();
                }
            }
            // A record with a null shortMeetingNo replaces nothing, and queryMeetingNo never finds
            // it.
            records.add(record);
        }

        public synchronized void insertAll(List<MeetingNoRecord> list) {
            for (MeetingNoRecord record : list) {
                // Later entries in list override earlier ones that share a short number.
                insert(record);
            }
        }
    }
}
