/*
 * Draws one line of placeholder text centred in a box of the given width and height onto a
 * caller's Canvas. It is not a View, so its owner must call onDraw from its own drawing. The Paint
 * takes its size and colour from application resources, read through
 * HealthApplicatoin.getInstance() when the object is built. setText replaces the default text for
 * later draws.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.syvovio.health.HealthApplicatoin;
import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EmptyView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String text = "暂无数据";
    private Context context = HealthApplicatoin.getInstance();
    int color = context.getResources().getColor(R.color.text_color_black);
    Paint paint = new Paint();
    private int widthView;
    private int heightView;

    public EmptyView(int width, int height) {
        paint.setTextSize(context.getResources().getDimension(R.dimen.font_size_thirteen));
        paint.setAntiAlias(true);
        paint.setColor(color);
        widthView = width;
        heightView = height;
    }

    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 5108, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 5108, new Class[]{Canvas.class}, Void.TYPE);
        } else {
            Rect rect = getTextSize(text, paint);
            // Centring example: for a 400 by 300 box and text bounds of 120 by 20, x = 200 - 60 =
            // 140 and y = 10 + 150 = 160. y is the text baseline, and integer division drops odd
            // halves.
            int x = (int) (widthView / 2 - rect.width() / 2);
            int y = rect.height() / 2 + heightView / 2;
            canvas.drawText(text, x, y, paint);
            new StringBuilder("x:").append(x).append(" y : ").append(y).append(" text : ").append(text);
        }
    }

    public Rect getTextSize(String text, Paint paint) {
        if (PatchProxy.isSupport(new Object[]{text, paint}, this, changeQuickRedirect, false, 5109, new Class[]{String.class, Paint.class}, Rect.class)) {
            return (Rect) PatchProxy.accessDispatch(new Object[]{text, paint}, this, changeQuickRedirect, false, 5109, new Class[]{String.class, Paint.class}, Rect.class);
        }
        Rect bounds = new Rect();
        // Measures the whole string; a null text would throw here on length().
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds;
    }

    public void setText(String text) {
        this.text = text;
    }
}
