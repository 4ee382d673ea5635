/*
 * Switches the activity's state between 0 and 1 from the title bar's right view, changes that
 * view's text to match, and reloads the revisit list for the new state.
 */
package com.syvovio.health.goutevaluation;

import android.view.View;

import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FinishAlarmToggleListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FutherConsulListActivity activity;

    FinishAlarmToggleListener(FutherConsulListActivity activity) {
      this.activity = activity;
    }

    public void onClick(View view) {
      if (!PatchProxy.isSupport(new Object[] { view }, this, changeQuickRedirect, false, 2317, new Class[] { View.class }, Void.TYPE)) {
        // State 0 becomes 1 and shows the show label; 1 becomes 0 and shows the hide label; any
        // other state is left as it is, but the list still reloads.
        if (this.activity.state == 0) {
          this.activity.state = 1;
          this.activity.titleBarView.setRightViewText(R.string.show_finish_alarm);
        } else if (this.activity.state == 1) {
          this.activity.state = 0;
          this.activity.titleBarView.setRightViewText(R.string.hide_finish_alarm);
        }
        // isRefresh is set before the load starts, and the list is loaded for the updated state
        // with 0 and true.
        this.activity.isRefresh = true;
        this.activity.loadRevisitList(this.activity.state, 0, true);
        return;
      }
      PatchProxy.accessDispatch(new Object[] { view }, this, changeQuickRedirect, false, 2317, new Class[] { View.class }, Void.TYPE);
    }
  }
