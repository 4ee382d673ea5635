package com.syvovio.health.consult;

/**
 * 对UI元素可见性进行控制的对象
 */
public interface VisibilityToggle {

    /**
     * Makes the element visible.
     */
    void show();

    /**
     * Hides the element.
     */
    void hide();

}
