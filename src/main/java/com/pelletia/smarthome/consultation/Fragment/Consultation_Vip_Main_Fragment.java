/*
 * Runs the consultation screen: a hospital list in a sliding drawer, and a main list whose header
 * opens the question screen, whose rows are consultations and whose footer is a department grid.
 * onCreateView builds views in order, then starts the hospital load or shows a retry layout.
 * parseHospitalList turns cached JSON into hospitalList, and setupHospitalSpinner loads data for
 * the saved hospital. Tapping a drawer row only records pendingPosition; DrawerCloseHandler
 * applies it when the drawer closes, through onItemSelected, which persists the choice and
 * restarts both loaders. The submit button validates the form and starts SubmitQuestionTask.
 */
package com.pelletia.smarthome.consultation.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.consultation.Activity.Consultation_Vip_Question_Activity;
import com.pelletia.smarthome.consultation.adapter.HospitalAdapter;
import com.pelletia.smarthome.consultation.View.DrawerCloseListener;
import com.pelletia.smarthome.consultation.View.MultiDirectionSlidingDrawer;
import com.syvovio.health.view.ExtendGridView;
import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_Logining_Appointment_Activity;
import com.pelletia.smarthome.personalcenter.View.SlidingMenu;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseFragment;
import com.pelletia.smarthome.util.Myprogress;
import com.pelletia.smarthome.util.NetworkUtil;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * 网络问诊界面的fragment
 *
 */
@SuppressLint("NewApi")
public class Consultation_Vip_Main_Fragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Used as the page name for the analytics start and end calls paired in onResume and onPause.
     */
    private final String tag = "Consultation_Vip_Main_Fragment";
    /**
     * A public no-argument constructor is what the Android framework uses to re-create a fragment.
     */
    public Consultation_Vip_Main_Fragment() {
    }
    SoapSerializationEnvelope envelope;

    List<Map<String, Object>> cachedList;

    MultiDirectionSlidingDrawer drawer;
    /**
     * Set in onCreateView only when the fragment is added, and every later view lookup and dialog
     * goes through it.
     */
    Activity activity;
    protected int displayWidth;

    /**
     * Each showErrorDialog or showConfirmDialog call replaces this with a new builder, so the two
     * dialog listeners and onDestroy act only on the latest dialog.
     */
    NiftyDialogBuilder dialogBuilder;// 提示dialog
    private ImageView avatarView;// 头像

    private LinearLayout retryLayout;

    protected int displayHeight;
    /**
     * Obtained in initMainViews and read or written under "hospital_list_json",
     * "selected_hospital_index" and "selected_hospital_id".
     */
    SharedPreferences preferences;
    static String hospitalInfoKey = "hospital_info";
    /**
     * Sent with each submitted question. onCheckedChanged sets "00" for the general type and "01"
     * for the special type. Each fragment starts on "00", the general type its form shows checked.
     */
    String consultationType = "00";


    DrawerCloseListener drawerCloseListener;

    View rootView;

    private RelativeLayout questionButtonLayout;

    /* 主列表，带有头部和底部视图 */
    ListView hospitalListView;

    /* footerView用于显示科室网格 */
    private View footerView;
    /* headerView中包含提问按钮 */
    View headerView;
    /* formview用于显示问题输入表单 */
    View formView;

    private boolean loading = false;

    private SlidingMenu slidingMenu;

    // 收起抽屉状态下显示的切换按钮
    private RelativeLayout drawerToggleLayout;
    // 显示当前选中的医院名称
    TextView selectedHospitalText;
    private RelativeLayout hospitalSwitchLayout;
    // 抽屉部分的医院选择列表
    private View drawerListContainer;
    private ListView drawerListView;

    private ImageView menuButton;// 菜单

    TextView emptyText;

    private ArrayList<String> idList = new ArrayList<String>();
    private ArrayList<String> nameList = new ArrayList<String>();
    private ArrayList<String> logoList = new ArrayList<String>();
    private ArrayList<String> gradeList = new ArrayList<String>();
    int iconResIds[];
    /* 科室卡网格视图 */
    ExtendGridView gridView;
    /**
     * Built once in initListViews and shown just before the question task starts.
     */
    Dialog progressDialog;

    String pendingKey;

    Gson gson;

    /**
     * 抽屉关闭监听器
     */
    private class DrawerCloseHandler implements DrawerCloseListener {
        private final Consultation_Vip_Main_Fragment parentFragment;

        public DrawerCloseHandler(Consultation_Vip_Main_Fragment parentFragment) {
            this.parentFragment = parentFragment;
        }

        @Override
        public void onDrawerClose() {
            // pendingPosition is -1 unless a drawer row was tapped, so closing the drawer with the
            // toggle button changes nothing.
            if (parentFragment.pendingPosition >= 0) {
                // The selection listener is detached while the row is checked, so no selection
                // callback is delivered then; the reload starts once, through the direct call
                // below.
                AdapterView.OnItemSelectedListener selectedListener = parentFragment.drawerListView.getOnItemSelectedListener();
                parentFragment.drawerListView.setOnItemSelectedListener(null);
                parentFragment.drawerListView.setItemChecked(parentFragment.pendingPosition, true);
                parentFragment.drawerListView.setOnItemSelectedListener(selectedListener);
                // Parent and view are passed as null, so onItemSelected must rely on the position
                // alone.
                parentFragment.onItemSelected(null, null, parentFragment.pendingPosition, 0);
                parentFragment.selectedHospitalText.setText(parentFragment.hospitalNames[parentFragment.pendingPosition]);
                // Reset so that a later close without a tap does not reload the same hospital
                // again.
                parentFragment.pendingPosition = -1;
            }
        }
    }

    /**
     * 确认错误弹出框监听器
     */
    private class ErrorDialogListener implements android.view.View.OnClickListener {
        private final Consultation_Vip_Main_Fragment parentFragment;

        public ErrorDialogListener(Consultation_Vip_Main_Fragment par) {
            parentFragment = par;
        }

        @Override
        public void onClick(View v) {
            parentFragment.dialogBuilder.cancel();
            // Besides closing the dialog, calls showFragment(0) on the fragment held in
            // AppState.currentFrontFragment.
            AppState.currentFrontFragment.showFragment(0);
        }
    }

    /**
     * 医院切换事件
     */
    private class HospitalItemClickListener implements AdapterView.OnItemClickListener {
        private final Consultation_Vip_Main_Fragment parentFragment;

        HospitalItemClickListener(Consultation_Vip_Main_Fragment parent) {
            parentFragment = parent;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The container is set only in setupHospitalSpinner, so taps before a non-empty
            // hospital list is parsed are ignored.
            if (parentFragment.drawerListContainer == null) {
                return;
            }
            // The switch is deferred: the position is applied by DrawerCloseHandler once the
            // drawer closes.
            parentFragment.pendingPosition = position;
            parentFragment.drawer.c();
            // With drawerOpen true, the next toggle tap takes the opening branch in onClick.
            parentFragment.drawerOpen = true;
        }
    }

    /**
     * 确认正确弹出框监听器
     */
    private class ConfirmDialogListener implements android.view.View.OnClickListener {
        private final Consultation_Vip_Main_Fragment parentFragment;

        public ConfirmDialogListener(Consultation_Vip_Main_Fragment par) {
            parentFragment = par;
        }

        @Override
        public void onClick(View v) {
            parentFragment.dialogBuilder.cancel();
            // After a successful send, the button also finishes the hosting activity.
            parentFragment.activity.finish();
        }
    }

    /**
     * 初始化主要界面的控件
     */
    @SuppressLint("NewApi")
    private void initMainViews() {
        // Looked up in the activity rather than rootView, because the menu belongs to the hosting
        // activity's layout.
        slidingMenu = (SlidingMenu) activity.findViewById(R.id.sm_main_list);// 获取侧滑菜单

        hospitalListView = (ListView) rootView.findViewById(R.id.consultation_vip_listview);

        drawerToggleLayout = (RelativeLayout) rootView.findViewById(R.id.drawer_toggle_layout);
        selectedHospitalText = (TextView) rootView.findViewById(R.id.drawer_selected_hospital);
        hospitalSwitchLayout = (RelativeLayout) rootView.findViewById(R.id.hospital_switch_layout);
        avatarView = (ImageView) rootView.findViewById(R.id.consultation_avatar);

        drawer = (MultiDirectionSlidingDrawer) rootView.findViewById(R.id.vip_drawer);
        drawerCloseListener = new DrawerCloseHandler(this);
        drawer.setOnDrawerCloseListener(drawerCloseListener);

        drawerToggleLayout.setOnClickListener(this);

        iconResIds = new int[]{R.drawable.department_icon_internal, R.drawable.department_icon_surgery, R.drawable.department_icon_child,
                R.drawable.department_icon_dentistry, R.drawable.department_icon_more, R.drawable.department_icon_gynaecology,
                R.drawable.department_icon_more};
        // Both lists are created here, before initListViews builds the adapter over
        // consultationList, which is why onCreateView calls initMainViews first.
        hospitalDataList = new ArrayList<Map<String, Object>>();

        consultationList = new ArrayList<Map<String, Object>>();

        menuButton = (ImageView) rootView.findViewById(R.id.consultation_menu);
        menuButton.setOnClickListener(this);

        preferences = activity.getSharedPreferences(AppState.PREFS_NAME, Activity.MODE_PRIVATE);
        // Clears the shared AppState.cacheList each time the views are built.
        AppState.cacheList.clear();
    }

    /**
     * 初始化listview控件
     */
    private void initListViews() {

        // 科室卡网格视图
        footerView = activity.getLayoutInflater().inflate(R.layout.consultation_vip_hospital, null);
        // Header and footer are both added before setAdapter at the end of this method, which
        // ListView requires on older Android versions.
        hospitalListView.addFooterView(footerView);
        gridView = (ExtendGridView) footerView.findViewById(R.id.consultation_vip_department_gridview);
        emptyText = (TextView) footerView.findViewById(R.id.hospital_empty_text);

        // The adapter keeps a reference to consultationList; the loaders clear that list and call
        // notifyDataSetChanged rather than replacing it.
        consultationAdapter = new ConsultationListAdapter(this, consultationList, activity);

        headerView = activity.getLayoutInflater().inflate(R.layout.consultation_vip_header, null);
        formView = activity.getLayoutInflater().inflate(R.layout.consultation_vip_form, null);

        // 提交申请的按钮
        submitButton = (Button) formView.findViewById(R.id.consultation_vip_submit);

        // 问题输入的文本框
        questionEdit = (EditText) formView.findViewById(R.id.consultation_vip_question);
        questionEdit.addTextChangedListener(new QuestionTextWatcher(this));

        ageEdit = (EditText) formView.findViewById(R.id.consultation_vip_age);
        ageEdit.requestFocus();// 初次加载请求焦点在年龄框

        typeRadioGroup = (RadioGroup) formView.findViewById(R.id.consultation_vip_type_group);

        generalTypeRadio = (RadioButton) formView.findViewById(R.id.consultation_vip_type_general);
        specialTypeRadio = (RadioButton) formView.findViewById(R.id.consultation_vip_type_special);

        // 发送问诊按钮监听
        submitButton.setOnClickListener(this);
        // Checking a type swaps the check drawables and sets consultationType in onCheckedChanged.
        typeRadioGroup.setOnCheckedChangeListener(this);

        progressDialog = new Myprogress(activity).createProgressDialog(activity.getString(R.string.qingshaohou));

        // 提问按钮
        questionButtonLayout = (RelativeLayout) headerView.findViewById(R.id.consultation_vip_question_button_layout);
        questionButtonLayout.setOnClickListener(this);

        selectedIndex = 0;

        hospitalListView.addHeaderView(headerView);
        hospitalListView.setAdapter(consultationAdapter);

    }

    ConsultationListAdapter consultationAdapter;
    private List<Map<String, Object>> hospitalList;
    private Button submitButton;
    EditText ageEdit;
    private RadioGroup typeRadioGroup;
    RadioButton generalTypeRadio;
    private RadioButton specialTypeRadio;
    EditText questionEdit;
    String[] hospitalNames;
    String[] hospitalIds;
    List<Map<String, Object>> consultationList;
    List<Map<String, Object>> hospitalDataList;

    boolean dataLoaded = false;

    // 默认选中
    int selectedIndex = -1;

    boolean drawerOpen = true;// 为true时点击切换按钮会打开医院切换界面
    int pendingPosition = -1;

    /**
     * Runs only once parseHospitalList has found at least one hospital, because
     * buildHospitalArrays leaves the arrays unset on an empty list and index 0 is read below.
     */
    private void setupHospitalSpinner() {
        drawerListContainer = rootView.findViewById(R.id.drawer_list);
        drawerListView = (ListView) drawerListContainer.findViewById(R.id.drawer_list);

        buildHospitalArrays();

        // The adapter shows names in the reordered array order, so a row position indexes
        // hospitalNames and hospitalIds directly.
        HospitalAdapter hospitalAdapter = new HospitalAdapter(activity, hospitalNames);
        drawerListView.setAdapter(hospitalAdapter);
        // Slot 0 holds the saved hospital, so the first load is for the last chosen hospital.
        loadHospitalData();
        drawerListView.setOnItemClickListener(new HospitalItemClickListener(this));
        selectedHospitalText.setText(hospitalNames[0]);
    }

    /**
     * Same steps as onItemSelected but fixed to slot 0: the consultation list is cleared and
     * redrawn before the task starts so old rows disappear, then the departments are reloaded and
     * the id is stored.
     */
    private void loadHospitalData() {
        consultationList.clear();
        dataLoaded = false;
        consultationAdapter.notifyDataSetChanged();
        // Arguments are the current user's id and the hospital id.
        new ConsultationListTask(this).execute(AppState.currentUser.getId(), hospitalIds[0]);
        hospitalDataList.clear();
        emptyText.setVisibility(View.GONE);
        new DepartmentLoadTask(this).execute(hospitalIds[0]);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("selected_hospital_id", hospitalIds[0]);
        // commit writes synchronously, so the id is readable at once by parseHospitalList.
        editor.commit();
    }

    /**
     * Swaps the saved selection into slot 0 and puts the original first entry into the slot the
     * selection left. For example, with A, B, C and a saved index of 2, the result is C, B, A. An
     * empty list leaves the arrays unset. A saved index outside the list is treated as 0.
     */
    private void buildHospitalArrays() {
        if (hospitalList.size() > 0) {
            hospitalNames = new String[hospitalList.size()];
            hospitalIds = new String[hospitalList.size()];

            int i = 0;
            // The saved index refers to hospitalList order, as written by onItemSelected, not to
            // the reordered arrays.
            int position = preferences.getInt("selected_hospital_index", 0);
            if (position < 0 || position >= hospitalList.size()) {
                position = 0;
            }
            String name = hospitalList.get(position).get("hospitalname").toString();
            String id = hospitalList.get(position).get("hospitalid").toString();

            // 选中的医院放在第一位，原第一位医院放到选中医院的位置
            hospitalNames[0] = name;
            hospitalIds[0] = id;

            // Starts at 1 because slot 0 is already filled; when the saved index is 0, entries 1
            // onward are copied unchanged.
            for (i = 1; i < hospitalList.size(); i++) {
                if (i != position) {
                    hospitalNames[i] = hospitalList.get(i).get("hospitalname").toString();
                    hospitalIds[i] = hospitalList.get(i).get("hospitalid").toString();
                } else {
                    hospitalNames[i] = hospitalList.get(0).get("hospitalname").toString();
                    hospitalIds[i] = hospitalList.get(0).get("hospitalid").toString();
                }
            }
        }

    }

    /**
     * An empty or unparseable cached string throws JSONException, which is caught, leaving
     * hospitalList empty. An entry missing id, name, level or logo also throws, stopping the loop
     * and keeping only the earlier entries.
     */
    public void parseHospitalList() {

        /*
         * 解析缓存的医院列表JSON，每个医院放入一个Map
         */

        String json = preferences.getString("hospital_list_json", "");

        hospitalList = new ArrayList<Map<String, Object>>();

        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // Each element is re-parsed from its string form into its own JSONObject.
                JSONObject obj = new JSONObject(array.get(i).toString());

                String id = obj.getString("id");
                String name = obj.getString("name");
                String level = obj.getString("level");
                String logo = obj.getString("logo");

                Map<String, Object> listItem = new HashMap<String, Object>();
                listItem.put("hospitalid", id);
                listItem.put("hospitalname", name);
                listItem.put("hospitalgrade", level);
                listItem.put("logo", logo);

                hospitalList.add(listItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returning here leaves drawerListContainer null, so toggle and drawer taps stay ignored.
        if (hospitalList.isEmpty()) {
            return;
        }
        setupHospitalSpinner();
        // 刷新科室信息
        String hospitalID = preferences.getString("selected_hospital_id", "");
        if (!"".equals(hospitalID)) {

            hospitalDataList.clear();
            emptyText.setVisibility(View.GONE);
            gridView.setOnItemClickListener(this);

        }

    }

    /**
     * Not closed by an outside touch, so the only way out is the button handled by
     * ErrorDialogListener.
     */
    public void showErrorDialog(String string) {
        dialogBuilder = new NiftyDialogBuilder(activity, R.style.dialog_untran);
        dialogBuilder.withTitle(getString(R.string.tishi)).withTitleColor(getResources().getColor(R.color.consultation_vip_title_color))
                .withDividerColor(getResources().getColor(R.color.consultation_vip_title_color)).withMessage(string).withEffect(DialogEffect.Flipv)
                .withMessageColor(getResources().getColor(R.color.consultation_vip_title_color))
                .withIcon(getResources().getDrawable(R.drawable.classification_pic_kong)).isCancelableOnTouchOutside(false).withDuration(200)
                .withButton1Text(getString(R.string.chongshi)).setButton1Click(new ErrorDialogListener(this)).show();

    }

    /**
     * Can be dismissed by an outside touch; its button closes the dialog and finishes the activity
     * through ConfirmDialogListener.
     */
    public void showConfirmDialog(String string) {
        dialogBuilder = new NiftyDialogBuilder(activity, R.style.dialog_untran);
        dialogBuilder.withTitle(getString(R.string.fasongchenggong))
                .withTitleColor(getResources().getColor(R.color.consultation_vip_title_color)).withDividerColor(getResources().getColor(R.color.consultation_vip_title_color))
                .withMessage(string).withMessageColor(getResources().getColor(R.color.consultation_vip_title_color))
                .isCancelableOnTouchOutside(true).withDuration(200)
                .withEffect(DialogEffect.Flipv).withButton1Text(getString(R.string.fanhui)).setButton1Click(new ConfirmDialogListener(this)).show();

    }

    /**
     * 处理各种点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.drawer_toggle_layout: // 医院选择切换
                // peekDecorView returns null when the window has no decor yet, in which case the
                // keyboard is left alone.
                View focusedView = getActivity().getWindow().peekDecorView();
                if (focusedView != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                }
                // The toggle does nothing until a hospital list has been parsed.
                if (drawerListContainer != null)
                    if (drawerOpen) {
                        if (!drawer.e()) {
                            drawer.d();
                        }
                        drawerOpen = false;
                    } else {
                        // Clearing pendingPosition makes a close through the toggle leave the
                        // current hospital unchanged.
                        pendingPosition = -1;
                        drawer.c();
                        drawerOpen = true;
                    }
                break;
            case R.id.consultation_vip_question_button_layout: // 提问按钮
                Intent question = new Intent(activity, Consultation_Vip_Question_Activity.class);
                startActivity(question);
                break;

            case R.id.consultation_vip_submit: // 发送问题按钮
                // Users who are not logged in are sent to the login screen with type "1" instead
                // of submitting.
                if (AppState.isLogin) {
                    InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    String question_msg = questionEdit.getText().toString();

                    // The age must be non-empty, between 0 and 130, and have no leading zero, so
                    // "05" is rejected. Text that is not a number of up to three digits is
                    // rejected too.
                    if (ageEdit.getText().toString().trim().length() < 1) {
                        showErrorDialog(getString(R.string.qingshurunianling));
                    } else if (!ageEdit.getText().toString().trim().matches("\\d{1,3}")
                            || Integer.parseInt(ageEdit.getText().toString().trim()) > 130
                            || Integer.parseInt(ageEdit.getText().toString().trim()) < 0
                            || ageEdit.getText().toString().trim().startsWith("0")) {
                        showErrorDialog(getString(R.string.lianlidenianlingaunzhun));
                    } else if (question_msg.trim().length() < 1) {
                        showErrorDialog(getString(R.string.qingshuruwenti));
                    } else if (question_msg.trim().length() < 10 || question_msg.trim().length() > ConsultationTextWatcher.MAX_LENGTH) {
                        showErrorDialog(getString(R.string.shiwenbunengshaoyushihuoduo));
                    } else {
                        progressDialog.show();
                        // The text is trimmed, one fixed character sequence is removed, and it is
                        // trimmed again so the removal leaves no edge spaces.
                        String questionString = questionEdit.getText().toString().trim().replace("\ud83d\ude04", "").trim();
                        // Arguments in order are user id, question text, consultationType and the
                        // trimmed age.
                        new SubmitQuestionTask(this).execute(AppState.currentUser.getId(), questionString,
                                consultationType, ageEdit.getText().toString().trim());
                    }
                } else {
                    AppState.isLogin = false;
                    Intent intent = new Intent(activity, PersonalCenter_Logining_Appointment_Activity.class);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                }
                break;

            case R.id.consultation_menu:// 侧滑菜单
                slidingMenu.toggle();
                break;
            case R.id.vip_retryQuestion: // 重试连接网络
                // Without a network the tap does nothing and the retry layout stays visible.
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    retryLayout.setVisibility(View.GONE);
                    new HospitalListTask(this).execute();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 创建 view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        if (isAdded()) {
            activity = getActivity();
        }

        // 加载视图资源
        rootView = inflater.inflate(R.layout.consultation_vip_main, container, false);

        // 获取屏幕尺寸
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        displayWidth = dm.widthPixels;
        displayHeight = dm.heightPixels;
        // Order matters: initListViews uses hospitalListView and consultationList, which
        // initMainViews creates.
        initMainViews();
        initListViews();
        retryLayout = (LinearLayout) (rootView.findViewById(R.id.vip_retryQuestion));
        retryLayout.setOnClickListener(this);
        // With no network nothing is loaded; a tap on the retry layout starts the hospital load
        // through onClick.
        if (!com.pelletia.smarthome.util.NetworkUtil.isNetworkAvailable(getActivity())) {
            retryLayout.setVisibility(View.VISIBLE);

        } else {
            new HospitalListTask(this).execute();
        }
        return rootView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the last dialog so it does not outlive the fragment.
        if (dialogBuilder != null)
            dialogBuilder.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * 切换医院的处理方法
     */
    @SuppressLint("CommitTransaction")
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // The chosen hospital's index in hospitalList is saved, so the next visit lists it first.
        for (int i = 0; i < hospitalList.size(); i++) {
            // Matched by id. With the javadoc example A, B, C reordered to C, B, A, choosing
            // position 2 (A) saves index 0.
            if (hospitalIds[position].equals(hospitalList.get(i).get("hospitalid").toString())) {
                preferences.edit().putInt("selected_hospital_index", i).commit();
            }
        }

        // Same reload sequence as loadHospitalData, but for the chosen position.
        consultationList.clear();
        dataLoaded = false;
        consultationAdapter.notifyDataSetChanged();
        new ConsultationListTask(this).execute(AppState.currentUser.getId(), hospitalIds[position]);
        hospitalDataList.clear();
        emptyText.setVisibility(View.GONE);
        new DepartmentLoadTask(this).execute(hospitalIds[position]);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("selected_hospital_id", hospitalIds[position]);
        editor.commit();

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag); // 统计页面
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag); // 统计页面

        // 需要刷新时重新加载医院列表
        if (AppState.needRefresh) {
            AppState.needRefresh = false;
            new HospitalListTask(this).execute();
        }

        // 设置头像
        new AvatarLoadTask(this, avatarView).execute(AppState.currentUser.getId());

    }

    // 侧滑菜单操作
    public void openslideMenu(View v) {
        // Opens the menu when it is closed and closes it when it is open.
        if (this.slidingMenu.isMenuOpen()) {
            this.slidingMenu.closeMenu();
        } else {
            this.slidingMenu.openMenu();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int radioButtonId = group.getCheckedRadioButtonId();
        // The checked button is looked up in formView, where the radio group lives.
        RadioButton rb = (RadioButton) formView.findViewById(radioButtonId);

        // vip_check_special goes on whichever button is checked and vip_check_general on the
        // other.
        Drawable drawableRight = getResources().getDrawable(R.drawable.vip_check_special);
        Drawable drawableWrong = getResources().getDrawable(R.drawable.vip_check_general);

        // Bounds must be set because setCompoundDrawables, unlike its intrinsic-bounds variant,
        // draws a drawable without bounds at zero size.
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        drawableWrong.setBounds(0, 0, drawableWrong.getMinimumWidth(), drawableWrong.getMinimumHeight());

        switch (rb.getId()) {
            case R.id.consultation_vip_type_general:
                generalTypeRadio.setCompoundDrawables(drawableRight, null, null, null);
                specialTypeRadio.setCompoundDrawables(drawableWrong, null, null, null);
                consultationType = "00";
                break;
            case R.id.consultation_vip_type_special:
                specialTypeRadio.setCompoundDrawables(drawableRight, null, null, null);
                generalTypeRadio.setCompoundDrawables(drawableWrong, null, null, null);
                consultationType = "01";
                break;

            // Any other id leaves consultationType and the drawables unchanged.
            default:
                break;
        }
    }
}
