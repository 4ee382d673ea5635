/*
 * Shows a monthly gout evaluation step as an expandable list and lets the user set each entry's
 * value on a wheel shown in a bottom popup. onCreateView inflates the layout, wires the adapter in
 * initView, then fills and expands the list in initData from the inherited secondStep value list.
 * A tap on a row reaches onExpandableListItemViewClick, which builds a popup, looks up the tapped
 * entry, lets applyScaleParams set the shared range fields from the entry's code, and only then
 * passes those fields to the wheel. Each method first lets PatchProxy redirect the call.
 */
package com.syvovio.health.goutevaluation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.syvovio.health.R;
import com.syvovio.health.goutevaluation.db.GoutScaleValue;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.ExtendExpandableListView;
import com.syvovio.health.view.GoutValueInputPopWindow;
import com.syvovio.health.view.TuneWheelView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class EvaMounthlyFragmentTwo extends GoutStepBaseFragment implements
		GoutScaleExpandableAdapter.OnItemViewClickListener {
	/**
	 * PatchProxy checks this at the top of every method and runs the normal body when no redirect
	 * applies; no code in this class assigns it.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	private View rootView;

	private com.syvovio.health.view.ExtendExpandableListView listView;

	GoutScaleExpandableAdapter scaleAdapter;

	List<GoutScaleValue> scaleValues;

	GoutValueInputPopWindow inputPopWindow;

	TuneWheelView tuneWheelView;
	/**
	 * Wheel settings shared between applyScaleParams, which writes them, and
	 * showSelectScaleValuePop, which reads them straight after, so they only hold the last tapped
	 * entry's configuration.
	 */
	int scale = 10;
	int maxValue = 100;
	int minValue = 0;
	int currentValue = 0;
	float step = 0.1f;
	boolean integerMode = false;

	public EvaMounthlyFragmentTwo() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// If PatchProxy reports a replacement for this method, its result is returned and the body
		// below is skipped; the same pattern opens each method here.
		if (PatchProxy.isSupport(new Object[] { inflater, container,
                savedInstanceState }, this, changeQuickRedirect, false, 2311, new Class[] { LayoutInflater.class, ViewGroup.class, Bundle.class }, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[] { inflater, container,
            		savedInstanceState }, this, changeQuickRedirect, false, 2311, new Class[] { LayoutInflater.class, ViewGroup.class, Bundle.class }, View.class);
        }
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		rootView = inflater.inflate(R.layout.gout_eva_mounthly_fragtwo,
				container, false);
		// 初始化控件相关
		initView();
		// 初始化数据
		initData();
		return rootView;
	}

	private void initView() {
		if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 2312, new Class[] {}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 2312, new Class[] {}, void.class);
            return;
        }
		// Must run before initData, which expands groups on this listView and fills scaleAdapter.
		listView = (ExtendExpandableListView) rootView
				.findViewById(R.id.listview);
		scaleAdapter = new GoutScaleExpandableAdapter(getActivity());

		// The adapter reports row taps back to this fragment through
		// onExpandableListItemViewClick.
		scaleAdapter.setOnExpandableListItemViewClickListner(this);
		scaleAdapter.setMode(1);
		listView.setAdapter(scaleAdapter);

		listView.setOnGroupClickListener(new NoGroupClickListener(this));
	}

	/**
	 * Does nothing unless secondStep has a non-empty value list. In that case scaleValues stays
	 * null, and later taps fail.
	 */
	private void initData() {
		if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 2313, new Class[] {}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 2313, new Class[] {}, void.class);
            return;
        }
		if (secondStep != null) {
			// The list is taken only when it has at least one entry, so the inner size check below
			// always passes.
			if (secondStep.getValueList() != null && secondStep.getValueList().size() > 0) {
				scaleValues = secondStep.getValueList();
				if (scaleValues != null && scaleValues.size() > 0) {
					scaleAdapter.setData(scaleValues);
					new StringBuilder("initData")
							.append(JsonUtils.toJson(scaleValues));
					// Expands every group up front so child rows are visible without tapping the
					// group.
					for (int i = 0; i < scaleValues.size(); i++) {
						listView.expandGroup(i);// 控制父亲是否展开
					}
				}
			}
		}
	}

	/**
	 * Maps an entry code to the wheel's scaled integer range, start value and step, parsing
	 * defValue when present or else using a per-code default; values are multiplied by scale, so
	 * decimals become whole wheel units.
	 */
	private void applyScaleParams(String defValue, String codeId) {
		if (PatchProxy.isSupport(new Object[] { defValue, codeId }, this, changeQuickRedirect, false, 2315, new Class[] { String.class, String.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { defValue, codeId }, this, changeQuickRedirect, false, 2315, new Class[] { String.class, String.class }, void.class);
            return;
        }
		new StringBuilder("calcuteScaleValue:defValue:").append(codeId)
				.append("--defValue:").append(defValue);
		// Integer codes use scale 1 and step 1; decimal codes use scale 10 and step 0.1, so one
		// wheel unit is a tenth.
		switch (codeId) {
		// With defValue "130", scale 1 gives currentValue 130 in a range of 20 to 250; an empty
		// defValue gives 120.
		case "ssy":
			integerMode = true;
			scale = 1;
			step = 1;
			minValue = 20 * scale;// measure scope
			maxValue = 250 * scale;
			if (!TextUtils.isEmpty(defValue))
				currentValue = (int) (Float.parseFloat(defValue) * scale);// measure
																			// current
																			// value
			else
				currentValue = 120 * scale;// measure current value
			break;
		case "szy":
			integerMode = true;
			scale = 1;
			step = 1;
			minValue = 20 * scale;
			maxValue = 250 * scale;
			if (!TextUtils.isEmpty(defValue))
				currentValue = (int) (Float.parseFloat(defValue) * scale);
			else
				currentValue = 80 * scale;// measure current value
			break;
		case "ns":
			integerMode = true;
			scale = 1;
			step = 1;
			minValue = 20 * scale;
			maxValue = 800 * scale;
			if (!TextUtils.isEmpty(defValue))
				currentValue = (int) (Float.parseFloat(defValue) * scale);
			else
				currentValue = 300 * scale;// measure current value
			break;
		// With defValue "2.5", scale 10 gives currentValue 25 in a range of 0 to 250, shown as 2.5
		// of 0 to 25.0.
		case "xt":
			integerMode = false;
			scale = 10;
			step = 0.1f;
			minValue = 0 * scale;
			maxValue = 25 * scale;
			if (!TextUtils.isEmpty(defValue))
				currentValue = (int) (Float.parseFloat(defValue) * scale);
			else
				currentValue = 6 * scale;// measure current value
			break;
		case "jg":
			integerMode = true;
			scale = 1;
			step = 1;
			minValue = 0 * scale;
			maxValue = 900 * scale;
			if (!TextUtils.isEmpty(defValue))
				currentValue = (int) (Float.parseFloat(defValue) * scale);
			else
				currentValue = 100 * scale;// measure current value
			break;
		case "zdgc":
			integerMode = false;
			scale = 10;
			step = 0.1f;
			minValue = 0 * scale;
			maxValue = 20 * scale;
			if (!TextUtils.isEmpty(defValue))
				currentValue = (int) (Float.parseFloat(defValue) * scale);
			else
				currentValue = (int) (4.5 * scale);// measure current value
			break;
		case "nsd":
			integerMode = false;
			scale = 10;
			step = 0.1f;
			minValue = 0 * scale;
			maxValue = 20 * scale;
			if (!TextUtils.isEmpty(defValue))
				currentValue = (int) (Float.parseFloat(defValue) * scale);
			else
				currentValue = 5 * scale;// measure current value
			break;
		case "gysz":
			integerMode = false;
			scale = 10;
			step = 0.1f;
			minValue = 0 * scale;
			maxValue = 20 * scale;
			if (!TextUtils.isEmpty(defValue))
				currentValue = (int) (Float.parseFloat(defValue) * scale);
			else
				currentValue = (int) (1.2 * scale);// measure current value
			break;
		// Unknown codes ignore defValue and start at 0 in a range of 0 to 1000 scaled units, shown
		// as 0 to 100.0.
		default:
			integerMode = false;
			scale = 10;
			maxValue = 100 * scale;
			minValue = 0 * scale;
			currentValue = 0 * scale;// measure current value
			step = 0.1f;
			break;
		}
	}

	/**
	 * Callback from the adapter for any tapped row; level tells whether the row is a group or a
	 * child.
	 */
	@Override
	public void onExpandableListItemViewClick(int groupPosition,
			int childPosition, int level, View view) {
		if (PatchProxy.isSupport(new Object[] { new Integer(groupPosition),
                new Integer(childPosition), new Integer(level), view }, this, changeQuickRedirect, false, 2316, new Class[] { int.class, int.class, int.class, View.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { new Integer(groupPosition),
            		new Integer(childPosition), new Integer(level), view }, this, changeQuickRedirect, false, 2316, new Class[] { int.class, int.class, int.class, View.class }, void.class);
            return;
        }
		showSelectScaleValuePop(view, groupPosition, childPosition, level);
	}

	private void showSelectScaleValuePop(View view, final int groupPosition,
			final int childPosition, final int level) {
		if (PatchProxy.isSupport(new Object[] { view, new Integer(groupPosition),
                new Integer(childPosition), new Integer(level) }, this, changeQuickRedirect, false, 2314, new Class[] { View.class, int.class, int.class, int.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { view, new Integer(groupPosition),
            		new Integer(childPosition), new Integer(level) }, this, changeQuickRedirect, false, 2314, new Class[] { View.class, int.class, int.class, int.class }, void.class);
            return;
        }
		// A new popup is built on each tap, replacing the previous reference in inputPopWindow.
		inputPopWindow = new GoutValueInputPopWindow(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, getActivity());
		inputPopWindow
				.setOnValueChangeListener(new ScaleValueChangeListener(this));
		// The confirm listener receives level and both positions, so it can address the same entry
		// that was tapped.
		inputPopWindow
				.setOnConfirmClickListener(new ScaleValueSelectListener(this,
						level, groupPosition, childPosition));

		// Level 0 reads the group entry and level 1 reads the child in that group's kid list; any
		// other level leaves name and unit unset and keeps the previous range fields.
		switch (level) {
		case 0:
			inputPopWindow.getNameTv()
					.setText(scaleValues.get(groupPosition).getTitle());
			inputPopWindow.getUnitTv().setText(
					scaleValues.get(groupPosition).getUnit());
			applyScaleParams(scaleValues.get(groupPosition).getValue(),
					scaleValues.get(groupPosition).getCode());
			break;
		case 1:
			inputPopWindow
					.getNameTv()
					.setText(
							scaleValues
									.get(groupPosition).getKidList().get(
											childPosition).getTitle());
			inputPopWindow
					.getUnitTv()
					.setText(
							scaleValues
									.get(groupPosition).getKidList().get(
											childPosition).getUnit());
			applyScaleParams(
					scaleValues.get(groupPosition)
							.getKidList().get(childPosition).getValue(),
					scaleValues.get(groupPosition)
							.getKidList().get(childPosition).getCode());
			break;
		}

		// initViewParam must come after applyScaleParams so the wheel gets this entry's range and
		// not the last one.
		tuneWheelView = inputPopWindow.getTuneWheelView();
		tuneWheelView.initViewParam(currentValue, maxValue, step, integerMode,
				10, minValue);
		// Anchored at the bottom of the window with no offset; the view only supplies the window
		// token.
		inputPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
}
