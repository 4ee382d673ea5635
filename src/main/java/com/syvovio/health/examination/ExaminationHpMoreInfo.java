/*
 * Shows a three-column grid of either doctors or devices taken from an ExHospitalDetailData passed
 * in the launching intent. onCreate reads the page type and the data, sets the title by type,
 * sizes the columns from the screen width minus the grid's side margins, then attaches one of two
 * adapters and its click listener. Both adapters fill the same item layout: doctors show a
 * portrait, name, department and rank, and devices show only an image and a name.
 */
package com.syvovio.health.examination;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.examination.db.ExHospitalDetailData;
import com.syvovio.health.util.ImageLoaderUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ExaminationHpMoreInfo extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * From the tag_ex_type extra: 1001 lists doctors and 1002 lists devices; any other value that
     * is not negative leaves the title and the adapter unset, so the grid stays empty.
     */
    int pageType;
    private ExHospitalDetailData detailData;
    private GridView gridView;
    private final int columnCount = 3;

    public ExaminationHpMoreInfo() {

    }

    public void onCreate(Bundle savedInstanceState) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1618, new Class[]{Bundle.class}, Void.TYPE)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1618, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.activity_examination_more_info);
            // Without an intent, pageType stays 0 and detailData stays null, so neither switch
            // case below runs.
            if (this.getIntent() != null) {
                this.pageType = this.getIntent().getIntExtra("tag_ex_type", -1);
                this.detailData = (ExHospitalDetailData) this.getIntent().getSerializableExtra("tag_ex_data");
                // A missing type or missing data shows an error and closes the screen. finish()
                // does not stop onCreate, so it returns here. With null data, the adapter setup
                // below would otherwise run for types 1001 and 1002.
                if (this.pageType < 0 || this.detailData == null) {
                    this.showToast(R.string.parameters_error);
                    this.finish();
                    return;
                }

            }
            if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1619, new Class[0], Void.TYPE)) {
                com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1619, new Class[0], Void.TYPE);
            } else {
                if (this.pageType == 1001) {
                    this.setTitle(R.string.str_ex_expert);
                } else if (this.pageType == 1002) {
                    this.setTitle(R.string.str_ex_device);
                }

                this.gridView = (GridView) this.findViewById(R.id.grid);
            }

            if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1620, new Class[0], Void.TYPE)) {
                com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1620, new Class[0], Void.TYPE);
            } else {
                // Column width is the screen width minus the grid's left and right margins, split
                // three ways. Example: 1080 px with margins of 30 and 30 gives 1020 / 3 = 340 px;
                // integer division drops any remainder.
                DisplayMetrics screen = new DisplayMetrics();
                this.getWindowManager().getDefaultDisplay().getMetrics(screen);
                int width = screen.widthPixels;
                // A width of 0 or less skips the whole grid setup, so no adapter is attached.
                if (width > 0) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.gridView.getLayoutParams();
                    new StringBuilder("leftMargin=").append(layoutParams.leftMargin).append(" rightMargin=").append(layoutParams.rightMargin);
                    width = width - (layoutParams.leftMargin + layoutParams.rightMargin);
                    width /= 3;
                    this.gridView.setNumColumns(3);
                    this.gridView.setColumnWidth(width);
                    switch (this.pageType) {
                        case 1001:
                            // The doctor list from the detail object is handed to the adapter as
                            // it stands; the click listener is built with this activity.
                            DoctorAdapter doctorAdapter = new DoctorAdapter(this, this.detailData.getCheckDoctorList());
                            this.gridView.setAdapter(doctorAdapter);//设置Adapter
                            this.gridView.setOnItemClickListener(new HpMoreInfoDoctorItemClickListener(this));
                            break;
                        case 1002:
                            DeviceAdapter deviceAdapter = new DeviceAdapter(this, this.detailData.getCheckDeviceList());
                            this.gridView.setAdapter(deviceAdapter);
                            this.gridView.setOnItemClickListener(new HpMoreInfoDeviceItemClickListener(this));
                    }

                }
            }
        }
    }

    /**
     * Fills a grid cell for one doctor; the context is kept to look up the grey text color.
     */
    final class DoctorAdapter extends BaseListAdapter<ExHospitalDetailData.ExHpDoctor> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context context;

        public DoctorAdapter(Context context, List<ExHospitalDetailData.ExHpDoctor> datas) {
            super(context, datas, R.layout.list_ex_hp_more_info_item);
            this.context = context;
        }

        public final void convert(ListViewHolder itemHolder, ExHospitalDetailData.ExHpDoctor itemData) {
            if (com.meituan.robust.PatchProxy.isSupport(new Object[]{itemHolder, itemData}, this, changeQuickRedirect, false, 1617, new Class[]{ListViewHolder.class, ExHospitalDetailData.ExHpDoctor.class}, Void.TYPE)) {
                com.meituan.robust.PatchProxy.accessDispatch(new Object[]{itemHolder, itemData}, this, changeQuickRedirect, false, 1617, new Class[]{ListViewHolder.class, ExHospitalDetailData.ExHpDoctor.class}, Void.TYPE);
            } else {
                // default_rectangle_avatar is the placeholder image used when the portrait does
                // not load.
                ImageLoaderUtils.displayImage((ImageView) itemHolder.getView(R.id.icon), itemData.getPortrait(), R.drawable.default_rectangle_avatar);
                itemHolder.setText(R.id.name, itemData.getDoctorName());
                TextView department = (TextView) itemHolder.getView(R.id.intro_sub);
                // The department goes in the smaller intro_sub line and the rank in intro_main,
                // both set to grey.
                department.setText(itemData.getDeptName());
                department.setTextColor(ContextCompat.getColor(this.context, R.color.text_color_grey));
                TextView hospital = (TextView) itemHolder.getView(R.id.intro_main);
                hospital.setText(itemData.getRank());
                hospital.setTextColor(ContextCompat.getColor(this.context, R.color.text_color_grey));
            }
        }
    }

    /**
     * Fills a grid cell for one device, using the same item layout as the doctor cells.
     */
    final class DeviceAdapter extends BaseListAdapter<ExHospitalDetailData.ExHpDevice> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context context;

        public DeviceAdapter(Context context, List<ExHospitalDetailData.ExHpDevice> datas) {
            super(context, datas, R.layout.list_ex_hp_more_info_item);
            this.context = context;
        }

        public final void convert(ListViewHolder itemHolder, ExHospitalDetailData.ExHpDevice itemData) {
            if (com.meituan.robust.PatchProxy.isSupport(new Object[]{itemHolder, itemData}, this, changeQuickRedirect, false, 1616, new Class[]{ListViewHolder.class, ExHospitalDetailData.ExHpDevice.class}, Void.TYPE)) {
                com.meituan.robust.PatchProxy.accessDispatch(new Object[]{itemHolder, itemData}, this, changeQuickRedirect, false, 1616, new Class[]{ListViewHolder.class, ExHospitalDetailData.ExHpDevice.class}, Void.TYPE);
            } else {
                ImageLoaderUtils.displayImage((ImageView) itemHolder.getView(R.id.icon), itemData.getImage(), R.drawable.default_rectangle_avatar);
                itemHolder.setText(R.id.name, itemData.getName());
                // Devices have no text lines, so both intro views are hidden and only the image
                // and the name stay visible.
                itemHolder.getView(R.id.intro_main).setVisibility(View.GONE);
                itemHolder.getView(R.id.intro_sub).setVisibility(View.GONE);
            }
        }
    }
}
