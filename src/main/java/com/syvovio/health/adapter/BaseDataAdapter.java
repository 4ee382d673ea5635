/*
 * Binds a list of Doctor records to rows built from the main_expert_item layout. The base adapter
 * hands each row holder and item to convert, which fills in the rounded portrait, the name and the
 * department. Before running its own body, convert asks PatchProxy whether changeQuickRedirect
 * holds a replacement for method index 160, and runs that replacement instead if so.
 */
package com.syvovio.health.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.Doctor;
import com.syvovio.health.util.ImageLoaderUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Description:<br>
 * 专家列表Adapter
 */
public class BaseDataAdapter extends BaseListAdapter<Doctor> {

    /**
     * Patch hook that PatchProxy consults at the start of each method; it is shared by every
     * instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * @param context Context详细情况
     * @param data 传入ListView的数据集合
     */
    public BaseDataAdapter(Context context, List<Doctor> data) {
        super(context, data, R.layout.main_expert_item);
    }

     /*填充适配器中的条目*/
    @Override
    public void convert(ListViewHolder holder, Doctor item) {
        if (PatchProxy.isSupport(new Object[]{holder, item}, this, changeQuickRedirect, false, 160, new Class[]{ListViewHolder.class, Doctor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item}, this, changeQuickRedirect, false, 160, new Class[]{ListViewHolder.class, Doctor.class}, Void.TYPE);
        } else {
            // The rounded loader gets the rectangle avatar drawable as its placeholder resource.
            ImageLoaderUtils.displayRounedImageView((ImageView) holder.getView(R.id.icon), item.getPortrait(), R.drawable.default_rectangle_avatar);
            holder.setText(R.id.doctor_name, item.getName());

            holder.setText(R.id.department, item.getDepartment());

        }
    }

}
