/*
 * Declares the callback that receives a loaded detail result as a string.
 */
package com.syvovio.indoornavi.interfaces.view;

public interface DetailView {
    /**
     * 详细信息加载结果
     */
    void doGetDetailResult(String detail);
}
