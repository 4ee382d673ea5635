package com.valberia.test;

import android.app.Activity;
import android.os.Bundle;

import com.valberia.jar.fhr01.R;

/**
 * Shows the layout in R.layout.main and does nothing else; it has no state and no handlers.
 */
public class FHR01_JarActivity extends Activity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
    }
}
