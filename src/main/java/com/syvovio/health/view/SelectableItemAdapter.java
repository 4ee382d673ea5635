/*
 * Fills the dialog's list of string rows and marks the rows the caller has already selected. For
 * each row it sets the text and picks a background, reading the selection from the builder that
 * the controller holds.
 */
package com.syvovio.health.view;

import android.content.Context;

import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;

import java.util.List;

class SelectableItemAdapter extends BaseListAdapter<String> {
    final HealthAlertDialog.ViewController controller;

    SelectableItemAdapter(HealthAlertDialog.ViewController controller, Context context, List data, int itemLayoutResID) {
        super(context, data, itemLayoutResID);
        this.controller = controller;
    }

    @Override
    public void convert(ListViewHolder holder, String item) {
        //如果传入一个已选择的列表，则在弹窗内的标签列表中对应地显示其选择效果
        if (controller.mBuilder.mSelectedData != null && controller.mBuilder.mSelectedData.contains(item)) {
            // Both branches set a background, so a row's look depends only on its current item and
            // never on an earlier one.
            holder.getConvertView().setBackgroundResource(R.color.color_light_grey);
        } else {
            holder.getConvertView().setBackgroundResource(R.drawable.item_selector);
        }
        holder.setText(R.id.text, item);
    }
}
