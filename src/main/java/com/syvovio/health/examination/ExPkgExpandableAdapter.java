/*
 * Drives a two-level expandable list of exam packages. Each group row shows a package name with
 * its formatted price, an expand arrow and a checkbox. Each child row shows one category, with
 * that category's items in a nested ExtendListView. setData installs groups and the parallel
 * children list and resets the selection. selectedMap, keyed by group position, holds each
 * checkbox's state and is shared with PkgCheckClickListener, which enforces single selection and
 * then calls the HealthTestListener. setData must run before groups are drawn, because
 * getGroupView unboxes the selectedMap entry for each position.
 */
package com.syvovio.health.examination;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.examination.db.ExPkgEntity;
import com.syvovio.health.healthtest.HealthTestListener;
import com.syvovio.health.util.DecimalMath;
import com.syvovio.health.view.ExtendListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;

public final class ExPkgExpandableAdapter extends BaseExpandableListAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;
    private LayoutInflater inflater;
    /**
     * The two lists run in parallel: children.get(i) holds the categories of groups.get(i), so
     * both need the same order and an entry for every group.
     */
    private List<ExPkgEntity> groups;
    private List<List<ExPkgEntity.ExCatagory>> children;

    /**
     * Overwritten on every child bind, so they only ever refer to the most recently bound child
     * row.
     */
    private ExtendListView childListView;
    private ExPkgItemNameAdapter childAdapter;

    /**
     * Number of groups at the last setData. PkgCheckClickListener clears positions 0 to
     * groupCount-1 when it resets the selection.
     */
    int groupCount;
    /**
     * Maps group position to checked state. It is package-private so PkgCheckClickListener can
     * rewrite it. A map swapped in through setIsSelectedMap must hold an entry for every group
     * position.
     */
    HashMap<Integer, Boolean> selectedMap;
    public HashMap<Integer, Boolean> getIsSelectedMap() {
        return selectedMap;
    }

    public void setIsSelectedMap(HashMap<Integer, Boolean> selectedMap) {
        this.selectedMap = selectedMap;
    }

    /**
     * Receives mClick(position, groupView) after each checkbox click. PkgCheckClickListener calls
     * it without a null check, so it must be non-null.
     */
    HealthTestListener listener;

    public ExPkgExpandableAdapter(Context context, HealthTestListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        // Starts empty; entries appear only through setData or setIsSelectedMap.
        selectedMap = new HashMap<>();
    }

    public void setData(List<ExPkgEntity> groups, List<List<ExPkgEntity.ExCatagory>> children) {
        // If a redirect is registered for index 1743, it takes the data instead and none of the
        // fields below change.
        if (PatchProxy.isSupport(new Object[]{groups, children}, this, changeQuickRedirect, false, 1743,
                new Class[]{List.class, List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{groups, children}, this, changeQuickRedirect, false, 1743,
                    new Class[]{List.class, List.class}, void.class);
            return;
        }
        this.groups = groups;
        this.children = children;

        // groups must be non-null here. Every position from 0 to size-1 is set to false, so three
        // groups give {0:false, 1:false, 2:false} and new data always starts with nothing
        // selected. Keys left from a longer earlier list stay in the map, but no row position
        // reaches them.
        groupCount = groups.size();
        for (int index = 0; index < groupCount; index++) {
            selectedMap.put(index, false);
        }
        // Makes the list ask again for counts and views using the new lists.
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1744,
                new Class[0], int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1744,
                    new Class[0], int.class);
        }
        // Returns 0 until setData supplies a non-null list.
        int count = 0;
        if (groups != null) {
            count = groups.size();
        }
        return count;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(groupPosition)}, this, changeQuickRedirect, false, 1745,
                new Class[]{int.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(groupPosition)}, this,
                    changeQuickRedirect, false, 1745, new Class[]{int.class}, int.class);
        }
        // Returns 0 while either list is null or empty, or when this group's child list is null.
        // Otherwise children needs an index for groupPosition: with 3 groups but only 2 child
        // lists, position 2 is out of range.
        int count = 0;
        if (groups == null || groups.size() <= 0) {
            return count;
        }
        if (children == null || children.size() <= 0) {
            return count;
        }
        if (null != children.get(groupPosition)) {
            count = children.get(groupPosition).size();
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(groupPosition)}, this, changeQuickRedirect, false, 1746,
                new Class[]{int.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{Integer.valueOf(groupPosition)}, this,
                    changeQuickRedirect, false, 1746, new Class[]{int.class}, Object.class);
        }
        // No null or range check; callers must pass a position below getGroupCount.
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(groupPosition), Integer.valueOf(childPosition)}, this,
                changeQuickRedirect, false, 1747, new Class[]{int.class, int.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{Integer.valueOf(groupPosition),
                    Integer.valueOf(childPosition)}, this, changeQuickRedirect, false, 1747,
                    new Class[]{int.class, int.class}, Object.class);
        }
        return children.get(groupPosition).get(childPosition);
    }

    /**
     * Group ids are group positions, and child ids are child positions within their group.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(groupPosition),
                Byte.valueOf(isExpanded ? (byte) 1 : (byte) 0), convertView, parent}, this, changeQuickRedirect,
                false, 1748, new Class[]{int.class, boolean.class, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(groupPosition),
                    Byte.valueOf(isExpanded ? (byte) 1 : (byte) 0), convertView, parent}, this, changeQuickRedirect,
                    false, 1748, new Class[]{int.class, boolean.class, View.class, ViewGroup.class}, View.class);
        }
        View groupView = convertView;
        if (null == groupView) {
            // A view is inflated with a null parent only when there is no recycled view. A
            // recycled view keeps its old arrow, listener and check state until the lines below
            // overwrite them.
            groupView = inflater.inflate(R.layout.exam_pkg_group_item, null);
        }

        TextView titleView = ((TextView) groupView.findViewById(R.id.pkg_name));
        // The title is the ware name followed by the exam_pkg_price format string, filled with
        // DecimalMath.backFloatOrInt of the price.
        titleView.setText(groups.get(groupPosition).getWareName() + context.getString(R.string.exam_pkg_price, DecimalMath.backFloatOrInt(groups.get(groupPosition).getPrice())));

        // 展开箭头
        ImageView arrowView = ((ImageView) groupView.findViewById(R.id.expand_iv));
        // Down arrow when the group is open, up arrow when it is collapsed.
        if (isExpanded) {
            arrowView.setImageResource(R.drawable.exam_expand_arrow_down);
        } else {
            arrowView.setImageResource(R.drawable.exam_expand_arrow_up);
        }

        CheckBox checkBox = ((CheckBox) groupView.findViewById(R.id.check));
        // A new listener is attached on every bind, carrying this row's position and view, so a
        // recycled view never reports its previous position.
        checkBox.setOnClickListener(new PkgCheckClickListener(this, groupPosition, groupView));
        // Unboxes the stored Boolean, so the entry for groupPosition must exist. setData
        // guarantees this for positions below its list size. setChecked does not fire the
        // OnClickListener, so setting the state here does not trigger a selection.
        checkBox.setChecked(selectedMap.get(groupPosition));

        return groupView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(groupPosition), Integer.valueOf(childPosition),
                Byte.valueOf(isLastChild ? (byte) 1 : (byte) 0), convertView, parent}, this, changeQuickRedirect,
                false, 1749, new Class[]{int.class, int.class, boolean.class, View.class, ViewGroup.class},
                View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(groupPosition),
                    Integer.valueOf(childPosition), Byte.valueOf(isLastChild ? (byte) 1 : (byte) 0), convertView,
                    parent}, this, changeQuickRedirect, false, 1749,
                    new Class[]{int.class, int.class, boolean.class, View.class, ViewGroup.class}, View.class);
        }
        View childView = convertView;
        if (null == childView) {
            childView = inflater.inflate(R.layout.exam_pkg_child_item, null);
        }
        // The header shows only above a group's first child and the bottom line only under its
        // last. Both are set in every case because a recycled view carries the previous row's
        // visibility.
        if (childPosition == 0) {
            childView.findViewById(R.id.header_layout).setVisibility(View.VISIBLE);
        } else {
            childView.findViewById(R.id.header_layout).setVisibility(View.GONE);
        }

        if (isLastChild) {
            childView.findViewById(R.id.child_bottom_line).setVisibility(View.VISIBLE);
        } else {
            childView.findViewById(R.id.child_bottom_line).setVisibility(View.GONE);
        }

        // The child list for this group is non-null here, because getChildrenCount reports
        // children only for a non-null list.
        ExPkgEntity.ExCatagory catagory = children.get(groupPosition).get(childPosition);

        TextView titleView = ((TextView) childView.findViewById(R.id.item_title));
        titleView.setText(catagory.getName());

        ((ExtendListView) childView.findViewById(R.id.listview)).setAdapter(null);
        // The inner list was emptied just above, so a reused child view shows no stale items. An
        // adapter is installed only for a non-empty item list.
        if (null != catagory.getItemList()) {
            /*------------三级项目名单  begin-----------*/
            List<ExPkgEntity.ExPkgItem> itemList = catagory.getItemList();
            if (itemList != null && itemList.size() > 0) {
                childListView = ((ExtendListView)childView.findViewById(R.id.listview));
                childAdapter = new ExPkgItemNameAdapter(context, itemList);
                childListView.setAdapter(childAdapter);
            }
        }

        return childView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports itself selectable.
        return true;
    }
}
