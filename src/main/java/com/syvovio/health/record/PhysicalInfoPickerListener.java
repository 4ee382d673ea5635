/*
 * Handles a picker choice for a body-info item. It reads the first-column text at the chosen
 * index, shows it in the activity's list under this listener's detail code, and stores the same
 * code and text as a save entry that is added or updated on the activity. The second and third
 * columns are not used.
 */
package com.syvovio.health.record;

import com.syvovio.health.picker.OptionsSelectListener;
import com.syvovio.health.room.SaveInfo;

/**
 * 身体信息选择数据侦听器
 *
 */
public final class PhysicalInfoPickerListener extends OptionsSelectListener {
    final PhysicalInfoActivity activity;

    PhysicalInfoPickerListener(final PhysicalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOptionsSelect(final int option1, final int option2, final int option3) {
        final String content = activity.pickerView.getOption1(option1);
        final String code = getDetailCode();
        activity.adapter.update(code, content);
        final SaveInfo info = new SaveInfo();
        info.setDetailCode(code);
        info.setDetailContent(content);
        PhysicalInfoActivity.addOrUpdateSaveInfo(activity, info);
    }
}
