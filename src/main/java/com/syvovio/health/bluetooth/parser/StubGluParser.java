/*
 * A glucose parser whose device hooks yield nothing. getDeviceTypeCode always returns -1, and the
 * data, write and notify characteristic getters return null. Both parse methods return null. Only
 * getErrorCodeDescription produces output, mapping the same codes to the same strings as
 * BleGluParser does. The parse and error-description methods first consult the Robust PatchProxy
 * for a patched result.
 */
package com.syvovio.health.bluetooth.parser;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.GLUData;
import com.syvovio.health.db.domain.MonitorDevice;
import com.syvovio.health.db.domain.MonitorType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.math.BigDecimal;

public final class StubGluParser extends AbstractMonitorParser<GLUData> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public StubGluParser(MonitorDevice device) {
        super(device,MonitorType.GLU);
    }

    /**
     * Matches no device type and always returns -1.
     */
    @Override
    final int getDeviceTypeCode() {
        return -1;
    }

    @Override
    final BluetoothGattCharacteristic getDataCharacteristic() {
        return null;
    }

    @Override
    final BluetoothGattCharacteristic getWriteCharacteristic() {
        return null;
    }

    @Override
    final BluetoothGattCharacteristic findNotifyCharacteristic() {
        return null;
    }

    /**
     * Sets errorCode to Integer.MIN_VALUE on every call, then returns null whether or not a
     * characteristic was given.
     */
    @Override
    public final GLUData parseCharacteristicData(BluetoothGattCharacteristic characteristic) {
        if (PatchProxy.isSupport(new Object[]{characteristic}, this, changeQuickRedirect, false, 631, new Class[]{BluetoothGattCharacteristic.class}, GLUData.class)) {
            return (GLUData) PatchProxy.accessDispatch(new Object[]{characteristic}, this, changeQuickRedirect, false, 631, new Class[]{BluetoothGattCharacteristic.class}, GLUData.class);
        }
        this.errorCode = Integer.MIN_VALUE;
        if (characteristic != null) {
            return null;
        }
        return null;
    }

    /**
     * Scales the input by 0.01129 and rounds HALF_UP to one decimal, e.g. 1000 gives 11.29 and
     * then 11.3. The method itself returns null.
     */
    public final GLUData parseDataOfSyvovio(double data) {
        if (PatchProxy.isSupport(new Object[]{new Double(data)}, this, changeQuickRedirect, false, 632, new Class[]{Double.TYPE}, GLUData.class)) {
            return (GLUData) PatchProxy.accessDispatch(new Object[]{new Double(data)}, this, changeQuickRedirect, false, 632, new Class[]{Double.TYPE}, GLUData.class);
        }
        BigDecimal bd = new BigDecimal(0.01129d * data);
        bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
        double v = bd.doubleValue();
        GLUData result = null;
        return result;
    }

    /**
     * Codes 0, 9, 25, 41, 48 and 255 map to glucose-meter messages, 57 maps to the generic
     * unknown-error text, and all other codes go to the superclass. The chosen text is stored in
     * string and returned once after the switch.
     */
    @Override
    public final String getErrorCodeDescription(Context context, int errorCode) {
        String string;
        if (PatchProxy.isSupport(new Object[]{context, new Integer(errorCode)}, this, changeQuickRedirect, false, 633, new Class[]{Context.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, new Integer(errorCode)}, this, changeQuickRedirect, false, 633, new Class[]{Context.class, Integer.TYPE}, String.class);
        }
        switch (errorCode) {
            case 0:
                string = context.getString(R.string.glu_error_syvovio_wait_blood_expire);
                break;
            case 9:
                string = context.getString(R.string.glu_error_syvovio_self_check);
                break;
            case 25:
                string = context.getString(R.string.glu_error_syvovio_expire);
                break;
            case 41:
                string = context.getString(R.string.glu_error_syvovio_staxis);
                break;
            case 48:
                string = context.getString(R.string.glu_error_syvovio_pullout);
                break;
            case 57:
                string = context.getString(R.string.monitor_error_unknown);
                break;
            case 255:
                string = context.getString(R.string.glu_error_syvovio_wrong_paper);
                break;
            default:
                string = super.getErrorCodeDescription(context, errorCode);
                break;
        }
        return string;
    }

}
