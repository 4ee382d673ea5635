/*
 * Shows a two-row picker: a man row and a woman row, each a RelativeLayout holding a TextView and
 * an ImageView, inflated from sex_choice_layout. Tapping a row sends 1 for man or 0 for woman
 * through the registered callback. It then highlights that row's text with color_sex_choice and
 * dims the other to color_light_black, moving the selected state between the two images.
 * setSexChoice applies the same visuals from code without notifying the callback. The click
 * listeners call the callback directly, so setSexChoiceCallBack must be called before the user can
 * tap.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.health.R;

public class SexChoiceView extends LinearLayout {
    private View view;
    private LayoutInflater inflater;
    private RelativeLayout reMan;
    private RelativeLayout reWoMan;
    TextView tvMan;
    TextView tvWoMan;
    ImageView imgMan;
    ImageView imgWoMan;
    SexChoiceCallBack sexCallBack;

    /**
     * Man row: reports 1 first, then marks the man text and image as chosen and the woman ones as
     * not chosen.
     */
    View.OnClickListener manClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                sexCallBack.sex(1);
                tvMan.setTextColor(getResources().getColor(R.color.color_sex_choice));
                imgMan.setSelected(true);
                tvWoMan.setTextColor(getResources().getColor(R.color.color_light_black));
                imgWoMan.setSelected(false);
        }
    };

    /**
     * Woman row: the mirror of the man listener, reporting 0 and swapping which row is
     * highlighted.
     */
    View.OnClickListener womanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                sexCallBack.sex(0);
                tvMan.setTextColor(getResources().getColor(R.color.color_light_black));
                imgMan.setSelected(false);
                tvWoMan.setTextColor(getResources().getColor(R.color.color_sex_choice));
                imgWoMan.setSelected(true);
        }
    };



    public SexChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the layout is attached to this LinearLayout only by the
        // addView call at the end of the constructor.
        view = inflater.inflate(R.layout.sex_choice_layout,null);
        reMan = (RelativeLayout) view.findViewById(R.id.re_sex_man);
        tvMan =   (TextView)reMan.findViewById(R.id.tv_sex_man);
        imgMan  =  (ImageView) reMan.findViewById(R.id.iv_sex_man_img);
        reMan.setOnClickListener(manClickListener);
        reWoMan =(RelativeLayout) view.findViewById(R.id.re_sex_woman);
        tvWoMan =  (TextView)reWoMan.findViewById(R.id.tv_sex_woman);
        imgWoMan =  (ImageView) reWoMan.findViewById(R.id.iv_sex_woman_img);
        reWoMan.setOnClickListener(womanClickListener);
        // The initial state selects only the man image. Text colours stay as the layout defines
        // them, and no callback fires.
        imgMan.setSelected(true);
        addView(view);
    }



    /**
     * 0 shows woman as chosen and 1 shows man; any other value leaves the views unchanged. The
     * callback is not called here, so restoring a saved value does not echo back to the listener.
     */
    public void setSexChoice(int sexChoice){
        switch (sexChoice){
            case 0:
                tvMan.setTextColor(getResources().getColor(R.color.color_light_black));
                imgMan.setSelected(false);
                tvWoMan.setTextColor(getResources().getColor(R.color.color_sex_choice));
                imgWoMan.setSelected(true);
                break;
            case 1:
                tvMan.setTextColor(getResources().getColor(R.color.color_sex_choice));
                imgMan.setSelected(true);
                tvWoMan.setTextColor(getResources().getColor(R.color.color_light_black));
                imgWoMan.setSelected(false);
                break;
        }
    }



    public void setSexChoiceCallBack(SexChoiceCallBack sexCallBack) {
        this.sexCallBack = sexCallBack;
    }

    /**
     * Receives 1 when the man row is tapped and 0 for the woman row.
     */
    public   interface SexChoiceCallBack{
        public void sex(int sex);
    }
}
