/*
 * Binds a fixed list of prebuilt page views to a ViewPager that steps through test questions.
 * Every page except the last shows question i, its answer list, an "i/n" counter and a
 * next-question button; the last page instead shows nextButton, which the existing comment marks
 * as submit. pages must hold exactly one more view than questions, because page i reads question
 * i. After wiring a page, instantiateItem adds it to the container and passes it to
 * HealthTestListener.mClick. Answer taps go to that page's HealthTestAnswerAdapter.updateIndex,
 * together with the question's multi-choice flag.
 */
package com.syvovio.health.healthtest;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 名称: HealthTestViewPagerAdapter.java
 */
public class HealthTestViewPagerAdapter extends PagerAdapter {
    /**
     * Shared by all instances; when PatchProxy reports support, each overridden method dispatches
     * through it and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Caches the views looked up from one page; every instantiateItem call builds a new holder, so
     * it always describes the page instantiated most recently.
     */
    final class PagerItemHolder {
        TextView questionText;
        ListView answerList;
        LinearLayout previousButton;
        LinearLayout nextButton;
        LinearLayout nextQuestionButton;
        TextView nextText;
        TextView indexText;
        TextView nextTestText;
    }

    Context context;


    PagerItemHolder holder = null;
    List<View> pages;
    List<HealthTestContent> questions;
    HealthTestAnswerAdapter answerAdapter;
    /**
     * This is the most recently instantiated page, which need not be the visible one, because
     * ViewPager also instantiates neighbouring pages ahead of time.
     */
    View currentView;
    private HealthTestListener listener;
    private ViewPager viewPager;

    /**
     * The initializer runs before the constructor body, so the adapter must be built on a thread
     * that has a Looper; the constructor then replaces this handler with the caller's.
     */
    private Handler handler = new Handler();

    public HealthTestViewPagerAdapter(Context context, List<View> pages,
                                      List<HealthTestContent> questions,
                                      HealthTestListener listener, Handler handler,
                                      ViewPager viewPager) {
        super();
        this.context = context;
        this.pages = pages;
        this.questions = questions;
        this.listener = listener;
        this.handler = handler;
        this.viewPager = viewPager;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 2787, new Class[]{ViewGroup.class, int.class, Object.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 2787, new Class[]{ViewGroup.class, int.class, Object.class}, void.class);
        } else {
            // Removes the view by index from pages, not the object passed in, so pages must keep
            // the same order between instantiation and destruction.
            container.removeView(pages.get(position));
        }
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 2788, new Class[]{ViewGroup.class, int.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 2788, new Class[]{ViewGroup.class, int.class}, Object.class);
        }
        holder = new PagerItemHolder();
        currentView = pages.get(position);
        holder.questionText = (TextView) currentView.findViewById(R.id.health_test_question);
        holder.answerList = (ListView) currentView.findViewById(R.id.health_answer_listview);
        holder.previousButton = (LinearLayout) currentView.findViewById(R.id.health_test_linear_previous);
        holder.nextButton = (LinearLayout) currentView.findViewById(R.id.health_test_linear_next);
        holder.nextQuestionButton = (LinearLayout) currentView.findViewById(R.id.health_test_linear_nextques);
        holder.nextText = (TextView) currentView.findViewById(R.id.health_test_next_text);
        holder.indexText = (TextView) currentView.findViewById(R.id.index);
        holder.nextTestText = (TextView) currentView.findViewById(R.id.next_test_tv);
        // Hidden by default; only the branch for the final page makes it visible.
        holder.nextButton.setVisibility(View.GONE);

        // With 4 pages, positions 0 to 2 are questions 1 to 3 with counters "1/3" to "3/3", and
        // position 3 is the closing page.
        if (position < pages.size() - 1) {
            answerAdapter = new HealthTestAnswerAdapter(context, questions.get(position));
            // Multi-choice questions get the "[多选]" suffix after the numbered text; single-choice
            // questions show the text alone.
            if (questions.get(position).isMulChoice()) {
                holder.questionText.setText((position + 1) + "、"
                        + questions.get(position).getContent() + "[多选]");
            } else {
                holder.questionText.setText((position + 1) + "、"
                        + questions.get(position).getContent());
            }
            // Each page gets its own answer adapter, and the click listener holds that same
            // instance and the page index, because the answerAdapter field is overwritten by the
            // next page built.
            holder.answerList.setAdapter(answerAdapter);
            holder.answerList.setOnItemClickListener(new AnswerClickListener(answerAdapter, position));
            holder.indexText.setText((position + 1) + "/"
                    + (pages.size() - 1));
            holder.nextQuestionButton.setVisibility(View.VISIBLE);
            if (pages.size() >= 2) {
                // The last question page, at size minus 2, labels its button with str_phone_over;
                // earlier pages use health_test_next_ques_str.
                if (position == (pages.size() - 2)) {
                    holder.nextTestText.setText(R.string.str_phone_over);
                } else {
                    holder.nextTestText.setText(R.string.health_test_next_ques_str);
                }
            }
        } else {//最后一页点提交
            if (position == pages.size() - 1) {
                holder.nextQuestionButton.setVisibility(View.GONE);
                holder.nextButton.setVisibility(View.VISIBLE);
            } else {
                holder.nextButton.setVisibility(View.GONE);
            }
        }

        // On the first page the back button is greyed and made unclickable; every later page gets
        // a listener that targets position minus 1.
        if (position == 0) {
            holder.previousButton.setBackgroundResource(R.drawable.bg_button_rec_grey);
            holder.previousButton.setClickable(false);
        } else {
            holder.previousButton.setBackgroundResource(R.drawable.bg_button_rec_red_grey_selector);
            holder.previousButton.setClickable(true);
            holder.previousButton.setOnClickListener(new PageTabClickListener(position - 1, viewPager));
        }
        container.addView(pages.get(position));
        // Runs after the view is attached and on every instantiation, so a page that ViewPager
        // destroys and rebuilds reaches mClick again.
        listener.mClick(position, currentView);
        return pages.get(position);
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 2789, new Class[]{}, int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 2789, new Class[]{}, int.class);
        }
        // A null pages list yields zero pages instead of an exception.
        return pages != null ? pages.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    /**
     * Non-static inner class, so it reads the enclosing adapter's questions list when a tap
     * arrives.
     */
    final class AnswerClickListener implements
            AdapterView.OnItemClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private HealthTestAnswerAdapter adapter;
        /**
         * This is the page and question index; the position parameter of onItemClick is the tapped
         * answer row.
         */
        private int position;

        public AnswerClickListener(HealthTestAnswerAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public final void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 2786, new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 2786, new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class);
            } else {
                // Passes the tapped row and this question's isMulChoice flag, so the answer
                // adapter decides whether the tap replaces or adds to the selection.
                adapter.updateIndex(position, questions.get(this.position).isMulChoice());
                pages.size();
            }
        }
    }
}
