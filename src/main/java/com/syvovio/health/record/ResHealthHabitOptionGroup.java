/*
 * Serializable bean grouping the options of one habit indicator under a single edit type.
 */
package com.syvovio.health.record;

import java.io.Serializable;
import java.util.List;

/**
 * 基本习惯的指标设置项组
 */
public class ResHealthHabitOptionGroup implements Serializable {

  //编辑类型
  private Integer editType;

  /**
   * Null until set; the options in this list share the group's edit type.
   */
  private List<ResHealtHabitOption> optionList;

  public Integer getEditType() {
	return editType;
  }

  public void setEditType(Integer editType) {
	this.editType = editType;
  }

  public List<ResHealtHabitOption> getOptionList() {
	return optionList;
  }

  public void setOptionList(List<ResHealtHabitOption> optionList) {
	this.optionList = optionList;
  }


}
