/*
 * Lets the user edit height, weight and blood type taken from a PhysicalInfo passed in the intent.
 * The item list fills the list view and seeds the current values, which the pickers use as their
 * starting selection. Tapping a row passes its detail code to the shared picker listener, titles
 * the single picker and loads the options that match the row name. The title bar's save button
 * sends the pending saveInfos as JSON with the cached user id. A successful save shows a toast,
 * then either a score dialog or finishes.
 */
package com.syvovio.health.record;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.ScoreFragmentDialog;
import com.syvovio.health.adapter.PhysicalDetailAdapter;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.PhysicalInfo;
import com.syvovio.health.db.domain.PhysicalItem;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.picker.OptionsPickerView;
import com.syvovio.health.picker.OptionsSelectListener;
import com.syvovio.health.room.SaveInfo;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class PhysicalInfoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

    /**
     * Pending edits sent as a whole on save. It is package-visible and changed through the static
     * addOrUpdateSaveInfo, which takes the activity as a parameter.
     */
    List<SaveInfo> saveInfos = new ArrayList<>();

    /**
     * Current values exactly as the picker strings show them, such as "170CM" or "60Kg". Each
     * stays null until setSavedValue finds a non-empty matching row.
     */
    private String bloodType;
    private String height;
    private String weight;
    /**
     * Localized row names, used to match list rows to fields and to pickers.
     */
    private String heightTip;
    private String weightTip;
    private String bloodTip;
    private String choosenTypeTip;

    private XListView listView;
    private RecordModel presenter;
    OptionsPickerView<String> pickerView;

    private OptionsSelectListener optionsListener = new PhysicalInfoPickerListener(this);

    /**
     * Adds the info to the pending save list, or updates the content of the
     * entry with the same detail code if it is already there.
     */
    static void addOrUpdateSaveInfo(PhysicalInfoActivity activity, SaveInfo info){
        // contains relies on SaveInfo.equals, while the loop below matches on detail code. If
        // contains is true but no saved entry has the same code, the info is dropped without being
        // added.
        if (info == null){
            return;
        }
        if (activity.saveInfos.contains(info)){
            for (int i = 0; i < activity.saveInfos.size(); i++){
                SaveInfo saved = activity.saveInfos.get(i);
                if (saved.getDetailCode().equals(info.getDetailCode())){
                    saved.setDetailContent(info.getDetailContent());
                    return;
                }
            }
            return;
        }
        activity.saveInfos.add(info);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.physical_info_activity);
        initWidget();
        presenter = new RecordModel(this, this);
    }

    private void initWidget(){
        setTitle(getString(R.string.phsical_info));
        choosenTypeTip = getString(R.string.choosen_physical_type);
        heightTip = getString(R.string.physical_height);
        weightTip = getString(R.string.physical_weight);
        bloodTip = getString(R.string.physical_blood);
        final View rightView = getLayoutInflater().inflate(R.layout.white_circle_white_text_view, null);
        ((TextView)rightView.findViewById(R.id.tv_white_circle_text)).setText(R.string.save_info);
        titleBarView.setRightView(rightView);
        titleBarView.setOnRightViewClickListener(this);
        listView = findViewById(R.id.physical_list);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        // finish() does not stop this method, so the listener and picker setup below still run
        // when the extra is missing.
        PhysicalInfo physicalInfo = (PhysicalInfo) getIntent().getSerializableExtra("physical_info");
        if (physicalInfo != null) {
            final List<PhysicalItem> detailList = physicalInfo.getDetailList();
            adapter = new PhysicalDetailAdapter(this, detailList);
            listView.setAdapter(adapter);
            setSavedValue(detailList);
        } else {
            finish();
        }
        listView.setOnItemClickListener(this);
        // One picker is shared by all three types. setPicker replaces its options each time a row
        // is tapped.
        pickerView = new OptionsPickerView<>(this);
        pickerView.setCancelable(true);
        pickerView.setOnOptionsSelectListener(optionsListener);
    }

    /**
     * Matching is by displayed name against the localized tips. Null rows and empty contents are
     * skipped, so that field stays null and its picker falls back to its default index.
     */
    private void setSavedValue(List<PhysicalItem> detailList){
        if (detailList == null){
            return;
        }
        for (int i = 0, size = detailList.size(); i < size; i++){
            PhysicalItem item = detailList.get(i);
            if (item == null){
                continue;
            }
            String detailValue = item.getDetailContent();
            if (TextUtils.isEmpty(detailValue)){
                continue;
            }
            String itemName = item.getDetailName();
            if (heightTip.equals(itemName)){
                height = detailValue;
            } else if (weightTip.equals(itemName)){
                weight = detailValue;
            } else if (bloodTip.equals(itemName)){
                bloodType = detailValue;
            }
        }
    }

    @Override
    public void onSuccess(RequestType requestType, int statusCode, String response, HttpClientWrapper client) {
        super.onSuccess(requestType, statusCode, response, client);
        presenter.removeRequest(requestType);
        // The dialog is dismissed before the body check, so both branches leave it closed.
        dismissLoadingDialog();
        if (isRequestSuccess(statusCode, response)){
            showToast(getString(R.string.save_base_info_success));
            // A positive score shows ScoreFragmentDialog instead of finishing; a score of 0 or
            // less closes the screen right away.
            int score = JsonUtils.parseIntValue(response, "score");
            if (score > 0) {
                ScoreFragmentDialog.show(this, score);
            } else {
                finish();
            }
        }else{
            // An unsuccessful body keeps the screen open with the server's message, so the user
            // can save again.
            showToast(getRequestFailedMessage(response));
        }
    }

    @Override
    public void onFailure(RequestType requestType, int statusCode, String response, HttpClientWrapper client, Throwable throwable) {
        super.onFailure(requestType, statusCode, response, client, throwable);
        presenter.removeRequest(requestType);
        dismissLoadingDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.titlebar_right_layout:
                // The JSON holds every pending entry, or an empty list if nothing was picked.
                showLoadingDialog(R.string.saving_base_info);
                presenter.saveBaseInfo(Cache.getInstance().getUserId(), JsonUtils.toJson(saveInfos));
                break;
        }
    }

    private void showBloodTypePicker(){
        ArrayList<String> dataList = new ArrayList<>();
        dataList.add("A");
        dataList.add("B");
        dataList.add("AB");
        dataList.add("O");
        // Finds the position of the current bloodType among the four options; it stays -1 when
        // there is no match.
        int selctIndex = -1;
        for (int i = 0; i < dataList.size(); i++){
            if (dataList.get(i).equals(bloodType)){
                selctIndex = i;
            }
        }
        pickerView.setPicker(dataList);
        if (selctIndex > 0) {
            pickerView.setSelectOptions(selctIndex);
        }
    }

    private void showWeightPicker(){
        ArrayList<String> dataList = new ArrayList<>();
        String item = null;
        StringBuffer text = new StringBuffer();
        int selectIndex = -1;
        // Builds "1Kg" to "200Kg", so index equals i - 1; for example "60Kg" maps to 59. Without a
        // match the default index 59 selects "60Kg".
        for (int i = 1; i <= 200; i++){
            text.append(i).append("Kg");
            item = text.toString();
            dataList.add(item);
            if (item.equals(weight)){
                selectIndex = i - 1;
            }
            // Clears the buffer so it can be reused on the next pass.
            text.delete(0, text.length());
        }
        dataList.trimToSize();
        pickerView.setPicker(dataList);
        if (selectIndex > 0) {
            pickerView.setSelectOptions(selectIndex);
        } else {
            pickerView.setSelectOptions(59);
        }
    }

    private void showHeightPicker(){
        ArrayList<String> dataList = new ArrayList<>();
        String item = null;
        StringBuffer text = new StringBuffer();
        int selectIndex = -1;
        // Builds 121 entries, "100CM" to "220CM", so "170CM" maps to index 70. The default index
        // 60 selects "160CM".
        for (int i = 100; i <= 220; i++){
            text.append(i).append("CM");
            item = text.toString();
            dataList.add(item);
            if (item.equals(height)){
                selectIndex = i - 100;
            }
            text.delete(0, text.length());
        }
        dataList.trimToSize();
        pickerView.setPicker(dataList);
        if (selectIndex > 0){
            pickerView.setSelectOptions(selectIndex);
        } else {
            pickerView.setSelectOptions(60);
        }
    }

    private void showPickerFor(String type){
        if (TextUtils.isEmpty(type)){
            return;
        }
        // A row whose name matches none of the three tips loads no new options, yet onItemClick
        // still shows the picker.
        if (type.equals(heightTip)){
            showHeightPicker();
        } else if (type.equals(weightTip)){
            showWeightPicker();
        } else if (type.equals(bloodTip)){
            showBloodTypePicker();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final PhysicalItem item = (PhysicalItem) parent.getAdapter().getItem(position);
        if (item == null){
            return;
        }
        // The detail code is set on the listener before showing the picker, so the selection is
        // tied to the tapped row.
        optionsListener.setDetailCode(item.getDetailCode());
        final String choosenType = item.getDetailName();
        // choosenTypeTip is a format string that takes the row's name.
        pickerView.setTitle(String.format(choosenTypeTip, choosenType));
        showPickerFor(choosenType);
        pickerView.show();
    }

    /**
     * Assigned in initWidget only when the intent carries a PhysicalInfo.
     */
    PhysicalDetailAdapter adapter;
}
