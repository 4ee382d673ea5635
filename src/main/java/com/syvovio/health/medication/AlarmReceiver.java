/*
 * Handles an alarm broadcast carrying a MedicationRecord: it asks MedicationAlarmService for every
 * record due at that record's drug time, posts one notification per returned record, and then
 * always calls MedicationAlarmService.openItself, even when the intent carried no record.
 */
package com.syvovio.health.medication;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.syvovio.health.R;

import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {

	private static final String TAG = AlarmReceiver.class.getSimpleName();

	private NotificationManager notificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The manager is fetched on each broadcast, before showNotification uses it.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        MedicationRecord medicationRecord = null;
        if (intent.getSerializableExtra("EXTRA_MEDICATION_PLAN") != null) {
            medicationRecord = (MedicationRecord) intent.getSerializableExtra("EXTRA_MEDICATION_PLAN");
            // The received record is marked with use state 1, but the notifications use the
            // records returned by getAlarm.
            medicationRecord.setMedicationUseState(1);
        }
        if (medicationRecord != null) {
            // 遍历取出已到闹钟时间的闹钟
            List<MedicationRecord> alarms = MedicationAlarmService.getAlarm(medicationRecord.getDrugTime());
            // 弹出所有找到的闹钟的提示
            for (MedicationRecord alarm : alarms) {
            	alarm.toString();
                showNotification(context, alarm);
            }
        }

        // 重新设置下一个闹钟时间
        MedicationAlarmService.openItself(context, 1532);
    }

    /**
     * Each notification opens MedicineReminderActivity with the record and a title resource. The
     * record id serves as both PendingIntent request code and notification id, so a later alarm
     * for the same record replaces the earlier notification, and FLAG_UPDATE_CURRENT swaps in the
     * new extras.
     */
    private void showNotification(Context context, MedicationRecord medicationRecord) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

        mBuilder.setTicker(context.getString(R.string.alarm_time_reached))// 通知栏滚动显示的文字
                .setSmallIcon(R.drawable.ic_launcher)// 小图标
                .setAutoCancel(true);// 点击消息删除

        medicationRecord.setMedicationUseState(1);

        Intent intent = new Intent(context, MedicineReminderActivity.class);
        intent.putExtra("drag_extra", medicationRecord);
        intent.putExtra("title_extra", R.string.str_medication_remind_today);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, medicationRecord.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Drug names are joined with commas and the last comma becomes a period, so drugs A and B
        // give "A,B."; an empty list leaves the text empty.
        StringBuilder stringBuilder = new StringBuilder();
        List<MedicationItem> details = medicationRecord.getDetails();
        for (MedicationItem medicationItem: details) {
            stringBuilder.append(medicationItem.getDrugName()).append(",");
        }
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);

            stringBuilder.append(".");
        }

        mBuilder.setContentIntent(pendingIntent);

        mBuilder.setContentTitle(context.getString(R.string.alarm_time_reached))
                .setContentText(stringBuilder)// 消息内容
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);// 设置默认的提示音和振动方式
        Notification mNotification = mBuilder.build();

        // 显示通知
        notificationManager.notify(medicationRecord.getId(), mNotification);
    }
}
