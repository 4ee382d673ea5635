/*
 * A popup that shows a TuneWheelView with a value, name and unit label, plus cancel and confirm
 * buttons. The constructor inflates the layout and wires everything in init. Wheel changes go to
 * the listener set with setOnValueChangeListener, together with the value TextView, so that
 * listener decides what the label shows. Confirm is handed to the caller's click listener, while
 * cancel only hides the popup.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvovio.health.R;

public class GoutValueInputPopWindow extends PopupWindow {

    private Context mContext;
    private TuneWheelView tuneWheelView;
    TextView valueTv;
    onValueChangeListener onValueChangeListener;
    private TextView nameTv, unitTv;
    View.OnClickListener onConfirmClickListener;

    public GoutValueInputPopWindow(int width, int height, Context context) {
        super(width, height);
        this.mContext = context;
        init();
    }

    private void init() {

        //加载悬浮窗布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.gout_value_input_pop_layout, null);
        setContentView(view);
        setAnimationStyle(R.style.popWindow_anim_style);
        // A ColorDrawable with color 0 is fully transparent, so only the inflated layout is
        // visible.
        setBackgroundDrawable(new ColorDrawable(0));
        // Focusable so the popup takes input, such as the back key, while it is open.
        setFocusable(true);
        // Touches outside the popup do not dismiss it; only cancel, or the caller after confirm,
        // closes it.
        setOutsideTouchable(false);
        tuneWheelView = (TuneWheelView) view.findViewById(R.id.ruler);
        tuneWheelView.initViewParam(0, 100, 0.1f, false, 10);
        tuneWheelView.setValueChangeListener(new TuneWheelView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // valueTv is read when the callback fires rather than when it is registered, so
                // assigning it a few lines below is still in time.
                onValueChangeListener.onValueChange(valueTv, value);
            }
        });
        valueTv = (TextView) view.findViewById(R.id.bp_sz_value);
        nameTv = (TextView) view.findViewById(R.id.name);
        unitTv = (TextView) view.findViewById(R.id.unit);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //点击取消按钮时，隐藏此popupwindow
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirm does not dismiss the popup itself; the caller's listener must call
                // dismiss if it should close.
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.onClick(v);
                }
            }
        });

    }


    public TuneWheelView getTuneWheelView() {
        return tuneWheelView;
    }

    public TextView getValueTv() {
        return valueTv;
    }

    public void setOnValueChangeListener(GoutValueInputPopWindow.onValueChangeListener onValueChangeListener) {
        this.onValueChangeListener = onValueChangeListener;
    }


    public void setOnConfirmClickListener(View.OnClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    public TextView getNameTv() {
        return nameTv;
    }

    /**
     * This replaces only the stored reference; the TextView shown in the inflated layout stays the
     * same.
     */
    public void setNameTv(TextView nameTv) {
        this.nameTv = nameTv;
    }

    public TextView getUnitTv() {
        return unitTv;
    }

    public void setUnitTv(TextView unitTv) {
        this.unitTv = unitTv;
    }

    public interface onValueChangeListener {
        void onValueChange(TextView tv, float value);
    }

}
