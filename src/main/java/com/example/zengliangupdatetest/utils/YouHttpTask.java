/*
 * An AsyncTask base that starts only when NetUtils reports a network; otherwise it shows the
 * no-network prompt and returns null. setContext must be called before executeProxy, since both
 * branches use the stored context.
 */
package com.example.zengliangupdatetest.utils;

import android.content.Context;
import android.os.AsyncTask;

/**
 * 异步任务, 支持网络监测所以适用于 发送请求做网络通信的情况
 */
public abstract class YouHttpTask<Q,T> extends AsyncTask<Q, Void, T> {

    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public final AsyncTask<Q, Void, T> executeProxy(Q... params) {
        AsyncTask<Q, Void, T> task = null;
        if (NetUtils.checkNetWork(context)) {
        	System.out.println("走的这里!!!!!"+NetUtils.checkNetWork(context));
            task = super.execute(params);
        } else {
            PromptManager.showNoNetWork(context);
            System.out.println("走的这里!!!!!");
        }
        return task;
    }

    @Override
    protected void onPostExecute(T result) {

    }
}
