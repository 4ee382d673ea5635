/*
 * Builds the filter tabs of a list screen from data that a subclass supplies: tab labels, a map
 * from label to RequestType, and the filter options for each RequestType. generateTabView creates
 * one ViewListDisplay per label, tags it with its RequestType, fills it and hands the labels and
 * views to expandTabView; when there are no labels, it hides the filter bar. Options can later be
 * replaced by tab index or by RequestType. A selection in any tab closes the popup and is routed
 * to onFilterItemSelect, or to onFilterItemRefresh when the position is negative.
 */
package com.syvovio.health.examination;

import android.view.View;

import com.syvovio.health.db.domain.FilterObject;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.view.ViewListDisplay;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class ExStoreFilterActivity extends ExBaseFilterActivity<Object> implements ViewListDisplay.OnFilterItenSelectedListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * tabTexts and tabViews are parallel lists: tabViews.get(i) is the filter list for the label
     * tabTexts.get(i), and both update methods rely on that pairing.
     */
    protected ArrayList<String> tabTexts;
    protected HashMap<String, RequestType> tabRequestTypes;
    protected ArrayList<View> tabViews;

    /**
     * May return null for a RequestType; generateTabView then leaves that tab's list unfilled.
     */
    public abstract List<FilterObject> createFilterData(RequestType requestType);

    public abstract HashMap<String, RequestType> generateTabTextMapRq();

    public abstract ArrayList<String> generateTabTextView();

    public abstract void onFilterItemRefresh(RequestType requestType);

    public abstract void onFilterItemSelect(View view, int position, String titleName, String filterName, RequestType requestType);

    @Override
    public void generateTabView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1820, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1820, new Class[0], Void.TYPE);
            return;
        }
        this.tabTexts = generateTabTextView();
        this.tabRequestTypes = generateTabTextMapRq();
        // A fresh list is made on each call, so calling generateTabView again drops the earlier
        // views before the new ones go to expandTabView.
        this.tabViews = new ArrayList();
        if (this.tabTexts != null) {
            for (int i = 0; i < this.tabTexts.size(); i++) {
                ViewListDisplay viewListDisplay = new ViewListDisplay(this);
                viewListDisplay.setmItenSelectedListener(this);
                // A label missing from the map gives a null RequestType, which is stored as the
                // tag and passed to createFilterData.
                RequestType requestType = this.tabRequestTypes.get(this.tabTexts.get(i));
                viewListDisplay.setTag(requestType);
                this.tabViews.add(viewListDisplay);
                // createFilterData runs twice per tab, once for the null check and once for the
                // data actually passed on.
                if (createFilterData(requestType) != null) {
                    updateFilterData(i, createFilterData(requestType));
                }
            }
            this.expandTabView.setValue(this.tabTexts, this.tabViews);
            return;
        }
        // A null label list hides the filter bar, while an empty list goes through the loop and
        // produces no tabs.
        hideFilterBar(true);
    }

    /**
     * index must be a valid position in tabViews, which holds entries only after generateTabView
     * has run.
     */
    public void updateFilterData(int index, List<FilterObject> list) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index), list}, this, changeQuickRedirect, false, 1821, new Class[]{Integer.TYPE, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index), list}, this, changeQuickRedirect, false, 1821, new Class[]{Integer.TYPE, List.class}, Void.TYPE);
        } else {
            ((ViewListDisplay) this.tabViews.get(index)).updateList(list);
        }
    }

    public void udpateFilterData(RequestType requestType, List<FilterObject> list) {
        if (PatchProxy.isSupport(new Object[]{requestType, list}, this, changeQuickRedirect, false, 1822, new Class[]{RequestType.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, list}, this, changeQuickRedirect, false, 1822, new Class[]{RequestType.class, List.class}, Void.TYPE);
            return;
        }
        // Looks for a label whose RequestType is the same object as requestType. HashMap order is
        // unspecified, so when two labels share one RequestType, only the one met first is
        // updated. Nothing changes if no label matches or if the matching label is not in
        // tabTexts.
        for (String tab : this.tabRequestTypes.keySet()) {
            if (this.tabRequestTypes.get(tab) == requestType) {
                int position = this.tabTexts.indexOf(tab);
                if (position >= 0) {
                    updateFilterData(position, list);
                    return;
                }
                return;
            }
        }
    }

    @Override
    public void onFilterItemSelected(View view, int position, String titleName, String filterName) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(position), titleName, filterName}, this, changeQuickRedirect, false, 1823, new Class[]{View.class, Integer.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(position), titleName, filterName}, this, changeQuickRedirect, false, 1823, new Class[]{View.class, Integer.TYPE, String.class, String.class}, Void.TYPE);
        } else if (this.tabViews.indexOf(view) >= 0) {
            // Only views created by generateTabView get here, and their tag holds the RequestType
            // set there.
            RequestType requestType = (RequestType) view.getTag();
            // The dropdown is closed before either subclass callback runs.
            dismissPopWindow();
            // A negative position, such as -1, refreshes that RequestType instead of reporting a
            // selection.
            if (position >= 0) {
                onFilterItemSelect(view, position, titleName, filterName, requestType);
            } else {
                onFilterItemRefresh(requestType);
            }
        }
    }
}
