/*
 * Shows the health tab: the logged-in user's portrait and name, three rows that open record
 * screens, and a summary of recent examinations fetched from the server. onActivityCreated wires
 * the rows and creates the RecordModel, which reports back through this fragment's onSuccess and
 * onFailure. Whenever the fragment becomes visible with a logged-in user, through onResume while
 * not hidden or onHiddenChanged to shown, it refreshes the header and requests recent examination
 * info. Each finished request, success or failure, is removed from the requester before the result
 * is handled.
 */
package com.syvovio.health;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.record.ExaminationHistoryActivity;
import com.syvovio.health.record.HealthBasicInfoActivity;
import com.syvovio.health.record.RecordModel;
import com.syvovio.health.record.SicknessHistoryActivity;
import com.syvovio.health.record.monitor.MonitorRecordActivity;
import com.syvovio.health.util.DateTimeUtils;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.CircleImageView;
import com.pelletia.smarthome.R;

public class HealthFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Created in onActivityCreated with this fragment as its callback, so it must exist before
     * onResume or onHiddenChanged call it.
     */
    private RecordModel recordRequester;

    /**
     * Compared with the cached user id in refreshUserInfo; the value -1 always makes the header
     * load.
     */
    private int lastUserId = -1;
    private TextView userNameView;
    private CircleImageView portraitView;

    private void openActivity(Class<? extends Activity> activity) {
        startActivity(new Intent(getActivity(), activity));
    }

    private void refreshUserInfo() {
        // 刷新信息
        if (lastUserId == -1 || (lastUserId != Cache.getInstance().getUserId())) {
            // 更改登录用户或者第一次进入，加载用户头像信息
            ImageLoaderUtils.displayImage(portraitView, Cache.getInstance().getUser().getPortrait(), R.drawable.default_rectangle_avatar);
            userNameView.setText(Cache.getInstance().getUserName()) ;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Built here because the activity is attached by now; responses arrive in onSuccess and
        // onFailure below.
        recordRequester = new RecordModel(getActivity(), this);

        // 设置基本信息
        getView().findViewById(R.id.basic_info).setOnClickListener(this);

        // 设置监测记录
        View view = getView().findViewById(R.id.monitor_record);
        view.setOnClickListener(this);
        // Every row reuses the item_desc id, so the label is looked up inside the row view rather
        // than in getView() to reach the right one.
        TextView itemTv = (TextView) view.findViewById(R.id.item_desc);
        itemTv.setText(getResources().getString(R.string.monitor_record));
        itemTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.monitor_record), null, null, null);

        // 设置体检信息
        view = getView().findViewById(R.id.health_diagnose_his);
        view.setOnClickListener(this);
        itemTv = (TextView) view.findViewById(R.id.item_desc);
        itemTv.setText(getResources().getString(R.string.examine_info));
        itemTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.examine_info), null, null, null);

        // 设置曾患疾病记录
        view = getView().findViewById(R.id.ilness_his);
        view.setOnClickListener(this);
        itemTv = (TextView) view.findViewById(R.id.item_desc);
        itemTv.setText(getResources().getString(R.string.ilness_his));
        itemTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ilness_his), null, null, null);

        // 设置用户头像和名字
        userNameView = (TextView)getView().findViewById(R.id.user_name) ;
        portraitView = (CircleImageView)getView().findViewById(R.id.my_header_icon) ;
    }

    @Override
    public void onClick(View v) {
        // Each clickable row maps to one screen; any other id falls through to the no-op default.
        switch (v.getId()) {
            case R.id.basic_info:
                openActivity(HealthBasicInfoActivity.class);
                break;

            case R.id.monitor_record:
                openActivity(MonitorRecordActivity.class);
                break;

            case R.id.health_diagnose_his:
                openActivity(ExaminationHistoryActivity.class);
                break;

            case R.id.ilness_his:
                openActivity(SicknessHistoryActivity.class);
                break;

            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_health, container, false);
    }

    @Override
    public void onFailure(RequestType requestType, int code, String jsonResult, HttpClientWrapper response, Throwable error) {
        super.onFailure(requestType, code, jsonResult, response, error);
        // Dropped from the requester before the toast so a failed request does not stay tracked.
        recordRequester.removeRequest(requestType);

        showToast(R.string.request_error);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // A fragment switched with show and hide does not get onResume again, so this path reloads
        // data when it is shown.
        if (!hidden && isUserLogin()) {
            refreshUserInfo();
            recordRequester.getRecentExaminationInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skips loading while this tab is resumed but hidden behind another one.
        if (!isHidden() && isUserLogin()) {
            refreshUserInfo();
            recordRequester.getRecentExaminationInfo();
        }
    }

    @Override
    public void onSuccess(RequestType requestType, int code, String jsonResult, HttpClientWrapper response) {
        super.onSuccess(requestType, code, jsonResult, response);
        recordRequester.removeRequest(requestType);

        // A transport success can still carry an error result, which is shown through
        // getRequestFailedMessage.
        if (isRequestSuccess(code, jsonResult)) {
            switch (requestType) {
                case GET_RECENT_EXAMINATION_INFO:
                    String examinationInfoString = JsonUtils.parseStringValue(jsonResult, "data");

                    TextView examCountView = (TextView) getView().findViewById(R.id.exam_count);
                    TextView latestExamInfoView = (TextView) getView().findViewById(R.id.latest_detect_info);

                    // An empty or absent data field means the user has no examinations: the count
                    // reads 0 and the latest-result line is hidden.
                    if (TextUtils.isEmpty(examinationInfoString)) {
                        // 没有体检数据
                        examCountView.setText("0");
                        latestExamInfoView.setVisibility(View.GONE);
                    } else {
                        JSONObject examinationInfo = JSONObject.parseObject(examinationInfoString);

                        // fastjson getIntValue and getLongValue give 0 for a missing key, so a
                        // missing measureTimes is treated as no examinations.
                        int measureTimes = examinationInfo.getIntValue("measureTimes");
                        String measureType = examinationInfo.getString("measureType");
                        String measureResult = examinationInfo.getString("measureResult");
                        long measureDate = examinationInfo.getLongValue("measureDate");

                        examCountView.setText("" + measureTimes);
                        // For example, measureTimes 3 sets the count to "3" and shows the line
                        // filled with the formatted date, type and result joined by spaces.
                        latestExamInfoView.setVisibility(measureTimes > 0 ? View.VISIBLE : View.GONE);
                        if (measureTimes > 0) {
                            latestExamInfoView.setText(getString(R.string.recent_exam_info, DateTimeUtils.msecToFullDateTime(measureDate) + " " + measureType + " " + measureResult));
                        }
                    }

                    break;

                default:
                    break;
            }
        } else {
            // The message comes from the response body rather than a fixed string.
            showToast(getRequestFailedMessage(jsonResult));
        }
    }
}
