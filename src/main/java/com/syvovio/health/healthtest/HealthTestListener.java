/*
 * Callback contract: mClick reports a choice by id and view, and getLayoutInflater supplies the
 * inflater used to build views.
 */
package com.syvovio.health.healthtest;

import android.view.LayoutInflater;
import android.view.View;

public abstract interface HealthTestListener {
    //选择事件
    public abstract void mClick(int id, View v);
    //获取布局加载器
    public abstract LayoutInflater getLayoutInflater();
}
