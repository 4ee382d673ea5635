/*
 * Shows the detail screen for one examination hospital, chosen by an int id from the launching
 * intent, with two tabs hosted as fragments. onCreate builds the views, creates both tab fragments
 * and calls requestDetail, which sends the detail request through an ExaminationModel that reports
 * back to this activity's onSuccess and onFailure. A good detail reply is kept in detailData,
 * drawn into the header and handed in a bundle to both fragments; the collect button and the
 * navigation action read that same detailData. A pull-to-refresh, a login broadcast and the
 * fragment callback each request the detail again, and a finished share sends a report through
 * UserModel, whose SHARE_GET_SCORE replies leave the screen untouched.
 */
package com.syvovio.health.examination;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.examination.db.ExHospitalDetailData;
import com.syvovio.health.examination.db.ExOrganazationData;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.share.ShareCompleteListener;
import com.syvovio.health.share.ShareDialog;
import com.syvovio.health.user.UserModel;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.LineAverageButtonView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * The activity is its own click listener for the collect, address and navigation views, the
 * callback target for the tab fragments and the share completion listener, and it is passed as the
 * HTTP listener to both ExaminationModel and UserModel.
 */
public class ExaminationHospitalDetail extends BaseActivity implements View.OnClickListener, ExHpFragmentCallbacks.ExHpFragmentCallback, ShareCompleteListener {
    /**
     * Static redirect read by every PatchProxy.isSupport guard in this class; when a guard reports
     * support, the call goes to accessDispatch and the body beside it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String shareCode;
    /**
     * Logo and name of the last hospital parsed by onSuccess, read by shareToOthers; hospitalName
     * starts as an empty string in the constructor, so the share text is never null.
     */
    private String hospitalLogo;
    private String hospitalName;
    private UserModel userModel;
    /**
     * Read from the TAG_HOSPITAL_ID extra, -1 when that extra is absent; a negative id makes
     * onCreate call finish().
     */
    private int hospitalId;
    private SwipeRefreshLayout refresh;
    /**
     * Created on the first requestDetail call and reused after that; onClick and both reply
     * handlers call it without a null check, so they depend on onCreate's requestDetail(true)
     * having created it.
     */
    private ExaminationModel detailPresenter;
    private ImageView hospitalImage;
    private TextView appointCount;
    private TextView addressView;
    private TextView btnNav;
    private TextView btnCollect;
    // Tab section
    private int[] tabNames = new int[]{R.string.str_ex_special_intro, R.string.str_ex_pkg_list};
    ExaminationHPSpecialIntro specialIntroFragment;
    ExaminationHPPkgList pkgListFragment;
    /**
     * Fragment now shown in function_container, null until the first showFragment; the scroll-up
     * callback reads it to decide whether a pull may refresh.
     */
    private Fragment currentFragment = null;

    /**
     * Last detail reply parsed in onSuccess, which can be null when parsing fails; its collected
     * flag is flipped locally after a successful collect toggle.
     */
    private ExHospitalDetailData detailData;
    ShareDialog shareHelper;
    /**
     * Registered on the LocalBroadcastManager in onCreate and unregistered in onDestroy; after a
     * login it reloads the detail without the loading dialog, so the collect state is fetched
     * again for the newly logged-in user.
     */
    private BroadcastReceiver shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (com.meituan.robust.PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 1595, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                com.meituan.robust.PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 1595, new Class[]{Context.class, Intent.class}, Void.TYPE);
                return;
            }
            String action = intent.getAction();
            if ("com.syvovio.health.ACTION_USER_LOGIN".equals(action)) {
                requestDetail(false);
            }
        }
    };

    public ExaminationHospitalDetail() {
        this.shareHelper = new ShareDialog();
        this.hospitalName = "";
    }

    public void onCreate(Bundle savedInstanceState) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1598, new Class[]{Bundle.class}, Void.TYPE)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1598, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_examination_hospital_detail);
        // -1 is the default, so a launch without the extra is treated like any other negative id.
        this.hospitalId = this.getIntent().getIntExtra("TAG_HOSPITAL_ID", -1);
        if (this.hospitalId < 0) {
            this.finish();
        }

        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1600, new Class[0], Void.TYPE)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1600, new Class[0], Void.TYPE);
        } else {
            this.initTopBar();
            this.refresh = (SwipeRefreshLayout) this.findViewById(R.id.swipe_refresh_layout);
            this.refresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                    android.R.color.holo_orange_light, android.R.color.holo_red_light);
            this.btnCollect = (TextView) this.findViewById(R.id.collect_hp);
            this.btnCollect.setOnClickListener(this);
            this.hospitalImage = (ImageView) this.findViewById(R.id.hp_image);
            this.appointCount = (TextView) this.findViewById(R.id.appoint_count);
            this.addressView = (TextView) this.findViewById(R.id.hp_addr);
            this.addressView.setOnClickListener(this);
            this.btnNav = (TextView) this.findViewById(R.id.hp_nav);
            this.btnNav.setOnClickListener(this);
            // A pull reloads without the dialog, because the swipe spinner already shows progress;
            // onSuccess and onFailure stop that spinner.
            this.refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                public void onRefresh() {
                    if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1596, new Class[0], Void.TYPE)) {
                        com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1596, new Class[0], Void.TYPE);
                    } else {
                        requestDetail(false);
                    }
                }
            });
            // The tab's page (its text or its package list) scrolls in its fragment: a pull refreshes only at its top.
            this.refresh.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
                public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                    View page = currentFragment == null ? null : currentFragment.getView();
                    // The package list tab scrolls inside its content_list view, not its root, so
                    // the check switches to that view; the intro tab checks its root. Example:
                    // with the list at its top, canScrollVertically(-1) returns false and the pull
                    // starts a refresh.
                    if (page != null && currentFragment == pkgListFragment) {
                        page = page.findViewById(R.id.content_list);
                    }
                    return page != null && page.canScrollVertically(-1);
                }
            });
            LineAverageButtonView ad = (LineAverageButtonView) this.findViewById(R.id.function_bar);
            ad.setLineAverageButtonData(this, tabNames);
            ad.setOnLineAverageButtonListener(new HospitalDetailTabListener(this));
        }
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1601, new Class[0], Void.TYPE)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1601, new Class[0], Void.TYPE);
        } else {
            // Both fragments are created before the first request, so updateHospitalView can push
            // data into either of them, even the package list that has not yet been added.
            specialIntroFragment = new ExaminationHPSpecialIntro();
            pkgListFragment = new ExaminationHPPkgList();
            // The first load shows the loading dialog; onSuccess or onFailure dismisses it.
            this.requestDetail(true);
            // Used only for share reports; its SHARE_GET_SCORE replies come back to this activity.
            this.userModel = new UserModel(this);
            this.userModel.setHttpListener(this);
            // The intro tab is shown first, matching the first label in tabNames.
            this.showFragment(specialIntroFragment);

            IntentFilter filter = new IntentFilter("com.syvovio.health.ACTION_USER_LOGIN");
            LocalBroadcastManager.getInstance(this).registerReceiver(shareReceiver, filter);
        }
    }

    private void initTopBar() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1599, new Class[0], Void.TYPE)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1599, new Class[0], Void.TYPE);
            return;
        }
        // Fixed title shown until updateHospitalView replaces it with the hospital's name.
        this.setTitle("体检机构");
        this.openOnekeyShare(false);
    }

    /**
     * showLoading is true for the first load and for the fragment callback, and false for a pull
     * or a login, where the spinner or no indicator is used. Each call sends a new detail request
     * for the same hospitalId.
     */
    private void requestDetail(boolean showLoading) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{new Byte((byte) (showLoading ? 1 : 0))}, this, changeQuickRedirect, false, 1603, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{new Byte((byte) (showLoading ? 1 : 0))}, this, changeQuickRedirect, false, 1603, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            if (showLoading) {
                this.showLoadingDialog();
            }

            if (this.detailPresenter == null) {
                this.detailPresenter = new ExaminationModel(this, this);
            }

            this.detailPresenter.getExaminationHospitalDetail(this.hospitalId);
        }
    }

    /**
     * The first call adds the fragment to function_container. Later calls hide the current
     * fragment and either add the target or show it if it is already added, so each tab keeps its
     * view and scroll position. Example: intro to packages the first time gives
     * hide(intro).add(packages); going back gives hide(packages).show(intro). Asking for the
     * fragment already shown commits nothing.
     */
    void showFragment(Fragment fragment) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 1604, new Class[]{Fragment.class}, Void.TYPE)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 1604, new Class[]{Fragment.class}, Void.TYPE);
        } else {
            new StringBuilder("showFragment fragment=").append(fragment);
            FragmentManager manager = this.getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            new StringBuilder("showFragment exit fragment=").append(this.currentFragment);
            if (this.currentFragment != null) {
                if (fragment != currentFragment) {
                    new StringBuilder("showFragment fragment isAdded=").append(fragment.isAdded());
                    if (!fragment.isAdded()) {
                        transaction.hide(this.currentFragment).add(R.id.function_container, fragment).commit();
                    } else {
                        transaction.hide(this.currentFragment).show(fragment).commit();
                    }
                }
            } else {
                transaction.add(R.id.function_container, fragment).commit();
            }

            // Set even when no transaction ran, so currentFragment always names the fragment last
            // asked for.
            this.currentFragment = fragment;
        }
    }

    /**
     * Sets the icon and text from detailData's collected flag and leaves them as they are when
     * detailData is null. It always re-enables the button, which ends the disabled state that
     * onClick sets while a collect request is pending, whether the reply succeeded or failed.
     */
    private void refreshCollectButton() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1605, new Class[0], Void.TYPE)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1605, new Class[0], Void.TYPE);
        } else {
            if (this.detailData != null) {
                if (this.detailData.isCollected()) {
                    this.btnCollect.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.collection_blue_full), null, null, null);
                    this.btnCollect.setText(R.string.already_collected);
                } else {
                    this.btnCollect.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.collection_blue_empty), null, null, null);
                    this.btnCollect.setText(R.string.store_up);
                }
            }

            this.btnCollect.setEnabled(true);
        }
    }

    public void onClick(View view) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1606, new Class[]{View.class}, Void.TYPE)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1606, new Class[]{View.class}, Void.TYPE);
        } else {
            switch (view.getId()) {
                case R.id.collect_hp:
                    new StringBuilder("Save or cancel hp:").append(this.hospitalId);
                    // A logged-in user toggles the collection at once; a user who is not logged in
                    // goes to login, and the login broadcast then reloads the detail.
                    if (this.isUserLogin()) {
                        this.detailPresenter.addOrCancelCelloction(this.hospitalId, 2);
                        // Disabled until a reply arrives, so a second tap cannot send another
                        // toggle while the first one is pending.
                        this.btnCollect.setEnabled(false);
                    } else {
                        this.openLoginActivity(true);
                    }
                    break;
                case R.id.hp_nav:
                    // Does nothing until a detail reply has been parsed; then it copies the
                    // location, name, level, address and logo into an ExOrganazationData and
                    // passes it as a serializable extra to the navigation screen.
                    if (this.detailData != null) {
                        ExOrganazationData data = new ExOrganazationData();
                        data.setLat(this.detailData.getLat());
                        data.setLng(this.detailData.getLng());
                        data.setName(this.detailData.getName());
                        data.setLevel(this.detailData.getLevel());
                        data.setAddress(this.detailData.getAddress());
                        data.setLogo(this.detailData.getLogo());
                        Intent intent = new Intent(this, HosptialNaviActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("TAG_HOSPITAL_INFO", data);
                        intent.putExtras(bundle);
                        this.startActivity(intent);
                    }
            }
        }
    }

    /**
     * A null argument does nothing, so the failure paths that pass null leave the header and the
     * tabs showing the last good data.
     */
    private void updateHospitalView(ExHospitalDetailData data) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 1607, new Class[]{ExHospitalDetailData.class}, Void.TYPE)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 1607, new Class[]{ExHospitalDetailData.class}, Void.TYPE);
        } else if (data != null) {
            // This guard covers only the header; both fragments below are still given the data.
            if (com.meituan.robust.PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 1602, new Class[]{ExHospitalDetailData.class}, Void.TYPE)) {
                com.meituan.robust.PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 1602, new Class[]{ExHospitalDetailData.class}, Void.TYPE);
            } else {
                this.setTitle(data.getName());
                ImageLoaderUtils.displayImage(this.hospitalImage, data.getLogo(), R.drawable.hospital_navigation);
                // The reservation count fills the argument of the str_ex_appoint_count format
                // string.
                this.appointCount.setText(this.getString(R.string.str_ex_appoint_count, new Object[]{data.getBodyCheckReserCount()}));
                this.addressView.setText(data.getAddress());
                this.refreshCollectButton();
            }

            Bundle bundle = new Bundle();
            // The whole detail object goes into the bundle under the TAG_HOSPITAL_ID key, and both
            // fragments read it from there.
            bundle.putSerializable("TAG_HOSPITAL_ID", data);
            this.specialIntroFragment.updateFragementView(bundle);
            this.pkgListFragment.updateFragementView(bundle);
        }
    }

    @Override
    public void onSuccess(RequestType type, int statusCode, String response, HttpClientWrapper client) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{type, new Integer(statusCode), response, client}, this, changeQuickRedirect, false, 1608, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{type, new Integer(statusCode), response, client}, this, changeQuickRedirect, false, 1608, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
        } else {
            super.onSuccess(type, statusCode, response, client);
            // A share report's reply only clears its request; the hospital shown stays.
            if (type == RequestType.SHARE_GET_SCORE) {
                this.userModel.removeRequest(type);
                return;
            }
            // For the other replies, the loading dialog, the pending request and the swipe spinner
            // are all cleared before the body is checked, whatever its result.
            this.dismissLoadingDialog();
            this.detailPresenter.removeRequest(type);
            if (this.refresh.isRefreshing()) {
                this.refresh.setRefreshing(false);
            }
            if (this.isRequestSuccess(statusCode, response)) {
                switch (type) {
                    case GET_EXAMINATION_HOSPITAL_DETAIL:
                        ExHospitalDetailData data = JsonUtils.parseDataObjectValue(response, ExHospitalDetailData.class);
                        // Stored even when parsing gives null, which makes the collect toggle and
                        // navigation do nothing; the header, logo and name update only for
                        // non-null data, so sharing keeps the last good values.
                        this.detailData = data;
                        if (data != null) {
                            updateHospitalView(data);
                            hospitalLogo = data.getLogo();
                            hospitalName = data.getName();
                        }
                        break;
                    // The flag is flipped locally instead of reloading. Example: collected is
                    // true, the toggle reply succeeds, disEnableCollected runs, and the button
                    // shows the empty icon and store_up.
                    case ADD_OR_CANCEL_COLLECTION:
                        if (this.detailData != null) {
                            if (this.detailData.isCollected()) {
                                this.detailData.disEnableCollected();
                            } else {
                                this.detailData.enableCollected();
                            }

                            this.refreshCollectButton();
                        }
                }
            } else {
                // A rejected reply leaves the views as they are, re-enables the collect button
                // with its current state and shows the server's message.
                this.updateHospitalView(null);
                this.refreshCollectButton();
                this.showToast(this.getRequestFailedMessage(response));
            }

        }
    }

    @Override
    public void onFailure(RequestType type, int statusCode, String response, HttpClientWrapper client, Throwable error) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{type, new Integer(statusCode), response, client, error}, this, changeQuickRedirect, false, 1609, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{type, new Integer(statusCode), response, client, error}, this, changeQuickRedirect, false, 1609, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
        } else {
            // Clears the same state as onSuccess, then shows a generic error toast and keeps the
            // last good data on screen.
            super.onFailure(type, statusCode, response, client, error);
            // A share report's reply only clears its request; the hospital shown stays.
            if (type == RequestType.SHARE_GET_SCORE) {
                this.userModel.removeRequest(type);
                return;
            }
            this.dismissLoadingDialog();
            if (this.refresh.isRefreshing()) {
                this.refresh.setRefreshing(false);
            }

            this.detailPresenter.removeRequest(type);
            this.showToast(R.string.request_error);
            this.updateHospitalView(null);
            this.refreshCollectButton();
        }
    }

    /**
     * The share dialog uses the name and logo from the last successful detail reply and reports
     * completion to onShareComplete.
     */
    public void shareToOthers() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1610, new Class[0], Void.TYPE)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1610, new Class[0], Void.TYPE);
        } else {
            this.shareHelper.disableSSOWhenAuthorize();
            this.shareHelper.setText(this.hospitalName);
            this.shareHelper.setUrl("https://share.example/web/share/medicshare/user/", this.shareCode, this.hospitalLogo);
            this.shareHelper.setSite(this.getString(R.string.app_name));
            this.shareHelper.setOnShareCompleteListener(this);
            this.shareHelper.setShareType("share_content");
            this.shareHelper.show(this);
        }
    }

    public void onDestroy() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1611, new Class[0], Void.TYPE)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1611, new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
            // Clears the dialog's listener and the login receiver, so neither can reach this
            // activity after it is destroyed.
            this.shareHelper.setOnShareCompleteListener((ShareCompleteListener) null);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(shareReceiver);
        }
    }

    public void onShareComplete() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1612, new Class[0], Void.TYPE)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1612, new Class[0], Void.TYPE);
        } else {
            // A report is sent only when the cached user id is not -1; a hospitalId of -1 is sent
            // as a null target.
            if (Cache.getInstance().getUserId() != -1) {
                Integer targetId = this.hospitalId == -1 ? null : Integer.valueOf(this.hospitalId);
                this.userModel.share(Cache.getInstance().getUserId(), 2, targetId);
            }

        }
    }

    public void onExHpFragementCall() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1613, new Class[0], Void.TYPE)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1613, new Class[0], Void.TYPE);
        } else {
            // A fragment's request reloads the detail with the loading dialog shown.
            this.requestDetail(true);
        }
    }
}
