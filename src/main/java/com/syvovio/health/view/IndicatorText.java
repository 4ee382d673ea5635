/*
 * Draws a right-aligned legend of three coloured dots with labels onto a canvas the caller
 * supplies: normal sits at the right margin, warning to its left, and danger leftmost. The
 * constructor fixes the sizes and reads the text size and the three colours from resources. This
 * class is not a View, so the owning view must call onDraw itself. onDraw measures each label with
 * getTextSize, then steps x leftward, switching the colour of one shared Paint before each label.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.syvovio.health.R;
import com.syvovio.health.util.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IndicatorText {
    public static ChangeQuickRedirect changeQuickRedirect;
    String danger = "危险";
    String warning = "警告";
    String normal = "正常";
    int dangerColor;
    int warningColor;
    int normalColor;

    int radius = DisplayUtils.dip2px(3.0f);
    int gap_small = DisplayUtils.dip2px(5.0f);
    int gap_big = DisplayUtils.dip2px(10.0f);
    Paint paint = new Paint();
    private int widthView;
    private int marginRight;
    private int marginTop;

    public IndicatorText(int widthView, int marginRight, int marginTop, Context context) {
        paint.setTextSize(context.getResources().getDimension(R.dimen.font_size_twelve));
        paint.setAntiAlias(true);
        this.widthView = widthView;
        this.marginRight = marginRight;
        this.marginTop = marginTop;
        dangerColor = context.getResources().getColor(R.color.chart_view_color_danger);
        warningColor = context.getResources().getColor(R.color.chart_view_color_warning);
        normalColor = context.getResources().getColor(R.color.chart_view_color_normal);
    }

    public void onDraw(Canvas canvas) {
        // When the static redirect reports support for this method, the call goes to PatchProxy
        // and nothing below is drawn.
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 5262, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 5262, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        Rect dangerRect = getTextSize(danger, paint);
        Rect warningRect = getTextSize(warning, paint);

        Rect normalRect = getTextSize(normal, paint);
        //正常
        paint.setColor(normalColor);
        // Example with widthView 1000, marginRight 20, label width 60, radius 9 and gap_small 15:
        // x is 920 and the dot centre is 920 - 33 + 9 = 896, so the dot's right edge at 905 sits
        // gap_small before the text.
        int x = widthView - marginRight - normalRect.width();
        canvas.drawText(normal, x, marginTop + normalRect.height(), paint);
        canvas.drawCircle(x - (radius * 2 + gap_small) + radius, marginTop + radius + (normalRect.height() - radius * 2) / 2, radius, paint);
        //警告
        paint.setColor(warningColor);
        // Steps left past the previous dot (2 * radius + gap_small), then gap_big, then this
        // label's width; continuing the example with gap_big 30 and width 60 gives 920 - 33 - 60 -
        // 30 = 797.
        x = x - (radius * 2 + gap_small) - warningRect.width() - gap_big;
        canvas.drawText(warning, x, marginTop + warningRect.height(), paint);
        // Every dot uses normalRect's height, so all three centres sit at marginTop plus half that
        // height and stay on one line.
        canvas.drawCircle(x - (radius * 2 + gap_small) + radius, marginTop + radius + (normalRect.height() - radius * 2) / 2, radius, paint);
        //危险
        paint.setColor(dangerColor);
        x = x - (radius * 2 + gap_small) - dangerRect.width() - gap_big;
        canvas.drawText(danger, x, marginTop + dangerRect.height(), paint);
        canvas.drawCircle(x - (radius * 2 + gap_small) + radius, marginTop + radius + (normalRect.height() - radius * 2) / 2, radius, paint);
    }


    public Rect getTextSize(String text, Paint paint) {
        if (PatchProxy.isSupport(new Object[]{text, paint}, this, changeQuickRedirect, false, 5263, new Class[]{String.class, Paint.class}, Rect.class)) {
            return (Rect) PatchProxy.accessDispatch(new Object[]{text, paint}, this, changeQuickRedirect, false, 5263, new Class[]{String.class, Paint.class}, Rect.class);
        }
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect;
    }
}
