/*
 * Shows the device bound to one monitor type and lets the user choose another from devices found
 * by a Bluetooth search service. The monitor type comes from the launching intent and drives the
 * title, the stored-device lookup and the Bluetooth feature used for searching. On creation the
 * activity reads any stored binding, binds the search service and lists the phone itself if its
 * model is a supported device, while further devices are appended through addScannedDevice.
 * Picking a list entry stores it as the binding, after confirmation if one already exists, then
 * stops the search and finishes with RESULT_OK.
 */
package com.syvovio.health.monitor;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.bluetooth.BTSearchService;
import com.syvovio.health.bluetooth.BleSupport;
import com.syvovio.health.db.MonitorDeviceDao;
import com.syvovio.health.db.domain.MonitorDevice;
import com.syvovio.health.db.domain.MonitorType;
import com.syvovio.health.view.HealthAlertDialog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DeviceBoundActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_bound);

        initFields();
    }

    private void initFields() {
        // The extra must hold a MonitorType: the switch below and every later lookup depend on it.
        monitorType = (MonitorType) getIntent().getSerializableExtra("EXTRA_MONITOR_TYPE");
        headerView = getLayoutInflater().inflate(R.layout.activity_device_bound_header, null);

        // Each of the six handled types maps to a label used in both the title and the header tip.
        int titleId = -1;
        switch (monitorType) {
            case BP:
                titleId = R.string.blood_presure;
                break;
            case HB:
                titleId = R.string.heart_beat;
                break;
            case UA:
                titleId = R.string.serum_uric_acid;
                break;
            case GLU:
                titleId = R.string.blood_sugar;
                break;
            case CHOL:
                titleId = R.string.blood_fat;
                break;
            case FH:
                titleId = R.string.fetal_heart;
                break;
        }

        setTitle(getString(R.string.bound_monitor_device,
                getString(titleId)));
        ((TextView) headerView.findViewById(R.id.my_device_tip)).setText(getString(R.string.my_bound_device,
                getString(titleId)));

        deviceList = (ListView) findViewById(R.id.device_list);
        emptyTipView = (TextView) headerView.findViewById(R.id.no_bt_device);

        // Passing false makes the header unselectable, so clicks on it never select a device.
        deviceList.addHeaderView(headerView, null, false);
        // Starts with no data; entries arrive through addScannedDevice.
        deviceAdapter = new DeviceListAdapter(this, null);

        deviceList.setAdapter(deviceAdapter);
        deviceList.setOnItemClickListener(this);

        monitorDeviceDao = new MonitorDeviceDao(this);
        // The stored binding for this type is loaded before the header is drawn, so
        // updateBoundView shows either its name or the no-device view.
        boundDevice = queryBoundDevice();
        updateBoundView();

        Intent intent = new Intent(this, BTSearchService.class);
        // BIND_AUTO_CREATE creates the search service if it is not running; onDestroy releases
        // this binding.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        autoBindDevice();
    }

    private final class DeviceListAdapter extends BaseListAdapter<MonitorDevice> {

        public DeviceListAdapter(Context context, List<MonitorDevice> data) {
            super(context, data, R.layout.one_line_list_item);
        }

        @Override
        public final void convert(ListViewHolder holder, MonitorDevice item) {
            TextView listText;
            // List rows are reused, so the background and gravity are set on every call rather
            // than once.
            holder.getConvertView().setBackgroundResource(R.drawable.item_selector);
            listText = holder.getView(R.id.text);
            listText.setGravity(Gravity.LEFT);
            listText.setText(BleSupport.getDeviceReadabilityName(DeviceBoundActivity.this, item.getName(),
                    DeviceBoundActivity.this.monitorType));
        }
    }

    /**
     * Lists the phone itself when its model name matches one of the supported names for this
     * monitor type, ignoring case. The first match is added with no address and device type 1 and
     * the loop stops; it is only listed, not bound.
     */
    private void autoBindDevice() {
        String deviceName = android.os.Build.MODEL;
        String[] supportedDeviceNames = BleSupport.getSupportedDevicesName(monitorType);
        for (int i = 0; i < supportedDeviceNames.length; i++) {
            if (deviceName.equalsIgnoreCase(supportedDeviceNames[i])) {
                addScannedDevice(deviceName, null, 1);
                return;
            }
        }
    }

    /**
     * Ignores empty names. The first accepted device hides the empty tip and creates the list, and
     * each call passes the whole list to the adapter again.
     */
    final void addScannedDevice(String deviceName, String address, int deviceType) {
        if (TextUtils.isEmpty(deviceName)) {
            return;
        }

        if (devices == null) {
            emptyTipView.setVisibility(View.GONE);
            devices = new ArrayList<MonitorDevice>();
        }

        devices.add(new MonitorDevice(deviceName, address, monitorType.getRequestParam(), deviceType));
        deviceAdapter.setData(devices);
    }

    @Override
    public void onDestroy() {
        // The flag is cleared before unbinding so the connection is released at most once.
        if (bound) {
            bound = false;
            unbindService(serviceConnection);
        }

        super.onDestroy();
    }

    /**
     * Chooses the platform feature name passed to the search: the low-energy feature for BP, UA,
     * GLU and CHOL, and classic Bluetooth for FH and every other type, HB included.
     */
    final String getBluetoothFeature() {
        switch (monitorType) {
            case BP:
            case UA:
            case GLU:
            case CHOL:
                return "android.hardware.bluetooth_le";
            case FH:
            default:
                return "android.hardware.bluetooth";
        }
    }

    private void updateBoundView() {
        if (boundDevice != null) {
            headerView.findViewById(R.id.no_device_bound).setVisibility(View.GONE);

            View boundDeviceLayout = headerView.findViewById(R.id.bound_device_layout);
            boundDeviceLayout.setVisibility(View.VISIBLE);
            ((TextView) boundDeviceLayout.findViewById(R.id.bound_device_name)).setText(
                    BleSupport.getDeviceReadabilityName(this, boundDevice.getName(), monitorType));
        } else {
            headerView.findViewById(R.id.no_device_bound).setVisibility(View.VISIBLE);
            headerView.findViewById(R.id.bound_device_layout).setVisibility(View.GONE);
        }
    }

    /**
     * updateBoundView treats a null result as no binding.
     */
    private MonitorDevice queryBoundDevice() {
        return monitorDeviceDao.queryByMonitorType(monitorType.getRequestParam());
    }

    final void bindDevice(MonitorDevice device) {
        // Binding can go ahead directly only when nothing is bound; otherwise the old record is
        // deleted first, and a zero row count or an SQLException leaves successToBind false, which
        // ends in the unbind-failure toast.
        boolean successToBind = (boundDevice == null);
        if (boundDevice != null) {
            try {
                int result = monitorDeviceDao.delete(boundDevice);
                // Cleared as soon as delete returns, whatever the row count.
                boundDevice = null;
                successToBind = (result != 0);
            } catch (SQLException e) {
                // handled below as a failed unbind
            }
        }

        if (successToBind) {
            try {
                int result = monitorDeviceDao.add(device);
                // A zero row count from add counts as failure, the same as an SQLException.
                successToBind = (result != 0);
            } catch (SQLException e) {
                successToBind = false;
            }

            if (successToBind) {
                boundDevice = device;
                // After a successful bind the search is stopped, the service is asked to stop, and
                // the activity finishes with RESULT_OK for its caller.
                searchService.stopSearch();
                searchService.stopSelf();

                showToast(R.string.device_bound_success);
                setResult(RESULT_OK);
                finish();
            } else {
                showToast(R.string.device_bound_fail);
            }
        } else {
            showToast(R.string.device_unbound_fail);
        }
    }

    @Override
    public void onClick(View view) {
        // Unbinding deletes the stored record; on a nonzero row count the header switches back to
        // the no-device view, otherwise the binding and the view stay as they were. With nothing
        // bound the click does nothing.
        if (view.getId() == R.id.unbound_device) {
            boolean unboundSuccess = false;
            if (boundDevice != null) {
                try {
                    int result = monitorDeviceDao.delete(boundDevice);
                    unboundSuccess = (result != 0);
                } catch (SQLException e) {
                    // handled below as a failed unbind
                }
                if (unboundSuccess) {
                    boundDevice = null;
                    showToast(R.string.device_unbound_success);
                    updateBoundView();
                } else {
                    showToast(R.string.device_unbound_fail);
                }
            }
        } else if (view.getId() == R.id.no_bt_device) {
            // The empty tip is also the retry control: it restarts the search only once the
            // service is connected and idle, handing it this type's Bluetooth feature and
            // searchHandler.
            if (searchService != null && !searchService.isBTSearching()) {
                emptyTipView.setText(R.string.no_bt_device);
                searchService.startSearch(this, getBluetoothFeature(), monitorType, searchHandler);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks before any device is listed, or on the header, are ignored.
        if (devices == null || position <= 0) {
            return;
        }

        // the list header takes position 0
        final MonitorDevice device = devices.get(position - 1);
        // With a device already bound the user must confirm the replacement first; the positive
        // button's listener gets this activity and the chosen device.
        if (boundDevice != null) {
            new HealthAlertDialog.Builder(this)
                    .setTitle(R.string.device_bound)
                    .setMessage(R.string.replace_bound_device)
                    .setNegativeButton(R.string.btn_fail, null)
                    .setPositiveButton(R.string.btn_ok, new DeviceConfirmClickListener(this, device))
                    .create()
                    .show();
        } else {
            bindDevice(device);
        }
    }

    /**
     * The package-private fields can be reached by the connection, handler and dialog listener
     * classes in this package, which are built with a reference to this activity.
     */
    TextView emptyTipView;
    View headerView;
    private DeviceListAdapter deviceAdapter;

    MonitorType monitorType;
    BTSearchService searchService;
    boolean bound;

    private MonitorDeviceDao monitorDeviceDao;
    private MonitorDevice boundDevice;
    private List<MonitorDevice> devices;
    private ListView deviceList;
    /**
     * Both objects are built with this activity, and searchHandler is the handler that onClick
     * hands to the search service.
     */
    private ServiceConnection serviceConnection = new BTServiceConnection(this);
    Handler searchHandler = new DeviceBoundHandler(this);
}
