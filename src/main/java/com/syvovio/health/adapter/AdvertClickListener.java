/*
 * Opens the information detail screen for the advert shown on a clicked pager page, sending that
 * advert's id as the INFOR_ID extra.
 */
package com.syvovio.health.adapter;

import android.content.Intent;
import android.view.View;

import com.syvovio.health.information.InforContentActivity;

public final class AdvertClickListener implements View.OnClickListener {

    final AdInforPagerAdapter adapter;
    final int position;

    AdvertClickListener(AdInforPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(adapter.context, InforContentActivity.class);
        // The page position can exceed the number of adverts, so it is reduced modulo getResCount;
        // for example, position 7 with 3 adverts picks advert 1.
        intent.putExtra("INFOR_ID", adapter.adverts.get(position % adapter.getResCount()).getId());
        adapter.context.startActivity(intent);
    }

}
