/*
 * Robolectric tests that open the article activity with an INFOR_ID extra against StubServer and
 * check what the server's reply fills in. StubServer starts once for the class and has its state
 * reset before every test. tearDown calls MainActivityTest.settle and then clears the Cache
 * singleton, so nothing cached in one test reaches the next. The score test logs in first, waits
 * for the score dialog that the first read brings up, shares through the chooser and picks a
 * target, then waits for the share score. It then reopens the same article and expects no dialog.
 */
package com.syvovio.health.information;

import static com.syvovio.health.MainActivityTest.login;
import static com.syvovio.health.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.MainActivityTest;
import com.syvovio.health.cache.Cache;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** An article's page, and the score its first reading and sharing earn. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class InforContentActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUp() throws Exception {
        StubServer.resetState();
    }

    @After
    public void tearDown() {
        MainActivityTest.settle();
        Cache.getInstance().reset();
    }

    static InforContentActivity open(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InforContentActivity.class).putExtra("INFOR_ID", id);
        // setup() runs create, start and resume, so the activity sends its article request, but
        // get() returns at once without waiting for the reply; callers must poll with waitFor
        // before reading views.
        return Robolectric.buildActivity(InforContentActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheArticleFromTheServer() throws Exception {
        InforContentActivity activity = open(2);
        TextView title = (TextView) activity.findViewById(R.id.tv_title);
        // The title is set only when the server's reply is handled on the main looper, so the test
        // waits for non-empty text before comparing it.
        waitFor(() -> title.getText().length() > 0);
        assertEquals("糖尿病足的预防", title.getText().toString());
        assertEquals("健康时报", ((TextView) activity.findViewById(R.id.tv_source)).getText().toString());
        assertEquals("李明", ((TextView) activity.findViewById(R.id.tv_author)).getText().toString());
    }

    /** In the chooser that the share panel opened, the user picks an app to share with. */
    public static void pickShareTarget(Context context, Intent chooser) throws Exception {
        // SDK 35 keeps the chooser's callback under this name (EXTRA_CHOSEN_COMPONENT_INTENT_SENDER before).
        IntentSender picked = chooser.getParcelableExtra("android.intent.extra.CHOOSER_RESULT_INTENT_SENDER");
        // Sending the chooser's IntentSender with EXTRA_CHOSEN_COMPONENT delivers the pick to
        // whatever the activity registered with the chooser, as the system does when a real target
        // is chosen.
        picked.sendIntent(context, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                new ComponentName("com.example.chat", "com.example.chat.ShareActivity")), null, null);
    }

    /** The score shown by the score dialog, or null while none is shown. */
    static String shownScore(InforContentActivity activity) {
        android.app.DialogFragment dialog = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("SCORE_TAG");
        // Both null checks are needed: the fragment is absent until the dialog is added, and its
        // view is null until the dialog has been created.
        return dialog == null || dialog.getView() == null ? null
                : ((TextView) dialog.getView().findViewById(R.id.tv_score)).getText().toString();
    }

    @Test
    public void readingAndSharingEarnAScoreOnlyTheFirstTime() throws Exception {
        login();
        InforContentActivity activity = open(1);
        // "2" is the score for a first reading; it shows only after the server answers, hence the
        // wait.
        waitFor(() -> "2".equals(shownScore(activity)));

        activity.shareToOthers();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The text handed to the chooser must end with the share path for the logged-in user.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("/health-web/share/medicshare/user/a1"));
        pickShareTarget(activity, chooser);
        // Only after the pick is delivered does the dialog change to the sharing score "5".
        waitFor(() -> "5".equals(shownScore(activity)));

        InforContentActivity again = open(1);
        TextView title = (TextView) again.findViewById(R.id.tv_title);
        waitFor(() -> title.getText().length() > 0);
        // The wait for the title proves the article has loaded, so a null score here means no
        // dialog was added for the second reading.
        assertEquals(null, shownScore(again));
    }
}
