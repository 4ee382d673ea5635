/*
 * Shows the members of a family-doctor team's group chat in a grid. onCreate reads the team id and
 * group chat id from the launching intent, closes at once when the team id is missing or not
 * positive, and otherwise shows a loading dialog and asks FamilyDoctorModel for the chat group
 * members. The reply arrives in onSuccess or onFailure, which both close the dialog and drop the
 * request from the model before filling the grid or showing an error. DoctorGridAdapter draws each
 * Doctor as a portrait with a caption.
 */
package com.syvovio.health.familydoctor;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.db.domain.Doctor;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.util.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 家庭医生-团队成员列表
 */
public class GroupMembersActivity extends BaseActivity {

    /**
     * Robust patch hook; while null, each method below runs its own else branch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sends the member request; each callback hands the finished request back through
     * removeRequest.
     */
    private FamilyDoctorModel presenter;

    private DoctorGridAdapter adapter;
    private GridView gridView;

    /**
     * Stored from the intent; only the group chat id is sent with the request.
     */
    int teamId;
    private String groupChatId;
    /**
     * Requires EXTRA_TEAM_ID above zero: the default of -1 and a value of 0 both lead to finish()
     * with no request made. The loading dialog is shown before the request so a callback always
     * has one to dismiss.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this,
                changeQuickRedirect, false, 2136, new Class[]{Bundle.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this,
                    changeQuickRedirect, false, 2136, new Class[]{Bundle.class},
                    void.class);
        } else {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.group_members_activity);
            setTitle(R.string.group_member);

            presenter = new FamilyDoctorModel(this, this);

            gridView = (GridView) findViewById(R.id.grid_view);
            gridView.setVisibility(View.VISIBLE);

            // Created with null data and filled only by onSuccess.
            adapter = new DoctorGridAdapter(this, null);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new GroupMembersItemClickListener(GroupMembersActivity.this));

            if (getIntent() != null && getIntent().getIntExtra("EXTRA_TEAM_ID", -1) > 0) {
                teamId = getIntent().getIntExtra("EXTRA_TEAM_ID", -1);
                groupChatId = getIntent().getStringExtra("EXTRA_GROUP_CHAT_ID");
                showLoadingDialog();
                presenter.getChatGroupMembers(groupChatId);
            } else {
                finish();
            }
        }
    }

    /**
     * A parsed list replaces the grid data only when it holds at least one doctor; an empty or
     * unparsable list leaves the grid as it was, and a response that isRequestSuccess rejects
     * shows nothing at all.
     */
    @Override
    public void onSuccess(RequestType type, int statusCode, String response,
                          HttpClientWrapper httpClient) {
        if (PatchProxy.isSupport(new Object[]{type, statusCode,
                response, httpClient}, this, changeQuickRedirect, false, 2137,
                new Class[]{RequestType.class, int.class, String.class,
                        HttpClientWrapper.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{type, statusCode, response,
                    httpClient}, this, changeQuickRedirect, false, 2137,
                    new Class[]{RequestType.class, int.class, String.class,
                            HttpClientWrapper.class}, void.class);
        } else {
            super.onSuccess(type, statusCode, response, httpClient);
            dismissLoadingDialog();
            // Done in both callbacks so the finished request is dropped from the model whatever
            // the outcome.
            presenter.removeRequest(type);
            if (isRequestSuccess(statusCode, response)) {
                List<Doctor> doctors = JsonUtils.parseDataArrayValue(response, Doctor.class);
                if (doctors != null && doctors.size() > 0) {
                    adapter.setData(doctors);
                }
            }
        }
    }

    /**
     * Shows the message getRequestFailedMessage builds from the response body; the grid keeps
     * whatever it showed before.
     */
    @Override
    public void onFailure(RequestType type, int statusCode, String response,
                          HttpClientWrapper httpClient, Throwable error) {
        if (PatchProxy
                .isSupport(new Object[]{type, statusCode, response,
                        httpClient, error}, this, changeQuickRedirect, false, 2138,
                new Class[]{RequestType.class, int.class, String.class,
                        HttpClientWrapper.class, Throwable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{type, statusCode, response,
                    httpClient, error}, this, changeQuickRedirect, false, 2138,
                    new Class[]{RequestType.class, int.class, String.class,
                            HttpClientWrapper.class, Throwable.class},
                    void.class);
        } else {
            super.onFailure(type, statusCode, response, httpClient, error);
            dismissLoadingDialog();
            presenter.removeRequest(type);

            showToast(getRequestFailedMessage(response));
        }
    }

    /**
     * Reuses the doctor_service_grid_item layout: the divider and name_tv views are hidden and the
     * remaining views are filled with doctor data.
     */
    public final class DoctorGridAdapter extends BaseListAdapter<Doctor> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public DoctorGridAdapter(Context context, List<Doctor> data) {
            super(context, data, R.layout.doctor_service_grid_item);
        }

        @Override
        public final void convert(ListViewHolder holder, Doctor doctor) {
            if (PatchProxy
                    .isSupport(new Object[]{holder, doctor}, this,
                            changeQuickRedirect, false, 2135, new Class[]{
                                    ListViewHolder.class,
                                    Doctor.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{holder, doctor}, this,
                        changeQuickRedirect, false, 2135, new Class[]{
                                ListViewHolder.class, Doctor.class},
                        void.class);
            } else {
                holder.getView(R.id.divider).setVisibility(View.GONE);
                holder.getView(R.id.name_tv).setVisibility(View.GONE);

                // The portrait URL goes into service_iv, with default_portrait as the placeholder
                // image.
                ImageLoaderUtils.displayImage((ImageView) holder.getView(R.id.service_iv),
                        doctor.getPortrait(), R.drawable.default_portrait);
                TextView priceTv = (TextView) holder.getView(R.id.price_tv);
                // price_tv carries the caption here, not a price, built by CommonUtils.getXString
                // from the doctor's name and the mobile passed through CommonUtils.hidePhoneNo.
                priceTv.setText(CommonUtils.getXString(doctor.getName(), CommonUtils.hidePhoneNo(doctor.getMobile())));
            }

        }

    }
}
