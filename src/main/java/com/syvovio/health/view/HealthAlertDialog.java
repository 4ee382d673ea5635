/*
 * Builds and shows a styled alert dialog from settings collected in a Builder: title, message,
 * progress flags, a custom view, list data, up to three buttons and cancel or dismiss listeners.
 * Builder.create() makes a HealthAlertDialog, then a ViewController inflates the
 * health_alert_dialog layout and applies each setting in a fixed order, making visible only the
 * parts that were set. The controller reads the Builder's fields and writes the ListView it finds
 * back into the Builder, so state flows both ways. The Builder's view getters only return views
 * after create(). Each method guarded by PatchProxy runs the dispatched version instead of its
 * body whenever PatchProxy.isSupport reports true.
 */
package com.syvovio.health.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.log.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * A Dialog whose show() also resizes its window; instances are made by Builder.create() with the
 * HealthAlertDialog style.
 */
public class HealthAlertDialog extends Dialog {
    /**
     * Passed to PatchProxy by every guarded method of this class; when isSupport returns true,
     * accessDispatch runs and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public HealthAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        // When a patch takes this call, the dialog is neither shown nor resized here.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5190, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5190, new Class[]{}, Void.TYPE);
            return;
        }
        // The window is adjusted after super.show() and again on every later show(), so the
        // padding and size are reapplied each time the dialog appears.
        super.show();
        Window dialogWindow = getWindow();
        // 50 pixels of padding on each side of the decor view keep the full-width dialog inset
        // from the screen edges.
        dialogWindow.getDecorView().setPadding(50, 50, 50, 50);
        android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width fills the screen minus the decor padding, and height follows the content, so a
        // long list or message makes the dialog grow.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }


    /**
     * Collects settings through chained setters that each return this; nothing is inflated until
     * create() runs, so setters called after create() do not change the dialog already built.
     */
    public static class Builder {
        /**
         * Used by PatchProxy in the Builder's guarded methods, in the same way as the outer class
         * field.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Used to resolve string resource ids, to build the dialog and to inflate its layout.
         */
        Context mContext;
        /**
         * Replaced on every create() call, so it always refers to the most recently built dialog.
         */
        HealthAlertDialog mDialog;
        /**
         * Stays null until create(), which is why every view getter and updateButtonView check it
         * first.
         */
        ViewController mController;


        boolean mContentProgressBar; // 是否在内容区域ProgressBar
        /**
         * Defaults to true, so back-press cancelling is allowed unless setCancelable(false) is
         * called.
         */
        boolean mCancelable = true; // 是否可以取消对话框，点手机的返回键

        CharSequence mTitle; // 标题栏显示的标题
        boolean mTitleProgressBar; // 是否在标题区域ProgressBar

        CharSequence mMessage; // 内容区域显示的内容, 可以在提示框和进度框中显示
        View mContentView; // 自定义显示区域

        // 下方按钮区域设置
        CharSequence mPositiveButtonText; // 正按钮
        CharSequence mNegativeButtonText; // 负按钮
        CharSequence mNavigationButtonText; // 正负按钮中间按钮

        DialogInterface.OnClickListener mPositiveButtonClickListener;
        DialogInterface.OnClickListener mNegativeButtonClickListener;
        DialogInterface.OnClickListener mNavigationButtonClickListener;

        // 取消对话框的监听器
        DialogInterface.OnCancelListener mOnCancelListener;
        // 销毁对话框的监听器
        DialogInterface.OnDismissListener mOnDismissListener;

        // 显示列表
        BaseListAdapter<?> mListAdapter; // adapter适配器
        /**
         * When mListAdapter is also set, ViewController.setListData uses the adapter and ignores
         * this list.
         */
        List<String> mListData; // 单列list数据, 不支持点击项的UI布局修改， 与mListAdapter互斥
        List<String> mSelectedData; // 需要用mListData
        AdapterView.OnItemClickListener mListItemClickListener;
        /**
         * Zero or negative turns off height control in ViewController.setListHeight; only a
         * positive value caps or raises the list height.
         */
        int limitListHeight = 0;// 限定列表高度

        /**
         * Filled in by ViewController.setListData from the inflated layout, so it stays null until
         * create() has run with list data set.
         */
        ListView listView;

        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * HealthAlertDialog 可以设置内容区域
         *
         * @param message 需要显示的String
         */
        public Builder setMessage(CharSequence message) {
            this.mMessage = message;
            return this;
        }

        /**
         * getText keeps any styling in the resource string, unlike a plain String lookup.
         */
        public Builder setMessage(int messageId) {
            if (PatchProxy.isSupport(new Object[]{messageId}, this, changeQuickRedirect, false, 5152, new Class[]{int.class}, Builder.class)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{messageId}, this, changeQuickRedirect, false, 5152, new Class[]{int.class}, Builder.class);
            }
            this.mMessage = mContext.getText(messageId);
            return this;
        }


        /**
         * Resolves the resource through mContext at call time, so the title text is fixed before
         * create().
         */
        public Builder setTitle(int titleId) {
            if (PatchProxy.isSupport(new Object[]{titleId}, this, changeQuickRedirect, false, 5153, new Class[]{int.class}, Builder.class)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{titleId}, this, changeQuickRedirect, false, 5153, new Class[]{int.class}, Builder.class);
            }
            this.mTitle = mContext.getText(titleId);
            return this;
        }

        /**
         * 显示对话框时，列表的最高高度，超过后拉长拉窄都要受控制
         */
        public Builder setListHeight(int limitListHeight) {
            // Stored only; the value is applied when create() measures the list items, so it must
            // be set before create().
            this.limitListHeight = limitListHeight;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.mTitle = title;
            return this;
        }

        /**
         * HealthAlertDialog 可以设置内容区域, 需要自定义一个View来实现复杂点的内容区域显示
         *
         * @param contentView 需要显示的View
         */
        public Builder setContentView(View contentView) {
            this.mContentView = contentView;
            return this;
        }

        /**
         * 设置标题区域的进度
         */
        public Builder setTitleProgressBar() {
            // There is no matching setter to turn this off; once set, the title area becomes
            // visible even when no title text was given.
            this.mTitleProgressBar = true;
            return this;
        }

        /**
         * setMessage和setContentProgressBar只能用其中一个
         * 设置内容区域的进度
         */
        public Builder setContentProgressBar(int messageId) {
            if (PatchProxy.isSupport(new Object[]{messageId}, this, changeQuickRedirect, false, 5154, new Class[]{int.class}, Builder.class)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{messageId}, this, changeQuickRedirect, false, 5154, new Class[]{int.class}, Builder.class);
            }
            // The spinner flag is set regardless of messageId, so a spinner shows even with no
            // text.
            this.mContentProgressBar = true;
            // Only positive ids are looked up; 0 or a negative id leaves any message already set
            // by setMessage in place.
            if (messageId > 0)
                this.mMessage = mContext.getText(messageId);
            return this;
        }


        public Builder setCancelable(boolean cancelable) {
            this.mCancelable = cancelable;
            return this;
        }

        /**
         * 设置一列数据的数据和listernter
         */
        public Builder setListData(List<String> listData, AdapterView.OnItemClickListener listItemClickListener) {
            // Either argument may be null; a null list means no list is shown unless an adapter
            // was set through the other overload.
            this.mListData = listData;
            this.mListItemClickListener = listItemClickListener;
            return this;
        }

        /**
         * 设置一列数据的数据和listernter
         */
        public Builder setListData(List<String> listData, List<String> selectedData, AdapterView.OnItemClickListener listItemClickListener) {
            if (PatchProxy.isSupport(new Object[]{listData, selectedData, listItemClickListener}, this, changeQuickRedirect, false, 5155, new Class[]{List.class, List.class, AdapterView.OnItemClickListener.class}, Builder.class)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{listData, selectedData, listItemClickListener}, this, changeQuickRedirect, false, 5155, new Class[]{List.class, List.class, AdapterView.OnItemClickListener.class}, Builder.class);
            }
            // Delegates first so the list and listener are stored the same way as in the
            // two-argument overload, then records the selected items.
            this.setListData(listData, listItemClickListener);
            this.mSelectedData = selectedData;
            return this;
        }


        public Builder setListData(BaseListAdapter<?> adapter, AdapterView.OnItemClickListener listItemClickListener) {
            // Takes priority over string list data when both are set, both when building the list
            // and when measuring its height.
            this.mListAdapter = adapter;
            this.mListItemClickListener = listItemClickListener;
            return this;
        }

        /**
         * 正地按钮
         *
         * @param textId    按钮显示的Text文本ID
         * @param onPressed 按钮消息的监听器，会调用HealthAlertDialog的dimis方法
         */
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener onPressed) {
            if (PatchProxy.isSupport(new Object[]{textId, onPressed}, this, changeQuickRedirect, false, 5156, new Class[]{int.class, DialogInterface.OnClickListener.class}, Builder.class)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{textId, onPressed}, this, changeQuickRedirect, false, 5156, new Class[]{int.class, DialogInterface.OnClickListener.class}, Builder.class);
            }
            // The text id is resolved here and passed on, so both overloads end up storing a
            // CharSequence.
            return setPositiveButton(mContext.getText(textId), onPressed);
        }

        /**
         * 正地按钮
         *
         * @param text      按钮显示的Text文本
         * @param onPressed 按钮消息的监听器，会调用HealthAlertDialog的dimis方法
         */
        public Builder setPositiveButton(CharSequence text,
                                         DialogInterface.OnClickListener onPressed) {
            // Text that is null or empty leaves the ok button unset at create() time, and the
            // listener is then never attached.
            this.mPositiveButtonText = text;
            this.mPositiveButtonClickListener = onPressed;
            return this;
        }


        /**
         * 负地按钮
         *
         * @param textId    按钮显示的Text文本ID
         * @param onPressed 按钮消息的监听器，会调用HealthAlertDialog的dimis方法
         */
        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener onPressed) {
            if (PatchProxy.isSupport(new Object[]{textId, onPressed}, this, changeQuickRedirect, false, 5157, new Class[]{int.class, DialogInterface.OnClickListener.class}, Builder.class)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{textId, onPressed}, this, changeQuickRedirect, false, 5157, new Class[]{int.class, DialogInterface.OnClickListener.class}, Builder.class);
            }
            // Resolves the id and hands off to the CharSequence overload.
            return setNegativeButton(mContext.getText(textId), onPressed);
        }

        /**
         * 负地按钮
         *
         * @param text      按钮显示的Text文本
         * @param onPressed 按钮消息的监听器，会调用HealthAlertDialog的dimis方法
         */
        public Builder setNegativeButton(CharSequence text,
                                         DialogInterface.OnClickListener onPressed) {
            // Drives the button with id cancel; empty or null text keeps it hidden.
            this.mNegativeButtonText = text;
            this.mNegativeButtonClickListener = onPressed;
            return this;
        }

        /**
         * 导航按钮， 放两个按钮中间
         *
         * @param textId    按钮显示的Text文本ID
         * @param onPressed 按钮消息的监听器，会调用HealthAlertDialog的dimis方法
         */
        public Builder setNavigationButton(int textId, DialogInterface.OnClickListener onPressed) {
            if (PatchProxy.isSupport(new Object[]{textId, onPressed}, this, changeQuickRedirect, false, 5158, new Class[]{int.class, DialogInterface.OnClickListener.class}, Builder.class)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{textId, onPressed}, this, changeQuickRedirect, false, 5158, new Class[]{int.class, DialogInterface.OnClickListener.class}, Builder.class);
            }
            // Resolves the id and hands off to the CharSequence overload.
            return setNavigationButton(mContext.getText(textId), onPressed);
        }

        /**
         * 导航按钮， 放两个按钮中间
         *
         * @param text      按钮显示的Text文本
         * @param onPressed 按钮消息的监听器，会调用HealthAlertDialog的dimis方法
         */
        public Builder setNavigationButton(CharSequence text,
                                           DialogInterface.OnClickListener onPressed) {
            // Drives the nav button and its divider; empty or null text leaves both as the layout
            // defines them.
            this.mNavigationButtonText = text;
            this.mNavigationButtonClickListener = onPressed;
            return this;
        }

        /**
         * 对话框取消事件
         */
        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            // Passed to the dialog in create(), so it must be set before create() to take effect.
            this.mOnCancelListener = listener;
            return this;
        }

        /**
         * 对话框销毁事件
         */
        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            // Passed to the dialog in create(); a listener set afterwards is not forwarded.
            this.mOnDismissListener = listener;
            return this;
        }

        /**
         * 此方法在dialog显示出来后激活
         */
        public ProgressBar getTitleProgressBar() {
            // Returns null before create(), and also when the title area is hidden, meaning
            // neither a title nor a title progress bar was requested.
            return PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5159, new Class[]{}, ProgressBar.class) ? (ProgressBar) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5159, new Class[]{}, ProgressBar.class) : mController == null ? null : mController
                    .getTitleProgressBar();
        }

        /**
         * 此方法在dialog显示出来后激活
         */
        public TextView getTitleView() {
            // Null before create() or when the title area is hidden; otherwise the title TextView,
            // which can then be changed directly.
            return PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5160, new Class[]{}, TextView.class) ? (TextView) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5160, new Class[]{}, TextView.class) : mController == null ? null : mController.getTitleView();
        }

        public TextView getMessageView() {
            // Null before create() or when default_content_layout is hidden, which happens when
            // neither a message nor a content progress bar was set.
            return PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5161, new Class[]{}, TextView.class) ? (TextView) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5161, new Class[]{}, TextView.class) : mController == null ? null : mController.getMessageView();
        }

        public View getContentView() {
            // Before create() this returns null even if setContentView was called, because the
            // lookup goes through mController.
            return PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5162, new Class[]{}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5162, new Class[]{}, View.class) : mController == null ? null : mController.getContentView();
        }

        public Button getNegativeButton() {
            // Null before create() and whenever the cancel button or the whole button row is not
            // visible.
            return PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5163, new Class[]{}, Button.class) ? (Button) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5163, new Class[]{}, Button.class) : mController == null ? null : mController.getNegativeButton();
        }

        public Button getPositiveButton() {
            // Null before create() and whenever the ok button or the whole button row is not
            // visible.
            return PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5164, new Class[]{}, Button.class) ? (Button) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5164, new Class[]{}, Button.class) : mController == null ? null : mController.getPositiveButton();
        }


        /**
         * 当外部改变了按钮状态后，刷新一下按钮的显示样式
         */
        public void updateButtonView() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5165, new Class[]{}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5165, new Class[]{}, Void.TYPE);
                return;
            }
            // Does nothing before create(); afterwards it re-reads the visibility of ok and
            // cancel, so callers who hide or show either button should call this so the divider
            // and corner styles match.
            if (mController != null)
                mController.updateButtonBackground();
        }

        public HealthAlertDialog create() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5166, new Class[]{}, HealthAlertDialog.class)) {
                return (HealthAlertDialog) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5166, new Class[]{}, HealthAlertDialog.class);
            }
            // A new dialog is built on every call, so calling create() twice gives two dialogs
            // from the same settings.
            mDialog = new HealthAlertDialog(mContext, R.style.HealthAlertDialog);
            // The stored listeners are passed even when null, which simply leaves that event
            // without a listener.
            mDialog.setOnDismissListener(mOnDismissListener);
            mDialog.setOnCancelListener(mOnCancelListener);
            mDialog.setCancelable(mCancelable);
            // The controller is replaced here, so the Builder's getters refer to the views of the
            // latest created dialog.
            mController = new ViewController(this);
            View view = mController.create();
            // MATCH_PARENT and WRAP_CONTENT are supplied here because the controller inflates its
            // layout without a parent, so the layout root's own size attributes are not applied.
            mDialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return mDialog;
        }

    }

    /**
     * Applies one Builder's settings to one inflated layout and then answers view lookups for the
     * Builder; each set method only turns parts on, so the layout file decides what stays hidden.
     */
    static class ViewController {
        public static ChangeQuickRedirect changeQuickRedirect;

        Builder mBuilder;
        /**
         * Root of the inflated layout; every findViewById call in this class searches under it.
         */
        View mParentView;

        public ViewController(Builder builder) {
            this.mBuilder = builder;
            // Inflating with a null root means no parent exists yet; Builder.create attaches the
            // view to the dialog afterwards.
            mParentView = LayoutInflater.from(mBuilder.mContext).inflate(R.layout.health_alert_dialog, null);
        }

        /**
         * The order matters: the button setters each restyle the ok and cancel buttons from their
         * current visibility, the content progress step runs after setMessage and sets the same
         * content text again, and setListData runs last.
         */
        public View create() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5172, new Class[]{}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5172, new Class[]{}, View.class);
            }

            setTitle();
            setMessage();
            setContentView();
            setNegativeButton();
            setPositiveButton();
            setNavigationButton();
            setTitleProgressBar();
            setContentProgressBar();
            setListData();
            return mParentView;
        }

        public void setTitle() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5173, new Class[]{}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5173, new Class[]{}, Void.TYPE);
                return;
            }
            // TextUtils.isEmpty is true for both null and empty text, so either leaves the title
            // area as the layout defines it.
            if (!TextUtils.isEmpty(mBuilder.mTitle)) {
                mParentView.findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
                ((TextView) mParentView.findViewById(R.id.title)).setText(mBuilder.mTitle);
                // With a title shown, the content area switches to the rectangular background
                // drawable.
                mParentView.findViewById(R.id.content_main_layout).setBackgroundResource(R.drawable.dialog_content_rectangle_bg);
            }
        }

        /**
         * 文字显示的区域
         */
        public void setMessage() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5174, new Class[]{}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5174, new Class[]{}, Void.TYPE);
                return;
            }
            // A null or empty message leaves both default_content_layout and the content TextView
            // untouched.
            if (!TextUtils.isEmpty(mBuilder.mMessage)) {
                mParentView.findViewById(R.id.default_content_layout).setVisibility(View.VISIBLE);
                TextView content = (TextView) mParentView.findViewById(R.id.content);
                content.setVisibility(View.VISIBLE);
                content.setText(mBuilder.mMessage);
            }
        }

        public void setNegativeButton() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5175, new Class[]{}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5175, new Class[]{}, Void.TYPE);
                return;
            }
            // Only non-empty text shows the cancel button, and the whole button row becomes
            // visible with it.
            if (!TextUtils.isEmpty(mBuilder.mNegativeButtonText)) {
                mParentView.findViewById(R.id.button_layout).setVisibility(View.VISIBLE);
                Button btn = (Button) mParentView.findViewById(R.id.cancel);
                btn.setVisibility(View.VISIBLE);
                btn.setText(mBuilder.mNegativeButtonText);
                // The listener object is bound to this controller, so it reaches the Builder's
                // stored callback and the dialog through it.
                btn.setOnClickListener(new NegativeButtonClickListener(this));
                // Restyles right away; at this point in create() the ok button still has the
                // layout's visibility, so setPositiveButton restyles again afterwards.
                updateButtonBackground();
            }

        }


        public void setNavigationButton() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5176, new Class[]{}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5176, new Class[]{}, Void.TYPE);
                return;
            }
            if (!TextUtils.isEmpty(mBuilder.mNavigationButtonText)) {
                mParentView.findViewById(R.id.button_layout).setVisibility(View.VISIBLE);
                Button btn = (Button) mParentView.findViewById(R.id.nav);
                // nav_divider is shown together with the nav button; it is a different view from
                // btn_divider, which updateButtonBackground controls.
                View divider = mParentView.findViewById(R.id.nav_divider);
                btn.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                btn.setText(mBuilder.mNavigationButtonText);
                btn.setOnClickListener(new NavigationButtonClickListener(this));
                // The nav button is not one of the two buttons checked, but the call refreshes the
                // ok and cancel styles in the same way.
                updateButtonBackground();
            }
        }


        public void setPositiveButton() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5177, new Class[]{}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5177, new Class[]{}, Void.TYPE);
                return;
            }
            // Only non-empty text shows the ok button.
            if (!TextUtils.isEmpty(mBuilder.mPositiveButtonText)) {
                mParentView.findViewById(R.id.button_layout).setVisibility(View.VISIBLE);
                Button btn = (Button) mParentView.findViewById(R.id.ok);
                btn.setVisibility(View.VISIBLE);
                btn.setText(mBuilder.mPositiveButtonText);
                btn.setOnClickListener(new PositiveButtonClickListener(this));
                updateButtonBackground();
            }
        }


        /**
         * 按钮样式根据情况切换
         */
        private void updateButtonBackground() {
            // Even a patched version of this method is reached only through the three button
            // setters and Builder.updateButtonView.
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5178, new Class[]{}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5178, new Class[]{}, Void.TYPE);
                return;
            }
            Button ok = (Button) mParentView.findViewById(R.id.ok);
            Button cancel = (Button) mParentView.findViewById(R.id.cancel);
            View divider = mParentView.findViewById(R.id.btn_divider);
            // Worked cases: only ok visible hides btn_divider and gives ok the full bottom-arc
            // selector; only cancel visible gives cancel that selector; both GONE takes the cancel
            // branch; both present shows the divider, with ok on the left-arc selector and cancel
            // on the right-arc one.
            if (ok.getVisibility() == View.GONE || cancel.getVisibility() == View.GONE) {
                divider.setVisibility(View.GONE);
                // Only GONE counts as hidden here; an INVISIBLE button is treated as present.
                if (ok.getVisibility() == View.GONE) {
                    cancel.setBackgroundResource(R.drawable.bottom_arc_btn_selector);
                } else {
                    ok.setBackgroundResource(R.drawable.bottom_arc_btn_selector);
                }
            } else {
                divider.setVisibility(View.VISIBLE);
                ok.setBackgroundResource(R.drawable.bottom_left_arc_btn_selector);
                cancel.setBackgroundResource(R.drawable.bottom_right_arc_btn_selector);
            }
        }


        public void setTitleProgressBar() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5179, new Class[]{}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5179, new Class[]{}, Void.TYPE);
                return;
            }
            // Turns on title_layout too, so the spinner shows even when no title text was set.
            if (mBuilder.mTitleProgressBar) {
                mParentView.findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
                mParentView.findViewById(R.id.title_progress).setVisibility(View.VISIBLE);
            }
        }


        public void setContentProgressBar() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5180, new Class[]{}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5180, new Class[]{}, Void.TYPE);
                return;
            }
            // Content text is set from mMessage even when it is null, which TextView shows as
            // empty text next to the spinner.
            if (mBuilder.mContentProgressBar) {
                LinearLayout layout = (LinearLayout) mParentView.findViewById(R.id.default_content_layout);
                layout.setVisibility(View.VISIBLE);
                // The spinner is looked up inside default_content_layout rather than under the
                // root view.
                layout.findViewById(R.id.content_progress).setVisibility(View.VISIBLE);
                // Centers the spinner and text vertically within the content row.
                layout.setGravity(Gravity.CENTER_VERTICAL);
                TextView content = (TextView) mParentView.findViewById(R.id.content);
                content.setVisibility(View.VISIBLE);
                content.setText(mBuilder.mMessage);
            }
        }


        /**
         * 自定义显示区域
         */
        public void setContentView() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5181, new Class[]{}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5181, new Class[]{}, Void.TYPE);
                return;
            }
            // The custom view is appended to content_layout after any views that layout already
            // holds, filling the width and wrapping its height.
            if (mBuilder.mContentView != null) {
                // In ARGB this int has a zero alpha byte, so the custom view's own background
                // becomes fully transparent and the dialog background shows through.
                mBuilder.mContentView.setBackgroundColor(0x000000);
                LinearLayout layout = (LinearLayout) mParentView.findViewById(R.id.content_layout);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // addView requires the view to have no parent yet, so the same content view can be
                // attached to only one created dialog at a time.
                layout.addView(mBuilder.mContentView, params);
            }
        }

        public void setListData() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5182, new Class[]{}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5182, new Class[]{}, Void.TYPE);
                return;
            }
            // Either source is enough to show the list; the button row is also made visible here,
            // even when no buttons were set.
            if (mBuilder.mListAdapter != null || mBuilder.mListData != null) {
                mParentView.findViewById(R.id.button_layout).setVisibility(View.VISIBLE);
                // Stored on the Builder so that setListHeight and getListHeight, which read
                // mBuilder.listView, can find it.
                mBuilder.listView = ((ListView) mParentView.findViewById(R.id.content_list));
                // Called after listView is assigned, because the height calculation measures items
                // against it and changes its layout params.
                setListHeight();
                mBuilder.listView.setVisibility(View.VISIBLE);
                // The listener object wraps this controller, so clicks reach the Builder's item
                // listener through it.
                mBuilder.listView.setOnItemClickListener(new ListItemClickListener(this));
                // An explicit adapter wins; the string list is wrapped in a SelectableItemAdapter
                // with the one_line_list_item layout only when no adapter is given.
                if (mBuilder.mListAdapter != null) {
                    mBuilder.listView.setAdapter(mBuilder.mListAdapter);
                } else if (mBuilder.mListData != null) {
                    mBuilder.listView.setAdapter(new SelectableItemAdapter(this, mBuilder.mContext, mBuilder.mListData, R.layout.one_line_list_item));
                }


            }
        }

        /**
         * Adds up the unconstrained measured height of every item built from mListAdapter, or
         * from mListData when no adapter was given. It returns 0 while listView is still null.
         */
        public int getListHeight() {
            // The sum starts at 0, so an empty adapter or list returns 0.
            int result = 0;
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5183, new Class[]{}, Integer.TYPE)) {
                result = (Integer) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5183, new Class[]{}, Integer.TYPE);
            } else {
                if (mBuilder.mListAdapter != null || mBuilder.mListData != null) {
                    if (mBuilder.listView != null) {
                        ListAdapter adapter = mBuilder.mListAdapter;
                        if (adapter == null) {
                            // A separate adapter is built only to measure the string list, with
                            // the same row layout setListData uses, so the measured heights match
                            // the rows shown.
                            adapter = new SelectableItemAdapter(this, mBuilder.mContext, mBuilder.mListData, R.layout.one_line_list_item);
                        }
                        for (int i = 0; i < adapter.getCount(); i++) {
                            View listItem = adapter.getView(i, null, mBuilder.listView);
                            // UNSPECIFIED with size 0 lets each row take its natural height,
                            // without any width or height limit from the list.
                            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                            result += listItem.getMeasuredHeight();
                            // Logs the running total after each row under a tag ending in the row
                            // index, e.g. HEIGHT0, HEIGHT1.
                            LogUtil.w("HEIGHT" + i, String.valueOf(result));
                        }
                    }
                }
            }
            return result;
        }

        public void setListHeight() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5184, new Class[]{}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5184, new Class[]{}, Void.TYPE);
                return;
            }

            // Passes when an adapter is set, or when only a string list is set and listView is
            // known; setListData assigns listView just before calling this, so both cases pass on
            // that path.
            if (((mBuilder.mListAdapter != null || mBuilder.mListData != null)) && ((mBuilder.mListAdapter != null) || (mBuilder.mListData != null && mBuilder.listView != null))) {
                // With the default limit of 0 the list keeps the height given by the layout.
                if (mBuilder.limitListHeight > 0) {
                    ViewGroup.LayoutParams params = mBuilder.listView.getLayoutParams();
                    // Each comparison measures every row again. Example with limit 600: rows
                    // totalling 800 cap the list at 600; rows totalling 240 raise it to 300; rows
                    // totalling 400 leave the layout height unchanged.
                    if (getListHeight() > mBuilder.limitListHeight) {
                        params.height = mBuilder.limitListHeight;
                        mBuilder.listView.setLayoutParams(params);
                        mBuilder.listView.requestLayout();
                    } else if (getListHeight() < 300) {
                        params.height = 300;
                        mBuilder.listView.setLayoutParams(params);
                        mBuilder.listView.requestLayout();
                    }
                }
            }
        }

        /**
         * 此方法在dialog显示出来后激活
         */
        public ProgressBar getTitleProgressBar() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5185, new Class[]{}, ProgressBar.class)) {
                return (ProgressBar) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5185, new Class[]{}, ProgressBar.class);
            }
            // Visibility of title_layout is the only test, so after setTitleProgressBar this
            // returns the bar even without a title, and after setTitle alone it returns the bar
            // view as the layout defines it.
            if (mParentView.findViewById(R.id.title_layout).getVisibility() == View.VISIBLE) {
                return (ProgressBar) mParentView.findViewById(R.id.title_progress);
            }
            return null;
        }

        /**
         * 此方法在dialog显示出来后激活
         */
        public TextView getTitleView() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5186, new Class[]{}, TextView.class)) {
                return (TextView) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5186, new Class[]{}, TextView.class);
            }
            // Returns the title TextView whenever the title area is visible, even when only a
            // title progress bar turned it on and no text was set.
            if (mParentView.findViewById(R.id.title_layout).getVisibility() == View.VISIBLE) {
                return (TextView) mParentView.findViewById(R.id.title);
            }
            return null;
        }

        public TextView getMessageView() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5187, new Class[]{}, TextView.class)) {
                return (TextView) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5187, new Class[]{}, TextView.class);
            }
            // Only the container's visibility is checked, so after setContentProgressBar this also
            // returns the content TextView beside the spinner.
            if (mParentView.findViewById(R.id.default_content_layout).getVisibility() == View.VISIBLE) {
                return (TextView) mParentView.findViewById(R.id.content);
            }
            return null;
        }

        public View getContentView() {
            // Returns the view handed to the Builder, with no visibility check and no patch
            // dispatch.
            return mBuilder.mContentView;
        }

        public Button getNegativeButton() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5188, new Class[]{}, Button.class)) {
                return (Button) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5188, new Class[]{}, Button.class);
            }
            // Both the row and the button itself must be visible; a row opened by the list or by
            // another button does not make a hidden cancel button count.
            if (mParentView.findViewById(R.id.button_layout).getVisibility() == View.VISIBLE) {
                Button btn = (Button) mParentView.findViewById(R.id.cancel);
                if (btn.getVisibility() == View.VISIBLE) {
                    return btn;
                }
            }
            return null;
        }

        public Button getPositiveButton() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5189, new Class[]{}, Button.class)) {
                return (Button) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5189, new Class[]{}, Button.class);
            }
            // The same two checks apply to the ok button: both the row and the button must be
            // visible.
            if (mParentView.findViewById(R.id.button_layout).getVisibility() == View.VISIBLE) {
                Button btn = (Button) mParentView.findViewById(R.id.ok);
                if (btn.getVisibility() == View.VISIBLE) {
                    return btn;
                }
            }
            return null;
        }

    } // ViewController


}
