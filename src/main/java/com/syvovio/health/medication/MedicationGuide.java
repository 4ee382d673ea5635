/*
 * Hosts the medication guide as one of two fragments in R.id.container, switched by two tab-like
 * text views. When started with the StartFromMyServicePacket extra, it needs a service-packet
 * summary. A missing summary or a current status of 0 closes the screen before any layout is set;
 * otherwise the apply fragment is shown first and a history icon goes into the title bar. When
 * started without the extra, the tabs and their container are hidden and only the result fragment
 * is shown.
 */
package com.syvovio.health.medication;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.db.domain.MyPacketSummay;

/**
 * 服药向导
 *
 */
public class MedicationGuide extends BaseActivity implements View.OnClickListener {

    /** 顶部“服药申请向导”按钮 */
    private TextView applyGuideButton;

    /** 顶部“服药结果”按钮 */
    private TextView guideResultButton;

    private View guideTitleContainer;
    private View fragmentContainer;

    private MedicationApplyGuide applyGuideFragment;
    private MedicationGuideResult resultFragment;

    /**
     * Holds only the latest transaction; each switch begins a fresh one, since a committed
     * transaction cannot be committed again.
     */
    private FragmentTransaction transaction;
    /**
     * Set only from the intent on the service-packet path, then handed to the apply fragment in
     * setDefaultFragment.
     */
    MyPacketSummay packetSummary;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent().getBooleanExtra("StartFromMyServicePacket", false)){
            packetSummary = (MyPacketSummay) getIntent().getSerializableExtra("EXTRA_MY_PACKAGE_SUMMARY");
            if(null == packetSummary){
                finish();
            } else {
                // 看下套餐是否过期，过期直接提示，不做其他事
                if(packetSummary.getCurrentStatus() == 0){
                    showToast(R.string.packet_expire);
                    finish();
                } else {
                	setContentView(R.layout.activity_medication_guide);
                	findViews();
                    addListeners();
                    setDefaultFragment();
                }
            }
        } else {
            setContentView(R.layout.activity_medication_guide);
            findViews();
        	addListeners();
        	setDefaultFragment();
        }}

    private void findViews() {
    	setTitle(R.string.medication_guide);
        fragmentContainer = findViewById(R.id.container);
        applyGuideButton = (TextView) findViewById(R.id.applay_guide);
        guideResultButton = (TextView) findViewById(R.id.guide_result);
        // Without the packet extra there is only the result view, so both tabs and their title
        // container are set to GONE.
        if(!getIntent().getBooleanExtra("StartFromMyServicePacket", false)){
        	applyGuideButton.setVisibility(View.GONE);
        	guideResultButton.setVisibility(View.GONE);
        	guideTitleContainer = findViewById(R.id.guide_title_container);
        	guideTitleContainer.setVisibility(View.GONE);
        }
    }

    private void addListeners() {
        applyGuideButton.setOnClickListener(this);
        guideResultButton.setOnClickListener(this);
        if(getIntent().getBooleanExtra("StartFromMyServicePacket", false)){
        	setRightButton();
        }
   	 
    }
    protected void setRightButton() {
		// The history icon is set only when the base class supplies a title bar view.
		if (titleBarView != null) {
			titleBarView.setRightViewIcon(R.drawable.medication_guide_history);
			titleBarView
					.setOnRightViewClickListener(new GuideHistoryClickListener(
							MedicationGuide.this));
		}
	}

    private void setDefaultFragment() {
        if(getIntent().getBooleanExtra("StartFromMyServicePacket", false)){
            applyGuideFragment = new MedicationApplyGuide();
            // The summary is passed by assigning the fragment's field directly, before the
            // fragment is added.
            applyGuideFragment.packetSummary = packetSummary;
            // The result fragment is created now but only added to the container the first time
            // its tab is tapped.
            resultFragment = new MedicationGuideResult();
            transaction = getSupportFragmentManager().beginTransaction();
        	transaction.add(R.id.container,applyGuideFragment);
        	transaction.show(applyGuideFragment).commit();
        } else {
            // On this path applyGuideFragment is never created; its tab was hidden in findViews.
            resultFragment = new MedicationGuideResult();
            transaction = getSupportFragmentManager().beginTransaction();
        	transaction.add(R.id.container, resultFragment);
            transaction.show(resultFragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.applay_guide:
                // The selected tab gets white text on yellow, and the other gets black text on a
                // grey-bordered background; the guide_result case mirrors this.
                applyGuideButton.setTextColor(ContextCompat.getColor(this,
                        R.color.text_color_white));
                applyGuideButton.setBackgroundColor(ContextCompat.getColor(
                        this, R.color.btn_yellow_normal));
                guideResultButton.setTextColor(ContextCompat.getColor(this,
                        R.color.text_color_black));
                guideResultButton.setBackgroundDrawable(ContextCompat.getDrawable(this,
                        R.drawable.gray_rightangle_border_bg));
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.hide(resultFragment);
                // The isAdded check keeps a fragment from being added twice when tabs are switched
                // back and forth; after the first add, only hide and show are used.
                if (!applyGuideFragment.isAdded()) {
                    transaction.add(R.id.container, applyGuideFragment);

                }
                transaction.show(applyGuideFragment).commit();
                break;
            case R.id.guide_result:
                guideResultButton.setTextColor(ContextCompat.getColor(this,
                        R.color.text_color_white));
                guideResultButton.setBackgroundColor(ContextCompat.getColor(
                        this, R.color.btn_yellow_normal));
                applyGuideButton.setTextColor(ContextCompat.getColor(this,
                        R.color.text_color_black));
                applyGuideButton.setBackgroundDrawable(ContextCompat.getDrawable(this,
                        R.drawable.gray_rightangle_border_bg));
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.hide(applyGuideFragment);
                if (!resultFragment.isAdded()) {
                    transaction.add(R.id.container, resultFragment);
                }
                transaction.show(resultFragment).commit();
                break;
            default:
                break;
        }
    }
}
