/*
 * A custom view that draws a gauge: a thin outer ring, a thick inner track, dots at both ends of
 * the track, a filled progress arc and a dot at the arc's tip. The arc starts at 130° and sweeps
 * 280°, measured clockwise from 3 o'clock as Canvas does. startProgress starts a worker thread
 * that sends message 0 to the handler every `time` ms, and each message calls addProgress(10), so
 * the progress bounces between the two ends. stopProgress clears isRun to end the loop and sends
 * message 1 for one more redraw. Each onDraw redraws everything through init and invalidates
 * again.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.syvovio.health.R;
import com.syvovio.health.util.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 
 * 描述：绘制圆弧、进度条<br>
 */
public class ArcProgressBar extends View {
    /**
     * Checked by PatchProxy.isSupport at the top of each method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The inner track is inset from the view edge by bgStrokeWidth + bgMove + bgStrokeWidthOut.
     * The arcs and all three dots use that same inset.
     */
    private int              bgMove             = DisplayUtils.px2dip(16);
    private int              bgStrokeWidthOut   = DisplayUtils.px2dip(4);
    private int              bgStrokeWidth      = DisplayUtils.px2dip(28);
    private int              bgColor            = Color.WHITE;
    /**
     * Holds a color resource id, not a color value; it is resolved with getResources().getColor
     * wherever it is painted.
     */
    private int              barColor           = R.color.monitor_anim;

    /**
     * sweepProgressAngle is the filled length from startAngle, and angleOfMoveCircle is the
     * absolute angle of the tip dot. Both change by the same step, so the dot always sits at 130 +
     * sweepProgressAngle.
     */
    private int              sweepProgressAngle = 0;
    private int              angleOfMoveCircle  = 130;
    /**
     * 130 + 280 = 410, which is 50°, so the track ends at 50° and leaves an 80° gap centred on the
     * bottom of the view.
     */
    private int              startAngle         = 130;
    private int              sweepAngle         = 280;

    private double           PI                 = Math.PI;
    private Paint            mPaintBar          = null;
    private Paint            mPaintBg           = null;
    private Paint            mPaintOut          = null;
    private Paint            mPaintCircle       = null;
    private RectF            rectBg             = null;
    private RectF            rectBgOut          = null;
    /**
     * Direction of the bounce in addProgress: true while the filled arc is growing.
     */
    private boolean          isForword          = true;
    /**
     * Written on the calling thread and read by the worker loop in startProgress.
     */
    boolean                  isRun              = false;

    public ArcProgressBar(Context context) {
        this(context, null);

    }

    public ArcProgressBar(Context context, AttributeSet attr) {
        // Paints are built only in this constructor. The single-argument constructor delegates
        // here.
        super(context, attr);
        mPaintOut = new Paint();
        mPaintOut.setAntiAlias(true);
        mPaintOut.setStyle(Style.STROKE);
        mPaintOut.setStrokeWidth(bgStrokeWidthOut);
        mPaintOut.setColor(bgColor);

        mPaintBg = new Paint();
        mPaintBg.setAntiAlias(true);
        mPaintBg.setStyle(Style.STROKE);
        mPaintBg.setStrokeWidth(bgStrokeWidth);
        mPaintBg.setColor(bgColor);

        mPaintCircle = new Paint();
        mPaintCircle.setAntiAlias(true);
        // No style is set, so dots are filled. The color is switched for each dot in init.
        mPaintCircle.setColor(bgColor);

        mPaintBar = new Paint();
        mPaintBar.setAntiAlias(true);
        mPaintBar.setStyle(Style.STROKE);
        mPaintBar.setStrokeWidth(bgStrokeWidth);
        mPaintBar.setColor(getResources().getColor(barColor));

    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 4997, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 4997, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        // init does all of the drawing, not one-time setup, and runs on every frame.
        init(canvas);

    }

    private void init(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 4998, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 4998, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // Both dimensions use getWidth, so the drawing assumes a square view and ignores the
        // height. Insetting by the stroke width keeps the centred stroke inside the view.
        rectBgOut = new RectF(bgStrokeWidthOut, bgStrokeWidthOut, getWidth() - bgStrokeWidthOut, getWidth()
                - bgStrokeWidthOut);
        canvas.drawArc(rectBgOut, startAngle, sweepAngle, false, mPaintOut);

        // With inset d = bgStrokeWidth + bgMove + bgStrokeWidthOut, the rectangle spans d to width
        // - d, giving radius (width - 2d) / 2.
        rectBg = new RectF(bgStrokeWidth + bgMove + bgStrokeWidthOut, bgStrokeWidth + bgMove + bgStrokeWidthOut,
                getWidth() - (bgStrokeWidth + bgMove + bgStrokeWidthOut), getWidth()
                        - (bgStrokeWidth + bgMove + bgStrokeWidthOut));
        canvas.drawArc(rectBg, startAngle, sweepAngle, false, mPaintBg);
        mPaintCircle.setColor(getResources().getColor(barColor));

        // Dot centre is (w/2 + r·cos θ, w/2 + r·sin θ) with r = (w - 2d)/2 in integer math. For
        // example, w = 300 and d = 48 give r = 102, and at 130° the centre is about (84.4, 228.1).
        // The radius bgStrokeWidth/2 matches the track's thickness, which rounds off its start.
        canvas.drawCircle((float) (getWidth() / 2 + (getWidth() - (bgStrokeWidth + bgMove + bgStrokeWidthOut) * 2) / 2
                * Math.cos(startAngle * PI / 180)), (float) (getWidth() / 2 + (getWidth() - (bgStrokeWidth + bgMove + bgStrokeWidthOut) * 2) / 2
                * Math.sin(startAngle * PI / 180)), bgStrokeWidth / 2, mPaintCircle);

        mPaintCircle.setColor(Color.WHITE);
        // 180 - 130 = 50°, which is where the track ends, so this white dot rounds off the
        // unfilled end.
        canvas.drawCircle((float) (getWidth() / 2 + (getWidth() - (bgStrokeWidth + bgMove + bgStrokeWidthOut) * 2) / 2
                * Math.cos((180 - startAngle) * PI / 180)),
                (float) (getWidth() / 2 + (getWidth() - (bgStrokeWidth + bgMove + bgStrokeWidthOut) * 2) / 2
                        * Math.sin((180 - startAngle) * PI / 180)), bgStrokeWidth / 2, mPaintCircle);

        // Drawn after the end dots so that the filled arc lies on top of the track.
        canvas.drawArc(rectBg, startAngle, sweepProgressAngle, false, mPaintBar);
        mPaintCircle.setColor(getResources().getColor(barColor));
        canvas.drawCircle((float) (getWidth() / 2 + (getWidth() - (bgStrokeWidth + bgMove + bgStrokeWidthOut) * 2) / 2
                * Math.cos(angleOfMoveCircle * PI / 180)), (float) (getWidth() / 2 + (getWidth() - (bgStrokeWidth + bgMove + bgStrokeWidthOut) * 2) / 2
                * Math.sin(angleOfMoveCircle * PI / 180)), bgStrokeWidth / 2, mPaintCircle);

        // Invalidating from inside the draw schedules another frame, so the view keeps redrawing
        // even when nothing has changed.
        invalidate();

    }

    /**
     * 改变指示在圆上的位置
     */

    public void addProgress(int angle) {
        if (PatchProxy.isSupport(new Object[]{new Integer(angle)}, this, changeQuickRedirect, false, 4999, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(angle)}, this, changeQuickRedirect, false, 4999, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // With angle 10 going forward, the sweep steps 10, 20, … 280; since 280 > 270 the
        // direction flips. Going back, it steps down to 0, and 0 < 10 flips it forward again, so
        // the arc bounces over the whole track. The dot then reaches 410°, which is the same point
        // as 50°.
        if (isForword) {
            sweepProgressAngle += angle;
            angleOfMoveCircle += angle;
            if (sweepProgressAngle > sweepAngle - angle) {
                isForword = false;
            }
        } else {
            sweepProgressAngle -= angle;
            angleOfMoveCircle -= angle;
            if (sweepProgressAngle < angle) {
                isForword = true;
            }
        }
        invalidate();

    }

    /**
     * 启动开始运动，座标走动、进度条
     * @param time
     */

    public void startProgress(final long time) {
        if (PatchProxy.isSupport(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 5000, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 5000, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // Restarts from an empty arc with the dot back at startAngle. `time` is the pause between
        // 10° steps in milliseconds, so 50 ms gives 28 steps, or 1.4 s, for each direction.
        isRun = true;
        sweepProgressAngle = 0;
        angleOfMoveCircle = 130;
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4995, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4995, new Class[0], Void.TYPE);
                    return;
                }
                // isRun is checked before each step, so after stopProgress the loop ends once its
                // current sleep is over.
                while (isRun) {
                    // The handler belongs to the looper of the thread that built the view, so
                    // addProgress runs there and not on this worker thread.
                    handler.sendEmptyMessage(0);

                    try {
                        Thread.sleep(time);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();

    }

    /**
     * Message 0 moves the progress by 10°; message 1 only redraws.
     */
    Handler handler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 4996, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 4996, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            switch (msg.what) {
                case 0:
                    addProgress(10);
                    break;

                case 1:
                    invalidate();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 结束运动，座标停止移动
     */

    public void stopProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5001, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5001, new Class[0], Void.TYPE);
        } else {
            // The progress stays where it stopped. The message sent next asks for one final
            // redraw.
            isRun = false;
            handler.sendEmptyMessage(1);
        }

    }

}
