/*
 * Shows a hospital's examination packages in a list, with a clickable empty tip when there are
 * none. Data arrives through updateFragementView, which stores the hospital record taken from a
 * Bundle and calls refreshList. The adapter is first built in onViewCreated from whatever record
 * is already held, possibly none. refreshList reloads the adapter and the empty tip only while
 * activityCreated is true; otherwise it posts a message to refreshHandler, delayed 300 ms, and
 * sets the flag itself. Tapping a row opens the package detail screen with that package's id.
 */
package com.syvovio.health.examination;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.health.BaseFragment;
import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.examination.db.ExHospitalDetailData;
import com.syvovio.health.examination.db.ExOrganazationData;
import com.syvovio.health.util.DecimalMath;
import com.syvovio.health.util.ImageLoaderUtils;

import java.util.List;

public class ExaminationHPPkgList extends BaseFragment implements AdapterView.OnItemClickListener {
    /**标题*/
    private TextView titleView;
    /**内容*/
    private ListView contentList;
    /**空页面提示*/
    private TextView emptyView;
    /**医院详情数据*/
    private ExHospitalDetailData hospitalData;
    /**Adatper*/
    private PkgListAdapter pkgAdapter;

    /**当前 activity 是否已创建*/
    private boolean activityCreated;
    /**刷新*/
    private Handler refreshHandler = new PkgListHandler(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_examination_hp_pkg_lisg, container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = (TextView) view.findViewById(R.id.hp_title);

        contentList = (ListView) view.findViewById(R.id.content_list);
        emptyView = (TextView) view.findViewById(R.id.empty_view);
        emptyView.setOnClickListener(new PkgListClickListener(this));
        contentList.setOnItemClickListener(this);

        // A null list is passed when no hospital record has arrived yet; refreshList can fill the
        // adapter later through setData.
        pkgAdapter = new PkgListAdapter(getActivity(), hospitalData != null ? hospitalData.getWareList() : null, R.layout.activity_exam_pck_item);
        contentList.setAdapter(pkgAdapter);
        // Runs after setAdapter so the count check sees the new adapter; with no record held, the
        // empty tip is shown.
        updateEmptyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here and cleared in onDestroyView; while it is true, refreshList updates the list
        // directly instead of deferring.
        activityCreated = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        activityCreated = false;
    }

    /**刷新内容*/
    final void refreshList() {
        // activity 未创建时延迟刷新
        if (activityCreated) {
            if (pkgAdapter != null){
                pkgAdapter.setData(hospitalData.getWareList());
            }
            updateEmptyView();
        } else {
            // Deferred path: the flag is forced true right after posting, so another refreshList
            // call within those 300 ms updates at once instead of posting again. pkgAdapter may
            // still be null then, which the null check above allows for.
            refreshHandler.sendMessageDelayed(refreshHandler.obtainMessage(), 300);
            activityCreated = true;
        }
    }

    private void updateEmptyView(){
        // A missing adapter counts as empty, and a null emptyView, as before onViewCreated, is
        // skipped rather than touched.
        boolean empty = pkgAdapter == null || pkgAdapter.getCount() == 0;
        if (emptyView != null) {
            if (empty) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows come from PkgListAdapter, whose element type is ExPkgData; a null item starts no
        // activity.
        ExOrganazationData.ExPkgData pkgData = (ExOrganazationData.ExPkgData) parent.getAdapter().getItem(position);
        if (pkgData != null) {
            Intent intent = new Intent(getActivity(), ExamPkgDetailPersonalActivity.class);
            intent.putExtra(ExamPkgDetailPersonalActivity.EXTRA_WAREID, pkgData.getId());
            startActivity(intent);
        }
    }

    public void updateFragementView(Bundle args){
        if (args != null) {
            // getSerializable yields null when the key is absent, so a Bundle without
            // TAG_HOSPITAL_ID clears the held record before the refresh.
            hospitalData = (ExHospitalDetailData) args.getSerializable("TAG_HOSPITAL_ID");
            refreshList();
        }
    }

    final class PkgListAdapter extends BaseListAdapter<ExOrganazationData.ExPkgData> {

        public PkgListAdapter(Context context, List<ExOrganazationData.ExPkgData> data, int resId) {
            super(context, data, resId);
        }

        /**
         * Called from every convert, so each bound row, new or recycled, has these three views
         * hidden.
         */
        private void initHeaderView(ListViewHolder holder) {
            // 隐藏不需要的控件
            holder.getView(R.id.delete_checkbox).setVisibility(View.GONE);
            holder.getView(R.id.collect_layout).setVisibility(View.GONE);
            holder.getView(R.id.appoint_count).setVisibility(View.GONE);
        }

        @Override
        public void convert(ListViewHolder holder, ExOrganazationData.ExPkgData item) {
            initHeaderView(holder);
            ImageView imageView = (ImageView) holder.getView(R.id.icon);
            // The description line below shows the hospital's name on every row, not a per-package
            // text, so hospitalData must be non-null whenever rows are bound.
            ImageLoaderUtils.displayImage(imageView, item.getImageDefault(), R.drawable.referrer_pkg);
            ((TextView)holder.getView(R.id.name)).setText(item.getName());
            ((TextView)holder.getView(R.id.description)).setText(hospitalData.getName());
            // Prices of zero or below fall back to "0.1": 25.5f becomes "25.5" and -1f becomes
            // "0.1" before DecimalMath formats it into the order_money string. The sale count
            // likewise becomes an empty string when it is zero or less.
            String price  = "0.1";
            if (item.getPrice() > 0.0f) {
                price = String.valueOf(item.getPrice());
            }
            ((TextView)holder.getView(R.id.price)).setText(mContext.getString(R.string.order_money, DecimalMath.backFloatOrInt(price)));

            ((TextView)holder.getView(R.id.sale_count)).setText(mContext.getString(R.string.examination_pkg_saled, item.getSaleCount() > 0 ? String.valueOf(item.getSaleCount()) : ""));
        }
    }
}
