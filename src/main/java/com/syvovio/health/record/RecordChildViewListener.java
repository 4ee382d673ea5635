/*
 * Turns a child option selection into a save entry for this listener's detail code and passes it
 * to the activity along with the child-group and selection flags.
 */
package com.syvovio.health.record;

import android.widget.TextView;

import com.syvovio.health.room.DetailCodeSelectionListener;
import com.syvovio.health.room.SaveInfo;

/**
 * 子级选项选择侦听器
 *
 */
public final class RecordChildViewListener extends DetailCodeSelectionListener {
    final RecordBaseActivity activity;

    RecordChildViewListener(final RecordBaseActivity activity, final String code) {
        super(code);
        this.activity = activity;
    }

    @Override
    public final void onChildViewSelected(final String value, final TextView childView, final boolean hasChildGroup, final boolean isChildViewSelected) {
        final SaveInfo info = new SaveInfo();
        // The value must be a decimal integer string, such as "3" giving option 3; any other text
        // makes parseInt throw NumberFormatException.
        info.setDetailOption(Integer.parseInt(value));
        info.setDetailCode(getDetailCode());
        activity.updateSaveInfo(info, hasChildGroup, isChildViewSelected);
    }
}
