/*
 * Shows the current user's follow-up examination entries in a pull-to-refresh list and lets the
 * user pick entries to delete in a checkbox mode. Requests go out through the ExaminationModel
 * presenter, and replies come back to onSuccess or onFailure, where they are told apart by
 * RequestType. A successful list reply replaces the contents of the entities list, which backs the
 * adapter, and a successful delete triggers a fresh list request. Delete mode follows a fixed
 * order: setDeleteStatus shows the checkboxes and the bottom bar, then acceptDelete or the cancel
 * button hides them again. The host activity is cast to FollowExaminationActivity, and its edit
 * button is enabled when the list has entries and disabled when it is empty.
 */
package com.syvovio.health.examination;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.util.ViewAnimations;
import com.syvovio.health.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟踪检查列表
 */
public class FollowExaminationSet extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener {
	private XListView listView;
	private TextView emptyView;
	ExaminationModel presenter;
    long lastRefreshTime ;
	private FollowExaminationAdapter adapter;
	/**
	 * Backs the adapter: a list reply clears it and refills it in place, so the adapter built on
	 * it sees the new rows.
	 */
	public List<FollowExamSet> entities = new ArrayList<FollowExamSet>();
	private int entityCount = 0;

	private View deleteLayout;
	public boolean deleteMode = false;

	/**
	 * Enters delete mode only when there are rows and an adapter exists. Pull-to-refresh is turned
	 * off so that a reload cannot replace the rows while the user is ticking them.
	 */
	public void setDeleteStatus() {
		if (entities.size() == 0 || adapter == null) return;
		adapter.setShowDeleteCheckBox(true);
		adapter.notifyDataSetChanged();
		deleteLayout.setVisibility(View.VISIBLE);
		deleteLayout.setAnimation(ViewAnimations.moveToViewLocation());
		listView.setPullRefreshEnable(false);
	}

	/**
	 * Returns true as soon as any row's entity has its delete flag set, and false when no row has
	 * it set.
	 */
	public boolean isDeleteChecked() {
		for (int i = 0; i < adapter.getCount(); i++) {
			FollowExamSet entity = adapter.getItem(i);
			if (entity.isDeleteChecked()) return true;
		}
		return false;
	}

	/**
	 * Joins the ids of ticked rows with commas, for example ids 5 and 9 give "5,9". It sends one
	 * delete request for them, or shows a toast when nothing is ticked. In both cases it leaves
	 * delete mode and turns pull-to-refresh back on.
	 */
	public void acceptDelete() {
		deleteLayout.setVisibility(View.GONE);
		deleteLayout.setAnimation(ViewAnimations.moveOutViewLocation());

		if (adapter != null) {
			String ids = new String();
			for (int i = 0; i < adapter.getCount(); i++) {
				FollowExamSet followExaminationSetEntity = adapter.getItem(i);
				if (followExaminationSetEntity.isDeleteChecked()) {
					if (ids.length() == 0) {
						ids += followExaminationSetEntity.getId();
					}
					else {
						ids += "," + followExaminationSetEntity.getId();
					}
				}
			}

			if (ids.length() != 0) {
				// The loading dialog appears only when the presenter call returns true; onSuccess
				// or onFailure dismisses it later.
				if (presenter.deleteFollowExaminationList(Cache.getInstance().getUserId(), ids)) {
					showLoadingDialog();
				}
			}
			else {
				showToast(R.string.no_choose_delete);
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
		// The empty view is clickable so the user can reload, and pull-to-load-more is turned off
		// because every request fetches the whole list.
		View rootView = inflater.inflate(R.layout.fragment_main, container, false);

		listView = (XListView) rootView.findViewById(R.id.fragment_main);
		emptyView = (TextView) rootView.findViewById(R.id.empty_view);
		emptyView.setOnClickListener(new SetRefreshClickListener(this));
		listView.setEmptyView(emptyView);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(itemClickListener);

		deleteLayout = rootView.findViewById(R.id.delete_layout);
		rootView.findViewById(R.id.cancel_delete).setOnClickListener(this);
		requestData();

		return rootView;
	}

	/**
	 * Builds the presenter here, so every later call on presenter, including the one in onResume,
	 * depends on onCreateView having run first.
	 */
	private void requestData() {
		presenter = new ExaminationModel(getContext(), this);
		lastRefreshTime = System.currentTimeMillis();
		if (presenter.getFollowExaminationSetList(Cache.getInstance().getUserId())) {
			showLoadingDialog();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on each resume unless the fragment is hidden, so changes made on other screens
		// show up when the user returns.
		if (!isHidden()) {
			if (presenter.getFollowExaminationSetList(Cache.getInstance().getUserId())) {
				showLoadingDialog();
			}
		}
	}

	@Override
	public void onRefresh() {
		// The label uses the previous refresh time, taken before it is updated, so it reads as
		// "time since last refresh".
		listView.setRefreshTime(DateUtils.getRelativeTimeSpanString(lastRefreshTime).toString());
		if( presenter.getFollowExaminationSetList(Cache.getInstance().getUserId()))
			showLoadingDialog();
		lastRefreshTime = System.currentTimeMillis();
	}

	@Override
	public void onLoadMore() {
		if(presenter.getFollowExaminationSetList(Cache.getInstance().getUserId()))
			showLoadingDialog();
	}

	/**
	 * The load-more footer treats 20 entries as one page: 25 entries give 25 % 20 = 5, so "no
	 * more" is shown, while 40 entries, or 0, stop loading normally.
	 */
	private void finishLoading() {
		listView.stopRefresh();
		if (entities.size() % 20 != 0) {
			listView.showNoMore();
		} else {
			listView.stopLoadMore();
		}
	}

	AdapterView.OnItemClickListener itemClickListener = new SetItemClickListener (this);
	@Override
	public void onSuccess(RequestType requestType, int statusCode,  String response, HttpClientWrapper clientWrapper) {
		super.onSuccess(requestType, statusCode, response, clientWrapper);
		// Clears the finished request from the presenter before handling the reply.
		presenter.removeRequest(requestType);
		dismissLoadingDialog();
		if (isRequestSuccess(statusCode, response)) {
			switch (requestType) {
				case GET_FOLLOW_EXAMINATION_SET:
					List<FollowExamSet> followExaminationSetList = JsonUtils.parseDataArrayValue(response, FollowExamSet.class);
					// Drops entries whose CType is 2. The index steps back after each removal so
					// the element that shifts into slot i is still checked. For example, with
					// [A(2), B(2), C], A is removed, i goes back to -1 and then to 0, and B is
					// tested next.
					for (int i = 0; followExaminationSetList != null && i < followExaminationSetList.size(); i++) {
						FollowExamSet entity = followExaminationSetList.get(i);
						if (entity.getCType() == 2) {
							followExaminationSetList.remove(i);
							i--;
						}
					}
					// A non-null parsed list, even an empty one, hides the empty view here; when
					// the list is empty, only the host's edit button is disabled.
					if (followExaminationSetList != null){
						emptyView.setVisibility(View.GONE);
						entities.clear();
						entities.addAll(followExaminationSetList);
						if (adapter == null) {
							adapter = new FollowExaminationAdapter(getContext(), entities);
							listView.setAdapter(adapter);
						} else {
							adapter.setData(entities);
						}
						entityCount = entities.size();
						if (entities.size() > 0) {
							FollowExaminationActivity activity = (FollowExaminationActivity) getActivity();
							if (activity != null) activity.setRightViewEditEnable();
						}
						else {
							FollowExaminationActivity activity = (FollowExaminationActivity) getActivity();
							if (activity != null ) activity.setRightViewEditDisable();
						}
					} else {
						emptyView.setVisibility(View.VISIBLE);
						entityCount = 0;
						((FollowExaminationActivity)getActivity()).setRightViewEditDisable();
					}
					finishLoading();
					break;
				case DELETE_FOLLOW_EXAMINATION_LIST:
					// After a delete, the list is fetched again so that the removed entries
					// disappear.
					showToast(R.string.common_uncollect_success);
					if (presenter.getFollowExaminationSetList(Cache.getInstance().getUserId())) {
						showLoadingDialog();
					}
					break;
			}
		} else {
			switch (requestType) {
				case GET_FOLLOW_EXAMINATION_SET:
					showToast(JsonUtils.parseMessageValue(response));
					finishLoading();
					break;
				case DELETE_FOLLOW_EXAMINATION_LIST:
					showToast(JsonUtils.parseMessageValue(response));
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onFailure(RequestType requestType, int statusCode, String response, HttpClientWrapper clientWrapper, Throwable error) {
		super.onFailure(requestType, statusCode, response, clientWrapper, error);
		presenter.removeRequest(requestType);
		dismissLoadingDialog();
		switch (requestType) {
			case GET_FOLLOW_EXAMINATION_SET:
				showToast(R.string.get_follow_examination_set_failed);
				finishLoading();
				break;
			case DELETE_FOLLOW_EXAMINATION_LIST:
				showToast(R.string.common_uncollect_failed);
				break;
			default:
				break;
		}
	}

	/**
	 * Binds each entity's hospital, ware name, counts, price and image to a row, and adds a delete
	 * checkbox whose visibility follows showDeleteCheckBox.
	 */
	public final class FollowExaminationAdapter extends BaseListAdapter<FollowExamSet> {
		public boolean showDeleteCheckBox = false;
		public final boolean isShowDeleteCheckBox() {
			return showDeleteCheckBox;
		}

		public final void setShowDeleteCheckBox(boolean showDeleteCheckBox) {
			this.showDeleteCheckBox = showDeleteCheckBox;
		}

		public FollowExaminationAdapter(Context context, List<FollowExamSet> entities) {
			super(context, entities, R.layout.activity_exam_pck_item);
		}

		/**
		 * The checkbox is hidden outside delete mode, but the listener is still attached on every
		 * rebind.
		 */
		@Override
		public final void convert(ListViewHolder holder, final FollowExamSet entity) {
			holder.setText(R.id.name, entity.getHospitalName());
			holder.setText(R.id.description, entity.getWareName());
			holder.setText(R.id.sale_count, getString(R.string.goods_saled_count_tip, entity.getSaleCount()));
			holder.setText(R.id.appoint_count, getString(R.string.exam_appoint_count, entity.getReserveCount()));
			holder.setText(R.id.price, "¥" + entity.getPrice());
			ImageLoaderUtils.displayRounedImageView((ImageView) holder.getView(R.id.icon), entity.getWareImage(), R.drawable.referrer_pkg);
			CheckBox cbDelete = (CheckBox) holder.getView(R.id.delete_checkbox);
			// Every rebind in delete mode shows the entity's stored choice; the old listener is
			// removed first and the new one set afterwards so the rebind does not change any entity.
			cbDelete.setOnCheckedChangeListener(null);
			if (showDeleteCheckBox) {
				cbDelete.setVisibility(View.VISIBLE);
				cbDelete.setChecked(entity.isDeleteChecked());
			}
			else {
				cbDelete.setVisibility(View.GONE);
			}
			cbDelete.setOnCheckedChangeListener(new SetCheckChangeListener(this, entity));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancel_delete:
				deleteMode = false;
				deleteLayout.setVisibility(View.GONE);
				deleteLayout.setAnimation(ViewAnimations.moveOutViewLocation());
				if (adapter != null) {
					for (int i = 0; i < adapter.getCount(); i++) {
						FollowExamSet entity = adapter.getItem(i);
						entity.setDeleteChecked(false);
					}
				}
				adapter.setShowDeleteCheckBox(false);
				adapter.notifyDataSetChanged();

				if (entities.size() > 0) {
					((FollowExaminationActivity)getActivity()).setRightViewEditEnable();
				}
				else {
					((FollowExaminationActivity)getActivity()).setRightViewEditDisable();
				}
				listView.setPullRefreshEnable(true);
				break;
			default:
				break;
		}
	}
}
