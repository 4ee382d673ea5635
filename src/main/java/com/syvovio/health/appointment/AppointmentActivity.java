/*
 * Shows one doctor's details and bookable schedule slots. openIt puts the hospital, doctor and
 * department ids and an optional date into an intent; onCreate reads them back and binds the
 * views, and onResume asks AppointmentModel for the schedule while no doctor has been parsed yet.
 * The reply comes back through onSuccess or onFailure, which close the loading dialog; a parsed
 * doctor is drawn by showDoctor into the header views and into an ExpandableListView whose groups
 * are departments and whose children are slots, each slot button getting a ScheduleClickListener.
 * A REGISTER_SUCCESS event finishes the screen, and most methods first let PatchProxy run a
 * patched version in place of their body.
 */
package com.syvovio.health.appointment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.DateTimeUtils;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.util.PreferenceHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 预约挂号界面，展示医生详情
 */
public class  AppointmentActivity extends BaseActivity{
    /**
     * Consulted by every PatchProxy call in the activity, including the static openIt; the adapter
     * keeps its own separate field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ExpandableListView scheduleList;
    /**
     * Replaced by a new instance on each showDoctor call rather than updated in place.
     */
    private DeptScheduleAdapter deptScheduleAdapter;
    /**
     * 由上一个页面传来的科室信息
     */
    private Integer hospitalId;

    /**
     * -1 when the intent carried no doctor id; sent unchanged with the schedule request.
     */
    private Integer doctorId;

    /**
     * -1 when openIt got a null deptId, because that extra is then not written at all.
     */
    private Integer deptId;

    /**
     * Passed as-is to the schedule request in onResume. onCreate reads it from the intent.
     */
    private String appointDate;


    private TextView doctorName;
    private TextView doctorRank;
    private TextView hospitalName;
    private TextView deptName;
    private ImageView doctorPortrait;
    private TextView totalAppointmentNumber;
    private TextView hospitalRule;
    private TextView appointmentRule;
    /**
     * Copied from the most recently shown doctor by showDoctor.
     */
    boolean needPatientCard;
    /**
     * Holds the parsed doctor; onResume checks whether it is still null to decide if the schedule
     * must be fetched.
     */
    AppointmentModel appointmentModel;

    /**
     * @see BaseActivity#onCreate(Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If PatchProxy reports a patch for this method, the call is forwarded to it and the whole
        // else branch is skipped; the same guard opens most methods below.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 244, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 244, new Class[]{Bundle.class}, void.class);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_appointment);
            setTitle("预约挂号");

            // getIntExtra returns -1 for a missing key, and a null Integer that openIt stored also
            // reads back as -1.
            hospitalId = getIntent().getIntExtra(AppointmentActivity.EXTRA_KEY_HOSPITAL_ID,-1);
            doctorId = getIntent().getIntExtra(AppointmentActivity.EXTRA_KEY_DOCTOR_ID,-1);
            deptId = getIntent().getIntExtra(AppointmentActivity.EXTRA_KEY_DEPT_ID,-1);
            // Null when openIt was given no date.
            appointDate = getIntent().getStringExtra(AppointmentActivity.EXTRA_KEY_APPOINT_DATE);

            scheduleList = (ExpandableListView) this.findViewById(R.id.lv_schedule);
            // Shown while the adapter has no groups: before the first response, and when the
            // doctor's schedule list is null or empty.
            scheduleList.setEmptyView(this.findViewById(R.id.empty_view));

            this.doctorName = (TextView) this.findViewById(R.id.tv_doctor_name);
            this.doctorRank = (TextView) this.findViewById(R.id.tv_doctor_rank);
            this.hospitalName = (TextView) this.findViewById(R.id.tv_hospital_name);
            this.deptName = (TextView) this.findViewById(R.id.tv_dept_name);
            this.doctorPortrait = (ImageView) this.findViewById(R.id.iv_doctor_portrait);
            this.totalAppointmentNumber = (TextView) this.findViewById(R.id.tv_total_appointment_number);
            this.hospitalRule = (TextView) this.findViewById(R.id.hospital_rule);
            this.appointmentRule = (TextView) this.findViewById(R.id.tv_appointment_rule);

            // The activity registers itself as the model's HTTP listener, so replies arrive in
            // onSuccess and onFailure below.
            appointmentModel = new AppointmentModel(this);
            appointmentModel.setHttpListener(this);
        }
    }

    /**
     * Fills every header view and rebuilds the schedule list from one parsed doctor; called only
     * from onSuccess after parseDoctor produced a non-null doctor.
     */
    private void showDoctor(DeptDoctor   doctor) {
        if (PatchProxy.isSupport(new Object[]{doctor}, this, changeQuickRedirect, false, 245, new Class[]{DeptDoctor.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{doctor}, this, changeQuickRedirect, false, 245, new Class[]{DeptDoctor.class}, void.class);
        } else {
            this.needPatientCard = doctor.isNeedPatientCard();

            // A fresh adapter is built for each response instead of calling setData. A null
            // getDepartmentSchedule() gives no groups, so the empty view shows.
            deptScheduleAdapter = new DeptScheduleAdapter(this, doctor.getDepartmentSchedule());
            scheduleList.setAdapter(deptScheduleAdapter);

            //展开子菜单
            expandAll(scheduleList, deptScheduleAdapter);

            doctorName.setText(doctor.getName());
            doctorRank.setText(doctor.getRank());
            // A negative reservation count leaves the counter text untouched; zero still shows as
            // 已有0人预约.
            if(doctor.getReservation() >= 0) {
                totalAppointmentNumber.setText("已有" + doctor.getReservation() + "人预约");
            }

            ImageLoaderUtils.displayImage(doctorPortrait, doctor.getPortrait(), R.drawable.default_portrait);
            hospitalName.setText(doctor.getHospital());
            // This text is read back by the source-type branch below, so it has to be set first.
            hospitalRule.setText(doctor.getHospital() + "预约规定为:");

            // Source type 1 appends the from-suffix and greys it. from1 exists only to measure
            // that suffix: if the current text is 10 characters and from1 is 6, from has 16 and
            // the gray span covers indices 10 to 16, exactly the appended part.
            if(doctor.getSourceType() == 1) {
                String from1 = getString(R.string.appoint_from)+getString(R.string.appoint_from_quwang);
                String from = hospitalRule.getText()+getString(R.string.appoint_from)+getString(R.string.appoint_from_quwang);
                hospitalRule.setText(from);
                SpannableStringBuilder  style=new SpannableStringBuilder(from);
                //设置文字颜色
                style.setSpan(new ForegroundColorSpan(Color.GRAY),from.length()-from1.length(),from.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                hospitalRule.setText(style);
            }

            // The rule text may carry literal backslash-n pairs or HTML break tags, which a plain
            // TextView would print as-is; each form becomes a real newline. For example a,
            // backslash, n, b, <br />, c shows as the three lines a, b and c.
            if(!TextUtils.isEmpty(doctor.getReservationRule())) {
                String rules = doctor.getReservationRule();
                String tmpRules = rules.replace("\\n", "\n");
                tmpRules = tmpRules.replace("<br/>", "\n");
                tmpRules = tmpRules.replace("<br />", "\n");
                tmpRules = tmpRules.replace("<br>", "\n");
                tmpRules = tmpRules.replace("</br>", "\n");
                appointmentRule.setText(tmpRules);
            } else {
                // A null or empty rule falls back to the placeholder string resource.
                appointmentRule.setText(R.string.no_appointment_rule);
            }

            // The department header takes the first group's name; with no groups it keeps whatever
            // text it had.
            if(doctor.getDepartmentSchedule() != null && doctor.getDepartmentSchedule().size() > 0) {
                deptName.setText(doctor.getDepartmentSchedule().get(0).getDeptName());
            }
        }
    }

    /**
     * 展开所有分组
     */
    private void expandAll(ExpandableListView listView, BaseExpandableListAdapter adapter) {
        if (PatchProxy.isSupport(new Object[]{listView, adapter}, this, changeQuickRedirect, false, 249, new Class[]{ExpandableListView.class, BaseExpandableListAdapter.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{listView, adapter}, this, changeQuickRedirect, false, 249, new Class[]{ExpandableListView.class, BaseExpandableListAdapter.class}, void.class);
        } else if (adapter != null && listView != null) {
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                listView.expandGroup(i);
            }
        }
    }


    /**
     * @see com.syvovio.health.BaseActivity#onResume()
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 246, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 246, new Class[0], void.class);
        } else {
            super.onResume();

            // Fetches only while no doctor is parsed, so returning to this screen after a
            // successful load sends no new request; after a failure the doctor stays null and the
            // next onResume tries again.
            if (appointmentModel.getDoctor() == null) {
                if (appointmentModel.getDoctorSchedle(hospitalId, doctorId, deptId, appointDate)) {
                    // The dialog appears only when the model returns true; onSuccess and onFailure
                    // both dismiss it.
                    showLoadingDialog();
                }
            }

        }
    }

    /**
     * @see com.syvovio.health.BaseActivity#onEvent(com.syvovio.health.BaseActivity.SystemEventType)
     */
    @Override
    public void onEvent(SystemEventType type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 247, new Class[]{SystemEventType.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 247, new Class[]{SystemEventType.class}, void.class);
        } else {
            super.onEvent(type);
            // super.onEvent runs first; a completed registration then closes this screen.
            if (type == SystemEventType.REGISTER_SUCCESS) {
                finish();
            }
        }
    }

    /**
     * @see com.syvovio.health.BaseActivity#onDestroy()
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 248, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 248, new Class[0], void.class);
        } else {
            super.onDestroy();
        }
    }


    /**
     * 展示医院科室数据的ListAdapter
     */
    final class DeptScheduleAdapter extends BaseExpandableListAdapter {
        /**
         * The adapter's own PatchProxy field, separate from the activity's.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        private LayoutInflater inflater;
        /**
         * May be null, in which case getGroupCount reports 0; each element's register schedule
         * list supplies that group's children.
         */
        List<DeptDoctor.DepartmentSchedule> schedules;
        Context context;
        final AppointmentActivity activity = AppointmentActivity.this;

        /**
         * The list is stored by reference, not copied, so later changes to it show on the next
         * redraw.
         */
        public DeptScheduleAdapter(Context context, List<DeptDoctor.DepartmentSchedule> schedules) {
            inflater = LayoutInflater.from(context);
            this.context = context;

            this.schedules = schedules;
        }

        /**
         * 更新数据
         *
         * @param schedules
         * @return void 返回类型
         */
        public final void setData(List<DeptDoctor.DepartmentSchedule> schedules) {
            if (PatchProxy.isSupport(new Object[]{schedules}, this, changeQuickRedirect, false, 237, new Class[]{List.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{schedules}, this, changeQuickRedirect, false, 237, new Class[]{List.class}, void.class);
            } else {
                // Replaces the list reference; notifyDataSetChanged then makes the list view
                // re-query counts and rows.
                this.schedules = schedules;
                notifyDataSetChanged();
            }
        }

        /**
         * @see android.widget.ExpandableListAdapter#getGroupCount()
         */
        @Override
        public final int getGroupCount() {
            // A null list counts as zero groups, which lets the empty view show.
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 238, new Class[0], int.class) ? ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 238, new Class[0], int.class)).intValue() : (schedules == null ? 0 : schedules.size());
        }

        /**
         * @see android.widget.ExpandableListAdapter#getChildrenCount(int)
         */
        @Override
        public final int getChildrenCount(int groupPosition) {
            // One child row per entry in the group's register schedule list.
            return PatchProxy.isSupport(new Object[]{Integer.valueOf(groupPosition)}, this, changeQuickRedirect, false, 239, new Class[]{Integer.TYPE}, int.class) ? ((Integer)PatchProxy.accessDispatch(new Object[]{Integer.valueOf(groupPosition)}, this, changeQuickRedirect, false, 239, new Class[]{Integer.TYPE}, int.class)).intValue() : schedules.get(groupPosition).getRegisterSchedule().size();
        }

        /**
         * @see android.widget.ExpandableListAdapter#getGroup(int)
         */
        @Override
        public final Object getGroup(int groupPosition) {
            return PatchProxy.isSupport(new Object[]{Integer.valueOf(groupPosition)}, this, changeQuickRedirect, false, 240, new Class[]{Integer.TYPE}, Object.class) ? PatchProxy.accessDispatch(new Object[]{Integer.valueOf(groupPosition)}, this, changeQuickRedirect, false, 240, new Class[]{Integer.TYPE}, Object.class) : schedules.get(groupPosition);
        }

        /**
         * @see android.widget.ExpandableListAdapter#getChild(int, int)
         */
        @Override
        public final Object getChild(int groupPosition, int childPosition) {
            return PatchProxy.isSupport(new Object[]{Integer.valueOf(groupPosition), Integer.valueOf(childPosition)}, this, changeQuickRedirect, false, 241, new Class[]{Integer.TYPE, Integer.TYPE}, Object.class) ? PatchProxy.accessDispatch(new Object[]{Integer.valueOf(groupPosition), Integer.valueOf(
                    childPosition)}, this, changeQuickRedirect, false, 241, new Class[]{Integer.TYPE, Integer.TYPE}, Object.class) : schedules.get(groupPosition).getRegisterSchedule().get(childPosition);
        }

        /**
         * @see android.widget.ExpandableListAdapter#getGroupId(int)
         */
        @Override
        public final long getGroupId(int groupPosition) {
            // Ids are plain positions and change whenever the list changes, which is why
            // hasStableIds returns false.
            return groupPosition;
        }

        /**
         * @see android.widget.ExpandableListAdapter#getChildId(int, int)
         */
        @Override
        public final long getChildId(int groupPosition, int childPosition) {
            // Child ids repeat across groups, since the first child of every group gets id 0.
            return childPosition;
        }

        /**
         * @see android.widget.ExpandableListAdapter#hasStableIds()
         */
        @Override
        public final boolean hasStableIds() {
            return false;
        }

        /**
         * @see android.widget.ExpandableListAdapter#getGroupView(int, boolean, android.view.View, android.view.ViewGroup)
         */
        @Override
        public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(groupPosition), Byte.valueOf((byte)(isExpanded ? 1 : 0)), convertView, parent}, this, changeQuickRedirect, false, 242, new Class[]{Integer.TYPE, Boolean.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View)PatchProxy.accessDispatch(new Object[]{Integer.valueOf(groupPosition), Byte.valueOf((byte)(
                        isExpanded ? 1 : 0)), convertView, parent}, this, changeQuickRedirect, false, 242, new Class[]{Integer.TYPE, Boolean.TYPE, View.class, ViewGroup.class}, View.class);
            }
            // Recycled rows carry their CategoryHolder in the tag, so findViewById runs only when
            // a row is first inflated.
            CategoryHolder holder = null;
            if (convertView == null) {
                // Inflated without a parent, so the root layout params from the XML are not
                // applied.
                convertView = inflater.inflate(R.layout.list_item_dept_category, null);

                holder = new CategoryHolder();
                holder.categoryText = (TextView) convertView
                        .findViewById(R.id.tv_dept_category);
                holder.indicator = (ImageView) convertView.findViewById(R.id.indicator);

                convertView.setTag(holder);
            } else {
                holder = (CategoryHolder) convertView.getTag();
            }

            // The indicator is set on every bind, because a recycled row may come from a group in
            // the opposite state.
            if (isExpanded) {
                holder.indicator
                        .setImageResource(R.drawable.service_category_expand);
            } else {
                holder.indicator
                        .setImageResource(R.drawable.service_category_shrink);
            }

            holder.categoryText.setText(schedules.get(groupPosition).getDeptName());

            return convertView;
        }

        /**
         * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean, android.view.View, android.view.ViewGroup)
         */
        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(groupPosition), Integer.valueOf(childPosition), Byte.valueOf((byte)(isLastChild ? 1 : 0)), convertView, parent}, this, changeQuickRedirect, false, 243, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View)PatchProxy.accessDispatch(new Object[]{Integer.valueOf(groupPosition), Integer.valueOf(
                        childPosition), Byte.valueOf((byte)(isLastChild ? 1 : 0)), convertView, parent}, this, changeQuickRedirect, false,
                        243, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE, View.class, ViewGroup.class}, View.class);
            }

            // Same holder pattern as the group rows, with a ScheduleHolder kept in the tag.
            ScheduleHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.list_item_appointment_schedule, null);

                holder = new ScheduleHolder();
                holder.dateText = (TextView) convertView.findViewById(R.id.tv_schedule_date);
                holder.weekText = (TextView) convertView.findViewById(R.id.tv_schedule_week);
                holder.noonText = (TextView) convertView.findViewById(R.id.tv_schedule_noon);
                holder.moneyText = (TextView) convertView.findViewById(R.id.tv_schedule_money);
                holder.appointButton = (Button) convertView.findViewById(R.id.btn_appointment);

                convertView.setTag(holder);
            } else {
                holder = (ScheduleHolder) convertView.getTag();
            }

            DeptDoctor.Schedule  schedule = schedules.get(groupPosition).getRegisterSchedule().get(childPosition);

            holder.dateText.setText(schedule.getStrDate());
            // The weekday label is derived rather than sent: strDate is parsed to a Date and its
            // millisecond time goes to getWeekOfDate.
            String week = DateTimeUtils.getWeekOfDate(DateTimeUtils.strToDate(schedule.getStrDate()).getTime());
            holder.weekText.setText(week);
            // A noon value of "1" shows 上午 and any other value, such as "2", shows 下午.
            String noon = schedule.getNoon().equals("1") ? "上午" : "下午";
            holder.noonText.setText(noon);

            // The price is appended to 元 in whatever string form getPrice returns.
            holder.moneyText.setText(schedule.getPrice() + "元");

            // A new listener is set on every bind because the button may be recycled from another
            // slot; it carries this adapter, the current slot and both positions.
            holder.appointButton.setOnClickListener(new ScheduleClickListener(this, schedule ,
                    groupPosition, childPosition));

            return convertView;
        }

        /**
         * @see android.widget.ExpandableListAdapter#isChildSelectable(int, int)
         */
        @Override
        public final boolean isChildSelectable(int groupPosition, int childPosition) {
            // Every slot row counts as selectable.
            return true;
        }

        /**
         * Caches one schedule row's views; stored as that row's tag.
         */
        final class ScheduleHolder {
            public TextView dateText;

            public TextView weekText;

            public TextView noonText;

            public TextView moneyText;

            public Button appointButton;
        }

        /**
         * Caches one department row's views: the expand indicator and the name.
         */
        final class CategoryHolder {
            public ImageView indicator;

            public TextView categoryText;
        }
    }

    /**
     * 获取预约的医院详情
     *
     * @return
     */
    public Hospital getHospital() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 250, new Class[0], Hospital.class)) {
            return (Hospital)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 250, new Class[0], Hospital.class);
        }
        // Hospital JSON is read from preferences under KEY_HOSPITAL; a missing or empty value
        // returns null without parsing.
        String str = PreferenceHelper.getString("KEY_HOSPITAL", null);
        Hospital ret = null;
        if (!TextUtils.isEmpty(str)) {
            ret = JsonUtils.fromJson(str, Hospital.class);
        }
        return ret;
    }

    /**
     * Same pattern as getHospital with KEY_DEPARTMENT: returns the parsed department child, or
     * null when nothing is stored.
     */
    public Hospital.Department.DepartmentChild getDepartment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 251, new Class[0], Hospital.Department.DepartmentChild.class)) {
            return (Hospital.Department.DepartmentChild)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 251, new Class[0], Hospital.Department.DepartmentChild.class);
        }
        String str = PreferenceHelper.getString("KEY_DEPARTMENT", null);
        Hospital.Department.DepartmentChild child = null;
        if (!TextUtils.isEmpty(str)) {
            child = JsonUtils.fromJson(str, Hospital.Department.DepartmentChild.class);
        }
        return child;
    }

    /**
     * @see com.syvovio.health.BaseActivity#onSuccess(com.syvovio.health.http.RequestType, int, java.lang.String,
     * com.syvovio.health.http.HttpClientWrapper)
     */
    @Override
    public void onSuccess(RequestType requestType, int statusCode, String response, HttpClientWrapper client) {
        if (PatchProxy.isSupport(new Object[]{requestType, Integer.valueOf(statusCode), response, client}, this, changeQuickRedirect, false, 252, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{requestType, Integer.valueOf(statusCode), response, client}, this, changeQuickRedirect, false, 252, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, void.class);
            return;
        }
        // The dialog is dismissed and the GET_DOCTOR_SCHEDULE mark removed before the body is
        // checked, whatever requestType arrived.
        super.onSuccess(requestType, statusCode, response, client);
        dismissLoadingDialog();
        appointmentModel.removeRequest(RequestType.GET_DOCTOR_SCHEDULE);

        // A response that isRequestSuccess rejects is not parsed; the message extracted from its
        // body is shown as a toast and the screen keeps what it showed before.
        if (isRequestSuccess(statusCode, response)) {
            appointmentModel.parseDoctor(response);
            // parseDoctor may leave the doctor null, in which case nothing is redrawn and the next
            // onResume fetches again.
            if (appointmentModel.getDoctor() != null) {
                showDoctor(appointmentModel.getDoctor());
            }
        } else {
            String msg = JsonUtils.parseMessageValue(response);
            showToast(msg);
        }
    }

    @Override
    public void onFailure(RequestType requestType, int statusCode,
                             String response, HttpClientWrapper client,
                             Throwable throwable) {
        if (PatchProxy
                .isSupport(new Object[] { requestType,
                                Integer.valueOf(statusCode), response, client,
                                throwable }, this, changeQuickRedirect, false,
                        253,
                        new Class[] { RequestType.class, Integer.TYPE,
                                String.class, HttpClientWrapper.class,
                                Throwable.class }, Void.TYPE)) {
            PatchProxy
                    .accessDispatch(new Object[] { requestType,
                                    Integer.valueOf(statusCode), response, client,
                                    throwable }, this, changeQuickRedirect,
                            false,
                            253,
                            new Class[] { RequestType.class, Integer.TYPE,
                                    String.class, HttpClientWrapper.class,
                                    Throwable.class }, Void.TYPE);
            return;
        }

        super.onFailure(requestType, statusCode, response, client, throwable);

        // Transport failures show a generic error string, then run the same cleanup as onSuccess:
        // dismiss the dialog and drop the schedule request mark.
        showToast(R.string.request_error);
        dismissLoadingDialog();
        appointmentModel.removeRequest(RequestType.GET_DOCTOR_SCHEDULE);
    }


    /**
     * 启动页面的参数
     */
    final public static String EXTRA_KEY_HOSPITAL_ID = "EXTRA_KEY_HOSPITAL_ID";
    final public static String EXTRA_KEY_DOCTOR_ID = "EXTRA_KEY_DOCTOR_ID";
    final public static String EXTRA_KEY_DEPT_ID = "EXTRA_KEY_DEPT_ID";
    /**
     * Optional; when this extra is absent onCreate reads null.
     */
    final public static String EXTRA_KEY_APPOINT_DATE = "EXTRA_KEY_APPOINT_DATE";
    /**
     * Starts the screen from any Context. Hospital and doctor ids are always written; a null
     * deptId or appointDate is left out, so openIt(ctx, 3, 7, null, null) gives onCreate
     * hospitalId 3, doctorId 7, deptId -1 and appointDate null.
     */
    public static void openIt(Context fromActivity, Integer hopitalId, Integer doctorId, Integer deptId, String appointDate) {
        if (PatchProxy.isSupport(new Object[]{fromActivity, hopitalId, doctorId, deptId, appointDate}, null, changeQuickRedirect, true, 254, new Class[]{Context.class,Integer.class, Integer.class, Integer.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{fromActivity, hopitalId, doctorId, deptId, appointDate}, null, changeQuickRedirect, true, 254, new Class[]{Context.class, Integer.class, Integer.class, Integer.class, String.class}, void.class);
        } else {
            Intent intent = new Intent(fromActivity, AppointmentActivity.class);
            intent.putExtra(AppointmentActivity.EXTRA_KEY_HOSPITAL_ID, hopitalId);
            intent.putExtra(AppointmentActivity.EXTRA_KEY_DOCTOR_ID, doctorId);
            if (deptId != null) {
                intent.putExtra(AppointmentActivity.EXTRA_KEY_DEPT_ID,
                        deptId);
            }
            if (appointDate != null) {
                intent.putExtra(AppointmentActivity.EXTRA_KEY_APPOINT_DATE,
                        appointDate);
            }

            fromActivity.startActivity(intent);
        }
    }
}
