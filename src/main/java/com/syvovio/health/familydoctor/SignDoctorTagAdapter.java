/*
 * List adapter that shows each Tag as a CheckBox row and tracks which tags are checked in
 * selectedIds, keyed by tag id. The constructor marks the ids of existTags as checked, getView
 * draws each box from that map and attaches a TagCheckedListener that writes changes back, and
 * getTempSelectList reads the map to return the checked tags in list order.
 */
package com.syvovio.health.familydoctor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SignDoctorTagAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<Tag> tags;
    private LayoutInflater inflater;
    /**
     * Holds an entry for every tag ever checked or preselected; unchecking stores false instead of
     * removing the key.
     */
    HashMap<Integer, Boolean> selectedIds;

    public SignDoctorTagAdapter(Context context, List<Tag> tags, List<Tag> existTags) {
        this.inflater = LayoutInflater.from(context);
        this.selectedIds = new HashMap<>();
        this.tags = tags;
        // Preselected tags need not be in tags: their ids are stored, but only ids that match an
        // entry of tags show up in the list or the result.
        if (existTags != null && existTags.size() > 0) {
            for (Tag tag : existTags) {
                selectedIds.put(tag.getId(), true);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public List<Tag> getTempSelectList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2192, new Class[0], List.class)) {
            return (List<Tag>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2192, new Class[0], List.class);
        }
        List<Tag> list = new ArrayList<>();
        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); ++i) {
                Tag obj = tags.get(i);
                // The containsKey test keeps get from returning null, which would throw when
                // unboxed; e.g. tags with ids 1, 2, 3, existTags holding 2, then the user checks 3
                // and unchecks 2, gives the map {2=false, 3=true} and the list [tag 3].
                if (selectedIds.containsKey(obj.getId()) && selectedIds.get(obj.getId())) {
                    list.add(tags.get(i));
                }
            }
        }

        return list;
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2193, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2193, new Class[0], Integer.TYPE)).intValue();
        }
        int count = 0;
        if (tags != null) {
            count = tags.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 2194, new Class[]{Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 2194, new Class[]{Integer.TYPE}, Object.class);
        }
        if (tags == null) {
            return null;
        } else {
            return tags.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions themselves, not tag ids.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, 2195, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, 2195, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        ViewHolder vh = null;
        Tag obj = tags.get(position);
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.sign_doctor_tag_item, null);
            vh.checkBox = (CheckBox) convertView.findViewById(R.id.tb_tag);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.checkBox.setText(obj.getName());
        // The new listener must be attached before setChecked: on a recycled row the old listener
        // would otherwise fire and store this row's state under the previous tag's id.
        vh.checkBox.setOnCheckedChangeListener(new TagCheckedListener(SignDoctorTagAdapter.this, vh, obj));
        // Sets the box from this tag's selection state, so a recycled row never keeps the checked
        // state of the tag it showed before.
        vh.checkBox.setChecked(selectedIds.containsKey(obj.getId()) && selectedIds.get(obj.getId()));
        return convertView;
    }


    public final class ViewHolder {
        CheckBox checkBox;
    }
}
