/*
 * Forwards a history row click to the adapter's listener with the row position and entity captured
 * when this listener was built.
 */
package com.syvovio.health.goutevaluation;

import android.view.View;

import com.syvovio.health.goutevaluation.db.GoutEvaHistoryEntity;

public final class GoutEvaHistoryItemClickListener implements View.OnClickListener {

	final GoutEvaHistoryAdapter adapter;
	final int position;
	final GoutEvaHistoryEntity entity;
	
	GoutEvaHistoryItemClickListener(GoutEvaHistoryAdapter adapter, int position, GoutEvaHistoryEntity entity) {
		this.adapter = adapter;
		this.position = position;
		this.entity = entity;
	}
	
	@Override
	public final void onClick(View v) {
		// The listener is read at click time, so one set after binding still gets the click; with
		// none set the click is ignored.
		if (adapter.listener != null) {
			adapter.listener.OnItemClick(position, entity);
		}
	}

}
