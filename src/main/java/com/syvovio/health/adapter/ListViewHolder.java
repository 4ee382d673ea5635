/*
 * Holds one list row's inflated view together with a cache of its children, so adapters can fill
 * rows by id without repeated findViewById calls. get either builds a holder for a new row or
 * recovers the one stored in a recycled row's tag. The setters then go through getView, which
 * looks each child up once and casts it to the type the caller asks for. Every setter except
 * setImageSrc and setTextViewDrawableLeft returns the holder, so calls can be chained. Each public
 * method first offers itself to PatchProxy and, when the call is accepted, returns the dispatched
 * result instead of running its own body.
 */
package com.syvovio.health.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.health.util.ImageLoaderUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Row holder for list adapters; it inflates the row, caches child lookups by id and tags itself on
 * the row view.
 */
public class ListViewHolder {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The adapter position the row currently shows; it is reassigned each time the row is reused.
     */
    private int position;

    /**
     * Child views by id, including null for ids not found; SparseArray takes int keys without
     * boxing them.
     */
    private SparseArray<View> views;

    /**
     * The row's root view, inflated once per holder and returned by getConvertView.
     */
    private View convertView;

    public ListViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        this.views = new SparseArray<View>();
        // With attachToRoot false, the parent supplies the layout parameters but does not receive
        // the row.
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is what lets get() find this holder again when the row view is recycled.
        this.convertView.setTag(this);
    }

    /**
     * Builds a new holder for a fresh row, or reuses the one tagged on a recycled view and updates
     * its position. The layoutId is ignored on reuse, so recycled views must share one layout.
     */
    public static ListViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // Because the method is static, null is passed to PatchProxy in place of an instance.
        if (PatchProxy.isSupport(new Object[]{context, convertView, parent, new Integer(layoutId), new Integer(position)},
                null, changeQuickRedirect, true, 91,
                new Class[]{Context.class, View.class, ViewGroup.class, int.class, int.class}, ListViewHolder.class)) {
            return (ListViewHolder) PatchProxy.accessDispatch(
                    new Object[]{context, convertView, parent, new Integer(layoutId), new Integer(position)}, null,
                    changeQuickRedirect, true, 91,
                    new Class[]{Context.class, View.class, ViewGroup.class, int.class, int.class}, ListViewHolder.class);
        }
        ListViewHolder holder = null;
        if (convertView == null) {
            holder = new ListViewHolder(context, parent, layoutId, position);
        } else {
            // The cast assumes the tag was set by this class's constructor; the cached child views
            // stay valid because the row is the same view.
            holder = (ListViewHolder)convertView.getTag();
            // Only the position changes: a row first made for position 0 and later reused for
            // position 12 keeps its views and cache, and getPosition then returns 12.
            holder.position = position;
        }
        return holder;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Returns the child view with the given id, caching the lookup.
     */
    @SuppressWarnings({"unchecked"})
    public <T extends View> T getView(int viewId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(viewId)}, this, changeQuickRedirect, false, 92,
                new Class[]{int.class}, View.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{new Integer(viewId)}, this, changeQuickRedirect, false,
                    92, new Class[]{int.class}, View.class);
        }
        // Each child is looked up only once per row; later calls return the cached view. A missing
        // id caches null and fails on use.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for an ImageView under the id of a TextView fails with
        // a ClassCastException at the caller's assignment.
        return (T)view;
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * textId is a string resource id, not literal text.
     */
    public ListViewHolder setText(int viewId, int textId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(viewId), new Integer(textId)}, this, changeQuickRedirect,
                false, 93, new Class[]{int.class, int.class}, ListViewHolder.class)) {
            return (ListViewHolder) PatchProxy.accessDispatch(new Object[]{new Integer(viewId), new Integer(textId)},
                    this, changeQuickRedirect, false, 93, new Class[]{int.class, int.class}, ListViewHolder.class);
        }
        // TextView.setText(int) looks the string up in resources, so an int that is not a string
        // resource id throws Resources.NotFoundException.
        TextView view = getView(viewId);
        view.setText(textId);
        return this;
    }

    public ListViewHolder setText(int viewId, String text) {
        if (PatchProxy.isSupport(new Object[]{new Integer(viewId), text}, this, changeQuickRedirect, false, 94,
                new Class[]{int.class, String.class}, ListViewHolder.class)) {
            return (ListViewHolder) PatchProxy.accessDispatch(new Object[]{new Integer(viewId), text}, this,
                    changeQuickRedirect, false, 94, new Class[]{int.class, String.class}, ListViewHolder.class);
        }
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ListViewHolder setTextColor(int viewId, int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(viewId), new Integer(color)}, this, changeQuickRedirect,
                false, 95, new Class[]{int.class, int.class}, ListViewHolder.class)) {
            return (ListViewHolder) PatchProxy.accessDispatch(new Object[]{new Integer(viewId), new Integer(color)},
                    this, changeQuickRedirect, false, 95, new Class[]{int.class, int.class}, ListViewHolder.class);
        }
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public ListViewHolder setTextSelected(int viewId, boolean selected) {
        // The boolean reaches PatchProxy boxed as a Byte of 1 or 0, in both the check and the
        // dispatch.
        if (PatchProxy.isSupport(new Object[]{new Integer(viewId), new Byte(selected ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 96, new Class[]{int.class, boolean.class}, ListViewHolder.class)) {
            return (ListViewHolder) PatchProxy.accessDispatch(
                    new Object[]{new Integer(viewId), new Byte(selected ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 96, new Class[]{int.class, boolean.class}, ListViewHolder.class);
        }
        TextView view = getView(viewId);
        // The selected state drives any selector drawables or colour state lists on the view.
        if (selected) {
            view.setSelected(true);
        } else {
            view.setSelected(false);
        }
        return this;
    }

    public ListViewHolder setViewVisible(int viewId, boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Integer(viewId), new Byte(visible ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 97, new Class[]{int.class, boolean.class}, ListViewHolder.class)) {
            return (ListViewHolder) PatchProxy.accessDispatch(
                    new Object[]{new Integer(viewId), new Byte(visible ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 97, new Class[]{int.class, boolean.class}, ListViewHolder.class);
        }
        View view = getView(viewId);
        if (visible) {
            // Hiding uses GONE, so the row's layout closes up the space instead of leaving a blank
            // of the view's size.
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        return this;
    }

    public ListViewHolder setViewBackgroundResource(int viewId, int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(viewId), new Integer(resId)}, this, changeQuickRedirect,
                false, 98, new Class[]{int.class, int.class}, ListViewHolder.class)) {
            return (ListViewHolder) PatchProxy.accessDispatch(new Object[]{new Integer(viewId), new Integer(resId)},
                    this, changeQuickRedirect, false, 98, new Class[]{int.class, int.class}, ListViewHolder.class);
        }
        View view = getView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    public ListViewHolder setImageResource(int viewId, int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(viewId), new Integer(resId)}, this, changeQuickRedirect,
                false, 99, new Class[]{int.class, int.class}, ListViewHolder.class)) {
            return (ListViewHolder) PatchProxy.accessDispatch(new Object[]{new Integer(viewId), new Integer(resId)},
                    this, changeQuickRedirect, false, 99, new Class[]{int.class, int.class}, ListViewHolder.class);
        }
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * The view must be a TextView, otherwise the cast fails.
     */
    public ListViewHolder setViewBackgoroundColor(int viewId, int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(viewId), new Integer(color)}, this, changeQuickRedirect,
                false, 100, new Class[]{int.class, int.class}, ListViewHolder.class)) {
            return (ListViewHolder) PatchProxy.accessDispatch(new Object[]{new Integer(viewId), new Integer(color)},
                    this, changeQuickRedirect, false, 100, new Class[]{int.class, int.class}, ListViewHolder.class);
        }
        TextView view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * Returns nothing, so this call ends a chain; loading the URL and falling back to defaultImage
     * are left to ImageLoaderUtils.
     */
    public void setImageSrc(int viewId, String url, int defaultImage) {
        if (PatchProxy.isSupport(new Object[]{new Integer(viewId), url, new Integer(defaultImage)}, this,
                changeQuickRedirect, false, 101, new Class[]{int.class, String.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(viewId), url, new Integer(defaultImage)}, this,
                    changeQuickRedirect, false, 101, new Class[]{int.class, String.class, int.class}, void.class);
            return;
        }
        ImageView view = getView(viewId);
        ImageLoaderUtils.displayImage(view, url, defaultImage);
    }

    public void setTextViewDrawableLeft(int viewId, Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{new Integer(viewId), drawable}, this, changeQuickRedirect, false, 102,
                new Class[]{int.class, Drawable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(viewId), drawable}, this, changeQuickRedirect, false,
                    102, new Class[]{int.class, Drawable.class}, void.class);
            return;
        }
        // A null drawable leaves any existing left drawable in place.
        if (drawable != null) {
            TextView view = getView(viewId);
            // Compound drawables are not drawn without bounds, so they are set to the drawable's
            // minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // Only the left slot is set, and the top, right and bottom drawables are cleared to
            // null.
            view.setCompoundDrawables(drawable, null, null, null);
        }
    }

}
