/*
 * Checks that the shared dialog's OK and Cancel buttons still dismiss it when each is given a null
 * listener.
 */
package com.syvovio.health.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.syvovio.health.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The shared alert dialog: a button given no listener still closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthAlertDialogTest {

    @Test
    public void buttonsWithoutListenerCloseTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A new dialog is built for each button because the first click closes the one shown. Both
        // ids must be in the dialog's layout, or findViewById returns null and the click throws.
        for (int button : new int[]{R.id.ok, R.id.cancel}) {
            HealthAlertDialog dialog = new HealthAlertDialog.Builder(activity).setMessage("message")
                    .setPositiveButton("OK", null).setNegativeButton("Cancel", null).create();
            dialog.show();
            assertTrue(dialog.isShowing());
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
    }
}
