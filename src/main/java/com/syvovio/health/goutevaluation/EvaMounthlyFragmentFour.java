/*
 * Shows one step of a monthly gout evaluation: a 0–10 pain scale and a question list whose
 * selected options give an averaged questionnaire score. onCreateView inflates the layout, then
 * runs initView (finds views, attaches listeners), initData (seeds the scale from fourthStep) and
 * initCheckAdapterDate (fills score, description and questions). Each time the adapter reports
 * every question answered, onOptionsAllSelectedListner recomputes and shows the average.
 * getSmoothY and getListItemHeight turn a question index into a vertical offset. fourthStep and
 * noneSelected come from GoutStepBaseFragment.
 */
package com.syvovio.health.goutevaluation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.util.DecimalMath;
import com.syvovio.health.view.ExtendListView;
import com.syvovio.health.view.ScaleSeekBarView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class EvaMounthlyFragmentFour extends GoutStepBaseFragment implements GoutQuesAdapter.OptionsAllSelectedListener {

	public static ChangeQuickRedirect changeQuickRedirect;
	private View rootView;
	private ArrayList<String> scaleDataList;
	ScaleSeekBarView scaleSeekBar;
	private ExtendListView checkListView;
	private GoutQuesAdapter checkAdapter;
	/**
	 * Gives the scale 11 labels, "0" to "10".
	 */
	private int scaleSize = 11;
	TextView painCountView;
	private ScrollView scrollView;
	private TextView quesScoreView;

	/**
	 * Builds the first row and measures it with spec 0, which is MeasureSpec.UNSPECIFIED, taking
	 * that height for every row. Returns 0 while the adapter is empty or the views are not yet
	 * set.
	 */
	public int getListItemHeight() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2279, new Class[0], Integer.TYPE)) {
			return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2279, new Class[0], Integer.TYPE);
		} else {
			int res = 0;

			if (checkAdapter != null && checkListView != null && checkAdapter.getCount() > 0) {
				View listItem = checkAdapter.getView(0, null, checkListView);
				listItem.measure(0, 0);
				res = listItem.getMeasuredHeight();
			}

			return res;
		}
	}

	/**
	 * Height of the block above the list plus index rows: a 300 px header, 120 px rows and index 2
	 * give 540. A negative index returns the header height alone. Before layout, getHeight is 0.
	 */
	public int getSmoothY(int index) {
		if (PatchProxy.isSupport(new Object[] { index }, this, changeQuickRedirect, false, 2280, new Class[] { Integer.TYPE }, Integer.TYPE)) {
			return (Integer) PatchProxy.accessDispatch(new Object[] { index }, this, changeQuickRedirect, false, 2280, new Class[] { Integer.TYPE }, Integer.TYPE);
		} else {
			// 上面布局的高度
			int res = rootView.findViewById(R.id.start_to_qaq_ll).getHeight();
			if (index >= 0) {
				res += getListItemHeight() * index;
			}
			return res;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[] { inflater, container, savedInstanceState }, this, changeQuickRedirect, false, 2281, new Class[] { LayoutInflater.class, ViewGroup.class, Bundle.class }, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[] { inflater, container, savedInstanceState }, this, changeQuickRedirect, false, 2281, new Class[] { LayoutInflater.class, ViewGroup.class, Bundle.class }, View.class);
		} else {
			// Order matters: initView sets scaleSeekBar, painCountView, quesScoreView and
			// checkAdapter, which the two following calls use.
			rootView = inflater.inflate(R.layout.gout_eva_mounthly_fragfour, container, false);
			initView();
			initData();
			initCheckAdapterDate();
			return rootView;
		}
	}

	private void initView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2282, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2282, new Class[0], Void.TYPE);
		} else {
			scaleSeekBar = (ScaleSeekBarView) rootView.findViewById(R.id.cusbar);
			scrollView = (ScrollView) rootView.findViewById(R.id.scroll);

			checkListView = (ExtendListView) rootView.findViewById(R.id.checklistview);

			checkListView.setFocusable(false);
			checkAdapter = new GoutQuesAdapter(getActivity(), null);
			checkListView.setAdapter(checkAdapter);

			checkAdapter.setOnOptionsAllSelectedListener(this);

			scaleSeekBar.setResponseOnTouch(new PainScoreTouchListener(this));

			View painLayout = rootView.findViewById(R.id.gout_medical_history);
			painLayout.setBackgroundResource(R.color.grid_grey_bg_color);
			TextView paintTag = (TextView) painLayout.findViewById(R.id.gout_base_tip);
			paintTag.setText(R.string.pain_score);

			TextView painTagUnit = (TextView) painLayout.findViewById(R.id.unit);
			painTagUnit.setText("分");

			painCountView = (TextView) painLayout.findViewById(R.id.count);

			painLayout.findViewById(R.id.blue_star).setVisibility(View.VISIBLE);

			View quesScoreLayout = rootView.findViewById(R.id.ques_score_layout);
			quesScoreLayout.setBackgroundResource(R.color.grid_grey_bg_color);
			TextView haqTag = (TextView) quesScoreLayout.findViewById(R.id.gout_base_tip);
			haqTag.setText(R.string.health_eva_ques_haq);

			quesScoreLayout.findViewById(R.id.blue_star).setVisibility(View.VISIBLE);

			quesScoreView = (TextView) quesScoreLayout.findViewById(R.id.count);

		}

	}

	private void initData() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2283, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2283, new Class[0], Void.TYPE);
		} else {
			scaleDataList = new ArrayList<String>();
			int highlightNum = 0;
			if (fourthStep != null) {
				// With nothing selected yet, the default score 5 is also written back into the
				// step's model, not only shown.
				if (noneSelected) {
					highlightNum = 5;
					fourthStep.setPainScore(highlightNum);
				} else {
					highlightNum = fourthStep.getPainScore();
				}
				scaleSeekBar.setProgress(highlightNum);
				painCountView.setText(String.valueOf(highlightNum));
			} else {
				// Without a step, the seek bar and count are left untouched, but the state text
				// still describes 5.
				highlightNum = 5;
			}

			for (int i = 0; i < scaleSize; i++) {
				scaleDataList.add(String.valueOf(i));
			}

			scaleSeekBar.setScaleData(scaleDataList);
			scaleSeekBar.setStateStr(getStateStr(highlightNum));
		}
	}

	public void initCheckAdapterDate() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2284, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2284, new Class[0], Void.TYPE);
		} else {
			if (fourthStep != null) {
				// The stored question score is shown rounded to two places with the same unit
				// suffix as the live total.
				float f = DecimalMath.round(fourthStep.getQuestionScore(), 2);
				quesScoreView.setText((DecimalMath.backFloatOrInt(String.valueOf(f)) + "分"));
				TextView quesDes = (TextView) rootView.findViewById(R.id.ques_des);
				quesDes.setText(String.valueOf(fourthStep.getQuestionDes()));

				// A null or empty item list leaves the adapter with no data.
				if (fourthStep.getItemList() != null && fourthStep.getItemList().size() > 0) {
					checkAdapter.setData(fourthStep.getItemList());
				}
			}
		}
	}

	/**
	 * Prefixes the number to the label for its pair of values: 7 gives "7" followed by
	 * gout_eva_state_str67, and anything above 10 uses the str10 label. A negative value returns
	 * "".
	 */
	public String getStateStr(int progress) {
		if (PatchProxy.isSupport(new Object[] { progress }, this, changeQuickRedirect, false, 2285, new Class[] { Integer.TYPE }, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[] { progress }, this, changeQuickRedirect, false, 2285, new Class[] { Integer.TYPE }, String.class);
		} else {

			String back = "";
			back = String.valueOf(progress);
			if (progress >= 0 && progress <= 1) {
				back += getString(R.string.gout_eva_state_str01);
			} else if (progress >= 2 && progress <= 3) {
				back += getString(R.string.gout_eva_state_str23);
			} else if (progress >= 4 && progress <= 5) {
				back += getString(R.string.gout_eva_state_str45);
			} else if (progress >= 6 && progress <= 7) {
				back += getString(R.string.gout_eva_state_str67);
			} else if (progress >= 8 && progress <= 9) {
				back += getString(R.string.gout_eva_state_str89);
			} else if (progress >= 10) {
				back += getString(R.string.gout_eva_state_str10);
			} else {
				back = "";
			}

			return back;
		}
	}

	@Override
	public void onOptionsAllSelectedListner() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2286, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2286, new Class[0], Void.TYPE);
		} else {
			// Each question adds the score of its first option whose selected value is 1.
			// Questions with no such option add 0 but still count in the divisor: scores 1 and 2
			// plus one unanswered question give 3 / 3 = 1. The result is only displayed, not
			// stored in fourthStep. fourthStep must be non-null here.
			float quesScoreTotal = 0;
			for (int i = 0; i < fourthStep.getItemList().size(); i++) {
				for (int j = 0; j < fourthStep.getItemList().get(i).getOptionList().size(); j++) {
					int selectValue = fourthStep.getItemList().get(i).getOptionList().get(j).getSelected();
					if (selectValue == 1) {
						quesScoreTotal += fourthStep.getItemList().get(i).getOptionList().get(j).getScore();
						break;
					}
				}
			}
			quesScoreTotal = DecimalMath.round(quesScoreTotal / (float) fourthStep.getItemList().size(), 2);
			quesScoreView.setText((DecimalMath.backFloatOrInt(String.valueOf(quesScoreTotal)) + "分"));
		}
	}

}
