/*
 * Builds one page of scale results. setDatas must run before the view is created; it supplies the
 * entity list and the position of the entry to show. onCreateView then inflates one row per answer
 * item, showing the numbered topic and the answer with its score, plus an optional standard text.
 * If the chosen entry has no answer items, the rows and the standard are hidden and the empty
 * layout is shown. If the list itself is null or empty, the page returns with rows and standard
 * visible but nothing added.
 */
package com.syvovio.health.healthtest;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.BaseFragment;
import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ScaleResultFragment extends BaseFragment {
    /**
     * Static hook that PatchProxy.isSupport checks at the top of onCreateView; when it reports
     * support, the call goes through accessDispatch and the local body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
	private LinearLayout answerContainer;
	private LinearLayout standardLayout;
	private LinearLayout emptyLayout;
	private TextView topicView;
	private TextView answerView;
	/**
	 * Read by datas.get in onCreateView, so it must be within the list's range whenever the list
	 * is non-empty.
	 */
	private int index;
	private List<HealthTestDetailEntity> datas;
	private View rootView;
	private HealthTestDetailEntity currentEntity;
	
	/**
	 * Must be called before the fragment's view is created, because onCreateView reads both values
	 * only once.
	 */
	public void setDatas(int index, List<HealthTestDetailEntity> datas) {
		this.index = index;
		this.datas = datas;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2811, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2811, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
		    rootView = inflater.inflate(R.layout.health_test_answer_list, container, false);
		    answerContainer = (LinearLayout) rootView.findViewById(R.id.container);
		    standardLayout = (LinearLayout) rootView.findViewById(R.id.standard_layout);
		    emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty);
		    // Rows and standard start visible and the empty layout hidden; only a present entity
		    // with no answer items flips this.
		    answerContainer.setVisibility(View.VISIBLE);
		    standardLayout.setVisibility(View.VISIBLE);
		    emptyLayout.setVisibility(View.GONE);
		    if (datas == null || datas.size() <= 0) {
		        return rootView;
		    } else {
    		    currentEntity = datas.get(index);
    		    if (currentEntity == null || currentEntity.getUttds() == null || currentEntity.getUttds().size() <= 0) {
    		        answerContainer.setVisibility(View.GONE);
    		        standardLayout.setVisibility(View.GONE);
    		        emptyLayout.setVisibility(View.VISIBLE);
    		    } else {
    		        // Numbering uses the loop position i, so a null item skipped by continue still
    		        // uses up its number: items [a, null, b] are labelled 1 and 3.
    		        for (int i = 0; i < currentEntity.getUttds().size(); i++) {
    		            HealthTestDetailUttds uttds = currentEntity.getUttds().get(i);
    		            if (uttds == null) {
    		                continue;
    		            }
    		            View view = LayoutInflater.from(getActivity()).inflate(R.layout.health_test_topic_answer_item, null);
    		            String content = getString(R.string.str_item_answer_score, uttds.getAnswer(), uttds.getScore());
    		            topicView = (TextView) view.findViewById(R.id.topic);
    		            answerView = (TextView) view.findViewById(R.id.answer);
    		            topicView.setText((i + 1) + "、" + uttds.getTopic());
    		            // The answer view is left as the layout defines it when the formatted text
    		            // is empty or three characters or fewer.
    		            if (!TextUtils.isEmpty(content) && content.length() > 3) {
    		                SpannableString ss = new SpannableString(content);
    		                // Colors the text from the first '(' to the end; for "A (2)" the span
    		                // runs from index 2 to 5 and covers "(2)". Without a '(' the text is
    		                // set uncolored.
    		                int index = content.indexOf("(");
    		                if (index != -1) {
    		                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#25b4fa")), index, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    		                }
    		                
    		                answerView.setText(ss);
    		            }
    		            answerContainer.addView(view);
    		        }
    		        
    		        // The standard text is set only when non-empty; the layout was already made
    		        // visible above, so an empty standard leaves it shown with its layout content.
    		        if (!TextUtils.isEmpty(currentEntity.getStandard())) {
    		            standardLayout.setVisibility(View.VISIBLE);
    		            TextView stadardTv = (TextView) standardLayout.findViewById(R.id.stadard_tv);
    		            stadardTv.setText(currentEntity.getStandard());
    		        }
    		    }
		    }
        }
		
        return rootView;
	}
}
