/*
 * Declares one callback that loads details from an id, name and location.
 */
package com.syvovio.indoornavi.interfaces.presenter;

public interface DetailMessagePresenter {
    /**
     * 加载详细信息
     */
    void loadDetailMessage(String id,String name,String location);
}
