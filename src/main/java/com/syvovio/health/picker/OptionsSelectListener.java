package com.syvovio.health.picker;

/**
 * Options listener that carries the code of the item being picked.
 */
public abstract class OptionsSelectListener implements OptionsPickerView.OnOptionsSelectListener {
	private String detailCode;

	public String getDetailCode() {
		return detailCode;
	}

	public void setDetailCode(String detailCode) {
		this.detailCode = detailCode;
	}
}
