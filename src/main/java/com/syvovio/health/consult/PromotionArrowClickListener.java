package com.syvovio.health.consult;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 医生详情页 ClickListener
 */
public final class PromotionArrowClickListener implements View.OnClickListener {
    final PriviteDoctorDetailActivity activity;
    PromotionArrowClickListener(PriviteDoctorDetailActivity activity){this.activity=activity;}

    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public final void onClick(View v){
        // The patch hook takes precedence; without an installed redirect the click is handed to
        // the activity along with the clicked view.
        if (  PatchProxy.isSupport(new Object[]{ v }, this, changeQuickRedirect, false,
                1203, new Class[]{View.class},void.class) )
            PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,1203,
                    new Class[]{View.class},void.class);
        else
            activity.showPromotionPopWindow(v);
    }
}
