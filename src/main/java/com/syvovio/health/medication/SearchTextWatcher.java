/*
 * Runs a medication search in MedicationSearchActivity, calling the activity's chooseModel with
 * the current text after every edit, and empties the result adapter once the field is cleared.
 */
package com.syvovio.health.medication;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.syvovio.health.http.RequestType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/** 搜索输入后自动搜索 */
public final class SearchTextWatcher implements TextWatcher {
    final MedicationSearchActivity activity;
    
    SearchTextWatcher(MedicationSearchActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void beforeTextChanged(final CharSequence s, int start, int count,
            int after) {}

    @Override
    public void onTextChanged(final CharSequence s, int start, int before,
            int count) {}

    @Override
    public void afterTextChanged(final Editable editable) {
        if (PatchProxy.isSupport(new Object[]{editable}, this, changeQuickRedirect, false, 3167, new Class[]{Editable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{editable}, this, changeQuickRedirect, false, 3167, new Class[]{Editable.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(editable.toString())) {
            // TextUtils.isEmpty is true for both null and zero-length text, so only a non-empty
            // field reaches the search; each keystroke sends its own request.
            activity.chooseModel.getMedicationSearch(RequestType.GET_MEDICATION_SEARCH,
                    editable.toString());
        } else {
            // An empty field hands null to setData, which clears results left from an earlier
            // search.
            activity.adapter.setData(null);
        }
    }public static ChangeQuickRedirect changeQuickRedirect;
}
