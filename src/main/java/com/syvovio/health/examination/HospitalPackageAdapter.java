/*
 * Binds hospital organizations into list rows. Each row has a logo, name, level, address, a
 * navigation link and a container that lists the organization's examination packages as
 * alternating divider and detail views. Package views are reused between binds: handleEXDetail
 * rebinds the children already in the container, hides any surplus and appends new pairs when more
 * are needed. When scrolling is enabled, expandStatus holds one flag per organization; a true flag
 * limits the row to its first three packages and makes handleMoreButton show a more button, whose
 * MoreButtonClickListener flips the flag and refreshes the list.
 */
package com.syvovio.health.examination;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.examination.db.ExOrganazationData;
import com.syvovio.health.examination.db.ExOrganazationData.ExPkgData;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.DecimalMath;
import com.syvovio.health.util.ImageLoaderUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Vector;

/**
 * 描述：用于显示机构套餐及机构详情的Adapter
 */
public final class HospitalPackageAdapter extends BaseListAdapter<ExOrganazationData> {
	/**
	 * With this constructor scrollEnabled is false, so no flags are kept and every package of
	 * every row is shown.
	 */
	public HospitalPackageAdapter(Context context, List<ExOrganazationData> dataList, int resId) {
		this(context, dataList, resId, false);
		initExpandStates();
	}
	
	public HospitalPackageAdapter(Context context, List<ExOrganazationData> dataList, int resId, boolean scrollEnabled) {
		super(context, dataList, resId);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.scrollEnabled = scrollEnabled;
		initExpandStates();
	}

	@Override
	public void convert(ListViewHolder helper, ExOrganazationData item) {
		if (PatchProxy.isSupport(new Object[]{helper, item}, this, changeQuickRedirect, false, 1760, new Class[]{ListViewHolder.class, ExOrganazationData.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{helper, item}, this, changeQuickRedirect, false, 1760, new Class[]{ListViewHolder.class, ExOrganazationData.class}, void.class);
			return;
		}
		
		ImageView imageView = (ImageView) helper.getView(R.id.ex_pkg_img);
		ImageLoaderUtils.displayImage(imageView, item.getLogo(), R.drawable.hospital_navigation);		
		
		// The organization id travels as the logo's tag, and HospitalDetailClickListener reads it
		// back on click.
		imageView.setTag(item.getId());
		
		imageView.setOnClickListener(new HospitalDetailClickListener(this));
		helper.setText(R.id.ex_pkg_hospital, item.getName());
		helper.setText(R.id.ex_pkg_hs_level, item.getLevel());
		helper.setText(R.id.ex_pkg_hs_addr, item.getAddress());
		helper.getView(R.id.ex_pkg_hs_nav).setOnClickListener(new HospitalNavClickListener(this, item));
		
		// 套餐详情
		handleEXDetail(helper, item);
	}

	/**
	 * 初始化管理展开/收起状态的状态集
	 */
	private void initExpandStates() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 1761, new Class[]{}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 1761, new Class[]{}, void.class);
			return;
		}
		// Without scrolling nothing is allocated and expandStatus stays null; every read of it in
		// this class checks scrollEnabled first.
		if (scrollEnabled) {
			if (expandStatus == null) {
				expandStatus = new Vector<Boolean>();
			}
			if (mData != null) {
				// Clearing first keeps exactly one flag per data item; for example, five
				// organizations give five true flags, so a new list starts with every row
				// collapsed.
				expandStatus.clear();
				for (int i = 0; i < mData.size(); i++) {
					expandStatus.add(i, Boolean.valueOf(true));
				}
			}
		}
	}

	@Override
	public void setData(List<ExOrganazationData> dataList) {
		if (PatchProxy.isSupport(new Object[]{dataList}, this, changeQuickRedirect, false, 1762, new Class[]{List.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{dataList}, this, changeQuickRedirect, false, 1762, new Class[]{List.class}, void.class);
			return;
		}
		// The flags are rebuilt after the base class takes the new list, so their count matches it
		// and any expanded row is collapsed again.
		super.setData(dataList);
		initExpandStates();
	}

	/**
	 * 套餐详情布局处理
	 * @param handler 用于处理布局
	 * @param data 机构数据
	 */
	private void handleEXDetail(ListViewHolder handler, ExOrganazationData data) {
		if (PatchProxy.isSupport(new Object[]{handler, data}, this, changeQuickRedirect, false, 1765, new Class[]{ListViewHolder.class, ExOrganazationData.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{handler, data}, this, changeQuickRedirect, false, 1765, new Class[]{ListViewHolder.class, ExOrganazationData.class}, void.class);
			return;
		}
		new StringBuilder("handleEXDetail data=").append(data);
		// Children of this container alternate: even indexes hold dividers and odd indexes hold
		// package details, and both loops below keep that pairing.
		LinearLayout detailContainerLayout = (LinearLayout) handler.getView(R.id.ex_pkg_detail_container);
		List<ExPkgData> wareList = data.getWareList();
		if (wareList != null) {
			detailContainerLayout.setVisibility(View.VISIBLE);
			int viewCount = detailContainerLayout.getChildCount();
			int dataPosition = 0;
			if (viewCount > 0) {
				for (int i = 0; i < viewCount; i++) {
					View childView = null;
					boolean needDisplay = false;
					ExPkgData itemData = null;
					// 当前项使用的是自增前的数据位置
					int itemIndex = dataPosition;
					if (i % 2 == 0) {
						// 偶数项，分割条
						childView = detailContainerLayout.getChildAt(i);
						// A divider is shown only when a package remains for the detail that
						// follows it, so surplus children left over from a longer earlier list are
						// hidden rather than removed.
						needDisplay = dataPosition < wareList.size();
					} else {
						// 奇数列， 套餐详情
						childView = detailContainerLayout.getChildAt(i);
						needDisplay = (dataPosition < wareList.size());
						if (dataPosition < wareList.size()) {
							itemData = wareList.get(dataPosition);
							dataPosition++;
						}
					}

					handleDetailItem(childView, needDisplay, itemIndex, itemData, handler.getPosition());
				}
				// Example: four existing children hold two pairs. With three packages, packages 0
				// and 1 reuse those pairs and this loop appends one divider and detail pair for
				// package 2. With one package, children 2 and 3 are just hidden.
				if (dataPosition < wareList.size()) {
					int dataIndex = dataPosition;
					while (dataPosition < wareList.size()) {
						// 分割条
						View diverView = createDividerView();
						handleDetailItem(diverView, true, dataIndex, null, handler.getPosition());
						detailContainerLayout.addView(diverView);

						// 详情
						View detailView = inflateDetailView();
						handleDetailItem(detailView, true, dataIndex, wareList.get(dataIndex), handler.getPosition());
						detailContainerLayout.addView(detailView);

						dataPosition++;
						dataIndex++;
					}
				}
				// scrollEnabled is checked first, so expandStatus is only read when it exists;
				// when it is read, it must already hold an entry for this position.
				handleMoreButton(handler, scrollEnabled && expandStatus.get(handler.getPosition()).booleanValue(), wareList.size());
			} else {
				// 视图中不存在子项
				for (int i = 0; i < wareList.size(); i++) {
					// 分割条
					View diverView = createDividerView();
					handleDetailItem(diverView, true, i, null, handler.getPosition());
					detailContainerLayout.addView(diverView);

					// 详情
					View detailView = inflateDetailView();
					handleDetailItem(detailView, true, i, wareList.get(i), handler.getPosition());
					detailContainerLayout.addView(detailView);
				}
				handleMoreButton(handler, scrollEnabled && expandStatus.get(handler.getPosition()).booleanValue(), wareList.size());
			}

		} else {
			// A null package list hides the container, and the count of -1 hides the more button
			// too.
			detailContainerLayout.setVisibility(View.GONE);
			handleMoreButton(handler, false, -1);
		}
	}
		
	/**
	 * Description: 套餐详情展示处理
	 * @param view 套餐详情项对应的视图
	 * @param needDisplay 是否需要显示,true 表示需要显示分割条/详情，false表示需要隐藏分割条/详情
	 * @param index 当前是第几个详情,部分需要显示，部分需要隐藏
	 * @param data 数据体
	 * @param position 机构的位置
	 */
	private void handleDetailItem(View view, boolean needDisplay, int index, ExPkgData data, int position) {
		if (PatchProxy.isSupport(new Object[]{view, new Byte(needDisplay ? (byte) 1 : (byte) 0), new Integer(index), data, new Integer(position)}, this, changeQuickRedirect, false, 1764, new Class[]{View.class, boolean.class, int.class, ExPkgData.class, int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{view, new Byte(needDisplay ? (byte) 1 : (byte) 0), new Integer(index), data, new Integer(position)}, this, changeQuickRedirect, false, 1764, new Class[]{View.class, boolean.class, int.class, ExPkgData.class, int.class}, void.class);
			return;
		}
		new StringBuilder("handleExDetailItemDisplay needDisplay:").append(needDisplay).append(" index:").append(index).append(" data:").append(data).append(" needScroll:").append(scrollEnabled ? expandStatus.get(position) : null);
		// A view shows when it is wanted and either scrolling is off, it is among the first three
		// packages (index 0 to 2), or the row's flag is false. With the flag true and five
		// packages, indexes 3 and 4 stay hidden.
		if (needDisplay && (!scrollEnabled || (index < 3 || !expandStatus.get(position).booleanValue()))) {
			view.setVisibility(View.VISIBLE);
			if (data != null) {
				setDetailDatas(view, data);
			}
		} else {
			view.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 从XML文件中填充详情视图
	 */
	private View inflateDetailView() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 1767, new Class[]{}, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 1767, new Class[]{}, View.class);
		}
		// The view is inflated without a parent, so it has no layout params until addView gives it
		// the container's defaults.
		return inflater.inflate(R.layout.list_item_ex_pkg_detail, null, false);
	}
	
	/**
	 * 创建分割条
	 */
	private View createDividerView() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 1768, new Class[]{}, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 1768, new Class[]{}, View.class);
		}
		View divider = new View(context);
		// A full-width divider whose height comes from CommonUtils.dip2px for a value of 1.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(context,1.0F));
		divider.setBackgroundColor(ContextCompat.getColor(context,R.color.blood_presure_background_pressed));
		divider.setLayoutParams(params);
		return divider;
	}
	
	/**
	 * 设置套餐详情数据
	 * @param view 套餐详情视图
	 * @param data 数据体
	 */
	private void setDetailDatas(View view, ExPkgData data) {
		if (PatchProxy.isSupport(new Object[]{view, data}, this, changeQuickRedirect, false, 1766, new Class[]{View.class, ExPkgData.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{view, data}, this, changeQuickRedirect, false, 1766, new Class[]{View.class, ExPkgData.class}, void.class);
			return;
		}
		// The package is stored as the view's tag, and the click listener is set here, so a view
		// becomes clickable only once it has been filled with data.
		view.setTag(data);
		TextView pkgName = (TextView) view.findViewById(R.id.ex_pkg_name);
		TextView pkgPrice = (TextView) view.findViewById(R.id.ex_pkg_price);
		TextView pkgOld = (TextView) view.findViewById(R.id.ex_pkg_old_price);
		TextView pkgCount = (TextView) view.findViewById(R.id.ex_pkg_sell_count);
		
		pkgName.setText(data.getName());
		// A price of zero or less is shown as "0.1"; a positive price is turned into text with
		// String.valueOf before it is passed to DecimalMath.backFloatOrInt.
		String packagePrice = "0.1";
		if (data.getPrice() > 0) {
			packagePrice = String.valueOf(data.getPrice());
		}
		pkgPrice.setText(context.getString(R.string.order_money, DecimalMath.backFloatOrInt(packagePrice)));
		// The old price falls back to the displayed price, so a package with no positive old price
		// shows the same amount twice.
		String oldPrice = packagePrice;
		if (data.getOldPrice() > 0) {
			oldPrice = String.valueOf(data.getOldPrice());
		}
		pkgOld.setText(context.getString(R.string.order_money, DecimalMath.backFloatOrInt(oldPrice)));
		// A sale count of zero or less puts an empty string into the sold-count format instead of
		// 0.
		String sell_count = "";
		if (data.getSaleCount() > 0) {
			sell_count = String.valueOf(data.getSaleCount());
		}
		pkgCount.setText(context.getString(R.string.examination_pkg_saled, sell_count));
		view.setOnClickListener(new PkgDetailClickListener(this));
	}

	/**
	 * 检测是否显示更多布局----超过三个check，并且是滚动可见的才显示
	 * @param handler 总视图
	 * @param needScroll 是否需要滚动
	 * @param count 套餐数量
	 */
	private void handleMoreButton(ListViewHolder handler, boolean needScroll, int count) {
		if (PatchProxy.isSupport(new Object[]{handler, new Byte(needScroll ? (byte) 1 : (byte) 0), new Integer(count)}, this, changeQuickRedirect, false, 1763, new Class[]{ListViewHolder.class, boolean.class, int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{handler, new Byte(needScroll ? (byte) 1 : (byte) 0), new Integer(count)}, this, changeQuickRedirect, false, 1763, new Class[]{ListViewHolder.class, boolean.class, int.class}, void.class);
			return;
		}
		new StringBuilder("handleMoreButtion scroll:").append(needScroll).append(" count:").append(count);
		View moreContainer = handler.getView(R.id.more_container);
		TextView moreButton = (TextView) handler.getView(R.id.more_button_tip);
		// There are three outcomes. Scrolling off hides the container. More than three packages
		// show it with either a more icon and the hidden count, or a collapse icon and hide text.
		// Anything else hides it. Example: seven packages with the flag true show the more text
		// with 7 - 3 = 4.
		if (!scrollEnabled) {
			moreContainer.setVisibility(View.GONE);
		} else if (count > 0 && count > 3) {
			moreContainer.setVisibility(View.VISIBLE);
			if (needScroll) {
				moreButton.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context,R.drawable.exami_hp_intro_more), null);
				moreButton.setText(context.getString(R.string.str_check_more_pkg, count - 3));
			} else {
				moreButton.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context,R.drawable.exami_hp_intro_scroll), null);
				moreButton.setText(R.string.category_list_more_hide);
			}
		} else {
			moreContainer.setVisibility(View.GONE);
		}
		// The tag and listener are set even when the container is hidden, so a reused row always
		// carries its current position for MoreButtonClickListener.
		moreContainer.setTag(handler.getPosition());
		moreContainer.setOnClickListener(new MoreButtonClickListener(this));
	}

	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * One flag per list position, created only when scrollEnabled is true; true means the row is
	 * collapsed to three packages. MoreButtonClickListener reads and replaces entries here
	 * directly.
	 */
	Vector<Boolean> expandStatus;

	private LayoutInflater inflater;
	Context context;
	private boolean scrollEnabled;
	private final String tag = "ExanimationPkgAdapter";
}
