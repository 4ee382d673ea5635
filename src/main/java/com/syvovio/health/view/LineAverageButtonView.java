/*
 * Shows one horizontally scrolling row of equal-width text buttons, built on a GridView inflated
 * into this scroll view. The constructors read the styling attributes and then inflate the grid. A
 * setLineAverageButtonData overload must be called next; it builds a GridViewAdapter from string
 * resource ids and sizes the grid through calculateGridViewSize. Taps and programmatic calls both
 * go through setSelectItem. It stores the chosen position in mDefaultSelectItem and makes the
 * adapter rebind, so getView restyles each button from that shared field, and then it notifies the
 * listener.
 */
package com.syvovio.health.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.util.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 可水平滚动的平分GridView
 */
public class LineAverageButtonView extends HorizontalScrollView {
    /**
     * The PatchProxy guards in this class and in its click listener read this field, while
     * GridViewAdapter has its own. When a guard reports support, the call is dispatched through
     * PatchProxy and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String TAG = "LineAverageButtonView";

    private GridView mGridView;
    /**
     * Null until a setLineAverageButtonData call; setSelectItem checks for that.
     */
    private GridViewAdapter mAdapter;
    private Context mContext;

    // 当前选中项的索引
    private int mDefaultSelectItem = 0;

    // GridView中每一项的宽度
    private int mColumeWidth;
    //GridView中每一项间距
    private int mColumeSpaceWidth;
    //每一项的背景
    private int mItemBackground;
    //每一项的选中背景
    private int mItemSelectBackground;
    //每一项的字体颜色
    private int mItemFontColor;
    //每一项的字体选中颜色
    private int mItemSelectFontColor;
    //每一项的字体大小
    private int mItemFontSize;
    //每一项的对齐方式
    private int mItemGravity;
    //每一项的内边距
    private int mItemPadding;
    /**
     * Because these are final ints set from constants, they can serve as case labels in
     * createButton's switch.
     */
    private final int CENTER = Gravity.CENTER;
    private final int RIGHT = Gravity.RIGHT;
    private final int LEFT = Gravity.LEFT;

/**
     * 点击item的响应
     */
public interface OnLineAverageButtonListener{
/**
 * viewId is the string resource id of the tapped item, or -1 when none is known; value is its
 * displayed text, or null.
 */
void OnLineAverageButtonClick ( int viewId, String value, int position );
}

private OnLineAverageButtonListener listener;

public void setOnLineAverageButtonListener(OnLineAverageButtonListener listener) {
        this.listener = listener;
        }

/**
 * Without attributes every styling field stays 0. Column width then comes from the screen, items
 * get no background or padding, text keeps the TextView default size and colour, and gravity falls
 * back to centre.
 */
public LineAverageButtonView( Context context ) {
        super ( context );
        initView ( context );
        }

public LineAverageButtonView( Context context, AttributeSet attrs ) {
        super ( context, attrs );
        parseAttribute ( context, attrs, 0 );
        initView ( context );
        }

public LineAverageButtonView( Context context, AttributeSet attrs, int defStyle ) {
        super ( context, attrs, defStyle );
        parseAttribute ( context, attrs, defStyle );
        initView ( context );
        }

private void parseAttribute(Context context, AttributeSet attrs, int defStyle ) {
        if ( PatchProxy.isSupport ( new Object[]{context, attrs, new Integer ( defStyle )}, this, changeQuickRedirect, false, 5272, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE ) ) {
        PatchProxy.accessDispatch ( new Object[]{context, attrs, new Integer ( defStyle )}, this, changeQuickRedirect, false, 5272, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE );
        return;
        }
        // defStyle is passed as the default style attribute, and no default style resource is
        // used.
        TypedArray a = context.getTheme ().obtainStyledAttributes ( attrs, R.styleable.LineAverageButtonView, defStyle, 0 );

        // Only attributes that actually have a value are visited, so one left out of both XML and
        // theme never reaches its case; its field stays 0 instead of taking the default written
        // there.
        int n = a.getIndexCount ();
        for ( int i = 0; i < n; i++ ) {
        int attr = a.getIndex ( i );
        // Each case number is an index into R.styleable.LineAverageButtonView, so the cases follow
        // the order of that styleable's entries.
        switch ( attr ) {
        case 0:
        // 默认设置为120dip
        mColumeWidth = a.getDimensionPixelSize ( attr, ( int ) TypedValue.applyDimension ( TypedValue.COMPLEX_UNIT_DIP, 120F, getResources ().getDisplayMetrics () ) );
        break;
        case 1:
        // 默认设置为1dip
        mColumeSpaceWidth = a.getDimensionPixelSize ( attr, ( int ) TypedValue.applyDimension ( TypedValue.COMPLEX_UNIT_DIP, 1F, getResources ().getDisplayMetrics () ) );
        break;
        case 2:
        mItemBackground = a.getResourceId ( attr, R.color.monitor_blue_background );
        break;
        case 3:
        //默认设置为16sp
        mItemFontSize = a.getDimensionPixelSize ( attr, ( int ) TypedValue.applyDimension ( TypedValue.COMPLEX_UNIT_SP, 16F, getResources ().getDisplayMetrics () ) );
        break;
        case 4:
        // 0xff000000 is opaque black.
        mItemFontColor = a.getColor ( attr, 0xff000000 );
        break;
        case 5:
        mItemSelectFontColor = a.getColor ( attr, 0xff000000 );
        break;
        case 6:
        mItemSelectBackground = a.getResourceId ( attr, R.color.monitor_blue_background );
        break;
        case 7:
        // 默认设置为120dip
        mItemPadding = a.getDimensionPixelSize ( attr, ( int ) TypedValue.applyDimension ( TypedValue.COMPLEX_UNIT_DIP, 120F, getResources ().getDisplayMetrics () ) );
        break;
        case 8:
        mItemGravity = a.getInt ( attr, Gravity.CENTER );
        break;
        }
        }
        }

/*
     * 初始化gridview
     * */
private void initView( Context context ) {
        if ( PatchProxy.isSupport ( new Object[]{context}, this, changeQuickRedirect, false, 5273, new Class[]{Context.class}, Void.TYPE ) ) {
        PatchProxy.accessDispatch ( new Object[]{context}, this, changeQuickRedirect, false, 5273, new Class[]{Context.class}, Void.TYPE );
        return;
        }
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from ( mContext );
        // With attachToRoot true, the layout becomes this scroll view's child and the returned
        // view is this view itself. A HorizontalScrollView holds only one direct child, so the
        // layout needs a single root.
        View view = inflater.inflate ( R.layout.line_average_gridview, this, true );
        // 初始化GridView对象
        mGridView = ( GridView ) view.findViewById ( R.id.grid );

        mGridView.setOnItemClickListener ( new AdapterView.OnItemClickListener() {

public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
        if ( PatchProxy.isSupport ( new Object[]{parent, view, new Integer ( position ), new Long ( id )}, this, changeQuickRedirect, false, 5268, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE ) ) {
        PatchProxy.accessDispatch ( new Object[]{parent, view, new Integer ( position ), new Long ( id )}, this, changeQuickRedirect, false, 5268, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE );
        return;
        }
        // The cast holds because setLineAverageButtonData is the only place an adapter is set on
        // the grid.
        GridViewAdapter adapter = ( GridViewAdapter ) parent.getAdapter ();
        setSelectItem ( position, adapter.getItemResId ( position ), adapter.getItem ( position ) );
        }
        } );
        }

/*
     * 设置gridview的对应数据，itemArray为空时使用itemTextID对应的字符串
     * */
private void setLineAverageButtonData( Activity activity, String[] itemArray, int[] itemTextID, int totalColumn, int displayColumn ) {
        if ( PatchProxy.isSupport ( new Object[]{activity, itemArray, itemTextID, new Integer ( totalColumn ), new Integer ( displayColumn )}, this, changeQuickRedirect, false, 5274, new Class[]{Activity.class, String[].class, int[].class, Integer.TYPE, Integer.TYPE}, Void.TYPE ) ) {
        PatchProxy.accessDispatch ( new Object[]{activity, itemArray, itemTextID, new Integer ( totalColumn ), new Integer ( displayColumn )}, this, changeQuickRedirect, false, 5274, new Class[]{Activity.class, String[].class, int[].class, Integer.TYPE, Integer.TYPE}, Void.TYPE );
        return;
        }
        // When texts are given, the adapter keeps itemTextID only as view ids; otherwise it
        // resolves each id to its string. All public overloads pass null here.
        if ( itemArray != null ) {
        mAdapter = new GridViewAdapter ( mContext, itemArray, itemTextID );
        } else {
        mAdapter = new GridViewAdapter ( mContext, itemTextID );
        }
        // The element count comes from itemTextID, so it must not be null; the grid is sized
        // before the adapter is attached.
        calculateGridViewSize ( activity, itemTextID.length, totalColumn, displayColumn );
        mGridView.setAdapter ( mAdapter );
        }

public void setLineAverageButtonData( Activity activity, int[] itemTextID, int totalColumn ) {
        if ( PatchProxy.isSupport ( new Object[]{activity, itemTextID, new Integer ( totalColumn )}, this, changeQuickRedirect, false, 5275, new Class[]{Activity.class, int[].class, Integer.TYPE}, Void.TYPE ) ) {
        PatchProxy.accessDispatch ( new Object[]{activity, itemTextID, new Integer ( totalColumn )}, this, changeQuickRedirect, false, 5275, new Class[]{Activity.class, int[].class, Integer.TYPE}, Void.TYPE );
        return;
        }
        // A displayColumn of -1 makes calculateGridViewSize fall back to the activity's screen
        // width.
        setLineAverageButtonData ( activity, null, itemTextID, totalColumn, -1 );
        }

public void setLineAverageButtonData( Activity activity, int[] itemTextID ) {
        if ( PatchProxy.isSupport ( new Object[]{activity, itemTextID}, this, changeQuickRedirect, false, 5276, new Class[]{Activity.class, int[].class}, Void.TYPE ) ) {
        PatchProxy.accessDispatch ( new Object[]{activity, itemTextID}, this, changeQuickRedirect, false, 5276, new Class[]{Activity.class, int[].class}, Void.TYPE );
        return;
        }
        // Using the item count as totalColumn fits every item into the visible width, unless a
        // fixed column width is styled.
        setLineAverageButtonData ( activity, null, itemTextID, itemTextID.length, -1 );
        }

public void setLineAverageButtonData( int[] itemTextID, int totalColumn, int displayColumn ) {
        if ( PatchProxy.isSupport ( new Object[]{itemTextID, new Integer ( totalColumn ), new Integer ( displayColumn )}, this, changeQuickRedirect, false, 5277, new Class[]{int[].class, Integer.TYPE, Integer.TYPE}, Void.TYPE ) ) {
        PatchProxy.accessDispatch ( new Object[]{itemTextID, new Integer ( totalColumn ), new Integer ( displayColumn )}, this, changeQuickRedirect, false, 5277, new Class[]{int[].class, Integer.TYPE, Integer.TYPE}, Void.TYPE );
        return;
        }
        // With no activity, displayColumn is the only width source and is read as a pixel width. A
        // value of 0 or less leaves the grid unsized unless a column width attribute is set.
        setLineAverageButtonData ( null, null, itemTextID, totalColumn, displayColumn );
        }

public void setSelectItem( int position, int viewId, String value ) {
        if ( PatchProxy.isSupport ( new Object[]{new Integer ( position ), new Integer ( viewId ), value}, this, changeQuickRedirect, false, 5278, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE ) ) {
        PatchProxy.accessDispatch ( new Object[]{new Integer ( position ), new Integer ( viewId ), value}, this, changeQuickRedirect, false, 5278, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE );
        return;
        }
        // The adapter rebinds only when the selection moves, but the listener below fires on every
        // call, including a repeat tap on the selected item.
        if ( mDefaultSelectItem != position ) {
        mDefaultSelectItem = position;
        if ( mAdapter != null ) {
        mAdapter.notifyDataSetChanged ();
        }
        }

        if ( listener != null )
        listener.OnLineAverageButtonClick ( viewId, value, position );
        }

public void setSelectItem( int position ) {
        if ( PatchProxy.isSupport ( new Object[]{new Integer ( position )}, this, changeQuickRedirect, false, 5279, new Class[]{Integer.TYPE}, Void.TYPE ) ) {
        PatchProxy.accessDispatch ( new Object[]{new Integer ( position )}, this, changeQuickRedirect, false, 5279, new Class[]{Integer.TYPE}, Void.TYPE );
        return;
        }
        // With no adapter, or a position past the end, the position is still stored and the
        // listener receives -1 and null.
        if ( mAdapter != null && mAdapter.getCount () > position ) {
        setSelectItem ( position, mAdapter.getItemResId ( position ), mAdapter.getItem ( position ) );
        } else
        setSelectItem ( position, -1, null );
        }


/**
     * 计算GridView的宽度*
     */
public void calculateGridViewSize( Activity activity, int elementCount, int totalColumn, int displayColumn ) {
        if ( PatchProxy.isSupport ( new Object[]{activity, new Integer ( elementCount ), new Integer ( totalColumn ), new Integer ( displayColumn )}, this, changeQuickRedirect, false, 5280, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE ) ) {
        PatchProxy.accessDispatch ( new Object[]{activity, new Integer ( elementCount ), new Integer ( totalColumn ), new Integer ( displayColumn )}, this, changeQuickRedirect, false, 5280, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE );
        return;
        }
        // Example without a styled column width: a 1080-pixel screen with margins of 20 each
        // leaves 1040. With 8 items and totalColumn 4, each column is 260, the grid is 2080 wide
        // and four items show at once; with totalColumn 10, each column is 1040 / 8 = 130 and the
        // whole row fits.
        int width = 0;
        int columeWidth = 0;
        if ( mColumeWidth > 0 ) {
        columeWidth = mColumeWidth;
        } else {
        if ( displayColumn <= 0 && activity != null ) {
        DisplayMetrics dm = new DisplayMetrics ();
        activity.getWindowManager ().getDefaultDisplay ().getMetrics ( dm );
        displayColumn = dm.widthPixels;
        }
        if ( displayColumn <= 0 ) {
        return;
        }
        // The view must already sit in a LinearLayout, since its layout params are read as
        // LinearLayout.LayoutParams to subtract the side margins.
        LinearLayout.LayoutParams margin = ( LinearLayout.LayoutParams ) getLayoutParams ();
        width = displayColumn - ( margin.leftMargin + margin.rightMargin );

        // elementCount and totalColumn must be positive; a zero divisor throws
        // ArithmeticException.
        if ( totalColumn > elementCount ) {
        columeWidth = width / elementCount;
        } else {
        columeWidth = width / totalColumn;
        }
        }
        // The width is column width times count, without the horizontal spacing; the height fills
        // the scroll view.
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams ( columeWidth * elementCount, LayoutParams.MATCH_PARENT );
        mGridView.setLayoutParams ( mParams );
        // All elements go in one row, one column each.
        mGridView.setNumColumns ( elementCount );
        mGridView.setColumnWidth ( columeWidth );
        if ( mColumeSpaceWidth > 0 ) {
        mGridView.setHorizontalSpacing ( mColumeSpaceWidth );
        } else {
        // The fallback uses activity when given, otherwise this view's display metrics.
        mGridView.setHorizontalSpacing ( activity != null ? CommonUtils.dip2px ( activity, 1.0F ) : ( int ) TypedValue.applyDimension ( TypedValue.COMPLEX_UNIT_DIP, 1F, getResources ().getDisplayMetrics () ) );
        }
        // NO_STRETCH keeps each column at exactly columeWidth instead of spreading spare width
        // across columns.
        mGridView.setStretchMode ( GridView.NO_STRETCH );
        }

/**
 * Inner adapter that reads the outer view's selection and styling fields, so notifyDataSetChanged
 * is enough to restyle the buttons after a selection change.
 */
public class GridViewAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    String[] mButtonArray;
int[] mButtonIds ;

Context mContext ;

public GridViewAdapter( Context context, String[] array, int[] buttonId ) {
        mButtonArray = array;
        mButtonIds = buttonId ;
        mContext = context;
        }

/**
 * Each id is resolved to its string once, here; a null id array leaves the text array null, and
 * getCount then returns 0.
 */
public GridViewAdapter( Context context, int[] buttonId ) {
        mButtonIds = buttonId ;
        mContext = context;
        if ( mButtonIds != null ) {
        mButtonArray = new String[mButtonIds.length];
        for ( int i = 0; i < mButtonIds.length; i++ )
        mButtonArray[i] = mContext.getString ( mButtonIds[i] );
        }
        }

@Override
public int getCount( ) {
        // The count follows the texts, so with explicit texts itemTextID must be at least as long
        // as the text array for getItemResId to index it.
        return mButtonArray != null ? mButtonArray.length : 0;
        }

@Override
public String getItem( int position ) {
        return mButtonArray[position];
        }

@Override
public long getItemId( int position ) {
        return position;
        }

public int getItemResId( int position ) {
        // Returns -1 when there are no ids; getView applies the result as the button's view id.
        return mButtonIds != null ? mButtonIds[position] : -1;
        }

@Override
public View getView( final int position, View convertView, ViewGroup parent ) {
        if ( PatchProxy.isSupport ( new Object[]{new Integer ( position ), convertView, parent}, this, changeQuickRedirect, false, 5269, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class ) ) {
        return ( View ) PatchProxy.accessDispatch ( new Object[]{new Integer ( position ), convertView, parent}, this, changeQuickRedirect, false, 5269, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class );
        }
        TextView button = null;
        // A recycled TextView may have shown another position, so the id, text and selection
        // styling are reapplied on every bind.
        if ( convertView == null ) {
        button = createButton ( position );
        } else {
        button = ( TextView ) convertView;
        }
        button.setId ( getItemResId ( position ) );
        button.setText ( getItem ( position ) );
        changeSelectItemBackgroud ( button, position );

        return button;
        }

//根据选中的情况，设置背景和字体的颜色
private void changeSelectItemBackgroud( TextView textView, int position ) {
        if ( PatchProxy.isSupport ( new Object[]{textView, new Integer ( position )}, this, changeQuickRedirect, false, 5270, new Class[]{TextView.class, Integer.TYPE}, Void.TYPE ) ) {
        PatchProxy.accessDispatch ( new Object[]{textView, new Integer ( position )}, this, changeQuickRedirect, false, 5270, new Class[]{TextView.class, Integer.TYPE}, Void.TYPE );
        return;
        }
        // The selected look applies only when a select background resource is set. With neither
        // resource set, the button's background and text colour are left as they were.
        if ( mDefaultSelectItem == position && mItemSelectBackground > 0 ) {
        textView.setBackgroundDrawable ( ContextCompat.getDrawable ( mContext, mItemSelectBackground ) );
        textView.setTextColor ( mItemSelectFontColor );
        } else {
        if ( mItemBackground > 0 ) {
        textView.setBackgroundDrawable ( ContextCompat.getDrawable ( mContext, mItemBackground ) );
        textView.setTextColor ( mItemFontColor );
        }
        }
        }

// 创建对应的button
private TextView createButton( int position ) {
        if ( PatchProxy.isSupport ( new Object[]{new Integer ( position )}, this, changeQuickRedirect, false, 5271, new Class[]{Integer.TYPE}, TextView.class ) ) {
        return ( TextView ) PatchProxy.accessDispatch ( new Object[]{new Integer ( position )}, this, changeQuickRedirect, false, 5271, new Class[]{Integer.TYPE}, TextView.class );
        }
        TextView button;
        button = new TextView ( mContext );// 新建一个TextView实例
        // MATCH_PARENT makes each button fill its grid cell.
        AbsListView.LayoutParams mParams = new AbsListView.LayoutParams ( AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT );
        // One padding value is applied to all four sides.
        if ( mItemPadding > 0 ) {
        button.setPadding ( mItemPadding, mItemPadding, mItemPadding, mItemPadding );
        }
        button.setLayoutParams ( mParams );
        button.setText ( getItem ( position ) );
        // TextView显示的文字
        button.setId ( getItemResId ( position ) );
        // 设置TextView的ID
        if ( mItemFontSize > 0 )
        button.setTextSize ( TypedValue.COMPLEX_UNIT_PX, mItemFontSize );
        // A colour of 0 counts as unset, so fully transparent text cannot be chosen through the
        // attribute.
        if ( mItemFontColor != 0 )
        button.setTextColor ( mItemFontColor );

        // Combined flags such as LEFT | CENTER_VERTICAL match no case and fall back to centred
        // text, as does the unset value 0.
        switch ( mItemGravity ) {
        case LEFT:
        button.setGravity ( Gravity.LEFT );
        break;
        case RIGHT:
        button.setGravity ( Gravity.RIGHT );
        break;
        case CENTER:
        button.setGravity ( Gravity.CENTER );
        break;
        default:
        button.setGravity ( Gravity.CENTER );
        }

        return button;
        }
        }
        }
