/*
 * Screen that shows one examination report photo: it reads a path string from the intent and
 * passes it to ImageLoaderUtils together with the default_rectangle_avatar drawable.
 */
package com.syvovio.health.examination;

import android.os.Bundle;
import android.widget.ImageView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.util.ImageLoaderUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ViewExaminationReportPhotoActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private  String photoPath;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the hot-patch redirect accepts this call, the replacement runs instead and this
        // screen's setup is skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2006, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2006, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_examination_report_photo);
        setTitle(R.string.view_examination_report);

        // The extra is read as a Serializable and cast, so the sender must put a String under
        // TAG_EXAMINATION_REPORT_PHOTO_INFO; any other type throws ClassCastException.
        this.photoPath = (String) getIntent().getSerializableExtra("TAG_EXAMINATION_REPORT_PHOTO_INFO");
        if(photoPath == null) {
            finish();
        }

        ImageLoaderUtils.displayImage((ImageView) findViewById(R.id.examination_report_photo_image) , this.photoPath , R.drawable.default_rectangle_avatar);
    }

}
