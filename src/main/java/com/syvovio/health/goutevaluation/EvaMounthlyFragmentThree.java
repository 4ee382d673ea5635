/*
 * Covers the third evaluation step: adverse reactions toggled in a two-column grid, and a list of
 * drugs with daily doses. Reactions come from thirdStep's reaction list, and each toggle writes 1
 * or 0 back into the matching entity. The drug list is shared with thirdStep, and renderDrugList
 * rebuilds all of its rows after every change. The add button opens MedicationChooseActivity; on
 * return, onResume reads the chosen drug from the MedicationChooseHolder singleton, appends it
 * unless one with the same name is already listed, and then clears the holder. Tapping a dose
 * opens a wheel popup for that drug.
 */
package com.syvovio.health.goutevaluation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.db.domain.MedicationChooseThreeData;
import com.syvovio.health.db.domain.MedicationPlan;
import com.syvovio.health.goutevaluation.db.GoutEvaStepThreeEntity;
import com.syvovio.health.medication.MedicationChooseActivity;
import com.syvovio.health.medication.MedicationChooseHolder;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.view.ExtendGridView;
import com.syvovio.health.view.GoutValueInputPopWindow;
import com.syvovio.health.view.TuneWheelView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class EvaMounthlyFragmentThree extends GoutStepBaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Number of columns in the reaction grid.
     */
    private final int columnCount = 2;// 列数
    private View rootView;
    private LinearLayout drugListLayout; // 药物列表
    /**
     * Parallel by index to reactionNames and thirdStep's reaction list; the adapter and
     * onItemClick both look up entries by grid position.
     */
    private Vector<Boolean> reactionSelected;
    private List<String> reactionNames = null;
    private ReactionAdapter reactionAdapter;
    private ExtendGridView grid;
    /**
     * After renderDrugList runs, this is the same list object that thirdStep holds, so edits made
     * here also show up through thirdStep.
     */
    List<MedicationPlan.Details> drugDetails;

    TuneWheelView tuneWheelView;
    GoutValueInputPopWindow valueInputWindow;

    // 弹出剂量输入窗口, position为药物在列表中的位置
    void showDoseInputWindow(View anchor, int position) {
        if (PatchProxy.isSupport(new Object[]{anchor, position}, this, changeQuickRedirect, false, 2307, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{anchor, position}, this, changeQuickRedirect, false, 2307, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // A new popup is built on each call; position indexes drugDetails, and it fills in the
        // drug's name and unit.
        valueInputWindow = new GoutValueInputPopWindow(-1, -1, getActivity());
        valueInputWindow.setOnValueChangeListener(new HalfValueChangeListener(this));
        valueInputWindow.setOnConfirmClickListener(new DoseConfirmClickListener(this, position));
        valueInputWindow.getNameTv().setText(drugDetails.get(position).getDrugName());
        // 刻度以0.5为步长, 故剂量乘2
        int wheelValue = !TextUtils.isEmpty(drugDetails.get(position).getDrugDose())
                ? (int) (Float.parseFloat(drugDetails.get(position).getDrugDose()) * 2.0F) : 2;
        // Without a unit, "片/天" is shown, matching the "片" default that renderDrugList uses.
        if (!TextUtils.isEmpty(drugDetails.get(position).getUnit())) {
            valueInputWindow.getUnitTv().setText(drugDetails.get(position).getUnit() + "/天");
        } else {
            valueInputWindow.getUnitTv().setText("片/天");
        }
        // A dose of "1.5" gives a wheel value of 3; an empty dose gives 2, which stands for 1.0 at
        // 0.5 steps.
        tuneWheelView = valueInputWindow.getTuneWheelView();
        tuneWheelView.initViewParam(wheelValue, 40, 0.5F, false, 10, 1);
        valueInputWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2301, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2301, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // The grid and drug container are looked up first, because initDrugView sets the grid
        // adapter and renderDrugList adds rows to drugListLayout.
        rootView = inflater.inflate(R.layout.gout_eva_mounthly_fragthree, container, false);
        initGridView();
        initDrugView();
        return rootView;
    }

    private void initGridView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2302, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2302, new Class[0], Void.TYPE);
            return;
        }
        grid = (ExtendGridView) rootView.findViewById(R.id.grid);
        grid.setFocusable(false);
        rootView.findViewById(R.id.add_drug_tv).setOnClickListener(this);
        rootView.findViewById(R.id.add_drug_tv).setOnClickListener(this);
        // Container that renderDrugList empties and refills with drug rows and dividers.
        drugListLayout = (LinearLayout) rootView.findViewById(R.id.drug_list_ll);
    }

    private void initDrugView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2303, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2303, new Class[0], Void.TYPE);
            return;
        }
        // Both lists are recreated on each view creation, so they always mirror the current
        // thirdStep.
        reactionSelected = new Vector<>();
        reactionNames = new ArrayList<>();
        // The grid only gets an adapter and click listener when the reaction list has entries;
        // otherwise it stays empty and onItemClick is never reached.
        if (thirdStep != null && thirdStep.getReactionList() != null && thirdStep.getReactionList().size() > 0) {
            for (int i = 0; i < thirdStep.getReactionList().size(); i++) {
                // Only a value of 1 counts as selected; any other value is treated as unselected.
                if (thirdStep.getReactionList().get(i).getSelected() == 1) {
                    reactionSelected.add(true);
                } else
                    reactionSelected.add(false);
                reactionNames.add(thirdStep.getReactionList().get(i).getName());
            }
            reactionAdapter = new ReactionAdapter(getActivity(), reactionNames);
            grid.setNumColumns(columnCount);
            grid.setAdapter(reactionAdapter);
            grid.setOnItemClickListener(this);

        }

        // Without thirdStep, drugDetails keeps whatever it held before, and renderDrugList only
        // clears the container when it is null.
        if (thirdStep != null) {
            drugDetails = thirdStep.getDrugList();
        }
        renderDrugList();
    }

    /**
     * Renders each reaction name as a cell whose colours come from the outer reactionSelected at
     * the holder's position.
     */
    final class ReactionAdapter extends BaseListAdapter<String> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context context;

        public ReactionAdapter(Context context, List<String> list) {
            super(context, list, R.layout.list_item_city);
            this.context = context;
        }

        @Override
        public final void convert(ListViewHolder holder, String item) {
            if (PatchProxy.isSupport(new Object[]{holder, item}, this, changeQuickRedirect, false, 2300, new Class[]{ListViewHolder.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, item}, this, changeQuickRedirect, false, 2300, new Class[]{ListViewHolder.class, String.class}, Void.TYPE);
                return;
            }
            TextView text = holder.getView(R.id.tv_city);
            text.setText(item);
            // Selected cells get white text on green; unselected cells get normal text on a grey
            // background.
            if (reactionSelected.get(holder.getPosition())) {
                text.setTextColor(ContextCompat.getColor(context,R.color.text_color_white));
                text.setBackgroundColor(ContextCompat.getColor(context, R.color.text_color_green_drug_advice));
            } else {
                text.setTextColor(ContextCompat.getColor(context,R.color.common_bottom_bar_normal_bg));
                text.setBackgroundColor(ContextCompat.getColor(context,R.color.grid_grey_bg_color));
            }

            // Each cell is fixed at 46dp tall with 13 text size and 2dp padding on every side.
            text.setHeight(CommonUtils.dip2px(context, 46));
            text.setTextSize(13);
            text.setPadding(CommonUtils.dip2px(context, 2), CommonUtils.dip2px(context, 2), CommonUtils.dip2px(context, 2), CommonUtils.dip2px(context, 2));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, position, id}, this, changeQuickRedirect, false, 2304, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, position, id}, this, changeQuickRedirect, false, 2304, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        // Flips the tapped entry and mirrors it into the reaction entity as 1 or 0, so the saved
        // step matches the grid.
        reactionSelected.set(position, !reactionSelected.get(position));// 切换该项的选中状态
        if (reactionSelected.get(position)) {
            thirdStep.getReactionList().get(position).setSelected(1);
        } else
            thirdStep.getReactionList().get(position).setSelected(0);

        // Redraws the cells so the new colours show.
        reactionAdapter.notifyDataSetChanged();
    }


    /**
     * Clears the container and inflates one row plus a divider per drug; it runs after every add
     * and delete.
     */
    final void renderDrugList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2305, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2305, new Class[0], Void.TYPE);
            return;
        }
        drugListLayout.removeAllViews();

        // Makes sure thirdStep exists and holds this same list before any rows are built.
        if (drugDetails != null) {
            if (thirdStep == null) {
                thirdStep = new GoutEvaStepThreeEntity();
            }
            thirdStep.setDrugList(drugDetails);
            for (final MedicationPlan.Details details : drugDetails) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.gout_measure_item, null);
                ImageView deleteImg = (ImageView) view.findViewById(R.id.blue_exclamation);
                deleteImg.setImageResource(R.drawable.delete_red);

                TextView titleView = (TextView) view.findViewById(R.id.gout_base_tip);
                TextView dosUnitView = (TextView) view.findViewById(R.id.unit);
                final TextView dosCountView = (TextView) view.findViewById(R.id.count);
                titleView.setText(details.getDrugName());
                String drugDoseUnit = "片";
                if (!TextUtils.isEmpty(details.getUnit())) {
                    drugDoseUnit = details.getUnit();
                }

                // An empty dose is written back to the entity as "1.0", so the default is kept in
                // the saved data as well as shown.
                if (TextUtils.isEmpty(details.getDrugDose())) {
                    details.setDrugDose("1.0");
                }

                dosUnitView.setText(drugDoseUnit + "/天");
                dosCountView.setText(details.getDrugDose());
                // The tag holds the entity, and the click looks up its current index with indexOf,
                // so the position stays right after other rows are removed.
                dosCountView.setTag(details);
                // 点击剂量弹出输入窗口
                dosCountView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDoseInputWindow(dosCountView, drugDetails.indexOf(dosCountView.getTag()));
                    }
                });


                deleteImg.setTag(details);
                deleteImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the first entry with the same drug id, then rebuilds every row
                        // so the indices and tags stay consistent.
                        MedicationPlan.Details drugEntity = (MedicationPlan.Details) v.getTag();
                        for (int i = 0; i < drugDetails.size(); i++) {
                            if (drugDetails.get(i).getDrugId() == drugEntity.getDrugId()) {
                                drugDetails.remove(i);
                                break;
                            }
                        }

                        renderDrugList();
                    }
                });

                // Each row is followed by a 1dp divider with 4dp side margins.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(getActivity(), 1));
                View line = new View(getActivity());
                layoutParams.setMargins(CommonUtils.dip2px(getActivity(), 4), 0, CommonUtils.dip2px(getActivity(), 4), 0);
                line.setLayoutParams(layoutParams);
                line.setBackgroundResource(R.color.activity_bg_gray);
                drugListLayout.addView(view);
                drugListLayout.addView(line);
            }
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2306, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2306, new Class[0], Void.TYPE);
            return;
        }

        // The singleton carries the choice back from MedicationChooseActivity, so it is picked up
        // here when the fragment resumes.
        MedicationChooseHolder medicationChooseHolder = MedicationChooseHolder.getInstance();
        MedicationChooseThreeData medicationChooseThreeData = medicationChooseHolder.getMedicationChooseThreeData();

        if (medicationChooseThreeData != null) {
            MedicationPlan.Details medicationItem = new MedicationPlan.Details();
            medicationItem.setDrugName(medicationChooseThreeData.getName());
            medicationItem.setId(medicationChooseThreeData.getId());
            // id and drugId are both set to the chosen id, which the delete handler later matches
            // on.
            medicationItem.setDrugId(medicationChooseThreeData.getId());
            if (!TextUtils.isEmpty(medicationChooseThreeData.getUnit()))
                medicationItem.setUnit(medicationChooseThreeData.getUnit());
            else
                medicationItem.setUnit("片");
            if (drugDetails == null)
                drugDetails = new ArrayList<MedicationPlan.Details>();
            boolean existedInMedicationList = false;
            if (drugDetails.size() > 0) {
                for (int i = 0; i < drugDetails.size(); i++) {
                    // Duplicates are detected by drug name, not by id; a repeat shows a toast and
                    // is not added.
                    if (drugDetails.get(i).getDrugName().equals(medicationItem.getDrugName())) {

                        existedInMedicationList = true;
                        showToast(R.string.toast_repeat_druglist);
                        break;
                    }
                }
            }
            if (!existedInMedicationList) {
                drugDetails.add(medicationItem);
            }

            // The list is re-rendered even when the choice was a duplicate.
            renderDrugList();
        }
        // The holder is cleared every time, so later resumes do not add the same drug again.
        medicationChooseHolder.setMedicationChooseThreeData(null);
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2308, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2308, new Class[]{View.class}, Void.TYPE);
            return;
        }
        switch (v.getId()) {


            case R.id.add_drug_tv: {
                // 用药按钮选药
                Intent intent = new Intent(getActivity(), MedicationChooseActivity.class);
                // Passes 1001 under entryPortExtra; the chosen drug comes back through
                // MedicationChooseHolder in onResume rather than as an activity result.
                intent.putExtra(MedicationChooseActivity.entryPortExtra, 1001);
                startActivity(intent);
                break;
            }
            default:
                break;

        }
    }
}
