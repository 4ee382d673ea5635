/*
 * Keeps one wake-up alarm scheduled for the earliest upcoming medication reminder. The plans live
 * in the static cachedRecords list, which is loaded lazily from preferences, refreshed from the
 * server through MedicationModel, and written back to preferences after each successful fetch.
 * onStartCommand chooses between refetching and rescheduling from the cache. The HTTP callbacks
 * then call setAlarm(getNextReminder()), which points a single broadcast to AlarmReceiver at the
 * chosen time, or at 00:01 the next day when nothing is pending. Static helpers let other code
 * start the service with a command, look up reminders that share a drug time, and cancel the alarm
 * while wiping the cache.
 */
package com.syvovio.health.medication;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.User;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.HttpResultListener;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.util.PreferenceHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * 根据服药计划设置提醒闹钟
 */

public class MedicationAlarmService extends Service implements HttpResultListener {
    /**
     * When this static hook routes a method elsewhere, that method's PatchProxy.isSupport check
     * hands the call to PatchProxy.accessDispatch and skips the body below; otherwise the body
     * runs as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String logTag = MedicationAlarmService.class
            .getSimpleName();

    private AlarmManager alarmManager;
    private MedicationModel medicationModel;

    /**
     * Retry limit compared with failCount in onFailure; with 3, failures seen at counts 0 to 3
     * each send another request, and only the fifth consecutive failure falls back to the cache.
     */
    private static int maxRetryCount = 3;
    /**
     * Counts consecutive fetch failures; reset to 0 at the end of onStartCommand, but not on the
     * null-intent path, which returns before the reset.
     */
    private int failCount;

    /**
     * Static so it outlives a single service instance and is visible to the static getAlarm and
     * clearAlarm; null means not loaded yet or cleared, and onStartCommand then reloads it from
     * the PREF_KEY_TO_BE_USED_LIST JSON preference.
     */
    private static List<MedicationRecord> cachedRecords;

    @Override
public void onCreate() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3015, new Class[0], Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3015, new Class[0], Void.TYPE);
    } else {
        super.onCreate();

        // The model reports every request result to this service's onSuccess and onFailure, so the
        // listener is set before any request can be made.
        medicationModel = new MedicationModel(getApplicationContext());
        medicationModel.setHttpListener(this);

        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    }

}

    @Override
public int onStartCommand(Intent intent, int flags, int startId) {
    if (PatchProxy.isSupport(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, 3016, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
        return ((Integer) PatchProxy.accessDispatch(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, 3016, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
    }
    // Lazy load on the first start after the process begins or after clearAlarm; the stored JSON
    // array is parsed into MedicationRecord objects.
    if (cachedRecords == null) {
        cachedRecords = JsonUtils.toList(PreferenceHelper.getString("PREF_KEY_TO_BE_USED_LIST", "[]"), MedicationRecord.class);
        new StringBuilder().append("本地闹钟数据：").append(cachedRecords);
    }
    // The system delivers a null intent when it restarts this sticky service; there is no command
    // to read, so the plans are simply refetched.
    if (intent == null) {
        requestRecentPlans();
        return Service.START_STICKY;
    }

    // Any other command, including the -1 default when the extra is missing, schedules nothing and
    // only resets failCount.
    int cmd=intent.getIntExtra("EXTRA_KEY_CMD", -1);
    new StringBuilder().append("onStartCommand : ").append(cmd);
    switch (cmd) {
        // Command 1265 always refetches, and scheduling happens later in the HTTP callbacks.
        case 1265:
            requestRecentPlans();
            break;
        case 1532:
            // Command 1532 refetches only when the cache is missing or holds a record dated before
            // today's midnight; otherwise it reschedules straight from the cache with no network
            // call.
            if (cachedRecords == null || allRecordsBeforeToday(cachedRecords)) {
                requestRecentPlans();
                break;
            } else {
                setAlarm(getNextReminder());
                break;
            }
    }

    failCount = 0;
    return Service.START_STICKY;
}


    /**
     * @return 列表中存在今天零点之前的提醒项
     */

    private boolean allRecordsBeforeToday(List<MedicationRecord> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 3017, new Class[]{List.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 3017, new Class[]{List.class}, Boolean.TYPE)).booleanValue();
        }
        // Returns true as soon as any one record falls before local midnight today, and false for
        // a null or empty list. Example: at 15:00, a list with yesterday 08:00 and tomorrow 09:00
        // gives true because of the first record.
        boolean timePassed = false;
        if (list != null) {
            // The cutoff is today's 00:00:00 in local time; MILLISECOND is not reset, so it
            // carries the current millisecond value.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);

            Iterator it = list.iterator();
            while (true) {
                if (it.hasNext()) {
                    if (((MedicationRecord) it.next()).getDrugTime() < cal.getTimeInMillis()) {
                        timePassed = true;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        return timePassed;
    }

    private void requestRecentPlans() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3018, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3018, new Class[0], Void.TYPE);
            return;
        }
        // With no cached user, no request is sent, so no callback follows and no alarm is set on
        // this path.
        User user = Cache.getInstance().getUser();
        if (user != null) {
            medicationModel.getRecentPlanList(user.getId());
        }
    }


    @Override
public IBinder onBind(Intent intent) {
    if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 3019, new Class[]{Intent.class}, IBinder.class)) {
        return (IBinder) PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 3019, new Class[]{Intent.class}, IBinder.class);
    }
    throw new UnsupportedOperationException("Not yet implemented");
}


    @Override
public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3020, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3020, new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
        }
}


    /**
     * 根据服药时间获取需要提醒的记录列表
     */
    public static List<MedicationRecord> getAlarm(long previousDrugTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(previousDrugTime)}, null, changeQuickRedirect, true, 3021, new Class[]{Long.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{new Long(previousDrugTime)}, null, changeQuickRedirect, true, 3021, new Class[]{Long.TYPE}, List.class);
        }
        // Collects records whose drug time equals the argument exactly and whose isReminder flag
        // is 1. It returns an empty list, never null, when the cache is null or nothing matches.
        // Example: with 08:00 (flag 1), 08:00 (flag 0) and 12:00 (flag 1), a call with 08:00
        // returns only the first.
        List<MedicationRecord> sameTimeList = new ArrayList<>();
        if (cachedRecords != null) {

            for (MedicationRecord record : cachedRecords) {
                if (record.getDrugTime() == previousDrugTime && record.getIsReminder() == 1) {
                    sameTimeList.add(record);
                }

            }
        }

        return sameTimeList;
    }


    /**
     * 返回未过时的最近一条提醒项
     */
    private MedicationRecord getNextReminder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3022, new Class[0], MedicationRecord.class)) {
            return (MedicationRecord) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3022, new Class[0], MedicationRecord.class);
        }
        // Picks the smallest drug time strictly after now among records with isReminder 1; on
        // equal times the one earlier in the list is kept. Example: at 10:00, with 09:00, 12:00
        // (flag 0) and 14:00 (flag 1), it returns 14:00. It returns null when nothing qualifies,
        // and setAlarm turns that into the next-day fallback.
        MedicationRecord nextRecord = null;
        long currentTime = System.currentTimeMillis();
        long left = 0;
        if (cachedRecords != null) {
            for (MedicationRecord r : cachedRecords) {
                left = r.getDrugTime() - currentTime;
                if (left > 0 && r.getIsReminder() == 1) {
                    if (nextRecord == null) {
                        nextRecord = r;
                    } else if( r.getDrugTime() - nextRecord.getDrugTime()<0){
                        nextRecord = r;
                    }
                }
            }
        }
        return nextRecord;
    }


    /**
     * 设置提醒闹钟，无提醒项时设为次日凌晨
     */
    private void setAlarm(MedicationRecord record) {
        if (PatchProxy.isSupport(new Object[]{record}, this, changeQuickRedirect, false, 3023, new Class[]{MedicationRecord.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{record}, this, changeQuickRedirect, false, 3023, new Class[]{MedicationRecord.class}, Void.TYPE);
            return;
        }

        String json = record == null ? "明天凌晨闹钟" : record.toString();
        new StringBuilder().append("设置闹钟 : ").append(json);

        // The record travels in the extras to AlarmReceiver; with a null record the extra is null.
        Intent intent = new Intent(this, AlarmReceiver.class);
        intent.putExtra("EXTRA_MEDICATION_PLAN", record);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent on every call, so
        // AlarmManager.set replaces any earlier alarm and at most one is pending. clearAlarm
        // cancels it by building a matching intent, and extras do not count in that match.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calendar = Calendar.getInstance();
        // With no upcoming reminder the alarm goes to 00:01:00 the next local day; for example,
        // 21:30 on one day yields 00:01 on the following day.
        if (record == null) {

            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.DATE, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 1);
            calendar.set(Calendar.SECOND, 0);

        } else {
            calendar.setTimeInMillis(record.getDrugTime());
        }
        // RTC_WAKEUP uses wall-clock time and wakes the device; on newer Android versions set()
        // may be delivered inexactly.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    @Override
    public void onSuccess(RequestType type, int statusCode, String content, HttpClientWrapper originalCall) {
        if (PatchProxy.isSupport(new Object[]{type, new Integer(statusCode), content, originalCall}, this, changeQuickRedirect, false, 3024, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(statusCode), content, originalCall}, this, changeQuickRedirect, false, 3024, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        medicationModel.removeRequest(type);
        // Success needs both HTTP 200 and a code value of 0 in the body; request types other than
        // the plan list are ignored in either case.
        if (statusCode == 200 && JsonUtils.parseCodeValue(content) == 0) {
            switch (type) {
                case MEDICATION_RECENT_PALN_LIST:
                    // The old list is cleared and the stored copy erased before parsing, so
                    // data.plans fully replaces the previous plans. If parsing throws after this
                    // point, both the cache and the stored copy stay empty.
                    if (cachedRecords != null) {
                        cachedRecords.clear();
                    }
                    PreferenceHelper.clear("PREF_KEY_TO_BE_USED_LIST");
                    JSONObject tmp = JSONObject.parseObject(content);
                    String planJson = tmp.getString("data");
                    JSONObject plans = JSONObject.parseObject(planJson);
                    cachedRecords = JsonUtils.toList(plans.getString("plans"), MedicationRecord.class);
                    String json = JsonUtils.toJson(cachedRecords);//全部更新
                    new StringBuilder().append("待保存json串 ： ").append(json);
                    PreferenceHelper.putString("PREF_KEY_TO_BE_USED_LIST", json);
                    setAlarm(getNextReminder());
                    return;
                default:
                    return;
            }
        } else if (type == RequestType.MEDICATION_RECENT_PALN_LIST) {
            setAlarm(getNextReminder());
        }
    }


    @Override
    public void onFailure(RequestType type, int statusCode, String content, HttpClientWrapper originalCall, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{type, new Integer(statusCode), content, originalCall, error}, this, changeQuickRedirect, false, 3025, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(statusCode), content, originalCall, error}, this, changeQuickRedirect, false, 3025, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }
        medicationModel.removeRequest(type);
        // The postfix ++ compares the old value, so counts 0 to 3 retry and count 4 schedules from
        // whatever is cached. Failures of any request type share this counter.
        if (failCount++ <= maxRetryCount) {
            requestRecentPlans();
        } else {
            setAlarm(getNextReminder());
        }
    }


    /**
     * 启动服务并传入命令
     */
    public static void openItself(Context context, int cmd) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(cmd)}, null, changeQuickRedirect, true, 3026, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(cmd)}, null, changeQuickRedirect, true, 3026, new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The command travels in EXTRA_KEY_CMD and is read in onStartCommand; startService creates
        // the service first if it is not running.
        Intent intent = new Intent(context, MedicationAlarmService.class);
        intent.putExtra("EXTRA_KEY_CMD", cmd);

        //开启服务
        context.startService(intent);
    }


    /**
     * 取消闹钟并清除缓存数据
     */
    public static void clearAlarm(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 3027, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 3027, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .cancel(PendingIntent.getBroadcast(context, 0,
                        new Intent(context, AlarmReceiver.class),
                        PendingIntent.FLAG_UPDATE_CURRENT));
        // Nulling the static list makes the next onStartCommand reload it from preferences, which
        // are emptied just below.
        if (cachedRecords != null ) {
            cachedRecords.clear();
            cachedRecords=null;
        }
        PreferenceHelper.clear("PREF_KEY_TO_BE_USED_LIST");
    }



}
