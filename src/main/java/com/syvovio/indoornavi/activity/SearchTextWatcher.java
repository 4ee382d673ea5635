/*
 * Sends the search box's text to the search screen on every edit: each change passes the whole
 * current text to filterData, while the before and after callbacks do nothing.
 */
package com.syvovio.indoornavi.activity;

import android.text.Editable;
import android.text.TextWatcher;

public final class SearchTextWatcher implements TextWatcher
{
    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity)
    {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable s)
    {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        this.activity.filterData(s.toString());
    }
}
