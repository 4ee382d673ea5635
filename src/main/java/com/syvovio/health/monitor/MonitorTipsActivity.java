/*
 * Shows a help image for one monitor type, read from the intent's serializable EXTRA_MONITOR_TYPE
 * extra.
 */
package com.syvovio.health.monitor;

import android.os.Bundle;
import android.widget.ImageView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.db.domain.MonitorType;

/**
 * 检测帮助信息
 */
public class MonitorTipsActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_tips);
        setTitle(R.string.tips);
        MonitorType type = (MonitorType) getIntent().getSerializableExtra("EXTRA_MONITOR_TYPE");
        // With no type there is nothing to show, so the activity closes at once.
        if (type == null) {
            finish();
            return;
        }
        ImageView img = (ImageView) findViewById(R.id.tips_img);
        // Only FH sets an image; any other type leaves the image view as the layout defines it.
        switch (type) {
            case FH:
                img.setImageResource(R.drawable.fh_monitor_tips);
                break;
        }
    }
}
