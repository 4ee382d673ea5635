/*
 * Click handler for one row of the consultation list that opens the edit screen carrying that
 * row's record and waits for a result under request code 1001. Each row gets its own instance
 * holding the adapter and the entity, so the record sent is the one bound when the listener was
 * made.
 */
package com.syvovio.health.goutevaluation;

import android.content.Intent;
import android.view.View;

import com.syvovio.health.goutevaluation.db.FutherConsultListEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ConsultItemClickListener implements View.OnClickListener {

    /**
     * 复诊列表适配器
     */
    final FutherConsulListActivity.RevisitAdapter adapter;
    /**
     * 复诊条目
     */
    final FutherConsultListEntity entity;

    ConsultItemClickListener(FutherConsulListActivity.RevisitAdapter adapter, FutherConsultListEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public final void onClick(View v) {
        // When PatchProxy reports a patch for this method, the patch runs instead.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2319, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2319, new Class[]{View.class}, Void.TYPE);
        } else {
            // The intent is built from the adapter's context, which is the list activity.
            Intent intent = new Intent(adapter.mContext, FutherConsultEditActivity.class);
            // The entity is passed as a Serializable under the key "futherconsult", and the
            // receiving screen has to read that same key.
            intent.putExtra("futherconsult", entity);
            ((FutherConsulListActivity) adapter.mContext).startActivityForResult(intent, 1001);
        }
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
