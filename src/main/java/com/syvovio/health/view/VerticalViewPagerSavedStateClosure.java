/*
 * Callbacks in the form the support library's ParcelableCompat turns into a Parcelable.Creator for
 * VerticalViewPager.SavedState. One rebuilds a single state from a Parcel plus a class loader; the
 * other allocates the typed array that Android's unparceling asks for.
 */
package com.syvovio.health.view;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VerticalViewPagerSavedStateClosure implements ParcelableCompatCreatorCallbacks<VerticalViewPager.SavedState> {
    public static ChangeQuickRedirect changeQuickRedirect;

    VerticalViewPagerSavedStateClosure() {
    }

    @Override
    public VerticalViewPager.SavedState createFromParcel(Parcel in, ClassLoader loader) {
        if (PatchProxy.isSupport(new Object[]{in, loader}, this, changeQuickRedirect, false, 5454, new Class[]{Parcel.class, ClassLoader.class}, VerticalViewPager.SavedState.class)) {
            return (VerticalViewPager.SavedState) PatchProxy.accessDispatch(new Object[]{in, loader}, this, changeQuickRedirect, false, 5454, new Class[]{Parcel.class, ClassLoader.class}, VerticalViewPager.SavedState.class);
        }
        // Both the parcel and the loader are handed straight to the SavedState constructor.
        return new VerticalViewPager.SavedState(in, loader);
    }

    @Override
    public VerticalViewPager.SavedState[] newArray(int size) {
        // Returns an array of the requested length with every slot null; a size of 0 gives an
        // empty array.
        return new VerticalViewPager.SavedState[size];
    }
}
