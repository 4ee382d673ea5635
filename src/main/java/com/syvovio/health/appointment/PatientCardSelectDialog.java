/*
 * Shows a dialog with one list and reports the tapped row to the hosting activity. In mode 1 it
 * loads the user's patients through PatientModel, in mode 3 it loads one patient's cards, and in
 * other modes it shows a row list handed in beforehand. Callers configure the fragment with an
 * initData overload, and optionally initSelectedData and setmPatient, before it is shown. onResume
 * then either starts a load or redraws from what the model already holds, and onSuccess parses
 * each reply into the model and refills the nested adapter. The adapter turns patients or cards
 * into row maps and picks a dataType that decides both how rows are drawn and what onItemClick
 * does.
 */
package com.syvovio.health.appointment;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.HttpResultListener;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.patient.EditPatientActivity;
import com.syvovio.health.patient.Patient;
import com.syvovio.health.patient.PatientModel;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.HealthAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 选择就诊人/就诊卡。模式1选择就诊人，模式3选择就诊卡，其它模式展示传入的数据列表。
 * 如果dataType=3或者dataType=7，点击后回调中带有所选的就诊卡。
 */
@SuppressLint("InflateParams")
public class PatientCardSelectDialog extends DialogFragment implements AdapterView.OnItemClickListener, HttpResultListener {
    private static final String TAG = PatientCardSelectDialog.class.getSimpleName();

    private ListView listView;
    private TextView emptyView;
    private TextView titleTip, addPatientView;

    /**
     * Created by the first show* call and then reused, so the preselection and needPatientCard are
     * copied into it only once; later loads only replace its rows and flags.
     */
    private PatientCardAdapter adapter;
    /**
     * Holds the patient list and the single patient whose cards are shown; both survive across
     * onResume calls and decide whether a new request is needed.
     */
    PatientModel patientModel;
    /**
     * Read only in modes other than 1 and 3; when null, that display shows zero rows and the empty
     * view.
     */
    private List<Map<String, String>> dataList;

    // 需要列出的对象
    private int mode;

    /**
     * In mode 3 without an owner or card type it chooses between a toast and a row shown without
     * loading; inside the adapter it chooses between listing cards and the tip rows.
     */
    private boolean needPatientCard; // 是否必须选择就诊卡

    /* 就诊人选择相关 */
    // 编辑修改就诊人之后，是否需要重新获取就诊人列表
    boolean needReload;
    // 添加就诊卡时打开编辑的就诊人
    Patient selectedPatient = null;

    /* 就诊卡选择相关 */
    // 需要获取就诊卡列表的就诊人ID
    private int cardOwnerId;
    // 需要获取就诊卡列表的卡类别ID
    private int cardTypeId;

    /**
     * Preselection handed to the adapter when it is created; the adapter marks the first row that
     * matches the patient id or the card text.
     */
    private int currentSelectPatientId;
    private String currentSelectCard;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built from the hosting activity; registering this fragment as listener routes every
        // model reply to onSuccess or onFailure below.
        patientModel = new PatientModel(getActivity());
        patientModel.setHttpListener(this);
    }

    /* 设置预选择的数据。*/
    public void initSelectedData(int patientId, String card) {
        currentSelectCard = card;
        this.currentSelectPatientId = patientId;
    }

    /**
     * Sets only the mode and the card requirement; the other overloads call this first and then
     * store their own inputs.
     */
    public void initData(int mode, boolean isNeeded) {
        this.needPatientCard = isNeeded;
        this.mode = mode;
    }

    public void setmPatient(Patient patient) {
        this.selectedPatient = patient;
    }

    /**
     * 处理模式三进行就诊卡信息选择的时候，需要确定就诊人ID，然后加载对应的就诊卡信息
     *
     * @param mode
     * @param cardOwnerId 需要获取就诊卡列表的就诊人ID
     * @param cardTypeId  需要获取就诊卡列表的卡类别ID
     * @param needPatientCard
     */
    public void initData(int mode, int cardOwnerId, int cardTypeId, boolean needPatientCard) {
        initData(mode, needPatientCard);
        this.cardOwnerId = cardOwnerId;
        this.cardTypeId = cardTypeId;
    }

    /**
     * Wraps a single row map in a one-element list, so the pass-in display shows exactly that one
     * row.
     */
    public void initData(int mode, Map<String, String> data, boolean needPatientCard) {
        List<Map<String, String>> dataList = new ArrayList<Map<String,String>>();
        dataList.add(data);
        initData(mode, dataList, needPatientCard);
    }

    /**
     * 传入数据列表进行展示。
     *
     * @param mode
     * @param dataList
     */
    public void initData(int mode, List<Map<String, String>> dataList, boolean needPatientCard) {
        initData(mode, needPatientCard);
        this.dataList = dataList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature has to be requested before the dialog's content is set, which is why
        // this comes before inflating the layout.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.appointment_select_patient_and_card, container);
        titleTip = (TextView) view.findViewById(R.id.title_tip);
        addPatientView = (TextView) view.findViewById(R.id.add_patient); // 添加编辑就诊人
        listView = (ListView) view.findViewById(R.id.patient_card_list);
        emptyView = (TextView) view.findViewById(R.id.empty_view);
        // The list shows emptyView whenever the adapter has no rows, so emptyView is the only tap
        // target when nothing is listed.
        listView.setEmptyView(emptyView);

        listView.setOnItemClickListener(this);

        // Only mode 1 offers the add-patient link; every other mode, including pass-in lists, gets
        // the card title.
        if (mode == 1) { // 就诊人选择
            titleTip.setText(getString(R.string.str_select_patient));
            addPatientView.setVisibility(View.VISIBLE);
            addPatientView.setOnClickListener(new AddPatientClickListener(this));
        } else { // 就诊卡选择
            titleTip.setText(getString(R.string.str_select_patientcard));
        }
        // mEmptyView 的事件
        emptyView.setOnClickListener(new ReloadPatientsClickListener(this));

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 调整对话框的大小
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Full screen width and half the screen height, e.g. a 1080x1920 display gives a 1080x960
        // dialog; done in onStart, after the dialog's window has been set up by super.onStart.
        getDialog().getWindow().setLayout(dm.widthPixels, dm.heightPixels / 2);
    }

    void openEditPatient(Patient patient) {  // 添加新就诊人（编辑就诊人）
        // Only adding a new patient (null) makes the next onResume reload the list; editing an
        // existing patient keeps the cached list. The editor also receives the current patient
        // list.
        if (patient == null) { // 添加就诊人
            needReload = true;
        }
        EditPatientActivity.openIt(getActivity(), patient, patientModel.getPatients());
    }

    final void loadPatients() {
        // Modes other than 1 and 3 start no request here.
        if (mode == 1) { // 查询默认就诊人
            patientModel.getPatientsWithDefault(Cache.getInstance().getUserId());
        } else if (mode == 3) { // 加载选定就诊人的就诊卡列表
            // Both ids must be positive to request cards; otherwise no request is sent, and with a
            // card required only a toast appears and the list stays empty.
            if (cardOwnerId > 0 && cardTypeId > 0) {
                patientModel.getPatientCardList(cardOwnerId, cardTypeId);
            } else {
                if (needPatientCard) {
                    showToast(getActivity().getString(R.string.str_patientcard_select_tip));
                } else {
                    showPatientCards(new Patient()); // 直接显示暂无就诊卡（无需）
                }
            }
        }
    }

    private void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mode == 1 || mode == 3) {  // 就诊人信息（包含就诊卡信息）
            // All four conditions are checked in both modes, so mode 1 also reloads when the model
            // holds no single patient.
            if (patientModel.getPatients() == null || patientModel.getPatients().size() == 0
                    || patientModel.getPatient() == null || needReload) {
                // Cleared before loading, so a later resume reloads again only if openEditPatient
                // sets it.
                needReload = false;
                loadPatients();
            } else {
                if (mode == 1) {
                    showPatientList(patientModel.getPatients());
                } else if (mode == 3) {
                    showPatientCards(patientModel.getPatient());
                }
            }
        } else { // 无就诊人信息的
            showOtherDataList();
        }
    }

    /**
     * 其它数据列表进行装载
     */
    private void showOtherDataList() {
        // 防止adapter反复配置
        String tip = "int adapter tip msg:" + dataList + " / mCurrentSelectPatientId=" + currentSelectPatientId + " mCurrentSelectCard=" + currentSelectCard;

        // The three-argument constructor already stores dataList; setData below repeats it on
        // every resume so a changed list is picked up.
        if (adapter == null) {
            adapter = new PatientCardAdapter(getActivity(), dataList, mode);
            adapter.setmNeedPatientCard(needPatientCard);
            adapter.initSelectedData(currentSelectPatientId, currentSelectCard);
            listView.setAdapter(adapter);
        }
        adapter.setData(dataList);
        // Index -1 marks no row, so a pass-in list never shows the check icon; a null list gives
        // zero flags.
        adapter.initSelectedFlags(dataList == null ? 0 : dataList.size(), -1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // GET_PATIENTS, the with-default and the card-list requests are cancelled here.
        patientModel.cancel(RequestType.GET_PATIENTS);
        patientModel.cancel(RequestType.GET_PATIENTS_WITH_DEFAULT);
        patientModel.cancel(RequestType.GET_PATIENT_CARD_LIST);
    }

    private void showPatientList(List<Patient> patients) {
        // 防止adapter反复配置
        String tipMsg = "int adapter list patient:" + patients + " / mCurrentSelectPatientId=" + currentSelectPatientId + " mCurrentSelectCard=" + currentSelectCard;
        // The constructor only fixes dataType 1; the rows themselves are built by initData, which
        // runs on every call and rebuilds the rows and selection flags.
        if (adapter == null) {
            adapter = new PatientCardAdapter(getActivity(), patients);
            adapter.setmNeedPatientCard(needPatientCard);
            adapter.initSelectedData(currentSelectPatientId, currentSelectCard);
            listView.setAdapter(adapter);
        }
        adapter.initData(patients);
    }

    private void showPatientCards(Patient patient) {
        // 防止adapter反复配置
        String tipMsg = "int adapter patient:" + patient + " / mCurrentSelectPatientId=" + currentSelectPatientId + " mCurrentSelectCard=" + currentSelectCard;
        // The constructor starts at dataType 3, but initData(Patient) may switch it to any of 2 to
        // 7 depending on the patient's cards and deal type.
        if (adapter == null) {
            adapter = new PatientCardAdapter(getActivity(), patient);
            adapter.setmNeedPatientCard(needPatientCard);
            adapter.initSelectedData(currentSelectPatientId, currentSelectCard);
            listView.setAdapter(adapter);
        }
        adapter.initData(patient);
    }

    /**
     * 回调的data数据解析到patientModel中后再展示。
     */
    @Override
    public void onSuccess(RequestType requestType, int code, String content, HttpClientWrapper obj) {
        // Runs before any branch, so it happens for the success, session and parse-error outcomes
        // alike.
        patientModel.removeRequest(requestType);
        if (isRequestSuccess(code, content)) {
            switch (requestType) {
                case GET_PATIENTS_WITH_DEFAULT: // 加载就诊人
                    // The completeness value is read from the same reply; the list is drawn first,
                    // and a value of 0 then raises a prompt that cannot be dismissed by back or
                    // outside tap.
                    int invoke = patientModel.parsePatientsisComplate(content);
                    patientModel.parsePatientsWithDefault(content);
                    showPatientList(patientModel.getPatients());
                    if (invoke == 0) { // 0：提示完善常用就诊人信息
                        String ja = getString(R.string.often_used_patient_complate_tip);
                        new HealthAlertDialog.Builder(getActivity())
                                .setMessage(ja)
                                .setCancelable(false)
                                .setNegativeButton(R.string.str_wait_moment, new EmptyDialogClickListener(this))
                                .setPositiveButton(R.string.str_go_ahead, new DefaultPatientClickListener(this))
                                .create()
                                .show();
                    }
                    break;
                case GET_PATIENT_CARD_LIST: // 加载就诊人的就诊卡列表
                    // Replaces the model's current patient, whose card list onItemClick later
                    // indexes by row position.
                    patientModel.parsePatient(content);
                    showPatientCards(patientModel.getPatient());
                    break;
                default:
            }

            // mEmptyView 的文字描述
            if (mode == 1) {
                emptyView.setText(R.string.str_no_patient_persion);
            } else {
                emptyView.setText(R.string.str_no_patient_card);
            }

            // After a successful load, the empty view's click listener is replaced in place of the
            // ReloadPatientsClickListener set in onCreateView.
            emptyView.setOnClickListener(new EditSelectedPatientClickListener(this));
        } else if (((BaseActivity) getActivity()).isSessionInvalidate(code, content)) { // 登录失效：交给页面去登录
            ((BaseActivity) getActivity()).onSuccess(requestType, code, content, obj);
        } else { // 数据解析出错
            Toast.makeText(getActivity(), "数据出错", Toast.LENGTH_LONG).show();
            emptyView.setText(R.string.loading_error);
        }
    }

    @Override
    public void onFailure(RequestType requestType, int code, String content,
                          HttpClientWrapper obj, Throwable error) {
        patientModel.removeRequest(requestType);
        Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_LONG).show();
        emptyView.setText(R.string.loading_error);
    }

    /**
     * True only for HTTP 200 with a body code of 0: 200 with body code 1 gives false, and 500
     * gives false without parsing the body.
     */
    public boolean isRequestSuccess(int code, String content) {
        final boolean isSuccess;
        if (code == 200) {
            int codeValue = JsonUtils.parseCodeValue(content);
            if (codeValue == 0) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }
        } else {
            isSuccess = false;
        }

        return isSuccess;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, int position,
                            long id) {
        // The host activity must implement CardSelectListener, or this cast throws.
        CardSelectListener listener = (CardSelectListener) getActivity();
        // Branches on adapter.dataType rather than mode, because initData(Patient) can change it.
        // In type 1 rows are built one per patient in list order, so the row position picks the
        // same patient.
        if (adapter.dataType == 1) {
            if (patientModel.getPatients() != null) {
                listener.onCardSelected(adapter.getItem(position), patientModel.getPatients().get(position), null, adapter.dataType);
            } else {
                listener.onCardSelected(adapter.getItem(position), null, null, adapter.dataType);
            }
        } else if (adapter.dataType == 3 || adapter.dataType == 7) {
            if (patientModel.getPatient() != null && patientModel.getPatient().getCards() != null) {
                Patient.Card card = null;
                // In type 7, row 0 is the no-card-needed row, so row n maps to card n-1: position
                // 2 gives cards.get(1), while position 0 leaves card null.
                if (adapter.dataType == 7) {
                    // 第一个item被占为“无需就诊卡”，所以要把之前的项数-1
                    if (patientModel.getPatient().getCards().size() >= position && position > 0) {
                        card = patientModel.getPatient().getCards().get(position - 1);
                    }
                } else {
                    // In type 3 rows and cards line up one to one.
                    card = patientModel.getPatient().getCards().get(position);
                }
                listener.onCardSelected(adapter.getItem(position), patientModel.getPatient(), card, adapter.dataType);
            } else {
                if (patientModel.getPatient() != null) {
                    listener.onCardSelected(adapter.getItem(position), patientModel.getPatient(), null, adapter.dataType);
                } else {
                    listener.onCardSelected(adapter.getItem(position), null, null, adapter.dataType);
                }
            }
        } else if (adapter.dataType == 4) { // 添加就诊卡
            // Opens the editor for the patient given through setmPatient and returns before
            // dismiss, so the dialog is still there when the user comes back.
            openEditPatient(selectedPatient);
            return;
        } else if (adapter.dataType == 6) { // 暂无就诊卡且不能挂号
            // Shows the tip and then falls through to dismiss without calling the listener.
            showToast(getString(R.string.str_no_patientcard_no_register_tip));
        } else {
            // Types 2 and 5 and the pass-in modes report only the row map.
            listener.onCardSelected(adapter.getItem(position), null, null, adapter.dataType);
        }
        dismiss();
    }

    /**
     * 回调更新页面UI
     */
    public interface CardSelectListener {
        public void onCardSelected(Map<String, String> rowItem, Patient patient, Patient.Card card, int dataType);
    }

    // 对一个列表里面两种不同item使用同一个的通用对象适配器
    static final class PatientCardAdapter extends BaseListAdapter<Map<String, String>> {
        private final String mobileTag = "TAG_PATIENT_MOBILE";

        /**
         * 1 patients, 2 a single no-card-needed tip, 3 cards, 4 add-card tip, 5 apply-for-card
         * tip, 6 no-card-cannot-register tip, 7 a no-card-needed row followed by cards; pass-in
         * lists keep their mode number, and values outside 1 to 7 match no case in convert, which
         * then binds nothing.
         */
        private int dataType;

        public PatientCardAdapter(Context context, List<Map<String, String>> dataList, int dataType) {
            super(context, dataList, R.layout.list_item_patient_card);
            this.dataType = dataType;
        }

        private int selectedPatientId;
        private String selectedCard;
        private boolean needPatientCard;

        /**
         * The patient list is not stored here; rows come from initData(List).
         */
        public PatientCardAdapter(Context context, List<Patient> patients) {
            this(context, null, 1);
        }

        public PatientCardAdapter(Context context, Patient patient) {
            this(context, null, 3);
        }

        public final void initSelectedData(int patientId, String card) {
            this.selectedCard = card;
            this.selectedPatientId = patientId;
        }

        /**
         * Rebuilds rows for one patient and sets dataType to match. With a card required: cards
         * give type 3; no cards gives one tip row chosen by deal type 3, 2 or 5, and any other
         * deal type leaves no rows and dataType unchanged. Without a card required: deal type 4
         * with cards gives type 7, anything else type 2.
         */
        public final void initData(Patient patient) {
            int selected = -1;
            List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
            if (ismNeedPatientCard()) {
                if (patient != null) {
                    if (patient.getCards() != null && patient.getCards().size() > 0) {
                        dataType = 3;
                        selected = buildCardRows(selected, patient.getCards(), dataList);
                    } else {
                        String tip = null;
                        Map<String, String> data = new HashMap<>();
                        if (patient.getDealType() == 3) {
                            dataType = 4;
                            tip = mContext.getString(R.string.str_add_patientcard);
                        } else if (patient.getDealType() == 2) {
                            dataType = 5;
                            tip = mContext.getString(R.string.str_applay_patientcard);
                        } else if (patient.getDealType() == 5) {
                            dataType = 6;
                            tip = mContext.getString(R.string.str_no_patientcard_no_register);
                        }
                        // A tip row is marked selected when its text equals the preselected card
                        // text.
                        if (tip != null) {
                            if (tip.equals(selectedCard)) {
                                selected = 0;
                            }
                            data.put("TAG_PATIENT_TIP", tip);
                            dataList.add(data);
                        }
                    }
                }
            } else {
                if (patient != null && patient.getDealType() == 4 && patient.getCards() != null
                        && patient.getCards().size() > 0) { // 首项为“无需就诊卡”，其后为就诊卡列表
                    dataType = 7;
                    Map<String, String> data = new HashMap<>();
                    String tip = mContext.getString(R.string.str_no_need_patientcard);
                    if (tip.equals(selectedCard)) {
                        selected = 0;
                    }
                    data.put("TAG_PATIENT_ID", "-1");
                    data.put("TAG_PATIENT_CARD", tip);
                    dataList.add(data);
                    // Searched from -1 so the index is relative to the cards; adding 1 skips the
                    // tip row. E.g. with two cards and the second one preselected, buildCardRows
                    // returns 1 and row 2 is marked. A match on the tip row (0) takes precedence.
                    int selected1 = buildCardRows(-1, patient.getCards(), dataList);
                    if (selected < 0 && selected1 >= 0) {
                        selected = selected1 + 1;
                    }
                } else {
                    dataType = 2;
                    Map<String, String> data = new HashMap<>();
                    String tip = mContext.getString(R.string.str_no_need_patientcard);
                    if (tip.equals(selectedCard)) {
                        selected = 0;
                    }
                    data.put("TAG_PATIENT_TIP", tip);
                    dataList.add(data);
                }
            }
            setData(dataList);
            initSelectedFlags(dataList.size(), selected);
        }

        // 为列表项构造对应的数据
        private int buildCardRows(int selected, List<Patient.Card> cards, List<Map<String, String>> dataList) {
            // Adds one row per card, storing "-1" as the id when a card has none. A selected value
            // of 0 or more passed in stops the search; otherwise the first card whose number
            // equals selectedCard wins, and -1 is returned when none matches.
            int index = 0;
            for (Patient.Card card : cards) {
                Map<String, String> data = new HashMap<String, String>();
                if (card.getId() != null) {
                    data.put("TAG_PATIENT_ID", String.valueOf(card.getId()));
                } else {
                    data.put("TAG_PATIENT_ID", "-1");
                }
                data.put("TAG_PATIENT_CARD", card.getCardNum());
                dataList.add(data);
                if (selected < 0 && card.getCardNum().equals(selectedCard)) {
                    selected = index;
                }
                index++;
            }
            return selected;
        }

        public final void initData(List<Patient> patients) {
            int selected = -1;
            List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
            if (patients != null) {
                int index = 0;
                for (Patient p : patients) {
                    Map<String, String> data = new HashMap<String, String>();
                    data.put("TAG_PATIENT_ID", p.getId() + "");
                    data.put("TAG_PATIENT_NAME", p.getCardName());
                    String mobile = p.getCardMobile();
                    // Masks the middle of the mobile number, e.g. "13812345678" gives
                    // "138****5678". A mobile shorter than 7 characters is shown unmasked, and a
                    // null mobile is shown as an empty string.
                    data.put(mobileTag, mobile != null && mobile.length() >= 7 ? mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length()) : (mobile == null ? "" : mobile));
                    dataList.add(data);
                    // Only the first patient with the preselected id is marked, because of the
                    // selected < 0 check.
                    if (selectedPatientId == p.getId() && selected < 0) {
                        selected = index;
                    }
                    index++;
                }
            }
            setData(dataList);
            initSelectedFlags(dataList.size(), selected);
        }

        /**
         * Builds an adapter showing a single tip row of the given type, with nothing marked.
         */
        public PatientCardAdapter(Context context, int dataType, String tip) {
            this(context, null, dataType);
            List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
            Map<String, String> data = new HashMap<>();
            data.put("TAG_PATIENT_TIP", tip);
            dataList.add(data);
            setData(dataList);
            initSelectedFlags(dataList.size(), -1);
        }

        public final boolean ismNeedPatientCard() {
            return needPatientCard;
        }

        public final void setmNeedPatientCard(boolean needPatientCard) {
            this.needPatientCard = needPatientCard;
        }

        /**
         * One flag per row, indexed by row position in setSelectIcon; each setData call in this
         * class is followed by initSelectedFlags so the sizes match.
         */
        private Vector<Boolean> selectedFlags;

        /**
         * E.g. dataCount 3 and selectIndex 1 gives [false, true, false]; -1 or an index of
         * dataCount or more leaves every flag false, and 0 rows gives an empty vector.
         */
        private void initSelectedFlags(int dataCount, int selectIndex) {
            selectedFlags = new Vector<>(dataCount);
            if (dataCount > 0) {
                for (int i = 0; i < dataCount; i++) {
                    if (i == selectIndex) {
                        selectedFlags.add(true);
                    } else {
                        selectedFlags.add(false);
                    }
                }
            }
        }

        private void setSelectIcon(TextView textView, int position, int iconRes) {
            // Puts the icon on the right side of the text for a marked row and clears it
            // otherwise, which also resets views reused from other rows.
            if (selectedFlags.get(position)) {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, iconRes), null);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }

        @Override
        public final void convert(ListViewHolder holder, Map<String, String> data) {
            TextView tv = (TextView) holder.getView(R.id.operate_icon); // 主要是处理这个对象的显示
            switch (dataType) {
                case 3: // 就诊卡选择
                case 7: // 无需就诊卡及就诊卡列表
                    holder.setText(R.id.main_tip, data.get("TAG_PATIENT_CARD"));
                    setSelectIcon(tv, holder.getPosition(), R.drawable.item_select);
                    break;
                // Only patient rows make sub_tip visible; the other cases leave its visibility as
                // the layout or a reused view has it.
                case 1: // 就诊人选择：名字和电话号码
                    holder.setText(R.id.main_tip, data.get("TAG_PATIENT_NAME"));
                    holder.setText(R.id.sub_tip, data.get(mobileTag));
                    holder.getView(R.id.sub_tip).setVisibility(View.VISIBLE);
                    setSelectIcon(tv, holder.getPosition(), R.drawable.item_select);
                    break;
                case 2: // 暂无就诊卡（无需）
                case 5: // 确认申请绑定就诊卡
                case 6: // 暂无该科室就诊卡信息
                    holder.setText(R.id.main_tip, data.get("TAG_PATIENT_TIP"));
                    setSelectIcon(tv, holder.getPosition(), R.drawable.item_select);
                    break;
                // The add icon appears only when this row's flag is set, i.e. when the add-card
                // tip matched the preselected card text.
                case 4:  // 添加就诊卡
                    holder.setText(R.id.main_tip, data.get("TAG_PATIENT_TIP"));
                    setSelectIcon(tv, holder.getPosition(), R.drawable.applay_add);
                    break;
            }
        }
    }

}
