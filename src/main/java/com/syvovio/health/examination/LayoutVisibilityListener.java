package com.syvovio.health.examination;

/**
 * 布局是否显示监听
 */
public interface LayoutVisibilityListener {

    /**
     * @param visible 是否显示布局
     */
    public void shouLayout(boolean visible);
}
