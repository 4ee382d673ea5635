/*
 * Shows the featured-introduction page of an examination hospital: its name, a collapsible
 * introduction, a list of doctors and a list of devices, each with a "more" link, plus examination
 * and appointment times. updateFragementView stores the hospital record from a Bundle and calls
 * refreshContent, which fills every view once activityCreated is true. onActivityCreated also
 * refreshes if a record was stored earlier. The more button toggles the introduction between a
 * 240-character preview and the full text. The expert and device links and the list items open
 * other screens tagged with type 1001 for doctors or 1002 for devices.
 */
package com.syvovio.health.examination;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.syvovio.health.BaseFragment;
import com.syvovio.health.R;
import com.syvovio.health.examination.db.ExHospitalDetailData;
import com.syvovio.health.view.LinearLayoutRecyclerView;
import com.syvovio.health.view.MainPageCategoryView;

/**
* [体检医院]-->>[详情]-->>[精品介绍]
*/
public class ExaminationHPSpecialIntro extends BaseFragment implements View.OnClickListener, ExHpDetailListAdapter.ItemClickListener {
    private TextView titleView;
    private GridView gridView;
    private TextView introView;
    private TextView moreButton;
    private MainPageCategoryView expertView;
    private LinearLayoutRecyclerView expertList;
    private MainPageCategoryView deviceView;
    private LinearLayoutRecyclerView deviceList;
    private TextView checkTimeView;
    private TextView appointTimeView;

    private ExHospitalDetailData hospitalData;
    private ExHpDetailListAdapter doctorAdapter;
    private ExHpDetailListAdapter deviceAdapter;

    /**当前 activity 是否已创建*/
    private boolean activityCreated;
    /**精品介绍，可见文字长度*/
    private final int introPreviewLength = 240;
    /**介绍伸缩 true 只显示部分  false 显示全部*/
    private boolean introExpanded = true;
    /**刷新*/
    private Handler refreshHandler = new SpecialIntroHandler(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_examination_hp_sepcial_intro, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = (TextView) view.findViewById(R.id.hp_title);
        gridView = (GridView) view.findViewById(R.id.grid);
        introView = (TextView) view.findViewById(R.id.hp_des);
        moreButton = (TextView) view.findViewById(R.id.more_btn);
        expertView = (MainPageCategoryView) view.findViewById(R.id.ex_expert);
        view.findViewById(R.id.expert_more).setOnClickListener(this);
        deviceView = (MainPageCategoryView) view.findViewById(R.id.ex_device);
        view.findViewById(R.id.device_more).setOnClickListener(this);
        checkTimeView = (TextView) view.findViewById(R.id.ex_time);
        appointTimeView = (TextView) view.findViewById(R.id.ex_appoint_time);


        moreButton.setOnClickListener(this);
        initExpertList();
        initDeviceList();

    }

    /**初始化 名医展示*/
    private void initExpertList() {
        expertList = expertView.getRecyclerView();
        expertView.setEmptyViewTip(R.string.str_ex_expert_null);
        // The empty-tip click goes to ExpertEmptyRefreshClickListener; the device tip uses
        // DeviceEmptyRefreshClickListener.
        expertView.setEmptyListener(new ExpertEmptyRefreshClickListener(this));
        expertList.setLinearLayout(getActivity(), 1001,null);
        doctorAdapter = new ExHpDetailListAdapter(getActivity(), this);
        doctorAdapter.setDisplayCount(4);
        // Before any record arrives the adapter starts with no doctors; refreshContent supplies
        // them later.
        if (hospitalData != null) {
            doctorAdapter.setExHpDoctors(hospitalData.getCheckDoctorList());
        }
        expertList.setAdapter(doctorAdapter);

        // Called once the adapter is attached, so an adapter with no items hides the content area
        // from the start.
        updateExpertVisibility();
    }

    /**初始化 检测展示*/
    private void initDeviceList() {
        deviceList = deviceView.getRecyclerView();
        deviceView.setEmptyViewTip(R.string.str_ex_device_null);
        deviceView.setEmptyListener(new DeviceEmptyRefreshClickListener(this));
        deviceList.setLinearLayout(getActivity(), 1001,null);
        deviceAdapter = new ExHpDetailListAdapter(getActivity(), this);
        deviceAdapter.setDisplayCount(4);
        if (hospitalData != null) {
            deviceAdapter.setExHpDevices(hospitalData.getCheckDeviceList());
        }
        deviceList.setAdapter(deviceAdapter);

        updateDeviceVisibility();
    }

    /**更新 名医 视图*/
    private void updateExpertVisibility() {
        // visible holds true when the adapter is missing or has zero items, and that case hides
        // the content through hideContentView(true); any item shows it.
        boolean visible = doctorAdapter == null || doctorAdapter.getItemCount() == 0;
        if (visible) {
            expertView.hideContentView(true);
        } else {
            expertView.hideContentView(false);
        }
    }

    /**更新 检测 视图*/
    private void updateDeviceVisibility() {
        // Same rule as the expert section, applied to the device adapter.
        boolean visible = deviceAdapter == null || deviceAdapter.getItemCount() == 0;
        if (visible) {
            deviceView.hideContentView(true);
        } else {
            deviceView.hideContentView(false);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.more_btn:
                // Each tap flips the flag and redraws; starting from true, the first tap shows the
                // full text and the second returns to the preview.
                introExpanded = !introExpanded;
                updateIntro();
                break;
            case R.id.expert_more:
                intent = new Intent(getActivity(), ExaminationHpMoreInfo.class);
                // 1001 marks the expert list and 1002 the device list on the opened screen; the
                // whole hospital record goes along as tag_ex_data, which is still null if no data
                // has arrived.
                intent.putExtra("tag_ex_type", 1001);
                intent.putExtra("tag_ex_data", hospitalData);
                startActivity(intent);
                break;
            case R.id.device_more:
                intent = new Intent(getActivity(), ExaminationHpMoreInfo.class);
                intent.putExtra("tag_ex_type", 1002);
                intent.putExtra("tag_ex_data", hospitalData);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**更新介绍*/
    private void updateIntro() {
        String message;
        // Worked case: a 300-character introduction exceeds 240, so the button shows and, while
        // introExpanded is true, only characters 0 to 239 appear; a 200-character introduction is
        // shown whole and the button is hidden. hospitalData and its introduction must be non-null
        // here, since both are dereferenced.
        if (hospitalData.getIntro().length() > introPreviewLength) {
            moreButton.setVisibility(View.VISIBLE);
            if (introExpanded) {
                message = hospitalData.getIntro().substring(0, introPreviewLength);
                // The icon sits in the top slot, above the button text; the scroll icon replaces
                // it while the full text is shown.
                moreButton.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.exami_hp_intro_more), null, null);
            } else {
                message = hospitalData.getIntro();
                moreButton.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.exami_hp_intro_scroll), null, null);
            }
        } else{
            message = hospitalData.getIntro();
            moreButton.setVisibility(View.GONE);
        }
        introView.setText(message);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers the case where updateFragementView ran before the activity was ready: the stored
        // record is applied now.
        activityCreated = true;
        if (hospitalData != null) {
            refreshContent();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that refreshContent takes its deferred or skipped path until
        // onActivityCreated sets the flag again.
        activityCreated = false;
    }

    @Override
    public void onExHpItemClick(int type, ExHospitalDetailData.ExHpDevice device, ExHospitalDetailData.ExHpDoctor doctor) {
        // Type 1001 starts the screen only when a doctor is given; 1002 passes the device as it
        // is; any other type builds the intent but starts nothing.
        Intent intent = new Intent(getActivity(), ExaminationHpMoreInfoItem.class);
        switch (type) {
            case 1001:
                if (doctor != null) {
                    intent.putExtra("tag_ex_type", type);
                    intent.putExtra("tag_ex_data", doctor);
                    startActivity(intent);
                }
                break;
            case 1002:
                intent.putExtra("tag_ex_type", type);
                intent.putExtra("tag_ex_data", device);
                startActivity(intent);
                break;
        }
    }

    /**刷新内容*/
    final void refreshContent() {
        // activity 未创建时延迟刷新
        if (activityCreated) {
            // The grid is hidden on every refresh. Every view here is dereferenced, so this path
            // needs onViewCreated to have run and hospitalData to be set.
            gridView.setVisibility(View.GONE);
            titleView.setText(hospitalData.getName());
            updateIntro();
            // The adapters get their new lists before the visibility checks below, which read
            // their item counts.
            deviceAdapter.setExHpDevices(hospitalData.getCheckDeviceList());
            doctorAdapter.setExHpDoctors(hospitalData.getCheckDoctorList());
            checkTimeView.setText(hospitalData.getBodyCheckTime());
            appointTimeView.setText(hospitalData.getBodyCheckResverTime());
            updateExpertVisibility();
            updateDeviceVisibility();
        } else if (getView() != null) {
            // 视图未创建时由 onActivityCreated 刷新
            // This is the same one-shot deferral as the package list: the refresh is retried 300
            // ms later via SpecialIntroHandler. The flag is forced true so the retried call runs
            // the update instead of deferring again.
            refreshHandler.sendMessageDelayed(refreshHandler.obtainMessage(), 300);
            activityCreated = true;
        }
    }

    public void updateFragementView(Bundle args){
        if (args != null) {
            // A null Bundle is ignored, but a Bundle without this key sets the record to null and
            // still calls refreshContent.
            hospitalData = (ExHospitalDetailData) args.getSerializable("TAG_HOSPITAL_ID");
            refreshContent();
        }
    }
}
