/*
 * Draws a four-step progress bar of interlocking chevron segments across the view's width, with a
 * white 12sp label centred in each segment. The colour and label of each segment depend on the
 * current state. setState stores a value from 0 to 4 and calls invalidate. onDraw then rebuilds
 * every shape from getWidth and getHeight, so a size change needs no extra bookkeeping. Until
 * setState is first called, or for any value outside 0 to 4, onDraw draws nothing of its own.
 */
package com.syvovio.health.examination;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Package name:com.syvovio.health.examination
 * Class description:体检进程状态显示view
 */

public class ExaminStateView extends View {
    /**
     * Patch slot read by PatchProxy at the top of each method; when empty, the shipped method
     * bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Constructor used for XML inflation; no attributes are read, and state stays null until
     * setState is called.
     */
    public ExaminStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Boxed so that null means never set; onDraw skips all drawing while it is null.
     */
    private Integer state;

    @Override
    public void onDraw(Canvas canvas) {
        // Hands the whole draw to a patch registered for index 1710, if one exists.
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 1710, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 1710, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // A single text paint serves all labels. bounds is reused, so each getTextBounds must run
        // just before the drawText that reads bounds.width().
        Paint textPaint = new Paint();
        textPaint.setTextSize(sp2px(12));
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(Color.WHITE);
        Rect bounds = new Rect();
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Centres text vertically. top is negative, so (h - bottom + top) / 2 - top puts the
        // middle of the font box at mid-height. With measured height 40, top -12 and bottom 3: (40
        // - 3 - 12) / 2 = 12, then 12 + 12 = 24.
        int baseLine = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        Paint paint1 = new Paint();
        paint1.setAntiAlias(true);
        // bw is the base width of a segment and jgw the depth of each chevron point. (width * 5) /
        // 19 uses integer division before conversion to float. For width 380, bw = 100 and jgw =
        // 20: boundaries sit at 100, 200 and 300, points reach 120, 220 and 320, and the last
        // segment spans 300 to 380.
        float bw = (width * 5) / 19;
        float jgw = bw / 5;
        // Each path is filled with an implied closing edge, since Paint's default style is FILL.
        // The left shape ends in a point at (bw + jgw, height / 2). The next shape traces that
        // same point as a notch in its left edge, so neighbouring segments meet with no overlap or
        // gap.
        Path pathLeft = new Path();
        pathLeft.moveTo(0, 0);
        pathLeft.lineTo(0, height);
        pathLeft.lineTo(bw, height);
        pathLeft.lineTo(bw + jgw, height / 2);
        pathLeft.lineTo(bw, 0);
        Path pathCenter1 = new Path();
        pathCenter1.moveTo(bw, 0);
        pathCenter1.lineTo(bw + jgw, height / 2);
        pathCenter1.lineTo(bw, height);
        pathCenter1.lineTo(bw * 2, height);
        pathCenter1.lineTo(bw * 2 + jgw, height / 2);
        pathCenter1.lineTo(bw * 2, 0);
        Path pathCenter2 = new Path();
        pathCenter2.moveTo(bw * 2, 0);
        pathCenter2.lineTo(bw * 2 + jgw, height / 2);
        pathCenter2.lineTo(bw * 2, height);
        pathCenter2.lineTo(bw * 3, height);
        pathCenter2.lineTo(bw * 3 + jgw, height / 2);
        pathCenter2.lineTo(bw * 3, 0);
        // The right segment has a notch but no point and runs to the full width, taking whatever
        // is left after 3 * bw.
        Path pathRight = new Path();
        pathRight.moveTo(bw * 3, 0);
        pathRight.lineTo(bw * 3 + jgw, height / 2);
        pathRight.lineTo(bw * 3, height);
        pathRight.lineTo(width, height);
        pathRight.lineTo(width, 0);
        // In every state the four segments are painted left to right, each path before its label
        // so the text lies on top. The first segment never changes; states differ only in the
        // colours and texts of segments two to four.
        if (state != null) {
            switch (state) {
                // In state 0 only the first segment has its highlight colour. The second shows
                // wating_check in the same grey as the last segment.
                case 0:
                    //待处理
                    //第一段
                    paint1.setColor(Color.parseColor("#84d5f0"));
                    canvas.drawPath(pathLeft, paint1);
                    textPaint.getTextBounds(getResources().getString(R.string.dealing), 0,
                            getResources().getString(R.string.dealing).length(), bounds);
                    canvas.drawText(getResources().getString(R.string.dealing), bw / 2 - bounds.width() / 2, baseLine, textPaint);

                    //第二段
                    paint1.setColor(Color.parseColor("#aaaaaa"));
                    canvas.drawPath(pathCenter1, paint1);
                    textPaint.getTextBounds(getResources().getString(R.string.wating_check), 0,
                            getResources().getString(R.string.wating_check).length(), bounds);
                    // Middle labels are centred on the visible part of their segment, from the
                    // notch tip at bw + jgw to the next boundary, a width of bw - jgw. With bw =
                    // 100 and jgw = 20 the centre is 120 + 40 = 160, less half the text width.
                    canvas.drawText(getResources().getString(R.string.wating_check), bw + jgw + (bw - jgw) / 2 - bounds.width() / 2, baseLine, textPaint);

                    //第三段
                    paint1.setColor(Color.parseColor("#d2d2d2"));
                    canvas.drawPath(pathCenter2, paint1);
                    textPaint.getTextBounds(getResources().getString(R.string.check_success), 0,
                            getResources().getString(R.string.check_success).length(), bounds);
                    canvas.drawText(getResources().getString(R.string.check_success), bw * 2 + jgw + (bw - jgw) / 2 - bounds.width() / 2, baseLine, textPaint);

                    //第四段
                    paint1.setColor(Color.parseColor("#aaaaaa"));
                    canvas.drawPath(pathRight, paint1);
                    textPaint.getTextBounds(getResources().getString(R.string.check_report), 0,
                            getResources().getString(R.string.check_report).length(), bounds);
                    // The last label is centred on a bw-wide span starting at 3 * bw (x = 350 for
                    // width 380), not on the width actually remaining.
                    canvas.drawText(getResources().getString(R.string.check_report), bw * 3 + bw / 2 - bounds.width() / 2, baseLine, textPaint);
                    break;
                // State 1 differs from state 0 only in the second segment, which switches to a
                // stronger colour and shows appoint_success.
                case 1:

                    //已预约
                    //第一段
                    paint1.setColor(Color.parseColor("#84d5f0"));
                    canvas.drawPath(pathLeft, paint1);
                    textPaint.getTextBounds(getResources().getString(R.string.dealing), 0,
                            getResources().getString(R.string.dealing).length(), bounds);
                    canvas.drawText(getResources().getString(R.string.dealing), bw / 2 - bounds.width() / 2, baseLine, textPaint);

                    //第二段
                    paint1.setColor(Color.parseColor("#15a3e9"));
                    canvas.drawPath(pathCenter1, paint1);
                    textPaint.getTextBounds(getResources().getString(R.string.appoint_success), 0,
                            getResources().getString(R.string.appoint_success).length(), bounds);
                    canvas.drawText(getResources().getString(R.string.appoint_success), bw + jgw + (bw - jgw) / 2 - bounds.width() / 2, baseLine, textPaint);

                    //第三段
                    paint1.setColor(Color.parseColor("#d2d2d2"));
                    canvas.drawPath(pathCenter2, paint1);
                    textPaint.getTextBounds(getResources().getString(R.string.check_success), 0,
                            getResources().getString(R.string.check_success).length(), bounds);
                    canvas.drawText(getResources().getString(R.string.check_success), bw * 2 + jgw + (bw - jgw) / 2 - bounds.width() / 2, baseLine, textPaint);

                    //第四段
                    paint1.setColor(Color.parseColor("#aaaaaa"));
                    canvas.drawPath(pathRight, paint1);
                    textPaint.getTextBounds(getResources().getString(R.string.check_report), 0,
                            getResources().getString(R.string.check_report).length(), bounds);
                    canvas.drawText(getResources().getString(R.string.check_report), bw * 3 + bw / 2 - bounds.width() / 2, baseLine, textPaint);
                    break;
                // State 2 keeps the second segment in state 1's colour but labels it
                // appoin_failure. Segments three and four stay in their inactive colours.
                case 2:
                    //预约失败
                    //第一段
                    paint1.setColor(Color.parseColor("#84d5f0"));
                    canvas.drawPath(pathLeft, paint1);
                    textPaint.getTextBounds(getResources().getString(R.string.dealing), 0,
                            getResources().getString(R.string.dealing).length(), bounds);
                    canvas.drawText(getResources().getString(R.string.dealing), bw / 2 - bounds.width() / 2, baseLine, textPaint);

                    //第二段
                    paint1.setColor(Color.parseColor("#15a3e9"));
                    canvas.drawPath(pathCenter1, paint1);
                    textPaint.getTextBounds(getResources().getString(R.string.appoin_failure), 0,
                            getResources().getString(R.string.appoin_failure).length(), bounds);
                    canvas.drawText(getResources().getString(R.string.appoin_failure), bw + jgw + (bw - jgw) / 2 - bounds.width() / 2, baseLine, textPaint);

                    // 第三段
                    paint1.setColor(Color.parseColor("#d2d2d2"));
                    canvas.drawPath(pathCenter2, paint1);
                    textPaint.getTextBounds(getResources().getString(R.string.check_success), 0,
                            getResources().getString(R.string.check_success).length(), bounds);
                    canvas.drawText(getResources().getString(R.string.check_success), bw * 2 + jgw + (bw - jgw) / 2 - bounds.width() / 2, baseLine, textPaint);

                    //第四段
                    paint1.setColor(Color.parseColor("#aaaaaa"));
                    canvas.drawPath(pathRight, paint1);
                    textPaint.getTextBounds(getResources().getString(R.string.check_report), 0,
                            getResources().getString(R.string.check_report).length(), bounds);
                    canvas.drawText(getResources().getString(R.string.check_report), bw * 3 + bw / 2 - bounds.width() / 2, baseLine, textPaint);
                    break;
                // State 3 matches state 1, and in addition gives the third segment the first
                // segment's colour.
                case 3:
                    //体检成功
                    //第一段
                    paint1.setColor(Color.parseColor("#84d5f0"));
                    canvas.drawPath(pathLeft, paint1);
                    textPaint.getTextBounds(getResources().getString(R.string.dealing), 0,
                            getResources().getString(R.string.dealing).length(), bounds);
                    canvas.drawText(getResources().getString(R.string.dealing), bw / 2 - bounds.width() / 2, baseLine, textPaint);

                    //第二段
                    paint1.setColor(Color.parseColor("#15a3e9"));
                    canvas.drawPath(pathCenter1, paint1);
                    textPaint.getTextBounds(getResources().getString(R.string.appoint_success), 0,
                            getResources().getString(R.string.appoint_success).length(), bounds);
                    canvas.drawText(getResources().getString(R.string.appoint_success), bw + jgw + (bw - jgw) / 2 - bounds.width() / 2, baseLine, textPaint);

                    //第三段
                    paint1.setColor(Color.parseColor("#84d5f0"));
                    canvas.drawPath(pathCenter2, paint1);
                    textPaint.getTextBounds(getResources().getString(R.string.check_success), 0,
                            getResources().getString(R.string.check_success).length(), bounds);
                    canvas.drawText(getResources().getString(R.string.check_success), bw * 2 + jgw + (bw - jgw) / 2 - bounds.width() / 2, baseLine, textPaint);

                    //第四段
                    paint1.setColor(Color.parseColor("#aaaaaa"));
                    canvas.drawPath(pathRight, paint1);
                    textPaint.getTextBounds(getResources().getString(R.string.check_report), 0,
                            getResources().getString(R.string.check_report).length(), bounds);
                    canvas.drawText(getResources().getString(R.string.check_report), bw * 3 + bw / 2 - bounds.width() / 2, baseLine, textPaint);
                    break;
                // State 4 matches state 3 and also gives the last segment the second segment's
                // colour, so no segment keeps an inactive grey.
                case 4:
                    //已出报告
                    //第一段
                    paint1.setColor(Color.parseColor("#84d5f0"));
                    canvas.drawPath(pathLeft, paint1);
                    textPaint.getTextBounds(getResources().getString(R.string.dealing), 0,
                            getResources().getString(R.string.dealing).length(), bounds);
                    canvas.drawText(getResources().getString(R.string.dealing), bw / 2 - bounds.width() / 2, baseLine, textPaint);

                    //第二段
                    paint1.setColor(Color.parseColor("#15a3e9"));
                    canvas.drawPath(pathCenter1, paint1);
                    textPaint.getTextBounds(getResources().getString(R.string.appoint_success), 0,
                            getResources().getString(R.string.appoint_success).length(), bounds);
                    canvas.drawText(getResources().getString(R.string.appoint_success), bw + jgw + (bw - jgw) / 2 - bounds.width() / 2, baseLine, textPaint);

                    //第三段
                    paint1.setColor(Color.parseColor("#84d5f0"));
                    canvas.drawPath(pathCenter2, paint1);
                    textPaint.getTextBounds(getResources().getString(R.string.check_success), 0,
                            getResources().getString(R.string.check_success).length(), bounds);
                    canvas.drawText(getResources().getString(R.string.check_success), bw * 2 + jgw + (bw - jgw) / 2 - bounds.width() / 2, baseLine, textPaint);

                    //第四段
                    paint1.setColor(Color.parseColor("#15a3e9"));
                    canvas.drawPath(pathRight, paint1);
                    textPaint.getTextBounds(getResources().getString(R.string.check_report), 0,
                            getResources().getString(R.string.check_report).length(), bounds);
                    canvas.drawText(getResources().getString(R.string.check_report), bw * 3 + bw / 2 - bounds.width() / 2, baseLine, textPaint);
                    break;
            }
        }
    }

    /**
     * Unit 2 is TypedValue.COMPLEX_UNIT_SP, scaled by the system display metrics, including font
     * scale. The cast truncates: at a scaled density of 2.75, 12sp gives 33 and 1.5sp gives 4
     * (4.125 cut down). The method can be static because it reads Resources.getSystem() rather
     * than a view's context.
     */
    public static int sp2px(float spValue) {
        // Static method, so the patch check passes null as the target and true as the static flag.
        if (PatchProxy.isSupport(new Object[]{new Float(spValue)}, null, changeQuickRedirect, true, 1711, new Class[]{Float.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Float(spValue)}, null, changeQuickRedirect, true, 1711, new Class[]{Float.TYPE}, Integer.TYPE)).intValue();
        }
        return (int) TypedValue.applyDimension(2, spValue, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP: dpValue times the system density, truncated toward
     * zero; 10dp at density 3.0 gives 30.
     */
    public static int dp2px(float dpValue) {
        if (PatchProxy.isSupport(new Object[]{new Float(dpValue)}, null, changeQuickRedirect, true, 1712, new Class[]{Float.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Float(dpValue)}, null, changeQuickRedirect, true, 1712, new Class[]{Float.TYPE}, Integer.TYPE)).intValue();
        }
        return (int) TypedValue.applyDimension(1, dpValue, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Any int is accepted, but only 0 to 4 produce drawing; other values leave the view blank on
     * the next draw.
     */
    public void setState(int state) {
        if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 1713, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 1713, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // From here on state is non-null, so the draw that invalidate schedules enters the switch.
        this.state = Integer.valueOf(state);
        invalidate();//重新绘画
        //invalidate必须在UI线程中执行，postInvalidate可以在非UI线程中执行.
    }
}
