/*
 * Binds each gout question to a list row and builds its options as checkboxes, two to a horizontal
 * line. On every bind, convert rebuilds the option views from the item's option list.
 * intRadioButtonChecked then gives each box an OptionCheckedListener, which keeps the option's
 * selected flag in step with the box and calls optionsAllSelectedListener when the number of
 * selected options equals the number of questions. The mode decides whether the boxes can be
 * changed: 1 enables them, and any other value shows them read-only.
 */
package com.syvovio.health.goutevaluation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.goutevaluation.db.GoutOption;
import com.syvovio.health.goutevaluation.db.GoutQuesItem;
import com.syvovio.health.util.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public final class GoutQuesAdapter extends BaseListAdapter<GoutQuesItem> {
	public interface OptionsAllSelectedListener{
		void onOptionsAllSelectedListner();
	}
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Set through setOnOptionsAllSelectedListener and read by OptionCheckedListener, which skips
	 * the call while this is null.
	 */
	OptionsAllSelectedListener optionsAllSelectedListener;
	// mode 为 1 是可以选， mode为其他 只可以查看
	private int mode = 1;

	private Context context;
	public GoutQuesAdapter(Context context, List<GoutQuesItem> dataList) {
		super(context, dataList, R.layout.health_check_item_layout);
		this.context = context;
	}

	public int getMODE() {
		return mode;
	}

	/**
	 * A new mode affects only rows bound afterwards, because enabled state is applied in
	 * intRadioButtonChecked during convert.
	 */
	public void setMODE(int mode) {
		this.mode = mode;
	}

	@Override
	public void convert(ListViewHolder mHolder,GoutQuesItem item) {
		// A redirect found through changeQuickRedirect takes over the whole bind, and none of the
		// code below runs.
		if (PatchProxy.isSupport(new Object[]{mHolder, item}, this, changeQuickRedirect, false, 2482,
				new Class[]{ListViewHolder.class, GoutQuesItem.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{mHolder, item}, this, changeQuickRedirect, false, 2482,
					new Class[]{ListViewHolder.class, GoutQuesItem.class}, void.class);
			return;
		}

		// This size is already in pixels, which is why setTextSize later uses COMPLEX_UNIT_PX, so
		// the text is not scaled a second time.
		int optionTextSize = context.getResources().getDimensionPixelSize(R.dimen.font_size_fourteen);
		int dividerHeight = CommonUtils.dip2px(context, 15);
		int drawablePedding = CommonUtils.dip2px(context, 5);
		int rightPedding = CommonUtils.dip2px(context,50) ;
		int leftPedding = CommonUtils.dip2px(context, 10);
		int minWidth = CommonUtils.dip2px(context,70);
		LinearLayout healthContentLayout = (LinearLayout) mHolder.getConvertView().findViewById(
				R.id.healh_content_layout);
		// The layout is refilled on every bind, so its old children are removed first; otherwise
		// options would pile up.
		healthContentLayout.removeAllViews();
		if (item.getOptionList() != null && item.getOptionList().size() > 0) {
			List<CheckBox> cbList = new ArrayList<CheckBox>();
			// This first line is replaced at index 0 before any box is added, so it is never
			// itself put into the layout.
			LinearLayout linearChild = new LinearLayout(context);
			linearChild.setOrientation(LinearLayout.HORIZONTAL);
			// The divider is only made visible here; nothing in this method hides it again.
			mHolder.getConvertView().findViewById(R.id.devider).setVisibility(View.VISIBLE);
			for (int i = 0; i < item.getOptionList().size(); i++) {
				// Even indices start a new line, so options 0 and 1 share the first line and 2 and
				// 3 the second; 5 options give 3 lines, with one box on the last.
				if (i % 2 == 0) {
					linearChild = new LinearLayout(context);
					linearChild.setOrientation(LinearLayout.HORIZONTAL);
					healthContentLayout.addView(linearChild);
				}
				CheckBox cb = new CheckBox(context);
				// A selected value of 1 means checked, and any other value means unchecked; no
				// listener is attached yet, so this does not trigger OptionCheckedListener.
				if (item.getOptionList().get(i).getSelected() == 1) {
					cb.setChecked(true);
				} else {
					cb.setChecked(false);
				}
				cb.setText(item.getOptionList().get(i).getName());
				cbList.add(cb);
				linearChild.addView(cb);
				// A transparent drawable hides the native check mark and the compound drawables
				// are cleared, so the checked state shows only through the text colour state list.
				cb.setButtonDrawable(android.R.color.transparent);
				cb.setMinWidth(minWidth);
				Drawable resIdOn = context.getResources().getDrawable(R.drawable.radio_button_selector);
    			resIdOn.setBounds(0, 0, resIdOn.getMinimumWidth(), resIdOn.getMinimumHeight());
    			cb.setCompoundDrawables(null, null, null, null);
    			cb.setCompoundDrawablePadding(drawablePedding);
    			ColorStateList colorStateList = context.getResources().getColorStateList(R.color.expert_category_text_color);
    			if(colorStateList!=null){
    				cb.setTextColor(colorStateList);
    			}
				// These params exist only because addView has already run; a new view has null
				// layout params before it is added.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cb.getLayoutParams();
				// A left-column box gets a left margin and a wide right margin that separates it
				// from its neighbour; both columns get the same bottom margin.
				if (i % 2 == 0) {
					params.setMargins(leftPedding, 0,
							rightPedding, dividerHeight);
				} else {
					params.setMargins(0, 0, 0,
							dividerHeight);
				}
				cb.setLayoutParams(params);
				cb.setTextSize(TypedValue.COMPLEX_UNIT_PX, optionTextSize);
			}

			// Listeners are attached only after every box has its initial checked state.
			intRadioButtonChecked(cbList, item.getOptionList());
		}
		mHolder.setText(R.id.group_title, item.getName());
	}
	
	/**
	 * Applies mode to every box and gives each one a listener that knows the box's index and
	 * shares the whole box and option lists, so that a listener can uncheck the other boxes.
	 */
	public void intRadioButtonChecked(final List<CheckBox> cbList, final List<GoutOption> optionList) {
		if (PatchProxy.isSupport(new Object[]{cbList, optionList}, this, changeQuickRedirect, false, 2483,
				new Class[]{List.class, List.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{cbList, optionList}, this, changeQuickRedirect, false, 2483,
					new Class[]{List.class, List.class}, void.class);
			return;
		}
		// A null or empty box list leaves everything unchanged.
		if(cbList!=null && cbList.size()>0){
			for(int i=0;i<cbList.size();i++){
				if(getMODE() == 1){
					cbList.get(i).setEnabled(true);
				}else{
					cbList.get(i).setEnabled(false);
				}
				cbList.get(i).setOnCheckedChangeListener(new OptionCheckedListener(this, i, optionList, cbList));
			}
		}
	}

	public void setOnOptionsAllSelectedListener(
			OptionsAllSelectedListener optionsAllSelectedListener) {
		this.optionsAllSelectedListener = optionsAllSelectedListener;
	}

	
}
