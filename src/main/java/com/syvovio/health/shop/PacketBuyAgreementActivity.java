/*
 * Shows the purchase agreement for one ware and returns RESULT_OK to the caller when the user
 * accepts it. onCreate hands the agree button to the agreement scroll view's bottom listener,
 * reads the ware id from the intent, and either finishes or requests the agreement text through
 * ShopModel. onSuccess renders the returned HTML into the agreement TextView. A rejected reply is
 * passed on to onFailure, which closes the screen. Pressing agree sets RESULT_OK and finishes, and
 * a WARE_PAY_DONE system event also closes the screen.
 */
package com.syvovio.health.shop;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PacketBuyAgreementActivity extends BaseActivity implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created only when a ware id is present; the HTTP callbacks use it without a null check.
     */
    private ShopModel shopModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4344, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4344, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packet_buy_agreement);
        setTitle(R.string.disclaimer);

        Button button = (Button)findViewById(R.id.agree);

        AgreementScrollView sclView = (AgreementScrollView) findViewById(R.id.agreement_view);
        // The scroll listener is wired up before the id check, so it is set even when the activity
        // finishes straight away.
        sclView.setOnScrollToBottomLintener(new AgreementScrollButtonListener(this, button));

        // -1 is the default when the extra is missing and means no ware to load, so the screen
        // closes without a request.
        int wareId = getIntent().getIntExtra("EXTRA_WARE_ID", -1);
        if (wareId == -1){
            finish();
        }else{
            shopModel = new ShopModel(this);
            // Registered before sending so the agreement reply is delivered to this activity.
            shopModel.setHttpListener(this);

            showLoadingDialog(R.string.str_loading_data);
            shopModel.getServicePacketBuyAgreement(wareId);
        }
    }

    @Override
    public void onEvent(SystemEventType eventType) {
        if (PatchProxy.isSupport(new Object[]{eventType}, this, changeQuickRedirect, false, 4345, new Class[]{SystemEventType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventType}, this, changeQuickRedirect, false, 4345, new Class[]{SystemEventType.class}, Void.TYPE);
            return;
        }
        // Closes the agreement once payment for a ware is done; every other event type is ignored.
        if (eventType == SystemEventType.WARE_PAY_DONE){
            finish();
        }
    }

    @Override
    public void onSuccess(RequestType requestType, int code, String content, HttpClientWrapper client) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(code), content, client}, this, changeQuickRedirect, false, 4346, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(code), content, client}, this, changeQuickRedirect, false, 4346, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        super.onSuccess(requestType, code, content, client);
        shopModel.removeRequest(requestType);
        // The dialog is only dismissed on this branch because the else branch relies on onFailure
        // to dismiss it.
        if (isRequestSuccess(code, content)){
            dismissLoadingDialog();
            switch (requestType){
                case GET_SERVICE_PACKET_BUY_AGREEMENT:
                    // Takes the string under the "data" key of the reply as the agreement body.
                    String agreement = JsonUtils.parseStringValue(content, "data");
                    TextView notifyText = (TextView)findViewById(R.id.agreement);
                    // Html.fromHtml turns the markup into styled text, so the server's tags are
                    // rendered rather than shown raw.
                    notifyText.setText(Html.fromHtml(agreement));
                    break;
                default:
            }
        }else{
            // A reply that fails isRequestSuccess is treated as a failure with no throwable, which
            // dismisses the dialog and closes the screen.
            onFailure(requestType, code, content, client, null);
        }
    }

    @Override
    public void onFailure(RequestType requestType, int code, String content, HttpClientWrapper client, Throwable t) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(code), content, client, t}, this, changeQuickRedirect, false, 4347, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(code), content, client, t}, this, changeQuickRedirect, false, 4347, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }
        super.onFailure(requestType, code, content, client, t);
        dismissLoadingDialog();
        shopModel.removeRequest(requestType);
        // Without the agreement text there is nothing to accept, so the screen closes.
        finish();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4348, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4348, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Only the agree button is handled; clicks from any other view are ignored.
        if (v.getId() == R.id.agree) {
            // RESULT_OK tells the starting activity, through its activity result, that the user
            // accepted the agreement.
            setResult(RESULT_OK);
            finish();
        }
    }
}
