/*
 * Base for the app's services: it records a log tag from the concrete class name when created and
 * shows short toasts, keeping at most one of its own on screen at a time. A Robust patch can
 * replace every lifecycle method and both toast helpers through PatchProxy; otherwise each one
 * defers to Service.
 */
package com.syvovio.health;

import android.app.Service;
import android.content.Intent;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseService extends Service
{
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Simple name of the runtime subclass, set in onCreate. It is null before that, or when a
	 * patch replaces onCreate.
	 */
	protected String tag;
	protected Toast toast;

	@Override
	public void onCreate()
	{
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 516, new Class[0], Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 516, new Class[0], Void.TYPE);
		}
		else
		{
			super.onCreate();
			tag = getClass().getSimpleName();
		}
	}

	@Override
	public void onDestroy()
	{
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 517, new Class[0], Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 517, new Class[0], Void.TYPE);
		}
		else
		{
			super.onDestroy();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Without a patch this returns whatever Service.onStartCommand returns. The ints are boxed
		// because PatchProxy takes its arguments as an Object array.
		return PatchProxy.isSupport(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, 518, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, 518, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue() : super.onStartCommand(intent, flags, startId);
	}

	public void showToast(CharSequence text)
	{
		if(PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 519, new Class[]{CharSequence.class}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 519, new Class[]{CharSequence.class}, Void.TYPE);
		}
		else
		{
			// Cancelling the earlier toast first means a quick series of calls shows only the
			// newest message instead of queuing them.
			if(toast != null)
			{
				toast.cancel();
				toast = null;
			}
			toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	public void showToast(int resId)
	{
		if(PatchProxy.isSupport(new Object[]{Integer.valueOf(resId)}, this, changeQuickRedirect, false, 520, new Class[]{Integer.TYPE}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[]{Integer.valueOf(resId)}, this, changeQuickRedirect, false, 520, new Class[]{Integer.TYPE}, Void.TYPE);
		}
		else
		{
			// Resolves the string resource and reuses the CharSequence version, so the same
			// one-toast rule applies.
			showToast(getString(resId));
		}
	}
}
