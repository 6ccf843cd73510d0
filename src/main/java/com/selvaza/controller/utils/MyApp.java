/*
 * Shows and dismisses ProgressDialogs. Both public show methods go through showOnMain, which
 * builds the dialog directly when already on the main thread; from any other thread it posts the
 * work to the main looper and blocks until the dialog exists.
 */
package com.selvaza.controller.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * 加载对话框的显示与关闭
 */
public class MyApp {
	private Context context = null;

	public MyApp(Context context) {
		this.context = context;
	}

	/**
	 * 显示加载对话框（可取消）
	 */
	public ProgressDialog dialog(Context context, String msg) {
		return showOnMain(context, msg, true);
	}

	/**
	 * 启动页的加载对话框（不可取消）
	 */
	public ProgressDialog dialog_welcomeactivity(Context context, String msg) {
		return showOnMain(context, msg, false);
	}

	/**
	 * 关闭对话框，dialog可为null或已关闭
	 */
	public void close(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	// 对话框只能在主线程创建和显示：在子线程中调用时交给主线程并等待结果
	private ProgressDialog showOnMain(final Context context, final String msg,
			final boolean cancelable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			return show(context, msg, cancelable);
		}
		// The FutureTask lets the calling thread wait in get() for the dialog created on the main
		// thread; an interruption or failure there is printed and null is returned.
		FutureTask<ProgressDialog> task = new FutureTask<ProgressDialog>(
				new Callable<ProgressDialog>() {
					@Override
					public ProgressDialog call() {
						return show(context, msg, cancelable);
					}
				});
		new Handler(Looper.getMainLooper()).post(task);
		try {
			return task.get();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private ProgressDialog show(Context context, String msg, boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(cancelable);
		// A touch outside never closes the dialog, even when the back key may cancel it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}
}
