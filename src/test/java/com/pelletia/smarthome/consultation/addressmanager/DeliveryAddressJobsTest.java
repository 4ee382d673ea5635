/*
 * Walks the delivery-address flow across three activities. The empty address list starts the
 * region chooser, whose three lists pick province, city and district in turn, and the chooser then
 * hands over to the edit screen, which saves the entry. A freshly opened list shows the saved
 * address. Picking it and confirming returns it in the result intent as a serializable Address
 * inside the address_bundle extra.
 */
package com.pelletia.smarthome.consultation.addressmanager;

import static com.pelletia.smarthome.PelletiaScreens.follow;
import static com.pelletia.smarthome.PelletiaScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.consultation.addressmanager.model.Address;
import com.syvovio.health.PhoneScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Delivery addresses: a new one is placed by province, city and district, saved, listed and picked. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryAddressJobsTest {

    @Test
    public void anAddressIsAddedAndPicked() throws Exception {
        PersonAddress list = open(PersonAddress.class, new Intent());
        assertEquals(View.VISIBLE, list.emptyView.getVisibility());
        list.findViewById(R.id.text_right).performClick();
        AddressChoose choose = follow(list, AddressChoose.class);
        // Positions are looked up in the chooser's own name lists rather than fixed, so a
        // reordered list does not change which entry is clicked.
        pick(choose, R.id.province_list, choose.provinceNames.indexOf("广东"));
        pick(choose, R.id.city_list, choose.cityNames.indexOf("深圳"));
        pick(choose, R.id.district_list, choose.districtNames.indexOf("南山"));
        BuyAddress add = follow(choose, BuyAddress.class);
        // The chooser finishes once it has started the edit screen.
        assertTrue(choose.isFinishing());
        add.nameEdit.setText("王五");
        add.phoneEdit.setText("13600136000");
        add.detailEdit.setText("科技园一路1号");
        add.saveButton.performClick();
        assertTrue(add.isFinishing());

        // A new list activity shows the entry, so the save outlived the edit screen.
        PersonAddress again = open(PersonAddress.class, new Intent());
        assertEquals(1, again.addressAdapter.getCount());
        ((ListView) again.findViewById(R.id.address_list)).performItemClick(null, 0, 0);
        again.findViewById(R.id.confirm).performClick();
        ShadowActivity shadow = shadowOf(again);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Address picked = (Address) shadow.getResultIntent().getBundleExtra("address_bundle").getSerializable("Address");
        // The region is province, city and district joined by single spaces.
        assertEquals("广东 深圳 南山", picked.getRegion());
        assertEquals("王五", picked.getName());
    }

    private static void pick(AddressChoose choose, int list, int position) {
        // Runs a layout pass before clicking, so a list refilled by the previous pick has been
        // measured.
        PhoneScreen.layOut();
        ((ListView) choose.findViewById(list)).performItemClick(null, position, position);
    }
}
