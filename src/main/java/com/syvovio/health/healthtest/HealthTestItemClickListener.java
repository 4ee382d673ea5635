/*
 * Click listener for the self-test history list that turns a tapped record row into a
 * HealthTestDetailActivity launch, carrying the record and its id.
 */
package com.syvovio.health.healthtest;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the detail screen of a tapped self-test record in HealthTestListActivity.
 */
public final class HealthTestItemClickListener implements AdapterView.OnItemClickListener {
    final HealthTestListActivity activity;

    HealthTestItemClickListener(HealthTestListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's header and footer rows carry no record.
        Object item = parent.getItemAtPosition(position);
        // instanceof also rejects a null item, so rows without a record do nothing.
        if (item instanceof HealthHistoryList) {
            HealthHistoryList record = (HealthHistoryList) item;
            Intent intent = new Intent(activity, HealthTestDetailActivity.class);
            // The whole record and its id travel under separate keys; any reader must use these
            // exact strings.
            intent.putExtra("EXTRA_TEST_RESULT_ITEM", record);
            intent.putExtra("EXTRA_TEST_RESULT_TOPIC_ID", record.getId());
            activity.startActivity(intent);
        }
    }
}
