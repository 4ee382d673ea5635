/*
 * Shows a cancelable dialog with one weekday's doctor schedule as a three-column grid of text
 * cells, with arrows to move between Monday and Sunday. The constructor takes a map from weekday
 * label to a list of time strings and sorts each list in place. It then inflates the layout, wires
 * the RecyclerView, adapter and divider decoration, and picks today's weekday. updateDay is the
 * single refresh point: it clamps selectedDay, rewrites the title, and either feeds that day's
 * list to the adapter or shows the empty view. Each method first asks PatchProxy whether a
 * redirect is registered for its index and, if so, dispatches there instead of running its own
 * body.
 */
package com.syvovio.health.consult;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.view.HealthAlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class DoctorScheduleDialog {

    /**
     * Redirect table consulted by every PatchProxy.isSupport check in this class; while it holds
     * nothing for an index, the local method body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private HealthAlertDialog dialog;

    private RecyclerView recyclerView;

    /**
     * Caller-owned map keyed by the exact labels in weekDays; its lists are sorted in place by the
     * constructor and later handed to the adapter by reference, so the caller sees the reordering.
     */
    private Map<String, List<String>> doctorSchedules;

    /**
     * Index 0 is Monday and index 6 is Sunday; these strings are both the title suffix and the
     * lookup keys into doctorSchedules.
     */
    final String[] weekDays = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private TextView emptyView;

    private SimpleDateFormat dateFormat =
            new SimpleDateFormat("MM-dd");

    /**
     * Weekday index currently on screen, kept within 0..6 by updateDay; package-private and also
     * reachable by the arrow listeners, which receive this instance.
     */
    int selectedDay;
    SimpleDateFormat timeFormat =
            new SimpleDateFormat("HH:mm");

    /**
     * Builds the whole dialog eagerly, so the schedule map must be non-null here; only show()
     * needs calling afterwards.
     */
    public DoctorScheduleDialog(Context context, Map<String, List<String>> doctorSchedules) {
        this.context = context;
        this.doctorSchedules = doctorSchedules;
        // Sorting runs before the PatchProxy check for index 1053, so the lists are ordered even
        // when the layout setup below is redirected.
        sortSchedules();

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1053, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1053, new Class[0], Void.TYPE);
        } else {
            View layout = LayoutInflater.from(this.context).inflate(R.layout
                    .doctor_schedule_layout,
                    null);

            // Built cancelable so back or an outside tap can close it as well as dismiss().
            dialog = new HealthAlertDialog.Builder(this.context)
                    .setContentView(layout)
                    .setCancelable(true).create();

            if (PatchProxy.isSupport(new Object[]{layout}, this, changeQuickRedirect, false, 1054, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{layout}, this, changeQuickRedirect, false, 1054, new Class[]{View.class}, Void.TYPE);
            } else {
                recyclerView = (RecyclerView) layout.findViewById(R.id.content_view);
                // Three spans, which the divider decoration reads back through getSpanCount to
                // find row and column edges.
                recyclerView.setLayoutManager(new GridLayoutManager(DoctorScheduleDialog.this
                        .context, 3));
                recyclerView.addItemDecoration(new DividerGridItemDecoration(DoctorScheduleDialog.this
                        .context));
                ScheduleAdapter adapter = new ScheduleAdapter(DoctorScheduleDialog.this.context);
                recyclerView.setAdapter(adapter);

                TextView title = (TextView) layout.findViewById(R.id.title);

                View leftArrow = layout.findViewById(R.id.arrow_left);
                View rightArrow = layout.findViewById(R.id.arrow_right);
                emptyView = (TextView) layout.findViewById(android.R.id.empty);

                // Index into weekDays, Monday = 0 ... Sunday = 6
                selectedDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 2;

                // Calendar.DAY_OF_WEEK is 1 for Sunday and 2 for Monday, so Monday maps to 0 and
                // Sunday gives -1, which is wrapped round to 6 here.
                if (selectedDay < 0) {
                    selectedDay = 6;
                }

                // First render, before any arrow is tapped, so the dialog opens on today's
                // schedule.
                updateDay(title, adapter);

                // Both listeners share the same title and adapter instances that updateDay writes
                // to.
                leftArrow.setOnClickListener(new PreviousDateClickListener(this, title, adapter));
                rightArrow.setOnClickListener(new NextDateClickListener(this, title, adapter));
            }
        }
    }

    /**
     * Each non-null schedule list is reordered with DateStringComparator; null lists are left as
     * they are, and updateDay later treats them as empty.
     */
    private void sortSchedules() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1052, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1052, new Class[0], Void.TYPE);
        } else {
            Iterator<List<String>> iterator = this.doctorSchedules.values().iterator();

            while (iterator.hasNext()) {
                List<String> schedule = iterator.next();
                if (schedule != null) {
                    Collections.sort(schedule, new DateStringComparator(this));
                }
            }

        }
    }

    /**
     * Called on creation and by the arrow listeners; it takes the title and adapter as arguments
     * rather than fields, so the caller must pass the same instances the constructor created.
     */
    final void updateDay(TextView title, ScheduleAdapter adapter) {
        if (PatchProxy.isSupport(new Object[]{title, adapter}, this, changeQuickRedirect, false, 1056, new Class[]{TextView.class, ScheduleAdapter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title, adapter}, this, changeQuickRedirect, false, 1056, new Class[]{TextView.class, ScheduleAdapter.class}, Void.TYPE);
        } else {
            // Clamps rather than wraps, so stepping past Sunday stays on Sunday (6) and stepping
            // before Monday stays on Monday (0).
            if (this.selectedDay < 0) {
                this.selectedDay = 0;
            } else if (this.selectedDay >= this.weekDays.length) {
                this.selectedDay = this.weekDays.length - 1;
            }

            title.setText(this.getDisplayDate());
            // A weekday with no key in the map returns null and takes the same empty-view branch
            // as an empty list.
            List<String> dateSchedules = this.doctorSchedules.get(this.weekDays[this
                    .selectedDay]);
            // In the empty branch the adapter is not called, so it keeps the previous day's data,
            // but the RecyclerView is hidden with GONE.
            if (dateSchedules != null && dateSchedules.size() != 0) {
                this.emptyView.setVisibility(View.GONE);
                this.recyclerView.setVisibility(View.VISIBLE);
                adapter.setData(dateSchedules);
            } else {
                this.emptyView.setVisibility(View.VISIBLE);
                this.recyclerView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Shifts the current time by whole days to the selected weekday inside the current
     * Monday-to-Sunday week and formats it as "MM-dd" plus the weekday label.
     */
    private String getDisplayDate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1055, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1055, new Class[0], String.class);
        } else {
            int todayIndex = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 2;
            if (todayIndex < 0) {
                todayIndex = 6;
            }

            long now = System.currentTimeMillis();
            // Example: today is Wednesday (index 2) and Friday (4) is selected, so 2 × 86,400,000
            // = 172,800,000 ms is added; selecting Monday instead gives -2 days. The widest gap, 6
            // days, is 518,400,000, which fits in an int.
            long intervalDays = (long) ((this.selectedDay - todayIndex) * 24 * 60 * 60 * 1000);
            now += intervalDays;
            return this.dateFormat.format(new Date(now)) + " " + this.weekDays[this
                    .selectedDay];
        }
    }

    public final void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1057, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1057, new Class[0], Void.TYPE);
        } else {
            this.dialog.show();
        }
    }

    /**
     * Checks isShowing first, so calling this on a dialog that was never shown or is already
     * closed does nothing.
     */
    public final void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1058, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1058, new Class[0], Void.TYPE);
        } else {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        }
    }

    /**
     * Draws the theme's listDivider drawable under and to the right of each grid cell, and
     * reserves matching space through getItemOffsets.
     */
    private class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final int[] attrs = new int[]{android.R.attr.listDivider};
        private Drawable divider;

        public DividerGridItemDecoration(Context context) {
            // Reads android.R.attr.listDivider from the context's theme; index 0 of the TypedArray
            // matches the only entry in attrs.
            TypedArray a = context.obtainStyledAttributes(this.attrs);
            this.divider = a.getDrawable(0);
            // The TypedArray must be recycled after use; the drawable obtained from it stays
            // valid.
            a.recycle();
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            if (PatchProxy.isSupport(new Object[]{c, parent, state}, this, changeQuickRedirect, false, 1041, new Class[]{Canvas.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{c, parent, state}, this, changeQuickRedirect, false, 1041, new Class[]{Canvas.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
            } else {
                // Horizontal strips are drawn first and vertical strips second, so the vertical
                // ones are painted on top where they cross.
                this.drawHorizontal(c, parent);
                this.drawVertical(c, parent);
            }
        }

        /**
         * Returns -1 for any layout manager other than a grid or staggered grid; in this dialog it
         * is always the three-span GridLayoutManager.
         */
        private int getSpanCount(RecyclerView parent) {
            if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 1042, new Class[]{RecyclerView.class}, Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 1042, new Class[]{RecyclerView.class}, Integer.TYPE)).intValue();
            } else {
                int spanCount = -1;
                RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
                }

                return spanCount;
            }
        }

        /**
         * For each visible child, a strip one divider-height tall sits just below its bottom
         * margin and spans from its left margin to its right margin plus one divider width,
         * filling the corner where it meets the vertical strip.
         */
        public void drawHorizontal(Canvas c, RecyclerView parent) {
            if (PatchProxy.isSupport(new Object[]{c, parent}, this, changeQuickRedirect, false, 1043, new Class[]{Canvas.class, RecyclerView.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{c, parent}, this, changeQuickRedirect, false, 1043, new Class[]{Canvas.class, RecyclerView.class}, Void.TYPE);
            } else {
                int childCount = parent.getChildCount();

                for (int i = 0; i < childCount; ++i) {
                    View child = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    int left = child.getLeft() - params.leftMargin;
                    int right = child.getRight() + params.rightMargin + this.divider.getIntrinsicWidth();
                    int top = child.getBottom() + params.bottomMargin;
                    int bottom = top + this.divider.getIntrinsicHeight();
                    this.divider.setBounds(left, top, right, bottom);
                    this.divider.draw(c);
                }

            }
        }

        /**
         * For each visible child, a strip one divider-width wide sits just right of its right
         * margin and runs from its top margin to its bottom margin.
         */
        public void drawVertical(Canvas c, RecyclerView parent) {
            if (PatchProxy.isSupport(new Object[]{c, parent}, this, changeQuickRedirect, false, 1044, new Class[]{Canvas.class, RecyclerView.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{c, parent}, this, changeQuickRedirect, false, 1044, new Class[]{Canvas.class, RecyclerView.class}, Void.TYPE);
            } else {
                int childCount = parent.getChildCount();

                for (int i = 0; i < childCount; ++i) {
                    View child = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    int top = child.getTop() - params.topMargin;
                    int bottom = child.getBottom() + params.bottomMargin;
                    int left = child.getRight() + params.rightMargin;
                    int right = left + this.divider.getIntrinsicWidth();
                    this.divider.setBounds(left, top, right, bottom);
                    this.divider.draw(c);
                }

            }
        }

        /**
         * With a grid, a position is in the last column when (pos + 1) is a multiple of spanCount;
         * with three spans that is positions 2, 5 and 8.
         */
        private boolean isLastColum(RecyclerView parent, int pos, int spanCount, int
                childCount) {
            if (PatchProxy.isSupport(new Object[]{parent, new Integer(pos), new Integer
                    (spanCount), new Integer(childCount)}, this, changeQuickRedirect, false, 1045, new
                    Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE},
                    Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{parent, new Integer
                        (pos), new Integer(spanCount), new Integer(childCount)}, this,
                        changeQuickRedirect, false, 1045, new Class[]{RecyclerView.class, Integer
                                .TYPE, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
            } else {
                RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    return (pos + 1) % spanCount == 0;
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
                    // StaggeredGridLayoutManager.VERTICAL is 1; in the horizontal orientation rows
                    // and columns swap, so the last column is the trailing partial group of items.
                    return orientation == 1 ? (pos + 1) % spanCount == 0 : pos >= childCount -
                            childCount % spanCount;
                }

                return false;
            }
        }

        /**
         * Decides whether an item sits on the bottom row, using the adapter's total item count
         * rather than the number of visible children.
         */
        private boolean isLastRow(RecyclerView parent, int pos, int spanCount, int
                childCount) {
            if (PatchProxy.isSupport(new Object[]{parent, new Integer(pos), new Integer
                    (spanCount), new Integer(childCount)}, this, changeQuickRedirect, false, 1046, new
                    Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE},
                    Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{parent, new Integer
                        (pos), new Integer(spanCount), new Integer(childCount)}, this,
                        changeQuickRedirect, false, 1046, new Class[]{RecyclerView.class, Integer
                                .TYPE, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
            } else {
                RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    // Rounds the count down to a whole number of rows; example with 7 items and 3
                    // spans: 7 - 1 = 6, so only position 6 counts as the last row.
                    childCount -= childCount % spanCount;
                    return pos >= childCount;
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
                    return orientation == 1 ? pos >= childCount - childCount % spanCount : (pos
                            + 1) % spanCount == 0;
                }

                return false;
            }
        }

        /**
         * Sets the space each cell reserves for its dividers: right and bottom normally, only the
         * right when the item is on the last row, and only the bottom when it is in the last
         * column.
         */
        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            if (PatchProxy.isSupport(new Object[]{outRect, new Integer(itemPosition), parent}, this, changeQuickRedirect, false, 1047, new Class[]{Rect.class, Integer.TYPE, RecyclerView.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{outRect, new Integer(itemPosition), parent}, this, changeQuickRedirect, false, 1047, new Class[]{Rect.class, Integer.TYPE, RecyclerView.class}, Void.TYPE);
            } else {
                int spanCount = this.getSpanCount(parent);
                int childCount = parent.getAdapter().getItemCount();
                // Last row is tested first, so an item that is both last row and last column gets
                // the right-only offset.
                if (this.isLastRow(parent, itemPosition, spanCount, childCount)) {
                    outRect.set(0, 0, this.divider.getIntrinsicWidth(), 0);
                } else if (this.isLastColum(parent, itemPosition, spanCount, childCount)) {
                    outRect.set(0, 0, 0, this.divider.getIntrinsicHeight());
                } else {
                    outRect.set(0, 0, this.divider.getIntrinsicWidth(),
                            this.divider.getIntrinsicHeight());
                }

            }
        }
    }

    /**
     * Shows each time string as one centered TextView cell; its list is shared with
     * doctorSchedules and replaced by setData.
     */
    class ScheduleAdapter extends RecyclerView.Adapter<ScheduleViewHolder> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private List<String> items;
        private Context context;

        public ScheduleAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1048, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1048, new Class[0], Integer.TYPE)).intValue();
            } else {
                // Reports zero until setData is first called, so the grid is empty rather than
                // failing before any day is loaded.
                return this.items == null ? 0 : this.items.size();
            }
        }

        @Override
        public void onBindViewHolder(ScheduleViewHolder holder, int position) {
            if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1049, new Class[]{ScheduleViewHolder.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1049, new Class[]{ScheduleViewHolder.class, Integer.TYPE}, Void.TYPE);
            } else {
                // The cast holds because onCreateViewHolder always uses a bare TextView as the
                // item view.
                TextView txtView = (TextView) holder.itemView;
                txtView.setText(this.items.get(position));
            }
        }

        @Override
        public ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1050, new Class[]{ViewGroup.class, Integer.TYPE}, ScheduleViewHolder.class)) {
                return (ScheduleViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1050, new Class[]{ViewGroup.class, Integer.TYPE}, ScheduleViewHolder.class);
            } else {
                // Padding of 15 is in raw pixels, and getDimension already returns pixels, hence
                // COMPLEX_UNIT_PX for the text size.
                TextView txtView = new TextView(this.context);
                txtView.setPadding(15, 15, 15, 15);
                txtView.setGravity(Gravity.CENTER);
                txtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources()
                        .getDimension(R.dimen.font_size_fourteen));
                ScheduleViewHolder holder = new ScheduleViewHolder(txtView);
                return holder;
            }
        }

        public void setData(List<String> dateSchedules) {
            if (PatchProxy.isSupport(new Object[]{dateSchedules}, this, changeQuickRedirect, false, 1051, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{dateSchedules}, this, changeQuickRedirect, false, 1051, new Class[]{List.class}, Void.TYPE);
            } else {
                // Keeps a reference to the list rather than a copy, then notifyDataSetChanged
                // rebinds every visible cell.
                this.items = dateSchedules;
                this.notifyDataSetChanged();
            }
        }
    }

    /**
     * Holds only the item view; the adapter reaches the TextView through itemView.
     */
    private class ScheduleViewHolder extends RecyclerView.ViewHolder {
        public ScheduleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
