package com.syvovio.health.consult;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 重新加载按钮ClickListener
 */
public final class ReloadClickListener implements View.OnClickListener {
    final FilterBaseActivity activity;
    ReloadClickListener(FilterBaseActivity activity){this.activity=activity;}

    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public final void onClick(View v){
        // If a redirect is registered under method id 1084, PatchProxy.accessDispatch takes the
        // call and reloadContent is not called here.
        if (  PatchProxy.isSupport(new Object[]{ v }, this, changeQuickRedirect, false,
                1084, new Class[]{View.class},void.class) )
            PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,1084,
                    new Class[]{View.class},void.class);
        else
            activity.reloadContent();
    }
}
