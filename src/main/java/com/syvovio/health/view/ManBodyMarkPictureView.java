/*
 * Configures BaseMarkPictureView for a male body picture. It supplies the man_body array resource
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
 * 男人性的身体标注图像自定义view
 *
 */
public class ManBodyMarkPictureView extends BaseMarkPictureView {
    public static ChangeQuickRedirect changeQuickRedirect;

	public ManBodyMarkPictureView(Context context) {
		this(context, null);
	}

	public ManBodyMarkPictureView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ManBodyMarkPictureView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public int initArray() {
		// Returns the array's resource id, not its contents.
		return R.array.man_body;
	}

	@Override
	public String initPackage() {
        // Unless a PatchProxy patch supplies a value, returns the package name of mContext, a
        // field inherited from the base class.
        return PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5334, new Class[]{}, String.class) ? (String)PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5334, new Class[]{}, String.class) : mContext.getPackageName();
    }

}
