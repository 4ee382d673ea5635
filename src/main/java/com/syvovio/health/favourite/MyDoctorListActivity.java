/*
 * Screen that lists the user's doctors in up to three tabs, private, consulted and followed, each
 * backed by its own server request through FavouriteDoctorModel. Each tab has a TabState in
 * tabStates, keyed by its title string resource id, that holds its loaded doctors, whether a
 * refresh is pending and whether another page may exist. loadTab makes a tab current and either
 * shows its cached doctors or calls fetchDoctors. The reply arrives in onSuccess or onFailure,
 * which update the tabs sharing that request type, feed the adapter for currentTab and reset the
 * list footer through finishLoading. setupTabs must fill tabStates first, because onResume,
 * onRefresh and onLoadMore read the current tab's state without a null check.
 */
package com.syvovio.health.favourite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.consult.DoctorDetailActivity;
import com.syvovio.health.consult.PriviteDoctorDetailActivity;
import com.syvovio.health.db.domain.Doctor;
import com.syvovio.health.db.domain.MyPacketSummay;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.CircleImageView;
import com.syvovio.health.view.LineAverageButtonView;
import com.syvovio.health.view.XListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyDoctorListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, XListView.IXListViewListener {
    /**
     * Set by the Robust hot-patch library. When it holds a patch for a method, the PatchProxy
     * check at the top of that method sends the call to the patch and skips the rest of the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private XListView listView;
    private TextView emptyView;
    private DoctorAdapter adapter;
    private FavouriteDoctorModel doctorModel;
    /**
     * Time of the previous pull-to-refresh. onRefresh shows it as relative text in the list header
     * and then moves it to now.
     */
    private long lastRefreshTime;
    /**
     * Per-tab state keyed by the tab's title string resource id, filled by addTabState during
     * setupTabs.
     */
    private HashMap<Integer, TabState> tabStates;
    /**
     * Key of the tab whose doctors the adapter shows. It stays 0 until the first loadTab, so that
     * first call finds no old tab.
     */
    private int currentTab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2225, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2225, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_doctors);

        listView = (XListView) findViewById(R.id.lv_doctors);

        emptyView = (TextView) findViewById(R.id.empty_view);
        emptyView.setOnClickListener(this);
        // The empty view also acts as a retry button: onClick reloads the current tab when it is
        // tapped.
        listView.setEmptyView(emptyView);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        // The adapter starts with no rows; loadTab and onSuccess later hand it a tab's doctors
        // list.
        adapter = new DoctorAdapter(this, null);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);

        doctorModel = new FavouriteDoctorModel(this);
        // The model's HTTP replies come back to this activity's onSuccess and onFailure.
        doctorModel.setHttpListener(this);
        lastRefreshTime = System.currentTimeMillis();
        tabStates = new HashMap<Integer, TabState>();
        if (titleBarView != null) {

            titleBarView.setRightViewIcon(R.drawable.scan_doctor_qrcode);
            // The title bar's right icon opens CaptureActivity through OpenCaptureClickListener.
            titleBarView.setOnRightViewClickListener(new OpenCaptureClickListener(this));
        }
        setupTabs();
    }

    private void setupTabs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2226, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2226, new Class[0], Void.TYPE);
            return;
        }
        // tabs and requestTypes are parallel arrays: index i of one belongs with index i of the
        // other.
        int[] tabs = new int[]{R.string.doctor_role_private, R.string.my_consult_doctor, R.string.my_attention_doctor};
        int selectedIndex = 0;
        RequestType[] requestTypes = new RequestType[]{RequestType.GET_PRIVATE_DOCTORS, RequestType.GET_CONSULT_DOCTORS, RequestType.GET_COLLECT_DOCTORS};
        boolean showFunctionBar = false;
        String title = null;
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            title = bundle.getString("TAG_TITLE");
            // TAG_SELECT_ITEM is compared with the tab title ids, so a caller picks a tab by
            // passing its string resource id.
            int selectItem = bundle.getInt("TAG_SELECT_ITEM", -1);
            showFunctionBar = bundle.getBoolean("TAG_FUNCTION_BAR", false);

            // -1 when the requested item is not one of the tabs
            for (int i = 0; i < tabs.length; i++) {
                if (tabs[i] == selectItem) {
                    selectedIndex = i;
                    break;
                } else if (i == tabs.length - 1) {
                    selectedIndex = -1;
                }
            }
        }
        if (TextUtils.isEmpty(title)) {
            setTitle(R.string.my_doctor);
        } else {
            setTitle(title);
        }

        LineAverageButtonView bar = (LineAverageButtonView) findViewById(R.id.function_bar);
        if (showFunctionBar) {
            bar.setVisibility(View.GONE);
        } else {
            bar.setVisibility(View.VISIBLE);
        }
        // Only an index of 1 or 2 gives a single-tab screen, where just that tab's state is
        // registered and loaded and the bar gets no buttons. Index 0 (first tab, or no extras) and
        // -1 (no match) both register all three tabs and start on the first. Example: selectItem
        // equal to my_attention_doctor gives index 2, so only the followed-doctors tab exists.
        if (selectedIndex > 0) {
            addTabState(tabs[selectedIndex], requestTypes[selectedIndex]);
            loadTab(tabs[selectedIndex], true);
        } else {
            addTabState(tabs, requestTypes);
            bar.setLineAverageButtonData(this, tabs);
            bar.setOnLineAverageButtonListener(new LineButtonClickListener(this));
            loadTab(tabs[0], true);
        }
    }

    /**
     * Makes tabId current, then starts a fetch or skips it. A pending refresh reloads from offset
     * 0. Without force, a tab that already has doctors is shown from memory with no request.
     * Otherwise the next page is requested at an offset equal to the doctors already held, so 20
     * loaded doctors ask for offset 20.
     */
    void loadTab(int tabId, boolean force) {
        if (PatchProxy.isSupport(new Object[]{tabId, new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2227, new Class[]{int.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tabId, new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2227, new Class[]{int.class, boolean.class}, Void.TYPE);
            return;
        }
        TabState oldTab = tabStates.get(currentTab);
        currentTab = tabId;
        // Another tab's "no more" footer doesn't stop this one's loading.
        listView.setPullLoadEnable(true);
        // tabId must have a TabState, or the next line throws a NullPointerException.
        TabState state = tabStates.get(tabId);
        if (state.refreshing) {
            // fetchDoctors passes on the model's result. On false, no loading dialog is shown and
            // the list keeps what it shows.
            if (fetchDoctors(state.requestType, 0)) {
                showLoadingDialog();
                if (oldTab != null && oldTab.doctors.size() > 0) {
                    adapter.setData(null);
                    emptyView.setText(R.string.data_loading);
                }
            }
        } else if (!force && state.doctors.size() != 0) {
            adapter.setData(state.doctors);
        } else {
            if (fetchDoctors(state.requestType, state.doctors.size())) {
                showLoadingDialog();
                // This branch also checks oldTab != state, so loading more on the same tab keeps
                // its rows visible while the next page arrives; the refresh branch above blanks
                // the list even on the same tab.
                if (oldTab != null && oldTab != state && oldTab.doctors.size() > 0) {
                    adapter.setData(null);
                    emptyView.setText(R.string.data_loading);
                }
            }
        }
    }

    /**
     * Maps a request type to the matching FavouriteDoctorModel call at the given offset and
     * returns that call's result. The followed-doctors request also passes the cached user id. Any
     * other type shows the current tab's title as a toast and returns false.
     */
    private boolean fetchDoctors(RequestType type, int offset) {
        if (PatchProxy.isSupport(new Object[]{type, offset}, this, changeQuickRedirect, false, 2228, new Class[]{RequestType.class, int.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{type, offset}, this, changeQuickRedirect, false, 2228, new Class[]{RequestType.class, int.class}, Boolean.TYPE);
        }
        boolean done = false;
        switch (type) {
            case GET_PRIVATE_DOCTORS:
                done = doctorModel.getPrivateDoctors(offset);
                break;
            case GET_CONSULT_DOCTORS:
                done = doctorModel.getConsultDoctors(offset);
                break;
            case GET_COLLECT_DOCTORS:
                done = doctorModel.getFavouriteDoctors(Cache.getInstance().getUserId(), offset);
                break;
            default:
                showToast(getString(currentTab));
        }
        return done;
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2229, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2229, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Each return to the screen refreshes the current tab from offset 0 through onRefresh,
        // including the first resume right after onCreate.
        onRefresh();
    }

    private void finishLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2230, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2230, new Class[0], Void.TYPE);
            return;
        }
        // Ends the header's refresh animation. The footer then shows a normal load-more state if
        // the current tab may have another page, or the no-more state if not.
        listView.stopRefresh();
        if (tabStates.get(currentTab).hasMore) {
            listView.stopLoadMore();
        } else {
            listView.showNoMore();
        }
    }

    @Override
    public void onSuccess(RequestType type, int statusCode, String response, HttpClientWrapper request) {
        if (PatchProxy.isSupport(new Object[]{type, statusCode, response, request}, this, changeQuickRedirect, false, 2231, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, statusCode, response, request}, this, changeQuickRedirect, false, 2231, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        super.onSuccess(type, statusCode, response, request);
        dismissLoadingDialog();
        doctorModel.removeRequest(type);
        if (isRequestSuccess(statusCode, response)) {
            List<Doctor> doctors = JsonUtils.parseDataArrayValue(response, Doctor.class);
            // Example: 20 parsed doctors set hasMore true and 13 set it false; a null or empty
            // parse leaves it false.
            boolean hasMore = false;
            // a full page of 20 means more may follow
            if (doctors != null && doctors.size() > 0) {
                hasMore = doctors.size() == 20;
            }

            // One reply feeds every tab with this request type, because findStatesByType matches
            // on type rather than on the tab.
            List<TabState> sameTabs = findStatesByType(type);
            for (TabState state : sameTabs) {
                state.hasMore = hasMore;
                // A refreshing tab takes the reply as its whole list, is emptied if the parse gave
                // null, and leaves refresh mode. Any other tab appends the page, so a tab holding
                // 20 doctors that receives 7 more ends with 27 and hasMore false.
                if (state.refreshing) {
                    if (doctors != null) {
                        state.doctors = doctors;
                    } else {
                        state.doctors.clear();
                    }
                    state.refreshing = false;
                } else {
                    if (doctors != null) {
                        state.doctors.addAll(doctors);
                    }
                }
                // Only the visible tab updates the adapter, and an empty list replaces the
                // empty-view text with no_data.
                if (state.tabId == currentTab) {
                    adapter.setData(state.doctors);
                    if (state.doctors.size() == 0) {
                        emptyView.setText(R.string.no_data);
                    }
                }
            }
        } else {
            // On an error status the server's message is shown and no TabState changes, so a
            // refreshing flag stays set.
            String message = JsonUtils.parseMessageValue(response);
            showToast(message);
            emptyView.setText(R.string.loading_error);
        }
        // After the tabs took this page, so the footer follows whether it was full.
        finishLoading();
    }

    @Override
    public void onFailure(RequestType event, int statusCode, String response, HttpClientWrapper request, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{event, statusCode, response, request, throwable}, this, changeQuickRedirect, false, 2232, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event, statusCode, response, request, throwable}, this, changeQuickRedirect, false, 2232, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }
        // Does the same dialog and request cleanup as onSuccess but changes no TabState, so a tab
        // that was refreshing stays in refresh mode and its next loadTab starts again at offset 0.
        super.onFailure(event, statusCode, response, request, throwable);
        dismissLoadingDialog();
        doctorModel.removeRequest(event);
        showToast("请求错误");
        finishLoading();
        emptyView.setText(R.string.loading_error);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2240, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2240, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Only taps on the empty view act: they show the loading text and force a load of the
        // current tab.
        switch (view.getId()) {
            case R.id.empty_view:
                emptyView.setText(R.string.loading);
                loadTab(currentTab, true);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the packet summary passed to the private-doctor detail screen. The ware id and order
     * id come from the first entry of the doctor's param map and the other fields from the doctor,
     * with current status fixed at 1. The param map must be non-null and non-empty, since both ids
     * are read with get(0).
     */
    private MyPacketSummay convertDoctorToSerPkg(Doctor doctor) {
        if (PatchProxy.isSupport(new Object[]{doctor}, this, changeQuickRedirect, false, 2233, new Class[]{Doctor.class}, MyPacketSummay.class)) {
            return (MyPacketSummay) PatchProxy.accessDispatch(new Object[]{doctor}, this, changeQuickRedirect, false, 2233, new Class[]{Doctor.class}, MyPacketSummay.class);
        }
        new StringBuilder("convertDoctorToSerPkg doctor:").append(doctor);
        MyPacketSummay summay = new MyPacketSummay();
        summay.setId(doctor.getParamMap().get(0).getWareId());
        summay.setOrderId(doctor.getParamMap().get(0).getOrderId());
        summay.setDoctorId(doctor.getDoctorId());
        summay.setDoctorName(doctor.getDoctorName());
        summay.setDoctorProtait(doctor.getPortrait());
        summay.setRank(doctor.getRank());
        summay.setCurrentStatus(1);
        summay.setDeptName(doctor.getDeptName());
        summay.setDoctorStatus(doctor.getStatus());
        new StringBuilder("convertDoctorToSerPkg summay:").append(summay);
        return summay;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{adapterView, view, position, id}, this, changeQuickRedirect, false, 2234, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adapterView, view, position, id}, this, changeQuickRedirect, false, 2234, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE);
            return;
        }
        // The row is read through the AdapterView's own adapter, so the lookup uses the same
        // positions that the click reports.
        Doctor doctor = (Doctor) adapterView.getAdapter().getItem(position);
        TabState tabState = tabStates.get(currentTab);

        Intent intent = null;
        if (doctor != null && tabState != null) {
            // The screen opened depends on the current tab's request type. Private doctors open
            // PriviteDoctorDetailActivity with the converted packet and entry 1001. Consulted and
            // followed doctors open DoctorDetailActivity with only the doctor id and entry 4000.
            switch (tabState.requestType) {
                case GET_PRIVATE_DOCTORS:
                    if (doctor.getParamMap() != null) {
                        MyPacketSummay packetDetail = convertDoctorToSerPkg(doctor);
                        intent = new Intent(this, PriviteDoctorDetailActivity.class);
                        intent.putExtra("EXTRA_ENTRY", 1001);
                        intent.putExtra("EXTRA_DOCTOR_ID", packetDetail.getDoctorId());
                        intent.putExtra("EXTRA_MY_PACKET_DETAIL", packetDetail);
                    }
                    break;
                case GET_COLLECT_DOCTORS:
                case GET_CONSULT_DOCTORS:
                    intent = new Intent(this, DoctorDetailActivity.class);
                    intent.putExtra("EXTRA_DOCTOR_ID", doctor.getDoctorId());//docId
                    intent.putExtra("EXTRA_ENTRY", 4000);
                    break;
            }
            // A private doctor without a param map leaves intent null, which ends in the
            // parameters_error toast.
            if (intent != null) {
                startActivity(intent);
            } else {
                showToast(R.string.parameters_error);
            }
        }
    }


    @Override
    public void onRefresh() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2235, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2235, new Class[0], Void.TYPE);
            return;
        }
        // Marks the current tab as refreshing, so loadTab refetches from offset 0 and onSuccess
        // replaces the list instead of appending. The header shows the time of the previous
        // refresh before lastRefreshTime moves to now.
        TabState state = tabStates.get(currentTab);
        state.refreshing = true;
        listView.setRefreshTime(DateUtils.getRelativeTimeSpanString(lastRefreshTime).toString());
        loadTab(currentTab, true);
        lastRefreshTime = System.currentTimeMillis();
    }

    @Override
    public void onLoadMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2236, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2236, new Class[0], Void.TYPE);
            return;
        }
        // With hasMore false no request is made, and finishLoading only resets the footer to
        // no-more. Otherwise a forced loadTab asks for the page after the doctors already held.
        if (tabStates.get(currentTab).hasMore) {
            loadTab(currentTab, true);
        } else {
            finishLoading();
        }
    }

    /**
     * Collects every registered tab whose requestType equals type. With the three distinct types
     * set up in setupTabs, the result holds at most one tab.
     */
    private List<TabState> findStatesByType(RequestType type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 2237, new Class[]{RequestType.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 2237, new Class[]{RequestType.class}, List.class);
        }
        List<TabState> sameTabs = new ArrayList<TabState>();
        for (int tabId : tabStates.keySet()) {
            TabState state = tabStates.get(tabId);
            if (type == state.requestType) {
                sameTabs.add(state);
            }
        }
        return sameTabs;
    }

    /**
     * Registers each tab with the request type at the same index, so requestTypes must be at least
     * as long as tabs.
     */
    private void addTabState(int[] tabs, RequestType[] requestTypes) {
        if (PatchProxy.isSupport(new Object[]{tabs, requestTypes}, this, changeQuickRedirect, false, 2239, new Class[]{int[].class, RequestType[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tabs, requestTypes}, this, changeQuickRedirect, false, 2239, new Class[]{int[].class, RequestType[].class}, Void.TYPE);
            return;
        }
        for (int i = 0; i < tabs.length; i++) {
            addTabState(tabs[i], requestTypes[i]);
        }
    }

    /**
     * Stores a fresh TabState under tab, with no doctors, no refresh pending and hasMore false.
     * Any earlier state with that key is replaced.
     */
    private void addTabState(int tab, RequestType requestType) {

        if (PatchProxy.isSupport(new Object[]{tab, requestType}, this, changeQuickRedirect, false, 2238, new Class[]{int.class, RequestType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tab, requestType}, this, changeQuickRedirect, false, 2238, new Class[]{int.class, RequestType.class}, Void.TYPE);
            return;
        }
        TabState state = new TabState();
        state.tabId = tab;
        state.requestType = requestType;
        state.refreshing = false;
        state.hasMore = false;
        state.doctors = new ArrayList<Doctor>();
        tabStates.put(tab, state);
    }

    /**
     * Loading state of one tab. refreshing makes the next fetch start at offset 0 and replace
     * doctors, hasMore records whether the last page was full, and doctors is the list handed to
     * the adapter.
     */
    final class TabState {
        int tabId;
        RequestType requestType;
        boolean refreshing;
        boolean hasMore;
        List<Doctor> doctors;
    }

    /**
     * Binds one Doctor to each favourite_doctor_item row: the portrait with a default image, then
     * name, rank, hospital, department, skills and score.
     */
    static final class DoctorAdapter extends BaseListAdapter<Doctor> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public DoctorAdapter(Context context, List<Doctor> datas) {
            super(context, datas, R.layout.favourite_doctor_item);
        }

        @Override
        public final void convert(ListViewHolder holder, Doctor item) {


            if (PatchProxy.isSupport(new Object[]{holder, item}, this, changeQuickRedirect, false, 2224, new Class[]{ListViewHolder.class, Doctor.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, item}, this, changeQuickRedirect, false, 2224, new Class[]{ListViewHolder.class, Doctor.class}, Void.TYPE);
                return;
            }
            CircleImageView circleImageView = (CircleImageView) holder.getView(R.id.civ_header);
            ImageLoaderUtils.displayImage(circleImageView, item.getPortrait(), R.drawable.doctor_detail_default_header);

            holder.setText(R.id.name, item.getDoctorName());
            holder.setText(R.id.rank, item.getRank());
            holder.setText(R.id.hospital_name, item.getHospitalName());
            holder.setText(R.id.dept_name, item.getDeptName());
            // The skills and score lines show a value only when there is one: non-empty skills,
            // or a score above 0. Otherwise they are cleared.
            if (!TextUtils.isEmpty(item.getSkills())) {
                holder.setText(R.id.skills, "擅长：" + item.getSkills());
            } else {
                holder.setText(R.id.skills, "");
            }
            if (item.getAvgScore() > 0) {
                holder.setText(R.id.score, String.valueOf(item.getAvgScore()));
            } else {
                holder.setText(R.id.score, "");
            }
            // Status 0 and 2 dim the portrait to 30% and show the doctor_online label, with the
            // expert_offline or expert_text_online text. Any other status hides the label and
            // restores full opacity. Every branch sets both alpha and visibility, so a reused row
            // never keeps the previous doctor's look.
            if (item.getStatus() == 0) {
                holder.getView(R.id.civ_header).setAlpha(0.3f);
                ((TextView) holder.getView(R.id.doctor_online)).setVisibility(View.VISIBLE);
                ((TextView) holder.getView(R.id.doctor_online)).setText(mContext.getString(R.string.expert_offline));
            } else if (item.getStatus() == 2) {
                holder.getView(R.id.civ_header).setAlpha(0.3f);
                ((TextView) holder.getView(R.id.doctor_online)).setVisibility(View.VISIBLE);
                ((TextView) holder.getView(R.id.doctor_online)).setText(mContext.getString(R.string.expert_text_online));
            } else {
                ((TextView) holder.getView(R.id.doctor_online)).setVisibility(View.GONE);
                holder.getView(R.id.civ_header).setAlpha(1);
            }

        }
    }
}
