/*
 * Shows the signed-in user's shipping addresses and lets the user add, edit, delete or mark one as
 * default. Each time the screen resumes, it asks AddressModel for the list. The reply arrives in
 * onSuccess or onFailure, which clear the model's pending flag for that request type. On success
 * they either fill the adapter or, after a delete or set-default, fetch the list again. The inner
 * adapter wires each row's buttons, and tapping a row either returns the address to the caller or,
 * when the screen was opened from HealthShoppingActivity, leaves it open.
 */
package com.syvovio.health.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.shop.HealthShoppingActivity;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.HealthAlertDialog;

import java.util.List;

public class AddressListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView addressListView;
    private AddressListAdapter adapter;
    /**
     * Read once when the activity object is built, so a later change of user in Cache is not seen
     * here; -1 means no user and stops onResume from fetching.
     */
    int userId = Cache.getInstance().getUserId();
    AddressModel addressModel;
    /**
     * Set in onCreate from getSourceActivity; onItemClick compares it with HealthShoppingActivity
     * to decide whether a tap returns a result.
     */
    private Class<? extends Activity> sourceActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        sourceActivity = getSourceActivity();
        setTitle("收货地址");
        View rightView = getLayoutInflater().inflate(R.layout.white_circle_white_text_view, null);
        ((TextView) rightView.findViewById(R.id.tv_white_circle_text)).setText("添加");
        titleBarView.setRightView(rightView);
        titleBarView.setOnRightViewClickListener(this);
        addressListView = (ListView) findViewById(R.id.lv_address);
        // Starts with no data; rows appear only after a successful list fetch calls setData.
        adapter = new AddressListAdapter(this, null);
        addressListView.setAdapter(adapter);
        addressListView.setOnItemClickListener(this);
        addressModel = new AddressModel(this);
        // Replies for every request this model sends come back to this activity's onSuccess and
        // onFailure, so this must be set before onResume first calls get.
        addressModel.setHttpListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the add and edit screens, so the list is
        // reloaded after changes. get returns false while a fetch is already pending, and then no
        // second loading dialog is opened.
        if (userId != -1 && addressModel.get(userId)) {
            showLoadingDialog();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_right_layout:
                // No result is expected back; the new address shows up through the fetch in
                // onResume.
                startActivity(new Intent(this, AddAddressActivity.class));
                break;
        }
    }

    @Override
    public void onSuccess(RequestType type, int statusCode, String content, HttpClientWrapper httpClientWrapper) {
        super.onSuccess(type, statusCode, content, httpClientWrapper);
        // The pending flag for the finished type is cleared before the body is checked, so a later
        // call of the same type is not refused by the model even when this reply reports an error.
        switch (type) {
            case ADDRESS_LIST_GET:
                addressModel.removeRequest(RequestType.ADDRESS_LIST_GET);
                break;
            case ADDDRESS_DELETE:
                addressModel.removeRequest(RequestType.ADDDRESS_DELETE);
                break;
            case ADDRESS_SET_DEFAULT:
                addressModel.removeRequest(RequestType.ADDRESS_SET_DEFAULT);
                break;
        }
        // On success, delete and set-default do not change rows locally; they call get so the
        // whole list is reloaded, and that reply comes back here as ADDRESS_LIST_GET.
        if (isRequestSuccess(statusCode, content)) {
            switch (type) {
                case ADDRESS_LIST_GET:
                    dismissLoadingDialog();
                    addressModel.parseAddressList(content);
                    adapter.setData(addressModel.getAddressList());
                    break;
                case ADDDRESS_DELETE:
                    addressModel.removeRequest(RequestType.ADDDRESS_DELETE);
                    addressModel.get(userId);
                    break;
                case ADDRESS_SET_DEFAULT:
                    addressModel.removeRequest(RequestType.ADDRESS_SET_DEFAULT);
                    addressModel.get(userId);
                    break;
            }
        } else {
            // The message carried in the error body is shown to the user.
            dismissLoadingDialog();
            showToast(JsonUtils.parseMessageValue(content));
        }
    }

    @Override
    public void onFailure(RequestType type, int statusCode, String content, HttpClientWrapper httpClientWrapper, Throwable throwable) {
        super.onFailure(type, statusCode, content, httpClientWrapper, throwable);
        dismissLoadingDialog();
        // Clears the list-fetch pending flag so the next onResume can fetch again.
        addressModel.removeRequest(RequestType.ADDRESS_LIST_GET);
        showToast(R.string.request_error);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Address address = adapter.getItem(position);
        // When not opened from HealthShoppingActivity, the tapped address goes back under
        // key_address with RESULT_OK and the screen closes; when opened from there, the tap leaves
        // the screen open.
        if (sourceActivity != HealthShoppingActivity.class) {
            Intent result = new Intent();
            result.putExtra("key_address", address);
            setResult(Activity.RESULT_OK, result);
            finish();
        } else {
            new StringBuilder("address : ").append(address);
        }
    }

    /**
     * Binds Address items into list_item_address rows; AddressListActivity supplies the context
     * for the dialogs and screens opened from a row.
     */
    final class AddressListAdapter extends BaseListAdapter<Address> {
        final AddressListActivity activity = AddressListActivity.this;

        public AddressListAdapter(Context context, List<Address> mDatas) {
            super(context, mDatas, R.layout.list_item_address);
        }

        @Override
        public final void convert(ListViewHolder holder, Address address) {
            holder.setText(R.id.tv_user_name, address.getName());
            holder.setText(R.id.tv_user_phone, address.getPhone());
            holder.setText(R.id.tv_address, address.getFullAddress());
            // Each action view gets its own listener holding this row's address, so a tap acts on
            // the address bound in this call.
            holder.getView(R.id.tv_default_address).setOnClickListener(new AddressActionListener(address));
            // The icon shows the selected or unselected drawable according to the address's
            // default flag.
            if (address.isDefault()) {
                holder.setViewBackgroundResource(R.id.tv_default_icon, R.drawable.address_select);
            } else {
                holder.setViewBackgroundResource(R.id.tv_default_icon, R.drawable.address_not_select);
            }
            holder.getView(R.id.tv_edit_address).setOnClickListener(new AddressActionListener(address));
            holder.getView(R.id.tv_delete_address).setOnClickListener(new AddressActionListener(address));
        }

        /**
         * Handles taps on the default, edit and delete views of one row, choosing the action by
         * the tapped view's id.
         */
        final class AddressActionListener implements View.OnClickListener {
            final AddressListAdapter adapter = AddressListAdapter.this;
            Address address;

            public AddressActionListener(Address address) {
                this.address = address;
            }

            @Override
            public final void onClick(View v) {

                switch (v.getId()) {
                    case R.id.tv_default_address:
                        // Tapping the default marker of the address that is already default does
                        // nothing. Otherwise a confirmation dialog appears, and confirming hands
                        // this listener to SetDefaultClickListener.
                        if (!address.isDefault()) {
                            new HealthAlertDialog.Builder(AddressListActivity.this).setMessage(R.string.modify_default_receiver_address).
                                    setNegativeButton(R.string.str_cancel, null).
                                    setPositiveButton(R.string.str_sure, new SetDefaultClickListener(this)).create().show();
                        }
                        break;
                    case R.id.tv_edit_address:
                        EditAddressActivity.openIt(AddressListActivity.this, address);
                        break;
                    case R.id.tv_delete_address:
                        // Deleting always asks first; cancel only closes the dialog, and
                        // confirming hands this listener to DeleteClickListener.
                        new HealthAlertDialog.Builder(AddressListActivity.this).setMessage(R.string.delete_address).
                                setNegativeButton(R.string.str_cancel, null).
                                setPositiveButton(R.string.str_sure, new DeleteClickListener(this)).create().show();
                        break;
                }
            }
        }
    }
}
