/*
 * Shows the outcome of paying for a consultation and offers the next step. onCreate reads the
 * doctor, the activity detail and the consult item from intent extras into fields. It fills the
 * doctor's portrait, name and consult type, and for items whose consult type id is 4 it shows the
 * hours built by formatConsultPeriod. onClick reuses those fields: the consult button opens a
 * chat, call or video screen chosen by the activity detail's consult type id and, for calls and
 * video, the doctor's status. The home button opens MainActivity, and every click then finishes
 * this activity.
 */
package com.syvovio.health.consult;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.MainActivity;
import com.syvovio.health.R;
import com.syvovio.health.db.domain.ConsultActivityDetail;
import com.syvovio.health.db.domain.ConsultItem;
import com.syvovio.health.db.domain.Doctor;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.video.VideoDetailActivity;
import com.syvovio.health.voip.PhoneCallActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ConsultPayResultActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Checked by PatchProxy at the start of each method; when it claims a call, accessDispatch
     * runs in place of that method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ConsultActivityDetail activityDetail;
    private ConsultItem consultItem;
    private Doctor doctor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 995, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 995, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_pay_result);
        setTitle(R.string.pay_result);
        // All three extras must be present and of these types: the code below and onClick
        // dereference them with no null check.
        this.doctor = (Doctor) getIntent().getSerializableExtra("EXTRA_DOCTOR");
        this.activityDetail = (ConsultActivityDetail) getIntent().getSerializableExtra("EXTRA_CONSULT_ACTIVITY");
        this.consultItem = (ConsultItem) getIntent().getSerializableExtra("EXTRA_CONSULT_ITEM");
        // A second patch point: if claimed here, the fields above are already set but none of the
        // views below are filled.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 996, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 996, new Class[0], Void.TYPE);
            return;
        }
        ImageView header = (ImageView) findViewById(R.id.header);
        // Sizing the header to the placeholder's intrinsic width and height keeps the portrait box
        // the same size whether or not the remote image loads; the cast requires the header's
        // parent to be a LinearLayout.
        Drawable header_back = getResources().getDrawable(R.drawable.default_portrait);
        LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) header.getLayoutParams();
        headerParams.width = header_back.getIntrinsicWidth();
        headerParams.height = header_back.getIntrinsicHeight();
        header.setLayoutParams(headerParams);
        ImageLoaderUtils.displayImage(header, this.doctor.getPortrait(), R.drawable.default_portrait);
        ((TextView) findViewById(R.id.name)).setText(this.doctor.getName());
        ((TextView) findViewById(R.id.type)).setText(this.activityDetail.getConsultTypeName());
        // This check reads the consult item's own type, whereas onClick switches on the activity
        // detail's consult type id.
        if (this.consultItem.getConsultType().getId() == 4) {
            ((TextView) findViewById(R.id.time)).setText(getString(R.string.consult_time_period, new Object[]{formatConsultPeriod()}));
        } else {
            // View.GONE, so the row takes up no space.
            findViewById(R.id.time_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Turns the comma-separated hours in the activity detail into a list of hour ranges, or the
     * all-times string when the text is empty or yields no valid hour.
     */
    private String formatConsultPeriod() {
        int index;
        int head = 0;
        int tail = 0;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 997, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 997, new Class[0], String.class);
        }
        String consultPeriodStr = this.activityDetail.getConsultPeriod();
        if (TextUtils.isEmpty(consultPeriodStr)) {
            return getString(R.string.consult_time_all);
        }
        String[] periodArrays = consultPeriodStr.split(",");
        // A TreeSet sorts the hours and drops repeats, so "11,9,10,9" becomes {9, 10, 11}; the
        // range merge below depends on that ascending order.
        Set<Integer> consultPeriods = new TreeSet<>();
        for (String p : periodArrays) {
            // Any entry that fails to parse, such as "x" or the empty piece in "9,,10", is skipped
            // and the remaining hours are still used.
            try {
                consultPeriods.add(Integer.valueOf(Integer.parseInt(p.trim())));
            } catch (Exception e) {
                new StringBuilder("Parse consult period error: ").append(consultPeriodStr);
            }
        }
        // Merge consecutive hours into ranges; the extra last pass flushes the final range
        List<String> consultPeriodsRange = new ArrayList<>();
        Iterator<Integer> iterator = consultPeriods.iterator();
        int index2 = 0;
        // Runs size + 1 passes. With {9, 10, 11, 14}, passes 0 to 2 grow the range to 9..11. Pass
        // 3 sees that 14 is not 12, emits "9:00-11:00" and sets head to 14. Pass 4 reads nothing
        // and emits "14:00".
        while (consultPeriods.size() > 0 && index2 <= consultPeriods.size()) {
            int current = -1;
            boolean flag = false;
            // next() is only called on the first size passes, so the final flushing pass never
            // reads past the end of the iterator.
            if (index2 < consultPeriods.size()) {
                current = iterator.next().intValue();
                if (index2 == 0) {
                    head = current;
                    tail = current;
                } else if (current == tail + 1) {
                    tail = current;
                } else {
                    flag = true;
                }
            }
            if (flag | (index2 == consultPeriods.size())) {
                if (head == tail) {
                    consultPeriodsRange.add(head + ":00");
                } else {
                    consultPeriodsRange.add(head + ":00-" + tail + ":00");
                }
                // The hour that broke the run starts the next range; tail is set to it at the
                // bottom of the loop.
                head = current;
            } else {
                // With no break, current takes tail's value so the assignment at the bottom leaves
                // tail as it is.
                current = tail;
            }
            index2++;
            tail = current;
        }
        // Reached only when every entry failed to parse, since a non-empty set always emits at
        // least one range.
        if (consultPeriodsRange.size() == 0) {
            return getString(R.string.consult_time_all);
        }
        // Ranges are joined with ", " and no trailing separator, giving for example "9:00-11:00,
        // 14:00".
        StringBuffer text = new StringBuffer();
        for (index = 0; index < consultPeriodsRange.size(); index++) {
            text.append(consultPeriodsRange.get(index));
            if (index < consultPeriodsRange.size() - 1) {
                text.append(", ");
            }
        }
        return text.toString();
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 998, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 998, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Any click, including an unknown id, falls through to finish() below, so this screen
        // closes even when only a toast is shown.
        switch (view.getId()) {
            case R.id.consult:
                // Routing uses the activity detail's consult type id: 2 and 3 open the online
                // chat, 4 a phone call and 12 video; other ids open nothing.
                switch (this.activityDetail.getConsultTypeId()) {
                    case 2:
                    case 3:
                        // If patched, break skips the chat screen but the activity still finishes.
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1001, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1001, new Class[0], Void.TYPE);
                            break;
                        }
                        Intent intent = new Intent(this, AskOnlineActivity.class);
                        intent.putExtra("data", this.consultItem);
                        startActivity(intent);
                        break;
                    case 4:
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1000, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1000, new Class[0], Void.TYPE);
                        } else if (this.consultItem.getDoctor().getStatus() != null) {
                            // Statuses 0 and 2 only show a toast; only status 1 starts the call,
                            // with the consult item passed as "data".
                            switch (this.consultItem.getDoctor().getStatus().intValue()) {
                                case 0:
                                    showToast(R.string.str_doctor_not_online);
                                    break;
                                case 1:
                                    Intent intent1 = new Intent(this, PhoneCallActivity.class);
                                    intent1.putExtra("data", this.consultItem);
                                    startActivity(intent1);
                                    break;
                                case 2:
                                    showToast(R.string.str_doctor_text_only);
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    case 12:
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 999, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 999, new Class[0], Void.TYPE);
                        } else if (this.consultItem.getDoctor().getStatus() != null) {
                            // An item with a positive id opens its video record whatever the
                            // doctor's status, though a null status still keeps this branch from
                            // running.
                            if (this.consultItem.getId() > 0) {
                                Intent intent2 = new Intent(this, VideoDetailActivity.class);
                                intent2.putExtra("video_detail_record_id", this.consultItem.getId());
                                startActivity(intent2);
                            } else {
                                // Here the id is zero or negative, and status 1 still opens the
                                // video screen with that id.
                                switch (this.consultItem.getDoctor().getStatus().intValue()) {
                                    case 0:
                                        showToast(R.string.str_doctor_not_online);
                                        break;
                                    case 1:
                                        Intent intent3 = new Intent(this, VideoDetailActivity.class);
                                        intent3.putExtra("video_detail_record_id", this.consultItem.getId());
                                        startActivity(intent3);
                                        break;
                                    case 2:
                                        showToast(R.string.str_doctor_text_only);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case R.id.goto_index:
                // The "type" extra is passed as the string "0", not an int.
                startActivity(new Intent(this, MainActivity.class).putExtra("type", "0"));
                break;
            default:
                break;
        }
        finish();
    }
}
