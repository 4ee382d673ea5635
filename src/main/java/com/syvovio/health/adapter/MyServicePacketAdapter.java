/*
 * Pages through the user's service packets, building one view per packet. Each view shows the
 * packet name and icon, the assigned doctor dimmed by online state, and five service buttons. A
 * button gets its own click listener only when the matching bit of the packet's consult flag is
 * set; otherwise it is grayed out and made unclickable. The listeners keep a reference to this
 * adapter so they can reach its context and start the target screens. setData replaces the backing
 * list, and the pager calls instantiateItem and destroyItem to add and remove page views.
 */
package com.syvovio.health.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.MyPacketSummay;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MyServicePacketAdapter extends PagerAdapter {
    /**
     * Starts empty, so getCount is 0 before setData. setData keeps the caller's list object
     * itself, so later changes to that list, including clear(), act on the same object.
     */
    List<MyPacketSummay> packets = new ArrayList<MyPacketSummay>();
    /**
     * The five service buttons on each page; hasServiceItem maps each constant to one bit of the
     * consult flag.
     */
    enum Function{
        TEXT_CONSULT, PHONE_CONSULT, VIDEO_CONSULT, SELF_TESTING, MEDICATION_GUIDE
    }
    /**
     * The click listeners in this package read this field directly to build their intents and
     * dialogs.
     */
    Context context;
    protected String tag = getClass().getSimpleName();

    private LayoutInflater inflater;

    public MyServicePacketAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * True when getCount is 0, which includes the case of a null packet list.
     */
    public boolean isEmpty(){
        if(getCount() == 0){
            return true;
        }else{
            return false;
        }
    }

	@Override
	public int getCount() {
        // A null list counts as zero pages instead of failing on size().
        if(packets == null){
            return 0;
        }
		return packets.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// A page is identified by its root view, because instantiateItem returns the same view it
		// adds to the container.
		return view == obj;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
        // Positions are not wrapped here, unlike the advert pagers: each page index is used
        // directly as a list index.
        final MyPacketSummay summary = packets.get(position);

        // Inflated without a parent; it is attached by container.addView at the end of this method
        // and detached again in destroyItem.
        View view = inflater.inflate(R.layout.my_packet_item, null);
        View packetInfoLayout = view.findViewById(R.id.packet_info_layout);
        // The packet header listener receives the page position, while the doctor and service
        // listeners below receive the summary object.
        packetInfoLayout.setOnClickListener(new MyPacketClickListener(this, position));
        CircleImageView packetIcon = (CircleImageView) packetInfoLayout.findViewById(R.id.packet_info_icon);
        ImageLoaderUtils.displayImage(packetIcon, summary.getImageDefault(), R.drawable.default_packet_icon);
        TextView textView = (TextView) packetInfoLayout.findViewById(R.id.packet_info_name);
        textView.setText(summary.getName());

        View doctorLayout = view.findViewById(R.id.packet_doctor_layout);
        doctorLayout.setOnClickListener(new DoctorClickListener(this, summary));
        CircleImageView circleImageView = (CircleImageView) doctorLayout.findViewById(R.id.packet_doctor_icon);
        ImageLoaderUtils.displayImage(circleImageView, summary.getDoctorProtait(), R.drawable.doctor_detail_default_header);
        TextView textOnline = (TextView) doctorLayout.findViewById(R.id.doctor_online);
        int doctorStatus = summary.getDoctorStatus();

        // Status 1 shows the portrait at full opacity with no label. Statuses 0 and 2 dim it to
        // 30% and show the offline or text-online label. Any other value leaves the portrait and
        // label as inflated.
        if(doctorStatus == 1){
            circleImageView.setAlpha(1f);
            textOnline.setVisibility(View.GONE);
        }else if(doctorStatus == 0){
            circleImageView.setAlpha(0.3f);
            textOnline.setText(R.string.expert_offline);
            textOnline.setVisibility(View.VISIBLE);
        }else if(doctorStatus == 2){
            circleImageView.setAlpha(0.3f);
            textOnline.setText(R.string.expert_text_online);
            textOnline.setVisibility(View.VISIBLE);
        }
        textView = (TextView) doctorLayout.findViewById(R.id.packet_doctor_name);
        textView.setText(summary.getDoctorName());

        //init the item layout
        View itemLayout = view.findViewById(R.id.packet_text_layout);
        // All five buttons follow the same pattern. When the service bit is set, the button
        // becomes clickable with its own listener; otherwise grayOutItem disables it and swaps in
        // a gray icon and a grey label color.
        if (hasServiceItem(summary, Function.TEXT_CONSULT)) {
            itemLayout.setClickable(true);
            itemLayout.setOnClickListener(new TextConsultClickListener(this, summary));
        } else
            grayOutItem(itemLayout, R.id.text_consult, R.id.text_consult_icon, R.drawable.mypackage_text);

        itemLayout = view.findViewById(R.id.packet_phone_layout);
        if (hasServiceItem(summary, Function.PHONE_CONSULT)) {
            itemLayout.setClickable(true);
            itemLayout.setOnClickListener(new PhoneConsultClickListener(this, summary));
        }else {
            grayOutItem(itemLayout, R.id.phone_consult, R.id.phone_consult_icon, R.drawable.mypackage_phone);
        }

        itemLayout = view.findViewById(R.id.packet_video_layout);
        if (hasServiceItem(summary, Function.VIDEO_CONSULT)) {
            itemLayout.setClickable(true);
            itemLayout.setOnClickListener(new VideoConsultClickListener(this, summary));
        }else{
            grayOutItem(itemLayout, R.id.video_consult, R.id.video_consult_icon, R.drawable.mypackage_video);
        }

        itemLayout = view.findViewById(R.id.packet_selftest_layout);
        if (hasServiceItem(summary, Function.SELF_TESTING)) {
            itemLayout.setClickable(true);
            itemLayout.setOnClickListener(new SelfTestClickListener(this, summary));
        }else{
            grayOutItem(itemLayout, R.id.selftest_consult, R.id.selftest_consult_icon, R.drawable.mypackage_selftest);
        }

        itemLayout = view.findViewById(R.id.packet_medication_guide_layout);
        if (hasServiceItem(summary, Function.MEDICATION_GUIDE)) {
            itemLayout.setClickable(true);
            itemLayout.setOnClickListener(new MedicationGuideClickListener(this, summary));
        }else{
            grayOutItem(itemLayout, R.id.medication_guide_consult, R.id.medication_guide_consult_icon, R.drawable.mypackage_medication_guide);
        }

        // The view must be added to the container before it is returned, because isViewFromObject
        // matches pages by this same object.
        container.addView(view);
        return view;
    }

    // Each service item is one bit of the packet's consult flag
    private boolean hasServiceItem(MyPacketSummay summary, Function function){
        // With flag 37 (32 + 4 + 1), text, video and self-testing return true, while phone (2) and
        // medication guide (8) return false.
        boolean ret = false;
        int flag = summary.getConsultFlag();

        switch(function){
            case TEXT_CONSULT:
                if((flag & 1) == 1) ret = true;
                break;
            case PHONE_CONSULT:
                if((flag & 2) == 2) ret = true;
                break;
            case VIDEO_CONSULT:
                if((flag & 4) == 4) ret = true;
                break;
            case MEDICATION_GUIDE:
                if((flag & 8) == 8) ret = true;
                break;
            case SELF_TESTING:
                if((flag & 32) == 32) ret = true;
                break;
        }
        return ret;
    }

    /**
     * A null argument is ignored and the previous data stays. This method does not call
     * notifyDataSetChanged.
     */
    public void setData(List<MyPacketSummay> packets){
        if(packets != null) {
            this.packets = packets;
        }
    }

    /**
     * Empties the stored list in place, which is the same list object the caller passed to
     * setData.
     */
    public void clear(){
        packets.clear();
    }

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view that instantiateItem returned for this page.
		container.removeView((View) object);
	}

    /**
     * Disables a service button and shows it in gray: the icon becomes a grayed copy of its normal
     * drawable, and the label takes the grey text color.
     */
    private void grayOutItem(View parent, int labelViewId, int iconViewId, int normalIconId){
        parent.setClickable(false);
        Drawable drawable = context.getResources().getDrawable(normalIconId);
        ImageView iconView = (ImageView) parent.findViewById(iconViewId);
        iconView.setImageDrawable(CommonUtils.grayedDrawable(drawable));
        TextView textView = (TextView) parent.findViewById(labelViewId);
        textView.setTextColor(context.getResources().getColor(R.color.text_color_grey));
    }
}
