/*
 * Configures BaseMarkPictureView for a male foot picture. It supplies the man_foots array resource
 * through initArray and the app's package name through initPackage. All three constructors lead to
 * the three-argument base constructor.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.util.AttributeSet;

import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 男人的脚部标注图像自定义view
 *
 */
public class ManFootsMarkPictureView extends BaseMarkPictureView {
    public static ChangeQuickRedirect changeQuickRedirect;

	public ManFootsMarkPictureView(Context context) {
		this(context, null);
	}

	public ManFootsMarkPictureView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ManFootsMarkPictureView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public int initArray() {
		// Returns the array's resource id, not its contents.
		return R.array.man_foots;
	}

	@Override
	public String initPackage() {
        // Unless a PatchProxy patch supplies a value, returns the package name of mContext, a
        // field inherited from the base class.
        return PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5335, new Class[]{}, String.class) ? (String)PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5335, new Class[]{}, String.class) : mContext.getPackageName();
    }
}
