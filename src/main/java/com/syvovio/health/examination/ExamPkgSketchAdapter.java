/*
 * Binds examination package summaries into rows of the activity_exam_pck_item layout. Each row
 * shows the hospital name as its title, the package name as its description, sale and reservation
 * counts through format strings, a price and a hospital image. The collect area of the shared
 * layout is hidden on every row.
 */
package com.syvovio.health.examination;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.examination.db.ExPersonalPkgSketchEntity;
import com.syvovio.health.util.ImageLoaderUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 描述：体检套餐列表展示
 */
public final class ExamPkgSketchAdapter extends BaseListAdapter<ExPersonalPkgSketchEntity> {
	public static ChangeQuickRedirect changeQuickRedirect;
	private Context context;
	/**
	 * The context is kept in its own field as well as being passed to the base adapter, and
	 * convert formats all of its strings through this field.
	 */
	public ExamPkgSketchAdapter(Context context, List<ExPersonalPkgSketchEntity> dataList) {
		super(context, dataList, R.layout.activity_exam_pck_item);
		this.context = context;
	}

	@Override
	public void convert(ListViewHolder helper, ExPersonalPkgSketchEntity item) {
		if (PatchProxy.isSupport(new Object[]{helper, item}, this, changeQuickRedirect, false, 1697, new Class[]{ListViewHolder.class, ExPersonalPkgSketchEntity.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{helper, item}, this, changeQuickRedirect, false, 1697, new Class[]{ListViewHolder.class, ExPersonalPkgSketchEntity.class}, void.class);
			return;
		}
		helper.getView(R.id.collect_layout).setVisibility(View.GONE);
		helper.setText(R.id.name, item.getHospitalName());
		helper.setText(R.id.description, item.getName());
		helper.setText(R.id.sale_count, context.getString(R.string.goods_saled_count_tip, item.getSaleCount()));
		helper.setText(R.id.appoint_count, context.getString(R.string.exam_appoint_count, item.getReserveCount()));
		// The price is shown as a yen sign followed by String.valueOf of the value; no rounding or
		// number formatting is applied here.
		helper.setText(R.id.price, "¥" + String.valueOf(item.getPrice()));
		ImageView iconImgView = (ImageView) helper.getView(R.id.icon);
		String url = item.getImageDefault();
		// R.drawable.default_hospital is handed to the loader as the fallback drawable for this
		// icon.
		ImageLoaderUtils.displayImage(iconImgView, url, R.drawable.default_hospital);
	}
}
