/*
 * Tests the receiver-address screens against the stub server. Each test starts from reset server
 * state, an empty cache and a logged-in user. Robolectric never launches the next screen by
 * itself, so every hop reads the Intent the previous screen queued and builds that activity from
 * it. Results also travel back by hand: addressList and leave wrap the round trip from the order
 * confirm to the address list and back. The stub holds one address at the start, so a new address
 * shows at list position 1. Region choices are passed straight to onAddressSelect as Province,
 * City and Country objects made by the factories at the end.
 */
package com.syvovio.health.address;

import static com.syvovio.health.shop.ShopJobsTest.login;
import static com.syvovio.health.shop.ShopJobsTest.text;
import static com.syvovio.health.shop.ShopJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.health.PhoneScreen;
import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.City;
import com.syvovio.health.db.domain.Country;
import com.syvovio.health.db.domain.Province;
import com.syvovio.health.shop.ConfirmWareOrderActivity;
import com.syvovio.health.shop.ShoppingCartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kankan.wheel.widget.WheelView;
import stubserver.StubServer;

/** Receiver addresses: add, edit, make default and pick one for an order. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // Reset and cache clear come before login, so the login happens on fresh state and its
        // session is the one the screens use.
        StubServer.resetState();
        Cache.getInstance().reset();
        login();
    }

    @Test
    public void addressIsAddedEditedMadeDefaultAndPicked() throws Exception {
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.lv_address);
        // One row is the stub's starting address; waiting for it means the list has finished its
        // load.
        waitFor(() -> rows.getAdapter().getCount() == 1);
        // The title bar's right button queues AddAddressActivity, and the next statement builds it
        // from that intent.
        list.findViewById(R.id.titlebar_right_layout).performClick();
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        type(add, R.id.et_receiver_name, "李四");
        type(add, R.id.et_receiver_phone, "13900000009");
        type(add, R.id.et_receiver_address_detail, "临园路1号");
        // What the region dialog hands back once a province, city and county are picked.
        add.onAddressSelect(province("510000", "四川省"), city("510700", "绵阳市"), county("510703", "涪城区"));
        // The screen finishes only after the server accepts the address, so the toast is checked
        // once isFinishing turns true.
        add.findViewById(R.id.btn_confirm).performClick();
        waitFor(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // A new list activity loads from the server again, so a count of 2 shows the address was
        // stored, not just shown locally.
        AddressListActivity again = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        ListView rows2 = again.findViewById(R.id.lv_address);
        waitFor(() -> rows2.getAdapter().getCount() == 2);
        // Passing a null convertView builds a fresh row at position 1. Its click handlers still
        // act on the activity `again`, which is why later clicks on `added` drive that screen.
        View added = rows2.getAdapter().getView(1, null, rows2);
        // The shown address joins province, city, county and detail with no separators: 四川省 + 绵阳市
        // + 涪城区 + 临园路1号.
        assertEquals("四川省绵阳市涪城区临园路1号", text(added.findViewById(R.id.tv_address)));

        added.findViewById(R.id.tv_edit_address).performClick();
        // The controller is kept so the edit screen can later be paused, stopped, restarted and
        // resumed.
        ActivityController<EditAddressActivity> editing = Robolectric.buildActivity(EditAddressActivity.class,
                shadowOf(again).getNextStartedActivity()).setup();
        EditAddressActivity edit = editing.get();
        type(edit, R.id.et_receiver_address_detail, "临园路2号");
        // The user leaves the app mid-edit and comes back: what was typed is still there.
        editing.pause().stop().restart().resume();
        assertEquals("临园路2号", text(edit.findViewById(R.id.et_receiver_address_detail)));
        edit.findViewById(R.id.btn_confirm).performClick();
        waitFor(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // The default button on the row asks for confirmation first; clicking ok in the latest
        // dialog carries it out.
        added.findViewById(R.id.tv_default_address).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // The list item turns default only after the server answers. Its full address now ends in
        // 2号, so the list also picked up the edit.
        waitFor(() -> ((Address) rows2.getAdapter().getItem(1)).isDefault());
        assertEquals("四川省绵阳市涪城区临园路2号", ((Address) rows2.getAdapter().getItem(1)).getFullAddress());
        // Only one address is default at a time: the starting address loses the flag.
        assertTrue(!((Address) rows2.getAdapter().getItem(0)).isDefault());

        // Opened from another screen (an order's confirm), a tap hands the address back.
        rows2.performItemClick(null, 1, 0);
        // Tapping a row sets RESULT_OK and puts the chosen Address, as a Serializable, under
        // key_address in the result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        Intent result = shadowOf(again).getResultIntent();
        assertEquals("李四", ((Address) result.getSerializableExtra("key_address")).getName());
    }

    @Test
    public void regionPickerLeftAtItsDefaultGivesAnAddressTheServerTakes() throws Exception {
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        type(add, R.id.et_receiver_name, "李四");
        type(add, R.id.et_receiver_phone, "13900000009");
        type(add, R.id.et_receiver_address_detail, "春熙路1号");
        // The tap shows the AddressSelectDialog fragment, and idling the main looper commits that
        // transaction before the fragment is looked up by tag.
        add.findViewById(R.id.tv_receiver_address).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.DialogFragment region = (android.app.DialogFragment) add.getFragmentManager().findFragmentByTag("AddressSelectDialog");
        // The user waits until the county wheel shows its items.
        java.lang.reflect.Field items = WheelView.class.getDeclaredField("adapter");
        // WheelView keeps its adapter in a private field, and it stays null until the county data
        // has been set, so it is read by reflection.
        items.setAccessible(true);
        WheelView county = region.getView().findViewById(R.id.id_district);
        waitFor(() -> {
            try {
                return items.get(county) != null;
            } catch (IllegalAccessException e) {
                // A checked exception cannot leave the lambda, so it is rethrown as an
                // AssertionError to fail the wait loudly.
                throw new AssertionError(e);
            }
        });
        // Confirming without turning any wheel keeps each wheel's starting choice, which the list
        // below shows as 四川省成都市锦江区.
        region.getView().findViewById(R.id.btn_confirm).performClick();
        add.findViewById(R.id.btn_confirm).performClick();
        waitFor(add::isFinishing);

        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.lv_address);
        // Two rows means the starting address plus this one, at position 1.
        waitFor(() -> rows.getAdapter().getCount() == 2);
        assertEquals("四川省成都市锦江区春熙路1号", ((Address) rows.getAdapter().getItem(1)).getFullAddress());
    }

    @Test
    @Config(qualifiers = "hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void orderConfirmShowsTheReceiverAsEditedOnTheAddressListLeftByBack() throws Exception {
        // The hdpi qualifier and native graphics are set for this test, whose rows are read with
        // getChildAt. getChildAt returns only rows that have been laid out.
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        ListView cartRows = cart.findViewById(R.id.shop_cart_list);
        // The cart starts with two items; the red button queues the order confirm for them.
        waitFor(() -> cartRows.getAdapter().getCount() == 2);
        cart.findViewById(R.id.ll_red_button).performClick();
        ActivityController<ConfirmWareOrderActivity> confirm = Robolectric.buildActivity(ConfirmWareOrderActivity.class,
                shadowOf(cart).getNextStartedActivity()).setup();
        TextView receiver = confirm.get().findViewById(R.id.receiver_address);
        // Before any choice, the receiver is the starting address, loaded from the server.
        waitFor(() -> receiver.getText().toString().equals("北京市北京市东城区东长安街1号"));

        // An address picked on the list that is not the default, then edited there, stays the receiver as it now reads
        // when the list is left by back, no address tapped: the order would go where the confirm shows.
        ActivityController<AddressListActivity> list = addressList(confirm);
        PhoneScreen.tap(list.get().findViewById(R.id.titlebar_right_layout));
        // The list is stopped while the add screen is in front, as it would be on a device, so
        // restart and resume can then reload it.
        list.pause().stop();
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
        type(add, R.id.et_receiver_name, "李四");
        type(add, R.id.et_receiver_phone, "13900000009");
        type(add, R.id.et_receiver_address_detail, "临园路1号");
        add.onAddressSelect(province("510000", "四川省"), city("510700", "绵阳市"), county("510703", "涪城区"));
        PhoneScreen.tap(add.findViewById(R.id.btn_confirm));
        waitFor(add::isFinishing);
        // Coming back, the list loads again and so gains the new address.
        list.restart().resume();
        ListView added = list.get().findViewById(R.id.lv_address);
        waitFor(() -> added.getAdapter().getCount() == 2);
        // Tapping a row on a list opened from the confirm finishes the list with that address as
        // its result, so leave sends no back press this time.
        added.performItemClick(added.getChildAt(1), 1, 0);
        leave(confirm, list);
        waitFor(() -> receiver.getText().toString().equals("四川省绵阳市涪城区临园路1号"));

        // Second round: a new list, an edit of row 1 and a back press with no tap. The confirm
        // must still show the address as edited.
        list = addressList(confirm);
        ListView rows = list.get().findViewById(R.id.lv_address);
        PhoneScreen.tap(rows.getChildAt(1).findViewById(R.id.tv_edit_address));
        list.pause().stop();
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
        type(edit, R.id.et_receiver_address_detail, "临园路2号");
        PhoneScreen.tap(edit.findViewById(R.id.btn_confirm));
        waitFor(edit::isFinishing);
        list.restart().resume();
        // The wait ends once the reloaded row reads 2号; leaving earlier would hand back the list
        // before it had the edit.
        waitFor(() -> text(rows.getChildAt(1).findViewById(R.id.tv_address)).endsWith("2号"));
        leave(confirm, list);
        waitFor(() -> receiver.getText().toString().equals("四川省绵阳市涪城区临园路2号"));
    }

    /** The address list the order confirm's receiver row opens, its addresses in; the confirm left stopped under it. */
    private static ActivityController<AddressListActivity> addressList(ActivityController<ConfirmWareOrderActivity> confirm) throws Exception {
        // Tapping the receiver row queues AddressListActivity. The confirm is stopped before the
        // list is built, matching the order a device uses.
        PhoneScreen.tap(confirm.get().findViewById(R.id.receiver_layout));
        Intent open = shadowOf(confirm.get()).getNextStartedActivity();
        confirm.pause().stop();
        ActivityController<AddressListActivity> list = Robolectric.buildActivity(AddressListActivity.class, open).setup();
        ListView rows = list.get().findViewById(R.id.lv_address);
        // Waiting for at least one row lets callers use getChildAt and adapter items right away.
        waitFor(() -> rows.getAdapter().getCount() > 0);
        return list;
    }

    /** Leaves the address list (by back, unless a tapped address closed it) and hands its answer to the confirm. */
    private static void leave(ActivityController<ConfirmWareOrderActivity> confirm, ActivityController<AddressListActivity> list) {
        // A list closed by a tapped address is already finishing and has set its result, so back
        // is pressed only when it is not.
        if (!list.get().isFinishing()) {
            list.get().onBackPressed();
        }
        // The list's own intent is the one taken from the confirm's started queue, so
        // receiveResult can match it to the confirm's request and call onActivityResult with the
        // list's result code and intent.
        shadowOf(confirm.get()).receiveResult(list.get().getIntent(), shadowOf(list.get()).getResultCode(), shadowOf(list.get()).getResultIntent());
        // The list is destroyed before the confirm restarts, so its result is delivered first and
        // the confirm resumes showing it.
        list.pause().stop().destroy();
        confirm.restart().resume();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static Province province(String code, String name) {
        // Only the code and name are set; every other field keeps its default.
        Province p = new Province();
        p.setProvinceCode(code);
        p.setProvinceName(name);
        return p;
    }

    private static City city(String code, String name) {
        City c = new City();
        c.setCityCode(code);
        c.setCityName(name);
        return c;
    }

    private static Country county(String code, String name) {
        Country c = new Country();
        c.setCountyCode(code);
        c.setCountyName(name);
        return c;
    }
}
