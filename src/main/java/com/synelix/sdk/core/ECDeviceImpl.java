/*
 * Models one device identified by a random UUID, taking its context and control manager from the
 * shared ECDeviceControl singleton when built. Unparceling reads only a serialized UUID and asks
 * that singleton to find the matching device, so the device must be known to it.
 */
package com.synelix.sdk.core;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.synelix.sdk.ECDevice;
import com.synelix.sdk.ECInitialize;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ECDeviceImpl {
	
	public final static String TAG = ECDeviceImpl.class.getSimpleName();
	
	
	/**
	 * Set once per instance and used as the identity key when a parcel is turned back into a
	 * device.
	 */
	private final UUID uuid;
	private ExecutorService networkQueue = Executors.newSingleThreadExecutor();

	private ECInitialize mInitialize;
	private ECControlManager mControlManager;
	
	private Context mContext;
	
	
	
	ECDeviceImpl() {
		uuid = UUID.randomUUID();
		ECDeviceControl control = ECDeviceControl.getInstance();
		mContext = control.getContext();
		mControlManager = control.getControlManager();
	}
	
	/**
	 * this() runs first so the UUID and singleton references exist before the listener and token
	 * are applied.
	 */
	ECDeviceImpl(final ECInitialize initialize, final ECDevice.OnInitializeListener callback) {
		this();
		setDeviceListener(callback);
		setCapabilityToken(initialize);
	}
	
	
	private void setCapabilityToken(final ECInitialize initialize) {
	}
	
	public void setDeviceListener(ECDevice.OnInitializeListener listener) {
	}
	
	UUID getUUID() {
		return uuid;
	}

	// Restores a device from a parcel by looking up the registered instance with the stored UUID
	public static final Parcelable.Creator<ECDeviceImpl> CREATOR = new Parcelable.Creator<ECDeviceImpl>() {
		@Override
		public ECDeviceImpl createFromParcel(Parcel parcel) {
			UUID uuid = (UUID) parcel.readSerializable();
			// Returns whatever instance the singleton holds for this UUID rather than building a
			// new object.
			return ECDeviceControl.getInstance().findDeviceByUUID(uuid);
		}

		@Override
		public ECDeviceImpl[] newArray(int size){
			// Any request for an array of devices throws.
			throw new UnsupportedOperationException();
		}
	};
}
