/*
 * Shows the exam packages of one hospital, given by EXTRA_HOSPITAL_ID, in an expandable list and
 * returns the package the user picks to the caller as an activity result. onCreate builds the
 * views and starts the request. onSuccess parses the package array, seeds a per-index selection
 * map and hands the packages and their category lists to ExPkgExpandableAdapter. The adapter
 * reports taps through mClick, which reads the adapter's selection map, records selectedIndex and
 * turns the title bar's confirm view on or off. onClick on that view puts the chosen package in
 * the result and finishes. Every method first lets PatchProxy dispatch it through
 * changeQuickRedirect when a patch supports it, and then skips its own body.
 */
package com.syvovio.health.examination;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.examination.db.ExPkgEntity;
import com.syvovio.health.healthtest.HealthTestListener;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as both the click listener of the confirm view and the HealthTestListener given to the
 * adapter, whose mClick callbacks drive the selection.
 */
public class ExamPkgDetailCompanyActivity extends BaseActivity implements View.OnClickListener, HealthTestListener {
    /**
     * Handed to every PatchProxy check below; the method's own body runs whenever the check
     * reports no support.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Intent extra key for the hospital id; when the extra is missing, -1 is sent with the
     * request.
     */
    public static String EXTRA_HOSPITAL_ID = "EXTRA_HOSPITAL_ID";

    private ExaminationModel examRequest;
    private List<ExPkgEntity> packages;
    private View rightLayout;
    private TextView sureText;
    /**
     * Index into packages of the chosen package, or -1 while nothing is selected; onClick returns
     * a result only when it is not -1.
     */
    private int selectedIndex = -1;
    /**
     * Set from the size of the parsed list and used only to seed selectedMap.
     */
    private int packageCount;
    /**
     * Seeded with false for every package index on load, then replaced by the adapter's own map in
     * mClick.
     */
    private HashMap<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();
    private ExpandableListView expandableList;
    private ExPkgExpandableAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1720, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1720, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_group_package);
        initView();

        // The activity serves as both context and response listener, so results come back to
        // onSuccess or onFailure.
        examRequest = new ExaminationModel(this, this);
        // Dismissed in onSuccess or onFailure, whichever ends the request.
        showLoadingDialog();
        examRequest.getCompanyExamPkgDetail(getIntent().getIntExtra(EXTRA_HOSPITAL_ID, -1));
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1721, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1721, new Class[0], Void.TYPE);
            return;
        }
        rightLayout = getLayoutInflater().inflate(R.layout.activity_consult_titlebar_right_view, null);
        titleBarView.setRightView(rightLayout);
        // The confirm view starts at 30% alpha and has no click listener, so it looks and acts
        // disabled until mClick sees a selection.
        rightLayout.setAlpha(0.3f);
        sureText = (TextView) rightLayout.findViewById(R.id.tv_consult_right);
        sureText.setText(R.string.str_sure);

        setTitle(R.string.exam_package_introduce);
        expandableList = (ExpandableListView) findViewById(R.id.listview);
        // Passing this as the listener is what routes item taps back into mClick.
        adapter = new ExPkgExpandableAdapter(this, this);
        expandableList.setAdapter(adapter);
    }

    @Override
    public void onSuccess(RequestType type, int statusCode, String content, HttpClientWrapper httpClient) {
        if (PatchProxy.isSupport(new Object[]{type, statusCode, content, httpClient}, this, changeQuickRedirect, false, 1722, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, statusCode, content, httpClient}, this, changeQuickRedirect, false, 1722, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        super.onSuccess(type, statusCode, content, httpClient);
        // The finished request is dropped from the model before the response is handled.
        examRequest.removeRequest(type);
        dismissLoadingDialog();
        if (isRequestSuccess(statusCode, content)) {
            packages = JsonUtils.parseDataArrayValue(content, ExPkgEntity.class);
            // A null or empty list ends the screen with a no-data toast, because there is nothing
            // to pick.
            if (packages != null && packages.size() > 0) {
                packageCount = packages.size();
                for (int i = 0; i < packageCount; i++) {
                    // For three packages this puts keys 0, 1 and 2, all false.
                    selectedMap.put(i, false);
                }
                // The category lists come out in package order, so group i in the adapter lines up
                // with packages.get(i).
                adapter.setData(packages, buildCategories(packages));
            } else {
                showToast(R.string.no_data);
                finish();
            }
        } else {
            // A failed response keeps the screen open and shows the server's message.
            showToast(getRequestFailedMessage(content));
        }
    }

    @Override
    public void onFailure(RequestType type, int statusCode, String content, HttpClientWrapper httpClient, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{type, statusCode, content, httpClient, error}, this, changeQuickRedirect, false, 1723, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, statusCode, content, httpClient, error}, this, changeQuickRedirect, false, 1723, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }
        super.onFailure(type, statusCode, content, httpClient, error);
        examRequest.removeRequest(type);
        dismissLoadingDialog();
        // Transport failures show a generic error toast; the screen stays open with an empty list.
        showToast(R.string.error_data);
    }



    /**
     * Builds one new ArrayList per package, in package order, holding the same category objects.
     * For example, two packages with 3 and 0 categories give [[c0,c1,c2],[]].
     */
    private List<List<ExPkgEntity.ExCatagory>> buildCategories(List<ExPkgEntity> packages) {
        if (PatchProxy.isSupport(new Object[]{packages}, this, changeQuickRedirect, false, 1724, new Class[]{List.class}, List.class)) {
            return (List<List<ExPkgEntity.ExCatagory>>) PatchProxy.accessDispatch(new Object[]{packages}, this, changeQuickRedirect, false, 1724, new Class[]{List.class}, List.class);
        } else {
            List<List<ExPkgEntity.ExCatagory>> catagories = new ArrayList<List<ExPkgEntity.ExCatagory>>();
            for (int i = 0; i < packages.size(); i++) {
                List<ExPkgEntity.ExCatagory> tempList = new ArrayList<ExPkgEntity.ExCatagory>();
                for (int j = 0; j < packages.get(i).getCategoryList().size(); j++) {
                    tempList.add(packages.get(i).getCategoryList().get(j));
                }
                catagories.add(tempList);
            }
            return catagories;
        }
    }


    @Override
    public void mClick(int position, View view) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), view}, this, changeQuickRedirect, false, 1725, new Class[]{Integer.TYPE, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), view}, this, changeQuickRedirect, false, 1725, new Class[]{Integer.TYPE, View.class}, Void.TYPE);
            return;
        }
        // From here on the selection state is the adapter's map, not the one seeded in onSuccess.
        selectedMap = adapter.getIsSelectedMap();
        // Pick the first selected package, or -1 when none is selected
        for (int key : selectedMap.keySet()) {
            // A true value stops at that key; a false one resets to -1 and keeps looking, so the
            // result is the first true key in the map's iteration order. An empty map skips the
            // loop and leaves selectedIndex as it was.
            if (selectedMap.get(key).equals(true)) {
                selectedIndex = key;
                break;
            }
            selectedIndex = -1;
        }
        // The listener is switched together with the alpha, so the confirm view stays inert while
        // nothing is chosen.
        if (selectedIndex == -1) {
            rightLayout.setAlpha(0.3f);
            titleBarView.setOnRightViewClickListener(null);
        } else {
            rightLayout.setAlpha(1.0f);
            sureText.setTextColor(getResources().getColor(R.color.color_white));
            titleBarView.setOnRightViewClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1726, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1726, new Class[]{View.class}, Void.TYPE);
            return;
        }
        switch (v.getId()) {
            // Only the confirm view is handled here; its listener is set only while mClick has a
            // selection, and the -1 check guards it again.
            case R.id.titlebar_right_layout :
                if (selectedIndex != -1) {
                    Intent it = new Intent();
                    // The whole package object goes back under EXTRA_PKG_SELECTED with RESULT_OK.
                    it.putExtra("EXTRA_PKG_SELECTED", packages.get(selectedIndex));
                    setResult(RESULT_OK, it);
                    finish();
                } else {
                    // Shows a toast asking the user to choose a package first.
                    showToast("请先选择套餐");
                }
                break;
        }
    }
}
