/*
 * Submit-button handler for the self-test scoring screen: on click it shows a loading dialog, then
 * asks the activity's model to commit the result for the activity's userTestTopicId.
 */
package com.syvovio.health.healthtest;

import android.view.View;

import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 文件描述: 监听自测打分后提交
 */
public final class TestScoreSubmitListener implements View.OnClickListener {

    /** 热修复补丁包类 */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 自测打分的活动
     */
    final TestScoreActivity activity;

    TestScoreSubmitListener(TestScoreActivity activity) {
        this.activity = activity;

    }

    @Override
    public final void onClick(View v) {
        // A Robust patch, if present, runs in place of this handler and the submit below is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2828, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2828, new Class[]{View.class}, void.class);
            return;
        }
        // The loading dialog is shown before the commit call so the user sees progress while the
        // upload runs.
        activity.showLoadingDialog(R.string.str_uploding_data);
        activity.model.testResultCommit(activity.userTestTopicId);
    }

}
