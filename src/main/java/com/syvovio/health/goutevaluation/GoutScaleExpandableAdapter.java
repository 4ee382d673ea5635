/*
 * Feeds an ExpandableListView with gout scale rows: each GoutScaleValue is a group row, and its
 * kid list supplies that group's child rows. setData stores the groups, copies each group's kid
 * list into childrenList through getChildrenData, and calls notifyDataSetChanged. The count and
 * get methods then read those two lists, while the two view methods read groupList and its kid
 * lists directly. The mode field, set through setMode, decides how an empty value is drawn and
 * whether value fields get click listeners. setData, getChildrenData, the count and get methods
 * and both view methods first ask PatchProxy.isSupport, and when it answers true they return the
 * result of PatchProxy.accessDispatch instead of running their own body.
 */
package com.syvovio.health.goutevaluation;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.goutevaluation.db.GoutScaleValue;
import com.syvovio.health.goutevaluation.db.GoutScaleValueDetail;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class GoutScaleExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Static handle passed to every PatchProxy call in this class, so it is shared by all adapter
     * instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /*
    *控件点击监听
     */
    OnItemViewClickListener itemViewClickListener;
    /*
    页面模式
    0读取模式，1编辑模式
     */
    private int mode = 0;
    /*
    View Inflater
     */
    private LayoutInflater inflater;
    /*
    上下文
     */
    private Context context;
    /*
    数据
     */
    private List<GoutScaleValue> groupList;//父节点数据
    /**
     * Parallel to groupList: entry i holds a new list with group i's kid items, and is an empty
     * list, not null, when that group has no kids. It is rebuilt on each setData.
     */
    private List<List<GoutScaleValueDetail>> childrenList;//子节点数据

    /**
     * Only the inflater and context are set here. groupList and childrenList stay null until
     * setData, and the count methods report 0 meanwhile.
     */
    public GoutScaleExpandableAdapter(Context context) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Replaces the data and refreshes the list. Passing null or an empty list clears it and leaves
     * getGroupCount at 0. The list is kept by reference, so the view methods read the caller's own
     * objects.
     */
    public void setData(List<GoutScaleValue> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 2472, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 2472, new Class[]{List.class}, Void.TYPE);
            return;
        }
        groupList = list;
        // childrenList is rebuilt right after groupList so that both lists cover the same groups
        // for getChildrenCount and getChild.
        childrenList = getChildrenData(list);
        new StringBuilder("mGroupDatas:").append(JsonUtils.toJson(list)).append("mChildrenData:").append(JsonUtils.toJson(list));
        notifyDataSetChanged();
    }

    /**
     * Per the field comment, 0 is read mode and 1 is edit mode. The change takes effect only when
     * rows are next drawn, because no notifyDataSetChanged is called here.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Builds one new list per group by copying its kid list item by item. Example: group A with
     * kids [x, y] and group B with a null kid list give [[x, y], []]. A null or empty input gives
     * an empty outer list.
     */
    private List<List<GoutScaleValueDetail>> getChildrenData(List<GoutScaleValue> mGroupDatas) {
        if (PatchProxy.isSupport(new Object[]{mGroupDatas}, this, changeQuickRedirect, false, 2473, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{mGroupDatas}, this, changeQuickRedirect, false, 2473, new Class[]{List.class}, List.class);
        }
        List<List<GoutScaleValueDetail>> list = new ArrayList<>();
        if (mGroupDatas != null && mGroupDatas.size() > 0) {
            for (int i = 0; i < mGroupDatas.size(); i++) {
                List<GoutScaleValueDetail> listChild = new ArrayList<>();
                if (mGroupDatas.get(i).getKidList() != null && mGroupDatas.get(i).getKidList().size() > 0) {
                    for (int j = 0; j < mGroupDatas.get(i).getKidList().size(); j++) {
                        listChild.add(mGroupDatas.get(i).getKidList().get(j));
                    }
                }
                list.add(listChild);
            }
        }
        return list;
    }

    @Override
    public int getGroupCount() {
        // Null-safe: returns 0 before the first setData or after setData(null).
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2474, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2474, new Class[0], Integer.TYPE)).intValue() : this.groupList != null ? this.groupList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when either list is null or empty or this group's entry is null, and otherwise
        // the size of the copied kid list. A group with no kids therefore reports 0 children.
        return PatchProxy.isSupport(new Object[]{Integer.valueOf(groupPosition)}, this, changeQuickRedirect, false, 2475, new Class[]{Integer.TYPE}, Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(groupPosition)}, this, changeQuickRedirect, false, 2475, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue() : (this.groupList == null || this.groupList.size() <= 0 || this.childrenList == null || this.childrenList.size() <= 0 || this.childrenList.get(groupPosition) == null) ? 0 : this.childrenList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Unlike the count methods, there is no null or range check here, so groupPosition must be
        // below getGroupCount.
        return PatchProxy.isSupport(new Object[]{Integer.valueOf(groupPosition)}, this, changeQuickRedirect, false, 2476, new Class[]{Integer.TYPE}, Object.class) ? (Object) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(groupPosition)}, this, changeQuickRedirect, false, 2476, new Class[]{Integer.TYPE}, Object.class) : this.groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Reads the copy in childrenList, while getChildView reads the group's own kid list. The
        // two agree only until that kid list is changed after setData.
        return PatchProxy.isSupport(new Object[]{Integer.valueOf(groupPosition), Integer.valueOf(childPosition)}, this, changeQuickRedirect, false, 2477, new Class[]{Integer.TYPE, Integer.TYPE}, Object.class) ? (Object) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(groupPosition), Integer.valueOf(childPosition)}, this, changeQuickRedirect, false, 2477, new Class[]{Integer.TYPE, Integer.TYPE}, Object.class) : this.childrenList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions: a group id is its index, and a child id is its index within its
        // group.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(groupPosition), Byte.valueOf(isExpanded ? (byte) 1 : 0), convertView, viewGroup}, this, changeQuickRedirect, false, 2478, new Class[]{Integer.TYPE, Boolean.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(groupPosition), Byte.valueOf(isExpanded ? (byte) 1 : 0), convertView, viewGroup}, this, changeQuickRedirect, false, 2478, new Class[]{Integer.TYPE, Boolean.TYPE, View.class, ViewGroup.class}, View.class);
        }
        View convertView2;
        // Only a freshly inflated row gets the grey background and the 70 dp minimum unit width. A
        // reused convertView keeps what it was given when it was first inflated.
        if (convertView == null) {
            convertView2 = this.inflater.inflate(R.layout.gout_measure_item, null);
            convertView2.setBackgroundResource(R.color.grid_grey_bg_color);
            ((TextView) convertView2.findViewById(R.id.unit)).setMinWidth(CommonUtils.dip2px(this.context, 70.0f));
        } else {
            convertView2 = convertView;
        }
        // A reused row may still carry the state set for another group, so the divider, unit,
        // field and star visibilities and the field background are reset before the value logic
        // runs.
        convertView2.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        TextView measure_item_tip = (TextView) convertView2.findViewById(R.id.gout_base_tip);
        TextView editText = (TextView) convertView2.findViewById(R.id.count);
        TextView unit = (TextView) convertView2.findViewById(R.id.unit);
        // The title is shown with a full-width colon appended, so it reads as a label.
        measure_item_tip.setText(this.groupList.get(groupPosition).getTitle()+"：");
        unit.setText(this.groupList.get(groupPosition).getUnit());
        unit.setVisibility(View.VISIBLE);
        editText.setVisibility(View.VISIBLE);
        convertView2.findViewById(R.id.blue_star).setVisibility(View.INVISIBLE);
        editText.setBackgroundResource(R.drawable.edit_bg_grey_corners);
        // A non-empty value is shown as is in every mode. The branches below handle only an empty
        // value.
        if (!TextUtils.isEmpty(this.groupList.get(groupPosition).getValue())) {
            editText.setText(this.groupList.get(groupPosition).getValue());
        } else if (this.mode == 0) {
            // In read mode, a group without kids shows the nothing string on a transparent
            // background with its unit hidden. A group with kids has its field and unit removed,
            // so the row reads as a heading over its children.
            if (this.groupList.get(groupPosition).getKidList() == null || this.groupList.get(groupPosition).getKidList().size() <= 0) {
                unit.setVisibility(View.INVISIBLE);
                editText.setBackgroundResource(R.color.transparent);
                editText.setText(R.string.nothing);
            } else {
                editText.setVisibility(View.GONE);
                unit.setVisibility(View.GONE);
            }
        } else {
            // In edit mode the field is cleared. It stays visible for input unless the group has
            // kids, in which case the field and unit are removed as in read mode.
            editText.setText("");
            if (this.groupList.get(groupPosition).getKidList() != null && this.groupList.get(groupPosition).getKidList().size() > 0) {
                editText.setVisibility(View.GONE);
                unit.setVisibility(View.GONE);
            }
        }
        // Overrides the INVISIBLE set above. The star shows for group 0 whether or not it is
        // required, and for any other group only when isRequird is true. Example: group 0 with
        // isRequird false still shows it, while group 2 with false does not.
        if (!(groupPosition == 0 || this.groupList.get(groupPosition).isRequird())) {
            convertView2.findViewById(R.id.blue_star).setVisibility(View.INVISIBLE);
        } else {
            convertView2.findViewById(R.id.blue_star).setVisibility(View.VISIBLE);
        }
        // Value fields get a click listener only in edit mode. The listener receives this adapter
        // and the group position.
        if (this.mode == 1) {
            editText.setOnClickListener(new GroupClickListener(this,groupPosition));
        }
        return convertView2;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(groupPosition), Integer.valueOf(childPosition), Byte.valueOf(isLastChild ? (byte) 1 : 0), convertView, viewGroup}, this, changeQuickRedirect, false, 2479, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(groupPosition), Integer.valueOf(childPosition), Byte.valueOf(isLastChild ? (byte) 1 : 0), convertView, viewGroup}, this, changeQuickRedirect, false, 2479, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE, View.class, ViewGroup.class}, View.class);
        }
        View convertView2;
        // A new child row hides its icon area. It stays hidden on reuse, because nothing below
        // makes it visible again.
        if (convertView == null) {
            convertView2 = this.inflater.inflate(R.layout.gout_measure_item, null);
            convertView2.findViewById(R.id.icon_layout).setVisibility(View.INVISIBLE);
            ((TextView) convertView2.findViewById(R.id.unit)).setMinWidth(CommonUtils.dip2px(this.context, 70.0f));
        } else {
            convertView2 = convertView;
        }
        TextView measure_item_tip = (TextView) convertView2.findViewById(R.id.gout_base_tip);
        TextView editText = (TextView) convertView2.findViewById(R.id.count);
        TextView unit = (TextView) convertView2.findViewById(R.id.unit);
        // Title, unit and value come from the group's own kid list, not from childrenList, so
        // childPosition must lie within that kid list.
        measure_item_tip.setText(this.groupList.get(groupPosition).getKidList().get(childPosition).getTitle());
        unit.setText(this.groupList.get(groupPosition).getKidList().get(childPosition).getUnit());
        unit.setVisibility(View.VISIBLE);
        editText.setBackgroundResource(R.drawable.edit_bg_grey_corners);
        // Same rules as a group without kids: a non-empty value is shown, read mode shows the
        // nothing string with the unit hidden, and edit mode shows an empty field. The field
        // itself is never hidden for a child.
        if (!TextUtils.isEmpty(this.groupList.get(groupPosition).getKidList().get(childPosition).getValue())) {
            editText.setText(this.groupList.get(groupPosition).getKidList().get(childPosition).getValue());
        } else if (this.mode == 0) {
            unit.setVisibility(View.INVISIBLE);
            editText.setBackgroundResource(R.color.transparent);
            editText.setText(R.string.nothing);
        } else {
            editText.setText("");
        }
        // For children the star depends only on isRequird, with no special case for position 0.
        if (this.groupList.get(groupPosition).getKidList().get(childPosition).isRequird()) {
            convertView2.findViewById(R.id.blue_star).setVisibility(View.VISIBLE);
        } else {
            convertView2.findViewById(R.id.blue_star).setVisibility(View.INVISIBLE);
        }
        View divider = convertView2.findViewById(R.id.divider);
        divider.setBackgroundResource(R.color.divider);
        // The first child gets no divider. Later children get a full-width
        // line 1 dp high, indented 38 dp from the left.
        if (childPosition == 0) {
            divider.setVisibility(View.GONE);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(this.context, 1.0f));
            params.setMargins(CommonUtils.dip2px(this.context, 38.0f), 0, 0, 0);
            divider.setLayoutParams(params);
            divider.setVisibility(View.VISIBLE);
        }
        // Edit mode only, as for groups. This listener also receives the child position.
        if (this.mode == 1) {
            editText.setOnClickListener(new ChildClickListener(this,groupPosition,childPosition));
        }
        return convertView2;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Stores the callback in itemViewClickListener. A later call replaces it, and passing null
     * clears it.
     */
    public void setOnExpandableListItemViewClickListner(OnItemViewClickListener l) {
        this.itemViewClickListener = l;
    }

    /**
     * Callback for a tap on a row's value field, given a type code, the group and child positions,
     * and the tapped view.
     */
    public interface OnItemViewClickListener {
        void onExpandableListItemViewClick(int type, int groupPosition, int childPosition, View v);
    }
}
