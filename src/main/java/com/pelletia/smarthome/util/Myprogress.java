/*
 * Builds, but does not show, a loading dialog carrying a caller-supplied message. It inflates
 * progress_dialog, writes the text into tipTextView and puts the dialog_view container into a
 * Dialog styled CustomProgressDialog, which the back key can cancel. The caller must show and
 * dismiss it.
 */
package com.pelletia.smarthome.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelletia.smarthome.R;

public class Myprogress {
	private Context context=null;

	public Myprogress(Context context) {
		super();
		this.context = context;
	}
	public Dialog createProgressDialog(String msg) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.progress_dialog, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 获取整个布局
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		tipTextView.setText(msg);// 设置加载信息
		Dialog loadingDialog = new Dialog(context, R.style.CustomProgressDialog);// 创建自定义样式dialog
		loadingDialog.setCancelable(true);// 可以用“返回键”取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
		return loadingDialog;
		 
	}
}
