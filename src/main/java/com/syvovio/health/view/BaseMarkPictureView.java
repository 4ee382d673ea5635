/*
 * Draws a picture with marked areas on top and lets the user select them by touch. initBodyArea
 * loads each area from resource arrays named by the subclass through initArray and initPackage,
 * and builds a BodyArea holding a circle, a three-point leader line and a label. onDraw paints
 * every area, using the selected colour for those whose MarkPicDes is in mCurrentAllSelected.
 * onTouchEvent hit-tests the touch against each area's enlarged circle, and optionally its label
 * box, toggles the selection and reports the hit areas to the listener. The paint's text size must
 * be set before the areas are built, because label widths and heights are measured with it.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @功能: 基类的图片标注View
 */
public abstract class BaseMarkPictureView extends ImageView {
    /**
     * Robust patch hook: when PatchProxy.isSupport finds a registered patch for a method, the
     * method returns the result of accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String TAG = BaseMarkPictureView.class.getSimpleName();

    /**
     * Selection-mode values read from the styled attribute; any other value leaves
     * mIsSupportMultiple unchanged.
     */
    private final int SINGLE = 111;
    private final int MULTIPLE = 222;
    private final int TEXT_TO_LEFT_OF_LINE = 0;
    private final int TEXT_TO_RIGHT_OF_LINE = 1;
    /**
     * A line array holds three points (x0,y0), (x1,y1), (x2,y2) in dp, plus at index 6 the side of
     * the last point where the label goes.
     */
    private final int LINE_POINT_LENGTH = 7;//折现的点个数
    private final int CIRCLE_POINT_LENGTH = 3;//圆点的点个数
    /**
     * Hit areas are this many times their drawn size: a circle of radius 10dp is hit-tested with
     * radius 15dp.
     */
    private final float SCALE_RANGE = 1.5f;//点击圆范围扩大
    private final float CIRCLE_STROKE = 3;//圆边的宽度
    private final float TEXT_LINE_SEPARATOR = 2;//文字和线条的距离
    private final float CIRCLE_INNER_POINT_RADIUS = 2;//被选中的圆内部的圆的半径
    private final int IMAGE_TIP_X_POTINT = 9;//左上提示文字的横坐标(x轴)
    private final int IMAGE_TIP_Y_POINT = 20;//左上提示文字的纵坐标(y轴)

    /**
     * 默认不支持文字点击，点击之后，只有刺激图标的点击响应。支持文字点击，包含文本区域也算入点击区域
     */
    private boolean mIsSupportTextSelect;
    /**
     * When false, a hit clears all earlier selections first, so at most one area stays selected.
     */
    private boolean mIsSupportMultiple;
    private int mDefaultMPColor;
    private int mSelectedMPColor;
    //左上提示文字的颜色
    private int mImageTipTextColor;
    //左上提示文字的大小
    private int mImageTipFontSize;
    //左上提示文字
    private String mImageTipText;
    private int mFontSize;
    /**
     * Areas keyed by their resource name; HashMap iteration order, and with it the order of hit
     * tests for overlapping areas, is unspecified.
     */
    private Map<String, BodyArea> mBodyArea;
    /**
     * Names of the areas hit by the latest touch event, cleared at the start of each hit test.
     */
    private Set<String> mCurrentSelect;
    /**
     * Selected descriptors; MarkPicDes does not override equals, so membership is by instance, and
     * only the objects held by mBodyArea can match.
     */
    private Set<MarkPicDes> mCurrentAllSelected;
    protected Paint paint = new Paint();
    protected RectF mPathRectF = new RectF();
    protected Context mContext;

    protected OnMarkPicSelectListener mMarkPicSelect;

    public BaseMarkPictureView(Context context) {
        this(context, null);
    }

    public BaseMarkPictureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMarkPictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.MarkPictureTheme,
                defStyleAttr, 0);
        // getIndexCount covers only attributes actually set, so the fallback values passed to
        // getColor and the others never apply; an unset attribute leaves its field at the Java
        // default (colour 0, size 0, false, null).
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 4:
                    mDefaultMPColor = a.getColor(attr, Color.BLACK);
                    break;
                case 5:
                    mSelectedMPColor = a.getColor(attr, Color.RED);
                    break;
                case 3:
                    mFontSize = a.getDimensionPixelSize(attr,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
                    break;
                case 7:
                    switch (a.getInt(attr, MULTIPLE)) {
                        case SINGLE:
                            mIsSupportMultiple = false;
                            break;
                        case MULTIPLE:
                            mIsSupportMultiple = true;
                            break;
                    }
                    break;
                case 6:
                    mIsSupportTextSelect = a.getBoolean(attr, false);
                    break;
                case 0:
                    mImageTipText = a.getString(attr);
                    break;
                case 2:
                    mImageTipTextColor = a.getColor(attr, Color.BLACK);
                    break;
                case 1:
                    mImageTipFontSize = a.getDimensionPixelSize(attr,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
                    break;
            }
        }
        // Runs last so that the colours and font size read above are in place before the areas are
        // measured.
        initDatas();
    }

    private void initDatas() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5032, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5032, new Class[0], Void.TYPE);
            return;
        }
        mBodyArea = new HashMap<>();
        mCurrentSelect = new HashSet<>();
        mCurrentAllSelected = new HashSet<>();
        paint.setStyle(Paint.Style.FILL);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // Must come before initBodyArea, since BodyArea measures label width and height with this
        // paint.
        paint.setTextSize(mFontSize);
        paint.setColor(mDefaultMPColor);
        initBodyArea();
    }

    /**
     * 设置默认选择状态
     *
     * @param ids 已经被选择的id
     */
    public void setDefaultSelected(List<Integer> ids) {
        if (PatchProxy.isSupport(new Object[]{ids}, this, changeQuickRedirect, false, 5033, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ids}, this, changeQuickRedirect, false, 5033, new Class[]{List.class}, Void.TYPE);
        } else if (ids.size() > 0) {
            // Copies the list into an int array and delegates; an empty list changes nothing and
            // does not redraw.
            int[] currentSelectWrap = new int[ids.size()];
            int i = 0;
            for (Integer id : ids) {
                currentSelectWrap[i] = id;
                i++;
            }
            setDefaultSelected(currentSelectWrap);
        }
    }

    /**
     * Splits idStr with separator, which String.split treats as a regular expression, and selects
     * the parsed ids.
     */
    public void setDefaultSelected(String idStr, String separator) {
        if (PatchProxy.isSupport(new Object[]{idStr, separator}, this, changeQuickRedirect, false, 5034, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{idStr, separator}, this, changeQuickRedirect, false, 5034, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        new StringBuilder("setDefaultSelected stoneIds:").append(idStr).append(" / separator:").append(separator);
        if (!TextUtils.isEmpty(idStr)) {
            String[] idStrs = idStr.split(separator);
            int[] ids = new int[idStrs.length];
            // index advances only on a successful parse, so valid ids are packed at the front;
            // slots left unfilled at the end keep the int default 0.
            int index = 0;
            for (int i = 0; i < idStrs.length; i++) {
                try {
                    ids[index] = Integer.parseInt(idStrs[i]);
                    index++;
                } catch (NumberFormatException nfe) {
                    new StringBuilder("setDefaultSelected exception:").append(nfe.getMessage());
                }
            }
            setDefaultSelected(ids);
        }
    }

    /**
     * Adds to the current selection, never removes; an id shared by several areas selects each of
     * them. Redraws even when ids is null.
     */
    public void setDefaultSelected(int[] ids) {
        if (PatchProxy.isSupport(new Object[]{ids}, this, changeQuickRedirect, false, 5035, new Class[]{int[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ids}, this, changeQuickRedirect, false, 5035, new Class[]{int[].class}, Void.TYPE);
            return;
        }
        if (ids != null && mBodyArea != null) {
            for (int i = 0; i < ids.length; i++) {
                int id = ids[i];
                Set<String> keys = mBodyArea.keySet();
                for (String key : keys) {
                    BodyArea ba = mBodyArea.get(key);
                    MarkPicDes mpd = ba.getMarkPicDes();
                    // Areas whose descriptor id could not be parsed carry -1 and match only an
                    // explicit -1.
                    if (mpd != null && mpd.getId() == id) {
                        mCurrentAllSelected.add(mpd);
                    }
                }
            }
        }
        invalidate();
    }

    /**
     * Circle coordinates and label positions are already in pixels, while line coordinates are in
     * dp and converted here on every draw.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 5036, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 5036, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        Set<String> sets = mBodyArea.keySet();
        for (String string : sets) {
            BodyArea area = mBodyArea.get(string);
            if (area == null) {
                continue;
            }

            // A selected area also gets a small filled dot at its centre, drawn before the
            // outline.
            if (mCurrentAllSelected.contains(area.getMarkPicDes())) {
                paint.setColor(mSelectedMPColor);
                if (area.getCirclePoint() != null && area.getCirclePoint().length >= CIRCLE_POINT_LENGTH) {
                    canvas.drawCircle(area.getCirclePoint()[0], area.getCirclePoint()[1], toDip(mContext, CIRCLE_INNER_POINT_RADIUS), paint);
                }
            } else {
                paint.setColor(mDefaultMPColor);
            }

            // The outline uses the stored radius, which is not scaled by SCALE_RANGE; only the hit
            // circle is enlarged.
            if (area.getCirclePoint() != null && area.getCirclePoint().length >= CIRCLE_POINT_LENGTH) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(toDip(mContext, CIRCLE_STROKE));
                canvas.drawCircle(area.getCirclePoint()[0], area.getCirclePoint()[1], area.getCirclePoint()[2], paint);
            }

            // Resets the style so that the lines, the label and the next area's centre dot are
            // drawn filled rather than stroked.
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);

            int[] line = area.getLinePoint();
            // Two segments join the three points; the label is drawn only when a line exists,
            // since mTextPoint is built only then.
            if (line != null && line.length >= LINE_POINT_LENGTH) {
                //划线
                canvas.drawLine(
                        toDip(mContext, line[0]),
                        toDip(mContext, line[1]),
                        toDip(mContext, line[2]),
                        toDip(mContext, line[3]), paint);
                canvas.drawLine(
                        toDip(mContext, line[2]),
                        toDip(mContext, line[3]),
                        toDip(mContext, line[4]),
                        toDip(mContext, line[5]), paint);

                MarkPicDes des = area.getMarkPicDes();
                if (des != null && area.getTextPoint() != null && area.getTextPoint().length >= 2) {
                    canvas.drawText(des.getSketch(), area.getTextPoint()[0], area.getTextPoint()[1], paint);
                }
            }

            //画左上提示文字
            if (!TextUtils.isEmpty(mImageTipText)) {
                // The tip text is drawn once for each area in the loop, in its own colour and
                // size, and the text size is put back afterwards so that later labels use
                // mFontSize.
                paint.setColor(mImageTipTextColor);
                paint.setTextSize(mImageTipFontSize);
                // getFontHeight here is measured at the tip font size set just above.
                canvas.drawText(mImageTipText, toDip(mContext, IMAGE_TIP_X_POTINT), toDip(mContext, IMAGE_TIP_Y_POINT) + getFontHeight() / 3, paint);
                paint.setTextSize(mFontSize);
            }
        }
    }

    /**
     * Every touch event, not only a tap, passes through the hit test; the event is then still
     * handed to ImageView.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 5037, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 5037, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Without a listener no hit test runs, so touches neither select nor deselect.
        if (mMarkPicSelect != null) {
            checkAreas(event);
            if (!mCurrentSelect.isEmpty()) {
                for (String areaName : mCurrentSelect) {
                    BodyArea area = mBodyArea.get(areaName);
                    // Reports each area hit by this event with type 0; the descriptor's selection
                    // has already been toggled.
                    mMarkPicSelect.onBodyClick(0, area.getMarkPicDes());
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Stops at the first area hit, so a touch affects at most one area. The circle is tested
     * first, then the label box when text selection is on.
     */
    private void checkAreas(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 5038, new Class[]{MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 5038, new Class[]{MotionEvent.class}, Void.TYPE);
            return;
        }
        mCurrentSelect.clear();
        Set<String> sets = mBodyArea.keySet();
        for (String areaName : sets) {
            mPathRectF.setEmpty();
            BodyArea area = mBodyArea.get(areaName);
            // isTouchPointInRect reads mPathRectF, so these bounds must be computed just before
            // each call.
            area.getCircleRange().computeBounds(mPathRectF, true);
            if (isTouchPointInRect(event, area, areaName)) {
                return;
            }
            if (mIsSupportTextSelect) {
                mPathRectF.setEmpty();
                Path path;
                if ((path = area.getTextRange()) != null) {
                    path.computeBounds(mPathRectF, true);
                    if (isTouchPointInRect(event, area, areaName)) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Hit test against the bounds the caller left in mPathRectF, not against the path itself, so
     * the circle is tested as its bounding square.
     */
    private boolean isTouchPointInRect(MotionEvent event, BodyArea area, String areaName) {
        boolean hit = true;
        if (PatchProxy.isSupport(new Object[]{event, area, areaName}, this, changeQuickRedirect, false, 5039, new Class[]{MotionEvent.class, BodyArea.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event, area, areaName}, this, changeQuickRedirect, false, 5039, new Class[]{MotionEvent.class, BodyArea.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        if (mPathRectF.contains(event.getX(), event.getY())) {
            // In single mode the clear runs before the toggle, so tapping the already selected
            // area removes it and then adds it back: it stays selected.
            if (!mIsSupportMultiple) {
                mCurrentAllSelected.clear();
            }

            if (mCurrentAllSelected.contains(area.getMarkPicDes())) {
                mCurrentAllSelected.remove(area.getMarkPicDes());
            } else {
                mCurrentAllSelected.add(area.getMarkPicDes());
            }
            // Records the hit for onTouchEvent to report and redraws with the toggled colour.
            mCurrentSelect.add(areaName);
            invalidate();
        } else {
            hit = false;
        }
        return hit;
    }

    /**
     * Rebuilds every area and drops all selections. For each name from initArray it reads int
     * array name (circle x, y, r in dp), string array name_des (detail, sketch, id) and the
     * optional int array name_line.
     */
    public void initBodyArea() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5040, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5040, new Class[0], Void.TYPE);
            return;
        }
        mBodyArea.clear();
        mCurrentSelect.clear();
        mCurrentAllSelected.clear();
        // getIdentifier returns 0 for an unknown name; only a missing _line array is tolerated,
        // the other lookups throw Resources.NotFoundException.
        String[] names = mContext.getResources().getStringArray(initArray());
        if (names != null) {
            for (String name : names) {
                int index = mContext.getResources().getIdentifier(name, "array", initPackage());
                int[] point = mContext.getResources().getIntArray(index);
                int desIndex = mContext.getResources().getIdentifier(name + "_des", "array", initPackage());
                String[] des = mContext.getResources().getStringArray(desIndex);
                int lineIndex = mContext.getResources().getIdentifier(name + "_line", "array", initPackage());
                int[] line = null;
                try {
                    line = mContext.getResources().getIntArray(lineIndex);
                } catch (Resources.NotFoundException e) {
                }
                BodyArea area = new BodyArea(des, line, point);
                mBodyArea.put(name, area);
            }
        }
    }

    /**
     * Returns the resource id of the string array that lists the area names.
     */
    public abstract int initArray();

    /**
     * 获取资源文件所在的包名
     */
    public abstract String initPackage();


    /**
     * Text for one area: sketch is drawn next to the line, detail is held for callers, and id
     * links the area to setDefaultSelected.
     */
    public class MarkPicDes {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 详细描述
         */
        private String detail;
        /**
         * 标注处绘制的文字
         */
        private String sketch;
        /**
         * 标注对应的id
         */
        private int id;

        /**
         * Empty descriptor with id -1; its null sketch means no label and no label hit box.
         */
        public MarkPicDes() {
            this(null, null, -1);
        }

        public MarkPicDes(String detail, String sketch, int id) {
            this.detail = detail;
            this.sketch = sketch;
            this.id = id;
        }

        public String getDetail() {
            return detail;
        }

        public String getSketch() {
            return sketch;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Geometry of one area in pixels, built once from its resource arrays.
     */
    class BodyArea {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Path mTextRange;
        private Path mCircleRange;
        private MarkPicDes mMarkPicDes;
        private float[] mCirclePoint;
        private int[] mLinePoint;
        private float[] mTextPoint;

        /**
         * circleRange needs at least three values; with fewer, no circle is drawn, and the hit
         * path stays empty, so it cannot be hit.
         */
        public BodyArea(String[] des, int[] line, int[] circleRange) {
            mMarkPicDes = convertDes(des);

            mLinePoint = line;
            mCircleRange = new Path();
            if (circleRange.length >= CIRCLE_POINT_LENGTH) {
                mCirclePoint = new float[CIRCLE_POINT_LENGTH];
                for (int i = 0; i < CIRCLE_POINT_LENGTH; i++) {
                    mCirclePoint[i] = toDip(mContext, circleRange[i]);
                }

                // Example at density 2: x=50, y=80, r=10 give a centre at (100,160), an outline
                // radius of 20 and a hit radius of 30.
                mCircleRange.addCircle(mCirclePoint[0], mCirclePoint[1], mCirclePoint[2] * SCALE_RANGE, Path.Direction.CW);
                new StringBuilder("circle startPointX:").append(toDip(mContext, circleRange[0]))
                        .append(" startPointY:").append(toDip(mContext, circleRange[1]));
            } else {
                mCirclePoint = null;
            }
            mCircleRange.close();

            // A label position and hit box need a full line array and a non-empty sketch;
            // otherwise both stay null and the label is neither drawn nor tested.
            if (line != null && line.length >= LINE_POINT_LENGTH && !TextUtils.isEmpty(mMarkPicDes.getSketch())) {
                mTextPoint = new float[2];
                float w = getStringWidth(mMarkPicDes.getSketch());
                float h = getFontHeight();
                float textLineSeparator = toDip(mContext, TEXT_LINE_SEPARATOR);

                float startPointX = -1;
                float startPointY = -1;
                float endPointX = -1;
                // The label hit box is SCALE_RANGE times the font height tall and centred on the
                // end point's y: for h=30 it spans 22.5 above and below.
                float endPointY = toDip(mContext, line[5]) + SCALE_RANGE * h / 2;

                float endPointYStart = toDip(mContext, line[5]) - SCALE_RANGE * h / 2;


                // Left placement ends the label textLineSeparator before the end point; the
                // baseline sits h/3 below the line so the text looks vertically centred on it.
                if (line[LINE_POINT_LENGTH - 1] == TEXT_TO_LEFT_OF_LINE) {
                    startPointX = (toDip(mContext, line[4]) - w - textLineSeparator);
                    endPointX = (toDip(mContext, line[4]) - textLineSeparator);

                    mTextPoint[0] = startPointX;
                    mTextPoint[1] = toDip(mContext, line[5]) + h / 3;

                    // Widens the box by (1.5 - 1) * w / 2 on each side: a 40px label gets a
                    // 60px-wide box.
                    startPointX = startPointX - (SCALE_RANGE - 1) * w / 2;
                    endPointX = endPointX + (SCALE_RANGE - 1) * w / 2;
                } else if (line[LINE_POINT_LENGTH - 1] == TEXT_TO_RIGHT_OF_LINE) {
                    // Right placement starts the label textLineSeparator after the end point; here
                    // startPointX is the far edge and endPointX the near one.
                    startPointX = (toDip(mContext, line[4]) + w + textLineSeparator);
                    endPointX = (toDip(mContext, line[4]) + textLineSeparator);

                    mTextPoint[0] = endPointX;
                    mTextPoint[1] = toDip(mContext, line[5]) + h / 3;

                    startPointX = startPointX + (SCALE_RANGE - 1) * w / 2;
                    endPointX = endPointX - (SCALE_RANGE - 1) * w / 2;
                }

                new StringBuilder("startPointX:").append(startPointX)
                        .append(" startPointY:").append(endPointY)
                        .append(" endPointX=").append(endPointX)
                        .append(" endPointY:").append(endPointYStart);

                mTextRange = new Path();
                // For an index-6 value other than 0 or 1, the x bounds stay -1 and mTextPoint
                // stays at (0,0).
                mTextRange.addRect(startPointX, endPointY, endPointX, endPointYStart, Path.Direction.CW);
                mTextRange.close();
            } else {
                mTextPoint = null;
                mTextRange = null;
            }
        }

        /**
         * des[0] is the detail, des[1] the sketch and des[2] the id; an id that is not a number
         * becomes -1.
         */
        private MarkPicDes convertDes(String[] des) {
            if (PatchProxy.isSupport(new Object[]{des}, this, changeQuickRedirect, false, 5031, new Class[]{String[].class}, MarkPicDes.class)) {
                return (MarkPicDes) PatchProxy.accessDispatch(new Object[]{des}, this, changeQuickRedirect, false, 5031, new Class[]{String[].class}, MarkPicDes.class);
            }
            if (des != null && des.length >= 3) {
                int id = -1;
                try {
                    id = Integer.parseInt(des[2]);
                } catch (NumberFormatException nfe) {
                }
                return new BaseMarkPictureView.MarkPicDes(des[0], des[1], id);
            }
            return new MarkPicDes();
        }

        public Path getCircleRange() {
            return mCircleRange;
        }

        public Path getTextRange() {
            return mTextRange;
        }

        public float[] getCirclePoint() {
            return mCirclePoint;
        }

        public int[] getLinePoint() {
            return mLinePoint;
        }

        public float[] getTextPoint() {
            return mTextPoint;
        }

        public MarkPicDes getMarkPicDes() {
            return mMarkPicDes;
        }
    }

    public void setOnMarkPicSelectListener(OnMarkPicSelectListener listener) {
        mMarkPicSelect = listener;
    }

    /**
     * Returns the live set, so changes made by callers alter what onDraw paints.
     */
    public Set<MarkPicDes> getCurrentAllSelected() {
        return mCurrentAllSelected;
    }

    /**
     * Converts dp to pixels with rounding: at density 2, 7dp gives 14 + 0.5, truncated to 14.
     */
    private float toDip(Context context, float dp) {
        if (PatchProxy.isSupport(new Object[]{context, new Float(dp)}, this, changeQuickRedirect, false, 5041, new Class[]{Context.class, Float.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{context, new Float(dp)}, this, changeQuickRedirect, false, 5041, new Class[]{Context.class, Float.TYPE}, Float.TYPE)).floatValue();
        }
        float fontScale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * fontScale + 0.5f);
    }

    private int getStringWidth(String str) {
        return PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 5042, new Class[]{String.class}, Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 5042, new Class[]{String.class}, Integer.TYPE)).intValue() : (int) paint.measureText(str);
    }

    /**
     * Text height from the top to the descent of the paint's current font, rounded up, plus 2
     * pixels.
     */
    private int getFontHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5043, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5043, new Class[0], Integer.TYPE)).intValue();
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.top) + 2;
    }

    /**
     * Callback for touched areas; this class always passes 0 as type.
     */
    public interface OnMarkPicSelectListener {
        void onBodyClick(int type, MarkPicDes obj);
    }
}
