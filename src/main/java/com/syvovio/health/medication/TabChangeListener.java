/*
 * Keeps MedicationTab's own selection state in step with the TabHost. The new tab id is matched
 * against the text of each tab title, and each matching index is passed to setTabSelected.
 */
package com.syvovio.health.medication;

import android.text.TextUtils;
import android.widget.TabHost;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class TabChangeListener implements
        TabHost.OnTabChangeListener {

    final MedicationTab tab;

    TabChangeListener(MedicationTab tab) {
        this.tab = tab;
    }

    @Override
    public void onTabChanged(String tabId) {
        if (PatchProxy.isSupport(new Object[]{tabId}, this, changeQuickRedirect, false, 3173, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tabId}, this, changeQuickRedirect, false, 3173, new Class[]{String.class}, Void.TYPE);
        } else {
            String tag = tab.TAG;
            new StringBuilder("current tabid=").append(tabId);
            // tabTitles holds string resource ids. Example: a tabId equal to the text of
            // tabTitles[1] calls setTabSelected(1). An id matching no title selects nothing, and
            // repeated titles call it once for each match, with the last index called last.
            for (int i = 0; i < tab.tabTitles.length; i++) {
                String title = tab.getString(tab.tabTitles[i]);
                if (TextUtils.equals(title, tabId)) {
                    tab.setTabSelected(i);
                }
            }
        }
    }public static ChangeQuickRedirect changeQuickRedirect;
}
