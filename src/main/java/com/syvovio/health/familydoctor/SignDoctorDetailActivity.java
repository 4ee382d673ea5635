/*
 * Shows one doctor's details and lets the user apply to sign, start a chat or phone the doctor.
 * The team and doctor ids arrive as Intent extras, and openIt builds that Intent. Each onResume
 * asks FamilyDoctorModel to fetch the details. The model reports back through onSuccess or
 * onFailure, and onSuccess parses the response into doctor and calls refreshUI. refreshUI picks
 * which controls are visible from the doctor's status code, and onClick uses the same ids and
 * doctor for the follow-up screens.
 */
package com.syvovio.health.familydoctor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.consult.chat.ChatManager;
import com.syvovio.health.db.domain.Doctor;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.util.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SignDoctorDetailActivity extends SignBaseActivity implements View.OnClickListener {
    public  static ChangeQuickRedirect changeQuickRedirect;
    private ImageView portraitView;
    private TextView nameView;
    private TextView rankView;
    private TextView departmentView;
    private TextView consultCountView;
    private TextView roleNameView;
    private TextView skillView;
    private Button signApplyButton;
    private LinearLayout contactLayout;
    private TextView dailPhoneView;
    private TextView startConsultView;
    /**
     * Last successfully parsed detail response; null until the first GET_DOCTOR_DETAILS succeeds,
     * and both refreshUI and onClick read it.
     */
    private Doctor doctor;
    private TextView phoneView;

    /**
     * teamId and doctorId belong to this instance of the screen and are used on resume and click.
     */
    private int teamId;
    private int doctorId;
    /**
     * Created in initModel with this activity passed as both constructor arguments; onResume needs
     * it to exist, which onCreate ensures.
     */
    private FamilyDoctorModel doctorModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2175, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2175, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_detail_layout);
        setTitle(R.string.doctor_detail);

        // Views are bound first so that later callbacks always find them; initParams then reads
        // the ids before the first onResume uses them.
        initUI();
        initModel();
        initParams();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2176, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2176, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // The details are fetched on every resume, not only at creation, so returning from the
        // sign-up screen shows the updated status. The loading dialog is shown only when the model
        // returns true and is closed again in onSuccess or onFailure.
        final boolean doCity = doctorModel.getDocorDetail(teamId, doctorId);
        if (doCity) {
            showLoadingDialog();
        }
    }

    public void initModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2178, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2178, new Class[0], Void.TYPE);
            return;
        }
        // The activity is handed to the model so that its request results come back through
        // onSuccess and onFailure below.
        doctorModel = new FamilyDoctorModel(this, this);
    }

    private void initUI() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2177, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2177, new Class[0], Void.TYPE);
            return;
        }
        phoneView = (TextView) findViewById(R.id.phone);
        roleNameView = (TextView) findViewById(R.id.roleName);
        skillView = (TextView) findViewById(R.id.skill_tv);
        portraitView = (ImageView) findViewById(R.id.expert_portrait);
        nameView = (TextView) findViewById(R.id.consult_expert_name);
        rankView = (TextView) findViewById(R.id.consult_expert_status);
        departmentView = (TextView) findViewById(R.id.consult_expert_hospital_dept);
        consultCountView = (TextView) findViewById(R.id.consult_count);
        signApplyButton = (Button) findViewById(R.id.sign_apply);
        // The contact layout also registers this class as listener but has no case in onClick, so
        // taps on it fall to the default branch.
        signApplyButton.setOnClickListener(this);
        contactLayout = (LinearLayout) findViewById(R.id.contact_layout);
        dailPhoneView = (TextView) findViewById(R.id.dail_phone);
        startConsultView = (TextView) findViewById(R.id.start_consult);
        dailPhoneView.setOnClickListener(this);
        startConsultView.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
    }

    private void initParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2179, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2179, new Class[0], Void.TYPE);
        } else if (getIntent() != null) {
            // Missing extras default to -1, which is then passed unchanged to the detail request
            // and to the sign-up screen.
            teamId = getIntent().getIntExtra("EXTRA_TEAM_ID", -1);
            doctorId = getIntent().getIntExtra("EXTRA_DOCTOR_ID", -1);
        }
    }

    /**
     * Static entry point that starts this screen with the two ids under the same extra keys that
     * initParams reads.
     */
    public static void openIt(Context context, int teamId, int doctorId){
        if (PatchProxy.isSupport(new Object[]{context, new Integer(teamId), new Integer(doctorId)}, null, changeQuickRedirect, true, 2180, new Class[]{Context.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(teamId), new Integer(doctorId)}, null, changeQuickRedirect, true, 2180, new Class[]{Context.class, int.class, int.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, SignDoctorDetailActivity.class);
        intent.putExtra("EXTRA_TEAM_ID", teamId);
        intent.putExtra("EXTRA_DOCTOR_ID", doctorId);
        context.startActivity(intent);
    }


    @Override
    public void onSuccess(RequestType type, int statusCode, String responseString, HttpClientWrapper wrapper) {
        if (PatchProxy.isSupport(new Object[]{type, new Integer(statusCode), responseString, wrapper}, this, changeQuickRedirect, false, 2181, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(statusCode), responseString, wrapper}, this, changeQuickRedirect, false, 2181, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        super.onSuccess(type, statusCode, responseString, wrapper);
        // The detail request is unregistered and the dialog closed for any request type, before
        // the switch; only GET_DOCTOR_DETAILS results are parsed.
        doctorModel.removeRequest(RequestType.GET_DOCTOR_DETAILS);
        dismissLoadingDialog();
        switch (type){
            case GET_DOCTOR_DETAILS:
                // If parsing yields null, refreshUI returns early and the screen keeps its
                // previous contents.
                doctor = JsonUtils.parseDataObjectValue(responseString, Doctor.class);
                refreshUI();
                break;
        }
    }

    @Override
    public void onFailure(RequestType type, int statusCode, String responseString, HttpClientWrapper wrapper, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{type, new Integer(statusCode), responseString, wrapper, throwable}, this, changeQuickRedirect, false, 2182, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(statusCode), responseString, wrapper, throwable}, this, changeQuickRedirect, false, 2182, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }
        super.onFailure(type, statusCode, responseString, wrapper, throwable);
        // The failure path mirrors onSuccess: the request is unregistered and the dialog closed,
        // and a toast replaces the UI refresh.
        doctorModel.removeRequest(RequestType.GET_DOCTOR_DETAILS);
        dismissLoadingDialog();
        showToast(R.string.get_sign_doctor_detail);
    }

    public void refreshUI(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2183, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2183, new Class[0], Void.TYPE);
            return;
        }
        // Guards against a failed parse or a call before any data has arrived.
        if(doctor == null){
            return;
        }
        nameView.setText(doctor.getName());
        rankView.setText(doctor.getRank());
        departmentView.setText(doctor.getDepartment());
        skillView.setText(TextUtils.isEmpty(doctor.getSkills()) ? getResources().getString(R.string.no_have) : doctor.getSkills());
        rankView.setText(doctor.getRank());
        // With an empty mobile number the phone text is left as it was, not cleared.
        if (!TextUtils.isEmpty(doctor.getMobile())) {
            phoneView.setText(getResources().getString(R.string.tel_des) + doctor.getMobile());
        }
        roleNameView.setText(CommonUtils.getXString(doctor.getRoleName()));
        ImageLoaderUtils.displayImage(portraitView, doctor.getPortrait(), R.drawable.default_portrait);
        // Only status codes 1 to 5 change the controls; any other value leaves the button and
        // contact layout as the layout or an earlier refresh set them. For example, status 4 hides
        // the button and shows the contact row.
        if (doctor.getStatus() == 1) {// 有资格申请
            contactLayout.setVisibility(View.GONE);
            signApplyButton.setVisibility(View.VISIBLE);
        } else if (doctor.getStatus() == 2) {// 同一家庭签约团队，审核中
            contactLayout.setVisibility(View.GONE);
            signApplyButton.setText(getResources().getString(R.string.sign_wating_check_team));
            signApplyButton.setVisibility(View.VISIBLE);
            signApplyButton.setEnabled(false);
        } else if (doctor.getStatus() == 3) {// 无资格申请
            contactLayout.setVisibility(View.GONE);
            signApplyButton.setVisibility(View.GONE);
        } else if (doctor.getStatus() == 4) {// 同一家庭签约团队，已签约
            contactLayout.setVisibility(View.VISIBLE);
            signApplyButton.setVisibility(View.GONE);
        } else if (doctor.getStatus() == 5){// 其他家庭签约团队，已签约
            contactLayout.setVisibility(View.GONE);
            signApplyButton.setText(getResources().getString(R.string.already_sign_doctor));
            signApplyButton.setVisibility(View.VISIBLE);
            // Status 5 both disables the button and makes it non-clickable.
            signApplyButton.setClickable(false);
            signApplyButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2184, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2184, new Class[]{View.class}, Void.TYPE);
            return;
        }
        switch (v.getId()) {
            case R.id.sign_apply:// 申请签约
                // The sign-up screen receives the same two ids this screen was opened with.
                Intent intent = new Intent(this, SignDoctorActivity.class);
                intent.putExtra("EXTRA_TEAM_ID", teamId);
                intent.putExtra("EXTRA_DOCTOR_ID", doctorId);
                startActivity(intent);
                break;
            case R.id.start_consult:
                if(doctor != null){
                    // The team id is stored on the doctor before building the chat intent, so the
                    // chat carries this screen's team.
                    doctor.setSignTeamId(teamId);
                }
                startActivity(ChatManager.getInstance().createChatIntent(doctor, 1));
                break;
            case R.id.dail_phone:
                // Here doctor is read without a null check, unlike the consult branch.
                if (TextUtils.isEmpty(doctor.getMobile())) {
                    showToast(R.string.doctor_empty_mobile);
                    return;
                }
                // ACTION_CALL places the call at once rather than opening the dialer; Android
                // allows this only when the app holds the CALL_PHONE permission.
                Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + doctor.getMobile()));
                startActivity(it);
                break;
            default:
                break;
        }
    }
}
