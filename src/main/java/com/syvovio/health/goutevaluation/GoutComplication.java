/*
 * Shows a two-column grid of gout complication types fetched from the server, lets the user toggle
 * them, and keeps a text box for names typed by hand. onCreate builds the views and starts the
 * request; onSuccess parses the reply into diseaseList, and loadSymptomData fills selectedFlags
 * with one Boolean per grid entry in the same order. Entries found in the list passed in through
 * the intent are marked, and passed-in names missing from the grid go into the text box. Grid taps
 * flip a flag and redraw, and getSelectedData later merges parseInputData's typed names with the
 * flagged entries. Each method first lets a patch registered through PatchProxy run in its place.
 */
package com.syvovio.health.goutevaluation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.goutevaluation.db.GoutMultiplySymptomEntity;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class GoutComplication extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Patch hook checked by PatchProxy.isSupport at the top of each method; when that check routes
     * the call, the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private GridView gridView;
    /**
     * One flag per entry of diseaseList at the same index; it is appended to only in
     * loadSymptomData, so it stays empty until the request succeeds.
     */
    Vector<Boolean> selectedFlags;
    List<GoutMultiplySymptomEntity> diseaseList;
    private final int MAX_GRID_COLUMN = 2;
    private EditText supplementInput;
    private SymptomAdapter symptomAdapter;
    private GoutModel requester;
    /**
     * Symptoms passed in under the extra tag_selected_symptom; null when the extra is absent,
     * which loadSymptomData checks before each use.
     */
    private List<GoutMultiplySymptomEntity> selectedSymptoms;
    /**
     * Set when a typed name matches an entry already ticked in the grid; getSelectedData then
     * returns only those matches.
     */
    boolean hasRepeatData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2381, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2381, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gout_complication);
        // initView must run first, because initData wires the adapter into gridView and
        // loadSymptomData later writes to supplementInput, both of which are looked up there.
        initView();
        initData();
    }

    // 初始化界面
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2382, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2382, new Class[0], Void.TYPE);
            return;
        }
        setTitle(R.string.gout_multiply_symptom);
        titleBarView.setRightViewText(R.string.save_info);
        TextView titleBarRightView = (TextView) titleBarView.findViewById(R.id.titlebar_right_view);
        if (titleBarRightView != null) {
            // The right margin is 8dp converted to pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, CommonUtils.dip2px(this, 8.0F), 0);
            titleBarRightView.setLayoutParams(params);
            titleBarRightView.setBackgroundResource(R.drawable.white_circle_bg_shape);
        }
        titleBarView.setOnRightViewClickListener(new GoutComplicationConfirmListener(this));

        gridView = (GridView) findViewById(R.id.grid);
        supplementInput = (EditText) findViewById(R.id.supplement_data);
    }

    // 初始化其它数据
    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2384, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2384, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = getIntent();
        // Unchecked cast of the serialized extra; a missing extra leaves selectedSymptoms null.
        selectedSymptoms = (List<GoutMultiplySymptomEntity>) intent.getSerializableExtra("tag_selected_symptom");
        new StringBuilder("SeleteBeforData :").append(selectedSymptoms);
        // 初始化数据
        selectedFlags = new Vector<Boolean>();
        // 初始化基本数据
        diseaseList = new ArrayList<>();
        hasRepeatData = false;
        // 设置数据
        symptomAdapter = new SymptomAdapter(this, diseaseList);
        gridView.setNumColumns(MAX_GRID_COLUMN);
        gridView.setAdapter(symptomAdapter);
        gridView.setOnItemClickListener(this);
        // 请求病症数据
        requester = new GoutModel(this, this);
        // The dialog stays up until onSuccess or onFailure dismisses it.
        showLoadingDialog();
        requester.getGoutDiseaseType();
    }


    /**
     * Renders each grid cell's name, painted blue with white text when its flag in selectedFlags
     * is set and grey with black text otherwise.
     */
    final class SymptomAdapter extends BaseListAdapter<GoutMultiplySymptomEntity> {
        private Context context;

        public SymptomAdapter(Context context, List<GoutMultiplySymptomEntity> data) {
            super(context, data, R.layout.list_item_city);
            this.context = context;
        }

        @Override
        public final void convert(ListViewHolder holder, GoutMultiplySymptomEntity itemData) {
            if (PatchProxy.isSupport(new Object[]{holder, itemData}, this, changeQuickRedirect, false, 2380, new Class[]{ListViewHolder.class, GoutMultiplySymptomEntity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, itemData}, this, changeQuickRedirect, false, 2380, new Class[]{ListViewHolder.class, GoutMultiplySymptomEntity.class}, Void.TYPE);
                return;
            }
            // The size check below draws a position that has no flag yet as unselected, instead of
            // reading past the end of selectedFlags before loadSymptomData has run.
            TextView cityView = holder.getView(R.id.tv_city);
            cityView.setText(itemData.getDiseaseName());
            /*  如果第holder.getPosition()为被选中的ID则 */
            if (selectedFlags.size() > holder.getPosition() && selectedFlags.get(holder.getPosition())) {
                cityView.setTextColor(ContextCompat.getColor(context, R.color.text_color_white));
                cityView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_blue));
            } else {
                cityView.setTextColor(ContextCompat.getColor(context, R.color.text_color_black));
                cityView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_light_grey));
            }
        }
    }

    // 加载并显示数据
    private void loadSymptomData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2383, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2383, new Class[0], Void.TYPE);
            return;
        }
        new StringBuilder("DATA:").append(diseaseList);
        // Copies name and id into the disease fields that the adapter reads, and appends one flag
        // per entry so that flag i lines up with entry i; membership is decided by the entity's
        // equals.
        for (GoutMultiplySymptomEntity item : diseaseList) {
            item.setDiseaseName(item.getName());
            item.setDiseaseId(item.getId());
            // 如果设置中存在本Symptom，则设置被选中

            if (selectedSymptoms != null && selectedSymptoms.contains(item)) {
                selectedFlags.add(true);
            } else {
                selectedFlags.add(false);
            }
        }
        symptomAdapter.setData(diseaseList);
        new StringBuilder("SelectedTagList :").append(selectedFlags);
        StringBuilder noDiseaseItem = new StringBuilder();
        // Previously selected symptoms absent from the fetched list are kept as text: with A and B
        // missing, the builder holds "A,B," and the trailing comma is then cut, leaving "A,B".
        if (selectedSymptoms != null) {
            for (GoutMultiplySymptomEntity item : selectedSymptoms) {
                if (!diseaseList.contains(item)) {
                    noDiseaseItem.append(item.getDiseaseName() + ",");
                }
            }
        }
        String result = noDiseaseItem.toString();
        // If nothing was missing, the string is empty and lastIndexOf gives -1, so the text box is
        // left as it was; a lone "," at index 0 is skipped too.
        if (result.lastIndexOf(",") > 0) {
            result = result.substring(0, result.lastIndexOf(","));
            supplementInput.setText(result);
        }
        new StringBuilder("NoDiseaseId test :").append(result);
    }

    // 获取输入数据
    final List<GoutMultiplySymptomEntity> parseInputData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2385, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2385, new Class[0], List.class);
        }
        List<GoutMultiplySymptomEntity> diseaseList = new ArrayList<>();
        List<String> nameList = new ArrayList<>();
        // 处理输入的字串： 去除输入空格，并完成中英文逗号的切分
        String[] nameArray = supplementInput.getText().toString().trim().replace("，", ",").split(",");
        for (String item : nameArray) {
            item = item.trim();
            // 如果输入数据（不包含空白）
            if (!TextUtils.isEmpty(item)) {
                if (!nameList.contains(item)) {
                    nameList.add(item);
                    // 如果之前输入尚未存在，则添加
                    GoutMultiplySymptomEntity disease = new GoutMultiplySymptomEntity();
                    disease.setDiseaseName(item);
                    diseaseList.add(disease);
                }
            }
        }
        new StringBuilder("getInputData:").append(diseaseList);
        return diseaseList;
    }

    // 合并输入与选中的病症；若输入与已选中的病症重复，则只返回重复项
    final List<GoutMultiplySymptomEntity> getSelectedData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2386, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2386, new Class[0], List.class);
        }
        List<GoutMultiplySymptomEntity> selectList = new ArrayList<>();
        List<GoutMultiplySymptomEntity> repeatList = new ArrayList<>();
        // Example: grid [A, B] with flags [true, false] and typed "B, C, A": B is unticked, so the
        // grid's own B is added; C is unknown, so the typed entity is added; A is already ticked,
        // so it goes to repeatList and sets hasRepeatData. The method then returns [A] instead of
        // [B, C, A].
        for (GoutMultiplySymptomEntity item : parseInputData()) {
            if (!diseaseList.contains(item)) {
                selectList.add(item);
                continue;
            }
            // The index found here also addresses this entry's flag in selectedFlags.
            int index = diseaseList.indexOf(item);
            if (!selectedFlags.get(index)) {
                selectList.add(diseaseList.get(index));
                continue;
            }
            repeatList.add(item);
            hasRepeatData = true;
        }
        new StringBuilder("filter InputData:").append(selectList);
        // Ticked grid entries are appended after the typed ones.
        for (int i = 0; i < diseaseList.size(); i++) {
            if (selectedFlags.get(i)) {
                selectList.add(diseaseList.get(i));
            }
        }
        new StringBuilder("final select data:").append(selectList);
        new StringBuilder("final repeat data:").append(repeatList);
        return hasRepeatData ? repeatList : selectList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 2387, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 2387, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
        } else {
            // The position comes from the grid, which shows diseaseList, so it indexes
            // selectedFlags directly; notifyDataSetChanged makes convert repaint the colours.
            selectedFlags.set(position, !selectedFlags.get(position));
            symptomAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(RequestType type, int requestCode, String jsonData, HttpClientWrapper wrapperData) {
        if (PatchProxy.isSupport(new Object[]{type, new Integer(requestCode), jsonData, wrapperData}, this, changeQuickRedirect, false, 2388, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(requestCode), jsonData, wrapperData}, this, changeQuickRedirect, false, 2388, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        super.onSuccess(type, requestCode, jsonData, wrapperData);
        dismissLoadingDialog();
        // The request is removed from requester whatever the outcome, before the reply is checked.
        requester.removeRequest(type);
        if (isRequestSuccess(requestCode, jsonData)) {
            // Only the disease-type request is handled; any other type passes through with no
            // action.
            switch (type) {
                case GET_GOUT_DISEASE_TYP:
                    diseaseList = JsonUtils.parseDataArrayValue(jsonData, GoutMultiplySymptomEntity.class);
                    loadSymptomData();
                    break;
            }
        } else {
            showToast(getRequestFailedMessage(jsonData));
        }
    }

    @Override
    public void onFailure(RequestType type, int requestCode, String errorData, HttpClientWrapper wrapperData, Throwable t) {
        if (PatchProxy.isSupport(new Object[]{type, new Integer(requestCode), errorData, wrapperData, t}, this, changeQuickRedirect, false, 2389, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(requestCode), errorData, wrapperData, t}, this, changeQuickRedirect, false, 2389, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }
        super.onFailure(type, requestCode, errorData, wrapperData, t);
        dismissLoadingDialog();
        requester.removeRequest(type);
        // Transport failures show a fixed message, while a reply that fails the check in onSuccess
        // shows the server's own text.
        showToast(R.string.request_error);
    }
}
