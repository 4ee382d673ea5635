/*
 * Starts a test from the scale detail screen. When the topic's status is 0 and its test status is
 * 1, a HealthAlertDialog with the health_test_over_scale message appears first. Cancel goes to
 * DismissClickListener, and confirmation goes to TestTopicClickListener together with the topic
 * id. In every other case CurrentTestActivity opens directly.
 */
package com.syvovio.health.healthtest;

import android.content.Intent;
import android.view.View;

import com.syvovio.health.R;
import com.syvovio.health.view.HealthAlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class StartTestClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final TestScalesDetailActivity activity;

    StartTestClickListener(TestScalesDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2823, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2823, new Class[]{View.class}, Void.TYPE);
            return;
        }

        // The topic's own id is sent as the topicId extra, and the activity's topicId field is
        // sent as orderItemId.
        int scaleOrderItemId = activity.topic.getId();
        if (activity.topic.getStatus() == 0 && activity.topic.getTestStatus() == 1) {

            new HealthAlertDialog.Builder(activity)
                    .setMessage(R.string.health_test_over_scale)
                    .setNegativeButton(R.string.str_cancel,new DismissClickListener(this))
                    .setPositiveButton(R.string.str_sure, new TestTopicClickListener(this, scaleOrderItemId))
                    .create().show();
        } else {
            Intent intent = new Intent(activity, CurrentTestActivity.class);
            intent.putExtra("topicId", scaleOrderItemId);
            intent.putExtra("orderItemId", activity.topicId);
            activity.startActivity(intent);
        }
    }
}
