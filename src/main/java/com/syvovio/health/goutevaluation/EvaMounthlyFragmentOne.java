/*
 * Records the first step of a monthly gout evaluation: how many attacks happened in the last
 * month, chosen from a 0–100 picker, and which stone points are marked on body, hands and feet
 * pictures. onCreateView inflates the layout and then runs initView, initOptsPicker and
 * refreshViews in that order, so the views exist before saved values from the shared firstStep are
 * written into them. Picking a count updates the tapped TextView and firstStep.happenNum, and
 * creates firstStep if it is missing. Tapping any mark picture makes onBodyClick gather the
 * selected ids of all three pictures through getSelectPoint and show how many there are.
 */
package com.syvovio.health.goutevaluation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.goutevaluation.db.GoutEvaStepOneEntity;
import com.syvovio.health.goutevaluation.db.StonePointEntity;
import com.syvovio.health.picker.OptionsPickerView;
import com.syvovio.health.view.BaseMarkPictureView;
import com.syvovio.health.view.ManBodyMarkPictureView;
import com.syvovio.health.view.ManFootsMarkPictureView;
import com.syvovio.health.view.ManHandsMarkPictureView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Fragment -第一个步骤
 */
public class EvaMounthlyFragmentOne extends GoutStepBaseFragment implements View.OnClickListener,
        OptionsPickerView.OnOptionsSelectListener, BaseMarkPictureView.OnMarkPicSelectListener {

	/**
	 * Each method here starts by asking PatchProxy.isSupport; when it returns true, the call goes
	 * to PatchProxy.accessDispatch with the same arguments and the rest of the body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * getSelectPoint joins ids with this separator, and onBodyClick splits on a literal ",", so
	 * the two must stay the same.
	 */
	private final String separator=",";//点分隔.
	private View rootView;
	private ManBodyMarkPictureView bodyMarkView; // 满人体视图
	private ManHandsMarkPictureView handsMarkView; // 满手掌视图
	private ManFootsMarkPictureView footsMarkView; // 满脚掌视图
	private TextView stoneCountView;//潘顿个数
	private TextView happenCountView;//发作次数.
	private OptionsPickerView<String> optionsPicker;//通用的下拉选择框.
	/**
	 * Holds "0" to "100", so a picker index equals the number it shows, which onOptionsSelect
	 * relies on when it parses the chosen entry.
	 */
	private ArrayList<String> countOptions;//显示的个数列表.
	/**
	 * Stays null until the first count tap, so onOptionsSelect ignores any selection made before
	 * then.
	 */
	private TextView selectedCountView;//用以选择个数的textView;

	/**
	 * initView must run before refreshViews, because refreshViews writes into the TextViews and
	 * mark pictures that initView looks up.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		if(PatchProxy.isSupport(new Object[]{inflater,container,savedInstanceState},this,changeQuickRedirect,false,2287,new Class[]{LayoutInflater.class,ViewGroup.class,Bundle.class},View.class)){
			return (View) PatchProxy.accessDispatch(new Object[]{inflater,container,savedInstanceState},this,changeQuickRedirect,false,2287,new Class[]{LayoutInflater.class,ViewGroup.class,Bundle.class},View.class);
		}
		rootView = inflater.inflate(R.layout.gout_eva_mounthly_fragone, container, false);
		initView();
		initOptsPicker();
		refreshViews();
		// 将ScrollView移到顶部
		ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.scroll);
		scrollView.smoothScrollTo(0, 0);
		return rootView;
	}

	private void initView() {
		// 发作次数视图.
		if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,2288,new Class[0],Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,2288,new Class[0],Void.TYPE);
			return;

		}
		// Both count rows use the same item layout, so the title, unit and value are found inside
		// each row's view; only the attack-count value gets a click listener that opens the
		// picker.
		View view = rootView.findViewById(R.id.gout_medical_history);
		TextView titleView = (TextView) view.findViewById(R.id.gout_base_tip);
        titleView.setText(R.string.last_mount_gout_count);
		((TextView)view.findViewById(R.id.unit)).setText("次");
		happenCountView = (TextView) view.findViewById(R.id.count);
        view.findViewById(R.id.blue_star).setVisibility(View.VISIBLE);
		happenCountView.setOnClickListener(this);

        // 潘顿节结个数视图. stoneCountView
        view = rootView.findViewById(R.id.stone_count_layout);
	    titleView = (TextView) view.findViewById(R.id.gout_base_tip);
        titleView.setText(R.string.joint_error_part);
        stoneCountView = (TextView) view.findViewById(R.id.count);

        // 节点图初始化.
        bodyMarkView = (ManBodyMarkPictureView) rootView.findViewById(R.id.man_body_mark);
        handsMarkView = (ManHandsMarkPictureView) rootView.findViewById(R.id.man_hands_mark);
        footsMarkView = (ManFootsMarkPictureView) rootView.findViewById(R.id.man_foots_mark);
        // All three pictures report taps to onBodyClick, which recounts the selection across all
        // of them.
        bodyMarkView.setOnMarkPicSelectListener(this);
        handsMarkView.setOnMarkPicSelectListener(this);
        footsMarkView.setOnMarkPicSelectListener(this);
	}
	/* 初始化下拉框 */
	private void initOptsPicker(){
		if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,2289,new Class[0],Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,2289,new Class[0],Void.TYPE);
			return;

		}
		optionsPicker = new OptionsPickerView<String>(getActivity());
		optionsPicker.setCancelable(true);
		countOptions = new ArrayList<String>();
		// i < 101 gives 101 entries, "0" through "100".
		for(int i = 0; i < 101; i++){
			countOptions.add(String.valueOf(i));
		}
		// Preselects the saved attack count, with negatives clamped to 0; a saved value of 3 opens
		// the picker on "3".
		int index = 0;
		if(firstStep != null){
			index = firstStep.getHappenNum();
			index = index > 0 ? index : 0;
		}
		//设置option units
		optionsPicker.setPicker(countOptions,index);
		//设置是否循环滚动
		optionsPicker.setCyclic(false, false, false);
		optionsPicker.setOnOptionsSelectListener(this);
	}


	/**
	 * Copies saved values from firstStep into the views: attack count always, tophus count only when
	 * positive, and the selected points into each mark picture.
	 */
	private void refreshViews(){
		if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,2290,new Class[0],Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,2290,new Class[0],Void.TYPE);
			return;

		}
		// With no saved firstStep, every view keeps its layout default.
		if(firstStep != null){
			happenCountView.setText(String.valueOf(firstStep.getHappenNum()));
			// A stone count of 0 leaves the stone text at its layout default instead of showing
			// "0个".
			if (firstStep.getStoneNum() > 0) {
				stoneCountView.setText(firstStep.getStoneNum()+"个");
			}
			if(firstStep.getStoneList() == null || firstStep.getStoneList() == null){
				return;
			}

			// Only entities marked selected contribute ids, and the same id list is handed to all
			// three pictures.
			List<Integer> stoneIds = new ArrayList<Integer>();
			for (StonePointEntity entity: firstStep.getStoneList()) {
                if (entity.isSelected()) {
					stoneIds.add(entity.getId());
                }
            }

			bodyMarkView.setDefaultSelected(stoneIds);
			handsMarkView.setDefaultSelected(stoneIds);
			footsMarkView.setDefaultSelected(stoneIds);
		}
	}
	//拼接选择的节点ID,放在字符串builder里面.
	private void appendSelectedIds(StringBuilder builder, Set<BaseMarkPictureView.MarkPicDes> picDesSet) {
		if (PatchProxy.isSupport(new Object[]{builder, picDesSet}, this, changeQuickRedirect, false, 2291, new Class[]{StringBuilder.class, Set.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{builder, picDesSet}, this, changeQuickRedirect, false, 2291, new Class[]{StringBuilder.class, Set.class}, Void.TYPE);
		} else {
			// Each id is followed by the separator, so the result ends with a trailing comma, e.g.
			// "3,7,".
			for (BaseMarkPictureView.MarkPicDes entity : picDesSet) {
				builder.append(entity.getId() + separator);
			}
		}
	}
	public String getSelectPoint() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2292, new Class[0], String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2292, new Class[0], String.class);
		}
		// Returns null while any picture view is missing, such as before onCreateView has run.
		if (bodyMarkView == null || handsMarkView == null || footsMarkView == null) {
			return null;
		}
		StringBuilder selectStoneIds = new StringBuilder();
		appendSelectedIds(selectStoneIds, bodyMarkView.getCurrentAllSelected());
		appendSelectedIds(selectStoneIds, handsMarkView.getCurrentAllSelected());
		appendSelectedIds(selectStoneIds, footsMarkView.getCurrentAllSelected());
        String result = selectStoneIds.toString();
		// Drops the trailing separator: "3,7," becomes "3,7"; with nothing selected the string
		// stays empty.
		if (result.lastIndexOf(separator) > 0) {
			result = result.substring(0, result.lastIndexOf(separator));
		}
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("current select stone ids:");
		stringBuilder.append(result);
		return result;
	}

	@Override
	public void onClick(View v) {
		if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2293, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2293, new Class[]{View.class}, Void.TYPE);
			return;
		}

		// Only the attack-count view is registered with this listener, so R.id.count always means
		// that row.
		switch (v.getId()) {
			case R.id.count: {
				selectedCountView = (TextView)v;
				optionsPicker.show();
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void onOptionsSelect(int options1, int option2, int options3) {
		if (PatchProxy.isSupport(new Object[]{options1, option2, options3}, this, changeQuickRedirect, false, 2294, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{options1, option2, options3}, this, changeQuickRedirect, false, 2294, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
			return;
		}
		if(selectedCountView != null){
			// options1 indexes countOptions; index 5 shows "5" and stores happenNum 5.
			selectedCountView.setText(countOptions.get(options1));
            if (firstStep == null) {
                firstStep = new GoutEvaStepOneEntity();
            }

			firstStep.setHappenNum(Integer.parseInt(countOptions.get(options1)));
		}
	}

	@Override
	public void onBodyClick(int bodyType, BaseMarkPictureView.MarkPicDes entity) {
		if (PatchProxy.isSupport(new Object[]{bodyType, entity}, this, changeQuickRedirect, false, 2295, new Class[]{Integer.TYPE, BaseMarkPictureView.MarkPicDes.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{bodyType, entity}, this, changeQuickRedirect, false, 2295, new Class[]{Integer.TYPE, BaseMarkPictureView.MarkPicDes.class}, Void.TYPE);
			return;
		}

		// Counts the selection across all three pictures: "3,7" splits into 2 and shows "2个",
		// while null or empty shows "0个". The count is only displayed, not stored in firstStep.
		String sp = getSelectPoint();
		int len = 0;
		if (!TextUtils.isEmpty(sp)) {
			len = sp.split(",").length;
		}
		stoneCountView.setText(String.valueOf(len)+"个");
	}
}
