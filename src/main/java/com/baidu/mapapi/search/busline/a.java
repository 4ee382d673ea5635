/*
 * Parcelable.Creator that rebuilds BusLineResult objects from a Parcel; the raw Object-returning
 * interface methods delegate to typed a(...) overloads.
 */
package com.baidu.mapapi.search.busline;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>
 * 公交线路搜索结果的Parcelable
 * </p>
 */
public final class a implements
		Parcelable.Creator {

	a() {
	}

	public final BusLineResult a(Parcel source) {
		return new BusLineResult(source);
	}

	public final BusLineResult[] a(int size) {
		return new BusLineResult[size];
	}

	@Override
	public final Object createFromParcel(Parcel source) {
		return a(source);
	}

	@Override
	public final Object[] newArray(int size) {
		return a(size);
	}
}
