/*
 * Binds each family sign-up member (SignMmber) to a family_member_item row, showing a numbered
 * label, the member's health tags and editable name, mobile and ID-card fields. Each EditText gets
 * one TextWatcher, kept in the watchers map and reused whenever that view is bound again. The
 * watcher is detached while the stored value is written, so filling the field does not fire it.
 * Tag taps and delete taps go to HealthTagClickListener and FamilyMemberDeleteListener, both built
 * with this adapter.
 */
package com.syvovio.health.familydoctor;

import android.content.Context;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.util.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

/**
 * 家庭签约成员信息
 */
public class FamilyMemberAdapter extends BaseListAdapter<SignMmber> {

    /**
     * Filled in by the Robust patch loader; while it stays null, PatchProxy.isSupport is false and
     * every method runs its own else branch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receiver for health-tag taps, set through setOnHealthTagClickListener; it stays null if the
     * setter is never called.
     */
    OnHealthTagClickListener listener;
    /**
     * One watcher per EditText instance, so a recycled row reuses its watcher instead of stacking
     * a new one on each bind.
     */
    private final HashMap<EditText, TextWatcher> watchers = new HashMap<>();

    public FamilyMemberAdapter(Context context) {
        // Starts with null data; rows appear once the base adapter is given a list.
        super(context, null, R.layout.family_member_item);
    }

    public void setOnHealthTagClickListener(OnHealthTagClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(final ListViewHolder holder, SignMmber signMmber) {
        if (PatchProxy.isSupport(new Object[]{holder, signMmber}, this,
                changeQuickRedirect, false, 2133,
                new Class[]{ListViewHolder.class, SignMmber.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, signMmber}, this,
                    changeQuickRedirect, false, 2133,
                    new Class[]{ListViewHolder.class, SignMmber.class},
                    void.class);
        } else {
            TextView nameView = (TextView) holder.getView(R.id.name);
            // Rows are numbered from one: position 0 shows 成员1, position 2 shows 成员3.
            nameView.setText("成员" + (holder.getPosition() + 1));
            final TextView tagView = (TextView) holder.getView(R.id.health_tag);
            tagView.setText(FamilyDoctorModel.getLebalStr(signMmber.getLabels()));
            final EditText signPeople = (EditText) holder.getView(R.id.sign_people);
            TextWatcher watcher = watchers.get(signPeople);

            holder.getView(R.id.health_tag).setOnClickListener(
                    new HealthTagClickListener(this, holder, signMmber, tagView));

            if (watcher == null) {
                watcher = new NameTextWatcher(this, holder);
                watchers.put(signPeople, watcher);
            }
            // Removing the watcher before setText and adding it back after keeps the member's own
            // value out of the watcher's callbacks; without this, every bind would look like a
            // user edit.
            signPeople.removeTextChangedListener(watcher);
            signPeople.setText(CommonUtils.getXString(signMmber.getName()));
            signPeople.addTextChangedListener(watcher);


            EditText mobile = (EditText) holder.getView(R.id.phone);
            watcher = watchers.get(mobile);
            if (watcher == null) {
                watcher = new MobileTextWatcher(this, holder);
                watchers.put(mobile, watcher);
            }
            mobile.removeTextChangedListener(watcher);
            mobile.setText(CommonUtils.getXString(signMmber.getMobile()));
            mobile.addTextChangedListener(watcher);


            EditText idcard = (EditText) holder.getView(R.id.idcard);
            watcher = watchers.get(idcard);
            if (watcher == null) {
                watcher = new IdentityTextWatcher(this, holder);
                watchers.put(idcard, watcher);
            }
            idcard.removeTextChangedListener(watcher);
            idcard.setText(CommonUtils.getXString(signMmber.getIdentity()));
            idcard.addTextChangedListener(watcher);

            holder.getView(R.id.delete).setOnClickListener(
                    new FamilyMemberDeleteListener(this, signMmber));

        }
    }

    /**
     * Passes the row position, the member and the tag TextView, so a receiver can update the tag
     * text in place.
     */
    interface OnHealthTagClickListener {
        public void onHealthTagClick(int position, SignMmber member,
                                     TextView tagView);
    }

}
