package com.syvovio.health.consult;

import android.content.DialogInterface;
import android.content.Intent;

import com.syvovio.health.MainActivity;
import com.syvovio.health.db.domain.ConsultItem;
import com.syvovio.health.util.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 图文咨询介绍页对话框按钮监听
 */
public final class ConsultIntroDialogListener implements DialogInterface.OnClickListener {
    final TextConsultIntroActivity activity;
    final int option;
    /**
     * JSON text for a ConsultItem, parsed only when option is 0.
     */
    final String itemData;
    ConsultIntroDialogListener(TextConsultIntroActivity activity, int option, String data){
        this.activity=activity;
        this.option = option;
        this.itemData = data;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // When PatchProxy.isSupport reports a redirect registered under method id 1240 for these
        // argument types, PatchProxy.accessDispatch handles the call and the body below is
        // skipped.
        if (  PatchProxy.isSupport(new Object[]{ dialog, which }, this, changeQuickRedirect, false,
                1240, new Class[]{DialogInterface.class, int.class},void.class) )
            PatchProxy.accessDispatch(new Object[]{ dialog, which },this,
                    changeQuickRedirect,false,1240, new Class[]{DialogInterface.class, int.class},
                    void.class);
        else {
            if (option == 0) {
                ConsultItem item = JsonUtils.parseDataObjectValue(itemData, ConsultItem.class);
                // The parsed item gets the activity's doctor and a consult type with id 2 before
                // it is handed on, so startAskOnline receives both fields set whatever the JSON
                // held.
                item.setDoctor(activity.doctor);
                ConsultItem.ConsultType type = new ConsultItem.ConsultType();
                type.setId(2);
                item.setConsultType(type);
                // 创建咨询订单
                activity.startAskOnline(item);
            } else if ( option == 3108 || option == 3101 ) {
                // 返回首页
                Intent intent = new Intent(activity, MainActivity.class).putExtra("type", "0");
                activity.startActivity(intent);
            }
            // Reached on every branch, including unmatched option codes, so the intro screen
            // closes after any button press.
            activity.finish();
        }
    }
}
