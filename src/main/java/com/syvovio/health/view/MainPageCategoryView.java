/*
 * A LinearLayout that shows one category block on the main page. The block has a title bar (a
 * title and a "more" link) that is inflated lazily from a ViewStub, and below it either a list
 * view or a recycler view with a shared empty-state text. Title and "more" text set before the
 * stub inflates are stored and applied again in onInflate. Callers pick the content widget by
 * calling getListView or getRecyclerView, which records the choice in currentUseView.
 * hideContentView and addBottomView act on that choice, so they must be called after it. Clicks on
 * the "more" link and the empty view go through onClick to the listeners given by setMoreListener
 * and setEmptyListener.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.util.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 *
 * 主页面功能分类view
 *
 */
public class MainPageCategoryView extends LinearLayout implements View
			.OnClickListener,ViewStub.OnInflateListener{
	private static final String TAG = "MainPageCategoryView";

	/**
	 * These tags are stored in currentUseView and only compared with each other. Before either
	 * getter is called, currentUseView is still 0, which matches neither tag.
	 */
	private final int TYPE_RECYCLE_VIEW = 111;
	private final int TYPE_LIST_VIEW    = 112;

	// changed by getListView / getRecyclerView
	private int currentUseView;

	/**
	 * These stay null until the title ViewStub inflates, so every method that touches them checks
	 * for null first.
	 */
	private View titleContainer;
	private TextView title, more;
	private TextView emptyView;

	private View.OnClickListener moreListener;
	private View.OnClickListener emptyListener;
	/**
	 * Replaced on every addBottomView call, even calls that return null. The footer's click
	 * handler reads it at click time, so the latest listener is the one that runs.
	 */
	View.OnClickListener bottomListener;
	private LinearLayoutRecyclerView recyclerView;
	private ExtendListView listView;
	private ViewStub titleViewStubContainer;

	/**
	 * Remembers resources set before the stub inflated so onInflate can apply them. Because
	 * onInflate only applies values above 0, a value of 0 counts as unset.
	 */
	private int titleRes;
	private int moreRes;

	// add listview footer view
	private View listFooterView;
	private Context mContext;

	/**
	 * Delegates to the two-argument constructor so the layout is inflated and the child views are
	 * found.
	 */
	public MainPageCategoryView(Context context){
		this(context,null);
	}
	
	public MainPageCategoryView(Context context, AttributeSet attrs) {
		super(context,attrs);

		// The layout is attached to this view, so the returned v is this layout and the lookups
		// below search its new children.
		View v = LayoutInflater.from(context).inflate(R.layout.main_category_functions,this,true);
		titleViewStubContainer = (ViewStub)v.findViewById(R.id.viewstub_container);
		recyclerView        = (LinearLayoutRecyclerView)v.findViewById(R.id.content_recycle);
		listView            = (ExtendListView)v.findViewById(R.id.content_list);
		emptyView           = (TextView)v.findViewById(R.id.content_empty);
		emptyView.setOnClickListener(this);
		titleViewStubContainer.setOnInflateListener(this);
		// ListView shows and hides this empty view by itself as its adapter's contents change. The
		// recycler view has no such link, so in recycler mode only hideContentView switches to the
		// empty view.
		listView.setEmptyView(emptyView);

		mContext            = context;

	}

	public MainPageCategoryView(Context context, AttributeSet attrs, int
			defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public void setCategoryTitle(int titleRes){
		if(PatchProxy.isSupport(new Object[]{titleRes},this,changeQuickRedirect,false,5319,new Class[]{int.class},void.class)){
			PatchProxy.accessDispatch(new Object[]{titleRes},this,changeQuickRedirect,false,5319,new Class[]{int.class},void.class);
			return;
		}
		// Stored before anything else so onInflate can use it. If title is null, making the stub
		// visible inflates it, and onInflate then calls this method again with title set, which is
		// how the text reaches the view on the first call.
		this.titleRes = titleRes;
		if(title != null)
			title.setText(titleRes);
		else
			titleViewStubContainer.setVisibility(View.VISIBLE);
	}
	
	public void setCategoryTitle(int titleRes, int drawableRes, int drawablePadding){
		if(PatchProxy.isSupport(new Object[]{titleRes,drawableRes,drawablePadding},this,changeQuickRedirect,false,5320,new Class[]{int.class,int.class,int.class},void.class)){
			PatchProxy.accessDispatch(new Object[]{titleRes,drawableRes,drawablePadding},this,changeQuickRedirect,false,5320,new Class[]{int.class,int.class,int.class},void.class);
			return;
		}
		// Stub inflation and the onInflate callback happen during the call above, so title has
		// normally been found by the time of the check below. The drawable goes in the left slot,
		// and the padding is passed to the platform call unchanged.
		setCategoryTitle(titleRes);
		if(title != null){
			title.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext,
					drawableRes),null,null,null);
			title.setCompoundDrawablePadding(drawablePadding);
		}
	}
	
	public void setEmptyViewTip(int tipRes){
		if(PatchProxy.isSupport(new Object[]{tipRes},this,changeQuickRedirect,false,5321,new Class[]{int.class},void.class)){
			PatchProxy.accessDispatch(new Object[]{tipRes},this,changeQuickRedirect,false,5321,new Class[]{int.class},void.class);
			return;
		}
		emptyView.setText(tipRes);
	}

	public void setMoreTip(int moreRes){
		if(PatchProxy.isSupport(new Object[]{moreRes},this,changeQuickRedirect,false,5322,new Class[]{int.class},void.class)){
			PatchProxy.accessDispatch(new Object[]{moreRes},this,changeQuickRedirect,false,5322,new Class[]{int.class},void.class);
			return;
		}
		// Same lazy path as setCategoryTitle: the value is stored and the stub is made visible,
		// and onInflate replays it onto the "more" view.
		this.moreRes = moreRes;
		if(more != null)
			more.setText(moreRes);
		else
			titleViewStubContainer.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Only called from onClick when the view with id more is clicked, which requires the title
	 * stub to have inflated.
	 */
	public void setMoreListener(View.OnClickListener listener){
		moreListener = listener;
	}

	public void setEmptyListener(View.OnClickListener listener){
		emptyListener = listener;
	}

	/**
	 * Does nothing if the stub has not inflated yet. A later setCategoryTitle or setMoreTip would
	 * still inflate the bar and show it.
	 */
	public void hideTitleContainer(){
		if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,5323,new Class[]{},void.class)){
			PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,5323,new Class[]{},void.class);
			return;
		}
		if(titleContainer != null)
			titleContainer.setVisibility(View.GONE);
	}
	
	public ExtendListView getListView(){
		if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,5324,new Class[]{},ExtendListView.class)){
			return (ExtendListView)PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,5324,new Class[]{},ExtendListView.class);
		}
		// Switches to list mode. This must come before addBottomView, which only builds a footer
		// in list mode, and before hideContentView, which picks its branch from this value.
		currentUseView = TYPE_LIST_VIEW;
		listView.setVisibility(View.VISIBLE);
		recyclerView.setVisibility(View.GONE);
		return listView;
	}
	
	public void setListViewDividerHeight(int dh){
		if(PatchProxy.isSupport(new Object[]{dh},this,changeQuickRedirect,false,5325,new Class[]{int.class},void.class)){
			PatchProxy.accessDispatch(new Object[]{dh},this,changeQuickRedirect,false,5325,new Class[]{int.class},void.class);
			return;
		}
		// A transparent divider leaves only a gap. Its height is dh passed through
		// CommonUtils.dip2px with the context.
		listView.setDivider(new ColorDrawable(0x00000000));
		listView.setDividerHeight(CommonUtils.dip2px(mContext,dh));
	}

	public void setListViewDividerStyle(int style){ }

	/**
	 * Adds a clickable footer whose text and arrow flip on each click. The footer is built only in
	 * list mode and only once. Every other call returns null and only replaces bottomListener.
	 * defalutDirection true starts with defaultTextRes and a down arrow.
	 */
	public View addBottomView(int defaultTextRes, int selectTextRes, boolean
			defalutDirection, final OnClickListener listener) {
		if(PatchProxy.isSupport(new Object[]{defaultTextRes,selectTextRes,
				new Byte(defalutDirection ? (byte) 1 : (byte) 0),listener},this,changeQuickRedirect,false,5326,
				new Class[]{int.class,int.class,boolean.class,OnClickListener.class},View.class)){
			return (View)PatchProxy.accessDispatch(new Object[]{defaultTextRes,
					selectTextRes,new Byte(defalutDirection ? (byte) 1 : (byte) 0),listener},this, changeQuickRedirect,false,5326,
					new Class[]{int.class,int.class,boolean.class,
					OnClickListener.class},View.class);
		}
		bottomListener = listener;
		
		View bottomView = null;
		if(currentUseView == TYPE_LIST_VIEW && listView != null) {
			if (listFooterView == null) {
				// Inflated with no parent, so the ListView supplies the layout params when the
				// footer is added below.
				View footerView = LayoutInflater.from(mContext).inflate(R
								.layout.main_category_list_more_bottom, null,
						false);
				if (footerView != null) {
					listFooterView = footerView;
					bottomView = footerView;
					final TextView bootTip = (TextView) footerView
							.findViewById(R.id.bottom_tip);
					setBottomTipView(bootTip, defaultTextRes,
							selectTextRes, defalutDirection);
					// The tag holds the footer's current direction between clicks.
					footerView.setTag(defalutDirection);
					//according to the direction flat to judge the OnClickListener
					footerView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,5318,new Class[]{View.class},void.class)){
								PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,5318,new Class[]{View.class},void.class);
								return;
							}
							// Inverts the stored direction. For example, a tag of true gives
							// false, so the tip shows selectTextRes with the up arrow. The
							// listener runs before the tag is updated, so during its call
							// v.getTag() still returns the previous direction.
							boolean direction = ((Boolean)v.getTag()) ? false : true;
							setBottomTipView(bootTip, defaultTextRes,
									selectTextRes, direction);
							if(bottomListener != null)
								bottomListener.onClick(v);
							
							v.setTag(direction);
							
						}
					});

					listView.addFooterView(footerView);
					// Turns off the divider drawn above the footer.
					listView.setFooterDividersEnabled(false);
				}
			}
		}
		
		return bottomView;
	}
	
	/**
	 * set bottom tip view text and direction icon
	 * */
	final void setBottomTipView(TextView bootTip, int defaultTextRes, int
			selectTextRes, boolean defalutDirection){
		if(PatchProxy.isSupport(new Object[]{bootTip,defaultTextRes,selectTextRes,new Byte(defalutDirection ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,5327,new Class[]{TextView.class,int.class,int.class,boolean.class},void.class)){
			PatchProxy.accessDispatch(new Object[]{bootTip,defaultTextRes,selectTextRes,new Byte(defalutDirection ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,5327,new Class[]{TextView.class,int.class,int.class,boolean.class},void.class);
			return;
		}
		// true shows defaultTextRes with a down arrow, false shows selectTextRes with an up arrow.
		// The arrow goes in the right compound-drawable slot.
		if(defalutDirection) {
			// down direction
			bootTip.setText(defaultTextRes);
			bootTip.setCompoundDrawablesWithIntrinsicBounds(null, null,
					ContextCompat.getDrawable(mContext, R.drawable
					.consulting_arrow_down_selected),null);
		}
		else {
			// up direction
			bootTip.setText(selectTextRes);
			bootTip.setCompoundDrawablesWithIntrinsicBounds(null, null,
					ContextCompat.getDrawable(mContext,
					R.drawable.consulting_arrow_up_selected),null);
		}
	}

	/**
	 * get Recycler View for inited
	 * */
	public LinearLayoutRecyclerView getRecyclerView() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5328, new Class[]{}, LinearLayoutRecyclerView.class)) {
			return (LinearLayoutRecyclerView)PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5328, new Class[]{},
					LinearLayoutRecyclerView.class);
		}
		// Switches to recycler mode, which routes hideContentView to hideRecycleContentView.
		currentUseView = TYPE_RECYCLE_VIEW;
		listView.setVisibility(View.GONE);
		recyclerView.setVisibility(View.VISIBLE);
		return recyclerView;
	}
	
	private void hideRecycleContentView(boolean hide){
		if (PatchProxy.isSupport(new Object[]{new Byte(hide ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5329, new Class[]{boolean.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(hide ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5329, new Class[]{boolean.class}, void.class);
			return;
		}
		// Swaps between the recycler view and the empty view. The list view is left alone because
		// recycler mode has already hidden it.
		if(hide){
			recyclerView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
		else{
			emptyView.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
		}
	}
	
	private void hideListContentView(boolean hide){
		if (PatchProxy.isSupport(new Object[]{new Byte(hide ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5330, new Class[]{boolean.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(hide ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5330, new Class[]{boolean.class}, void.class);
			return;
		}
		// Swaps between the list view and the empty view. ListView also toggles the empty view
		// when its adapter's contents change, so a later data change can override this.
		if(hide){
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
		else{
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}
	
	public void hideContentView(boolean hide){
		if (PatchProxy.isSupport(new Object[]{new Byte(hide ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5331, new Class[]{boolean.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(hide ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5331, new Class[]{boolean.class}, void.class);
			return;
		}
		// Before either getter has been called, currentUseView is 0 and falls to default, so this
		// call changes nothing.
		switch (currentUseView) {
			case TYPE_RECYCLE_VIEW:
				hideRecycleContentView(hide);
				break;
			case TYPE_LIST_VIEW:
				hideListContentView(hide);
				break;

			default:
				break;
		}
	}
	
	@Override
	public void onClick(View v) {
		if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5332, new Class[]{View.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5332, new Class[]{View.class}, void.class);
			return;
		}
		// Only the "more" view and the empty view register this object as their click listener. A
		// listener that is not set means the click is ignored.
		switch (v.getId()) {
		case R.id.more:
			if(moreListener != null)
				moreListener.onClick(v);
			break;
		case R.id.content_empty:
			if(emptyListener != null)
				emptyListener.onClick(v);
			break;

		default:
			break;
		}
	}

	/**
	 * Static hook read by every PatchProxy check in this class.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	@Override
	public void onInflate(ViewStub stub, View inflated) {
		if (PatchProxy.isSupport(new Object[]{stub,inflated}, this, changeQuickRedirect, false, 5333, new Class[]{ViewStub.class,View.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{stub,inflated}, this, changeQuickRedirect, false, 5333, new Class[]{ViewStub.class,View.class}, void.class);
			return;
		}
		// Runs once, inside the stub inflation started by setCategoryTitle or setMoreTip.
		titleContainer = inflated;
		title = (TextView)titleContainer.findViewById(R.id.title);
		more  = (TextView)titleContainer.findViewById(R.id.more);
		more.setOnClickListener(this);
		// Switches the dot_divider view to a software rendering layer.
		titleContainer.findViewById(R.id.dot_divider).setLayerType(LAYER_TYPE_SOFTWARE, null);
		// Replays values stored before inflation. title and more are set now, so these calls write
		// the text directly and do not touch the stub again.
		if(titleRes > 0) {
			setCategoryTitle(titleRes);
		}
		if(moreRes > 0){
			setMoreTip(moreRes);
		}
	}
}
