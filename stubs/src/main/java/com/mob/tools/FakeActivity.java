// Stand-in for MobTools' FakeActivity (not served): a screen object that a MobUIShell activity hosts; show() opens it, setResult() goes to the receiver given to showForResult().
package com.mob.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.HashMap;

public class FakeActivity {
    protected Activity activity;
    private FakeActivity resultReceiver;
    private HashMap<String, Object> result;

    public void onCreate() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /** True keeps the screen open (the subclass closes it later); false lets it close. */
    public boolean onFinish() {
        return false;
    }

    public void onResult(HashMap<String, Object> data) {
    }

    public Context getContext() {
        return activity;
    }

    public void setResult(HashMap<String, Object> data) {
        result = data;
    }

    public final void finish() {
        if (activity != null) {
            activity.finish();
        }
    }

    public void show(Context context, Intent intent) {
        showForResult(context, intent, null);
    }

    public void showForResult(Context context, Intent intent, FakeActivity receiver) {
        resultReceiver = receiver;
        Intent launch = new Intent(intent == null ? new Intent() : intent).setClass(context, MobUIShell.class)
                .putExtra(MobUIShell.EXTRA_KEY, MobUIShell.register(this));
        if (!(context instanceof Activity)) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(launch);
    }

    final void closed() {
        if (resultReceiver != null && result != null) {
            resultReceiver.onResult(result);
        }
        activity = null;
    }
}
