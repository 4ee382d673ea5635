/*
 * Drives the self-test screens under Robolectric: the list of scales, taking a scale page by page,
 * the score page and its commit, and the history list with paging and detail. Tests build
 * activities, poll with waitFor until replies are applied, and assert on views. The open and take
 * helpers walk CurrentTestActivity's question pages and follow the started intent to the score
 * screen. commitRounds fills the history through HealthTestModel's own requests before the paging
 * tests run. rows and assertNoMore read a history list through its header wrapper and footer.
 */
package com.syvovio.health.healthtest;

import static com.syvovio.health.goutevaluation.AreaTestSupport.loggedIn;
import static com.syvovio.health.goutevaluation.AreaTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.health.PhoneScreen;
import com.syvovio.health.R;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.HttpResultListener;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The self-test jobs against the stand-in server: the scales, taking one, the score and the commit to the doctor,
 * and the history with its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfTestJobsTest {

    @Before
    public void setUp() throws Exception {
        // Every test needs a signed-in user, so loggedIn runs before any activity is built.
        loggedIn();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scalesListAndHistoryDetail() throws Exception {
        SelfTestingActivity home = Robolectric.buildActivity(SelfTestingActivity.class).setup().get();
        ListView scales = home.findViewById(R.id.self_test_type_list);
        // The scale list loads asynchronously; this user has two scales.
        waitFor(() -> scales.getAdapter() != null && scales.getAdapter().getCount() == 2);
        View row = scales.getAdapter().getView(0, null, scales);
        assertEquals("焦虑自评量表", text(row.findViewById(R.id.heal_topic_item_name)));
        // A scale already commented by the doctor shows the comment status. Commit stays hidden
        // while no round waits for it.
        assertEquals(home.getString(R.string.health_test_comment), text(row.findViewById(R.id.status)));
        assertEquals("2次", text(home.findViewById(R.id.total_test_count)));
        assertEquals(View.GONE, home.findViewById(R.id.commit).getVisibility());

        home.findViewById(R.id.test_history).performClick();
        // The history list exists only after the tab is chosen; its count includes headers and
        // footers, so records are counted beyond them.
        waitFor(() -> home.findViewById(R.id.list) != null && ((ListView) home.findViewById(R.id.list)).getAdapter().getCount()
                > ((ListView) home.findViewById(R.id.list)).getHeaderViewsCount() + ((ListView) home.findViewById(R.id.list)).getFooterViewsCount());
        ListView history = home.findViewById(R.id.list);
        int first = history.getHeaderViewsCount();
        // ListView item positions include header rows, so the first record is clicked at
        // headerCount.
        history.performItemClick(history.getAdapter().getView(first, null, history), first, 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        HealthTestDetailActivity detail = Robolectric.buildActivity(HealthTestDetailActivity.class, open).setup().get();
        RadioGroup tabs = detail.findViewById(R.id.rg);
        // The detail's tabs are added when its reply arrives; two of them mean it has loaded.
        waitFor(() -> tabs.getChildCount() == 2);
        assertEquals("情绪稳定，注意控制饮食", text(detail.findViewById(R.id.doc_res_tv)));
        // The scale's answers and its standard are drawn on the screen once scrolled to.
        ViewGroup answers = detail.fragments.get(0).getView().findViewById(R.id.container);
        // The last answer row must be drawn on screen, which shows that the whole answer list can
        // be reached.
        PhoneScreen.assertShown(answers.getChildAt(answers.getChildCount() - 1).findViewById(R.id.answer));
        PhoneScreen.assertShown(detail.findViewById(R.id.stadard_tv));
    }

    @Test
    public void takingEveryScaleScoresItAndCommitsTheRound() throws Exception {
        // Rows 0, 1 and 2 are chosen on the three questions of scale 1, and the score page shows a
        // total of 6.
        TestScoreActivity score = take(1, new int[][]{{0}, {1}, {2}});
        assertEquals("自测得分：6分", text(score.findViewById(R.id.total)));
        score.findViewById(R.id.continue_btn).performClick();
        Intent next = shadowOf(score).getNextStartedActivity();
        // Another scale remains, so continue starts scale 2 instead of committing.
        assertEquals(2, next.getIntExtra("topicId", 0));

        // Two rows chosen on the second question means that question takes several answers.
        TestScoreActivity last = take(2, new int[][]{{1}, {0, 1}});
        assertEquals("自测得分：3分", text(last.findViewById(R.id.total)));
        // On the last scale the button reads the commit label, and pressing it sends the round and
        // finishes.
        assertEquals("提交", text(last.findViewById(R.id.continue_btn)));
        last.findViewById(R.id.continue_btn).performClick();
        waitFor(last::isFinishing);

        SelfTestingActivity home = Robolectric.buildActivity(SelfTestingActivity.class).setup().get();
        ListView scales = home.findViewById(R.id.self_test_type_list);
        waitFor(() -> scales.getAdapter() != null && scales.getAdapter().getCount() == 2);
        // Sent to the doctor: the scale says so, and waits for the comment.
        assertEquals("已提交", text(scales.getAdapter().getView(1, null, scales).findViewById(R.id.status)));
    }

    @Test
    public void retakingAnUncommittedScaleAsksFirst() throws Exception {
        // Scale 1 is answered and scored, but the round is not committed.
        take(1, new int[][]{{0}, {0}, {0}});
        SelfTestingActivity home = Robolectric.buildActivity(SelfTestingActivity.class).setup().get();
        ListView scales = home.findViewById(R.id.self_test_type_list);
        waitFor(() -> scales.getAdapter() != null && scales.getAdapter().getCount() == 2);
        // An uncommitted round makes the commit button visible and marks scale 1 as waiting to be
        // committed.
        assertEquals(View.VISIBLE, home.findViewById(R.id.commit).getVisibility());
        assertEquals("待提交", text(scales.getAdapter().getView(0, null, scales).findViewById(R.id.status)));
        scales.performItemClick(scales.getAdapter().getView(0, null, scales), 0, 0);
        TestScalesDetailActivity detail = Robolectric.buildActivity(TestScalesDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Starting a scale that already holds uncommitted answers asks first. Ok then opens scale
        // 1 again.
        detail.findViewById(R.id.start_test).performClick();
        assertEquals(detail.getString(R.string.health_test_over_scale),
                text(ShadowDialog.getLatestDialog().findViewById(R.id.content)));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals(1, shadowOf(detail).getNextStartedActivity().getIntExtra("topicId", 0));
    }

    @Test
    public void aQuestionLeftUnansweredKeepsThePage() throws Exception {
        CurrentTestActivity test = open(1);
        // Next with no answer chosen shows a toast, and the page stays where it is.
        test.pageViews.get(0).findViewById(R.id.health_test_linear_nextques).performClick();
        assertEquals(test.getString(R.string.health_test_choose_answer_first), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choosingNoneOfTheAboveLeavesTheAnswersAtRest() throws Exception {
        CurrentTestActivity test = open(2);
        ListView drinks = test.pageViews.get(0).findViewById(R.id.health_answer_listview);
        drinks.performItemClick(drinks.getAdapter().getView(0, null, drinks), 0, 0);
        test.pageViews.get(0).findViewById(R.id.health_test_linear_nextques).performClick();
        ListView foods = test.pageViews.get(1).findViewById(R.id.health_answer_listview);
        // Row 2 of the second question is chosen after row 0 of the first.
        foods.performItemClick(foods.getAdapter().getView(2, null, foods), 2, 2);
        // Once its rows are laid out, the list is not refreshed again and again.
        int[] refreshes = {0};
        // The observer is registered after the choice, so it counts only later refreshes.
        foods.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                refreshes[0]++;
            }
        });
        for (int i = 0; i < 3; i++) {
            waitFor(() -> true);
        }
        // After three waits the list still shows three rows, and the observer has seen no change.
        assertEquals(3, foods.getChildCount());
        assertEquals(0, refreshes[0]);
    }

    @Test
    public void aScalesReplyWithoutDataKeepsTheList() throws Exception {
        SelfTestingActivity home = Robolectric.buildActivity(SelfTestingActivity.class).setup().get();
        ListView scales = home.findViewById(R.id.self_test_type_list);
        waitFor(() -> scales.getAdapter() != null && scales.getAdapter().getCount() == 2);
        CurrentTestFragment current = (CurrentTestFragment) home.getSupportFragmentManager().getFragments().get(0);
        // A reply with code 0 but no data is fed straight to the fragment; the list must keep its
        // two scales instead of being emptied.
        current.onSuccess(RequestType.GET_SELFTEST_LIST, 200, "{\"code\":0,\"message\":\"\"}", null);
        assertEquals(2, scales.getAdapter().getCount());
    }

    @Test
    @Config(qualifiers = "hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aHistoryOfTwoFullPagesEndsAtTheSecond() throws Exception {
        // Eleven more committed rounds fill the history so that the first two pages are full.
        commitRounds(11);
        HealthTestListActivity page = Robolectric.buildActivity(HealthTestListActivity.class).setup().get();
        ListView list = page.findViewById(R.id.list);
        waitFor(() -> rows(list) == 6);
        // Dragging to the list's end asks for the next page, and the count grows from six to
        // twelve.
        PhoneScreen.dragToEnd(list, -400);
        waitFor(() -> rows(list) == 12);
        // The page after the twelfth record is empty: the list ends there.
        PhoneScreen.dragToEnd(list, -400);
        assertNoMore(list);
    }

    @Test
    @Config(qualifiers = "hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theHistoryTabOfTwoFullPagesEndsAtTheSecond() throws Exception {
        commitRounds(11);
        SelfTestingActivity home = Robolectric.buildActivity(SelfTestingActivity.class).setup().get();
        PhoneScreen.tap(home.findViewById(R.id.test_history));
        waitFor(() -> home.findViewById(R.id.list) != null && rows(home.findViewById(R.id.list)) == 6);
        ListView list = home.findViewById(R.id.list);
        PhoneScreen.dragToEnd(list, -400);
        waitFor(() -> rows(list) == 12);
        PhoneScreen.dragToEnd(list, -400);
        assertNoMore(list);
    }

    /** Commits n more rounds of scale 1 for the user, through the app's own requests. */
    static void commitRounds(int n) throws Exception {
        // One slot holds the latest reply so the anonymous listener can pass it to the waiting
        // loop. It is reset before each request so waitFor sees only the new reply.
        String[] reply = new String[1];
        HealthTestModel model = new HealthTestModel(RuntimeEnvironment.getApplication());
        model.setHttpListener(new HttpResultListener() {
            @Override
            public void onSuccess(RequestType type, int status, String content, HttpClientWrapper client) {
                // Each callback removes its request type from the model before storing the reply.
                model.removeRequest(type);
                reply[0] = content;
            }

            @Override
            public void onFailure(RequestType type, int status, String content, HttpClientWrapper client, Throwable t) {
                model.removeRequest(type);
                // A failure also fills the slot, so waitFor ends, and the status code is kept in
                // the text.
                reply[0] = "failure " + status;
            }
        });
        for (int i = 0; i < n; i++) {
            reply[0] = null;
            model.upReportTestTopic(1, "[{\"id\":1,\"answer\":\"A\"},{\"id\":2,\"answer\":\"A\"},{\"id\":3,\"answer\":\"A\"}]", null);
            waitFor(() -> reply[0] != null);
            // The answer reply's data carries userTestTopicId, the round that the commit below
            // needs.
            int round = JsonUtils.parseDataObjectValue(reply[0], JSONObject.class).getIntValue("userTestTopicId");
            reply[0] = null;
            model.testResultCommit(round);
            waitFor(() -> reply[0] != null);
            // The reply is the assertion message, so a non-zero code shows the whole reply.
            assertEquals(reply[0], 0, JsonUtils.parseCodeValue(reply[0]));
        }
    }

    /** The records a history list holds. */
    static int rows(ListView list) {
        // Once a ListView has header or footer views it wraps its adapter. The wrapped adapter
        // counts records only, and the cast fails if the list has none.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Waits for the list's last load to end, then asserts its footer says that no more records follow. */
    static void assertNoMore(ListView list) throws Exception {
        // A visible progress bar means a load is still running; the footer's hint is read only
        // after the load ends.
        waitFor(() -> list.findViewById(R.id.xlistview_footer_progressbar).getVisibility() != View.VISIBLE);
        assertEquals(list.getContext().getString(R.string.xlistview_header_hint_no_more_data),
                text(list.findViewById(R.id.xlistview_footer_hint_textview)));
    }

    /** Opens scale topicId as its detail screen does, waits for its questions. */
    private static CurrentTestActivity open(int topicId) throws Exception {
        // Only topicId is set, the one extra the test screen is given here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CurrentTestActivity.class).putExtra("topicId", topicId);
        CurrentTestActivity test = Robolectric.buildActivity(CurrentTestActivity.class, intent).setup().get();
        // contents and pageViews are filled when the question reply arrives; a page view is needed
        // before any answer can be chosen.
        waitFor(() -> test.contents != null && !test.pageViews.isEmpty());
        return test;
    }

    /** Answers each question of scale topicId with the given answer rows, submits, and opens the score page. */
    private static TestScoreActivity take(int topicId, int[][] answers) throws Exception {
        CurrentTestActivity test = open(topicId);
        for (int q = 0; q < answers.length; q++) {
            ListView list = test.pageViews.get(q).findViewById(R.id.health_answer_listview);
            for (int a : answers[q]) {
                // Position and id are both a, so the answer row's index serves as both.
                list.performItemClick(list.getAdapter().getView(a, null, list), a, a);
            }
            test.pageViews.get(q).findViewById(R.id.health_test_linear_nextques).performClick();
        }
        // The page after the last question, at index answers.length, holds the submit button. The
        // test screen then finishes and starts the score page.
        test.pageViews.get(answers.length).findViewById(R.id.health_test_next_text).performClick();
        waitFor(test::isFinishing);
        // The cast picks the Activity overload of shadowOf, whose shadow records started intents.
        Intent shown = shadowOf((Activity) test).getNextStartedActivity();
        return Robolectric.buildActivity(TestScoreActivity.class, shown).setup().get();
    }

    private static String text(Object view) {
        // Failing on a view that is not a TextView, with the view as the message, keeps a missing
        // id readable.
        assertTrue(String.valueOf(view), view instanceof TextView);
        return ((TextView) view).getText().toString();
    }
}
