/*
 * Draws a line chart of AppState.chartDataList, copied in reverse order when the view is built, on
 * a 2-to-7 value scale with its own color bands. onDraw reads the display's short side and chooses
 * a large or small layout at 840 pixels. It draws the x axis, then either a dashed guide or a
 * no-data message when the list is empty. Then come the joining segments, and for each point an x
 * label, a colored dot and its value.
 */
package com.pelletia.smarthome.monitoring.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.monitoring.PO.XYData;
import com.pelletia.smarthome.util.AppState;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据折线图视图，数据按倒序显示
 */
public class ChartInnerView_BF extends View {
    /**
     * Always a new list filled in reverse order of AppState.chartDataList, so later changes to that
     * list do not show here.
     */
    private List<XYData> points;
    /**
     * Recomputed in each onDraw from the display metrics; unchanged when the display's width and
     * height are equal, so 0 until an unequal reading.
     */
    int shortSide = 0;
    int longSide = 0;

    public ChartInnerView_BF(Context context) {
        super(context);
        loadData();
    }

    /**
     * Like the one-argument constructor, loads the data at once, so a view inflated from a layout
     * shows the list as it stood at inflation time.
     */
    public ChartInnerView_BF(Context context, AttributeSet attr) {
        super(context, attr);
        loadData();
    }

    private void loadData() {
        points = new ArrayList<XYData>();
        points.clear();
        if (AppState.chartDataList != null && AppState.chartDataList.size() > 0) {
            // Walks from the last index down to 0, so the source list's last element is drawn
            // leftmost at x = oxygen and its first element rightmost.
            for (int i = AppState.chartDataList.size() - 1; i >= 0; i--) {
                points.add(AppState.chartDataList.get(i));
            }

        }
    }

    // 根据取值的范围(2-7) 转化为坐标系中的 y 轴值 (406-6)
    public float valueToY(float f) {
        // Each unit spans 80 px: 2 gives 6 + 5 × 80 = 406, 4.5 gives 206 (the guide's height), 7
        // gives 6; anything above 7 pins to 6, and anything below 2, or NaN, goes to 406.
        float YY = 0;
        if (f >= 2 && f <= 7)
            YY = (float) (6 + (7 - f / 1f) * 80);
        else if (f > 7)
            YY = 6f;
        else
            YY = 406f;
        return YY;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘笔
        Paint drawLine = new Paint();
        drawLine.setAntiAlias(true);
        drawLine.setStrokeWidth(3);
        drawLine.setColor(getResources().getColor(R.color.write));
        Paint animation = new Paint();//坐标轴、折线与 x 轴标签
        animation.setAntiAlias(true);
        animation.setTextSize(32);
        animation.setColor(getResources().getColor(R.color.data_time_color));
        Paint orangness = new Paint();//偏高的数据点
        orangness.setAntiAlias(true);
        orangness.setStrokeWidth(3);
        orangness.setTextSize(32);
        orangness.setColor(getResources().getColor(R.color.animation));
        Paint Green = new Paint();
        Green.setAntiAlias(true);
        Green.setStrokeWidth(3);
        Green.setTextSize(32);
        Green.setColor(getResources().getColor(R.color.oxygen_chart_animationGreen_color));
        Paint yellow = new Paint();
        yellow.setAntiAlias(true);
        yellow.setStrokeWidth(3);
        yellow.setTextSize(32);
        yellow.setColor(getResources().getColor(R.color.oxygen_chart_animationYellow_color));
        Paint line = new Paint();
        line.setStyle(Style.STROKE);
        line.setColor(getResources().getColor(R.color.circle_background));
        line.setPathEffect(new DashPathEffect(new float[]{9, 5, 9, 5}, 1));
        line.setStrokeWidth(1.2f);


        // Used only when there are no points; the small-screen branch cuts its size to 40 before
        // drawing.
        Paint wu = new Paint();//画暂无数据
        wu.setStyle(Style.STROKE);
        wu.setColor(getResources().getColor(R.color.circle_background));
        wu.setTextSize(60);

        //取屏幕短边，横竖屏结果一致
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        display.getMetrics(dm);
        // The metrics' height goes into width and their width into height; only which is smaller
        // matters, so shortSide is the same in either orientation.
        int width = dm.heightPixels;
        int height = dm.widthPixels;
        if (width < height) {
            shortSide = width;
            longSide = height;

        } else if (width > height) {
            shortSide = height;
            longSide = width;
        }

        // Point i sits at x = (i + 1) × oxygen; a 720-pixel short side gives 80, placing points at
        // 80, 160, 240, and takes the small-screen branch.
        int oxygen = shortSide / 9;
        if (shortSide > 840) {//大屏

            canvas.drawLine(0, 405, 110000, 405, animation);// x 轴

            Path linePath = new Path();
            linePath.moveTo(2, 206);
            // The guide ends at the wider of the short side and size × oxygen, so it spans the
            // screen for a few points and reaches the last slot for many.
            if ((points.size()) * oxygen < shortSide) {
                linePath.lineTo(shortSide, 206);
            } else {
                linePath.lineTo((points.size()) * oxygen, 206);
            }

            // With no points the guide is skipped and the message is drawn on the y = 206 line at
            // x = 400; the loops below then draw nothing.
            if(points.size() >0){
                canvas.drawPath(linePath, line);
            }else{
                canvas.drawText("暂无数据", 400, 206, wu);
            }

            // Segment i joins the previous point at x = i × oxygen to this one at (i + 1) ×
            // oxygen, so a single point gets a dot but no line.
            for (int i = 1; i < points.size(); i++) {
                // 折线划线：上一个点的 startX、startY 和当前值 stopX、stopY;
                canvas.drawLine(i * oxygen, valueToY(points.get(i - 1).getGetNum()), (i + 1) * oxygen,
                        valueToY(points.get(i).getGetNum()), animation);
            }
            for (int i = 0; i < points.size(); i++) {
                float pointNum = points.get(i).getGetNum();

                // 添加 x 轴下标
                canvas.drawText(points.get(i).getXvalue(), (i + 1) * oxygen - 40, 436, animation);

                // Above 5.7 uses the animation color, 4.5 through 5.7 yellow, below 4.5 green;
                // since valueToY clamps, values outside 2 to 7 still get a dot at the top or
                // bottom edge.
                if (pointNum > 5.7) {
                    // 添加 数据点 于线性图上
                    canvas.drawCircle((i + 1) * oxygen, valueToY(pointNum), 10, orangness);
                    // 添加 点 对应数值于线形图上
                    if (pointNum > 6.6) {
                        canvas.drawText(pointNum + "", (i + 1) * oxygen - 40, valueToY(pointNum) + 35, orangness);
                    } else {
                        canvas.drawText(pointNum + "", (i + 1) * oxygen - 40, valueToY(pointNum) - 15, orangness);
                    }
                } else if (pointNum <= 5.7 && pointNum >= 4.5) {
                    canvas.drawCircle((i + 1) * oxygen, valueToY(pointNum), 10, yellow);
                    // 添加 点 对应数值于线形图上
                    canvas.drawText(pointNum + "", (i + 1) * oxygen - 40, valueToY(pointNum) - 15, yellow);
                } else {
                    // 添加 数据点 于线性图上
                    canvas.drawCircle((i + 1) * oxygen, valueToY(pointNum), 10, Green);
                    // 添加 点 对应数值于线形图上
                    canvas.drawText(pointNum + "", (i + 1) * oxygen - 40, valueToY(pointNum) - 15, Green);
                }
            }

        } else {//小屏

            // Small screens keep the guide's 1.2 stroke but shrink text to 20 and dots to radius
            // 6, with the same color bands and value placement.
            drawLine.setStrokeWidth(1.3f);
            animation.setTextSize(20);
            orangness.setTextSize(20);
            yellow.setTextSize(20);
            Green.setTextSize(20);

            canvas.drawLine(0, 405, 1100, 405, animation);// x 轴

            Path linePath = new Path();
            linePath.moveTo(2, 206);
            if ((points.size()) * oxygen < shortSide) {
                linePath.lineTo(shortSide, 206);
            } else {
                linePath.lineTo((points.size()) * oxygen, 206);
            }
            wu.setTextSize(40);
            if(points.size() >0){
                canvas.drawPath(linePath, line);
            }else{
                canvas.drawText("暂无数据", 250, 206, wu);
            }

            for (int i = 1; i < points.size(); i++) {
                // 折线划线：上一个点的 startX、startY 和当前值 stopX、stopY;
                canvas.drawLine(i * oxygen, valueToY(points.get(i - 1).getGetNum()), (i + 1) * oxygen,
                        valueToY(points.get(i).getGetNum()), animation);
            }
            for (int i = 0; i < points.size(); i++) {
                float pointNum = points.get(i).getGetNum();

                // 添加 x 轴下标
                canvas.drawText(points.get(i).getXvalue(), (i + 1) * oxygen - 20, 430, animation);

                if (pointNum > 5.7) {
                    // 添加 数据点 于线性图上
                    canvas.drawCircle((i + 1) * oxygen, valueToY(pointNum), 6, orangness);
                    // 添加 点 对应数值于线形图上
                    if (pointNum > 6.6) {
                        canvas.drawText(pointNum + "", (i + 1) * oxygen - 40, valueToY(pointNum) + 35, orangness);
                    } else {
                        canvas.drawText(pointNum + "", (i + 1) * oxygen - 40, valueToY(pointNum) - 15, orangness);
                    }
                } else if (pointNum <= 5.7 && pointNum >= 4.5) {
                    canvas.drawCircle((i + 1) * oxygen, valueToY(pointNum), 6, yellow);
                    // 添加 点 对应数值于线形图上
                    canvas.drawText(pointNum + "", (i + 1) * oxygen - 40, valueToY(pointNum) - 15, yellow);
                } else {
                    // 添加 数据点 于线性图上
                    canvas.drawCircle((i + 1) * oxygen, valueToY(pointNum), 6, Green);
                    // 添加 点 对应数值于线形图上
                    canvas.drawText(pointNum + "", (i + 1) * oxygen - 40, valueToY(pointNum) - 15, Green);
                }
            }
        }
    }
}
