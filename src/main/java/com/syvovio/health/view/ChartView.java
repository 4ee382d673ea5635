/*
 * Draws a scrollable line chart on a light grey rounded card: a title and unit row, a band framed
 * by two solid lines with a dashed midline, and one point per item with its value below it and its
 * date along the bottom, colored by the item's state. setData sorts the items and derives the
 * vertical range, and each onDraw recomputes the horizontal and vertical scales from the view
 * size, then shifts every point by offsetX. Drags and flings from the GestureDetector change
 * offsetX; a fling runs through a linear Scroller that is advanced at the end of each draw. The
 * offset is reported to an OnChartScrollListener so other charts can follow through
 * onScroll(ChartView, float), which sets isForcedScroll so the report does not echo back.
 */
package com.syvovio.health.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.ChartData;
import com.syvovio.health.util.DateTimeUtils;
import com.syvovio.health.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 功能：自定义单个图表效果，当数据量大时，超出屏幕宽度后支持滑动<br>
 */
@SuppressLint({"ClickableViewAccessibility", "DrawAllocation", "WrongCall"})
public class ChartView extends View implements GestureDetector.OnGestureListener, ChartScrollView.ScrollerbableInterface {

    private String TAG;

    private GestureDetector gestureDetector;
    // Items in display order; setData replaces this with the caller's sorted list, and a null or
    // empty list makes onDraw show the empty view instead of the curve.
    private List<ChartData> datas = new ArrayList<ChartData>();
    private Paint textPaintDate, textPaintValue, linePaintValue, linePaintStandard, pointPaint, titlePaint, unitPaint,
            bgPaint, dashPaint;
    // Point fill colors, picked for each item from its state in the second drawing pass.
    private int dangerColor, warningColor, normalColor;

    private Path path = new Path();
    private Scroller scroller;
    private boolean isScrolling = false;

    private IndicatorText indicatorText;
    private EmptyView emptyView;

    private OnChartScrollListener onChartScrollListener;
    private OnReachRightEdgeListener onReachRightEdgeListener;

    private int decimalPointSize = -1;

    // Vertical range used by yScale: first from XML attributes (-1 when absent), then replaced by
    // setData with the data minimum and the data maximum plus one.
    private float max, min;
    // Number of items that fill one plot width; it sets xScale and is the count above which
    // touches start scrolling.
    private int dataPerpage;
    private String title, unit;

    // Pixels per item slot across and pixels per value unit down, recomputed on every draw from
    // the current size.
    private float xScale;
    protected float yScale;

    // Lets the first visible item start the path with moveTo and later ones continue with lineTo;
    // reset before each draw.
    boolean isStartPath = false;
    // Horizontal shift of all items in pixels: 0 puts the first item at the left edge, and
    // negative values reveal later items.
    private float offsetX;
    private float scrollerDistance = 0; // startScroll记录的distance，用来修正scrollOffset强制曲线滚动的

    private static final int MARGIN = DisplayUtils.dip2px(10);
    private static final int GAP_LINE_TEXT = DisplayUtils.dip2px(10);
    private static final int DATA_GAP = DisplayUtils.dip2px(30);
    private static final int VALUE_Y_OFFSET = DisplayUtils.dip2px(10);

    // True while offsetX was set by another chart; onDraw then skips notifying the listener, and a
    // local drag or fling clears it.
    boolean isForcedScroll = false;

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initAttr(context, attrs);
        // A linear interpolator makes a fling move at a constant speed instead of easing out.
        scroller = new Scroller(context, new LinearInterpolator());
    }

    /**
     * 功能：初始化画笔<br>
     *
     * @param context
     */
    private void init(Context context) {

        // This view receives its own gesture callbacks, but onTouchEvent feeds events to the
        // detector only when there is more than one page of data.
        gestureDetector = new GestureDetector(context, this);

        textPaintDate = new Paint(); // 曲线点时间字体
        textPaintDate.setColor(Color.BLACK);
        textPaintDate.setAntiAlias(true);
        textPaintDate.setTextSize(getResources().getDimension(R.dimen.font_size_ten));

        textPaintValue = new Paint(); // 曲线点值字体
        textPaintValue.setColor(context.getResources().getColor(R.color.text_color_black));
        textPaintValue.setAntiAlias(true);
        textPaintValue.setTextSize(getResources().getDimension(R.dimen.font_size_ten));

        linePaintValue = new Paint(); // 源曲线
        linePaintValue.setColor(Color.rgb(211, 211, 211));
        linePaintValue.setAntiAlias(true);
        linePaintValue.setStrokeWidth(2);
        linePaintValue.setStyle(Paint.Style.STROKE);

        linePaintStandard = new Paint(); // 水平标准线
        linePaintStandard.setColor(Color.rgb(37, 180, 250));
        linePaintStandard.setAntiAlias(true);
        linePaintStandard.setStrokeWidth(DisplayUtils.dip2px(1));

        pointPaint = new Paint(); // 曲线点的画笔
        pointPaint.setColor(Color.rgb(37, 180, 250));
        pointPaint.setAntiAlias(true);

        titlePaint = new Paint(); // title
        titlePaint.setColor(context.getResources().getColor(R.color.text_color_black));
        titlePaint.setAntiAlias(true);
        titlePaint.setStrokeWidth(5);
        titlePaint.setTextSize(getResources().getDimension(R.dimen.font_size_thirteen));

        unitPaint = new Paint();// 单位
        unitPaint.setColor(context.getResources().getColor(R.color.text_color_black));
        unitPaint.setAntiAlias(true);
        unitPaint.setStrokeWidth(5);
        unitPaint.setTextSize(getResources().getDimension(R.dimen.font_size_ten));

        bgPaint = new Paint();
        bgPaint.setColor(Color.rgb(242, 242, 242));
        bgPaint.setAntiAlias(true);
        bgPaint.setStrokeWidth(5);

        dashPaint = new Paint();
        dashPaint.setColor(Color.rgb(239, 144, 124));
        dashPaint.setAntiAlias(true);
        dashPaint.setStrokeWidth(DisplayUtils.dip2px(1));
        dashPaint.setStyle(Paint.Style.STROKE);
        // This pattern is applied to each short segment that drawXLine draws.
        DashPathEffect effects = new DashPathEffect(new float[]{15, 50, 15, 50}, 1);
        dashPaint.setPathEffect(effects);

        dangerColor = getResources().getColor(R.color.chart_view_color_danger);
        warningColor = getResources().getColor(R.color.chart_view_color_warning);
        normalColor = getResources().getColor(R.color.chart_view_color_normal);
    }

    public int getDecimalPointSize() {
        return decimalPointSize;
    }

    public void setDecimalPointSize(int decimalPointSize) {
        this.decimalPointSize = decimalPointSize;
    }

    /**
     * 功能：初始化属性值<br>
     *
     * @param context
     * @param attrs
     */
    private void initAttr(Context context, AttributeSet attrs) {
        // Numeric attributes fall back to -1, a missing title becomes empty and a missing unit
        // gets a placeholder text.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.cus_chart_view);
        max = attributes.getFloat(R.styleable.cus_chart_view_max, -1);
        min = attributes.getFloat(R.styleable.cus_chart_view_min, -1);
        dataPerpage = attributes.getInt(R.styleable.cus_chart_view_dataPerpage, -1);
        title = attributes.getString(R.styleable.cus_chart_view_chartTitle);
        unit = attributes.getString(R.styleable.cus_chart_view_unit);

        if (null == title) {
            title = "";
        }

        if (null == unit) {
            unit = "请设置单位";
        }
        // Returns the TypedArray for reuse, so it must come after every read.
        attributes.recycle();
    }

    /**
     * 功能：初始化完成后绘制View<br>
     *
     * @param canvas
     */
    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Plot width leaves out a margin on each side; every x position adds MARGIN back.
        int viewGraphWidth = getWidth() - 2 * MARGIN;

        // Created on the first draw, because the view width is only known after layout.
        if (null == indicatorText) {
            indicatorText = new IndicatorText(viewGraphWidth + 2 * MARGIN, MARGIN, MARGIN, getContext());
        }
        Rect rh = getTextSize(title, titlePaint);
        // A fixed sample string gives the height of the date row, which is reserved at the bottom.
        Rect bh = getTextSize("0810", textPaintDate);
        Rect rb = getTextSize(unit, unitPaint);

        // For a 700 px plot and dataPerpage 7, each item gets a 100 px slot and its point sits at
        // the slot's centre.
        xScale = viewGraphWidth / (float) dataPerpage;
        // The value range is spread over the height left after the margins, title row, date row,
        // two line gaps and a DATA_GAP above and below, so min lands DATA_GAP above the band's
        // bottom line and max lands DATA_GAP below its top line.
        yScale = ((float) getHeight() - 2 * MARGIN - 2 * GAP_LINE_TEXT - DATA_GAP * 2 - rh.height() - bh.height())
                / (max - min);

        // 画圆角矩阵
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rectF, 40, 40, bgPaint);

        canvas.drawText(title, MARGIN, MARGIN + rh.height(), titlePaint);
        canvas.drawText(unit, MARGIN + rh.width() + getResources().getDimension(R.dimen.ten_dp), MARGIN + rh.height(), unitPaint);

        indicatorText.onDraw(canvas);

        // dataTop and dataHeight frame the band between the title row and the date row, and the
        // dashed line marks its middle.
        int dataHeight = getHeight() - 2 * MARGIN - rh.height() - bh.height() - 2 * GAP_LINE_TEXT;// 曲线绘图区域高度
        int dataTop = MARGIN + rh.height() + GAP_LINE_TEXT;
        canvas.drawLine(MARGIN, dataTop, MARGIN + viewGraphWidth, dataTop, linePaintStandard);// 上方水平线
        drawXLine(dashPaint, canvas, MARGIN, MARGIN + viewGraphWidth, dataTop + dataHeight / 2);// 中间虚线
        canvas.drawLine(MARGIN, dataTop + dataHeight, MARGIN + viewGraphWidth, dataTop + dataHeight, linePaintStandard);// 下方水平线

        // With no data only the frame, title and empty view are drawn; the early return also skips
        // the scroller update and the listener call.
        if (null == datas || 0 == datas.size()) {
            if (null == emptyView) {
                emptyView = new EmptyView(viewGraphWidth, getHeight());
            }
            emptyView.onDraw(canvas);
            return;
        }

        // First pass draws value labels, the path and dates; points come in a second pass so the
        // dots sit above the line.
        path.reset();
        isStartPath = false;
        for (int i = 0; i < datas.size(); i++) {
            ChartData data = datas.get(i);
            // With xScale 100 and offsetX -250, item 3 starts at 300 - 250 + MARGIN and centres at
            // 100 + MARGIN.
            float startX = i * xScale + offsetX + MARGIN;
            float x = startX + xScale / 2;
            float y = getHeight() - MARGIN - GAP_LINE_TEXT - bh.height() - (data.getValue() - min) * yScale
                    - DATA_GAP;

            // Items more than one slot outside the plot are skipped; keeping one slot on each side
            // lets the path run past the edges instead of stopping short.
            if (x < -xScale || x > viewGraphWidth + xScale) {
                continue;
            }

            // decimalPointSize 3 prints three decimals; any other value, including the default -1,
            // uses the plain float text.
            String format = "";
            if (decimalPointSize == 3) {
                format = String.format("%.3f", data.getValue());
            } else {
                format = String.valueOf(data.getValue());
            }
            Rect r = getTextSize(format, textPaintValue);
            // The value label is centred on the point and placed below it.
            canvas.drawText(format, x - r.width() / 2, y + r.height() + VALUE_Y_OFFSET, textPaintValue);// 曲线值

            if (!isStartPath) {
                path.moveTo(x, y);
                isStartPath = true;
            } else {
                path.lineTo(x, y);
            }

            // The date label is centred on the same x and sits on a fixed row at the bottom.
            String msec2Date = DateTimeUtils.msec2Date(data.getDate().getTime());
            Rect rt = getTextSize(msec2Date, textPaintDate);
            x = x - rt.width() / 2;
            y = getHeight() - MARGIN - GAP_LINE_TEXT;
            canvas.drawText(msec2Date, x, y + rt.height(), textPaintDate);// 曲线时间
        }

        canvas.drawPath(path, linePaintValue);

        // Second pass recomputes the same positions and culling as the first.
        for (int i = 0; i < datas.size(); i++) {
            ChartData data = datas.get(i);
            float startX = i * xScale + offsetX + MARGIN;
            float x = startX + xScale / 2;
            float y = getHeight() - MARGIN - GAP_LINE_TEXT - bh.height() - (data.getValue() - min) * yScale
                    - DATA_GAP;
            if (x < -xScale || x > viewGraphWidth + xScale) {
                continue;
            }
            float radius = DisplayUtils.dip2px(4);

            // A state outside these three cases keeps whatever color the previous point left on
            // the shared paint.
            switch (data.getState()) {
                case DANGER:
                    pointPaint.setColor(dangerColor);
                    break;
                case WARNING:
                    pointPaint.setColor(warningColor);
                    break;
                case NORMAL:
                    pointPaint.setColor(normalColor);
                    break;
                default:
                    break;
            }
            canvas.drawCircle(x, y, radius, pointPaint);
        }

        // Advancing the fling here, and invalidating from it, makes each frame schedule the next
        // until the scroller finishes.
        updateScrollerValue();

        // Only offsets this chart caused itself are broadcast, so charts that follow each other do
        // not bounce the offset back and forth.
        if (null != onChartScrollListener && !isForcedScroll) {
            onChartScrollListener.onChartScroll(this, offsetX);
        }
    }

    // Applies the scroller's progress as an increment: the change in getCurrX since the last frame
    // is added to offsetX, and scrollerDistance keeps the position already applied. If currX goes
    // from 40 to 70, offsetX moves by 30.
    public void updateScrollerValue() {
        if (scroller.computeScrollOffset()) {
            offsetX = scroller.getCurrX() + offsetX - scrollerDistance;
            scrollerDistance = scroller.getCurrX();
            invalidate();
        }
    }

    // Follows another chart's offset; a call carrying this same chart is ignored.
    public void onScroll(ChartView chartView, float scrollOffsetX) {
        if (this != chartView) {
            isForcedScroll = true;
            offsetX = scrollOffsetX;
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean onTouchEvent = false;

        // Touches are consumed only when the items exceed one page; otherwise returning false
        // leaves them for other views, so a one-page chart never scrolls.
        if (null != datas && datas.size() > dataPerpage) {
            gestureDetector.onTouchEvent(event);
            onTouchEvent = true;
        }

        return onTouchEvent;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // A new touch stops a running fling at its current position.
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        isScrolling = false;
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean isFling = false;

        // Half the fling velocity becomes the travel in pixels, then it is clamped so offsetX
        // stays between 0 and -(items * xScale - plot width).
        int distance = (int) (velocityX / 2);

        int viewGraphWidth = getWidth() - 2 * MARGIN;
        // offsetX -50 with distance 200 would end at 150, so distance becomes 50 and the chart
        // stops at 0.
        if (offsetX + distance > 0) {
            distance = (int) (0 - offsetX);
        } else if (Math.abs(offsetX + distance) > datas.size() * xScale - viewGraphWidth) {
            distance = (int) -(datas.size() * xScale - viewGraphWidth + offsetX);
        }

        isForcedScroll = false;
        // The scroller starts from 0, and resetting scrollerDistance makes updateScrollerValue
        // measure increments from the start of this fling.
        scrollerDistance = -1;
        scroller.startScroll(0, 0, distance, 0);// 在当前位置开始fling，0，0表示当前位置
        invalidate();
        return isFling;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean isRscroll = false;

        // A mostly horizontal move counts as scrolling, which is reported through isScrolling().
        if (Math.abs(distanceX) > Math.abs(distanceY)) {
            isScrolling = true;
        } else {
            isScrolling = false;
        }

        float totalDataWidth = datas.size() * xScale;

        float newOffsetX = offsetX - distanceX;
        // The right edge is the data width beyond one page; with 10 items of 100 px and 7 per
        // page, any new offset at or below -300 counts.
        boolean isRightEdge = Math.abs(newOffsetX) >= totalDataWidth - xScale * dataPerpage;

        // The move is applied only when it keeps offsetX at or below 0 and short of the right
        // edge; otherwise offsetX stays put, and at the right edge the listener is told again on
        // each further drag event.
        if (!(newOffsetX > 0) && !isRightEdge) {
            isForcedScroll = false;
            offsetX -= distanceX;
            invalidate();
        } else {
            if (isRightEdge && null != onReachRightEdgeListener) {
                onReachRightEdgeListener.onReachRightEdge(this);
            }
        }
        return isRscroll;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        boolean onSingleTapUp = true;

        return onSingleTapUp;
    }

    // Returns the tight ink bounds of the text; their heights space the rows and their widths
    // centre the labels.
    public Rect getTextSize(String text, Paint textPaint) {
        Rect rect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), rect);
        return rect;
    }

    /**
     * 功能：设置绘图数据<br>
     *
     * @param datas
     * @param isReverse 为true时按时间倒序排序，否则按数据自身顺序排序
     */
    public void setData(List<ChartData> datas, final boolean isReverse) {

        // The caller's list is sorted in place, by ChartData's natural order or, when isReverse is
        // true, newest date first.
        if (!isReverse) {
            Collections.sort(datas);
        } else {
            Collections.sort(datas, new Comparator<ChartData>() {

                @Override
                public int compare(ChartData lhs, ChartData rhs) {
                    // The millisecond difference is kept as a long: a later lhs returns -1 and
                    // goes first, and equal dates return 0.
                    long diff = lhs.getDate().getTime() - rhs.getDate().getTime();
                    if (diff > 0) {
                        return -1;
                    } else if (diff != 0) {
                        return 1;
                    }
                    return 0;
                }

            });
        }

        float max = Float.MIN_VALUE;
        float min = Float.MAX_VALUE;

        // Scans all values for the extremes that onDraw turns into yScale.
        for (ChartData data : datas) {
            if (data.getValue() > max) {
                max = data.getValue();
            }
            min = data.getValue() < min ? data.getValue() : min;
        }

        float dis = max - min;
        if (dis > 0.0005) {
            Math.abs(max);
        }

        // Adding one to the maximum keeps max - min nonzero when all values are equal, so yScale
        // stays finite.
        this.max = max + 1;
        this.min = min;
        // The caller's list itself is kept, so later changes to it show up on the next draw.
        this.datas = datas;

        invalidate();

    }

    // Forwards only once an empty view exists, which onDraw creates the first time it draws with
    // no data; calls before that have no effect.
    public void setText(String text) {
        if (null != emptyView) {
            emptyView.setText(text);
        }
    }

    @Override
    public boolean isScrolling() {
        return isScrolling;
    }

    public void setOnChartScrollListener(OnChartScrollListener onChartScrollListener) {
        this.onChartScrollListener = onChartScrollListener;
    }

    public void setOnReachRightEdgeListener(OnReachRightEdgeListener onReachRightEdgeListener) {
        this.onReachRightEdgeListener = onReachRightEdgeListener;
    }

    // Draws dashes gap / 2 long every gap pixels, and the loop runs ceil((stopX - startX) / gap)
    // times: a 100 px span with a 15 px gap gives 7 dashes.
    private void drawXLine(Paint paint, Canvas canvas, float startX, float stopX, float y) {
        int gap = DisplayUtils.dip2px(15);
        float width = (stopX - startX) / gap;
        for (int i = 0; i < width; i++) {
            float start = gap * i + startX;
            float stop = start + gap / 2;
            canvas.drawLine(start, y, stop, y, paint);
        }
    }

    // Called from a drag that reaches the last page of data.
    public interface OnReachRightEdgeListener {

        void onReachRightEdge(ChartView chartView);
    }

    // Receives this chart's offset after each draw whose offset this chart caused itself.
    public interface OnChartScrollListener {

        void onChartScroll(ChartView chartView, float crentOffsetX);
    }

}
