/*
 * Draws a line chart of the values in AppState.chartData, spacing points by a ninth of the
 * screen's short side and mapping each value through valueToY into a fixed 400-pixel band. The
 * constructor picks the list once through loadData. onDraw reads the display metrics and chooses a
 * large or small layout by whether the short side exceeds 840 pixels. It then draws the x axis, a
 * dashed guide, the joining segments, and for each point an x label, a colored dot and its value;
 * the dot color comes from three value bands tested in order.
 */
package com.pelletia.smarthome.monitoring.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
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
 * 数据折线图视图
 */
public class ChartInnerView extends View {
    /**
     * Holds the very list object AppState.chartData when that is non-empty, so entries added to it
     * later appear on the next draw; otherwise an empty list, so onDraw draws only the axis and
     * guide.
     */
    private List<XYData> points;
    /**
     * Set by each onDraw from the display metrics; when width and height are equal neither branch
     * assigns, so both keep earlier values, 0 before any unequal reading.
     */
    int shortSide = 0;
    int longSide = 0;

    public ChartInnerView(Context context) {
        super(context);
        loadData();
    }

    /**
     * Runs only from the constructor; a null or empty chartData leaves points as an empty list,
     * not null, so the size() calls in onDraw stay valid.
     */
    private void loadData() {
        points = new ArrayList<XYData>();
        points.clear();
        if (AppState.chartData != null && AppState.chartData.size() > 0) {
            points = AppState.chartData;
        }
    }

    // 根据取值的范围(0-20) 转化为坐标系中的 y 轴值 (406-6)
    public float valueToY(float toY) {
        // Linear map of 80 px per 4 units: 0 gives 406, 10 gives 6 + 2.5 × 80 = 206 (the guide's
        // height), 20 gives 6; values above 20 pin to 6, and values below 0, including NaN, fall
        // to 406.
        float YY = 0;
        if (toY >= 0 && toY <= 20)
            YY = (float) (6 + (5 - toY / 4f) * 80);
        else if (toY > 20)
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
        Paint write = new Paint();//坐标轴、折线与 x 轴标签
        write.setAntiAlias(true);
        write.setTextSize(32);
        write.setColor(getResources().getColor(R.color.data_date_color));
        Paint animation = new Paint();//超出范围的数据点
        animation.setAntiAlias(true);
        animation.setStrokeWidth(3);
        animation.setTextSize(32);
        animation.setColor(getResources().getColor(R.color.animation));
        Paint animationGreen = new Paint();//范围内的数据点
        animationGreen.setAntiAlias(true);
        animationGreen.setStrokeWidth(3);
        animationGreen.setTextSize(32);
        animationGreen.setColor(getResources().getColor(R.color.oxygen_chart_animationGreen_color));
        Paint animationYellow = new Paint();
        animationYellow.setAntiAlias(true);
        animationYellow.setStrokeWidth(3);
        animationYellow.setTextSize(32);
        animationYellow.setColor(getResources().getColor(R.color.oxygen_chart_animationYellow_color));
        Paint line = new Paint();//虚线
        line.setStyle(Style.STROKE);
        line.setColor(getResources().getColor(R.color.data_date_color));
        line.setPathEffect(new DashPathEffect(new float[]{8, 5, 8, 5}, 1));
        line.setStrokeWidth(2);


        //取屏幕短边，横竖屏结果一致
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        display.getMetrics(dm);
        // The metrics' height goes into width and their width into height; only which one is
        // smaller matters below, so shortSide is the same in portrait and landscape.
        int width = dm.heightPixels;
        int height = dm.widthPixels;
        if (width < height) {
            shortSide = width;
            longSide = height;

        } else if (width > height) {
            shortSide = height;
            longSide = width;
        }

        // Point i sits at x = (i + 1) × oxygen; a 1080-pixel short side gives 120, putting points
        // at 120, 240, 360 and so on.
        int oxygen = shortSide / 9;
        if (shortSide > 840) {//大屏

            canvas.drawLine(0, 405, 110000, 405, write);// x 轴

            Path linePath = new Path();
            // The guide at y = 206 runs from x = 2 to the wider of the short side and size ×
            // oxygen: with oxygen 120, 5 points give 600 < 1080 so it ends at 1080, while 10
            // points end it at 1200.
            linePath.moveTo(2, 206);
            if ((points.size()) * oxygen < shortSide) {
                linePath.lineTo(shortSide, 206);
            } else {
                linePath.lineTo((points.size()) * oxygen, 206);
            }

            canvas.drawPath(linePath, line);

            // Starts at 1 because each segment joins point i − 1 at x = i × oxygen to point i at
            // (i + 1) × oxygen, so fewer than two points draw no segment.
            for (int i = 1; i < points.size(); i++) {
                // 折线划线：上一个点的 startX、startY 和当前值 stopX、stopY;
                canvas.drawLine(i * oxygen, valueToY(points.get(i - 1).getGetNum()), (i + 1) * oxygen,
                        valueToY(points.get(i).getGetNum()), write);
            }
            for (int i = 0; i < points.size(); i++) {
                float pointNum = points.get(i).getGetNum();

                // 添加 x 轴下标
                canvas.drawText(points.get(i).getXvalue(), (i + 1) * oxygen - 20, 430, write);

                // Above 16.7 or below 2.8 uses the animation color, 13.9 through 16.7 yellow, and
                // 2.8 up to under 13.9 green.
                if (pointNum > 16.7 || pointNum < 2.8) {
                    // 添加 数据点 于线性图上
                    canvas.drawCircle((i + 1) * oxygen, valueToY(pointNum), 10, animation);
                    // 添加 点 对应数值于线形图上，较大的值写在点下方
                    if (pointNum > 18.5) {
                        // Values above 18.5 map to y below about 36 (18.5 gives 6 + 0.375 × 80 =
                        // 36), so text 15 px above the dot would be cut off at the top; it goes 35
                        // px below instead.
                        canvas.drawText(pointNum + "", (i + 1) * oxygen - 40, valueToY(pointNum) + 35, animation);
                    } else {
                        canvas.drawText(pointNum + "", (i + 1) * oxygen - 40, valueToY(pointNum) - 15, animation);
                    }
                } else if (pointNum <= 16.7 && pointNum >= 13.9) {
                    canvas.drawCircle((i + 1) * oxygen, valueToY(pointNum), 10, animationYellow);
                    // 添加 点 对应数值于线形图上
                    canvas.drawText(pointNum + "", (i + 1) * oxygen - 40, valueToY(pointNum) - 15, animationYellow);
                } else {
                    // 添加 数据点 于线性图上
                    canvas.drawCircle((i + 1) * oxygen, valueToY(pointNum), 10, animationGreen);
                    // 添加 点 对应数值于线形图上
                    canvas.drawText(pointNum + "", (i + 1) * oxygen - 40, valueToY(pointNum) - 15, animationGreen);
                }

            }
        } else {//小屏

            // Only text sizes and stroke widths shrink here; the y mapping, guide and label
            // positions match the large-screen branch, and dots drop to radius 6.
            drawLine.setStrokeWidth(1.3f);
            write.setTextSize(20);
            animation.setTextSize(20);
            animationYellow.setTextSize(20);
            animationGreen.setTextSize(20);
            line.setStrokeWidth(1.4f);

            canvas.drawLine(0, 405, 1100, 405, write);// x 轴

            Path linePath = new Path();
            linePath.moveTo(2, 206);
            if ((points.size()) * oxygen < shortSide) {
                linePath.lineTo(shortSide, 206);
            } else {
                linePath.lineTo((points.size()) * oxygen, 206);
            }

            canvas.drawPath(linePath, line);

            for (int i = 1; i < points.size(); i++) {
                // 折线划线：上一个点的 startX、startY 和当前值 stopX、stopY;
                canvas.drawLine(i * oxygen, valueToY(points.get(i - 1).getGetNum()), (i + 1) * oxygen,
                        valueToY(points.get(i).getGetNum()), write);
            }
            for (int i = 0; i < points.size(); i++) {
                float pointNum = points.get(i).getGetNum();

                // 添加 x 轴下标
                canvas.drawText(points.get(i).getXvalue(), (i + 1) * oxygen - 20, 430, write);

                if (pointNum > 16.7 || pointNum < 2.8) {
                    // 添加 数据点 于线性图上
                    canvas.drawCircle((i + 1) * oxygen, valueToY(pointNum), 6, animation);
                    // 添加 点 对应数值于线形图上，较大的值写在点下方
                    if (pointNum > 18.5) {
                        canvas.drawText(pointNum + "", (i + 1) * oxygen - 40, valueToY(pointNum) + 35, animation);
                    } else {
                        canvas.drawText(pointNum + "", (i + 1) * oxygen - 40, valueToY(pointNum) - 15, animation);
                    }
                } else if (pointNum <= 16.7 && pointNum >= 13.9) {
                    canvas.drawCircle((i + 1) * oxygen, valueToY(pointNum), 6, animationYellow);
                    // 添加 点 对应数值于线形图上
                    canvas.drawText(pointNum + "", (i + 1) * oxygen - 40, valueToY(pointNum) - 15, animationYellow);
                } else {
                    // 添加 数据点 于线性图上
                    canvas.drawCircle((i + 1) * oxygen, valueToY(pointNum), 6, animationGreen);
                    // 添加 点 对应数值于线形图上
                    canvas.drawText(pointNum + "", (i + 1) * oxygen - 40, valueToY(pointNum) - 15, animationGreen);
                }

            }
        }
    }
}
