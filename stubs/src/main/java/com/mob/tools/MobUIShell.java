// Stand-in for MobTools' MobUIShell (not served): the activity that hosts a FakeActivity.
package com.mob.tools;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

public class MobUIShell extends Activity {
    static final String EXTRA_KEY = "launch_fake";
    private static final HashMap<String, FakeActivity> waiting = new HashMap<String, FakeActivity>();
    private static int count;
    private FakeActivity fake;

    static synchronized String register(FakeActivity fake) {
        String key = String.valueOf(++count);
        waiting.put(key, fake);
        return key;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (MobUIShell.class) {
            fake = waiting.remove(getIntent().getStringExtra(EXTRA_KEY));
        }
        if (fake == null) {
            super.finish();
            return;
        }
        fake.activity = this;
        fake.onCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (fake != null) {
            fake.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void finish() {
        if (fake != null && fake.onFinish()) {
            return;
        }
        super.finish();
        if (fake != null) {
            fake.closed();
            fake = null;
        }
    }
}
