/*
 * Binds health rooms to list rows showing the name, the address, a distance in meters or
 * kilometers, the exchange score condition and the service count. These texts use format strings
 * that are loaded from resources once. Each bind also attaches three fresh click listeners that
 * hold this adapter and the row's room. The exchange button and the content area both route to the
 * callback's exchange method, and the go-there text gets a navigation listener. The callback is
 * the hosting context itself.
 */
package com.syvovio.health.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.room.Room;
import com.syvovio.health.room.RoomSelectionCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.DecimalFormat;
import java.util.List;

public final class RoomAdapter extends BaseListAdapter<Room> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String alreadyServicesTimesText;
    private String zeroScoreText;
    private String meterFormat = "";
    private String kilometerFormat = "";
    private String scoreFormat;
    /**
     * The pattern #.0 keeps one decimal place and drops a leading zero, so 1.5 gives "1.5", 250
     * gives "250.0" and 0.5 gives ".5".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.0");

    /**
     * Package-visible so the room click listeners in this package can call it.
     */
    RoomSelectionCallback callback;

    public RoomAdapter(Context context, List<Room> data, int layoutId) {
        super(context, data, layoutId);
        // The format strings are read once here rather than on every bind.
        alreadyServicesTimesText = context.getString(R.string.already_services_times);
        zeroScoreText = context.getString(R.string.zero_score);
        scoreFormat = context.getString(R.string.how_many_score);
        meterFormat = context.getString(R.string.health_room_with_meter);
        kilometerFormat = context.getString(R.string.health_room_with_kilometer);
        // The context must implement RoomSelectionCallback, otherwise this cast throws when the
        // adapter is constructed.
        callback = (RoomSelectionCallback) context;
    }

    @Override
    public final void convert(ListViewHolder holder, Room health) {
        if (PatchProxy.isSupport(new Object[]{holder, health}, this, changeQuickRedirect, false, 109,
                new Class[]{ListViewHolder.class, Room.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, health}, this, changeQuickRedirect, false, 109,
                    new Class[]{ListViewHolder.class, Room.class}, void.class);
            return;
        }
        holder.setText(R.id.health_room_name, health.getName());
        holder.setText(R.id.distance, getDistance(health.getDistance()));
        holder.setText(R.id.health_room_address, health.getAddress());
        // A score of zero or below shows the fixed zero-score text instead of the formatted score.
        holder.setText(R.id.exchange_condition,
                (health.getExchangeScore() > 0) ? String.format(scoreFormat, health.getExchangeScore()) : zeroScoreText);
        holder.setText(R.id.service_times, String.format(alreadyServicesTimesText, health.getTotalTimes()));
        TextView exchange = (TextView) holder.getView(R.id.exchange);
        exchange.setOnClickListener(new RoomExchangeClickListener(this, health));
        View view = holder.getView(R.id.exchange_content);
        // The content area and the exchange button both lead to the same exchange callback.
        view.setOnClickListener(new RoomContentClickListener(this, health));
        TextView go = (TextView) holder.getView(R.id.go_there);
        go.setOnClickListener(new RoomNavigateListener(this, health));
    }

    private String getDistance(double distance) {
        if (PatchProxy.isSupport(new Object[]{new Double(distance)}, this, changeQuickRedirect, false, 108,
                new Class[]{double.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Double(distance)}, this, changeQuickRedirect,
                    false, 108, new Class[]{double.class}, String.class);
        }
        // Only distances strictly above 1000 switch to the kilometer format, so 1000 renders as
        // "1000.0" with the meter format while 1500 renders as "1.5" with the kilometer format.
        if (distance > 1000) {
            String doubleText = decimalFormat.format(distance / 1000);
            return String.format(kilometerFormat, doubleText);
        } else {
            String text = decimalFormat.format(distance);
            return String.format(meterFormat, text);
        }
    }

}
