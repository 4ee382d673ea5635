/*
 * Shows a pull-to-refresh, paged list of examination alarm notices for the alarm type stored in
 * the fragment arguments, and lets the user check items and delete them. onCreateView builds the
 * views and the ExaminationAlarmModel presenter, then initData asks it for the first page.
 * Responses come back through onSuccess and onFailure, which replace or append adapter rows and
 * stop the list indicators. In edit mode, AlarmExaAdapter.showLyaout calls back into shouLayout to
 * show the delete bar, and fragmentStateNormalOrEditClick sends the checked ids for deletion. A
 * successful delete reloads the list.
 */
package com.syvovio.health.examination;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.BaseFragment;
import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.DateTimeUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.util.ViewAnimations;
import com.syvovio.health.view.XListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AlarmExaminFragment extends BaseFragment implements LayoutVisibilityListener, XListView.IXListViewListener {
	/**
	 * Static redirect read by every PatchProxy.isSupport guard below; when a patch is installed
	 * the call is dispatched to it and the method's own body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private XListView listView;
	AlarmExaAdapter adapter;
	/**
	 * Created in onCreateView with this fragment as its listener; it issues the requests, tracks
	 * refresh versus load-more and paging, and parses responses.
	 */
	ExaminationAlarmModel presenter;
	/**
	 * Shown only while the adapter is in edit mode; shouLayout toggles it.
	 */
	public View deleteLayout;
	public TextView cancelView;

	/**
	 * Registered as the list's empty view, so it appears whenever the adapter has no rows.
	 */
	private LinearLayout emptyLayout;
	private TextView emptyButton;

	@Override
	public void onRefresh() {
		if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 1455, new Class[] {}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 1455, new Class[] {}, Void.TYPE);
		} else {
			// Load-more is re-enabled because onSuccess turns it off once the presenter reports no
			// further pages; the true flag requests the first page, whose result replaces the
			// rows.
			listView.setPullLoadEnable(true);
			presenter.getExaminAlarmList(Cache.getInstance().getUserId(), getArguments().getInt("alarm_type"), true);
		}
	}

	@Override
	public void onLoadMore() {
		if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 1456, new Class[] {}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 1456, new Class[] {}, Void.TYPE);
		} else {
			// The false flag requests the next page, and onSuccess appends it with onLoadData.
			presenter.getExaminAlarmList(Cache.getInstance().getUserId(), getArguments().getInt("alarm_type"), false);
		}
	}

	/**
	 * The alarm type goes into the arguments because every request reads it back with
	 * getArguments().getInt, and a missing key would yield 0.
	 */
	public static AlarmExaminFragment newInstance(int alarm_type) {
		AlarmExaminFragment exa;
		if (PatchProxy.isSupport(new Object[] { alarm_type }, null, changeQuickRedirect, true, 1457,
				new Class[] { int.class }, AlarmExaminFragment.class)) {
			exa = (AlarmExaminFragment) PatchProxy.accessDispatch(new Object[] { alarm_type }, null, changeQuickRedirect,
					true, 1457, new Class[] { int.class }, AlarmExaminFragment.class);
		} else {
			exa = new AlarmExaminFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("alarm_type", alarm_type);
			exa.setArguments(bundle);
		}

		return exa;
	}

	@Override
	public void onResume() {
		if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 1458, new Class[] {}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 1458, new Class[] {}, Void.TYPE);
		} else {
			super.onResume();
			// The list is reloaded on every resume; on first display this follows the initData
			// call already made in onCreateView.
			initData();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view;
		if (PatchProxy.isSupport(new Object[] { inflater, container, savedInstanceState }, this, changeQuickRedirect,
				false, 1459, new Class[] { LayoutInflater.class, ViewGroup.class, Bundle.class }, View.class)) {
			view = (View) PatchProxy.accessDispatch(new Object[] { inflater, container, savedInstanceState }, this,
					changeQuickRedirect, false, 1459, new Class[] { LayoutInflater.class, ViewGroup.class, Bundle.class },
					View.class);
		} else {
			view = inflater.inflate(R.layout.activity_alarm_exa_layout, container, false);
			// The presenter must exist before initData runs below and before any list or button
			// listener can fire.
			presenter = new ExaminationAlarmModel(getContext(), this);

			listView = (XListView) view.findViewById(R.id.xlistview_alarm);
			adapter = new AlarmExaAdapter(getActivity(), new ArrayList<TtyBodyCheckNotice>());
			adapter.setLayoutInterface(this);

			deleteLayout = view.findViewById(R.id.delete_layout);
			cancelView = (TextView) view.findViewById(R.id.cancelId);
			cancelView.setOnClickListener(new HideLayoutClickListener(this));

			emptyLayout = (LinearLayout) view.findViewById(R.id.empty_view);
			emptyButton = (TextView) view.findViewById(R.id.empty_btn);
			emptyButton.setText(getResources().getString(R.string.xlistview_content_no_data_reload));
			emptyButton.setOnClickListener(new RefreshDataClickListener(this));

			listView.setEmptyView(emptyLayout);
			listView.setPullLoadEnable(true);
			listView.setPullRefreshEnable(true);
			listView.setXListViewListener(this);
			listView.setAdapter(adapter);
			// The reload button stays hidden until a successful list load leaves the adapter
			// empty.
			emptyButton.setVisibility(View.GONE);
			listView.setOnItemClickListener(new ExamItemClickListener(this));
			listView.setOnItemLongClickListener(new ExamItemLongClickListener(this));
			initData();
		}

		return view;
	}

	/**
	 * The loading dialog is shown only when getExaminAlarmList returns true; a false return leaves
	 * it hidden.
	 */
	public void initData() {
		if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 1460, new Class[] {}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 1460, new Class[] {}, Void.TYPE);
		} else {
			if (presenter.getExaminAlarmList(Cache.getInstance().getUserId(), getArguments().getInt("alarm_type"),
					true)) {
				showLoadingDialog();
			}
		}
	}

	@Override
	public void onSuccess(RequestType type, int statusCode, String result, HttpClientWrapper client) {
		if (PatchProxy.isSupport(new Object[] { type, statusCode, result, client }, this, changeQuickRedirect, false, 1461,
				new Class[] { RequestType.class, int.class, String.class, HttpClientWrapper.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { type, statusCode, result, client }, this, changeQuickRedirect, false,
					1461, new Class[] { RequestType.class, int.class, String.class, HttpClientWrapper.class },
					Void.TYPE);
		} else {
			super.onSuccess(type, statusCode, result, client);
			dismissLoadingDialog();
			// The finished request is removed before the status is checked, so it is cleared for
			// every response.
			presenter.removeRequest(type);
			// On a non-success status both indicators stop and the server's message is toasted,
			// leaving the current rows as they are.
			if (!isRequestSuccess(statusCode, result)) {
				listView.stopRefresh();
				listView.stopLoadMore();
				showToast(JsonUtils.parseMessageValue(result));
				return;
			}
			switch (type) {
			case GET_EXAMINATION_ALARM_LSIT:
				// isRefreshing picks replace or append: a refresh returning 10 items leaves 10
				// rows, and a following load-more returning 5 leaves 15.
				if (presenter.isRefreshing()) {
					adapter.setData(presenter.pareseAlarmEntitys(result));
					listView.stopRefresh();
				} else {
					adapter.onLoadData(presenter.pareseAlarmEntitys(result));
					listView.stopLoadMore();
					if (!presenter.hasMoreData()) {
						showToast("数据已加载完毕");
					}
				}

				// With no more pages, load-more stays off until onRefresh enables it again.
				if (!presenter.hasMoreData()) {
					listView.setPullLoadEnable(false);
				}
				if (adapter.getData() == null || adapter.getData().size() == 0) {
					emptyButton.setVisibility(View.VISIBLE);
				}
				listView.stopRefresh();
				listView.stopLoadMore();
				break;
			// After a delete the first page is requested again, so deleted rows disappear and
			// paging restarts.
			case DEL_EXAMINATION_ALARM_LSIT:
				showToast("删除成功");
				initData();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onFailure(RequestType type, int httpCode, String backContent, HttpClientWrapper client, Throwable error) {
		if (PatchProxy.isSupport(new Object[] { type, httpCode, backContent, client, error }, this, changeQuickRedirect,
				false, 1462, new Class[] { RequestType.class, int.class, String.class, HttpClientWrapper.class,
						Throwable.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { type, httpCode, backContent, client, error }, this, changeQuickRedirect,
					false, 1462, new Class[] { RequestType.class, int.class, String.class, HttpClientWrapper.class,
							Throwable.class }, Void.TYPE);
		} else {
			super.onFailure(type, httpCode, backContent, client, error);
			dismissLoadingDialog();
			presenter.removeRequest(type);
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}

	/**
	 * Called by the adapter's showLyaout. Pull-to-refresh is off while the delete bar is visible
	 * and back on once it hides.
	 */
	@Override
	public void shouLayout(boolean show) {
		if (PatchProxy.isSupport(new Object[] { new Byte(show ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false,
				1463, new Class[] { boolean.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { new Byte(show ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect,
					false, 1463, new Class[] { boolean.class }, Void.TYPE);
		} else {
			deleteLayout.setVisibility(show ? View.VISIBLE : View.GONE);
			if (show) {
				deleteLayout.setAnimation(ViewAnimations.moveToViewLocation());
				if (listView != null) {
					listView.setPullRefreshEnable(false);
				}
			} else {
				deleteLayout.setAnimation(ViewAnimations.moveOutViewLocation());
				listView.setPullRefreshEnable(true);
			}

			// isAdded keeps getActivity from being null here; the host activity must be an
			// AlamExaminationActivity or the cast throws.
			if (isAdded()) {
				((AlamExaminationActivity) getActivity()).tabClick();
			}
		}

	}

	public void setAlarmExaAdapter(AlarmExaAdapter adapter) {

	}

	public AlarmExaAdapter getAlarmExaAdapter() {
		return adapter;
	}

	/**
	 * Acts as a two-step button: outside edit mode it enters edit mode if there are rows. In edit
	 * mode it asks for delete confirmation when something is checked, and otherwise shows a hint.
	 */
	public void fragmentStateNormalOrEditClick() {
		if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 1464, new Class[] {}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 1464, new Class[] {}, Void.TYPE);
		} else {
			if (adapter.isShowChecked()) {
				// getChooseId returns "" when nothing is checked and null when the data list is
				// null; isEmpty treats both as no selection.
				if (!TextUtils.isEmpty(adapter.getChooseId())) {
					((BaseActivity) getActivity()).showTwoButtonMessageDialog(
							getResources().getString(R.string.sure_dele_title),
							getResources().getString(R.string.sure_dele), "确定",
							new AlarmDeleteClickListener(this), "取消", null);
				} else {
					showToast(R.string.alarm_choose_pl);
				}
			} else {
				if (adapter.getData() != null && adapter.getData().size() > 0) {
					adapter.showLyaout(true);
				} else {
					showToast("没有数据");
				}
			}
		}
	}

	/**
	 * Inner adapter holding the notice rows; showChecked decides whether each row shows its
	 * checkbox, and layoutInterface receives edit-mode changes.
	 */
	public final class AlarmExaAdapter extends BaseListAdapter<TtyBodyCheckNotice> {
		public static ChangeQuickRedirect changeQuickRedirect;

		/**
		 * True while in edit mode; convert reads it for every row it draws.
		 */
		public boolean showChecked = false;

		/**
		 * Must be set before showLyaout is called, which onCreateView does right after building
		 * the adapter.
		 */
		private LayoutVisibilityListener layoutInterface;

		public AlarmExaAdapter(Context context, List<TtyBodyCheckNotice> data, int resourceId) {
			super(context, data, R.layout.alarm_exa_item_layout);
		}

		public AlarmExaAdapter(Context context, List<TtyBodyCheckNotice> data) {
			super(context, data, R.layout.alarm_exa_item_layout);
		}

		/**
		 * Fills one row: checkbox visibility and state, trimmed content, formatted creation time,
		 * notice name, and an unread badge.
		 */
		@Override
		public final void convert(ListViewHolder holder, TtyBodyCheckNotice item) {
			if (PatchProxy.isSupport(new Object[] { holder, item }, this, changeQuickRedirect, false, 1452,
					new Class[] { ListViewHolder.class, TtyBodyCheckNotice.class }, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[] { holder, item }, this, changeQuickRedirect, false, 1452,
						new Class[] { ListViewHolder.class, TtyBodyCheckNotice.class }, Void.TYPE);
			} else {
				CheckBox checked = (CheckBox) holder.getConvertView().findViewById(R.id.check_cb);
				checked.setVisibility(showChecked ? View.VISIBLE : View.GONE);
				checked.setChecked(item.getIsChecked());
				((TextView) holder.getConvertView().findViewById(R.id.name_tv)).setText((item.getContent().trim()));
				((TextView) holder.getConvertView().findViewById(R.id.date_tv))
						.setText(DateTimeUtils.getTimeStr(item.getCreateTime()));
				TextView count = ((TextView) holder.getConvertView().findViewById(R.id.count));
				// A readFlag of 0 shows the count badge and 1 makes it invisible while keeping its
				// space.
				if (item.getReadFlag() == 0) {
					count.setVisibility(View.VISIBLE);
				} else if (item.getReadFlag() == 1) {
					count.setVisibility(View.INVISIBLE);
				}
				((TextView) holder.getConvertView().findViewById(R.id.type_tv)).setText(item.getNoticeName());
			}
		}

		public final void setShowChecked(boolean showChecked) {
			this.showChecked = showChecked;
		}

		public final boolean isShowChecked() {
			return showChecked;
		}

		public final void setIsShowChecked(boolean showChecked) {
			this.showChecked = showChecked;
		}

		public final void setLayoutInterface(LayoutVisibilityListener layoutInterface) {
			this.layoutInterface = layoutInterface;
		}

		/**
		 * Switches edit mode on or off and tells the listener so the delete bar follows.
		 */
		public final void showLyaout(boolean show) {
			if (PatchProxy.isSupport(new Object[] { new Byte(show ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false,
					1453, new Class[] { boolean.class }, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[] { new Byte(show ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect,
						false, 1453, new Class[] { boolean.class }, Void.TYPE);
			} else {
				this.showChecked = show;
				layoutInterface.shouLayout(show);
				// Leaving edit mode clears every row's check, so the next edit session starts with
				// nothing selected.
				if (!show && mData != null && mData.size() > 0) {
					Iterator iterator = mData.iterator();
					while (iterator.hasNext()) {
						TtyBodyCheckNotice notice = (TtyBodyCheckNotice) iterator.next();
						notice.setIsChecked(false);
					}
				}
				// Redraws the rows so checkbox visibility and state match showChecked.
				notifyDataSetChanged();
			}
		}

		/**
		 * Joins the ids of checked rows with commas. For example, if rows with ids 3 and 7 are
		 * checked, the loop builds "3,7," and the trailing comma is cut to give "3,7".
		 */
		public final String getChooseId() {
			String chooseId;
			if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 1454, new Class[] {}, String.class)) {
				chooseId = (String) PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 1454,
						new Class[] {}, String.class);
			} else {
				if (mData != null) {
					String createTime = "";
					List<String> datas = new ArrayList<String>();

					for (int i = 0; i < mData.size(); i++) {
						if (mData.get(i).getIsChecked()) {
							createTime += mData.get(i).getId() + ",";
						}
					}
					// The trim is applied only when something was appended, so with no checked
					// rows the result stays "".
					if (createTime.length() > 0) {
						createTime = createTime.substring(0, createTime.length() - 1);
					}
					chooseId = createTime;
				} else {
					chooseId = null;
				}
			}

			return chooseId;
		}

	}
}
