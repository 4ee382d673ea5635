/*
 * The builder setters only store values in fields, and onCreateView reads them when the fragment
 * builds its view, so they must be set before showing. Both buttons go through bindButton, which
 * runs the caller's listener and then dismisses.
 */
package com.syvovio.health.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.syvovio.health.R;

import java.util.List;

/**
 * Dialog with a title, a grid of items from an adapter and two buttons; either button runs its
 * listener, if any, and closes the dialog.
 */
public class ListDialog extends DialogFragment {
	private String mTitle;
	private String mPositiveText;
	private String mNegativeText;
	private View.OnClickListener mPositiveListener;
	private View.OnClickListener mNegativeListener;
	private BaseAdapter mAdapter;

	public static ListDialog newInstance() {
		return new ListDialog();
	}

	public ListDialog setTitle(String title) {
		mTitle = title;
		return this;
	}

	public ListDialog setPositiveBtnText(String text) {
		mPositiveText = text;
		return this;
	}

	public ListDialog setPositiveBtnClickListener(View.OnClickListener listener) {
		mPositiveListener = listener;
		return this;
	}

	public ListDialog setNagetiveBtnText(String text) {
		mNegativeText = text;
		return this;
	}

	public ListDialog setNagetiveBtnClickListener(View.OnClickListener listener) {
		mNegativeListener = listener;
		return this;
	}

	/** The adapter shows the items; the list is the adapter's data. */
	public ListDialog setListData(List<?> listData, BaseAdapter adapter) {
		mAdapter = adapter;
		return this;
	}

	public boolean isShowing() {
		// false before the fragment's dialog exists, and whenever it is not showing.
		return getDialog() != null && getDialog().isShowing();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getDialog() != null) {
			// Requested before any content is set, as window features require, so the dialog shows
			// no system title bar above the layout's own title.
			getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		// attachToRoot is false because DialogFragment places the returned view in the dialog
		// itself. A null title or button text shows as empty.
		View view = inflater.inflate(R.layout.list_dialog, container, false);
		((TextView) view.findViewById(R.id.list_dialog_title)).setText(mTitle);
		((GridView) view.findViewById(R.id.list_dialog_grid)).setAdapter(mAdapter);
		bindButton((TextView) view.findViewById(R.id.list_dialog_positive), mPositiveText, mPositiveListener);
		bindButton((TextView) view.findViewById(R.id.list_dialog_negative), mNegativeText, mNegativeListener);
		return view;
	}

	private void bindButton(TextView button, String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The caller's listener runs before the dialog is dismissed.
					listener.onClick(v);
				}
				// Allowing state loss avoids the IllegalStateException that a plain dismiss can
				// throw after the activity has saved its state.
				dismissAllowingStateLoss();
			}
		});
	}
}
