/*
 * Lists the answers of one HealthTestContent question and marks which ones are chosen. updateIndex
 * stores a choice on the question through setChoosedIds, remembers the position and refreshes
 * every row. convert reads the chosen ids back for each row and picks a checkbox icon for
 * multi-choice questions or a radio-style icon otherwise. The question object is therefore the
 * state shared between a choice and the redraw of the rows.
 */
package com.syvovio.health.healthtest;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class HealthTestAnswerAdapter extends BaseListAdapter<HealthTestAnswers>{

    //答案列表
    List<HealthTestAnswers> answers;
    //问题
    HealthTestContent content;
    //当前选择
    private int index;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * content must not be null; its answer list is given to the base adapter and also kept in
     * answers for getItem.
     */
    public HealthTestAnswerAdapter(Context mContext,HealthTestContent content) {
        super(mContext,content.getAnswers(), R.layout.health_test_listview_item);
        this.answers = content.getAnswers();
        this.content = content;
    }

    /**
     * 更新选中项并刷新列表
     */
    public void updateIndex(int position,boolean isMultiChecked){
        if (PatchProxy.isSupport(new Object[]{new Integer(position), new Byte(isMultiChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2771, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), new Byte(isMultiChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2771, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        content.setChoosedIds( position,   isMultiChecked);
        // index keeps the latest position passed in, so convert can apply it again.
        index = position;
        notifyDataSetChanged();
    }

    @Override
    public HealthTestAnswers getItem(int position) {
        // Reads from answers rather than the base adapter's list.
        return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 2772, new Class[]{Integer.TYPE}, HealthTestAnswers.class) ? (HealthTestAnswers) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 2772, new Class[]{Integer.TYPE}, HealthTestAnswers.class) : answers.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The item id comes from the base adapter unchanged.
        return PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 2773, new Class[]{Integer.TYPE}, Long.TYPE) ? ((Long) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 2773, new Class[]{Integer.TYPE}, Long.TYPE)).longValue() : super.getItemId(i);
    }

    /**
     * An answer with empty text hides both its icon and its text and returns, so the row shows
     * nothing. For any other answer both views are made visible first, because a recycled row may
     * have been hidden by an earlier empty answer.
     */
    @Override
    public void convert(ListViewHolder holder, HealthTestAnswers item) {
        if (PatchProxy.isSupport(new Object[]{holder, item}, this, changeQuickRedirect, false, 2774, new Class[]{ListViewHolder.class, HealthTestAnswers.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item}, this, changeQuickRedirect, false, 2774, new Class[]{ListViewHolder.class, HealthTestAnswers.class}, Void.TYPE);
            return;
        }
        holder.getView(R.id.vote_submit_select_image).setVisibility(View.VISIBLE);


        holder.getView(R.id.health_test_select_text).setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(item.getAnswer())) {
            holder.setText(R.id.health_test_select_text, item.getAnswer());
        } else {
            holder.getView(R.id.vote_submit_select_image).setVisibility(View.GONE);


            holder.getView(R.id.health_test_select_text).setVisibility(View.GONE);
            return;
        }

        // The row position is compared with each chosen id, so chosen ids are answer positions in
        // this list. Example: chosen ids {0, 2} mark rows 0 and 2 and leave row 1 unmarked. The
        // loop stops at the first match with the selected image; each earlier non-match sets the
        // unselected image, which a later match can still replace.
        int position = holder.getPosition();
        if (content.getChoosedIds() != null && content.getChoosedIds().size() > 0) {

            for (Integer ids : content.getChoosedIds()) {
                if (position == ids) {
                    // Choosing an answer of type 1 alongside others re-applies the last index as a single choice.
                    if (content.getAnswers().get(position).getType()== 1 && content.getChoosedIds().size() > 1)
                        updateIndex(index, false);
                    // Multi-choice questions use the checkbox images and single-choice questions
                    // the vote images; the unselected branches below use the same split.
                    if (content.isMulChoice()) {
                        holder.setImageResource(R.id.vote_submit_select_image, R.drawable.checkbox_click);
                    } else {
                        holder.setImageResource(R.id.vote_submit_select_image, R.drawable.vote_submit_selected);
                    }
                    return;
                } else {
                    if (content.isMulChoice()) {
                        holder.setImageResource(R.id.vote_submit_select_image, R.drawable.checkbox_normal);
                    } else {
                        holder.setImageResource(R.id.vote_submit_select_image, R.drawable.vote_submit_normal);
                    }
                }

            }

        } else {
            // With no chosen ids at all, every row shows the unselected image.
            if (content.isMulChoice()) {
                holder.setImageResource(R.id.vote_submit_select_image, R.drawable.checkbox_normal);
            } else {
                holder.setImageResource(R.id.vote_submit_select_image, R.drawable.vote_submit_normal);
            }

        }
    }
}
