/*
 * Shows the user's orders. Each row gets the order number, a status label, a nested list of
 * purchased items, the total, and two action buttons whose text and state come from
 * OrderButtonStatusInitUtils. The adapter registers itself with that helper as its
 * ButtonClickListener. A button click comes back to handleButtonClick with the row position stored
 * at bind time; the adapter resolves it to its OrderDetail and passes both back to the helper,
 * which also holds the caller's OrderEventListener. addData replaces the whole list, while setData
 * appends to it. Every method can be diverted to a patch through PatchProxy.
 */
package com.syvovio.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.OrderDetail;
import com.syvovio.health.db.domain.OrderWareItem;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.util.OrderButtonStatusInitUtils;
import com.syvovio.health.util.OrderButtonStatusInitUtils.ButtonClickListener;
import com.syvovio.health.util.OrderButtonStatusInitUtils.ButtonIndex;
import com.syvovio.health.util.OrderButtonStatusInitUtils.OrderEventListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Descption:我的订单列表Adapter
 */
public final class OrderListAdapter extends BaseListAdapter<OrderDetail> implements
        ButtonClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**布局加载器*/
    protected LayoutInflater inflater;

    /** 按钮处理工具类，将所有按钮的状态及逻辑从OrderListAdapter中拆出 */
    private OrderButtonStatusInitUtils buttonStatusUtils;

    /**
     * @param listener UI层OnClick Event的回调接口，将不同状态下的事件进行具体业务执行
     */
    public OrderListAdapter(Context context, List<OrderDetail> data, int layout,
                            OrderEventListener listener) {
        super(context, data, layout);
        // The helper receives this adapter as its click target, so button clicks route back into
        // handleButtonClick. The inflater, built from the same context, creates the nested item
        // rows.
        buttonStatusUtils = new OrderButtonStatusInitUtils(context, this, listener);
        inflater = LayoutInflater.from(context);
    }

    /**
     * 给ListView指定数据，重新Update Adapter
     */
    @Override
    public void addData(List<OrderDetail> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 137, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 137, new Class[]{List.class}, Void.TYPE);
        } else {
            // Replaces whatever list was held and redraws; contrast setData below, which appends.
            this.mData = data;
            notifyDataSetChanged();
        }
    }

    /**
     * 合并列表数据
     * 合并Adapter里的数据
     * @param data List<OrderDetail>
     */
    @Override
    public void setData(List<OrderDetail> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 138, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 138, new Class[]{List.class}, Void.TYPE);
        } else {
            // Null or empty input returns before any redraw, so an empty page leaves the current
            // rows as they are.
            if (data == null || data.size() == 0)
                return;
            if (mData == null) {
                this.mData = data;
            } else {
                // Appends in place to the list object already held, so that list must be mutable;
                // for example, 10 held rows plus 10 new ones gives 20.
                this.mData.addAll(data);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void convert(ListViewHolder holder, OrderDetail order) {

        if (PatchProxy.isSupport(new Object[]{holder, order}, this, changeQuickRedirect, false, 139, new Class[]{ListViewHolder.class, OrderDetail.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, order}, this, changeQuickRedirect, false, 139, new Class[]{ListViewHolder.class, OrderDetail.class}, Void.TYPE);
        } else {

            new StringBuilder("convert view : OrderDetail = ").append(order);
            // The row's position comes from an equality search in mData, which is a linear scan on
            // each bind. indexOf returns the first equal order, so two equal orders would share
            // that index.
            int position = mData.indexOf(order);

            TextView orderNumber = (TextView) holder.getView(R.id.ware_name);
            orderNumber.setText(mContext.getString(
                    R.string.order_ware_order_number, order.getOrderNumber()));

            final TextView orderStatus = (TextView) holder.getView(R.id.ware_status);

            // 订单商品列表
            LinearLayout dataContainer = (LinearLayout) holder.getView(R.id.data_containter);
            // The item rows for this order are rebuilt on every bind because the holder and its
            // container are reused.
            fillWareItems(order, dataContainer);

            TextView wareMoney = (TextView) holder.getView(R.id.result_money);

            wareMoney.setText(mContext.getString(R.string.order_total_price, order.getAmount()));

            // 列表下方订单操作按钮初始化
            TextView firstButton = (TextView) holder.getView(R.id.button_one);
            TextView secondButton = (TextView) holder.getView(R.id.button_two);

            // Both buttons carry the same row position; handleButtonClick later receives it to
            // look up the order.
            buttonStatusUtils.initButton(firstButton, position, secondButton, position);

            // 决定订单内按钮的状态
            buttonStatusUtils.setButtonStatusText(orderStatus, firstButton, secondButton, order);
        }
    }

    /**
     * Clears the container first because the row view is recycled; otherwise items from a
     * previously shown order would remain. The loop runs getItemsCount() times and indexes
     * getItems(), so those two sizes must agree. Each item row is inflated with a null root, so no
     * parent supplies its layout params at inflation.
     */
    private void fillWareItems(OrderDetail item, LinearLayout parent) {

        if (PatchProxy.isSupport(new Object[]{item, parent}, this, changeQuickRedirect, false, 140, new Class[]{OrderDetail.class, LinearLayout.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, parent}, this, changeQuickRedirect, false, 140, new Class[]{OrderDetail.class, LinearLayout.class}, Void.TYPE);
        } else {

            // 订单的每行单个商品的对象项目
            View itemView;
            // 每行项目内容
            OrderWareItem wareInfo;
            // 动态加载前清一遍再装添加
            parent.removeAllViews();
            for (int index = 0; index < item.getItemsCount(); index++) {
                itemView = inflater.inflate(R.layout.order_ware_brif_indro_item, null);
                wareInfo = (OrderWareItem) item.getItems().get(index);
                itemView = assembleData(wareInfo, itemView);
                parent.addView(itemView);
            }
        }
    }

    /**
     * Fills one freshly inflated item row and returns that same view.
     */
    private View assembleData(OrderWareItem item, View rowView) {

        if (PatchProxy.isSupport(new Object[]{item, rowView}, this, changeQuickRedirect, false, 141, new Class[]{OrderWareItem.class, View.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{item, rowView}, this, changeQuickRedirect, false, 141, new Class[]{OrderWareItem.class, View.class}, View.class);
        } else {

            // 商品图片
            ImageView picture = (ImageView) rowView.findViewById(R.id.ware_icon);
            String imageUrl = item.getImageDefault();
            int defaultHeaderID;
            // Flag 0 picks the goods placeholder; any other value picks the packet placeholder.
            if (item.getMedicBagFlag() == 0) {
                defaultHeaderID = R.drawable.default_goods_icon;
            } else {
                defaultHeaderID = R.drawable.default_packet_icon;
            }
            ImageLoaderUtils.displayRounedImageView(picture, imageUrl, defaultHeaderID);
            // The view's tag is set to the image URL that was just requested for it.
            picture.setTag(imageUrl);

            // 商品名称
            TextView wareInfoView = (TextView) rowView.findViewById(R.id.ware_information);
            wareInfoView.setText(item.getName());

            TextView privateDoctor = (TextView) rowView.findViewById(R.id.packet_private_doctor);
            TextView optionalService = (TextView) rowView
                    .findViewById(R.id.packet_optinal_service);

            // 商品售价
            TextView buyPrice = (TextView) rowView.findViewById(R.id.ware_price);
            buyPrice.setText(mContext.getString(R.string.order_money, item.getPrice()));

            // 商品数量
            TextView buyCount = (TextView) rowView.findViewById(R.id.buy_count);
            buyCount.setText(mContext.getString(R.string.order_ware_amount, item.getWareNum()));

            // Flag 1 shows the doctor and service lines, and flag 0 hides them. Any other flag
            // leaves the visibility set in the item layout, since each row here is freshly
            // inflated.
            if (item.getMedicBagFlag() == 1) { // 礼包
                privateDoctor.setVisibility(View.VISIBLE);
                optionalService.setVisibility(View.VISIBLE);
                // 私人医生
                privateDoctor.setText(mContext.getString(R.string.order_doctor_name,
                        item.getDoctorName()));
                // 可选服务
                optionalService.setText(mContext.getString(R.string.order_doctor_server,
                        item.getService()));
            } else if (item.getMedicBagFlag() == 0) {
                privateDoctor.setVisibility(View.GONE);
                optionalService.setVisibility(View.GONE);
            }
            return rowView;
        }
    }

    @Override
    public void handleButtonClick(ButtonIndex index, Object position) {
        if (PatchProxy.isSupport(new Object[]{index, position}, this, changeQuickRedirect, false, 142, new Class[]{ButtonIndex.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{index, position}, this, changeQuickRedirect, false, 142, new Class[]{ButtonIndex.class, Object.class}, Void.TYPE);
        } else {
            // The position arrives as an Object and is cast to Integer, so it must be the int
            // stored by initButton.
            OrderDetail item = getItem((Integer) position);
            handleItemButton(index, item);
        }
    }

    private void handleItemButton(ButtonIndex index, OrderDetail item) {
        if (PatchProxy.isSupport(new Object[]{index, item}, this, changeQuickRedirect, false, 143, new Class[]{ButtonIndex.class, OrderDetail.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{index, item}, this, changeQuickRedirect, false, 143, new Class[]{ButtonIndex.class, OrderDetail.class}, Void.TYPE);
        } else {
            // The helper decides what the button does for this order.
            buttonStatusUtils.handleCallbackEvent(index, item);
        }
    }

}
