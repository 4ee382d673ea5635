/*
 * Holds one history row's views so the adapter can fill them on each bind without repeated
 * lookups. The constructor keeps the inflated root, which takes row clicks, and finds five text
 * fields by id; an id missing from the layout leaves that field null.
 */
package com.syvovio.health.goutevaluation;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syvovio.health.R;

public class GoutEvaHistoryHolder extends RecyclerView.ViewHolder {
    TextView createTimeView;
    TextView tagView;
    TextView timeView;
    TextView doctorView;
    TextView suggestView;
    View rootView;

    public GoutEvaHistoryHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        createTimeView = (TextView) rootView.findViewById(R.id.ev_create_time);
        tagView = (TextView) rootView.findViewById(R.id.ev_tag);
        timeView = (TextView) rootView.findViewById(R.id.ev_time);
        doctorView = (TextView) rootView.findViewById(R.id.ev_doctor);
        suggestView = (TextView)rootView.findViewById(R.id.ev_suggest);
    }
}
