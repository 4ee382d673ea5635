/*
 * Lists the wares of one order, passed in through the intent, with a comment button on each ware
 * that has no comment yet. Tapping a button stores its ware id in selectedWareId and passes the
 * order id and ware id to OrderButtonStatusInitUtils.handleWareComment. A comment sent through
 * handOneComment goes to OrderModel.addOrderComment. When that request succeeds, markWareCommented
 * flags the ware stored at tap time and redraws the list. The tap must therefore come before the
 * success response, and a second tap before it arrives moves the flag to the newer ware.
 */
package com.syvovio.health.shop;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.db.domain.OrderDetail;
import com.syvovio.health.db.domain.OrderServiceItem;
import com.syvovio.health.db.domain.OrderWareItem;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.pay.OrderModel;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.util.OrderButtonStatusInitUtils;
import com.syvovio.health.view.XListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class WareOrderWareCommentList extends BaseActivity implements
		View.OnClickListener, OrderButtonStatusInitUtils.OrderEventListener {

	/**
	 * Hook for the guarded methods below. When a Robust patch covers one, PatchProxy sends the
	 * call to accessDispatch and the body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	private OrderDetail order;

	private OrderModel orderApiClient;

	private OrderButtonStatusInitUtils buttonStatusUtils;

	/** 本次点击评论的商品编号 */
	private int selectedWareId;

	private XListView itemListView;
	private WareCommentAdapter commentAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4511, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4511, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_order_ware_comment_list);

		orderApiClient = new OrderModel(this, this);
		// Used only by onClick, to start the comment for a tapped ware.
		buttonStatusUtils = new OrderButtonStatusInitUtils(this, null, this);

		initViews();
		initDatas();
	}

	private void initViews() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4513, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4513, new Class[0], Void.TYPE);
			return;
		}
		setTitle(R.string.order_ware_wait_comment);
		itemListView = (XListView) findViewById(R.id.message_list);
		View emptyHint = findViewById(android.R.id.empty);
		itemListView.setEmptyView(emptyHint);
		// Both pull gestures are off because the list is built once from the order in the intent
		// and never fetched again.
		itemListView.setPullLoadEnable(false);
		itemListView.setPullRefreshEnable(false);
	}

	private void initDatas() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4512, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4512, new Class[0], Void.TYPE);
			return;
		}
		// The screen closes when there is no intent, or when the intent carries no order under
		// action_order_ware_comment_tag. So order is non-null in every later method, and the
		// return after finish keeps the adapter from being built.
		if (getIntent() != null) {
			order = (OrderDetail) getIntent().getSerializableExtra(
					"action_order_ware_comment_tag");

			if (order == null) {
				finish();
				return;
			}
		} else {
			finish();
			return;
		}

		// The rows come from order.getItems(), which markWareCommented also reads when it flags a
		// ware.
		commentAdapter = new WareCommentAdapter(this, order.getItems(),
				R.layout.list_item_order_ware_comment);
		itemListView.setAdapter(commentAdapter);
	}

	/**
	 * 标记商品已经评价
	 */
	private void markWareCommented() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4514, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4514, new Class[0], Void.TYPE);
			return;
		}
		List<OrderWareItem> actualItems = order.getItems();
		new StringBuilder("handleCommentButton wareID:").append(selectedWareId);

		// Only the first ware whose id equals selectedWareId is flagged. If none match, nothing
		// changes, but the list is still redrawn and convert rebuilds each row's button.
		for (OrderWareItem ware : actualItems) {
			if (selectedWareId == ware.getWareId()) {
				ware.setIsComment(1);
				break;
			}
		}

		new StringBuilder("adapter data:").append(order);

		commentAdapter.notifyDataSetChanged();
	}

	@Override
	public void onSuccess(RequestType requestType, int statusCode,
			String residFlag, HttpClientWrapper clientWrapper) {
		if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), residFlag, clientWrapper}, this, changeQuickRedirect, false, 4515, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), residFlag, clientWrapper}, this, changeQuickRedirect, false, 4515, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, Void.TYPE);
			return;
		}
		super.onSuccess(requestType, statusCode, residFlag, clientWrapper);

		// The dialog and the request entry are cleared for every response, before success is
		// checked.
		dismissLoadingDialog();

		orderApiClient.removeRequest(requestType);

		// isRequestSuccess decides from the status and body. Only a successful comment changes the
		// list; any other success leaves it as it is.
		if (isRequestSuccess(statusCode, residFlag)) {
			if (RequestType.ADD_WARE_COMMENT == requestType) {
				markWareCommented();
			}
		}
	}

	@Override
	public void onFailure(RequestType requestType, int statusCode,
			String responseString, HttpClientWrapper clientWrapper,
			Throwable error) {
		if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), responseString, clientWrapper, error}, this, changeQuickRedirect, false, 4516, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), responseString, clientWrapper, error}, this, changeQuickRedirect, false, 4516, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
			return;
		}
		super.onFailure(requestType, statusCode, responseString, clientWrapper,
				error);
		dismissLoadingDialog();

		orderApiClient.removeRequest(requestType);

		// Only a failed comment is reported, and failures of other request types pass silently.
		if (RequestType.ADD_WARE_COMMENT == requestType) {
			showToast(R.string.order_ware_comment_fail);
		} else {
			// do nothing
		}
	}

	@Override
	public void onClick(View v) {
		if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4517, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4517, new Class[]{View.class}, Void.TYPE);
			return;
		}
		// The tag is the ware id that convert stored on the comment button, the only view given
		// this listener.
		int nWareID = (Integer) v.getTag();

		// A tag of 0 or below starts nothing and leaves selectedWareId at its previous value.
		if (nWareID > 0) {
			this.selectedWareId = nWareID;

			new StringBuilder("comment wareID:").append(selectedWareId);

			buttonStatusUtils.handleWareComment(order.getId(), nWareID);
		}
	}

	/**
	 * 商品评论列表 <br>
	 * 展现订单中商品的图片、名称和评论状态
	 */
	private final class WareCommentAdapter extends BaseListAdapter<OrderWareItem> {
		public static ChangeQuickRedirect changeQuickRedirect;

		public WareCommentAdapter(Context context, List<OrderWareItem> mData,
				int itemLayoutID) {
			super(context, mData, itemLayoutID);
		}

		@Override
		public void convert(ListViewHolder viewManager, OrderWareItem item) {
			if (PatchProxy.isSupport(new Object[]{viewManager, item}, this, changeQuickRedirect, false, 4509, new Class[]{ListViewHolder.class, OrderWareItem.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{viewManager, item}, this, changeQuickRedirect, false, 4509, new Class[]{ListViewHolder.class, OrderWareItem.class}, Void.TYPE);
				return;
			}
			ImageView wareIconImageView = (ImageView) viewManager
					.getView(R.id.ware_icon);
			String imageUrl = item.getImageDefault();
			ImageLoaderUtils
					.displayRounedImageView(
							wareIconImageView,
							imageUrl,
							item.getMedicBagFlag() == 0 ? R.drawable.default_goods_icon
									: R.drawable.default_packet_icon);
			wareIconImageView.setTag(imageUrl);

			TextView titleTextView = (TextView) viewManager
					.getView(R.id.ware_information);
			titleTextView.setText(item.getName());

			TextView doctorNameText = (TextView) viewManager
					.getView(R.id.packet_private_doctor);
			TextView serviceText = (TextView) viewManager
					.getView(R.id.packet_optinal_service);

			Button commentButton = (Button) viewManager
					.getView(R.id.comment_button);

			new StringBuilder("set button tag wareId:").append(item.getWareId());
			// The tag is set on every bind, so a reused button always carries its current ware id
			// for onClick.
			commentButton.setTag(item.getWareId());
			// isComment 0 shows an active comment button wired to the activity. Any other value
			// shows the commented state and turns clicking off, which keeps any listener left on
			// the view from firing on taps.
			if (0 == item.getIsComment()) {
				commentButton.setClickable(true);
				commentButton.setText(R.string.order_ware_comment);
				commentButton
						.setBackgroundResource(R.drawable.btn_black_border_white_bg_normal);
				commentButton.setOnClickListener(WareOrderWareCommentList.this);
			} else {
				commentButton.setText(R.string.order_ware_commented);
				commentButton
						.setBackgroundResource(R.drawable.btn_black_border_white_bg_press);
				commentButton.setClickable(false);
			}

			// Flag 1 shows the doctor and service lines and flag 0 hides them. Any other value
			// leaves their visibility and text as the view already had them.
			if (item.getMedicBagFlag() == 1) {
				doctorNameText.setVisibility(View.VISIBLE);
				serviceText.setVisibility(View.VISIBLE);
				doctorNameText.setText(getString(R.string.order_doctor_name,
						item.getDoctorName()));

				if (item.getDetails() != null && item.getDetails().size() > 0) {
					StringBuilder servicesNamesStringBuilder = new StringBuilder();
					for (OrderServiceItem service : item.getDetails()) {
						servicesNamesStringBuilder.append(service.getName() + ",");
					}

					String finalServicesNameString = servicesNamesStringBuilder
							.toString();
					// Only the text before the first comma is kept. Services A and B build "A,B,",
					// and the cut leaves "A", so the line shows the first service's name.
					finalServicesNameString = finalServicesNameString
							.substring(0, finalServicesNameString.indexOf(','));
					serviceText
							.setText(getString(R.string.order_doctor_server,
									finalServicesNameString));
				} else {
					// Without detail entries, the item's own service field is shown instead.
					serviceText.setText(getString(R.string.order_doctor_server,
							item.getService()));
				}

			} else if (item.getMedicBagFlag() == 0) {
				doctorNameText.setVisibility(View.GONE);
				serviceText.setVisibility(View.GONE);
			} else {
				// TODO: 异常情况，未处理
			}
		}

		@Override
		public void addData(List<OrderWareItem> data) {
			if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 4510, new Class[]{List.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 4510, new Class[]{List.class}, Void.TYPE);
				return;
			}
			// Appends to the existing data, or takes the given list itself as the data when none
			// is set. No notifyDataSetChanged is called here.
			if (mData != null) {
				mData.addAll(data);
			} else {
				mData = data;
			}
		}
	}

	/**
	 * Order actions from the shared listener interface are ignored on this screen.
	 */
	@Override
	public void handleOrderClick(int orderId, OrderButtonStatusInitUtils.OrderEvent event) {
		// nothing to do
	}

	@Override
	public void handOneComment(int orderId, int wareId, int serviceId,
			String content, int grade) {
		if (PatchProxy.isSupport(new Object[]{new Integer(orderId), new Integer(wareId), new Integer(serviceId), content, new Integer(grade)}, this, changeQuickRedirect, false, 4519, new Class[]{int.class, int.class, int.class, String.class, int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(orderId), new Integer(wareId), new Integer(serviceId), content, new Integer(grade)}, this, changeQuickRedirect, false, 4519, new Class[]{int.class, int.class, int.class, String.class, int.class}, Void.TYPE);
			return;
		}
		// onSuccess or onFailure closes the dialog, and a success flags the ware chosen in
		// onClick.
		showLoadingDialog();
		orderApiClient.addOrderComment(orderId, wareId, serviceId, content,
				grade);
	}

	@Override
	public void handMoreComment(OrderDetail order) {
		// nothing to do
	}

	@Override
	public void finish() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4518, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4518, new Class[0], Void.TYPE);
			return;
		}
		// The order list screen reloads on request code 11411 whatever result code it receives.
		super.finish();
		setResult(RESULT_OK);
	}

}
