/*
 * Shows the detail of one selected spot in a mall. The mall, floor, spot id and name come from
 * intent extras. onCreate asks DetailPresenter to load the description and shows a progress
 * dialog. doGetDetailResult closes that dialog and fills in the text. xUtils injects the layout
 * and views and routes clicks by view id name.
 */
package com.syvovio.indoornavi.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.syvovio.indoornavi.R;
import com.syvovio.indoornavi.interfaces.presenter.DetailMessagePresenter;
import com.syvovio.indoornavi.interfaces.view.DetailView;
import com.syvovio.indoornavi.presenters.DetailPresenter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 商场详情界面
 * */
@ContentView("detail_view")
public class DetailActivity extends AppCompatActivity implements DetailView {
	
	private final String TAG = "DetailActivity";
	
    @ViewInject("tv_DetailName")
    private TextView nameTv;
    @ViewInject("tv_DetailDescribe")
    TextView describeTv;
    @ViewInject("tv_DetailAddress")
    TextView addressTv;
    private ProgressDialog progressDialog = null;
    

    private DetailMessagePresenter presenter = null;
    /**
     * While true, doGetDetailResult ignores incoming results.
     */
    boolean cancelled = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and the annotated views exist only after this injection, so it must come
        // before any field is used.
        x.view().inject(this);
        
        // The activity must be started with extras, because bundle is dereferenced unchecked.
        Bundle	bundle = this.getIntent().getExtras();
        String	mallId = bundle.getString("mallId");			//商场ID
        String  cFloor = bundle.getString("cFloor");			//选中的楼层
        String  pathId = bundle.getString("pathId");			//选中的马位ID
        String  name   = bundle.getString("name");				//马位名称
         
        presenter = new DetailPresenter(this);

        if (name != null) {
            nameTv.setText(name);
        }
        describeTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        // All three ids are needed to load and to build the address; if any is missing the screen
        // closes.
        if (mallId != null && cFloor != null && pathId != null) {
            presenter.loadDetailMessage(mallId, cFloor, pathId);
            // For example, cFloor "3" and pathId "path12" give "F-3-12"; every occurrence of
            // "path" is removed.
            String addresssStr = "F-" + cFloor + "-" + pathId.replace("path", "");
            addressTv.setText(addresssStr);
            progressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.loading));
            progressDialog.setOnKeyListener(new DetailKeyListener(this));
        } else {
            finish();
        }
    }

    /**
     * Every handled id, including the address and navigate ones, just finishes the activity.
     */
    @Event({"iv_DetailBack", "iv_DetailNavigete", "tv_DetailAddress", "tv_DetailBack", "tv_menu_back"})
    private void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.tv_DetailBack:
            case R.id.iv_DetailBack:
            case R.id.tv_menu_back:	                
                finish ();
                break;
            case R.id.tv_DetailAddress:
            case R.id.iv_DetailNavigete:                
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * The checks make this safe to call when the dialog was never shown or is already closed.
     */
    public void disMissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    @Override
    public void onBackPressed() {
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void doGetDetailResult(String result) {
        if (!cancelled) {
            disMissDialog();
            // A null or empty result shows the no-details text; any other result is indented with
            // eight spaces.
            if ("".equals(result) || result == null) {
                describeTv.setText(getResources().getString(R.string.no_details));
            } else {
                describeTv.setText("        " + result);
            }
        }
    }

}
