/*
 * A themed dialog built through its nested Builder. The setters store a title, message, optional
 * title image, button texts, listeners and cancelability, and most of them return the builder for
 * chaining. create() inflates health_test_up_record_dialog, fills its title, content, image and
 * positive button from that stored state, applies cancelability and returns the dialog without
 * showing it. Resource-based setters resolve their text through the context at the moment they are
 * called, not in create().
 */
package com.syvovio.health.healthtest;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 名称: HealthUpRecordDialog.java
 */
public class HealthUpRecordDialog extends Dialog {


    public HealthUpRecordDialog(Context context) {
        super(context);
    }

    public HealthUpRecordDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Every create() call inflates a new view and builds a new dialog from the current fields, so
     * one builder can produce several dialogs.
     */
    public static class Builder {
        /**
         * Shared by all builders; when PatchProxy reports support, each patched method dispatches
         * through it and returns that result instead of running its body.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context context;
        private String title;
        /**
         * 0 means no image: create() leaves the image view untouched unless this is nonzero.
         */
        private int imageRes;
        private String message;
        private String positiveText;
        private String negativeText;
        private View contentView;
        DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Defaults to true, and create() copies it onto the dialog.
         */
        private boolean cancelable = true;


        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Returns void, so unlike the other setters it cannot sit inside a chained call.
         */
        public void setCancealble(boolean flag) {
            cancelable = flag;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            if (PatchProxy.isSupport(new Object[]{new Integer(message)}, this, changeQuickRedirect, false, 2791, new Class[]{int.class}, Builder.class)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(message)}, this, changeQuickRedirect, false, 2791, new Class[]{int.class}, Builder.class);
            }
            // The text is resolved now and stored as a String; create() later writes exactly this
            // value into the content view.
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title) {
            if (PatchProxy.isSupport(new Object[]{new Integer(title)}, this, changeQuickRedirect, false, 2792, new Class[]{int.class}, Builder.class)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(title)}, this, changeQuickRedirect, false, 2792, new Class[]{int.class}, Builder.class);
            }
            // Like setMessage(int), this resolves the resource immediately, so the title is fixed
            // before create() runs.
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setImage(int res) {
            this.imageRes = res;
            return this;
        }


        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            if (PatchProxy.isSupport(new Object[]{new Integer(positiveButtonText), listener}, this, changeQuickRedirect, false, 2793, new Class[]{int.class, DialogInterface.OnClickListener.class}, Builder.class)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(positiveButtonText), listener}, this, changeQuickRedirect, false, 2793, new Class[]{int.class, DialogInterface.OnClickListener.class}, Builder.class);
            }
            // Stores both the text and the listener; create() binds the button only if the text is
            // non-null, and gives it a click handler only if the listener is non-null.
            this.positiveText = (String) context.getText(positiveButtonText);
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveText = positiveButtonText;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            if (PatchProxy.isSupport(new Object[]{new Integer(negativeButtonText), listener}, this, changeQuickRedirect, false, 2794, new Class[]{int.class, DialogInterface.OnClickListener.class}, Builder.class)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(negativeButtonText), listener}, this, changeQuickRedirect, false, 2794, new Class[]{int.class, DialogInterface.OnClickListener.class}, Builder.class);
            }
            this.negativeText = (String) context.getText(negativeButtonText);
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeText = negativeButtonText;
            this.negativeListener = listener;
            return this;
        }

        public void dissmiss() {

        }

        public HealthUpRecordDialog create() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 2795, new Class[]{}, HealthUpRecordDialog.class)) {
                return (HealthUpRecordDialog) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 2795, new Class[]{}, HealthUpRecordDialog.class);
            }
            // The inflater comes from the builder's context, and the dialog is created with the
            // HealthAlertDialog style.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final HealthUpRecordDialog dialog = new HealthUpRecordDialog(
                    context, R.style.HealthAlertDialog);
            // Inflated with a null root, so the layout's own root parameters are dropped; that is
            // why addContentView supplies MATCH_PARENT width and WRAP_CONTENT height explicitly.
            contentView = inflater.inflate(R.layout.health_test_up_record_dialog, null);
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) contentView.findViewById(R.id.title)).setText(title);
            ((TextView) contentView.findViewById(R.id.content)).setText(message);
            if (imageRes != 0) {
                ((ImageView) contentView.findViewById(R.id.title_image_right)).setImageResource(imageRes);
            }

            // set the positive button
            if (positiveText != null) {
                ((TextView) contentView.findViewById(R.id.pos_btn)).setText(positiveText);
                // With text but no listener, the button shows its label and has no click handler;
                // otherwise DialogConfirmListener receives this builder and the dialog.
                if (positiveListener != null) {
                    contentView.findViewById(R.id.pos_btn)
                            .setOnClickListener(
                                    new DialogConfirmListener(this, dialog));
                }
            } else {
                // A null positive text hides the button entirely, since GONE also removes its
                // layout space.
                contentView.findViewById(R.id.pos_btn).setVisibility(View.GONE);
            }

            dialog.setCancelable(cancelable);
            // Installs the same view again as the dialog's whole content; the dialog is returned
            // unshown, so the caller still has to call show().
            dialog.setContentView(contentView);
            return dialog;
        }
    }
}
