/*
 * Adapter for the list of chosen medications, where each row has a delete icon, a name, a dose
 * field and a unit. getView inflates a new item_add_medication row on every call. It then binds
 * the item's values and attaches a DeleteClickListener and a DoseTextWatcher, each built from this
 * adapter and the row position. The delete and edit callbacks come in through setDeteleCallBack
 * and setEditTextCallBack. They are package-private fields, so helper classes in this package can
 * read them.
 */
package com.syvovio.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.MedicationChooseThreeData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class MedicationAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null. getCount then reports 0, so no row is requested; getItem and getView index the
     * list without a check.
     */
    List<MedicationChooseThreeData> data;
    private LayoutInflater inflater;
    Context context;

    /**
     * Both stay null until their setters are called.
     */
    OnDeleteItemListener deleteCallback;
    OnEditTextChangeListener editTextCallback;

    @Override
    public final int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9, new Class[0], Integer.TYPE)).intValue();
        }
        if (this.data != null) {
            return this.data.size();
        }
        return 0;
    }

    @Override
    public final Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 10, new Class[]{Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 10, new Class[]{Integer.TYPE}, Object.class);
        }
        return this.data.get(position);
    }

    /**
     * The position doubles as the item id, so ids follow the row order rather than the item.
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    public MedicationAdapter(Context context, List<MedicationChooseThreeData> data) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
    }

    /**
     * Swaps in the given list by reference and redraws. Later changes the caller makes to that
     * list show up at the next redraw.
     */
    public final void setData(List<MedicationChooseThreeData> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 11, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 11, new Class[]{List.class}, Void.TYPE);
            return;
        }
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, 12, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, 12, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        // convertView is not reused; a new row is inflated on every bind. Because of this, the
        // text watcher added below never builds up on a recycled EditText.
        convertView = this.inflater.inflate(R.layout.item_add_medication, null);
        ImageView deleteIcon = (ImageView) convertView.findViewById(R.id.iv_delete);
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        EditText dose = (EditText) convertView.findViewById(R.id.et_dose);
        TextView unit = (TextView) convertView.findViewById(R.id.tv_unit);
        name.setText(this.data.get(position).getName());
        String str;
        // A null dose shows as empty text; otherwise the dose's toString is shown.
        if (this.data.get(position).getDose() == null) {
            str = "";
        } else {
            str = this.data.get(position).getDose().toString();
        }
        dose.setText(str);
        if (this.data.get(position).getUnit() == null) {
            str = "";
        } else {
            str = this.data.get(position).getUnit();
        }
        unit.setText(str);
        // When the unit is null the dose field is hidden, so such an item takes no dose input.
        if (this.data.get(position).getUnit() == null) {
            dose.setVisibility(View.GONE);
        } else {
            dose.setVisibility(View.VISIBLE);
        }
        // Both listeners are created for each bind and capture this row's position.
        deleteIcon.setOnClickListener(new DeleteClickListener(this, position));
        // The watcher also receives the name view along with the position.
        dose.addTextChangedListener(new DoseTextWatcher(this, name, position));
        return convertView;
    }

    public final void setDeteleCallBack(OnDeleteItemListener listener) {
        this.deleteCallback = listener;
    }

    public final void setEditTextCallBack(OnEditTextChangeListener listener) {
        this.editTextCallback = listener;
    }

    /**
     * Receives the dose entered in a row together with that row's position.
     */
    public interface OnEditTextChangeListener {
        void editTextChange(Double dose, int position);
    }

    /**
     * Receives the position of the row whose delete icon was tapped.
     */
    public interface OnDeleteItemListener {
        void deleteItem(int position);
    }
}
