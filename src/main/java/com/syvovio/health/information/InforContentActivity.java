/*
 * Shows one information article. onCreate reads the article id from the launching intent, shows a
 * loading dialog and asks InforContentModel for the detail. onSuccess then fills the header views,
 * the WebView body and the cover image from the response's data object. The loaded title, share
 * code, icon and article id are kept in fields. shareToOthers uses them to configure the share
 * dialog, and onShareComplete uses them to report the share through UserModel, which also answers
 * to this activity.
 */
package com.syvovio.health.information;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.ScoreFragmentDialog;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.share.ShareCompleteListener;
import com.syvovio.health.share.ShareDialog;
import com.syvovio.health.user.UserModel;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.util.JsonUtils;

import java.text.SimpleDateFormat;

public class InforContentActivity extends BaseActivity implements ShareCompleteListener {
    private InforContentModel model;
    private ImageView coverImage;
    private TextView titleView;
    private TextView sourceView;
    private TextView authorView;
    private TextView timeView;
    private WebView contentView;
    /**
     * Article id from the INFOR_ID extra; it is 0 when the extra is absent and is sent unchanged
     * in the detail request.
     */
    private int inforId;
    private UserModel userModel;
    private String iconUrl;
    private String shareCode;
    /**
     * Share text; it stays empty until the detail loads, so sharing earlier sends an empty title.
     */
    private String title = "";
    /**
     * -1 means no detail has loaded yet; onShareComplete then sends null instead of an id.
     */
    private int contentId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infor_content);
        inforId = getIntent().getIntExtra("INFOR_ID", 0);
        setTitle(R.string.str_information);
        openOnekeyShare(true);
        coverImage = (ImageView) findViewById(R.id.iv_picture);
        titleView = (TextView) findViewById(R.id.tv_title);
        sourceView = (TextView) findViewById(R.id.tv_source);
        authorView = (TextView) findViewById(R.id.tv_author);
        timeView = (TextView) findViewById(R.id.tv_time);
        contentView = (WebView) findViewById(R.id.wv_content);
        // The article HTML is shown at a fixed normal text size without zoom buttons.
        contentView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        contentView.getSettings().setBuiltInZoomControls(false);
        model = new InforContentModel(this);
        model.setHttpListener(this);
        // Every callback, success or failure, dismisses this dialog.
        showLoadingDialog();
        // The model compares this id with -1 to decide whether the userId parameter is sent.
        Integer userId = Cache.getInstance().getUserId();
        model.getInforContent(RequestType.GET_INFOR_CONTENT, inforId, userId);
        userModel = new UserModel(this);
        userModel.setHttpListener(this);
    }

    @Override
    public void onSuccess(RequestType requestType, int httpCode, String response, HttpClientWrapper httpClientWrapper) {
        // Both models report to this activity, so every callback clears the request type from
        // both; otherwise isRequestPending would keep seeing that type as in flight.
        super.onSuccess(requestType, httpCode, response, httpClientWrapper);
        dismissLoadingDialog();
        model.removeRequest(requestType);
        userModel.removeRequest(requestType);
        if (isRequestSuccess(httpCode,response)) {
            switch (requestType) {
                case GET_INFOR_CONTENT:
                    // Only the data object is read; if it is missing, nothing on screen changes,
                    // though the loading dialog is already gone.
                    JSONObject data = JSONObject.parseObject(response).getJSONObject("data");
                    if (data != null) {
                        title = data.getString("title");
                        contentId = data.getIntValue("id");
                        titleView.setText(title);
                        sourceView.setText(data.getString("source"));
                        authorView.setText(data.getString("author"));
                        // createTime is epoch milliseconds, and a Long passed to format is taken
                        // as milliseconds since the epoch.
                        timeView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(data.getLongValue("createTime")));
                        // The content field is rendered as HTML in UTF-8 with empty base and
                        // history URLs.
                        contentView.loadDataWithBaseURL("", data.getString("content"), "text/html", "UTF-8", "");
                        iconUrl = data.getString("icon2");
                        ImageLoaderUtils.displayImage(coverImage, iconUrl, R.drawable.default_advertise);
                        // score is parsed from the whole response by JsonUtils, not from data; a
                        // positive value pops the score dialog, and zero or less does nothing.
                        int score = JsonUtils.parseIntValue(response, "score");
                        if (score > 0)
                            ScoreFragmentDialog.show(this, score);
                        shareCode = data.getString("shareCode");
                    }

                    break;
                case SHARE_GET_SCORE:
                    // This uses the same positive-score rule as the detail case.
                    int score = JsonUtils.parseIntValue(response, "score");
                    if (score > 0)
                        ScoreFragmentDialog.show(InforContentActivity.this, score);
                    break;
            }
        }else{
            // Any non-success answer, for either request type, only shows the server's message as
            // a toast.
            showToast(JsonUtils.parseMessageValue(response));
        }

    }

    @Override
    public void onFailure(RequestType requestType, int httpCode, String response, HttpClientWrapper httpClientWrapper, Throwable throwable) {
        // Failures only close the dialog and clear the pending type; no message is shown.
        super.onFailure(requestType, httpCode, response, httpClientWrapper, throwable);
        dismissLoadingDialog();
        model.removeRequest(requestType);
        userModel.removeRequest(requestType);
    }

    @Override
    public void shareToOthers() {
        // This uses whatever the last detail load stored: before it arrives, title is empty and
        // shareCode and iconUrl are null.
        shareDialog.disableSSOWhenAuthorize();
        shareDialog.setText(title);
        shareDialog.setUrl("https://download.health.example/health-web/share/medicshare/user/", shareCode, iconUrl);
        shareDialog.setSite(getString(R.string.app_name));
        shareDialog.setOnShareCompleteListener(this);
        shareDialog.setShareType("share_content");
        shareDialog.show(this);
    }
    /**
     * The field initializer runs when the activity is constructed, so the dialog exists before
     * onCreate, even though it is declared below the method that uses it.
     */
    ShareDialog shareDialog = new ShareDialog();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters this activity as the dialog's completion listener.
        shareDialog.setOnShareCompleteListener(null);
    }

    @Override
    public void onShareComplete() {
        // Only a logged-in user, one whose cached id is not -1, reports the share.
        if (Cache.getInstance().getUserId() != -1) {
            // A contentId still at -1 is turned into null rather than sent.
            Integer id = contentId == -1 ? null : contentId;
            userModel.share(Cache.getInstance().getUserId(), 2,id);
        }
    }

}
