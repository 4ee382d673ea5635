/*
 * Drives an Android screen for adding, viewing, editing and deleting one serious-illness record,
 * with attached photos. onCreate picks add or detail mode from the intent and shapes the form. On
 * save, buildDraft checks the fields and copies them into draft. Each locally picked image in the
 * shared ImageDraftCache.selectedImages is uploaded one after another, and the server's answers go
 * into newImages. saveDisease then merges them with oldImages and sends the record if
 * isEntityChanged finds a difference. Network answers come back through onSuccess and onFailure,
 * which switch on the RequestType and move the screen into view mode, finish it, or continue the
 * upload chain.
 */
package com.syvovio.health.healthsickhistory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.healthsickhistory.db.ImageItem;
import com.syvovio.health.healthsickhistory.db.SeriousDiseaseEntity;
import com.syvovio.health.healthsickhistory.util.ActivityStack;
import com.syvovio.health.healthsickhistory.util.ImageDraftCache;
import com.syvovio.health.healthsickhistory.util.SdCardUtils;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.picker.TimePickerView;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.DateTimeUtils;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.ExtendGridView;
import com.syvovio.health.view.HealthAlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SeriousMedicalHistoryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Every method first calls PatchProxy.isSupport with this field and its own numeric id; when a
     * replacement is registered, accessDispatch runs it and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Matches the initial "300字" counter text set in onCreate.
     */
    private final int maxDescLength = 300;
    private TextView rightView;
    private EditText descriptionEdit;
    /**
     * Counter under the description box, visible only in edit mode.
     */
    TextView resCountView;
    private EditText hospitalEdit;
    private EditText departmentEdit;
    private EditText doctorEdit;
    /**
     * Kept disabled, so the date can only be set through datePicker, which is opened by arrowView.
     */
    EditText dateEdit;
    private EditText diseaseNameEdit;
    private ImageView arrowView;
    private Button saveButton;
    /**
     * Last record known from the server, or an empty entity for a new record; buildDraft and
     * isEntityChanged compare the form against it.
     */
    SeriousDiseaseEntity diseaseEntity;
    TimePickerView datePicker;
    HealthAlertDialog selectDialog;
    SignificantMedicalHistoryModel presenter;
    /**
     * Entry mode from the ENTRA_PORT extra: 1001 opens an empty editable form, and 1003 shows an
     * existing record; any other value leaves the defaults.
     */
    private int pageMode = -1;
    /**
     * True once the record exists on the server; the bottom button then deletes instead of saving.
     */
    private boolean detailMode = false;
    /**
     * Whether the form fields are enabled; the image grid also reads it to decide whether the add
     * cell shows.
     */
    boolean editing = false;
    private File photoFile;
    private ExtendGridView imageGrid;
    ImageGridAdapter imageAdapter;
    /**
     * Images the server returned for this round of uploads, filled in by the UPLOAD branch of
     * onSuccess and read by saveDisease.
     */
    private List<ImageItem> newImages;
    /**
     * Server URLs already attached to the record; fillForm appends to it, and the gallery result
     * (request code 3) replaces it.
     */
    List<ImageItem> oldImages;
    /**
     * What the grid draws: oldImages by URL first, then the bitmaps of the pending local images.
     * Rebuilt by ImageGridAdapter.update.
     */
    List<ImageItem> displayImages;
    /**
     * Position in ImageDraftCache.selectedImages of the image being uploaded; reset to 0 before
     * each upload chain.
     */
    private int uploadIndex = 0;
    /**
     * Visit date chosen in the form; when it is 0 or less, buildDraft falls back to the record's
     * own date.
     */
    long checkDateMillis;
    /**
     * Record built from the form by buildDraft; saveDisease attaches images to it and sends it, so
     * buildDraft must run first.
     */
    private SeriousDiseaseEntity draft;
    /**
     * Server id copied from diseaseEntity; a value of 0 or less leaves draft without an id.
     */
    private int entityId = -1;

    /**
     * File target handed to the camera in photo(), read back in onActivityResult under request
     * code 1.
     */
    private Uri photoUri;

    /**
     * Formats a date for display in dateEdit with the year, month and day markers, using a new
     * SimpleDateFormat with the default locale and time zone on each call.
     */
    final String formatChineseDate(Date date) {
        return PatchProxy.isSupport(new Object[]{date}, this, changeQuickRedirect, false, 2662, new Class[]{Date.class}, String.class) ? ((String)PatchProxy.accessDispatch(new Object[]{date}, this, changeQuickRedirect, false, 2662, new Class[]{Date.class}, String.class)) : (new SimpleDateFormat("yyyy年MM月dd日")).format(date);
    }

    /**
     * Same as formatChineseDate but in yyyy-MM-dd form, used by getEarliestDateText.
     */
    final String formatIsoDate(Date date) {
        return PatchProxy.isSupport(new Object[]{date}, this, changeQuickRedirect, false, 2663, new Class[]{Date.class}, String.class) ? ((String)PatchProxy.accessDispatch(new Object[]{date}, this, changeQuickRedirect, false, 2663, new Class[]{Date.class}, String.class)) : (new SimpleDateFormat("yyyy-MM-dd")).format(date);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // When a replacement runs here, none of the setup below happens, including the mode check.
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 2651, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 2651, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.serious_medical_his_activity);
        // Without a valid entry mode the screen cannot decide between add and detail layouts, so
        // it closes before any field is read.
        if ((getIntent() == null) || (getIntent().getIntExtra(entraPort, -1) == -1)) {
            finish();
            return;
        }
        this.pageMode = getIntent().getIntExtra(entraPort, -1);
        // The view setup below sits behind its own redirect check, separate from the one for
        // onCreate itself.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2652, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2652, new Class[0], Void.TYPE);
        } else {
            this.newImages = new ArrayList();
            diseaseEntity = new SeriousDiseaseEntity();
            this.oldImages = new ArrayList();
            this.displayImages = new ArrayList();
            // Replaces the shared static list, so local images left over from an earlier screen do
            // not show up in this grid.
            ImageDraftCache.selectedImages = new ArrayList();
            presenter = new SignificantMedicalHistoryModel(this, this);
            // Registers this screen so the back-key handler in onKeyDown can finish it with the
            // others in ActivityStack.
            ActivityStack.activities.add(this);
            rightView = (TextView) titleBarView.findViewById(R.id.titlebar_right_view);
            rightView.setOnClickListener(this);
            if (rightView != null) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, CommonUtils.dip2px(this, 8F), 0);
                rightView.setLayoutParams(layoutParams);
                rightView.setBackgroundResource(R.drawable.white_circle_bg_shape);
            }
            rightView.setVisibility(View.GONE);
            // Builds the photo source dialog with two choices, camera and album;
            // PhotoChoiceListener receives the choice.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2661, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2661, new Class[0], Void.TYPE);
            } else {
                String as[] = new String[2];
                as[0] = "拍照";
                as[1] = "从相册选择";
                selectDialog = (new com.syvovio.health.view.HealthAlertDialog.Builder(this)).setTitle(R.string.str_choice_head).setListData(Arrays.asList(as), new PhotoChoiceListener(this)).setNegativeButton(R.string.str_cancel, null).create();
            }
            imageGrid = (ExtendGridView) findViewById(R.id.noScrollgridview);
            imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
            imageAdapter = new ImageGridAdapter(this);
            imageGrid.setAdapter(imageAdapter);
            imageGrid.setOnItemClickListener(new ImageGridItemClickListener(this));
            saveButton = (Button) findViewById(R.id.save_btn);
            saveButton.setOnClickListener(this);
            descriptionEdit = (EditText) findViewById(R.id.medical_detail_desc_et);
            resCountView = (TextView) findViewById(R.id.res_count_tv);
            resCountView.setText("300字");
            datePicker = new TimePickerView(this, com.syvovio.health.picker.TimePickerView.Type.YEAR_MONTH_DAY);
            // Picker range runs from 60 years before the current year up to the current year; for
            // a year Y that is Y-60 to Y, matching getEarliestDateText.
            int i = Integer.parseInt(DateTimeUtils.msec2Year((new Date()).getTime()));
            datePicker.setRange(i - 60, i);
            datePicker.setTime(new Date());
            datePicker.setCyclic(false);
            datePicker.setCancelable(true);
            // Auto dismiss is off, so closing the picker after a pick is left to
            // CheckDateSelectListener.
            datePicker.setAutoDismiss(false);
            datePicker.setOnTimeSelectListener(new CheckDateSelectListener(this));
            // Each form row reuses one layout with the same value_et and title_tv ids, so every
            // lookup searches inside that row's view and not the whole window.
            View view = findViewById(R.id.hos_info_ll);
            hospitalEdit = (EditText) view.findViewById(R.id.value_et);
            ((TextView) view.findViewById(R.id.title_tv)).setText(R.string.str_go_hospital);
            hospitalEdit.setHint(R.string.input_hospital_hint);
            View departmentRow = findViewById(R.id.depart_info_ll);
            departmentEdit = (EditText) departmentRow.findViewById(R.id.value_et);
            ((TextView) departmentRow.findViewById(R.id.title_tv)).setText(R.string.str_go_dept);
            departmentEdit.setHint(R.string.input_department_hint);
            View doctorRow = findViewById(R.id.doc_info_ll);
            doctorEdit = (EditText) doctorRow.findViewById(R.id.value_et);
            ((TextView) doctorRow.findViewById(R.id.title_tv)).setText(R.string.doc_name_str);
            doctorEdit.setHint(R.string.doc_name_str_hint);
            View dateRow = findViewById(R.id.date_info_ll);
            dateEdit = (EditText) dateRow.findViewById(R.id.value_et);
            dateEdit.setEnabled(false);
            arrowView = (ImageView) dateRow.findViewById(R.id.arrow_iv);
            arrowView.setVisibility(View.VISIBLE);
            arrowView.setOnClickListener(this);
            ((TextView) dateRow.findViewById(R.id.title_tv)).setText(R.string.go_hos_time);
            dateEdit.setHint("");
            View diseaseRow = findViewById(R.id.medical_info_ll);
            diseaseNameEdit = (EditText) diseaseRow.findViewById(R.id.value_et);
            ((TextView) diseaseRow.findViewById(R.id.title_tv)).setText(R.string.go_hos_body_error);
            diseaseNameEdit.setHint(R.string.go_hos_body_error_input);
            // Only 1003 loads a record. 1001 turns editing on, and 1002 or any other value keeps
            // editing false and detailMode false.
            switch (pageMode) {
            case 1001:
                setTitle(R.string.serious_medical_his_add);
                editing = true;
                detailMode = false;
                break;
            case 1002:
            default:
                break;
            case 1003:
                detailMode = true;
                setTitle(R.string.serious_medical_his_detail);
                // The detail extra may be missing; the form then stays empty, but detail mode
                // still applies.
                if (getIntent().getSerializableExtra(detailData) != null) {
                    diseaseEntity = (SeriousDiseaseEntity) getIntent().getSerializableExtra(detailData);
                    fillForm();
                }
                editing = false;
                break;
            }
            // The bottom button has two jobs: blue "save" while editing, red "delete" in view
            // mode. onClick tells them apart through detailMode.
            if (editing) {
                enterEditMode();
                saveButton.setBackgroundResource(R.drawable.blue_small_coner_bg_selector);
                saveButton.setText(R.string.save_info);
            } else {
                enterViewMode();
                saveButton.setText(R.string.delete_a_serious_medical_his);
                saveButton.setBackgroundResource(R.drawable.red_bg_selector_corner);
            }
        }
    }

    @Override
    public void onSuccess(RequestType requestType, int statusCode, String content, HttpClientWrapper wrapper) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), content, wrapper}, this, changeQuickRedirect, false, 2653, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), content, wrapper}, this, changeQuickRedirect, false, 2653, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
        } else {
            // The request is removed from the presenter before branching, whatever the outcome.
            super.onSuccess(requestType, statusCode, content, wrapper);
            presenter.removeRequest(requestType);
            // Success needs both HTTP 200 and a JSON code of 0; any other code takes the error
            // branch even with status 200.
            if ((statusCode == 200) && (JsonUtils.parseCodeValue(content) == 0)) {
                switch (requestType) {
                case SAVE_SERIOUS_DISEASE_INFO:
                    // fillForm appends the saved record's image URLs to oldImages, so the list is
                    // reset first; without this, earlier URLs would appear twice in the grid.
                    oldImages = new ArrayList();
                    diseaseEntity = JsonUtils.parseDataObjectValue(content, SeriousDiseaseEntity.class);
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2673, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2673, new Class[0], Void.TYPE);
                    } else {
                        showToast(R.string.save_success);
                        dismissLoadingDialog();
                        fillForm();
                        uploadIndex = 0;
                        // Uploaded and pending images are now part of the saved record, so both
                        // lists are emptied before the grid is rebuilt from the server URLs alone.
                        newImages.clear();
                        ImageDraftCache.selectedImages.clear();
                        imageAdapter.update();
                        editing = false;
                        detailMode = true;
                        enterViewMode();
                        saveButton.setText(R.string.delete_a_serious_medical_his);
                        saveButton.setBackgroundResource(R.drawable.red_bg_selector_corner);
                    }
                    break;
                case DELET_SERIOUS_DISEASE_INFO:
                    dismissLoadingDialog();
                    finish();
                    break;
                case UPLOAD:
                    // The index moves on before the size check below. With 3 selected images,
                    // answers raise it to 1, 2 and 3; at 3 the check fails and the record is
                    // saved. With a single image, size() > 1 fails at once and the record is saved
                    // after that one upload.
                    uploadIndex++;
                    ImageItem imageItem = JsonUtils.parseDataObjectValue(content, com.syvovio.health.healthsickhistory.db.ImageItem.class);
                    if ((imageItem != null) && (newImages != null)) {
                        newImages.add(imageItem);
                    }
                    // Deletes photoFile, when it exists, after each upload answer.
                    if ((photoFile != null) && (photoFile.exists())) {
                        photoFile.delete();
                    }
                    // upload the remaining local images one after another, then save
                    if ((ImageDraftCache.selectedImages.size() > 1) && (uploadIndex < ImageDraftCache.selectedImages.size())) {
                        uploadImage(false, ImageDraftCache.selectedImages.get(uploadIndex).getImagePath());
                    } else {
                        dismissLoadingDialog();
                        saveDisease();
                    }
                    break;
                default:
                    dismissLoadingDialog();
                    break;
                }
            } else {
                // Shows the server's own message for any non-success answer.
                showToast(JsonUtils.parseMessageValue(content));
                if ((photoFile != null) && (photoFile.exists())) {
                    photoFile.delete();
                }
                switch (requestType) {
                // A rejected save or delete only drops the loading dialog; the form keeps its
                // state so the user can retry.
                case DELET_SERIOUS_DISEASE_INFO:
                    dismissLoadingDialog();
                    return;
                case SAVE_SERIOUS_DISEASE_INFO:
                    dismissLoadingDialog();
                    return;
                case UPLOAD:
                    // Skips the failed image and goes on with the remaining ones, then saves the
                    // record without it instead of stopping the whole save.
                    uploadIndex++;
                    if ((ImageDraftCache.selectedImages.size() > 1) && (uploadIndex < ImageDraftCache.selectedImages.size())) {
                        uploadImage(false, ImageDraftCache.selectedImages.get(uploadIndex).getImagePath());
                        return;
                    }
                    saveDisease();
                    break;
                }
                // Reached only by the UPLOAD case once no image is left, and by request types not
                // listed above.
                dismissLoadingDialog();
            }
        }
    }

    @Override
    public void onFailure(RequestType requestType, int statusCode, String content, HttpClientWrapper wrapper, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), content, wrapper, throwable}, this, changeQuickRedirect, false, 2654, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), content, wrapper, throwable}, this, changeQuickRedirect, false, 2654, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
        } else {
            super.onFailure(requestType, statusCode, content, wrapper, throwable);
            // Unlike a rejected upload in onSuccess, a transport failure during UPLOAD stops the
            // chain: no further upload is started and saveDisease is not called.
            presenter.removeRequest(requestType);
            dismissLoadingDialog();
            if ((photoFile != null) && (photoFile.exists())) {
                photoFile.delete();
            }
            switch (requestType) {
            case SAVE_SERIOUS_DISEASE_INFO:
                showToast(R.string.network_unavailable);
                break;
            case DELET_SERIOUS_DISEASE_INFO:
                showToast(R.string.network_unavailable);
                break;
            case UPLOAD:
                showToast(R.string.upload_img_failed);
                break;
            }
        }
    }

    /**
     * Copies diseaseEntity into the form and appends each image URL to oldImages without clearing
     * it, so callers that reload must reset oldImages first, as onSuccess does.
     */
    private void fillForm() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2657, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2657, new Class[0], Void.TYPE);
            return;
        }
        setFieldText(hospitalEdit, diseaseEntity.getHospital());
        setFieldText(departmentEdit, diseaseEntity.getDepement());
        setFieldText(doctorEdit, diseaseEntity.getDoctor());
        setFieldText(diseaseNameEdit, diseaseEntity.getDiseaseName());
        setFieldText(descriptionEdit, diseaseEntity.getDescription());
        // The date row always gets a value, built from getCheckDate, even when the other fields
        // are empty.
        dateEdit.setText(formatChineseDate(new Date(diseaseEntity.getCheckDate())));
        if ((diseaseEntity.getImages() != null) && (diseaseEntity.getImages().size() > 0)) {
            for (int i = 0; i < diseaseEntity.getImages().size(); i++) {
                ImageItem imageItem = new ImageItem();
                imageItem.setHttpUrl(diseaseEntity.getImages().get(i));
                oldImages.add(imageItem);
            }

        }
    }

    /**
     * Empty or null values are shown as the placeholder "无". The placeholder becomes real field
     * text, so buildDraft reads it like user input.
     */
    private void setFieldText(EditText field, String text) {
        if (PatchProxy.isSupport(new Object[]{field, text}, this, changeQuickRedirect, false, 2658, new Class[]{EditText.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{field, text}, this, changeQuickRedirect, false, 2658, new Class[]{EditText.class, String.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(text)) {
            field.setText(text);
        } else {
            field.setText("无");
        }
    }

    /**
     * Enables every input, shows the save button and the extra info blocks, and rebuilds the grid
     * so the add cell can appear.
     */
    private void enterEditMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2659, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2659, new Class[0], Void.TYPE);
        } else {
            saveButton.setVisibility(View.VISIBLE);
            rightView.setVisibility(View.GONE);
            findViewById(R.id.add_doc_info_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.add_patient_info_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.patient_info_ll_devider).setVisibility(View.GONE);
            hospitalEdit.setEnabled(true);
            departmentEdit.setEnabled(true);
            doctorEdit.setEnabled(true);
            diseaseNameEdit.setEnabled(true);
            arrowView.setVisibility(View.VISIBLE);
            descriptionEdit.setEnabled(true);
            // Hospital, department and doctor are capped at 50 characters, and the disease name at
            // 22.
            hospitalEdit.setFilters(new InputFilter[]{
                new android.text.InputFilter.LengthFilter(50)
            });
            departmentEdit.setFilters(new InputFilter[]{
                new android.text.InputFilter.LengthFilter(50)
            });
            doctorEdit.setFilters(new InputFilter[]{
                new android.text.InputFilter.LengthFilter(50)
            });
            diseaseNameEdit.setFilters(new InputFilter[]{
                new android.text.InputFilter.LengthFilter(22)
            });
            resCountView.setVisibility(View.VISIBLE);
            // A new DescriptionWatcher is added on each call, so each switch into edit mode adds
            // one more watcher to the same field.
            descriptionEdit.addTextChangedListener(new DescriptionWatcher(this));
            imageAdapter.update();
        }
    }

    /**
     * Mirror of enterEditMode: inputs are disabled, the title-bar button shows "Edit", and
     * update() redraws the grid, which hides the add cell because editing is false.
     */
    private void enterViewMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2660, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2660, new Class[0], Void.TYPE);
        } else {
            saveButton.setVisibility(View.GONE);
            rightView.setVisibility(View.VISIBLE);
            if (titleBarView != null) {
                titleBarView.setRightViewText(R.string.str_edit);
            }
            findViewById(R.id.add_doc_info_ll).setVisibility(View.GONE);
            findViewById(R.id.add_patient_info_ll).setVisibility(View.GONE);
            findViewById(R.id.patient_info_ll_devider).setVisibility(View.VISIBLE);
            hospitalEdit.setEnabled(false);
            departmentEdit.setEnabled(false);
            doctorEdit.setEnabled(false);
            diseaseNameEdit.setEnabled(false);
            arrowView.setVisibility(View.GONE);
            descriptionEdit.setEnabled(false);
            resCountView.setVisibility(View.GONE);
            imageAdapter.update();
        }
    }

    @SuppressLint("HandlerLeak")
    public final class ImageGridAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private LayoutInflater inflater;
        private int selectedPosition = -1;
        Handler mHandler;

        public final boolean isShape() {
            return shape;
        }

        public final void setShape(boolean flag) {
            shape = flag;
        }

        private boolean shape;

        /**
         * Makes fresh ImageItems that carry only the URL of each entry in oldImages; an entry
         * without a URL still takes up a cell.
         */
        private List<ImageItem> loadImageItems() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2646, new Class[0], List .class)) return (List<ImageItem>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2646, new Class[0], List.class);
            List<ImageItem> items = new ArrayList<>();
            if (oldImages != null && oldImages.size() > 0) {
                for (int i = 0; i < oldImages.size(); i++) {
                    ImageItem httpImageItem = new ImageItem();
                    if (!TextUtils.isEmpty(oldImages.get(i).getHttpUrl())) {
                        httpImageItem.setHttpUrl(oldImages.get(i).getHttpUrl());
                    }
                    items.add(httpImageItem);
                }
            }
            return items;

        }

        public final void update() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2647, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2647, new Class[0], Void.TYPE);
                return;
            }
            // displayImages is replaced right away by the list from loadImageItems, then the local
            // bitmaps are appended in selection order.
            displayImages = new ArrayList<>();
            displayImages = loadImageItems();

            if (ImageDraftCache.selectedImages != null && ImageDraftCache.selectedImages.size() > 0) {
                for (int i = 0; i < ImageDraftCache.selectedImages.size(); i++) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.setBitmap(ImageDraftCache.selectedImages.get(i).getBitmap());
                    displayImages.add(imageItem);
                }
            }
            loading();
        }

        @Override
        public final int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2648, new Class[0], Integer.TYPE))
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2648, new Class[0], Integer.TYPE)).intValue();
            // Counts pending and existing images. For a limit L, with 2 old and 1 new image and L
            // greater than 3, the result is 4, the fourth cell being the add button. Once the
            // total reaches L, the count is held at L and no add cell is left.
            int i = ImageDraftCache.selectedImages.size();
            if (oldImages != null && oldImages.size() > 0) {
                i += oldImages.size();
            }
            // one extra cell for the "add picture" button until the limit is reached
            if (i >= ActivityStack.limit) {
                i = ActivityStack.limit;
            } else {
                ++i;
            }
            return i;
        }

        @Override
        public final Object getItem(int position) {
            return null;
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }

        public final void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public final int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 2649, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class))
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 2649, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            ViewHolder holder;
            // Recycled cells keep their ViewHolder in the view tag, so the image view lookup runs
            // only once per inflated cell.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Visibility is reset first because a recycled cell may have been hidden earlier as
            // the add cell.
            holder.imageView.setVisibility(View.VISIBLE);
            // The position just after the last image is the add cell; it is hidden while not
            // editing.
            if (position == displayImages.size()) {
                holder.imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused));
                if (position == ActivityStack.limit || !editing) {
                    holder.imageView.setVisibility(View.GONE);
                }
            } else if (position < displayImages.size() && displayImages.get(position) != null) {
                // A URL wins over a bitmap: server images load through ImageLoaderUtils with a
                // default image, and local ones draw their decoded bitmap directly.
                if (!TextUtils.isEmpty(displayImages.get(position).getHttpUrl())) {
                    ImageLoaderUtils.displayImage(holder.imageView, displayImages.get(position).getHttpUrl(), R.drawable.advert_img_default);
                } else {
                    if (displayImages.get(position).getBitmap() != null) {
                        holder.imageView.setImageBitmap(displayImages.get(position).getBitmap());
                    }
                }
            }
            return convertView;
        }

        public final void loading() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2650, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2650, new Class[0], Void.TYPE);
            } else {
                // Refreshing runs on a background thread through ImageGridRefreshRunnable, with results
                // handed back to the UI through mHandler.
                new Thread(new ImageGridRefreshRunnable(this)).start();
            }
        }

        public ImageGridAdapter(Context context) {
            // Built from the outer onCreate before fillForm runs, so displayImages starts from the
            // still-empty oldImages until update() is called.
            mHandler = new ImageGridRefreshHandler(this);
            inflater = LayoutInflater.from(context);
            displayImages = loadImageItems();
        }

        /**
         * Holds the single image view of a grid cell.
         */
        public final class ViewHolder {

            public ImageView imageView;
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2674, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2674, new Class[]{View.class}, Void.TYPE);
        } else {
            switch (v.getId()) {
                // The title-bar button toggles the mode: entering edit shows "Done", and leaving
                // it goes back to view mode and runs onSaveClicked on the current fields.
                case R.id.titlebar_right_view:
                    editing = !editing;
                    if (editing) {
                        enterEditMode();
                        titleBarView.setRightViewText(R.string.str_done);
                    } else {
                        enterViewMode();
                        onSaveClicked();
                        titleBarView.setRightViewText(R.string.str_edit);
                    }
                    break;
                case R.id.save_btn:
                    // detailMode selects between saving and deleting; a delete is only sent after
                    // the user confirms, through DeleteConfirmListener.
                    if (!detailMode) {
                        onSaveClicked();
                    } else if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2679, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2679, new Class[0], Void.TYPE);
                    } else {
                        (new com.syvovio.health.view.HealthAlertDialog.Builder(this)).setMessage(R.string.que_del_question).setCancelable(false).setNegativeButton(R.string.cancel, new DeleteCancelListener(this)).setPositiveButton(R.string.str_sure, new DeleteConfirmListener(this)).create().show();

                    }
                    break;
                case R.id.arrow_iv:
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2664, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2664, new Class[0], Void.TYPE);
                    } else if (getWindow().getAttributes().softInputMode == 0) {
                        View view = getWindow().peekDecorView();
                        if (view != null) {
                            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    }
                    datePicker.show();
                    break;
            }


        }
    }

    @Override
    public void onRestart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2675, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2675, new Class[0], Void.TYPE);
        } else {
            super.onRestart();
        }
    }

    /**
     * Starts the camera unless getAvailableExternalMemorySize reports less than 10485760 (10 ×
     * 1024 × 1024), in which case a toast asks the user to free storage.
     */
    public void photo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2677, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2677, new Class[0], Void.TYPE);
        } else{
            boolean nospace = false;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2676, new Class[0], Boolean.TYPE))
            {
                nospace =  ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2676, new Class[0], Boolean.TYPE)).booleanValue();
            }

            else{
                if (10485760L > SdCardUtils.getAvailableExternalMemorySize()) {
                    nospace = true;
                }
            }

            if(nospace){
                showToast("请先清理存储内存");
            }
            else{
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // Names the file from the current millisecond time, so each capture gets its own
                // file in SdCardUtils.photoDir.
                String imageName = (new StringBuilder("camara_")).append(String.valueOf(System.currentTimeMillis())).append(".jpg").toString();
                SdCardUtils.mkSdpath();
                photoUri = Uri.fromFile((new File(SdCardUtils.photoDir, imageName)));
                // "output" is the MediaStore.EXTRA_OUTPUT key, so the camera writes the photo to
                // photoUri, which onActivityResult reads back under request code 1.
                intent.putExtra("output", photoUri);
                startActivityForResult(intent, 1);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 2678, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 2678, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else {
            switch (requestCode) {
                case 1:
                    // A photo is kept only while the grid is under ActivityStack.limit, the camera
                    // returned RESULT_OK and photoUri is set; otherwise the capture is dropped
                    // quietly.
                    if (displayImages.size() < ActivityStack.limit && resultCode == RESULT_OK && photoUri != null) {
                        try {
                            ImageItem imageItem = new ImageItem();
                            imageItem.setBitmap(ImageDraftCache.revitionImageSize(photoUri.getPath()));
                            imageItem.setImagePath(photoUri.getPath());
                            ImageDraftCache.selectedImages.add(imageItem);
                            imageAdapter.update();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2:
                    // Request code 2 only refreshes the grid from the shared lists.
                    imageAdapter.update();
                    break;
                case 3:
                    // The list returned under GalleryActivity.backImageListExtra replaces
                    // oldImages only in edit mode; with no data, the grid is just refreshed.
                    if (editing) {
                        if (data != null) {
                            oldImages = (List<ImageItem>) data.getSerializableExtra(GalleryActivity.backImageListExtra);
                        }
                        imageAdapter.update();
                    }
                    break;
            }
        }
    }


    /**
     * Starts the upload of one local image. isUploadOne marks the first image of a chain and is
     * passed on to ThumbnailUploadListener with the file.
     */
    private void uploadImage(boolean isUploadOne, String path) {
        if (PatchProxy.isSupport(new Object[]{new Byte(((byte) (isUploadOne ? 1 : 0 ))), path}, this, changeQuickRedirect, false, 2665, new Class[]{Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(((byte) (isUploadOne ? 1 : 0 ))), path}, this, changeQuickRedirect, false, 2665, new Class[]{Boolean.TYPE, String.class}, Void.TYPE);
        } else if (TextUtils.isEmpty(path)) {
            showToast("文件路径错误");
        } else if (PatchProxy.isSupport(new Object[]{new Byte(((byte) (isUploadOne ? 1 : 0 ))), path}, this, changeQuickRedirect, false, 2666, new Class[]{Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(((byte) (isUploadOne ? 1 : 0 ))), path}, this, changeQuickRedirect, false, 2666, new Class[]{Boolean.TYPE, String.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            // A missing file is skipped with a toast, and the chain moves on under the same rule
            // as onSuccess; when it was the last one, the record is saved without it.
            if (!file.exists()) {
                showToast("未找到附件");
                uploadIndex++;
                if ((ImageDraftCache.selectedImages.size() > 1) && (uploadIndex < ImageDraftCache.selectedImages.size())) {
                    uploadImage(false, ImageDraftCache.selectedImages.get(uploadIndex).getImagePath());
                } else {
                    dismissLoadingDialog();
                    saveDisease();
                }
            } else {
                ImageLoaderUtils.loadImage((new StringBuilder("file://")).append(path).toString(), new ThumbnailUploadListener(this, isUploadOne, file));
            }
        }
    }

    /**
     * Sends one file through the presenter; the answer arrives in onSuccess or onFailure as
     * RequestType.UPLOAD. The loading dialog is opened only when showLoading is true.
     */
    void uploadImageFile(boolean showLoading, File file) {
        if (PatchProxy.isSupport(new Object[]{new Byte(((byte) (showLoading ? 1 : 0 ))), file}, this, changeQuickRedirect, false, 2667, new Class[]{Boolean.TYPE, File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(((byte) (showLoading ? 1 : 0 ))), file}, this, changeQuickRedirect, false, 2667, new Class[]{Boolean.TYPE, File.class}, Void.TYPE);
        } else {
            if (showLoading) {
                showLoadingDialog(R.string.uploading_img_going, false);
            }
            presenter.upload(file);
        }
    }

    /** Earliest selectable visit date (60 years back) as yyyy-MM-dd. */
    String getEarliestDateText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2655, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2655, new Class[0], String.class);
        }
        Date date = new Date();
        new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add moves only the year and clamps the day, so a leap day maps to the 28th of
        // February.
        calendar.add(Calendar.YEAR, -60);
        return formatIsoDate(calendar.getTime());
    }

    /**
     * Sends a delete for diseaseEntity's id; on success, onSuccess closes the screen.
     */
    void deleteDisease() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2669, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2669, new Class[0], Void.TYPE);
        } else {
            showLoadingDialog(R.string.delete_serious_disease_going);
            presenter.deleteSickHis(diseaseEntity.getId());
        }
    }

    /**
     * Merges oldImages URLs and then newImages URLs into the draft's image list, in that order,
     * and sends the draft only when isEntityChanged reports a difference. buildDraft must have
     * filled draft first.
     */
    private void saveDisease() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2668, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2668, new Class[0], Void.TYPE);
        } else {
            List<SeriousDiseaseEntity.ImageEntry> list = new ArrayList<>();
            if ((oldImages != null) && (oldImages.size() > 0)) {
                for (int i = 0; i < oldImages.size(); i++) {
                    SeriousDiseaseEntity.ImageEntry imageEntry = new SeriousDiseaseEntity.ImageEntry();
                    imageEntry.setImage(oldImages.get(i).getHttpUrl());
                    list.add(imageEntry);
                }

            }
            if ((newImages != null) && (newImages.size() > 0)) {
                for (int i = 0; i < newImages.size(); i++) {
                    SeriousDiseaseEntity.ImageEntry imageEntry = new SeriousDiseaseEntity.ImageEntry();
                    imageEntry.setImage(newImages.get(i).getHttpUrl());
                    list.add(imageEntry);
                }

            }
            draft.setImgJson(list);
            // An exception thrown during the comparison is printed, and the save goes ahead as if
            // something had changed.
            try {
                if (!isEntityChanged()) {
                    showToast(R.string.no_modify_before_update);
                    return;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            showLoadingDialog(R.string.save_serious_disease_going);
            presenter.saveSeriousDisease(draft);
        }
    }

    /**
     * Validates the form, then either uploads the pending images first, which ends in saveDisease,
     * or saves at once when there are none.
     */
    private void onSaveClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2670, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2670, new Class[0], Void.TYPE);
        } else {
            String s = buildDraft();
            // Any non-empty result from buildDraft is a message for the user, and nothing is sent.
            if (!TextUtils.isEmpty(buildDraft())) {
                showToast(s);
            } else if ((ImageDraftCache.selectedImages != null) && (ImageDraftCache.selectedImages.size() > 0)) {
                // Restarting at index 0 with an empty newImages makes each save upload the full
                // pending list afresh.
                uploadIndex = 0;
                newImages.clear();
                uploadImage(true, ImageDraftCache.selectedImages.get(0).getImagePath());
            } else {
                saveDisease();
            }
        }
    }
    /**
     * Rebuilds draft from the form and returns the first missing-field message, or null when all
     * required fields are filled. Hospital, department, date and disease name are checked in that
     * order; description and doctor are optional.
     */
    private String buildDraft() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2671, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2671, new Class[0], String.class);
        }


        draft = new SeriousDiseaseEntity();
        // An edited record keeps its stored visit date unless a new one was picked. For a new
        // record, the date check below fails unless a date has been chosen.
        if (checkDateMillis <= 0) {
            checkDateMillis = diseaseEntity.getCheckDate();
        }
        entityId = diseaseEntity.getId();
        if (TextUtils.isEmpty(hospitalEdit.getText())) {
            return getString(R.string.toast_input_hospital);
        }
        draft.setHospital(hospitalEdit.getText().toString());
        if (TextUtils.isEmpty(departmentEdit.getText())) {
            return getString(R.string.toast_input_department);
        }
        draft.setDepement(departmentEdit.getText().toString());
        if (checkDateMillis <= 0) {
            return getString(R.string.toast_choose_go_hos_date);
        }
        draft.setCheckDate(checkDateMillis);
        if (TextUtils.isEmpty(diseaseNameEdit.getText())) {
            return getString(R.string.toast_input_disease_name);
        }
        draft.setDiseaseName(diseaseNameEdit.getText().toString());
        // Only an id above 0 is copied, so a new record is sent without one.
        if (entityId > 0) {
            draft.setId(entityId);
        }
        if (!TextUtils.isEmpty(descriptionEdit.getText())) {
            draft.setDescription(descriptionEdit.getText().toString());
        }
        if (!TextUtils.isEmpty(doctorEdit.getText())) {
            draft.setDoctor(doctorEdit.getText().toString());
        }
        return null;
    }

    /**
     * Returns true when the draft differs from diseaseEntity in fields or images, and also when
     * either side is null.
     */
    private boolean isEntityChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2672, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2672, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            if (diseaseEntity == null || draft == null) {
                return true;
            } else {


                boolean isImageModi = false;
                // When both sides have images, a different count or any URL differing at the same
                // position counts as a change.
                if (((diseaseEntity.getImages() != null) && (diseaseEntity.getImages().size() > 0) && (draft.getImgJson() != null) && (draft.getImgJson().size() > 0))) {
                    if (diseaseEntity.getImages().size() != draft.getImgJson().size()) {
                        isImageModi = true;
                    } else {
                        for (int i = 0; i < draft.getImgJson().size(); i++) {
                            if ((diseaseEntity.getImages().get(i)).equals(draft.getImgJson().get(i).getImage())) {
                                continue;
                            }
                            isImageModi = true;


                            break;
                        }

                    }
                } else if (((diseaseEntity.getImages() != null && diseaseEntity.getImages().size() != 0) || draft.getImgJson() == null || draft.getImgJson().size() <= 0)
                        && (diseaseEntity.getImages() == null || diseaseEntity.getImages().size() < 0 || draft.getImgJson() != null || draft.getImgJson().size() != 0)) {
                    if (diseaseEntity.getImages().size() != draft.getImgJson().size()) {
                        isImageModi = true;
                    }
                } else {
                    isImageModi = true;
                }

                new StringBuilder("isImageModisImageModisImageMod:").append(isImageModi);

                // Hospital and department are compared with equals directly. The other fields go
                // through "" + value, so null turns into "null" and a null on both sides counts as
                // equal.
                return !(diseaseEntity.getHospital().equals(draft.getHospital()) &&
                        diseaseEntity.getCheckDate() == draft.getCheckDate() &&
                        diseaseEntity.getDepement().equals(draft.getDepement()) &&
                        ("" + diseaseEntity.getDescription()).equals("" + draft.getDescription()) &&
                        ("" + diseaseEntity.getDiseaseName()).equals("" + draft.getDiseaseName()) &&
                        ("" + diseaseEntity.getDoctor()).equals("" + draft.getDoctor()) && !isImageModi);
            }
        }
    }

    /**
     * Returns true for every key, so no key reaches the default handling. On the back key this
     * screen is finished along with every other entry in ActivityStack.activities.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 2680, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 2680, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // back closes every activity of the stack and drops the not yet uploaded images
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            for (int i = 0; i < ActivityStack.activities.size(); i++) {
                if (ActivityStack.activities.get(i) != null) {
                    ActivityStack.activities.get(i).finish();
                }
            }

            // The shared list is replaced rather than cleared, so other holders of the old list
            // keep their contents.
            if (ImageDraftCache.selectedImages != null && ImageDraftCache.selectedImages.size() > 0) {
                ImageDraftCache.selectedImages = new ArrayList<>();
            }
        }
        return true;
    }

    /**
     * Intent extra key for the entry mode, read with a default of -1 in onCreate.
     */
    public static String entraPort = "ENTRA_PORT";

    /**
     * Intent extra key for the serialized record shown in mode 1003.
     */
    public static String detailData = "DETAIL_DATA";
}
