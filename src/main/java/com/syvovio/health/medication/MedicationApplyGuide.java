/*
 * Fragment screen where a user asks for medication advice on one packet. When its view is created,
 * it asks the server through MedicationModel whether advice may be requested for packetSummary's
 * order and id. The submit button stays disabled until that check answers true; otherwise the
 * server's message appears in the wait tip. Tapping submit sends the advice request, and a
 * successful reply shows a confirmation dialog. Both requests report back to onSuccess and
 * onFailure, which hide the loading dialog and branch on the request type.
 */
package com.syvovio.health.medication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syvovio.health.BaseFragment;
import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.MyPacketSummay;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.HealthAlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**申请用药建议引导页
 */
public class MedicationApplyGuide extends BaseFragment implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The caller must assign this before the view is created, because onCreateView reads its order
     * id and id without a null check.
     */
    public MyPacketSummay packetSummary;
    private TextView introduceText;


    private MedicationModel medicationModel;
    private Button submitButton;
    private TextView waitTipText;

    /**
     * Built on the first successful advice request and reused for later ones.
     */
    private HealthAlertDialog adviceDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3029, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3029, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3030, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3030, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        View view = inflater.inflate(R.layout.fragment_medication_apply_guide, container, false);
        submitButton = (Button) view.findViewById(R.id.applay_submit);
        submitButton.setOnClickListener(this);
        // Disabled until the eligibility check returns a true data value, so the advice request
        // cannot be sent before that.
        submitButton.setEnabled(false);
        introduceText = (TextView) view.findViewById(R.id.drug_advice_introduce);
        waitTipText = (TextView) view.findViewById(R.id.drug_advice_waittip);
        // INVISIBLE rather than GONE keeps the tip's space reserved in the layout until a message
        // arrives.
        waitTipText.setVisibility(View.INVISIBLE);


        medicationModel = new MedicationModel(getContext());
        // Results of both requests come back to this fragment's onSuccess and onFailure.
        medicationModel.setHttpListener(this);

        // The loading dialog opened here is dismissed in whichever callback answers.
        showLoadingDialog();
        medicationModel.getBeableApplyAdvice(Cache.getInstance().getUserId(), packetSummary.getOrderId(), packetSummary.getId());
        return view;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3031, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3031, new Class[]{View.class}, Void.TYPE);
            return;
        }
        switch (v.getId()) {
            case R.id.applay_submit:
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3032, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3032, new Class[0], Void.TYPE);
                    return;
                } else if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3033, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3033, new Class[0], Void.TYPE);
                    return;
                } else {
                    // Each tap sends a new request, and the button stays enabled afterwards, so
                    // repeated taps send repeated requests.
                    showLoadingDialog();
                    medicationModel.drugAdviceRequest(Cache.getInstance().getUserId(), packetSummary.getOrderId(), packetSummary.getId());
                    return;
                }
            default:
                return;
        }
    }


    @Override
    public void onSuccess(RequestType type, int statusCode, String content, HttpClientWrapper originalCall) {
        if (PatchProxy.isSupport(new Object[]{type, new Integer(statusCode), content, originalCall}, this, changeQuickRedirect, false, 3034, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(statusCode), content, originalCall}, this, changeQuickRedirect, false, 3034, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        super.onSuccess(type, statusCode, content, originalCall);
        medicationModel.removeRequest(type);
        dismissLoadingDialog();
        // Accepted and rejected responses take separate branches; in both, the loading dialog has
        // already been dismissed.
        if (isRequestSuccess(statusCode, content)) {

            switch (type) {
                case GET_BEABLE_APPLY_ADVICE:
                    // A false data field leaves the button disabled and shows the server's message
                    // as the reason.
                    if (JsonUtils.parseBooleanValue(content, "data")) {
                        submitButton.setEnabled(true);
                        return;
                    } else {
                        waitTipText.setText(JsonUtils.parseMessageValue(content));
                        waitTipText.setVisibility(View.VISIBLE);
                        return;
                    }
                case DRAG_ADVICE_REQUEST:
                    if (adviceDialog == null) {
                        adviceDialog = new HealthAlertDialog.Builder(getActivity()).
                                setMessage(R.string.str_apply_guide_tip).
                                setPositiveButton(R.string.str_sure, new FinishDialogClickListener(this)).create();
                    }
                    adviceDialog.show();
                    return;
                default:
                    return;
            }
        } else {
            // For a rejected response, the eligibility check puts the server's message in the wait
            // tip, while the advice request shows it as a toast.
            switch (type) {
                case GET_BEABLE_APPLY_ADVICE:
                    waitTipText.setText(JsonUtils.parseMessageValue(content));
                    waitTipText.setVisibility(View.VISIBLE);
                    return;
                case DRAG_ADVICE_REQUEST:
                    showToast(JsonUtils.parseMessageValue(content));
                    return;
                default:
                    return;
            }
        }
    }


    @Override
    public void onFailure(RequestType type, int statusCode, String content, HttpClientWrapper originalCall, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{type, new Integer(statusCode), content, originalCall, error}, this, changeQuickRedirect, false, 3035, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(statusCode), content, originalCall, error}, this, changeQuickRedirect, false, 3035, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }
        super.onFailure(type, statusCode, content, originalCall, error);
        medicationModel.removeRequest(type);
        dismissLoadingDialog();
        // Network-level failures show a fixed string for each request type and leave the button as
        // it is, so after a failed eligibility check it stays disabled.
        switch (type) {
            case GET_BEABLE_APPLY_ADVICE:
                showToast(R.string.beable_apply_advice_failed);
                return;
            case DRAG_ADVICE_REQUEST:
                showToast(R.string.drug_advice_request_failed);
                return;
            default:
                return;
        }
    }
}
