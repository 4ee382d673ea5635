package com.pelletia.smarthome.util;

/**
 * MyPanelScrollView 滑到右侧（显示操作按钮）或回到左侧时的回调
 */
public interface MoveListener {

	void onShowRight();

	void onShowLeft();
}
