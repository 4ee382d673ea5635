/*
 * Robolectric tests that drive the examination screens against StubServer, one screen at a time.
 * Each test opens an activity with open, waits for its asynchronous loads with
 * MainActivityTest.waitFor, and reads what is on screen through texts, shown and text. It follows
 * navigation by taking the intent the screen started with next, then opening the target activity
 * from that intent by hand. Server state is reset and a saved city is written before each test,
 * and after each test pending work is settled and the Cache singleton is reset, so collections,
 * orders and bookings made by one test are not seen by the next.
 */
package com.syvovio.health.examination;

import static com.syvovio.health.MainActivityTest.login;
import static com.syvovio.health.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.MainActivityTest;
import com.syvovio.health.PhoneScreen;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.examination.db.ExPersonalPkgSketchEntity;
import com.syvovio.health.examination.db.ExPkgEntity;
import com.syvovio.health.pay.OrderPayActivity;
import com.syvovio.health.pay.OrderPayTest;
import com.syvovio.health.util.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The examination centre's jobs against the stand-in server (seed: section "examination" of stubs/server/data.json). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ExaminationJobsTest {

    /**
     * The server is started once for the whole class; per-test isolation comes from resetState in
     * setUp, not from restarting it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUp() throws Exception {
        // Tests change server data by collecting, ordering, booking and deleting, so every test
        // starts from the seeded state again.
        StubServer.resetState();
        // The city is stored as JSON with a province and a city name under key_location_city; the
        // organisation, package and home screens filter by it, and the tests that need no city
        // remove or replace it themselves.
        PreferenceHelper.putString("key_location_city", "{\"provinceName\":\"四川省\",\"cityName\":\"绵阳市\"}");
    }

    @After
    public void tearDown() {
        // Settling comes before the cache reset, so the shared cache is cleared only after the
        // test's remaining work has run.
        MainActivityTest.settle();
        Cache.getInstance().reset();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // The component is overwritten with type, so an intent captured from another screen, which
        // already names its target, can be reused as is. setup() takes the activity through
        // create, start, resume and visible before it is returned.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    static <T extends Activity> T open(Class<T> type) {
        // Opens the activity with a bare intent and no extras.
        return open(type, new Intent());
    }

    /** The texts of the shown text views under root, in order. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // Walks depth-first in pre-order. A view that is INVISIBLE or GONE is cut off together
        // with its whole subtree, so a hidden layout holding two labelled TextViews adds nothing
        // to the list.
        if (root.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Buttons and EditTexts are TextViews as well, so their non-empty text is collected too;
        // empty texts are skipped.
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    static List<String> shown(Activity activity) {
        // Starts at the decor view, so the title bar and every other view in the window are
        // included.
        return texts(activity.getWindow().getDecorView());
    }

    static String text(Activity activity, int id) {
        // Throws if the id is not in the current layout (null) or is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Intent next(Activity activity) {
        // Pops the next started intent from the shadow's queue and returns null when it is empty.
        // Each call consumes one intent, so two calls in a row see two different starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeShowsTheRecommendedHospitalWithThreeOfItsPackagesAndTheUsersBadges() throws Exception {
        // The report, collection and booking badges are only filled for a logged-in user.
        login();
        MainExamination home = open(MainExamination.class);
        // The wait covers both the hospital name and the report badge, so the assertions below do
        // not run before either part has been shown.
        waitFor(() -> shown(home).contains("绵阳市人民医院") && home.findViewById(R.id.report_count).getVisibility() == View.VISIBLE);
        List<String> texts = shown(home);
        assertTrue(texts.contains("绵阳市"));
        assertTrue(texts.contains("入职体检") && texts.contains("基础体检") && texts.contains("中老年体检"));
        // Only three of the hospital's packages are listed; the fourth is left to the "more"
        // label, which is checked with the count 2 formatted into str_check_more_pkg.
        assertFalse(texts.contains("全面体检"));
        assertTrue(texts.contains(home.getString(R.string.str_check_more_pkg, 2)));
        assertEquals("1", text(home, R.id.report_count));
        assertEquals("1", text(home, R.id.store_count));
        // A badge whose count is not shown is GONE rather than showing zero.
        assertEquals(View.GONE, home.findViewById(R.id.appoint_count).getVisibility());

        home.findViewById(R.id.persnal_ex_pkg).performClick();
        // Only the started intent's target is checked; the package list itself is not opened here.
        assertEquals(PersonalExaminationPackageListActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void organisationsAreTheSavedCitysHospitalsAndNoneAreAskedForWithoutACity() throws Exception {
        // No login is needed; the city comes from the preference written in setUp.
        ExaminationOrganization list = open(ExaminationOrganization.class);
        waitFor(() -> shown(list).contains("绵阳市中心医院"));
        assertTrue(shown(list).contains("绵阳市人民医院"));
        assertFalse(shown(list).contains("四川省人民医院"));

        PreferenceHelper.remove("key_location_city");
        ExaminationOrganization none = open(ExaminationOrganization.class);
        // Without a city nothing is fetched, so there is nothing to wait on. A fixed sleep
        // followed by idling the main looper gives any stray load the chance to show before the
        // negative check.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With no saved city the title bar's right view shows its default label instead of a city
        // name.
        assertEquals("城市选择", text(none, R.id.titlebar_right_view));
        assertFalse(shown(none).contains("绵阳市人民医院"));
    }

    @Test
    public void personalPackagesOfTheCityOpenTheirDetail() throws Exception {
        PersonalExaminationPackageListActivity list = open(PersonalExaminationPackageListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.data_list);
        waitFor(() -> shown(list).contains("¥199"));
        List<String> hospitals = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Only ExPersonalPkgSketchEntity items are counted, so any other item type the adapter
            // holds is skipped.
            if (rows.getAdapter().getItem(i) instanceof ExPersonalPkgSketchEntity) {
                hospitals.add(((ExPersonalPkgSketchEntity) rows.getAdapter().getItem(i)).getHospitalName());
            }
        }
        assertEquals(6, hospitals.size());
        assertTrue(hospitals.contains("绵阳市中心医院"));
        assertFalse(hospitals.contains("四川省人民医院"));

        // Clicks the first row whose views contain the text; that row's package is ware 12, which
        // the detail intent must carry.
        shadowOf(rows).clickFirstItemContainingText("¥199");
        Intent detail = next(list);
        assertEquals(ExamPkgDetailPersonalActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(12, detail.getIntExtra(ExamPkgDetailPersonalActivity.EXTRA_WAREID, -1));
    }

    static ExamPkgDetailPersonalActivity detail(int wareId) {
        // Package detail for one ware id, sent as EXTRA_WAREID.
        return open(ExamPkgDetailPersonalActivity.class, new Intent().putExtra(ExamPkgDetailPersonalActivity.EXTRA_WAREID, wareId));
    }

    @Test
    public void packageDetailShowsThePackageAndCollectingItIsKept() throws Exception {
        login();
        ExamPkgDetailPersonalActivity page = detail(12);
        // The wait compares against the formatted price_total_str for 199, so it only passes once
        // the detail has loaded with that price.
        String total = page.getString(R.string.price_total_str, "199");
        waitFor(() -> total.equals(text(page, R.id.ware_price)));
        assertTrue(shown(page).contains("绵阳市人民医院"));
        assertTrue(shown(page).contains("入职体检"));
        assertEquals("收藏", text(page, R.id.collect_tv));

        // Collecting is checked twice: the label changes on this page, and a fresh page for the
        // same ware id opens already showing it as collected.
        page.findViewById(R.id.collect_layout).performClick();
        waitFor(() -> "已收藏".equals(text(page, R.id.collect_tv)));
        ExamPkgDetailPersonalActivity again = detail(12);
        waitFor(() -> total.equals(text(again, R.id.ware_price)));
        assertEquals("已收藏", text(again, R.id.collect_tv));
    }

    @Test
    public void buyingAPackageCreatesItsOrderAndOpensPayment() throws Exception {
        login();
        ExConfirmOrderActivity order = packageOrder();
        order.findViewById(R.id.btn_commit).performClick();
        // The array lets the lambda keep the intent it consumed: because next pops the queue, the
        // intent that ended the wait would otherwise be lost.
        Intent[] pay = new Intent[1];
        waitFor(() -> (pay[0] = next(order)) != null);
        assertEquals(OrderPayActivity.class.getName(), pay[0].getComponent().getClassName());
        // The third argument decides whether the payment succeeds; the paid screen shows the
        // package being bought.
        OrderPayActivity payment = OrderPayTest.payByAlipay(order, pay[0], true);
        assertEquals("入职体检", text(payment, R.id.goods_name));

        // After a successful payment the order screen starts the result screen with the same
        // EXTRA_ORDER_ID that the payment screen received, then finishes.
        Intent result = next(order);
        assertEquals(pay[0].getIntExtra("EXTRA_ORDER_ID", -1), result.getIntExtra("EXTRA_ORDER_ID", 0));
        assertTrue(order.isFinishing());
        ExamOrderPayResultActivity paid = open(ExamOrderPayResultActivity.class, result);
        paid.findViewById(R.id.goto_appoint).performClick();
        Intent book = next(paid);
        assertEquals(AppointPersonalExaActivity.class.getName(), book.getComponent().getClassName());
        // The booking form is reached with entry port 1002.
        assertEquals(1002, book.getIntExtra("EXTRA_ENTRY_PORT", -1));
        // The paid package is offered for booking, after the one bought before.
        AppointPersonalExaActivity form = open(AppointPersonalExaActivity.class, book);
        form.findViewById(R.id.vali_spinner1).performClick();
        waitFor(() -> form.packageSpinner.getmAdapter() != null);
        // Position 1 is the newly paid package; position 0 holds the one already bought before.
        form.packageSpinner.onItemClick(null, null, 1, 1);
        assertEquals("入职体检", text(form, R.id.vali_spinner1));
    }

    @Test
    public void anUnpaidPackageIsNotOfferedForBookingNorIsItsBookingKept() throws Exception {
        login();
        ExConfirmOrderActivity order = packageOrder();
        // The person to examine, from the booking form the order screen opens.
        order.findViewById(R.id.add_person_layout).performClick();
        Intent pick = next(order);
        AppointPersonalExaActivity person = open(AppointPersonalExaActivity.class, pick);
        fillPerson(person);
        person.findViewById(R.id.saveBtn).performClick();
        assertTrue(person.isFinishing());
        // Hands the person form's result back to the order screen as if it had returned from
        // startActivityForResult, keyed by the intent that started it.
        shadowOf(order).receiveResult(pick, Activity.RESULT_OK, shadowOf(person).getResultIntent());
        order.findViewById(R.id.btn_commit).performClick();
        Intent[] pay = new Intent[1];
        waitFor(() -> (pay[0] = next(order)) != null);
        assertEquals(OrderPayActivity.class.getName(), pay[0].getComponent().getClassName());
        // With false, payment fails: the order screen still finishes but starts no result screen,
        // which the null from next confirms.
        OrderPayTest.payByAlipay(order, pay[0], false);
        assertTrue(order.isFinishing());
        assertNull(next(order));

        AppointPersonalExaActivity form = open(AppointPersonalExaActivity.class);
        form.findViewById(R.id.vali_spinner1).performClick();
        waitFor(() -> form.packageSpinner.getmAdapter() != null);
        // Only the seeded package is offered, so the unpaid one is left out of the spinner's data.
        assertEquals(1, form.packageSpinner.getmAdapter().getSpinnerDatas().size());
        form.packageSpinner.onItemClick(null, null, 0, 0);
        assertEquals("基础体检", text(form, R.id.vali_spinner1));
        // The booking made with the unpaid order is not among the user's bookings: only the seeded one.
        AppointExaminationActivity mine = open(AppointExaminationActivity.class);
        waitFor(() -> ((AppointExaFragment) mine.fragments.get(0)).adapter != null);
        // The personal tab holds exactly one booking.
        assertEquals(1, ((AppointExaFragment) mine.fragments.get(0)).adapter.getCount());
    }

    /** Buys package 12 from its page: its order screen. */
    private static ExConfirmOrderActivity packageOrder() throws Exception {
        ExamPkgDetailPersonalActivity page = detail(12);
        // A non-empty price shows the package has loaded, so the buy button acts on loaded data.
        waitFor(() -> text(page, R.id.ware_price).length() > 0);
        page.findViewById(R.id.ware_buy).performClick();
        Intent confirm = next(page);
        // The confirm intent carries the whole package as a serializable extra under
        // EXTRA_ORDER_DATA.
        assertEquals(12, ((ExPkgEntity) confirm.getSerializableExtra("EXTRA_ORDER_DATA")).getId());
        ExConfirmOrderActivity order = open(ExConfirmOrderActivity.class, confirm);
        assertEquals("入职体检", text(order, R.id.packet_name));
        return order;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void fillPerson(AppointPersonalExaActivity form) {
        // Fills every field of the person part of the form, with a full-length identity number
        // unlike the shortened one rejected in bookingChecksTheFormBeforeSending; the package
        // still has to be picked separately.
        type(form, R.id.name_edit, "张三");
        type(form, R.id.phone_edit, "13800000000");
        type(form, R.id.indentify_edit, "110101198001010010");
        ((RadioButton) form.findViewById(R.id.man)).setChecked(true);
        ((RadioButton) form.findViewById(R.id.married)).setChecked(true);
        type(form, R.id.edit_age, "46");
        type(form, R.id.oname_edit, "张三");
        type(form, R.id.ophone_edit, "13800000000");
    }

    @Test
    public void bookingAPurchasedPackageUsesItUp() throws Exception {
        login();
        AppointPersonalExaActivity form = open(AppointPersonalExaActivity.class);
        fillPerson(form);
        form.findViewById(R.id.vali_spinner1).performClick();
        waitFor(() -> form.packageSpinner.getmAdapter() != null);
        // Position 0 is the one purchased package that has not yet been booked.
        form.packageSpinner.onItemClick(null, null, 0, 0);
        assertEquals("基础体检", text(form, R.id.vali_spinner1));

        form.findViewById(R.id.saveBtn).performClick();
        waitFor(form::isFinishing);
        // A successful save finishes the form and toasts save_examin_success.
        assertEquals(form.getString(R.string.save_examin_success), ShadowToast.getTextOfLatestToast());

        AppointPersonalExaActivity next = open(AppointPersonalExaActivity.class);
        next.findViewById(R.id.vali_spinner1).performClick();
        String none = next.getString(R.string.nobugexamin_package_error);
        // Once booked, the package is used up: a new form has no package left to offer and shows
        // nobugexamin_package_error when its spinner is opened.
        waitFor(() -> none.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bookingChecksTheFormBeforeSending() throws Exception {
        login();
        AppointPersonalExaActivity form = open(AppointPersonalExaActivity.class);
        // Each save reports only the first failing check. An empty form fails on the name first,
        // then a too-short identity number fails, and a complete person with no package fails on
        // the package.
        form.findViewById(R.id.saveBtn).performClick();
        assertEquals(form.getString(R.string.save_name_error), ShadowToast.getTextOfLatestToast());
        type(form, R.id.name_edit, "张三");
        type(form, R.id.phone_edit, "13800000000");
        type(form, R.id.indentify_edit, "1101011980");
        form.findViewById(R.id.saveBtn).performClick();
        assertEquals(form.getString(R.string.save_checkidcard_error), ShadowToast.getTextOfLatestToast());
        type(form, R.id.indentify_edit, "110101198001010010");
        ((RadioButton) form.findViewById(R.id.woman)).setChecked(true);
        ((RadioButton) form.findViewById(R.id.no_marrie)).setChecked(true);
        type(form, R.id.edit_age, "46");
        type(form, R.id.oname_edit, "张三");
        type(form, R.id.ophone_edit, "13800000000");
        form.findViewById(R.id.saveBtn).performClick();
        assertEquals(form.getString(R.string.save_checkvali_error), ShadowToast.getTextOfLatestToast());
        // A failed check keeps the form open.
        assertFalse(form.isFinishing());
    }

    @Test
    public void reportsListTheUsersReportsAndOpenTheirDetail() throws Exception {
        login();
        ViewExaminationReportActivity list = open(ViewExaminationReportActivity.class);
        waitFor(() -> shown(list).contains("张三2026年3月健康体检报告单"));
        // Only one of the user's reports is listed; the other seeded report title is absent.
        assertFalse(shown(list).contains("张三2016年10月健康体检报告单"));

        shadowOf((ListView) list.findViewById(R.id.examination_report_list)).clickFirstItemContainingText("张三2026年3月健康体检报告单");
        ViewExaminationReportDetailActivity detail = open(ViewExaminationReportDetailActivity.class, next(list));
        // The report number is matched inside a longer text, hence contains rather than equals.
        waitFor(() -> shown(detail).stream().anyMatch(t -> t.contains("TJ2026030021")));
        assertTrue(shown(detail).stream().anyMatch(t -> t.contains("绵阳市人民医院")));
    }

    @Test
    public void myAppointmentsListPersonalOnesOnTheirTab() throws Exception {
        login();
        AppointExaminationActivity page = open(AppointExaminationActivity.class);
        View personal = page.fragments.get(0).getView();
        // The personal tab shows the seeded booking with its appoint_success status and package
        // name.
        waitFor(() -> texts(personal).contains(page.getString(R.string.appoint_success)));
        assertTrue(texts(personal).contains("入职体检"));
        View company = page.fragments.get(1).getView();
        waitFor(() -> company.findViewById(R.id.empty_btn).getVisibility() == View.VISIBLE);
        // With no company bookings the second tab shows its empty button and never creates an
        // adapter, so adapter stays null rather than being empty.
        assertNull(((AppointExaFragment) page.fragments.get(1)).adapter);
    }

    @Test
    public void collectingAHospitalShowsItAmongTheCollectedHospitals() throws Exception {
        login();
        ExaminationHospitalDetail page = open(ExaminationHospitalDetail.class, new Intent().putExtra("TAG_HOSPITAL_ID", 3));
        // The wait on the booking count formatted with 6 shows hospital 3's detail has loaded
        // before collecting.
        waitFor(() -> page.getString(R.string.str_ex_appoint_count, "6").equals(text(page, R.id.appoint_count)));
        assertEquals(page.getString(R.string.store_up), text(page, R.id.collect_hp));
        page.findViewById(R.id.collect_hp).performClick();
        waitFor(() -> page.getString(R.string.already_collected).equals(text(page, R.id.collect_hp)));

        FollowExaminationActivity stored = open(FollowExaminationActivity.class);
        stored.findViewById(R.id.follow_examination_hospital).performClick();
        // The hospital tab loads its fragment only when clicked, so the wait covers both the view
        // existing and the collected hospital appearing.
        waitFor(() -> stored.hospitalFragment.getView() != null && texts(stored.hospitalFragment.getView()).contains("绵阳市人民医院"));
        assertEquals(1, stored.hospitalFragment.hospitals.size());
        assertEquals(1, stored.setFragment.entities.size());
        // The package tab holds only the seeded collected package, since server state is reset
        // between tests.
        assertEquals("基础体检", stored.setFragment.entities.get(0).getWareName());
    }

    @Test
    public void publicHealthExaminationsOpenWithTheirReadingsFlagged() throws Exception {
        login();
        ExamingReportActivity page = open(ExamingReportActivity.class);
        android.widget.GridView tabs = (android.widget.GridView) page.findViewById(R.id.function_bar).findViewById(R.id.grid);
        // Switches to the public health tab through the function bar's grid, which is
        // fragments[1].
        shadowOf(tabs).clickFirstItemContainingText(page.getString(R.string.exming_report_gwtj));
        waitFor(() -> page.fragments[1].getView() != null && texts(page.fragments[1].getView()).contains("涪城区社区卫生服务中心"));
        ListView list = (ListView) page.fragments[1].getView().findViewById(R.id.list);
        shadowOf(list).clickFirstItemContainingText("涪城区社区卫生服务中心");
        BHExamReportDetailActivity detail = open(BHExamReportDetailActivity.class, next(page));
        waitFor(() -> shown(detail).contains("37.5℃"));
        TextView temperature = find(detail.getWindow().getDecorView(), "37.5℃");
        // The raised temperature reading is shown in red.
        assertEquals(detail.getResources().getColor(R.color.red), temperature.getCurrentTextColor());
        assertTrue(shown(detail).contains("男"));
        // An ultrasound that saw no abnormality holds 异 but is not flagged.
        TextView ultrasound = find(detail.getWindow().getDecorView(), "肝胆脾胰未见明显异常");
        assertEquals(detail.getResources().getColor(R.color.textColor), ultrasound.getCurrentTextColor());
    }

    static TextView find(View root, String text) {
        // Exact match on the whole text, depth-first, returning the first hit or null. Unlike
        // texts, it ignores visibility.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        // The instanceof check in the loop condition stops at leaves without a separate branch.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static List<View> dots(View fragment) {
        ListView list = (ListView) fragment.findViewById(R.id.xlistview_alarm);
        List<View> dots = new ArrayList<>();
        // Only the ListView's attached child rows are searched, so rows scrolled off screen are
        // not seen; rows without a count view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View dot = list.getChildAt(i).findViewById(R.id.count);
            if (dot != null) {
                dots.add(dot);
            }
        }
        return dots;
    }

    @Test
    public void noticesShowUnreadOnesAndOpeningOneMarksItRead() throws Exception {
        login();
        AlamExaminationActivity page = open(AlamExaminationActivity.class);
        View personal = page.fragments.get(0).getView();
        waitFor(() -> texts(personal).contains("您购买的基础体检尚未预约"));
        assertTrue(texts(personal).contains("您预约的入职体检已成功"));
        // The personal tab leaves out the group notice.
        assertFalse(texts(personal).contains("您提交的团体体检预约正在处理"));
        // Two unread notices means two visible dots.
        assertEquals(2, dots(personal).stream().filter(d -> d.getVisibility() == View.VISIBLE).count());

        shadowOf((ListView) personal.findViewById(R.id.xlistview_alarm)).clickFirstItemContainingText("您购买的基础体检尚未预约");
        AlarmDetailActivity detail = open(AlarmDetailActivity.class, next(page));
        waitFor(() -> "请预约体检".equals(text(detail, R.id.title_alarm)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn3).getVisibility());
        // This notice offers btn3 and hides btn1.
        assertEquals(View.GONE, detail.findViewById(R.id.btn1).getVisibility());

        AlamExaminationActivity again = open(AlamExaminationActivity.class);
        View list = again.fragments.get(0).getView();
        // Reopening the list after viewing one notice leaves a single visible dot, showing the
        // notice was marked read.
        waitFor(() -> texts(list).contains("您购买的基础体检尚未预约")
                && dots(list).stream().filter(d -> d.getVisibility() == View.VISIBLE).count() == 1);
    }

    static <T extends View> T first(View root, Class<T> type, int id) {
        // An id of 0 matches any view of the type. The root itself is checked before its children,
        // so it can be the result.
        if (type.isInstance(root) && (id == 0 || root.getId() == id)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void bookingAGroupExaminationStoresItsPackagesAndHeadCounts() throws Exception {
        login();
        AppointCompanyExaActivity form = open(AppointCompanyExaActivity.class);
        form.findViewById(R.id.addBtn).performClick();
        // Adding a package before a hospital is chosen only toasts first_choose_hospotal and
        // starts nothing.
        assertEquals(form.getString(R.string.first_choose_hospotal), ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.hospital).performClick();
        waitFor(() -> form.hospitalSpinner.getmAdapter() != null);
        // The hospital spinner offers a single hospital.
        assertEquals(1, form.hospitalSpinner.getmAdapter().getCount());
        form.hospitalSpinner.onItemClick(null, null, 0, 0);
        assertEquals("绵阳市人民医院", text(form, R.id.hospital));

        form.findViewById(R.id.addBtn).performClick();
        // The package picker is started for a result, and its intent is reused both to open it and
        // to deliver its result back.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        ExamPkgDetailCompanyActivity packages = open(ExamPkgDetailCompanyActivity.class, pick.intent);
        waitFor(() -> shown(packages).stream().anyMatch(t -> t.startsWith("团体年度体检")));
        // The second child row of the list is the one ticked.
        View row = ((ViewGroup) packages.findViewById(R.id.listview)).getChildAt(1);
        row.findViewById(R.id.check).performClick();
        packages.findViewById(R.id.titlebar_right_layout).performClick();
        assertTrue(packages.isFinishing());
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(packages).getResultIntent());
        // Idling lets the form's view updates from the delivered result run before the list is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(form).contains("团体年度体检"));

        type(form, R.id.cname_edit, "绵阳科技有限公司");
        type(form, R.id.man_num, "6");
        type(form, R.id.woman_num, "4");
        first(form.findViewById(R.id.checkGroup), android.widget.CheckBox.class, 0).setChecked(true);
        type(form, R.id.pordername, "李四");
        type(form, R.id.porderphone, "13900000002");
        ((EditText) first(form.findViewById(R.id.packagelist), EditText.class, R.id.packagenum)).setText("10");
        form.findViewById(R.id.save).performClick();
        waitFor(form::isFinishing);

        AppointExaminationActivity mine = open(AppointExaminationActivity.class);
        waitFor(() -> ((AppointExaFragment) mine.fragments.get(1)).adapter != null);
        // The first item on the company tab is the new booking, carrying the company, package and
        // count that were entered.
        TtyBodyCheckReverPerson booked = (TtyBodyCheckReverPerson) ((AppointExaFragment) mine.fragments.get(1)).adapter.getItem(0);
        assertEquals("绵阳科技有限公司", booked.getCompanyName());
        assertEquals("团体年度体检", booked.getRecordList().get(0).getWareName());
        assertEquals(10, (int) booked.getRecordList().get(0).getCount());
    }

    static Intent city(String province, String name) {
        // Builds the result intent in the form that the city screen's extra_city carries back.
        com.syvovio.health.appointment.Province.City city = new com.syvovio.health.appointment.Province.City();
        city.setProvinceName(province);
        city.setCityName(name);
        return new Intent().putExtra("extra_city", city);
    }

    @Test
    public void pickingACityReloadsTheOrganisationsAndAnyCityClearsTheSavedOne() throws Exception {
        ExaminationOrganization list = open(ExaminationOrganization.class);
        waitFor(() -> shown(list).contains("绵阳市中心医院"));
        list.findViewById(R.id.titlebar_right_view).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(com.syvovio.health.appointment.LocationActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The city screen is started with request code 1000, and the result is delivered against
        // that same intent.
        assertEquals(1000, pick.requestCode);

        shadowOf(list).receiveResult(pick.intent, Activity.RESULT_OK, city("四川省", "成都市"));
        waitFor(() -> shown(list).contains("四川省人民医院"));
        assertFalse(shown(list).contains("绵阳市中心医院"));
        assertEquals("成都市", text(list, R.id.titlebar_right_view));
        // Picking a city both reloads the list for it and saves it as the preference.
        assertTrue(PreferenceHelper.getString("key_location_city", "").contains("成都市"));

        // A city with an empty province and the name 不限 removes the saved city instead of storing
        // it. The check needs no wait, because the removal happens while the result is handled.
        shadowOf(list).receiveResult(pick.intent, Activity.RESULT_OK, city("", "不限"));
        assertNull(PreferenceHelper.getString("key_location_city", null));
    }

    @Test
    public void packageDetailTabsShowItsItemsUsageAndNotices() throws Exception {
        ExamPkgDetailPersonalActivity page = detail(12);
        waitFor(() -> shown(page).contains("身高体重"));
        // An item's description stays hidden until the item is tapped.
        assertFalse(shown(page).contains("测量身高、体重，计算体重指数"));
        find(page.getWindow().getDecorView(), "身高体重").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(page).contains("测量身高、体重，计算体重指数"));

        page.findViewById(R.id.ex_tips).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(page).contains("新入职员工"));
        // Switching to the tips tab hides the items list.
        assertFalse(shown(page).contains("身高体重"));
        page.findViewById(R.id.ex_notice).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(page).contains("体检前8小时禁食"));
        // The notices tab is marked selected.
        assertTrue(page.findViewById(R.id.ex_notice).isSelected());
    }

    @Test
    public void deletingACollectedPackageRemovesItFromTheServer() throws Exception {
        login();
        FollowExaminationActivity stored = open(FollowExaminationActivity.class);
        View set = stored.setFragment.getView();
        waitFor(() -> texts(set).contains("基础体检"));
        View edit = stored.findViewById(R.id.titlebar_right_layout);
        // The first click enters edit mode and turns the label into delete. A click with nothing
        // checked only toasts no_choose_delete; with a box checked, it opens a confirmation
        // dialog.
        edit.performClick();
        assertEquals(stored.getString(R.string.delete), text(stored, R.id.tv_consult_right));
        edit.performClick();
        assertEquals(stored.getString(R.string.no_choose_delete), ShadowToast.getTextOfLatestToast());
        first(set, android.widget.CheckBox.class, R.id.delete_checkbox).setChecked(true);
        edit.performClick();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) find(confirm.getWindow().getDecorView(), stored.getString(R.string.str_sure))).performClick();
        waitFor(() -> stored.setFragment.entities.isEmpty());

        MainExamination home = open(MainExamination.class);
        // The visible report badge shows the home counts have loaded, so the hidden store badge
        // means the deleted package is gone on the server.
        waitFor(() -> home.findViewById(R.id.report_count).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.store_count).getVisibility());
    }

    @Test
    public void hospitalMapMarksWhereTheUserIsAndPlansAWalkThere() throws Exception {
        // The stub.location property sets the device position; finally clears it so later tests do
        // not inherit it.
        System.setProperty("stub.location", "31.4600,104.7400");
        try {
            ExamPkgDetailPersonalActivity page = detail(12);
            waitFor(() -> text(page, R.id.ware_price).length() > 0);
            page.findViewById(R.id.navergation).performClick();
            HosptialNaviActivity map = open(HosptialNaviActivity.class, next(page));
            waitFor(() -> map.myLocation != null);
            com.baidu.mapapi.model.LatLng here = new com.baidu.mapapi.model.LatLng(31.46, 104.74);
            // Bounds built from a single point only hold markers exactly at that position, so one
            // marker is expected at the user's location.
            assertEquals(1, map.baiduMap.getMarkersInBounds(new com.baidu.mapapi.model.LatLngBounds.Builder().include(here).build()).size());

            // The hospital dialog shows the hospital name and a non-empty distance.
            map.onInfoWindowClick();
            assertTrue(map.hospitalDialog.isShowing());
            assertEquals("绵阳市人民医院", ((TextView) map.hospitalDialog.findViewById(R.id.health_hospital_name)).getText().toString());
            assertTrue(((TextView) map.hospitalDialog.findViewById(R.id.hospital_distance)).getText().length() > 0);
            map.hospitalDialog.findViewById(R.id.hospital_go_there).performClick();
            // Asking for the way there fills in the route, shown by the visible next and previous
            // node controls.
            waitFor(() -> map.findViewById(R.id.next_node).getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, map.findViewById(R.id.pre_node).getVisibility());
        } finally {
            System.clearProperty("stub.location");
        }
    }

    @Test
    public void hospitalDetailIntroducesItsDoctorsAndDevices() throws Exception {
        ExaminationHospitalDetail page = open(ExaminationHospitalDetail.class, new Intent().putExtra("TAG_HOSPITAL_ID", 3));
        waitFor(() -> shown(page).contains("周一至周六 7:30-11:30"));
        assertTrue(shown(page).contains("提前1天预约"));
        assertTrue(shown(page).contains("王医生"));
        PhoneScreen.tap(page.findViewById(R.id.expert_more));
        Intent more = shadowOf(page).getNextStartedActivity();
        // The doctors' "more" link starts the more-info screen with type 1001.
        assertEquals(1001, more.getIntExtra("tag_ex_type", 0));
        ExaminationHpMoreInfo doctors = open(ExaminationHpMoreInfo.class, more);
        assertTrue(shown(doctors).contains("王医生"));
        shadowOf((android.widget.GridView) doctors.findViewById(R.id.grid)).clickFirstItemContainingText("王医生");
        ExaminationHpMoreInfoItem doctor = open(ExaminationHpMoreInfoItem.class, next(doctors));
        assertTrue(shown(doctor).contains("从事健康体检20年"));
    }

    @Test
    public void hospitalSharedByAUserIsReportedAndStaysShown() throws Exception {
        login();
        ExaminationHospitalDetail page = open(ExaminationHospitalDetail.class, new Intent().putExtra("TAG_HOSPITAL_ID", 3));
        waitFor(() -> shown(page).contains("周一至周六 7:30-11:30"));
        // The share's report goes to the server and its answer comes back to the page.
        page.onShareComplete();
        com.syvovio.health.MainActivityTest.settle();
        // The page stays open and keeps its loaded content after the share's answer comes back.
        assertFalse(page.isFinishing());
        assertTrue(shown(page).contains("周一至周六 7:30-11:30"));
    }

    @Test
    public void moreDoctorsAskedForBeforeTheHospitalHasLoadedCloseWithAnError() throws Exception {
        // The intro's "more" sends no hospital while the hospital's detail is still on its way.
        ExaminationHpMoreInfo doctors = open(ExaminationHpMoreInfo.class, new Intent().putExtra("tag_ex_type", 1001));
        // Opened with a type but no hospital, the screen finishes at once and toasts
        // parameters_error.
        assertTrue(doctors.isFinishing());
        assertEquals(doctors.getString(R.string.parameters_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void hospitalIntroScrolledDownIsDraggedBackUpWithoutARefresh() throws Exception {
        // The test runs at hdpi with native graphics so the intro has real sizes and can actually
        // be dragged and scrolled.
        ExaminationHospitalDetail page = open(ExaminationHospitalDetail.class, new Intent().putExtra("TAG_HOSPITAL_ID", 3));
        waitFor(() -> shown(page).contains("周一至周六 7:30-11:30"));
        View intro = ((ViewGroup) page.findViewById(R.id.function_container)).getChildAt(0);
        SwipeRefreshLayout refresh = page.findViewById(R.id.swipe_refresh_layout);
        // Dragging by -250 moves the finger up, scrolling the intro down, so its scroll offset
        // becomes positive.
        PhoneScreen.drag(intro, -250);
        int down = intro.getScrollY();
        assertTrue(down > 0);
        // A finger dragging down scrolls the intro back up; only at its top would it refresh the page.
        PhoneScreen.drag(intro, 150);
        // The smaller offset shows the drag scrolled the intro, and the refresh layout did not
        // take the gesture.
        assertTrue(intro.getScrollY() < down);
        assertFalse(refresh.isRefreshing());
    }
}
