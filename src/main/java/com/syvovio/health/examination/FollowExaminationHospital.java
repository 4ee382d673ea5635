/*
 * Shows the user's followed examination institutions in a pull-to-refresh list and lets the user
 * unfollow several of them at once through a delete mode. Every fetch goes through the
 * ExaminationModel that initData creates. onResume, pull refresh, load more and a successful
 * delete all fetch the list again. Results come back through onSuccess or onFailure, which drop
 * the pending request, close the loading dialog and rebind the list. The hospitals list is shared
 * with the adapter. The per-item delete marks set by the row checkboxes are read by acceptDelete
 * and cleared by the cancel button.
 */
package com.syvovio.health.examination;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.health.BaseFragment;
import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.ViewAnimations;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 体检，关注的体检机构
 * 
 */
public class FollowExaminationHospital extends BaseFragment implements View.OnClickListener,
		XListView.IXListViewListener {

	private XListView listView;
	private TextView emptyView;
	private View deleteLayout;

	/**
	 * The adapter is built over this same list, and each successful fetch clears and refills it in
	 * place.
	 */
	public List<FollowHospital> hospitals = new ArrayList<FollowHospital>();
	private FollowExaminationHospitalAdapter adapter;
	/**
	 * Holds the size of the last filtered fetch, or 0 when the response parsed to null.
	 */
	private int totalCount = 0;

	/**
	 * Created in initData; its boolean results decide whether the loading dialog is shown.
	 */
	ExaminationModel hospitalRequest;
	/**
	 * Time of the previous refresh, shown as relative text on the next pull.
	 */
	long lastRefreshTime;
	public boolean isDeleteMode = false;

	AdapterView.OnItemClickListener onItemClickListener = new HospitalItemClickListener(FollowExaminationHospital.this);

	/**
	 * Enters delete mode only when there are rows and an adapter exists. Pull refresh is turned
	 * off because a reload replaces the items with freshly parsed objects, which would drop the
	 * pending marks.
	 */
	public void setDeleteStatus() {
		if (hospitals.size() != 0 && adapter != null) {
			adapter.setShowDeleteCheckBox(true);
			adapter.notifyDataSetChanged();
			deleteLayout.setVisibility(View.VISIBLE);

			Animation animation = ViewAnimations.moveToViewLocation();
			deleteLayout.setAnimation(animation);
			listView.setPullRefreshEnable(false);
		}
	}

	/**
	 * Returns true at the first marked item and false for an empty list.
	 */
	public boolean isDeleteChecked() {
		for (int i = 0; i < adapter.getCount(); i++) {
			FollowHospital followExaminationHospitalEntity = adapter.getItem(i);
			if (followExaminationHospitalEntity.isDeleteChecked())
				return true;
		}
		return false;
	}

	/**
	 * Joins the ids of the marked items with commas: with items 3 and 7 marked the request gets
	 * "3,7". With nothing marked it only shows a toast. In both cases delete mode ends and pull
	 * refresh comes back on.
	 */
	public void acceptDelete() {
		deleteLayout.setVisibility(View.GONE);
		Animation animation = ViewAnimations.moveOutViewLocation();
		deleteLayout.setAnimation(animation);
		if (adapter != null) {
			// 收集选中删除的条目ID.
			String removeIds = new String();
			for (int i = 0; i < adapter.getCount(); i++) {
				FollowHospital followExaminationHospitalEntity = adapter.getItem(i);
				if (followExaminationHospitalEntity.isDeleteChecked()) {
					// The first id goes in without a leading comma.
					if (removeIds.length() == 0) {
						removeIds += followExaminationHospitalEntity.getId();
					} else {
						removeIds += ("," + followExaminationHospitalEntity.getId());
					}
				}
			}
			if (removeIds.length() == 0) {
				showToast(R.string.no_choose_delete);
			} else {
				// A confirmed deletion comes back as DELETE_FOLLOW_EXAMINATION_LIST in onSuccess,
				// which fetches the list again.
				if (hospitalRequest.deleteFollowExaminationList(Cache.getInstance().getUserId(), removeIds)) {
					showLoadingDialog();
				}
			}
		}

		adapter.setShowDeleteCheckBox(false);
		adapter.notifyDataSetChanged();
		listView.setPullRefreshEnable(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_main, container, false);

		listView = (XListView) rootView.findViewById(R.id.fragment_main);
		emptyView = (TextView) rootView.findViewById(R.id.empty_view);
		emptyView.setOnClickListener(new HospitalRefreshClickListener(this));
		listView.setEmptyView(emptyView);

		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(onItemClickListener);

		deleteLayout = rootView.findViewById(R.id.delete_layout);
		rootView.findViewById(R.id.cancel_delete).setOnClickListener(this);

		// request the data
		initData();

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetches again on resume only while the fragment is visible.
		if (!isHidden()) {
			if (hospitalRequest.getFollowExaminationHospitalList(Cache.getInstance().getUserId()))
				showLoadingDialog();
		}
	}

	/**
	 * Must run before any other use of hospitalRequest; onCreateView calls it, and that comes
	 * before onResume.
	 */
	private void initData() {
		hospitalRequest = new ExaminationModel(this.getContext(), this);
		lastRefreshTime = System.currentTimeMillis();
		if (hospitalRequest.getFollowExaminationHospitalList(Cache.getInstance().getUserId()))
			showLoadingDialog();
	}

	@Override
	public void onRefresh() {
		// The label shows when the previous refresh happened, before the time is updated at the
		// end of this method.
		listView.setRefreshTime(DateUtils.getRelativeTimeSpanString(lastRefreshTime).toString());
		if (hospitalRequest.getFollowExaminationHospitalList(Cache.getInstance().getUserId()))
			showLoadingDialog();
		lastRefreshTime = System.currentTimeMillis();
	}

	@Override
	public void onLoadMore() {
		if (hospitalRequest.getFollowExaminationHospitalList(Cache.getInstance().getUserId()))
			showLoadingDialog();
	}

	private void finishLoading() {
		listView.stopRefresh();
		// Treats 20 as the page size. A count that is not a multiple of 20 shows the no-more
		// footer: 23 shows it, while 40 or 0 only stops load-more.
		if (hospitals.size() % 20 != 0)
			listView.showNoMore();
		else
			listView.stopLoadMore();
	}

	@Override
	public void onSuccess(RequestType requestType, int code, String data, HttpClientWrapper httpEntityRequest) {
		super.onSuccess(requestType, code, data, httpEntityRequest);

		// The finished request is removed first, on every outcome, before any other step.
		hospitalRequest.removeRequest(requestType);
		dismissLoadingDialog();
		if (isRequestSuccess(code, data)) {
			switch (requestType) {
			case GET_FOLLOW_EXAMINATION_HOSPITAL:
				List<FollowHospital> tempHospitals = JsonUtils.parseDataArrayValue(data, FollowHospital.class);

				// 移除 cType 为 1 的数据
				for (int i = 0; tempHospitals != null && i < tempHospitals.size(); i++) {
					if (tempHospitals.get(i).getCType() == 1) {
						tempHospitals.remove(i);
						i--;
					}
				}

				// A null parse shows the empty view and keeps the previous hospitals.
				if (tempHospitals != null) {
					emptyView.setVisibility(View.GONE);
					hospitals.clear();
					hospitals.addAll(tempHospitals);
					// The adapter is created on the first successful fetch, so setDeleteStatus
					// does nothing before that.
					if (adapter == null) {
						adapter = new FollowExaminationHospitalAdapter(getContext(), hospitals);
						listView.setAdapter(adapter);
					} else {
						adapter.setData(hospitals);
					}

					totalCount = hospitals.size();
					// The host's edit button is enabled only when rows remain after filtering.
					if (hospitals.size() > 0) {
						FollowExaminationActivity fea = (FollowExaminationActivity) getActivity();
						if (fea != null)
							fea.setRightViewEditEnable();
					} else {
						FollowExaminationActivity fea = (FollowExaminationActivity) getActivity();
						if (fea != null)
							fea.setRightViewEditDisable();
					}

				} else {
					emptyView.setVisibility(View.VISIBLE);
					totalCount = 0;
				}

				finishLoading();
				break;
			case DELETE_FOLLOW_EXAMINATION_LIST:
				showToast(R.string.common_uncollect_success);
				// Fetches again so the list reflects the deletion.
				if (hospitalRequest.getFollowExaminationHospitalList(Cache.getInstance().getUserId()))
					showLoadingDialog();
				break;
			default:
				break;
			}
		} else {
			switch (requestType) {
			case GET_FOLLOW_EXAMINATION_HOSPITAL:
				// On a rejected request, the message parsed from the response is shown.
				showToast(JsonUtils.parseMessageValue(data));
				finishLoading();
				break;
			case DELETE_FOLLOW_EXAMINATION_LIST:
				showToast(JsonUtils.parseMessageValue(data));
				break;
			}
		}
	}

	@Override
	public void onFailure(RequestType requestType, int errorNo, String errorMsg, HttpClientWrapper httpEntityRequest,
			Throwable e) {
		super.onFailure(requestType, errorNo, errorMsg, httpEntityRequest, e);

		hospitalRequest.removeRequest(requestType);
		dismissLoadingDialog();
		switch (requestType) {
		case GET_FOLLOW_EXAMINATION_HOSPITAL:
			showToast(R.string.get_follow_examination_hospital_failed);
			finishLoading();
			break;
		case DELETE_FOLLOW_EXAMINATION_LIST:

			showToast(R.string.common_uncollect_failed);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Cancel leaves delete mode and clears every mark, so marks do not show again the next
		// time delete mode is entered. It then sets the edit button by the row count.
		switch (v.getId()) {
		case R.id.cancel_delete:
			isDeleteMode = false;
			deleteLayout.setVisibility(View.GONE);
			Animation animation = ViewAnimations.moveOutViewLocation();
			deleteLayout.setAnimation(animation);

			if (adapter != null) {
				for (int i = 0; i < adapter.getCount(); i++) {
					adapter.getItem(i).setDeleteChecked(false);
				}
			}

			adapter.setShowDeleteCheckBox(false);
			adapter.notifyDataSetChanged();
			if (hospitals.size() > 0)
				((FollowExaminationActivity) getActivity()).setRightViewEditEnable();
			else
				((FollowExaminationActivity) getActivity()).setRightViewEditDisable();
			listView.setPullRefreshEnable(true);

			break;
		default:
			break;
		}
	}

	/**
	 * Binds each FollowHospital to a row; showDeleteCheckBox switches the delete checkbox on or
	 * off for all rows together.
	 */
	public final class FollowExaminationHospitalAdapter extends BaseListAdapter<FollowHospital> {
		public boolean showDeleteCheckBox = false;

		public final boolean isShowDeleteCheckBox() {
			return showDeleteCheckBox;
		}

		public final void setShowDeleteCheckBox(boolean showDeleteCheckBox) {
			this.showDeleteCheckBox = showDeleteCheckBox;
		}

		public FollowExaminationHospitalAdapter(Context context, List<FollowHospital> data) {
			super(context, data, R.layout.list_item_follow_examination_hospital);
		}

		@Override
		public final void convert(ListViewHolder item, FollowHospital hospital) {

			item.setText(R.id.hospital_name, hospital.getHospitalName());
			item.setText(R.id.ex_pkg_hs_level, hospital.getLevel());
			item.setText(R.id.sale_count, getString(R.string.goods_saled_count_tip, hospital.getSaleCount()));
			item.setText(R.id.appoint_count, getString(R.string.exam_appoint_count, hospital.getReserveCount()));
			item.setText(R.id.hospital_address, hospital.getAddress());
			ImageLoaderUtils.displayRounedImageView((ImageView) item.getView(R.id.hospital_icon), hospital.getHospitalLogo(),
					R.drawable.examination_organization);

			CheckBox cb = (CheckBox) item.getView(R.id.delete_checkbox);
			// A recycled row still carries the listener for its previous hospital, and setChecked
			// would fire it, so that listener is removed before the state is set.
			cb.setOnCheckedChangeListener(null);
			// Every bound row shows its own hospital's delete mark while delete mode is on.
			if (showDeleteCheckBox) {
				cb.setVisibility(View.VISIBLE);
				cb.setChecked(hospital.isDeleteChecked());
			} else
				cb.setVisibility(View.GONE);
			// Attached after the state is set, so only the user's own toggles update this row's
			// hospital.
			cb.setOnCheckedChangeListener(new HospitalCheckChangeListener(this, hospital));

			// Each row's navigation control is tied to the hospital bound in this call.
			item.getView(R.id.ex_pkg_hs_nav).setOnClickListener(new HospitalNaviClickListener(this, hospital));
		}
	}
}
