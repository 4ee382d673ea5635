/*
 * Shows a service package passed in the intent, lets the user pick one doctor and options within
 * each service category, and fetches the order price from the server, then hands a built order to
 * ConfirmWareOrderActivity once an agreement screen returns OK. onCreate binds the views, and
 * choosing a doctor in DoctorSelectAdapter calls calculateAmountTotal on this activity. That
 * method sends the doctor, the selected attributes and the promotion id to
 * ShopModel.createWareOrderConfirm. The reply arrives in onSuccess, which stores amount,
 * amountTotal and discountAmount and redraws the price lines and promotions. Those fields,
 * selectedAttributes and confirmMode are shared state that goToConfirmOrder later reads to build
 * the final order.
 */
package com.syvovio.health.shop;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.Doctor;
import com.syvovio.health.db.domain.OrderConfirmData;
import com.syvovio.health.db.domain.OrderWare;
import com.syvovio.health.db.domain.SalePromotion;
import com.syvovio.health.db.domain.User;
import com.syvovio.health.db.domain.WareDetail;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.mine.PersionInfoActivity;
import com.syvovio.health.util.DecimalMath;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.DiscountServiceItemView;
import com.syvovio.health.view.HorizontalListView;
import com.syvovio.health.view.NumChoiceView;
import com.syvovio.health.view.XRadioGroup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click handler, the AmountTotalListener that DoctorSelectAdapter casts
 * its context to, and the scroll-state listener used to toggle the doctor arrows.
 */
public class ConfirmServicePacketInfoActivity extends BaseActivity implements View.OnClickListener, AmountTotalListener,
		HorizontalListView.OnScrollStateChangedListener {

	/**
	 * Every method below first asks PatchProxy.isSupport whether a redirect exists for it; when
	 * one does, the call is routed through PatchProxy.accessDispatch and the local body is
	 * skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	private final int loadingDelay = 500;
	private final int pendingRequestCode = 111;
	/**
	 * Request codes matched in onActivityResult: the agreement screen opened by the buy button,
	 * and the profile editor opened by openEditProfile.
	 */
	private final int requestCodeAgreement = 1000;
	private final int requestCodeEditProfile = 10010;

	private HorizontalListView doctorList;
	private ImageView arrowLeft;
	private ImageView arrowRight;
	/**
	 * Pixel scroll position of the doctor strip, changed only by the arrow buttons; -1 means it
	 * has not been read from the first child's left edge yet.
	 */
	private int scrollOffset = -1;
	/**
	 * Category to chosen attribute. It stays null when the ware has no items; otherwise it is
	 * created empty in bindServiceOptionTree. Each entry becomes one OrderWare.Item with the
	 * attribute id and its current count.
	 */
	Map<WareDetail.PropertyItem, WareDetail.PropertyItem.Attribute> selectedAttributes;
	private WareDetail wareDetail;
	/**
	 * Server-computed total from the last successful confirm request; goToConfirmOrder sends it as
	 * the order's result price.
	 */
	private float amountTotal;
	/**
	 * Server amount minus freight from the last confirm reply; written into wareDetail's price
	 * before each request and order.
	 */
	private float amount;
	/**
	 * Non-negative sum of promotion discounts from the last confirm reply, shown in the discount
	 * line.
	 */
	private float discountAmount;
	/**
	 * When true, the buy button re-requests the price instead of going on to the agreement screen.
	 */
	private boolean confirmMode;
	protected ShopModel model;
	protected OrderConfirmData orderConfirmData;
	/**
	 * Lazily filled by getPromotionId; 0 means not computed yet and -1 means the ware has no
	 * promotion.
	 */
	private int promotionId;
	Handler handler = new ConfirmPacketHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Checked before the body runs; if a redirect is registered, the patched code handles
		// onCreate and this body is skipped entirely.
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4233, new Class[]{Bundle.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4233, new Class[]{Bundle.class}, void.class);
			return;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_packet_info);
		setTitle(R.string.confirm_service_info);
		// The package arrives as a Serializable extra; without it the screen cannot show anything,
		// so it finishes at once.
		wareDetail = (WareDetail) getIntent().getSerializableExtra("EXTRA_PACKET");
		if (wareDetail != null) {
			discountAmount = 0;
			bindEventListeners();
			// The model is created after the views are bound, and its HTTP results come back to
			// this activity's onSuccess and onFailure.
			model = new ShopModel(this);
			model.setHttpListener(this);
		} else {
			finish();
		}
	}

	private void bindEventListeners() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4234, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4234, new Class[0], void.class);
			return;
		}
		doctorList = (HorizontalListView) findViewById(R.id.doctor_list);
		arrowLeft = (ImageView) findViewById(R.id.arrow_left);
		arrowRight = (ImageView) findViewById(R.id.arrow_right);
		ImageView img = (ImageView) findViewById(R.id.packet_icon);
		// The icon view is sized to the default drawable's intrinsic size, so a loaded image fills
		// the same box as the placeholder.
		final Drawable defaultIcon = getResources().getDrawable(R.drawable.default_packet_icon);
		RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) img.getLayoutParams();
		imgParams.width = defaultIcon.getIntrinsicWidth();
		imgParams.height = defaultIcon.getIntrinsicHeight();
		img.setLayoutParams(imgParams);
		com.syvovio.health.util.ImageLoaderUtils.displayRounedImageView(img, wareDetail.getImageDefault(),R.drawable.default_packet_icon);
		setTextViewText(R.id.packet_name, wareDetail.getName());
		setTextViewText(R.id.category_name, wareDetail.getCategoryName());
		setTextViewText(R.id.buy_count, getString(R.string.order_ware_amount ,1));
		bindUserInfo();
		bindDoctorSelector();
		bindServiceOptionTree();
		if (wareDetail != null && wareDetail.getPromotions() != null && wareDetail.getPromotions().size() > 0) {
			List<SalePromotion> salePromotions;
			// With exactly one promotion the ware's own list is shown; with several, only a new
			// list holding the first one is shown. Later, onSuccess replaces this with the
			// server's full promotion list.
			if(wareDetail.getPromotions().size() == 1){
				salePromotions = wareDetail.getPromotions();
			}else {
				salePromotions = new ArrayList<>();
				salePromotions.add(wareDetail.getPromotions().get(0));
			}
			showPromotions(salePromotions);
		}else{
			showPromotions(null);
		}
	}

	private void bindUserInfo(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4235, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4235, new Class[0], void.class);
			return;
		}
		// All three values come from the cached user, the same fields that isProfileComplete
		// checks.
		setTextViewText(R.id.packet_login_account, Cache.getInstance().getUser().getLogin());
		setTextViewText(R.id.packet_patient_name, Cache.getInstance().getUser().getName());
		setTextViewText(R.id.packet_patient_id, Cache.getInstance().getUser().getIdentity());
		// The edit link is offered only while the login, name or identity is missing.
		findViewById(R.id.edit_profile).setVisibility(isProfileComplete() ? View.GONE : View.VISIBLE);
		TextView textView = (TextView) findViewById(R.id.notice);
		String phone = getString(R.string.service_phone_number);
		SpannableString string = new SpannableString(phone);
		// The whole phone string is made clickable with CallClickableSpan and appended after the
		// notice's existing text.
		string.setSpan(new CallClickableSpan(this, phone), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.append(string);
		// LinkMovementMethod is what routes taps on the TextView to the span; without it the span
		// would not react.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private boolean isProfileComplete(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4236, new Class[0], boolean.class)) {
			return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4236, new Class[0], boolean.class);
		}
		User user = Cache.getInstance().getUser();
		// TextUtils.isEmpty treats both null and "" as missing, so any one missing field makes the
		// profile incomplete.
		if(TextUtils.isEmpty(user.getLogin()) || TextUtils.isEmpty(user.getName()) || TextUtils.isEmpty(user.getIdentity())){
			return false;
		}
		return true;
	}

	private void showPromotions(List<SalePromotion> data) {
		if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 4237, new Class[]{List.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 4237, new Class[]{List.class}, void.class);
			return;
		}
		DiscountServiceItemView promotionView = (DiscountServiceItemView) findViewById(R.id.promotion_view);
		// Centered layout is set before the visibility branch, so it applies whether or not
		// promotions are shown.
		promotionView.setIsGravityCenter(true);
		if (data != null && data.size() > 0) {
			promotionView.setVisibility(View.VISIBLE);
			promotionView.setTitleShow(false);
			promotionView.setArrowImgShow(false);
			promotionView.setDatas(data);
		} else {
			promotionView.setVisibility(View.GONE);
		}
	}

	final Doctor getSelectedDoctor() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4240, new Class[0], Doctor.class)) {
			return (Doctor) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4240, new Class[0], Doctor.class);
		}
		// The adapter is read from the view rather than kept in a field. When bindDoctorSelector
		// returned early because there were no doctors, no adapter exists and the result is null.
		HorizontalListView doctorListView = (HorizontalListView) findViewById(R.id.doctor_list);
		DoctorSelectAdapter adapter = (DoctorSelectAdapter) doctorListView.getAdapter();
		// Also null while a doctor strip exists but no doctor has been chosen through
		// setSelectDoctorIndex.
		return adapter == null ? null : adapter.getSelectDoctor();
	}

	/**
	 * 恢复购买按钮状态并重新计算订单金额
	 */
	void resetAndRecalculateAmount() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4242, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4242, new Class[0], void.class);
			return;
		}
		// Returns the button to its normal label and clears confirmMode before asking for a new
		// price. If no doctor is selected, calculateAmountTotal only shows a toast.
		updateBuyButton(false);
		calculateAmountTotal(getSelectedDoctor());
	}

	void updateBuyButton(boolean confirmMode) {
		if (PatchProxy.isSupport(new Object[]{new Byte(confirmMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4243, new Class[]{boolean.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(confirmMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4243, new Class[]{boolean.class}, void.class);
			return;
		}
		Doctor selectedDoctor = getSelectedDoctor();
		this.confirmMode = confirmMode;
		// confirmMode is stored even when no doctor is selected; in that case the label is simply
		// left unchanged.
		if (confirmMode) {
			if (selectedDoctor != null) {
				setTextViewText(R.id.buy, getString(R.string.save_config_server_pkg));
			}
		} else {
			setTextViewText(R.id.buy, getString(R.string.str_sure));
		}
	}

	private void bindDoctorSelector() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4246, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4246, new Class[0], void.class);
			return;
		}
		// A null doctor list leaves the strip without an adapter, so getSelectedDoctor keeps
		// returning null and buying is blocked with a toast.
		if (wareDetail.getDoctors() == null) {
			return;
		}
		// This local looks up the same view id as the field, so the adapter and click listener
		// below go on the same view the field refers to.
		final HorizontalListView doctorList = (HorizontalListView) findViewById(R.id.doctor_list);
		final DoctorSelectAdapter adapter = new DoctorSelectAdapter(this, wareDetail.getDoctors());
		doctorList.setAdapter(adapter);
		this.doctorList.setDividerWidth(getDividerWidth());
	    doctorList.setOnItemClickListener(new DoctorSelectItemClickListener(this));
		// With more than four doctors the strip scrolls: the scroll listener and arrows are
		// enabled, starting with only the right arrow showing. Otherwise the strip gets fixed 30
		// px side margins instead.
		if (wareDetail.getDoctors().size() > 4) {
			this.doctorList.setOnScrollStateChangedListener(this);
			arrowLeft.setVisibility(View.INVISIBLE);
			arrowRight.setVisibility(View.VISIBLE);
		} else {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.doctorList.getLayoutParams();
			params.leftMargin = 30;
			params.rightMargin = 30;
			this.doctorList.setLayoutParams(params);
		}
	}

	private void bindServiceOptionTree() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4239, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4239, new Class[0], void.class);
			return;
		}
		LinearLayout serviceLayout = (LinearLayout) findViewById(R.id.service_layout);
		List<WareDetail.PropertyItem> categories = wareDetail.getItems();
		if (categories == null) {
			return;
		}
		// Sorts the ware's own item list in place, so the order the rows are built in also becomes
		// the list order inside wareDetail.
		Collections.sort(categories, new PropertyItemRequiredComparator(this));
		// A fresh map on every call, so earlier category choices do not carry over.
		selectedAttributes = new HashMap<WareDetail.PropertyItem, WareDetail.PropertyItem.Attribute>();
		for (WareDetail.PropertyItem propertyItem : categories) {
			View view = addServicePacketItem(serviceLayout, propertyItem);
			bindServiceTag(propertyItem, view);
		}
	}

	private View addServicePacketItem(LinearLayout serviceLayout, WareDetail.PropertyItem propertyItem) {
		if (PatchProxy.isSupport(new Object[]{serviceLayout, propertyItem}, this, changeQuickRedirect, false, 4241,
				new Class[]{LinearLayout.class, WareDetail.PropertyItem.class}, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[]{serviceLayout, propertyItem}, this, changeQuickRedirect, false, 4241,
					new Class[]{LinearLayout.class, WareDetail.PropertyItem.class}, View.class);
		}
		// Each category gets its own inflated row. Its attribute radio group starts hidden and is
		// shown or hidden by tapping the category header.
		View view = LayoutInflater.from(this).inflate(R.layout.packet_service_category, null);
		serviceLayout.addView(view);
		final XRadioGroup radioGroup = (XRadioGroup) view.findViewById(R.id.item_layout);
		final CheckBox categoryCheckBox = (CheckBox) view.findViewById(R.id.name);
		final TextView priceText = (TextView) view.findViewById(R.id.count);
		final View categoryView = view.findViewById(R.id.category_layout);
		final ImageView expandImage = (ImageView) view.findViewById(R.id.expand);
		radioGroup.setVisibility(View.GONE);
		categoryView.setOnClickListener(new ExpandToggleClickListener(this, expandImage, radioGroup));
		radioGroup.setOnCheckedChangeListener(new PropertyRadioCheckedListener(this, priceText, propertyItem, categoryCheckBox));
		categoryCheckBox.setOnCheckedChangeListener(new PropertyCheckBoxListener(this,categoryCheckBox,propertyItem,radioGroup,categoryView));
		//如果是该项目的必选，不允许勾选
		if(propertyItem.getRequired() == 1){
			categoryCheckBox.setChecked(true);
			categoryCheckBox.setEnabled(false);
			categoryCheckBox.setButtonDrawable(R.drawable.blue_checkbox_checked_disable);
			categoryCheckBox.setText(propertyItem.getName() + getString(R.string.mandatory_service));
		}else{
			categoryCheckBox.setText(propertyItem.getName() + getString(R.string.optional_service));
		}
		return view;
	}

	private void bindServiceTag(WareDetail.PropertyItem propertyItem, View view) {
		final TextView priceText = (TextView) view.findViewById(R.id.count);
		XRadioGroup radioGroup = (XRadioGroup) view.findViewById(R.id.item_layout);
		// A category without attributes keeps its header row but gets no radio buttons.
		if (propertyItem.getAttrs() == null) {
			return;
		}
		for (int i = 0; i < propertyItem.getAttrs().size(); ++i) {
			final WareDetail.PropertyItem.Attribute attribute = propertyItem.getAttrs().get(i);
			RadioButton button = addItem(radioGroup, priceText, propertyItem, attribute);
			// Only the first attribute matters here. Checking it in a required category fires the
			// group's PropertyRadioCheckedListener, because that listener was attached in
			// addServicePacketItem before the buttons were added.
			if (i == 0) {
				if (propertyItem.getRequired() == 1) {
					//当该项目为必选时，自动选择其中第一个子项目
					button.setChecked(true);
				} else {
					//当该项目可选时，不自动选中，只把第一个子项目记在radioGroup的tag上
					radioGroup.setTag(button);
				}
			}
		}
	}

	private RadioButton addItem(XRadioGroup radioGroup, final TextView priceText, WareDetail.PropertyItem propertyItem,
	                            final WareDetail.PropertyItem.Attribute attribute) {
		if (PatchProxy.isSupport(new Object[]{radioGroup, priceText, propertyItem, attribute}, this, changeQuickRedirect, false, 4245,
				new Class[]{XRadioGroup.class, TextView.class, WareDetail.PropertyItem.class, WareDetail.PropertyItem.Attribute.class}, RadioButton.class)) {
			return (RadioButton) PatchProxy.accessDispatch(new Object[]{radioGroup, priceText, propertyItem, attribute}, this, changeQuickRedirect, false, 4245,
					new Class[]{XRadioGroup.class, TextView.class, WareDetail.PropertyItem.class, WareDetail.PropertyItem.Attribute.class}, RadioButton.class);
		}
		View item = LayoutInflater.from(this).inflate(R.layout.packet_service_item, null);
		NumChoiceView choice = (NumChoiceView) item.findViewById(R.id.item_numchoice);
		RadioButton button = (RadioButton) item.findViewById(R.id.name);
		// The button id is the attribute id, and the tag holds the attribute itself, so listeners
		// can recover it from the checked button.
		button.setId(attribute.getId());
		button.setTag(attribute);
		button.setText(attribute.getName());
		choice.enablePureCount(true);
		// Every build resets the chosen count to the attribute's base quantity, discarding any
		// earlier count on this attribute object.
		attribute.setCurrentSelectCount(attribute.getQuantity());
		/*若为动态加项目，则设置数量选择范围*/
		if(propertyItem.isDynamicQuantity()){
			int currentSelectCount = attribute.getCurrentSelectCount();
			// The base quantity is the lower bound; a negative quantity is treated as 0.
			int minSelectCount = attribute.getQuantity() > 0 ? attribute.getQuantity() : 0;
			// A maximum of 0 means no upper limit, which is passed to setNumRange as -1. For
			// example, quantity 2 with maxQuantity 0 gives range (2, 2, -1), and quantity 2 with
			// maxQuantity 5 gives (2, 2, 5).
			int maxSelectCount = propertyItem.getMaxQuantity() > 0 ? propertyItem.getMaxQuantity() : 0;
			if(currentSelectCount >= 0){
				// When the count chooser is shown, the radio label is cleared so the chooser
				// stands in for it. Since the current count starts equal to the base quantity, the
				// lower-bound checks pass whenever the quantity is non-negative.
				if(maxSelectCount == 0 && currentSelectCount >= minSelectCount) {
					choice.setNumRange(currentSelectCount, minSelectCount, -1,attribute.getId());
					choice.setVisibility(View.VISIBLE);
					button.setText(null);
				}else if(maxSelectCount > minSelectCount && currentSelectCount >= minSelectCount
						&& currentSelectCount <= maxSelectCount) {
					choice.setNumRange(currentSelectCount, minSelectCount, maxSelectCount,attribute.getId());
					choice.setVisibility(View.VISIBLE);
					button.setText(null);
				}else{
					// For example, quantity 3 with maxQuantity 3 fails max > min, so the chooser
					// stays hidden and the plain radio label remains.
					choice.setVisibility(View.GONE);
				}
			}else{
				choice.setVisibility(View.GONE);
			}
		}else{
			choice.setVisibility(View.GONE);
		}
		// The callback is attached even when the chooser is hidden. It receives the price label
		// and button so that count changes can update them.
		choice.setNumChoiceCallBack(new AttributeNumChoiceCallback(this, attribute, propertyItem, button, priceText));
		radioGroup.addView(item);
		return button;
	}

	private int getDividerWidth() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4247, new Class[0], int.class)) {
			return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4247, new Class[0], int.class);
		}
		// The margin reserved for dividers is 40 dp in scroll mode (more than four doctors) and 10
		// dp otherwise.
		int dividers = wareDetail.getDoctors().size() > 4 ? 40 : 10;
		int padding = doctorList.getPaddingLeft() + doctorList.getPaddingRight();
		// These are the whole screen's metrics from system resources, not the activity window's
		// size.
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		// Four 70 dp items plus the padding and margin are removed from the screen width, and the
		// rest is split into three gaps. For example, if dip2px(70) is 210 and dip2px(10) is 30 on
		// a 1080 px screen with no padding, the gap is (1080 - 840 - 30) / 3 = 70 px.
		return (metrics.widthPixels - padding - com.syvovio.health.util.DisplayUtils.dip2px(70) * 4
				- com.syvovio.health.util.DisplayUtils.dip2px(dividers)) / 3;
	}

	private void goToConfirmOrder(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4250, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4250, new Class[0], void.class);
			return;
		}
	    // This relies on a selected doctor; the buy path checks for one before opening the
	    // agreement screen that leads here.
	    Doctor selectedDoctor = getSelectedDoctor();
	    Map<WareDetail,OrderWare> mWareList = new HashMap<>();
	    OrderWare mWareOrder = new OrderWare();
	    mWareOrder.setWareId(wareDetail.getId());
	    mWareOrder.setWareNum(1);
	    mWareOrder.setDoctorId(selectedDoctor.getId());
		// The same cached promotion id is used for the price request, so the order matches the
		// price shown.
		mWareOrder.setPromotionId(getPromotionId());
		List<OrderWare.Item> mItems = new ArrayList<>();
		if (selectedAttributes != null) {
			for(WareDetail.PropertyItem property : selectedAttributes.keySet()){
				WareDetail.PropertyItem.Attribute itemAttribute = selectedAttributes.get(property);
				OrderWare.Item item = new OrderWare.Item();
				item.setItemId(property.getId());
				item.setSubItemId(itemAttribute.getId());
				item.setQuantity(itemAttribute.getCurrentSelectCount());
				mItems.add(item);
			}
		}
	    // Writes the net amount into the shared wareDetail, which is also the map key sent to the
	    // next screen.
	    wareDetail.setPrice(amount);
	    HashMap<String,Integer> specArray = new HashMap<>();
	    // Spec keys are display texts: the doctor name is tagged 1 and the joined category names
	    // are tagged 2.
	    specArray.put(((Doctor)selectedDoctor).getName(),1);
		specArray.put(getSelectedAttributeNames(),2);
	    mWareOrder.setSpecArray(specArray);
	    mWareOrder.setItems(mItems);
		mWareOrder.setResultPrice(amountTotal);
	    mWareList.put(wareDetail,mWareOrder);
	    Intent intent = new Intent(this,ConfirmWareOrderActivity.class);
	    // HashMap is Serializable, so the single ware-to-order entry travels as one extra.
	    intent.putExtra("EXTRA_WARE_LIST", (Serializable) mWareList);
	    startActivity(intent);
	}

	private String getSelectedAttributeNames(){
	    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4251, new Class[0], String.class)) {
		    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4251, new Class[0], String.class);
	    }
		// Category names are joined with ", " in the map's iteration order. For example,
		// categories A and B give "A, B" or "B, A".
		StringBuffer sb = new StringBuffer();
		if(selectedAttributes != null){
			for(WareDetail.PropertyItem item : selectedAttributes.keySet()){
				if(sb.length() != 0){
					sb.append(", ");
				}
				sb.append(item.getName());
			}
			if(sb.length() > 0){
				return sb.toString();
			}
		}
		// Reached when the map is null or empty, giving the localized "nothing" text.
		return getString(R.string.nothing);
	}

	private void setTextViewText(int id, String text) {
		if (PatchProxy.isSupport(new Object[]{id, text}, this, changeQuickRedirect, false, 4252, new Class[]{int.class, String.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{id, text}, this, changeQuickRedirect, false, 4252, new Class[]{int.class, String.class}, void.class);
			return;
		}
		TextView textView = (TextView) findViewById(id);
		textView.setText(text);
	}

	private int getPromotionId() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4253, new Class[0], int.class)) {
			return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4253, new Class[0], int.class);
		}
		// Computed once: the id of the first promotion on the ware, or -1 when there is none or
		// the promotions are null.
		if (promotionId == 0) {
			promotionId = wareDetail != null ? (wareDetail.getPromotions() != null ? (wareDetail.getPromotions().size() > 0 ?
					wareDetail.getPromotions().get(0).getId() : -1) : -1) : -1;
		}
		return promotionId;
	}

	@Override
	public void calculateAmountTotal(Doctor doctor) {
		if (PatchProxy.isSupport(new Object[]{doctor}, this, changeQuickRedirect, false, 4254, new Class[]{Doctor.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{doctor}, this, changeQuickRedirect, false, 4254, new Class[]{Doctor.class}, void.class);
			return;
		}
		new StringBuilder("calculateAmountTotal mSelectDoctor name:").append(doctor != null ? doctor.getName() : "");
		// With no doctor, the user sees a toast and no request is sent, so the amounts keep their
		// previous values.
		if(doctor == null){
			showToast(R.string.no_select_private_doctor_error);
			return;
		}
		Map<WareDetail,OrderWare> mWareList = new HashMap<>();
		OrderWare mWareOrder = new OrderWare();
		mWareOrder.setWareId(wareDetail.getId());
		mWareOrder.setWareNum(1);
		mWareOrder.setDoctorId(doctor.getId());
		List<OrderWare.Item> mItems = new ArrayList<>();
		if (selectedAttributes != null) {
			for(WareDetail.PropertyItem property : selectedAttributes.keySet()){
				WareDetail.PropertyItem.Attribute itemAttribute = selectedAttributes.get(property);
				OrderWare.Item item = new OrderWare.Item();
				item.setItemId(property.getId());
				item.setSubItemId(itemAttribute.getId());
				item.setQuantity(itemAttribute.getCurrentSelectCount());
				mItems.add(item);
			}
		}
		// Uses the amount from the previous reply, which is still 0 before the first response
		// arrives.
		wareDetail.setPrice(amount);
		HashMap<String,Integer> specArray = new HashMap<>();
		specArray.put(doctor.getName(),1);
		specArray.put(getSelectedAttributeNames(),2);
		mWareOrder.setSpecArray(specArray);
		mWareOrder.setItems(mItems);
		// The result price sent for pricing is the last net amount; only goToConfirmOrder sends
		// amountTotal.
		mWareOrder.setResultPrice(amount);
		mWareList.put(wareDetail,mWareOrder);
		new StringBuilder("select promotionId:").append(getPromotionId());
		// The map always holds one entry here, so this list carries a single order, stamped with
		// the promotion id.
		List<OrderWare> mWareOrderlist = new ArrayList<>();
		for (WareDetail ware : mWareList.keySet()) {
			OrderWare mOrderWare = mWareList.get(ware);
			mOrderWare.setPromotionId(getPromotionId());
			mWareOrderlist.add(mOrderWare);
		}
		String orderWareJson = OrderWare.orderWareListToJson(mWareOrderlist);
		new StringBuilder(" calculateAmountTotal mWareOrderlist = ").append(orderWareJson);
		showLoadingDialog(R.string.str_loading_data, false);
		// The server reply comes back to onSuccess or onFailure under CREATE_WARE_ORDER_CONFIRM,
		// and both dismiss the loading dialog shown just above.
		model.createWareOrderConfirm(orderWareJson, "");
    }

	@Override
	public void onEvent(BaseActivity.SystemEventType eventType) {
		if (PatchProxy.isSupport(new Object[]{eventType}, this, changeQuickRedirect, false, 4255, new Class[]{SystemEventType.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{eventType}, this, changeQuickRedirect, false, 4255, new Class[]{SystemEventType.class}, void.class);
			return;
		}
		// Once a ware payment completes, this screen closes so the user does not come back to the
		// pre-order step.
		if (eventType == BaseActivity.SystemEventType.WARE_PAY_DONE) {
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4256, new Class[]{View.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4256, new Class[]{View.class}, void.class);
			return;
		}
		switch (view.getId()) {
		case R.id.arrow_left: {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4258, new Class[0], void.class)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4258, new Class[0], void.class);
				break;
			}
			// Arrow scrolling measures from the first attached child and assumes every doctor item
			// has that child's width.
			View firstView = doctorList.getChildAt(0);
			// On the first arrow click, the position is taken from the first child's left edge.
			if (scrollOffset == -1) {
				scrollOffset = firstView.getLeft();
			}
			int dividerWidth = getDividerWidth();
			// Each click moves by one item plus one gap, and is clamped at 0 so it never scrolls
			// before the start.
			scrollOffset -= (firstView.getWidth() + dividerWidth);
			if (scrollOffset < 0) {
				scrollOffset = 0;
			}
			doctorList.scrollTo(scrollOffset);
			break;
		}

		case R.id.arrow_right: {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4259, new Class[0], void.class)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4259, new Class[0], void.class);
				break;
			}
			View firstView = doctorList.getChildAt(0);
			if (scrollOffset == -1) {
				scrollOffset = firstView.getLeft();
			}
			int dividerWidth = getDividerWidth();
			scrollOffset += (firstView.getWidth() + dividerWidth);
			int itemCount = doctorList.getAdapter().getCount();
			// The furthest position is total content width minus the strip width. For example, 6
			// items of 210 px with 70 px gaps in a 1000 px strip give 1260 + 350 - 1000 = 610, so
			// from 0 the steps run 280, 560, 610.
			int maxOffset = itemCount * firstView.getWidth() + (itemCount - 1) * dividerWidth - doctorList.getWidth();
			if (scrollOffset > maxOffset) {
				scrollOffset = maxOffset;
			}
			doctorList.scrollTo(scrollOffset);
			break;
		}

		case R.id.edit_profile:
			openEditProfile();
			break;

		case R.id.buy:
			// In confirm mode, the tap resets the button and fetches a new price instead of moving
			// toward purchase.
			if (confirmMode) {
				updateBuyButton(false);
				calculateAmountTotal(getSelectedDoctor());
			} else {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4249, new Class[0], void.class)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4249, new Class[0], void.class);
					return;
				}
				Doctor selectDoctor = getSelectedDoctor();
				// A doctor is required before the agreement screen; goToConfirmOrder depends on
				// this check.
				if(selectDoctor == null) {
					showToast(R.string.no_select_private_doctor_error);
					return;
				}else if(!isProfileComplete()){
					showToast(R.string.person_profile_miss_error);
					openEditProfile();
					return;
				}
				Intent intent = new Intent(this, PacketBuyAgreementActivity.class);
				intent.putExtra("EXTRA_WARE_ID", wareDetail.getId());
				// The agreement result decides in onActivityResult whether the order goes ahead.
				startActivityForResult(intent, requestCodeAgreement);
			}
			break;
		}
	}

	@Override
	public void onScrollStateChanged(HorizontalListView.OnScrollStateChangedListener.ScrollState scrollState) {
		if (PatchProxy.isSupport(new Object[]{scrollState}, this, changeQuickRedirect, false, 4257, new Class[]{HorizontalListView.OnScrollStateChangedListener.ScrollState.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{scrollState}, this, changeQuickRedirect, false, 4257, new Class[]{HorizontalListView.OnScrollStateChangedListener.ScrollState.class}, void.class);
			return;
		}
		switch (scrollState) {
		case SCROLL_STATE_IDLE:
			View firstView = doctorList.getChildAt(0);
			// The left arrow shows when the first item is scrolled partly off the left edge or is
			// no longer the first visible position.
			boolean firstVisible = firstView.getLeft() < 0 || doctorList.getFirstVisiblePosition() > 0;
			arrowLeft.setVisibility(firstVisible ? View.VISIBLE : View.INVISIBLE);
			View lastView = doctorList.getChildAt(doctorList.getChildCount() - 1);
			// The right arrow shows when the last child runs past the right edge or later adapter
			// items are not yet visible.
			boolean lastVisible = lastView.getRight() > doctorList.getWidth()
					|| doctorList.getLastVisiblePosition() < doctorList.getAdapter().getCount() - 1;
			arrowRight.setVisibility(lastVisible ? View.VISIBLE : View.INVISIBLE);
			break;

		default:
			break;
		}
	}

	private void openEditProfile() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4260, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4260, new Class[0], void.class);
			return;
		}
		Intent intent = new Intent(this, PersionInfoActivity.class);
		// The editor is opened in edit mode and its result is matched by requestCodeEditProfile.
		intent.putExtra("IS_EDIT",true);
		startActivityForResult(intent, requestCodeEditProfile);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 4261,
				new Class[]{int.class, int.class, Intent.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 4261,
					new Class[]{int.class, int.class, Intent.class}, void.class);
			return;
		}
		switch (requestCode) {
		case requestCodeAgreement:
		    // Any result other than RESULT_OK, including backing out, counts as not agreeing and
		    // only shows a toast.
		    if (resultCode == RESULT_OK) {
			    goToConfirmOrder();
		    } else {
				showToast(R.string.not_agree_agreement_error);
		    }
		    break;
		case requestCodeEditProfile:
			if(resultCode == RESULT_OK){
				// Only a saved profile triggers a refresh, which re-reads the cached user and the
				// edit-link visibility.
				bindUserInfo();
			}
			break;
		}
	}

	private void calculateDiscount(List<SalePromotion> promotions){
		if (PatchProxy.isSupport(new Object[]{promotions}, this, changeQuickRedirect, false, 4262, new Class[]{List.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{promotions}, this, changeQuickRedirect, false, 4262, new Class[]{List.class}, void.class);
			return;
		}
		// The total is reset first, so a null promotion list yields a discount of 0.
		discountAmount = 0;
		if(promotions != null){
			for (SalePromotion promotion:promotions){
				// The raw amounts are summed before taking the absolute value. For example, -5 and
				// -3 give -8, which is stored as 8.
				discountAmount += promotion.getDisAmount();
			}
			// After the absolute value the total cannot be negative, so the clamp below leaves it
			// unchanged.
			discountAmount = Math.abs(discountAmount);
		}
		discountAmount = discountAmount < 0 ? 0 : discountAmount;
	}

	/**
	 * 从服务端解析订单确认的真实数据
	 */
	@Override
	public void onSuccess(RequestType requestType, int statusCode, String jsonString, HttpClientWrapper client) {
		// Handles the price reply. It clears the pending request and the loading dialog before
		// checking the status, so the dialog closes on both success and an error reply.
		if (PatchProxy.isSupport(new Object[]{requestType, statusCode, jsonString, client}, this, changeQuickRedirect, false, 4263,
				new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{requestType, statusCode, jsonString, client}, this, changeQuickRedirect, false, 4263,
					new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class},void.class);
			return;
		}
		super.onSuccess(requestType, statusCode, jsonString, client);
		model.removeRequest(requestType);
		dismissLoadingDialog();
		if (isRequestSuccess(statusCode, jsonString)) {
			switch (requestType) {
			case CREATE_WARE_ORDER_CONFIRM:
				orderConfirmData = JsonUtils.parseDataObjectValue(jsonString, OrderConfirmData.class);
				new StringBuilder("mOrderConfirmData.getAmountTotal():").append(orderConfirmData.getAmountTotal());
				// Freight is subtracted, so the displayed order amount excludes shipping while
				// amountTotal comes directly from the server.
				amount = orderConfirmData.getAmount()-orderConfirmData.getFreight();
				amountTotal = orderConfirmData.getAmountTotal();
				calculateDiscount(orderConfirmData.getPromotions());
				bindOrderAmount();
				// The server's promotion list replaces the single promotion shown at startup, and
				// all of its entries are shown.
				showPromotions(orderConfirmData.getPromotions());
				break;
			}
		}else{
			showToast(JsonUtils.parseMessageValue(jsonString));
		}
	}

	private void bindOrderAmount(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4238, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4238, new Class[0], void.class);
			return;
		}
		// The amount is formatted through DecimalMath from its string form, while the total and
		// discount are passed as floats to their format strings.
		setTextViewText(R.id.order_result_price, getString(R.string.order_money,DecimalMath.backFloatOrInt(amount+"")));
		setTextViewText(R.id.order_total_price, getString(R.string.order_total_money,amountTotal));
		setTextViewText(R.id.order_discount_price, getString(R.string.order_reduce_money, discountAmount));
	}

	@Override
	public void onFailure(RequestType requestType, int statusCode, String jsonString, HttpClientWrapper httpClient,
			Throwable throwable) {
		if (PatchProxy.isSupport(new Object[]{requestType, statusCode, jsonString, httpClient, throwable}, this, changeQuickRedirect, false, 4264,
				new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{requestType, statusCode, jsonString, httpClient, throwable}, this, changeQuickRedirect, false, 4264,
					new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, void.class);
			return;
		}
		super.onFailure(requestType, statusCode, jsonString, httpClient, throwable);
		model.removeRequest(requestType);
		dismissLoadingDialog();
		switch (requestType) {
		case CREATE_WARE_ORDER_CONFIRM:
			// Only a failed confirm request shows this toast; the amounts keep their previous
			// values.
			showToast(R.string.order_confirm_failed);
			break;
		}
	}

	/**
	 * Adapter for the doctor strip. It keeps every bound radio button so that choosing one doctor
	 * unchecks the others, and it tells the activity to recalculate the price on each choice.
	 */
	static final class DoctorSelectAdapter extends BaseListAdapter<Doctor> {
		public static ChangeQuickRedirect changeQuickRedirect;
		protected String tag = "DoctorSelectAdatper";

		Doctor selectDoctor;
		AmountTotalListener listener;
		int selectDoctorIndex = -1;
		List<RadioButton> buttons = new ArrayList<>();
		private List<Doctor> mDatas;

		public DoctorSelectAdapter(Context context, List<Doctor> datas) {
			super(context, datas, R.layout.packet_select_doctor_item);
			// The context must implement AmountTotalListener, or this cast throws
			// ClassCastException.
			this.listener = (AmountTotalListener) context;
			this.mDatas = datas;
		}

		@Override
		public void convert(ListViewHolder helper, final Doctor item) {
			if (PatchProxy.isSupport(new Object[]{helper, item}, this, changeQuickRedirect, false, 4231, new Class[]{ListViewHolder.class, Doctor.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{helper, item}, this, changeQuickRedirect, false, 4231, new Class[]{ListViewHolder.class, Doctor.class}, void.class);
				return;
			}
			com.syvovio.health.util.ImageLoaderUtils.displayRounedImageView((ImageView) helper.getView(R.id.icon),
					item.getPortrait(), R.drawable.default_rectangle_avatar);
			helper.setText(R.id.doctor_name, item.getName());
			helper.setText(R.id.doctor_rank, item.getRank());
			RadioButton radioButton = (RadioButton) helper.getView(R.id.radiobutton);
			// Every bind adds its button to this list, and setSelectDoctorIndex updates all of
			// them.
			buttons.add(radioButton);
			radioButton.setId(item.getId());
			radioButton.setTag(item);
			radioButton.setOnCheckedChangeListener(new DoctorRadioCheckedListener(this,helper, item, radioButton));
			// The checked state is set after the listener is attached, so the listener hears it
			// whenever the state changes. Only the row at the selected position is checked.
			radioButton.setChecked(selectDoctorIndex == helper.getPosition());
		}

		public Doctor getSelectDoctor() {
			return selectDoctor;
		}

		public void setSelectDoctorIndex(int positon) {
			if (PatchProxy.isSupport(new Object[]{positon}, this, changeQuickRedirect, false, 4232, new Class[]{int.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{positon}, this, changeQuickRedirect, false, 4232, new Class[]{int.class}, void.class);
				return;
			}
			new StringBuilder("setSelectDoctorIndex:").append(positon);
			// An index past the end of the list is ignored, leaving the current selection and
			// price unchanged.
			if(positon <= mDatas.size()-1){
				this.selectDoctorIndex = positon;
				this.selectDoctor = (Doctor) this.mDatas.get(selectDoctorIndex);
				// Only a button currently bound to the chosen doctor stays checked, which keeps the
				// selection exclusive across rows.
				for (RadioButton button : buttons) {
					button.setChecked(button.getTag() == selectDoctor);
				}
				// Each valid selection fetches a new price for the chosen doctor through the
				// activity.
				if (listener != null) {
					listener.calculateAmountTotal(selectDoctor);
				}
			}
		}
	}
}
