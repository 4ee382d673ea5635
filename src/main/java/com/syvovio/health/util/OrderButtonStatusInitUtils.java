/*
 * Decides which text, colors and visibility an order's status label and its two action buttons
 * get, and turns clicks on those buttons into order actions. A caller first binds the buttons with
 * initButton, then calls setButtonStatusText for each order to lay them out from its status code
 * and order number prefix. Clicks go out through ButtonClickListener, and handleCallbackEvent maps
 * the same ButtonIndex plus the order's status to a confirm dialog, the pay screen or the comment
 * dialog. Confirmed actions and comments reach the host through OrderEventListener. The comment
 * dialog is created once and reused, and the order and ware ids it last opened for are kept in
 * fields.
 */
package com.syvovio.health.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.OrderDetail;
import com.syvovio.health.db.domain.OrderWareItem;
import com.syvovio.health.pay.OrderPayActivity;
import com.syvovio.health.view.HealthAlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Every method starts with a PatchProxy check: when changeQuickRedirect holds a patch for that
 * method's id, the call is handed to PatchProxy.accessDispatch and the local body is skipped.
 */
public final class OrderButtonStatusInitUtils implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Receives raw button clicks from onClick, together with the tag that initButton stored on the
     * clicked view.
     */
    private ButtonClickListener buttonClickListener;
    private TextView buttonOne;
    private TextView buttonTwo;
    /**
     * Created lazily by showCommentDialog and reused for every later comment, so it stays null
     * until the first comment is opened.
     */
    HealthAlertDialog commentDialog;
    /**
     * Set together with commentDialog. handleCommentSubmit reads it, so submitting needs the
     * dialog to have been built first.
     */
    RatingBar commentRatingBar = null;
    /**
     * Holds the EditText from the comment layout; only its text is read and cleared.
     */
    TextView commentEditText = null;
    /**
     * orderId and wareId are written by showCommentDialog just before the dialog shows, so a
     * submit always uses the ids of the most recently opened comment.
     */
    int orderId;
    /**
     * Receives the confirmed order actions, single comments, and orders with other than one item
     * that need the multi-item comment flow.
     */
    OrderEventListener orderEventListener;
    int wareId;

    public static interface ButtonClickListener {
        void handleButtonClick(ButtonIndex buttonIndex, Object tag);
    }

    public static interface OrderEventListener {
        void handMoreComment(OrderDetail orderDetail);

        /**
         * In this file, the first argument passed here is the ware id, taken from
         * handleCommentSubmit through handleOneCommentCallback.
         */
        void handOneComment(int commentId, int orderId, int userId, String content, int rank);

        void handleOrderClick(int orderId, OrderEvent event);
    }

    /**
     * Identifies which of the two bound buttons was pressed; it is passed to ButtonClickListener
     * and back into handleCallbackEvent.
     */
    public static enum ButtonIndex {
        ORDER_BUTTON_ONE,
        ORDER_BUTTON_TWO;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Tells the host which confirmed action an OrderEventClickListener was built for.
     */
    public static enum OrderEvent {
        ORDER_EVENT_CANCLE,
        ORDER_EVENT_DELETE,
        ORDER_EVENT_CONFIRM,
        ORDER_EVENT_APPLAY_RETURN,
        ORDER_EVENT_ONE_COMMENT;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    // Reads the comment dialog's rating and text, resets the inputs and submits the comment.
    static void handleCommentSubmit(OrderButtonStatusInitUtils utils) {
        // Takes the instance as a parameter instead of using this, so it reads and resets that
        // instance's dialog fields directly.
        if (PatchProxy.isSupport(new Object[0], utils, changeQuickRedirect, false, 4827, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], utils, changeQuickRedirect, false, 4827, new Class[0], Void.TYPE);
            return;
        }
        new StringBuilder("handleCommentSubmit orderId = ").append(utils.orderId).append("  wareId = ").append(utils.wareId);
        int wareId = utils.wareId;
        int orderId = utils.orderId;
        // A second patch check, under its own id, covers the part that runs after the ids are
        // read.
        if (PatchProxy.isSupport(new Object[]{new Integer(wareId), new Integer(orderId)}, utils, changeQuickRedirect, false, 4828, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(wareId), new Integer(orderId)}, utils, changeQuickRedirect, false, 4828, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The rank sent is twice the star rating.
        float rank = utils.commentRatingBar.getRating() * 2.0F;
        // Both inputs are read before they are reset. For example, 3.5 stars becomes rank 7.0,
        // which the int cast later turns into 7.
        String content = utils.commentEditText.getText().toString();
        // Resetting to full stars and empty text happens before the empty-content check, so the
        // reused dialog starts fresh next time even when nothing is sent.
        utils.commentRatingBar.setRating(utils.commentRatingBar.getMax());
        utils.commentEditText.setText("");
        // An empty comment only shows a toast and is not submitted.
        if (content == null || "".equals(content)) {
            utils.showToast(R.string.src_select_comment_content, null);
            return;
        }
        // The user id comes from the Cache singleton. The wareId read from the fields goes out as
        // the listener's commentId argument.
        utils.handleOneCommentCallback(wareId, orderId, Cache.getInstance().getUserId(), content, (int) rank);
        // The dialog is dismissed only after a successful hand-off. An empty comment leaves it
        // open with a toast.
        utils.commentDialog.dismiss();
    }

    public OrderButtonStatusInitUtils(Context context, ButtonClickListener listener, OrderEventListener eventListener) {
        this.context = context;
        this.buttonClickListener = listener;
        this.orderEventListener = eventListener;
    }

    /**
     * Each button keeps its tag and sends clicks to this object. onClick tells the buttons apart
     * by view id, not by which argument they were passed as.
     */
    public final void initButton(TextView btn1, Object tag1, TextView btn2, Object tag2) {
        if (PatchProxy.isSupport(new Object[]{btn1, tag1, btn2, tag2}, this, changeQuickRedirect, false, 4806, new Class[]{TextView.class, Object.class, TextView.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{btn1, tag1, btn2, tag2}, this, changeQuickRedirect, false, 4806, new Class[]{TextView.class, Object.class, TextView.class, Object.class}, Void.TYPE);
            return;
        }
        this.buttonOne = btn1;
        this.buttonOne.setTag(tag1);
        this.buttonOne.setOnClickListener(this);
        this.buttonTwo = btn2;
        this.buttonTwo.setTag(tag2);
        this.buttonTwo.setOnClickListener(this);
    }

    /**
     * The resource id goes straight to setBackgroundResource, so the color resources used below
     * act as flat backgrounds.
     */
    public final void setButtonBackground(TextView btn, int resId) {
        if (PatchProxy.isSupport(new Object[]{btn, new Integer(resId)}, this, changeQuickRedirect, false, 4808, new Class[]{TextView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{btn, new Integer(resId)}, this, changeQuickRedirect, false, 4808, new Class[]{TextView.class, Integer.TYPE}, Void.TYPE);
        } else {
            btn.setBackgroundResource(resId);
        }
    }

    /**
     * Unlike the background, the color resource is resolved through the context's resources first,
     * because setTextColor takes a color value.
     */
    public final void setButtonTextColor(TextView btn, int resId) {
        if (PatchProxy.isSupport(new Object[]{btn, new Integer(resId)}, this, changeQuickRedirect, false, 4809, new Class[]{TextView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{btn, new Integer(resId)}, this, changeQuickRedirect, false, 4809, new Class[]{TextView.class, Integer.TYPE}, Void.TYPE);
        } else {
            btn.setTextColor(this.context.getResources().getColor(resId));
        }
    }

    // Order numbers starting with "1".
    private boolean isTypeOneOrder(String orderNumber) {
        if (PatchProxy.isSupport(new Object[]{orderNumber}, this, changeQuickRedirect, false, 4811, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{orderNumber}, this, changeQuickRedirect, false, 4811, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // Throws on a null order number. An empty one counts as neither type, so the status switch
        // hides everything for it.
        return orderNumber.startsWith("1");
    }

    // Order numbers starting with "2", "3", "5" or "6".
    private boolean isOtherTypeOrder(String orderNumber) {
        if (PatchProxy.isSupport(new Object[]{orderNumber}, this, changeQuickRedirect, false, 4812, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{orderNumber}, this, changeQuickRedirect, false, 4812, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // For example, "2017..." and "6..." match, but "4..." matches neither prefix check, and
        // most statuses then hide the label and both buttons.
        return orderNumber.startsWith("2") || orderNumber.startsWith("3") || orderNumber.startsWith("5") || orderNumber.startsWith("6");
    }

    /**
     * Used as the default for button two and for unpaid orders: white text on red.
     */
    private void setPayButton(TextView btn) {
        if (PatchProxy.isSupport(new Object[]{btn}, this, changeQuickRedirect, false, 4815, new Class[]{TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{btn}, this, changeQuickRedirect, false, 4815, new Class[]{TextView.class}, Void.TYPE);
            return;
        }
        btn.setText(this.context.getString(R.string.order_pay));
        setButtonTextColor(btn, R.color.text_color_white);
        setButtonBackground(btn, R.color.text_color_red);
    }

    /**
     * When containComment is true the button is hidden instead of labeled, so an unpaid or paid
     * order with that flag offers no cancel.
     */
    private void setCancelButton(TextView btn, boolean containComment) {
        if (PatchProxy.isSupport(new Object[]{btn, new Byte(containComment ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4816, new Class[]{TextView.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{btn, new Byte(containComment ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4816, new Class[]{TextView.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (containComment) {
            hideView(btn);
        } else {
            btn.setText(this.context.getString(R.string.order_cancle));
            setButtonTextColor(btn, R.color.text_color_black);
            setButtonBackground(btn, R.color.text_color_grey);
        }
    }

    /**
     * Used for button two in finished, cancelled, rejected and refunded states, matching the
     * delete branch in handleCallbackEvent.
     */
    private void setDeleteButton(TextView btn) {
        if (PatchProxy.isSupport(new Object[]{btn}, this, changeQuickRedirect, false, 4817, new Class[]{TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{btn}, this, changeQuickRedirect, false, 4817, new Class[]{TextView.class}, Void.TYPE);
            return;
        }
        btn.setText(this.context.getString(R.string.order_ware_delete));
        setButtonTextColor(btn, R.color.text_color_black);
        setButtonBackground(btn, R.color.text_color_grey);
    }

    /**
     * Only shown when the order's getRefundable() is exactly 1, for type-one orders in statuses 4
     * and 5.
     */
    private void setApplyReturnButton(TextView btn) {
        if (PatchProxy.isSupport(new Object[]{btn}, this, changeQuickRedirect, false, 4820, new Class[]{TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{btn}, this, changeQuickRedirect, false, 4820, new Class[]{TextView.class}, Void.TYPE);
            return;
        }
        btn.setText(this.context.getString(R.string.order_ware_apply_return));
        setButtonTextColor(btn, R.color.text_color_black);
        setButtonBackground(btn, R.color.text_color_grey);
    }

    private void hideView(TextView btn) {
        if (PatchProxy.isSupport(new Object[]{btn}, this, changeQuickRedirect, false, 4821, new Class[]{TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{btn}, this, changeQuickRedirect, false, 4821, new Class[]{TextView.class}, Void.TYPE);
        } else {
            // 8 is View.GONE, so the button takes no space. Nothing in this file makes a button
            // visible again except the reset at the start of setButtonStatusText.
            btn.setVisibility(8);
        }
    }

    /**
     * Used as the fallback wherever an order's prefix or status code has no layout of its own.
     */
    private void hideStatusAndButtons(TextView btn1, TextView btn2, TextView status) {
        if (PatchProxy.isSupport(new Object[]{btn1, btn2, status}, this, changeQuickRedirect, false, 4814, new Class[]{TextView.class, TextView.class, TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{btn1, btn2, status}, this, changeQuickRedirect, false, 4814, new Class[]{TextView.class, TextView.class, TextView.class}, Void.TYPE);
            return;
        }
        status.setVisibility(8);
        hideView(btn1);
        hideView(btn2);
    }

    private void showToast(int msgId, String str) {
        if (PatchProxy.isSupport(new Object[]{new Integer(msgId), null}, this, changeQuickRedirect, false, 4824, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(msgId), null}, this, changeQuickRedirect, false, 4824, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        // The message text comes from msgId. A negative id yields a null message.
        String message = msgId >= 0 ? this.context.getString(msgId) : null;
        // 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.context, message, 0).show();
    }

    /**
     * Lays out the status label and both buttons for one order. The views are first reset to a
     * visible cancel and pay pair, and then the status switch overrides them.
     */
    public final void setButtonStatusText(TextView statusTxt, TextView btn1, TextView btn2, OrderDetail orderDetail) {
        if (PatchProxy.isSupport(new Object[]{statusTxt, btn1, btn2, orderDetail}, this, changeQuickRedirect, false, 4810, new Class[]{TextView.class, TextView.class, TextView.class, OrderDetail.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{statusTxt, btn1, btn2, orderDetail}, this, changeQuickRedirect, false, 4810, new Class[]{TextView.class, TextView.class, TextView.class, OrderDetail.class}, Void.TYPE);
            return;
        }
        // The reset makes all three views visible with default styles, so a button hidden by an
        // earlier call on the same views reappears before this order's status decides.
        if (PatchProxy.isSupport(new Object[]{btn1, btn2, statusTxt}, this, changeQuickRedirect, false, 4807, new Class[]{TextView.class, TextView.class, TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{btn1, btn2, statusTxt}, this, changeQuickRedirect, false, 4807, new Class[]{TextView.class, TextView.class, TextView.class}, Void.TYPE);
        } else {
            statusTxt.setVisibility(0);
            btn1.setVisibility(0);
            btn2.setVisibility(0);
            setCancelButton(btn1, false);
            setPayButton(btn2);
        }
        String orderNumber = orderDetail.getOrderNumber();
        // This flag is only consulted by setCancelButton, in statuses 0 and 1.
        boolean containComment = orderDetail.isHasBodyCheckRever();
        // Statuses with no case, such as 11 or -3, go to default and hide everything.
        switch (orderDetail.getStatus()) {
            // Statuses -2 and 7 share one layout: type-one orders show the returned text with no
            // buttons, and all other orders hide everything.
            case -2:
            case 7:
                if (isTypeOneOrder(orderNumber)) {
                    statusTxt.setText(this.context.getString(R.string.order_ware_returned));
                    hideView(btn1);
                    hideView(btn2);
                    return;
                }
                hideStatusAndButtons(btn1, btn2, statusTxt);
                return;
            // Cancelled orders show the label and a delete button on the right for every order
            // number.
            case -1:
                statusTxt.setText(this.context.getString(R.string.order_ware_cancled));
                hideView(btn1);
                setDeleteButton(btn2);
                return;
            case 0:
                statusTxt.setText(this.context.getString(R.string.order_ware_wait_pay));
                setCancelButton(btn1, containComment);
                setPayButton(btn2);
                return;
            // For example, order "2..." in status 1 shows the paid label, cancel on button one and
            // nothing on button two. Order "4..." hides the label and both buttons.
            case 1:
                statusTxt.setText(this.context.getString(R.string.order_ware_payed));
                // Both prefix branches do the same thing here; the split only matters for orders
                // matching neither.
                if (isTypeOneOrder(orderNumber)) {
                    setCancelButton(btn1, containComment);
                    hideView(btn2);
                    return;
                } else if (isOtherTypeOrder(orderNumber)) {
                    setCancelButton(btn1, containComment);
                    hideView(btn2);
                    return;
                } else {
                    hideStatusAndButtons(btn1, btn2, statusTxt);
                    return;
                }
            case 2:
                statusTxt.setText(this.context.getString(R.string.order_ware_refund));
                hideView(btn1);
                hideView(btn2);
                return;
            // Awaiting receipt applies only to type-one orders; button one becomes a yellow
            // confirm-receipt button that handleCallbackEvent maps to ORDER_EVENT_CONFIRM.
            case 3:
                if (isTypeOneOrder(orderNumber)) {
                    statusTxt.setText(this.context.getString(R.string.order_ware_wait_receipt));
                    if (PatchProxy.isSupport(new Object[]{btn1}, this, changeQuickRedirect, false, 4818, new Class[]{TextView.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{btn1}, this, changeQuickRedirect, false, 4818, new Class[]{TextView.class}, Void.TYPE);
                    } else {
                        btn1.setText(this.context.getString(R.string.order_ware_receipt));
                        setButtonTextColor(btn1, R.color.text_color_white);
                        setButtonBackground(btn1, R.color.text_color_yellow);
                    }
                    hideView(btn2);
                    return;
                }
                hideStatusAndButtons(btn1, btn2, statusTxt);
                return;
            // Awaiting comment: button one offers a return when refundable, and button two becomes
            // the comment button that handleCallbackEvent routes to the comment dialog.
            case 4:
                if (isTypeOneOrder(orderNumber)) {
                    statusTxt.setText(this.context.getString(R.string.order_ware_wait_comment));
                    if (orderDetail.getRefundable() == 1) {
                        setApplyReturnButton(btn1);
                    } else {
                        hideView(btn1);
                    }
                    // This inner patch check styles the comment button under its own id.
                    if (PatchProxy.isSupport(new Object[]{btn2}, this, changeQuickRedirect, false, 4819, new Class[]{TextView.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{btn2}, this, changeQuickRedirect, false, 4819, new Class[]{TextView.class}, Void.TYPE);
                        return;
                    }
                    btn2.setText(this.context.getString(R.string.order_ware_comment));
                    setButtonTextColor(btn2, R.color.text_color_white);
                    setButtonBackground(btn2, R.color.title_bar_bg);
                    return;
                }
                hideStatusAndButtons(btn1, btn2, statusTxt);
                return;
            // Type-one orders may offer a return. Other-type orders only get delete, and unknown
            // prefixes are hidden.
            case 5:
                if (isTypeOneOrder(orderNumber)) {
                    statusTxt.setText(this.context.getString(R.string.order_ware_deal_success));
                    if (orderDetail.getRefundable() == 1) {
                        setApplyReturnButton(btn1);
                    } else {
                        hideView(btn1);
                    }
                    setDeleteButton(btn2);
                    return;
                } else if (isOtherTypeOrder(orderNumber)) {
                    statusTxt.setText(this.context.getString(R.string.order_ware_deal_success));
                    hideView(btn1);
                    setDeleteButton(btn2);
                    return;
                } else {
                    hideStatusAndButtons(btn1, btn2, statusTxt);
                    return;
                }
            // After a return is requested, type-one orders show the label with no actions.
            case 6:
                if (isTypeOneOrder(orderNumber)) {
                    statusTxt.setText(this.context.getString(R.string.order_ware_applyed_return));
                    hideView(btn1);
                    hideView(btn2);
                    return;
                }
                hideStatusAndButtons(btn1, btn2, statusTxt);
                return;
            // Review statuses 8 and 9 apply to both known prefixes. A rejected review can be
            // deleted, while a passed one offers nothing.
            case 8:
                if (isTypeOneOrder(orderNumber) || isOtherTypeOrder(orderNumber)) {
                    statusTxt.setText(this.context.getString(R.string.order_ware_review_reject));
                    hideView(btn1);
                    setDeleteButton(btn2);
                    return;
                }
                hideStatusAndButtons(btn1, btn2, statusTxt);
                return;
            case 9:
                if (isTypeOneOrder(orderNumber) || isOtherTypeOrder(orderNumber)) {
                    statusTxt.setText(this.context.getString(R.string.order_ware_review_pass));
                    hideView(btn1);
                    hideView(btn2);
                    return;
                }
                hideStatusAndButtons(btn1, btn2, statusTxt);
                return;
            // Refunded orders always show the label and a delete button, whatever their order
            // number.
            case 10:
                statusTxt.setText(this.context.getString(R.string.order_ware_refunded));
                hideView(btn1);
                setDeleteButton(btn2);
                return;
            default:
                hideStatusAndButtons(btn1, btn2, statusTxt);
                return;
        }
    }

    @Override
    public final void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4826, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4826, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The tag is whatever initButton stored, so a listener gets the same object for both
        // buttons if they were bound with the same tag.
        Object tag = v.getTag();
        // Only views with ids button_one and button_two are dispatched. Any other view with this
        // listener is ignored.
        switch (v.getId()) {
            case R.id.button_one:
                this.buttonClickListener.handleButtonClick(ButtonIndex.ORDER_BUTTON_ONE, tag);
                return;
            case R.id.button_two:
                this.buttonClickListener.handleButtonClick(ButtonIndex.ORDER_BUTTON_TWO, tag);
                return;
            default:
                return;
        }
    }

    /**
     * Maps a button press to an action from the order's status alone. It does not check the order
     * number, so it relies on setButtonStatusText having shown only buttons that make sense for
     * that order.
     */
    public final void handleCallbackEvent(ButtonIndex index, OrderDetail orderDetail) {
        if (PatchProxy.isSupport(new Object[]{index, orderDetail}, this, changeQuickRedirect, false, 4825, new Class[]{ButtonIndex.class, OrderDetail.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{index, orderDetail}, this, changeQuickRedirect, false, 4825, new Class[]{ButtonIndex.class, OrderDetail.class}, Void.TYPE);
            return;
        }
        switch (index) {
            case ORDER_BUTTON_ONE:
                if (PatchProxy.isSupport(new Object[]{orderDetail}, this, changeQuickRedirect, false, 4822, new Class[]{OrderDetail.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{orderDetail}, this, changeQuickRedirect, false, 4822, new Class[]{OrderDetail.class}, Void.TYPE);
                    return;
                }
                // Button one: statuses 0 and 1 cancel, 3 confirms receipt, 4 and 5 apply for a
                // return, and any other status shows an error toast.
                switch (orderDetail.getStatus()) {
                    case 0:
                    case 1: {
                        int orderId = orderDetail.getId();
                        if (PatchProxy.isSupport(new Object[]{new Integer(orderId)}, this, changeQuickRedirect, false, 4832, new Class[]{Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(orderId)}, this, changeQuickRedirect, false, 4832, new Class[]{Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        new StringBuilder("handleCancleOrderCallback orderId = ").append(orderId);
                        // The cancel is not sent yet. It is only reported to the host if the user
                        // confirms the two-button dialog, through the OrderEventClickListener
                        // built for this order id and event.
                        showOrderEventDialog(this.context.getString(R.string.order_cancle), this.context.getString(R.string.order_cancle_tip), this.context.getString(R.string.str_sure), this.context.getString(R.string.str_cancel), orderId, OrderEvent.ORDER_EVENT_CANCLE);
                        return;
                    }
                    case 3: {
                        int orderId = orderDetail.getId();
                        if (PatchProxy.isSupport(new Object[]{new Integer(orderId)}, this, changeQuickRedirect, false, 4833, new Class[]{Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(orderId)}, this, changeQuickRedirect, false, 4833, new Class[]{Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        new StringBuilder("handleDeleteOrderCallback orderId = ").append(orderId);
                        showOrderEventDialog(this.context.getString(R.string.order_ware_receipt), this.context.getString(R.string.order_ware_receipt_tip), this.context.getString(R.string.str_sure), this.context.getString(R.string.str_cancel), orderId, OrderEvent.ORDER_EVENT_CONFIRM);
                        return;
                    }
                    case 4:
                    case 5: {
                        int orderId = orderDetail.getId();
                        if (PatchProxy.isSupport(new Object[]{new Integer(orderId)}, this, changeQuickRedirect, false, 4836, new Class[]{Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(orderId)}, this, changeQuickRedirect, false, 4836, new Class[]{Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        new StringBuilder("handleReturnOrderCallback orderId = ").append(orderId);
                        showOrderEventDialog(this.context.getString(R.string.order_ware_applay_return), this.context.getString(R.string.order_ware_applay_return_tip), this.context.getString(R.string.str_sure), this.context.getString(R.string.str_cancel), orderId, OrderEvent.ORDER_EVENT_APPLAY_RETURN);
                        return;
                    }
                    default:
                        showToast(R.string.order_status_error, null);
                        return;
                }
            case ORDER_BUTTON_TWO:
                if (PatchProxy.isSupport(new Object[]{orderDetail}, this, changeQuickRedirect, false, 4823, new Class[]{OrderDetail.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{orderDetail}, this, changeQuickRedirect, false, 4823, new Class[]{OrderDetail.class}, Void.TYPE);
                    return;
                }
                // Button two: delete for -1, 1, 5, 7, 8 and 10, pay for 0, comment for 4, and an
                // error toast otherwise.
                switch (orderDetail.getStatus()) {
                    case -1:
                    case 1:
                    case 5:
                    case 7:
                    case 8:
                    case 10: {
                        int orderId = orderDetail.getId();
                        if (PatchProxy.isSupport(new Object[]{new Integer(orderId)}, this, changeQuickRedirect, false, 4835, new Class[]{Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(orderId)}, this, changeQuickRedirect, false, 4835, new Class[]{Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        new StringBuilder("handleDeleteOrderCallback orderId = ").append(orderId);
                        showOrderEventDialog(this.context.getString(R.string.order_ware_delete), this.context.getString(R.string.order_ware_delete_tip), this.context.getString(R.string.str_sure), this.context.getString(R.string.str_cancel), orderId, OrderEvent.ORDER_EVENT_DELETE);
                        return;
                    }
                    case 0: {
                        int orderId = orderDetail.getId();
                        if (PatchProxy.isSupport(new Object[]{new Integer(orderId)}, this, changeQuickRedirect, false, 4834, new Class[]{Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(orderId)}, this, changeQuickRedirect, false, 4834, new Class[]{Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        new StringBuilder("handlePayCallback orderId = ").append(orderId);
                        Intent intent = new Intent(this.context, OrderPayActivity.class);
                        // The context is cast to FragmentActivity, so a context of any other kind
                        // throws ClassCastException. The payment result returns to that activity
                        // under request code 11211.
                        intent.putExtra("EXTRA_ORDER_ID", orderId);
                        ((FragmentActivity) this.context).startActivityForResult(intent, 11211);
                        return;
                    }
                    case 4:
                        // Exactly one item opens the single comment dialog for that item's ware
                        // id. Zero or several items go to the host's multi-comment handler
                        // instead.
                        if (orderDetail.getItemsCount() == 1) {
                            showCommentDialog(((OrderWareItem) orderDetail.getItems().get(0)).getWareId(), orderDetail.getId());
                            return;
                        } else {
                            this.orderEventListener.handMoreComment(orderDetail);
                            return;
                        }
                    default:
                        showToast(R.string.order_status_error, null);
                        return;
                }
            default:
                return;
        }
    }

    /**
     * Forwards a single comment to the host listener. The first argument is named commentId, but
     * handleCommentSubmit fills it with the ware id.
     */
    public final void handleOneCommentCallback(int commentId, int orderId, int userId, String content, int rank) {
        if (PatchProxy.isSupport(new Object[]{new Integer(commentId), new Integer(orderId), new Integer(userId), content, new Integer(rank)}, this, changeQuickRedirect, false, 4829, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(commentId), new Integer(orderId), new Integer(userId), content, new Integer(rank)}, this, changeQuickRedirect, false, 4829, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        StringBuilder sb = new StringBuilder("handleCommentCallback id = ");
        sb.append(commentId).append(" orderId = ").append(orderId).append(" userId = ").append(userId).append(" content = ").append(content).append(" rank = ").append(rank);
        this.orderEventListener.handOneComment(commentId, orderId, userId, content, rank);
    }

    /**
     * Takes orderId first, while showCommentDialog takes wareId first, so the arguments are
     * swapped when passed on.
     */
    public final void handleWareComment(int orderId, int wareId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(orderId), new Integer(wareId)}, this, changeQuickRedirect, false, 4830, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(orderId), new Integer(wareId)}, this, changeQuickRedirect, false, 4830, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        StringBuilder sb = new StringBuilder("handleWareComment orderId = ");
        sb.append(orderId).append("  wareId = ").append(wareId);
        showCommentDialog(wareId, orderId);
    }

    private void showCommentDialog(int wareId, int orderId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(wareId), new Integer(orderId)}, this, changeQuickRedirect, false, 4831, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(wareId), new Integer(orderId)}, this, changeQuickRedirect, false, 4831, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The ids are stored before the dialog shows, because the reused dialog's submit path
        // reads them from these fields.
        this.orderId = orderId;
        this.wareId = wareId;
        // A dialog built earlier is reused as is. Its inputs were reset by the last submit, but a
        // cancel leaves whatever the user entered.
        if (this.commentDialog != null) {
            this.commentDialog.show();
            return;
        }
        if (this.commentDialog == null) {
            // The context is cast to BaseActivity here and in showOrderEventDialog, so both
            // dialogs need a BaseActivity context.
            View layout = ((BaseActivity) this.context).getLayoutInflater().inflate(R.layout.customer_comment_item, null);
            this.commentRatingBar = (RatingBar) layout.findViewById(R.id.comment_score_bar);
            this.commentEditText = (EditText) layout.findViewById(R.id.comment_content_txt);
            // The submit button gets a CommentSubmitListener and the cancel button a
            // DismissCommentDialogListener, each built around this instance.
            this.commentDialog = new HealthAlertDialog.Builder(this.context).setTitle(R.string.goods_ppraise).setContentView(layout).setPositiveButton(this.context.getString(R.string.str_submit), new CommentSubmitListener(this)).setNegativeButton(this.context.getString(R.string.cancel), new DismissCommentDialogListener(this)).create();
        }
        this.commentDialog.show();
    }

    /**
     * Shows a confirm dialog through the host activity. The order id and event are only reported
     * when the positive button's OrderEventClickListener acts, and the negative button gets a
     * DismissOrderDialogListener.
     */
    private void showOrderEventDialog(String title, String msg, String positiveTxt, String negativeTxt, int orderId, OrderEvent event) {
        if (PatchProxy.isSupport(new Object[]{title, msg, positiveTxt, negativeTxt, new Integer(orderId), event}, this, changeQuickRedirect, false, 4837, new Class[]{String.class, String.class, String.class, String.class, Integer.TYPE, OrderEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title, msg, positiveTxt, negativeTxt, new Integer(orderId), event}, this, changeQuickRedirect, false, 4837, new Class[]{String.class, String.class, String.class, String.class, Integer.TYPE, OrderEvent.class}, Void.TYPE);
        } else {
            ((BaseActivity) this.context).showTwoButtonMessageDialog(title, msg, positiveTxt, new OrderEventClickListener(this, orderId, event), negativeTxt, new DismissOrderDialogListener(this));
        }
    }
}
