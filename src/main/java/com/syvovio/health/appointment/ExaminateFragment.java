/*
 * Lists the user's examinations in an XListView and reloads them from the server each time the
 * fragment resumes. onActivityCreated wires the list, an adapter that starts with no data, and an
 * ExaminationModel that reports back to this fragment. onResume shows the host activity's loading
 * dialog and calls getReservationList for the cached user id. onSuccess and onFailure clear the
 * request mark, hide the dialog and update either the list or its empty text. The host must be a
 * BaseActivity, because its dialogs are reached by casting getActivity().
 */
package com.syvovio.health.appointment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.BaseFragment;
import com.syvovio.health.R;
import com.syvovio.health.adapter.ExaminationAdapter;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.Examination;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class ExaminateFragment extends BaseFragment {

	private ExaminationAdapter adapter;
	private XListView listView;
	private TextView emptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_examinate, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView = (XListView) getView().findViewById(
				R.id.xlistview_examination);
		emptyView = (TextView) getView().findViewById(R.id.xlistview_examination_empty);
		listView.setEmptyView(emptyView);
		// Pull-to-load and pull-to-refresh are both off, so the list reloads only through onResume
		// or a tap on the empty view.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		adapter = new ExaminationAdapter(getActivity(), null,
				R.layout.item_my_examination);
		listView.setAdapter(adapter);

		// Created here, once the view exists. onResume runs later in the fragment lifecycle, so
		// model is set by the time it is used.
		model = new ExaminationModel(getActivity());
		model.setHttpListener(this);
		
		listView.setOnItemClickListener(new ExaminationItemClickListener(this));
		// Tapping the empty text is the retry path until a successful reply removes this listener.
		emptyView.setOnClickListener(new ReservationRefreshClickListener(this));
	}

	ExaminationModel model;
	@Override
	public void onResume() {
		super.onResume();
		((BaseActivity)getActivity()).showLoadingDialog();
		// Runs on every resume, so coming back to this screen refreshes the list.
		model.getReservationList(Cache.getInstance().getUserId());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		model.cancel(RequestType.GET_RESERVATION_LIST);
	}

	@Override
	public void onSuccess(RequestType type, int statusCode, String responseString,
			HttpClientWrapper client) {
		// The mark is cleared before the getActivity() check, so it is released even when the
		// fragment is detached and the reply is otherwise ignored.
		model.removeRequest(type);
		if (getActivity() == null)
			return;
		((BaseActivity)getActivity()).dismissLoadingDialog();
		super.onSuccess(type, statusCode, responseString, client);
		if (isRequestSuccess(statusCode, responseString)) {
			List<Examination> examinations = JsonUtils.toList(
					responseString, "data", Examination.class);
			// On an empty result the adapter is cleared and the empty text changes.
			if (examinations != null && examinations.size() > 0) {
				adapter.setData(examinations);
			} else {
				adapter.setData(new ArrayList<Examination>());
				emptyView.setText(R.string.no_data);
			}
			// Both the filled and the empty outcome drop the retry listener. Only the error branch
			// below keeps it.
			emptyView.setOnClickListener(null);
		} else {
			// The message taken from the response also appears in a one-button dialog next to the
			// error text.
			emptyView.setText(R.string.loading_error);
			((BaseActivity)getActivity()).showOneButtonMessageDialog(getRequestFailedMessage(responseString));
		}
	}

	@Override
	public void onFailure(RequestType type, int statusCode, String responseString,
			HttpClientWrapper client, Throwable e) {
		model.removeRequest(type);
		if (getActivity() == null)
			return;
		((BaseActivity)getActivity()).dismissLoadingDialog();
		super.onFailure(type, statusCode, responseString, client, e);
		// A network failure shows loading_error and a toast, and keeps the retry listener.
		emptyView.setText(R.string.loading_error);
		showToast(R.string.str_request_error);
	}


}
