/*
 * Shows a pull-to-refresh, paged list of doctors, each with an authorization toggle, and handles
 * the responses to the requests it sends through GoutModel. onCreate builds the views and asks for
 * the first page behind a loading dialog. onRefresh and onLoadMore ask again with offset 0 or the
 * adapter's current row count. The shared refreshing flag decides whether a page replaces or
 * extends the adapter data, and whether stopRefresh or stopLoadMore ends the list's indicator.
 * onAuthorClick, reached through the AuthorClickCallback given to the adapter, remembers a doctor
 * and sends a status request; when it succeeds, that doctor's auth flips between 0 and -1 and the
 * list is redrawn.
 */
package com.syvovio.health.goutevaluation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.db.domain.Doctor;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.user.UserBaseActivity;
import com.syvovio.health.util.DecimalMath;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.XListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.DecimalFormat;
import java.util.List;

public class AutherDoctorListActivity extends UserBaseActivity implements
		AuthorClickCallback, XListView.IXListViewListener {

	/**
	 * Every method first asks PatchProxy.isSupport with this field and its own index; its body
	 * runs only when that check is false, otherwise accessDispatch handles the call.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	private XListView doctorListView;
	private DoctorAuthAdapter doctorAdapter;
	/**
	 * Size of the last non-empty page received; onLoadMore reads it to decide whether another page
	 * can exist. An empty page leaves it unchanged.
	 */
	private int doctorCount;

	private GoutModel presenter;
	private Doctor selectedDoctor;

	/**
	 * Starts true so the first page from onCreate replaces the adapter data and ends with
	 * stopRefresh.
	 */
	private boolean refreshing = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, 2252, new Class[] { Bundle.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, 2252, new Class[] { Bundle.class }, Void.TYPE);
		} else {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_auther_doctor);
			initView();
			// Must be created before loadDoctorList, which calls it.
			presenter = new GoutModel(this, this);
			loadDoctorList(0, true);
		}
	}

	/**
	 * dataCount is the offset handed to getAuthDoctorList: 0 for the first page or a refresh, the
	 * adapter's row count for the next page. Only the first load shows the dialog; pull gestures
	 * use the list's own indicators. onSuccess or onFailure dismisses the dialog.
	 */
	private void loadDoctorList(int dataCount, boolean showProgDialog) {
		if (PatchProxy.isSupport(new Object[] { dataCount, new Byte(showProgDialog ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 2253, new Class[] { Integer.TYPE, Boolean.TYPE }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { dataCount, new Byte(showProgDialog ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 2253, new Class[] { Integer.TYPE, Boolean.TYPE }, Void.TYPE);
		} else {
			if (showProgDialog) {
				showLoadingDialog();
			}
			presenter.getAuthDoctorList(dataCount);
		}
	}

	public void initView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2254, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2254, new Class[0], Void.TYPE);
		} else {
			setTitle(R.string.auther_yinsi);
			doctorListView = (XListView) findViewById(R.id.auther_doctor_list);
			doctorListView.setPullLoadEnable(true);
			doctorListView.setPullRefreshEnable(true);
			doctorListView.setXListViewListener(this);
			doctorListView.setEmptyView(findViewById(R.id.empty_view));
			findViewById(R.id.empty_view).setOnClickListener(new AutherDoctorRefreshListener(this));
			// Starts with no data; the first list response fills it, and this activity is passed
			// in as the click callback.
			doctorAdapter = new DoctorAuthAdapter(this, null, this);
			doctorListView.setAdapter(doctorAdapter);
		}

	}

	@Override
	public void onSuccess(RequestType reqType, int httpStatus, String content,HttpClientWrapper client) {
		if (PatchProxy.isSupport(new Object[] { reqType, httpStatus, content, client }, this, changeQuickRedirect, false, 2255, new Class[] { RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { reqType, httpStatus, content, client }, this, changeQuickRedirect, false, 2255, new Class[] { RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class }, Void.TYPE);
		} else {
			super.onSuccess(reqType, httpStatus, content, client);
			// The dialog is dismissed for every request type, including the status change started
			// in onAuthorClick.
			dismissLoadingDialog();
			// Runs for every response, before the body's status is checked.
			presenter.removeRequest(reqType);

			if (isRequestSuccess(httpStatus, content)) {

				switch (reqType) {
				case GET_AUTH_DOCTOR_LIST:
					List<Doctor> patientList = JsonUtils.parseDataArrayValue(content, Doctor.class);
					// A null or empty page leaves the adapter and doctorCount as they were, but
					// the indicator still stops and refreshing still turns false; a refresh that
					// returns no doctors keeps the old rows on screen.
					if (patientList != null && patientList.size() > 0) {
						doctorCount = patientList.size();
						if (refreshing) {
							doctorAdapter.setData(patientList);
						} else {
							doctorAdapter.addData(patientList);
						}
					}
					// Has to run while refreshing still holds the mode this response was loaded
					// in, so it comes before the reset below.
					stopLoading();
					// onLoadMore never clears this flag itself; it relies on this reset so that
					// its page is appended. The flag is reset only on a successful list response.
					refreshing = false;
					break;
				case SET_AUTH_DOCTOR_STATUS:

					// The toggle only moves between 0 and -1; any other auth value is left
					// unchanged but the list is still redrawn. selectedDoctor is set in
					// onAuthorClick before this request is sent, so it is null if this response
					// arrives without a prior click.
					if (selectedDoctor.getAuth() == 0) {
						selectedDoctor.setAuth(-1);
					} else if (selectedDoctor.getAuth() == -1) {
						selectedDoctor.setAuth(0);
					}
					doctorAdapter.notifyDataSetChanged();

					break;
				}
			} else {
				// A failed status request leaves selectedDoctor's auth unchanged; only the list
				// request has an indicator to stop.
				showToast(getRequestFailedMessage(content));
				switch (reqType) {
				case GET_AUTH_DOCTOR_LIST:
					stopLoading();
					break;
				}
			}
		}
	}

	@Override
	public void onFailure(RequestType reqType, int httpStatus, String content,
			HttpClientWrapper client, Throwable error) {
		if (PatchProxy.isSupport(new Object[] { reqType, httpStatus, content, client, error }, this, changeQuickRedirect, false, 2256, new Class[] { RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { reqType, httpStatus, content, client, error }, this, changeQuickRedirect, false, 2256, new Class[] { RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class }, Void.TYPE);
		} else {
			super.onFailure(reqType, httpStatus, content, client, error);
			dismissLoadingDialog();
			presenter.removeRequest(reqType);
			// Transport failure: same cleanup as a rejected response, with a generic error message
			// instead of one taken from the body.
			showToast(R.string.error_data);

			switch (reqType) {
			case GET_AUTH_DOCTOR_LIST:
				stopLoading();
				break;
			}
		}
	}

	/**
	 * Picks the indicator from refreshing: true ends the pull-down refresh, false ends the
	 * load-more footer.
	 */
	private void stopLoading() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2257, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2257, new Class[0], Void.TYPE);
		} else if (refreshing) {
			doctorListView.stopRefresh();
		} else {
			doctorListView.stopLoadMore();
		}
	}

	@Override
	public void onRefresh() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2258, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2258, new Class[0], Void.TYPE);
		} else {
			// Set before the request so the response replaces rather than appends.
			refreshing = true;
			loadDoctorList(0, false);
		}
	}

	@Override
	public void onLoadMore() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2259, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2259, new Class[0], Void.TYPE);
		} else {
			// A last page with fewer than 7 doctors counts as the end: after a page of 3, this
			// shows the no-more-data toast without a request, while a page of 7 lets loading
			// continue.
			if (doctorCount < 7) {
				showToast(R.string.no_more_data);
				doctorListView.stopLoadMore();
			} else {
				if (doctorAdapter != null && doctorAdapter.getCount() > 0) {
					// Offset is the number of rows already shown, e.g. 14 after two pages of 7.
					loadDoctorList(doctorAdapter.getCount(), false);
				}
			}
		}
	}

	@Override
	public void onAuthorClick(DoctorAuthAdapter adapter, int position) {
		if (PatchProxy.isSupport(new Object[] { adapter, position }, this, changeQuickRedirect, false, 2260, new Class[] { DoctorAuthAdapter.class, Integer.TYPE }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { adapter, position }, this, changeQuickRedirect, false, 2260, new Class[] { DoctorAuthAdapter.class, Integer.TYPE }, Void.TYPE);
		} else {
			new StringBuilder("authorclick2:").append(position);
			selectedDoctor = new Doctor();
			// Only one selection is held; a second click before the first response arrives
			// replaces the doctor whose auth onSuccess will flip.
			selectedDoctor = adapter.getItem(position);
			showLoadingDialog();
			presenter.setAuthDoctor(selectedDoctor.getId());
		}
	}

	/**
	 * Binds each Doctor into author_doctor_item and routes clicks on its check icon to
	 * clickListener.
	 */
	public class DoctorAuthAdapter extends BaseListAdapter<Doctor> {
		public static ChangeQuickRedirect changeQuickRedirect;
		private DecimalFormat scoreFormat;
		private Context context;
		AuthorClickCallback clickListener;

		public DoctorAuthAdapter(Context context, List<Doctor> data,
                                 AuthorClickCallback clickListener) {
			super(context, data, R.layout.author_doctor_item);
			this.context = context;
			scoreFormat = new DecimalFormat("0.0");
			this.clickListener = clickListener;
		}

		@Override
		public void convert(ListViewHolder holder, Doctor item) {
			if (PatchProxy.isSupport(new Object[] { holder, item }, this, changeQuickRedirect, false, 2251, new Class[] { ListViewHolder.class, Doctor.class }, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[] { holder, item }, this, changeQuickRedirect, false, 2251, new Class[] { ListViewHolder.class, Doctor.class }, Void.TYPE);
			} else {
				// The average score is rounded to two places by DecimalMath.round, then formatted
				// by DecimalMath.backFloatOrInt.
				holder.setText(R.id.expert_avgscore, DecimalMath.backFloatOrInt(String.valueOf(DecimalMath.round(item.getAvgScore(), 2))));
				holder.setText(R.id.consult_expert_name, item.getName());
				holder.setText(R.id.consult_expert_status, item.getRank());
				holder.setText(R.id.consult_expert_hospital, item.getHospital());
				holder.setText(R.id.consult_expert_hospital_dept, item.getDepartment());
				ImageView check_status = (ImageView) holder.getConvertView().findViewById(R.id.check_status);

				ImageLoaderUtils.displayImage(
						(ImageView) holder.getView(R.id.expert_portrait),
						item.getPortrait(), R.drawable.default_portrait);

				TextView package_doctor = holder.getView(R.id.package_doctor);
				TextView default_certify = holder.getView(R.id.default_certify);
				// auth -1 and 0 both show the check icon, unselected for -1 and selected for 0,
				// which matches the pair onSuccess toggles between. 1 and 2 hide the icon and show
				// the certify label with group or private text. Any other value shows the
				// default_auth text instead.
				switch (item.getAuth()) {
				case -1:
					check_status.setSelected(false);
					check_status.setVisibility(View.VISIBLE);
					package_doctor.setText(R.string.set_auth);
					package_doctor.setTextColor(mContext.getResources().getColor( R.color.text_color_black));
					check_status.setVisibility(View.VISIBLE);
					default_certify.setVisibility(View.GONE);
					break;
				case 0:
					check_status.setSelected(true);
					check_status.setVisibility(View.VISIBLE);
					package_doctor.setText(R.string.set_auth);
					package_doctor.setTextColor(mContext.getResources().getColor( R.color.text_color_black));
					check_status.setVisibility(View.VISIBLE);
					default_certify.setVisibility(View.GONE);
					break;
				case 1:
					package_doctor.setText(R.string.packet_doctor_group);
					package_doctor.setTextColor(mContext.getResources() .getColor(R.color.title_bar_bg));
					check_status.setVisibility(View.GONE);
					default_certify.setVisibility(View.VISIBLE);
					break;
				case 2:
					package_doctor.setText(R.string.packet_doctor_private);
					package_doctor.setTextColor(mContext.getResources() .getColor(R.color.title_bar_bg));
					check_status.setVisibility(View.GONE);
					default_certify.setVisibility(View.VISIBLE);
					break;
				default:
					default_certify.setVisibility(View.VISIBLE);
					default_certify.setText(R.string.default_auth);
					check_status.setVisibility(View.GONE);
					break;
				}

				// Attached on every bind, including rows whose icon is hidden.
				check_status.setOnClickListener(new AuthorDoctorClickListener( this, holder));

				// 显示认证信息
				holder.setViewVisible(R.id.certification_flag_layout, true);
				switch (item.getZgStatus()) {
				default:
					holder.setViewVisible(R.id.certification_flag_layout, false);
					break;

				case 2:
					holder.setViewBackgroundResource(R.id.certification_flag_icon, R.drawable.certification_plat_author);
					holder.setText(R.id.certification_flag_text, R.string.certification_platform);
					holder.setViewBackgoroundColor(R.id.certification_flag_text, mContext.getResources().getColor( R.color.text_color_yellow));
					break;
				case 4:
					holder.setViewBackgroundResource(R.id.certification_flag_icon, R.drawable.certification_hospital_author);
					holder.setText(R.id.certification_flag_text, R.string.certification_hospital);
					holder.setViewBackgoroundColor(R.id.certification_flag_text, mContext.getResources().getColor( R.color.text_color_red));
					break;
				}
			}
		}
	}

}
