package com.syvovio.indoornavi.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Forwards every edit of the search box to the activity; the before and after callbacks are left
 * empty.
 */
public final class SearchTextWatcher implements TextWatcher
{
    final SearchActivity activity;

    SearchTextWatcher(SearchActivity paramSearchActivity)
    {
        this.activity = paramSearchActivity;
    }

    public final void afterTextChanged(Editable paramEditable)
    {
    }

    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
    }

    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
        // Fires on each keystroke with the full current text, so the activity sees the whole query
        // each time, not just the change.
        this.activity.filterData(paramCharSequence.toString());
    }
}
