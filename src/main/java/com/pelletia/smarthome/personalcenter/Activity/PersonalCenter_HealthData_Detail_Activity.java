/*
 * Shows the detail header of one health-data visit and starts loading its record rows in the
 * background. onCreate sets the layout and calls initViews, which binds the views, reads the visit
 * fields from the launching Intent, fills the header through fillData and then hands the user id
 * and time range to LoadOnlineRecordsTask. setListViewHeight stretches a ListView to the full
 * height of its rows, so the two lists can sit inside one ScrollView without scrolling on their
 * own. onResume and onPause report this page to MobclickAgent under the same tag, so start and end
 * events pair up.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.personalcenter.Activity.onlinerecode.model.OnlineRecord;
import com.pelletia.smarthome.personalcenter.Activity.onlinerecode.model.OnlineRecordItem;
import com.pelletia.smarthome.util.BaseActivity;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class PersonalCenter_HealthData_Detail_Activity extends BaseActivity {

    private final String tag = "PersonalCenter_HealthData_Detail_Activity";

    private TextView hospitalNameView;
    private TextView departmentView;
    private TextView firstTimeView;
    private TextView titleView;

    ListView firstListView;
    ListView secondListView;

    Dialog dialog;
    Gson gson;
    SoapSerializationEnvelope envelope;
    String text;
    private ScrollView scrollView;

    private String firstTime;
    private String hospitalId;
    private String hospitalName;
    private String hospitalNameP;
    private String lastTime;
    private String shpUserId;
    private String shpUserName;
    List<OnlineRecord> onlineRecords;
    List<OnlineRecordItem> onlineRecordItems;

    /**
     * 初始化控件
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.basemessage_title);
        titleView.setText(getResources().getString(R.string.personalcenter_key_health_data));

        hospitalNameView = (TextView) findViewById(R.id.onlinerecord_detail_hospitalname);
        departmentView = (TextView) findViewById(R.id.onlinerecord_detail_department);
        firstTimeView = (TextView) findViewById(R.id.onlinerecord_detail_departtime);

        scrollView = (ScrollView) findViewById(R.id.onlinerecord_detail_scrollview);
        firstListView = (ListView) findViewById(R.id.onlinerecord_detail_tablistview_first);
        secondListView = (ListView) findViewById(R.id.onlinerecord_detail_tablistview_second);


        // Every extra is read here, before fillData and loadData run, because both of them use
        // these fields. An extra that is missing comes back as null.
        firstTime = getIntent().getStringExtra("firstTime");
        hospitalId = getIntent().getStringExtra("hospitalId");
        hospitalName = getIntent().getStringExtra("hospitalName");
        hospitalNameP = getIntent().getStringExtra("hospitalName_p");
        lastTime = getIntent().getStringExtra("lastTime");
        shpUserId = getIntent().getStringExtra("shpUserId");
        shpUserName = getIntent().getStringExtra("shpUserName");

        fillData();
        loadData();
    }

    private void fillData() {
        // The header shows the "hospitalName_p" extra, not the "hospitalName" one.
        hospitalNameView.setText(hospitalNameP);
        // The department label is a fixed string and does not come from the Intent.
        departmentView.setText("检验科");
        firstTimeView.setText(firstTime);
    }

    private void loadData() {
        LoadOnlineRecordsTask task = new LoadOnlineRecordsTask(this);
        // The task gets its arguments in this order: user id, first time, last time.
        task.execute(shpUserId, firstTime, lastTime);
    }


    /**
     * Returns without changing anything when the list has no adapter yet, so it only has an effect
     * after an adapter is set. The height is the sum of the measured rows plus one divider height
     * per row. For example, 3 rows of 100 px with a 2 px divider give 3*100 + 2*3 = 306 px.
     */
    public void setListViewHeight(ListView listView) {
        // 得到ListView对应的adapter
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }

        // 计算所有子view的高度的总和
        int totalHeight = 0;
        for (int i = 0, len = adapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = adapter.getView(i, null, listView);
            // 子view的宽度值
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(getResources()
                    .getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY);
            // The width is fixed exactly at the screen width. A height spec of 0 is an unspecified
            // spec, so each row reports its natural height.
            listItem.measure(widthMeasureSpec, 0);
            // 计算子view的高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight()
                * (adapter.getCount());
        listView.setLayoutParams(params);
    }

    public void backtopre(View view) {
        // 返回上一层
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be set before initViews, because findViewById depends on it.
        setContentView(R.layout.personalcenter_onlinerecord_detail);
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
    }
}
