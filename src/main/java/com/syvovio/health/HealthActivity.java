/*
 * Shows the user's health archive and routes each section to its own editor. On every resume a
 * logged-in user's base info is requested through RecordModel, which has this activity as its
 * listener. onSuccess parses the reply into baseInfo, and initUserData fills the header and the
 * one-line summary rows from it. Row clicks either hand one section of baseInfo to a detail
 * activity or send a living-habit request whose reply opens LivingHabitActivity. Both reply
 * callbacks clear the pending request type, so the same request can be sent again.
 */
package com.syvovio.health;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.BaseInfo;
import com.syvovio.health.db.domain.DetailList;
import com.syvovio.health.db.domain.MarriageAndFertility;
import com.syvovio.health.db.domain.OptionList;
import com.syvovio.health.db.domain.PhysicalItem;
import com.syvovio.health.examination.ExamingReportActivity;
import com.syvovio.health.healthsickhistory.MainSickHistoryActivity;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.record.LivingHabitActivity;
import com.syvovio.health.record.LivingHabitEntity;
import com.syvovio.health.record.PhysicalInfoActivity;
import com.syvovio.health.record.RecordBaseActivity;
import com.syvovio.health.record.RecordModel;
import com.syvovio.health.record.SicknessHistoryActivity;
import com.syvovio.health.record.monitor.MonitorRecordActivity;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.CircleImageView;

import java.io.Serializable;
import java.util.List;

public class HealthActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Built in onCreate with this activity as both context and listener, so every reply it
     * triggers lands in onSuccess or onFailure below.
     */
    private RecordModel recordApi;
    /**
     * Null until the first successful GET_BASE_INFO reply and replaced by each later one. onClick
     * checks it before opening a section editor, and initUserData leaves the summary rows alone
     * while it is null.
     */
    private BaseInfo baseInfo;

    /**
     * -1 means no user has been recorded. initUserData returns early only when this is not -1 and
     * equals the cached user id.
     */
    private int lastUserId = -1;

    private TextView nameView;
    private TextView genderAgeView;
    private TextView heightWeightView;
    private TextView marriageView;
    /**
     * Value views of the summary rows, taken from each row's item_value child in initUI and
     * written by initUserData.
     */
    private TextView familySickView;
    private TextView medicineAllergyView;
    private TextView surgeryView;
    private TextView foodAllergyView;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health);
        // Created here because onResume uses it at once, and onCreate always runs before the first
        // onResume.
        recordApi = new RecordModel(this, this);
        initUI();
    }

    /**
     * Each row is an included layout with item_desc and item_value children. The label is set on
     * item_desc, and only rows that show a summary keep their item_value view.
     */
    private void initUI() {
        setTitle(R.string.health_archive);

        findViewById(R.id.personal_info).setOnClickListener(this);

        View marriageAndIlness = findViewById(R.id.marriage_and_reproductive);
        marriageAndIlness.setOnClickListener(this);
        TextView item = (TextView) marriageAndIlness.findViewById(R.id.item_desc);
        item.setText(getResources().getString(R.string.marriage_and_ilness));
        marriageView = (TextView) marriageAndIlness.findViewById(R.id.item_value);

        View familySickView = findViewById(R.id.family_sickness);
        familySickView.setOnClickListener(this);
        item = (TextView) familySickView.findViewById(R.id.item_desc);
        item.setText(getResources().getString(R.string.family_ilness));
        // The local View named familySickView hides the field of the same name, so the field has
        // to be reached through this. Without it the field stays null and initUserData has no view
        // to write the family summary into.
        this.familySickView = (TextView) familySickView.findViewById(R.id.item_value);

        View medcineAllery = findViewById(R.id.medcine_allery);
        medcineAllery.setOnClickListener(this);
        item = (TextView) medcineAllery.findViewById(R.id.item_desc);
        item.setText(getResources().getString(R.string.medicine_allery));
        medicineAllergyView = (TextView) medcineAllery.findViewById(R.id.item_value);

        View surgery = findViewById(R.id.surgery);
        surgery.setOnClickListener(this);
        item = (TextView) surgery.findViewById(R.id.item_desc);
        item.setText(getResources().getString(R.string.surgery));
        this.surgeryView = (TextView) surgery.findViewById(R.id.item_value);

        View foodAllery = findViewById(R.id.food_allery);
        foodAllery.setOnClickListener(this);
        item = (TextView) foodAllery.findViewById(R.id.item_desc);
        item.setText(getResources().getString(R.string.food_allery));
        foodAllergyView = (TextView) foodAllery.findViewById(R.id.item_value);

        View livingHabit = findViewById(R.id.living_habit);
        // The living-habit row gets a click listener but no label from this method.
        livingHabit.setOnClickListener(this);

        View illnessHis = findViewById(R.id.sickness_history);
        illnessHis.setOnClickListener(this);
        item = (TextView) illnessHis.findViewById(R.id.item_desc);
        item.setText(getResources().getString(R.string.sickness_his));

        View monitorHis = findViewById(R.id.monitor_record);
        monitorHis.setOnClickListener(this);
        item = (TextView) monitorHis.findViewById(R.id.item_desc);
        item.setText(getResources().getString(R.string.monitor_record));

        View healthInfo = findViewById(R.id.health_diagnose_his);
        healthInfo.setOnClickListener(this);
        item = (TextView) healthInfo.findViewById(R.id.item_desc);
        item.setText(getResources().getString(R.string.examine_info));

        View giliness = findViewById(R.id.ilness_his);
        giliness.setOnClickListener(this);
        item = (TextView) giliness.findViewById(R.id.item_desc);
        item.setText(getResources().getString(R.string.ilness_his));

        nameView = (TextView) findViewById(R.id.name);
        genderAgeView = (TextView) findViewById(R.id.gender_age);
        heightWeightView = (TextView) findViewById(R.id.height_weight);

        TextView userBigV = (TextView) findViewById(R.id.user_bigV);

        // The VIP badge is set once, from the cached user, when the activity is created. onResume
        // does not update it. The cache must already hold a user here.
        if (Cache.getInstance().getUser().isVip()) {
            userBigV.setVisibility(View.VISIBLE);
        } else {
            userBigV.setVisibility(View.GONE);
        }
    }

    /**
     * Filled by fillBodyInfo and kept across loads. A later reply that lacks a value, or has an
     * empty one, leaves the earlier value in place.
     */
    private String height;
    private String weight;

    /**
     * Matches each detail name against the localized physical_height and physical_weight strings
     * and stores the content. A null list changes nothing. Null entries and empty content are
     * skipped. If a name repeats, the last non-empty entry wins.
     */
    private void fillBodyInfo(List<PhysicalItem> details) {
        if (details == null) {
            return;
        }
        for (int i = 0, size = details.size(); i < size; i++) {
            PhysicalItem detail = details.get(i);
            if (detail == null) {
                continue;
            }

            String content = detail.getDetailContent();
            if (TextUtils.isEmpty(content)) {
                continue;
            }

            String name = detail.getDetailName();
            if (getString(R.string.physical_height).equals(name)) {
                height = content;
            } else if (getString(R.string.physical_weight).equals(name)) {
                weight = content;
            }
        }
    }

    /**
     * Builds one comma-separated line. For each detail it adds the names of options whose isSelect
     * is 1, in list order, then the detail's free text if it has any. For example, options X
     * (selected), Y (not selected) and Z (selected) with text "note" give "X,Z,note". A null
     * object or an empty detail list gives "".
     */
    private String joinDetailOptions(MarriageAndFertility obj) {
        String content = "";
        if (obj == null) return content;
        List<DetailList> details = obj.getDetailList();
        if (details != null && details.size() > 0) {
            for (DetailList detail : details) {
                List<OptionList> options = detail.getOptionList();
                if (options != null && options.size() > 0) {
                    for (OptionList option : options) {
                        if (option.getIsSelect() == 1) {
                            // A comma is added only once content is non-empty, so the line never
                            // starts with one.
                            if (content.equals("")) {
                                content += option.getOptionName();
                            } else {
                                content += "," + option.getOptionName();
                            }
                        }
                    }
                }
                if (detail.getDetailContent() != null && detail.getDetailContent().length() != 0) {
                    if (content.equals("")) {
                        content += detail.getDetailContent();
                    } else {
                        content += "," + detail.getDetailContent();
                    }
                }
            }
        }
        return content;
    }

    /**
     * Section rows pass one part of baseInfo to an editor. The living-habit row sends a request.
     * The last three cases only pick a class, and the login check after the switch handles them.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        // Stays null in every case except the last three, so the block after the switch runs only
        // for those.
        Class<? extends Activity> cls = null;
        switch (v.getId()) {
            case R.id.personal_info: {
                if (baseInfo != null) {
                    intent = new Intent(this, PhysicalInfoActivity.class);
                    intent.putExtra("physical_info", baseInfo.getBodyInfo());
                    startActivity(intent);
                } else {
                    showToast(R.string.loading_base_info_failed);
                }
                break;
            }
            case R.id.marriage_and_reproductive: {
                if (baseInfo != null) {
                    intent = new Intent(this, RecordBaseActivity.class);
                    // Title and hint are passed as string resource ids (ints), not text. This row
                    // sends no hint.
                    intent.putExtra("record_info",
                            baseInfo.getMarriageAndFertility());
                    intent.putExtra("record_title",
                            R.string.marriage_and_ilness);
                    startActivity(intent);
                } else {
                    showToast(R.string.loading_base_info_failed);
                }
                break;
            }
            case R.id.family_sickness: {
                if (baseInfo != null) {
                    intent = new Intent(this, RecordBaseActivity.class);
                    intent.putExtra("record_info",
                            baseInfo.getFamilyDisease());
                    intent.putExtra("record_title", R.string.your_family_sick);
                    intent.putExtra("record_hint", R.string.family_sick_invest);
                    startActivity(intent);
                } else {
                    showToast(R.string.loading_base_info_failed);
                }
                break;
            }
            case R.id.medcine_allery: {
                if (baseInfo != null) {
                    intent = new Intent(this, RecordBaseActivity.class);
                    intent.putExtra("record_info",
                            baseInfo.getDrugAllergy());
                    intent.putExtra("record_title",
                            R.string.medicine_allery);
                    intent.putExtra("record_hint",
                            R.string.medicine_allergy_invest);
                    startActivity(intent);
                } else {
                    showToast(R.string.loading_base_info_failed);
                }
                break;
            }
            case R.id.surgery: {
                if (baseInfo != null) {
                    intent = new Intent(this, RecordBaseActivity.class);
                    intent.putExtra("record_info",
                            baseInfo.getOperation());
                    intent.putExtra("record_title",
                            R.string.surgury_title);
                    intent.putExtra("record_hint",
                            R.string.surgury_invest);
                    startActivity(intent);
                } else {
                    showToast(R.string.loading_base_info_failed);
                }
                break;
            }
            case R.id.food_allery: {
                if (baseInfo != null) {
                    intent = new Intent(this, RecordBaseActivity.class);
                    intent.putExtra("record_info",
                            baseInfo.getFoodAllergy());
                    intent.putExtra("record_title",
                            R.string.food_allery);
                    intent.putExtra("record_hint",
                            R.string.food_allergy_invest);
                    startActivity(intent);
                } else {
                    showToast(R.string.loading_base_info_failed);
                }
                break;
            }
            case R.id.living_habit: {
                // The dialog stays up until onSuccess or onFailure dismisses it. The request uses
                // the cached user id, with no login check here.
                showLoadingDialog(R.string.get_livinghabit);
                recordApi.getLivingHabitInfo(Cache.getInstance().getUserId());
                break;
            }
            case R.id.sickness_history: {
                // Opens the history screen directly for a logged-in user and the login screen
                // otherwise.
                if (isUserLogin()) {
                    startActivity(new Intent(this, MainSickHistoryActivity.class));

                } else {
                    openLoginActivity(true);
                }
                break;
            }
            case R.id.monitor_record:
                cls = MonitorRecordActivity.class;
                break;
            case R.id.health_diagnose_his:
                cls = ExamingReportActivity.class;
                break;
            case R.id.ilness_his:
                cls = SicknessHistoryActivity.class;
                break;
        }
        // Shared login gate for the three class-based rows: open the chosen screen if logged in,
        // else the login screen.
        if (cls != null) {
            if (Cache.getInstance().isUserLogin()) {
                open(cls);
            } else {
                openLoginActivity(true);
            }
        }
    }

    @Override
    public void onSuccess(RequestType type, int resultCode, String responseString,
                          HttpClientWrapper httpClientWrapper) {
        // Dismissing the dialog and removing the request come before any parsing, so the request
        // type is cleared whether the reply succeeds or fails.
        super.onSuccess(type, resultCode, responseString, httpClientWrapper);
        dismissLoadingDialog();
        recordApi.removeRequest(type);
        // A reply can arrive over HTTP and still be rejected by isRequestSuccess. In that case the
        // message taken from the body is shown as a toast.
        boolean isSuccess = isRequestSuccess(resultCode, responseString);
        if (isSuccess) {
            switch (type) {
                case GET_LIVIING_INFO:
                    LivingHabitEntity entity;
                    entity = JsonUtils.parseDataObjectValue(responseString, LivingHabitEntity.class);
                    new StringBuilder().append(entity.getNormalHabitList().size())
                            .append("sja");
                    Intent intent;
                    intent = new Intent(this, LivingHabitActivity.class);
                    // The extra is stored as Serializable, so the list object returned at runtime
                    // must implement Serializable or the cast throws ClassCastException.
                    intent.putExtra("livinghabits", (Serializable) entity.getNormalHabitList());
                    startActivity(intent);
                    break;
                case GET_BASE_INFO:
                    new StringBuilder("GET_BASE_INFO responseString:").append(responseString);
                    // Reads the "data" member of the reply into BaseInfo, then redraws the header
                    // and summaries from it.
                    baseInfo = JsonUtils.fromJson(responseString, "data", BaseInfo.class);
                    initUserData();
                    break;
            }
        } else {
            String message = getRequestFailedMessage(responseString);
            showToast(message);
        }
    }

    /**
     * Does the same cleanup as onSuccess, so a failed request can be sent again, then shows one
     * general error toast.
     */
    @Override
    public void onFailure(RequestType type, int resultCode, String responseString,
                          HttpClientWrapper httpClientWrapper, Throwable throwable) {
        super.onFailure(type, resultCode, responseString, httpClientWrapper, throwable);
        dismissLoadingDialog();
        recordApi.removeRequest(type);
        showToast(R.string.request_error);
    }

    /**
     * Fills the header from the cache and, when baseInfo is present, the gender/age line, the
     * height/weight line and the five summary rows. A missing piece of text is replaced by the
     * str_info_complete prompt.
     */
    private void initUserData() {
        if (lastUserId != -1 && lastUserId == Cache.getInstance().getUserId()) {
            return;
        }

        CircleImageView imageView = (CircleImageView) findViewById(R.id.header);
        // The header is sized to the default header drawable's intrinsic size before the portrait
        // loads. default_portrait is passed as its fallback image.
        Drawable drawable = getResources().getDrawable(R.drawable.doctor_detail_default_header);
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.width = drawable.getIntrinsicWidth();
        params.height = drawable.getIntrinsicHeight();
        imageView.setLayoutParams(params);
        ImageLoaderUtils.displayImage(imageView, Cache.getInstance().getUser().getPortrait(),
                R.drawable.default_portrait);

        if (Cache.getInstance().getUserName() == null || Cache.getInstance().getUserName().length() == 0) {
            nameView.setText(getString(R.string.str_info_complete));
        } else {
            nameView.setText(Cache.getInstance().getUserName());
        }

        if (baseInfo != null) {
            // Gender counts as known when it is non-empty and not equal to str_unknown. For
            // example, gender "M" with age "30" shows "M,30" followed by str_sui, and an unknown
            // gender with an empty age shows the prompt twice, joined by a comma.
            if (baseInfo.getUserGender() != null && baseInfo.getUserGender().length() != 0 && !baseInfo.getUserGender().equals(getString(R.string.str_unknown))) {
                if (baseInfo.getUserAge() != null && baseInfo.getUserAge().length() != 0) {
                    genderAgeView.setText(baseInfo.getUserGender() + "," + baseInfo.getUserAge() + getString(R.string.str_sui));
                } else {
                    genderAgeView.setText(baseInfo.getUserGender() + "," + getString(R.string.str_info_complete));
                }
            } else {
                if (baseInfo.getUserAge() != null && baseInfo.getUserAge().length() != 0) {
                    genderAgeView.setText(getString(R.string.str_info_complete) + "," + baseInfo.getUserAge() + getString(R.string.str_sui));
                } else {
                    genderAgeView.setText(getString(R.string.str_info_complete) + "," + getString(R.string.str_info_complete));
                }
            }

            // getBodyInfo() must not be null here, because its detail list is read directly.
            fillBodyInfo(baseInfo.getBodyInfo().getDetailList());
            // Each side falls back to the prompt on its own. For example, a stored height with no
            // weight shows the height, a comma, then the prompt.
            if (height != null && height.length() != 0 && weight != null && weight.length() != 0) {
                heightWeightView.setText(height + "," + weight);
            } else if (height != null && height.length() != 0) {
                heightWeightView.setText(height + "," + getString(R.string.str_info_complete));
            } else if (weight != null && weight.length() != 0) {
                heightWeightView.setText(getString(R.string.str_info_complete) + "," + weight);
            } else {
                heightWeightView.setText(getString(R.string.str_info_complete) + "," + getString(R.string.str_info_complete));
            }

            marriageView.setText(joinDetailOptions(baseInfo.getMarriageAndFertility()));
            familySickView.setText(joinDetailOptions(baseInfo.getFamilyDisease()));
            medicineAllergyView.setText(joinDetailOptions(baseInfo.getDrugAllergy()));
            surgeryView.setText(joinDetailOptions(baseInfo.getOperation()));
            foodAllergyView.setText(joinDetailOptions(baseInfo.getFoodAllergy()));
        }
    }

    /**
     * Runs every time the activity comes back to the front, so changes made in child editors show
     * up on return. If no user is logged in, nothing is requested and baseInfo keeps its last
     * value.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isUserLogin()) {
            showLoadingDialog(R.string.loading_base_info);
            new StringBuilder("GET_BASE_INFO UserId:").append(Cache.getInstance().getUserId());
            recordApi.getBaseInfo(Cache.getInstance().getUserId());
        }
    }

}
