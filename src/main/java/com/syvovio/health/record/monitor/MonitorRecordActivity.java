/*
 * Hosts the monitor record screens as a row of tabs above one fragment container. initImage builds
 * one RadioButton per title, with its index as its id, and puts the fragment at that index into
 * fragmentList, so titles, fragments and tab ids share one order. The MONITOR_TYPE extra picks the
 * tab checked at start and the fragment added first. It must be 0 to 4, because fragmentList.get
 * throws for any other value.
 */
package com.syvovio.health.record.monitor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 监测记录
 *
 */
public class MonitorRecordActivity extends BaseActivity {
	public static ChangeQuickRedirect changeQuickRedirect;

	HorizontalScrollView scrollView;
	RadioGroup radioGroup;
	RelativeLayout rootLayout,smallLayout,bigLayout;
	List<Fragment> fragmentList = new ArrayList<Fragment>();
	/**
	 * A new instance of each fragment is created with each activity instance, in the same order as
	 * titles.
	 */
	private Fragment[] fragments = { new BPMonitorRecordFragment(),
			new GLUMonitorRecordFragment(), new UAMonitorRecordFragment(),
			new CHOLMonitorRecordFragment(), new FHMonitorRecordFragment() };
	private String[] titles = { "血压", "血糖", "血尿酸", "血脂", "胎心" };

	int monitorType = 0;
    float headerHeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, 3940, new Class[] { Bundle.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, 3940, new Class[] { Bundle.class }, void.class);
		} else {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_monitor_record);

			setTitle(getString(R.string.monitor_record));
			// Defaults to 0, the first tab.
			monitorType = getIntent().getIntExtra("MONITOR_TYPE", 0);
			scrollView = (HorizontalScrollView) findViewById(R.id.horizontal_scrollView);
			rootLayout = (RelativeLayout) findViewById(R.id.layout);
			radioGroup = (RadioGroup) findViewById(R.id.rg);
			smallLayout = (RelativeLayout) findViewById(R.id.re_gai_small);
			bigLayout = (RelativeLayout) findViewById(R.id.re_gai_big);
			initImage();
		}
	}

	protected void initImage() {
		if (PatchProxy.isSupport(new Object[] {  }, this, changeQuickRedirect, false, 3941, new Class[] {  }, void.class)) {
			PatchProxy.accessDispatch(new Object[] {  }, this, changeQuickRedirect, false, 3941, new Class[] {  }, void.class);
		} else {
			List<String> list = Arrays.asList(titles);

			fragmentList.clear();
			for (int i = 0; i < list.size(); i++) {
				RadioButton tabButton = new RadioButton(this);
				tabButton.setButtonDrawable(android.R.color.transparent);
				tabButton.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT,
						1.0f));
				tabButton.setGravity(Gravity.CENTER);
				tabButton.setPadding(60, 20, 60, 20);
				// The id equals the tab's index, which links a checked tab to its title and to
				// fragmentList.
				tabButton.setId(i);
				tabButton.setSingleLine(true);
				tabButton.setText(list.get(i));
				tabButton.setTextSize(14);
				tabButton
						.setBackgroundResource(R.drawable.monitor_record_title_selector);
				tabButton
						.setTextColor(getResources()
								.getColorStateList(
										R.color.monitor_record_title_color_selector));
				tabButton.setTag(list.get(i));
				if (i == monitorType) {
					tabButton.setChecked(true);// 默认选中当前监测类型
				}
				radioGroup.addView(tabButton);

				fragmentList.add(fragments[i]);
			}

			rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollWidthLayoutListener(this));
			radioGroup.setOnCheckedChangeListener(new TabCheckedListener(this));

			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			// After the activity is recreated, the fragment manager may still hold fragments
			// restored into this container. They are removed in this same transaction so that only
			// the newly created fragment is shown.
			List<Fragment> restored = getSupportFragmentManager().getFragments();
			if (restored != null) {
				for (Fragment old : restored) {
					if (old != null && old.getId() == R.id.fragment_container_info) {
						ft.remove(old);
					}
				}
			}
			ft.add(R.id.fragment_container_info, fragmentList.get(monitorType));
			ft.show(fragmentList.get(monitorType)).commit();
		}
	}

}
