/*
 * Builds a themed dialog with no window title from one inflated layout, whose parts are looked up
 * once in the constructor and then filled by chained setters that each return the same instance.
 * The title, custom area and buttons become visible only when a setter gives them content, while
 * the message and icon are hidden again when given null. The effect and duration are only read by
 * show, which runs the entry animation after the dialog is on screen, so they must be set before
 * show is called.
 */
package com.pelletia.smarthome.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelletia.smarthome.R;

/**
 * Dialog built by chained calls: title, message, icon, an optional custom view and one or two
 * buttons. Each setter returns this.
 */
public class NiftyDialogBuilder extends Dialog {

	private final View panel;
	private final View topPanel;
	private final TextView title;
	private final View divider;
	private final TextView message;
	private final ImageView icon;
	private final FrameLayout customPanel;
	private final Button button1;
	private final Button button2;
	private DialogEffect effect;
	/**
	 * Negative means unset, and show then animates over 300 ms.
	 */
	private int duration = -1;

	public NiftyDialogBuilder(Context context, int theme) {
		super(context, theme);
		// Called before setContentView, because Android requires window features to be requested
		// before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Inflated with no parent, so the root's layout parameters are not applied here;
		// setContentView below attaches it to the window.
		panel = LayoutInflater.from(context).inflate(R.layout.pelletia_nifty_dialog, null);
		topPanel = panel.findViewById(R.id.pelletia_nifty_top);
		title = (TextView) panel.findViewById(R.id.pelletia_nifty_title);
		divider = panel.findViewById(R.id.pelletia_nifty_divider);
		message = (TextView) panel.findViewById(R.id.pelletia_nifty_message);
		icon = (ImageView) panel.findViewById(R.id.pelletia_nifty_icon);
		customPanel = (FrameLayout) panel.findViewById(R.id.pelletia_nifty_custom);
		button1 = (Button) panel.findViewById(R.id.pelletia_nifty_button1);
		button2 = (Button) panel.findViewById(R.id.pelletia_nifty_button2);
		setContentView(panel);
	}

	public NiftyDialogBuilder withTitle(CharSequence text) {
		title.setText(text);
		// Setting a title also reveals the top panel, and nothing in this class hides it again,
		// even for a null title.
		topPanel.setVisibility(View.VISIBLE);
		return this;
	}

	public NiftyDialogBuilder withTitleColor(int color) {
		title.setTextColor(color);
		return this;
	}

	public NiftyDialogBuilder withDividerColor(int color) {
		divider.setBackgroundColor(color);
		return this;
	}

	public NiftyDialogBuilder withDialogColor(int color) {
		panel.setBackgroundColor(color);
		return this;
	}

	public NiftyDialogBuilder withMessage(CharSequence text) {
		message.setText(text);
		// Only null collapses the view with GONE; an empty string still leaves it visible.
		message.setVisibility(text == null ? View.GONE : View.VISIBLE);
		return this;
	}

	public NiftyDialogBuilder withMessageColor(int color) {
		message.setTextColor(color);
		return this;
	}

	public NiftyDialogBuilder withIcon(Drawable drawable) {
		icon.setImageDrawable(drawable);
		icon.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
		return this;
	}

	public NiftyDialogBuilder withDuration(int millis) {
		duration = millis;
		return this;
	}

	public NiftyDialogBuilder withEffect(DialogEffect effect) {
		this.effect = effect;
		return this;
	}

	public NiftyDialogBuilder withCancelable(boolean cancelable) {
		setCancelable(cancelable);
		return this;
	}

	public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
		return this;
	}

	/**
	 * Delegates, so both names set the same touch-outside cancel flag.
	 */
	public NiftyDialogBuilder setCancelableOnTouchOutside(boolean cancelable) {
		return isCancelableOnTouchOutside(cancelable);
	}

	public NiftyDialogBuilder withButton1Text(CharSequence text) {
		button1.setText(text);
		button1.setVisibility(View.VISIBLE);
		return this;
	}

	public NiftyDialogBuilder withButton2Text(CharSequence text) {
		button2.setText(text);
		button2.setVisibility(View.VISIBLE);
		return this;
	}

	public NiftyDialogBuilder withButtonText(CharSequence text) {
		return withButton1Text(text);
	}

	public NiftyDialogBuilder setButton1Click(View.OnClickListener listener) {
		button1.setOnClickListener(listener);
		return this;
	}

	public NiftyDialogBuilder setButton2Click(View.OnClickListener listener) {
		button2.setOnClickListener(listener);
		return this;
	}

	public NiftyDialogBuilder setButtonClick(View.OnClickListener listener) {
		return setButton1Click(listener);
	}

	public NiftyDialogBuilder setCustomView(int layout, Context context) {
		// Inflated against customPanel with attachToRoot false, so the panel's layout parameters
		// apply but the adding is left to the overload below.
		return setCustomView(LayoutInflater.from(context).inflate(layout, customPanel, false), context);
	}

	public NiftyDialogBuilder setCustomView(View view, Context context) {
		// Any earlier custom view is removed first, so the panel holds at most one.
		customPanel.removeAllViews();
		customPanel.addView(view);
		customPanel.setVisibility(View.VISIBLE);
		return this;
	}

	@Override
	public void show() {
		super.show();
		// A null effect skips the animation and the dialog simply appears.
		if (effect == DialogEffect.Flipv) {
			// At -90 degrees the panel is edge-on, and it then rotates to flat; for example,
			// withDuration(500) makes this take 500 ms, while the default of -1 gives 300 ms.
			panel.setRotationX(-90);
			panel.animate().rotationX(0).setDuration(duration < 0 ? 300 : duration).start();
		}
	}
}
