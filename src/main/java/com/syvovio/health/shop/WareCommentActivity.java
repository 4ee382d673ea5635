/*
 * Lists comments for one ware whose id comes from the KEY_WARE_ID extra, and closes at once when
 * that extra is missing. onCreate asks ShopModel for the first batch at offset 0. Each load-more
 * request asks again, using the adapter's current row count as the offset. Replies reach
 * onSuccess, which hands the parsed comments to the adapter. A rejected reply is routed into
 * onFailure, which shows a toast and stops the load-more footer.
 */
package com.syvovio.health.shop;

import android.os.Bundle;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.adapter.WareCommentAdapter;
import com.syvovio.health.db.domain.WareComment;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.XListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class WareCommentActivity extends BaseActivity implements XListView.IXListViewListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 商品ID
     */
    private int wareId;
    private ShopModel shopModel;
    private XListView commentListView;
    private WareCommentAdapter commentAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4471, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4471, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_ware_comment);
            setTitle(R.string.ware_comment);
            // 获取ID参数
            wareId = getIntent().getIntExtra("KEY_WARE_ID", -1);
            // -1 is the default when the extra is absent, so the screen closes before any request
            // or view setup runs.
            if (wareId == -1) {
                finish();
                return;
            }
            shopModel = new ShopModel(this);
            shopModel.setHttpListener(this);//请求
            commentListView = (XListView) findViewById(R.id.list);
            // The adapter starts with no data; rows arrive only through setData in onSuccess.
            commentAdapter = new WareCommentAdapter(this, null);
            commentListView.setAdapter(commentAdapter);
            // Load-more is enabled and refresh is disabled; onRefresh below has an empty body.
            commentListView.setPullLoadEnable(true);
            commentListView.setPullRefreshEnable(false);
            commentListView.setXListViewListener(this);
            shopModel.getWareCommentsMore(wareId, 0);//请求评论
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4472, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4472, new Class[0], Void.TYPE);
        } else {
            // 分页获取
            shopModel.getWareComments(wareId, commentAdapter.getCount());//加载更多的商品评论
        }
    }

    /**
     * 加载评论
     */
    @Override
    public void onSuccess(RequestType type, int statusCode, String response, com.syvovio.health.http.HttpClientWrapper httpClientWrapper) {
        if (PatchProxy.isSupport(new Object[]{type, new Integer(statusCode), response, httpClientWrapper}, this, changeQuickRedirect, false, 4473, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(statusCode), response, httpClientWrapper}, this, changeQuickRedirect, false, 4473, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
        } else {
            // No loading dialog is shown on this screen; the request is released from shopModel
            // before the result is checked.
            super.onSuccess(type, statusCode, response, httpClientWrapper);
            shopModel.removeRequest(type);
            if (isRequestSuccess(statusCode, response)) {//请求成功
                switch (type) {
                    case GET_WARE_COMMENTS://获取商品评论列表
                        // The load-more footer is stopped before the data is parsed and handed to
                        // the adapter.
                        commentListView.stopLoadMore();//停止加载更多
                        List<WareComment> wareComments = JsonUtils.parseDataArrayValue(response, WareComment.class);//解析数据
                        commentAdapter.setData(wareComments);//设置评论内容
                        break;
                    default:
                        break;
                }
            } else {//请求失败，把请求反馈给onFailure
                // A rejected reply goes to onFailure with a null error, so both paths end with the
                // same toast and a stopped footer.
                onFailure(type, statusCode, response, httpClientWrapper, null);
            }
        }
    }

    @Override
    public void onFailure(RequestType type, int statusCode, String response, HttpClientWrapper httpClientWrapper, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{type, new Integer(statusCode), response, httpClientWrapper, error}, this, changeQuickRedirect, false, 4474, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(statusCode), response, httpClientWrapper, error}, this, changeQuickRedirect, false, 4474, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
        } else {
            super.onFailure(type, statusCode, response, httpClientWrapper, error);
            shopModel.removeRequest(type);
            showToast(R.string.load_comment_failed);
            commentListView.stopLoadMore();
        }
    }
}
