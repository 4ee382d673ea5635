/*
 * Builds the notice tab of an examination package screen. It inflates a LinearLayout and reads the
 * notice items of the inherited packageEntity. For each item it appends a 16sp black title
 * TextView and a 14sp content TextView, with a 1dp divider View between items. All views are built
 * once, inside onCreateView, from whatever the parent fragment holds at that moment.
 */
package com.syvovio.health.examination;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.examination.db.ExPkgEntity;
import com.syvovio.health.util.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Package name:com.syvovio.health.examination
 * Class description:体检套餐 注意事项 fragment
 */

public class ExamPkgNoticeFragment extends PackageIntroduceFragment {
    /**
     * Patch slot that PatchProxy reads at the start of each method; while it holds no patch, the
     * method bodies below run as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Root view returned from onCreateView; titles, contents and dividers are appended to it in
     * item order.
     */
    private LinearLayout container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If a patch is registered for this method (index 1750), the patched code builds and
        // returns the view, and nothing below runs.
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 1750, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 1750, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // attachToRoot is false, so the fragment framework attaches the returned view itself. The
        // cast requires the root element of fragment_exam_introduce to be a LinearLayout, or it
        // throws ClassCastException.
        this.container = (LinearLayout) inflater.inflate(R.layout.fragment_exam_introduce, container, false);
        // One LayoutParams object is shared by every title view, as are the content and line
        // objects below, so changing it later affects all of them. Titles get 10dp left, top and
        // right margins and no bottom margin.
        LinearLayout.LayoutParams title = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        title.setMargins(CommonUtils.dip2px(getActivity(), 10), CommonUtils.dip2px(getActivity(), 10), CommonUtils.dip2px(getActivity(), 10), 0);

        LinearLayout.LayoutParams content = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Content sits 5dp below its title, a tighter gap than the 10dp above each title.
        content.setMargins(CommonUtils.dip2px(getActivity(), 10), CommonUtils.dip2px(getActivity(), 5), CommonUtils.dip2px(getActivity(), 10), 0);

        // The divider spans the full width less 10dp on each side and is 1dp tall.
        LinearLayout.LayoutParams line = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(getActivity(), 1));
        line.setMargins(CommonUtils.dip2px(getActivity(), 10), CommonUtils.dip2px(getActivity(), 10), CommonUtils.dip2px(getActivity(), 10), 0);
        // packageEntity is dereferenced directly, so it must be non-null by now. A null notice, or
        // a null or empty item list, returns the inflated layout with no children added.
        if (packageEntity.getNotice() != null) {
            ExPkgEntity.Notice notice = packageEntity.getNotice();
            if (notice.getItemList() != null && notice.getItemList().size() > 0) {
                List<ExPkgEntity.NoticeItem> list = notice.getItemList();
                for (int i = 0; i < list.size(); i++) {
                    TextView tvTitle = new TextView(getActivity());
                    TextView tvContent = new TextView(getActivity());
                    View view = new View(getActivity());
                    view.setLayoutParams(line);
                    view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    view.setBackgroundResource(R.color.titlebar_line);

                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    tvTitle.setTextColor(getActivity().getResources().getColor(R.color.black));
                    tvContent.setTextColor(getActivity().getResources().getColor(R.color.color_fh_text));
                    tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    tvTitle.setLayoutParams(title);
                    tvContent.setLayoutParams(content);
                    tvTitle.setText(list.get(i).getTitle());
                    tvContent.setText(list.get(i).getCotent());
                    this.container.addView(tvTitle);
                    this.container.addView(tvContent);
                    // Dividers go only between items. For 3 items, i = 0 and 1 each add one and i
                    // = 2 does not, giving 3 titles, 3 contents and 2 dividers; the View built on
                    // the last pass is never added.
                    if (i != list.size() - 1) {
                        this.container.addView(view);
                    }
                }
            }
        }

        return this.container;
    }
}
