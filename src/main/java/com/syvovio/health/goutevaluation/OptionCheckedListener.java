/*
 * Keeps one question's option flags in line with its checkboxes and calls the adapter's
 * all-selected callback. Checking a box sets its option to 1, unchecks every other box of the
 * question and clears their flags, so the options behave as a single choice; unchecking a box sets
 * its option to 0. The listener then counts the selected options over all questions in the
 * adapter's mData and calls optionsAllSelectedListener when that count equals the number of
 * questions.
 */
package com.syvovio.health.goutevaluation;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.syvovio.health.goutevaluation.db.GoutOption;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class OptionCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * index points into both options and checkBoxes, which must have the same length and order.
     */
    final int index;
    final GoutQuesAdapter owner;
    final List checkBoxes;
    final List options;

    OptionCheckedListener(GoutQuesAdapter owner, int index, List options, List checkBoxes) {
      this.owner = owner;
      this.index = index;
      this.options = options;
      this.checkBoxes = checkBoxes;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      if (!PatchProxy.isSupport(new Object[] { buttonView, Byte.valueOf(isChecked ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 2481, new Class[] { CompoundButton.class, Boolean.TYPE }, Void.TYPE)) {
        if (isChecked) {
          new StringBuilder().append(this.index);
          ((GoutOption)this.options.get(this.index)).setSelected(1);
          // only one option of a question may stay checked
          for (int i = 0; i < this.checkBoxes.size(); i++) {
            // Unchecking another box that was checked runs that box's own listener with isChecked
            // false, which also sets its flag to 0 and recounts.
            if (i != this.index) {
              ((CheckBox)this.checkBoxes.get(i)).setChecked(false);
              ((GoutOption)this.options.get(i)).setSelected(0);
            }
          }
        } else {
          ((GoutOption)this.options.get(this.index)).setSelected(0);
        }

        // count the selected options over all questions
        int count;
        // A size is never below 0, so count always starts at 0 here.
        if (this.owner.mData.size() < 0) {
          count = this.owner.mData.size();
        } else {
          count = 0;
        }
        for (int j = 0; j < this.owner.mData.size(); j++) {
          for (int m = 0; m < this.owner.mData.get(j).getOptionList().size(); m++) {
            if (this.owner.mData.get(j).getOptionList().get(m).getSelected() == 1)
              count++;
          }
        }

        // Example: 3 questions with one selected option each give a count of 3 and fire the
        // callback, while 2 selections give a count of 2 and do not; the callback fires again on
        // any later change that keeps the count equal.
        if (count == this.owner.mData.size()) {
          if (this.owner.optionsAllSelectedListener != null) {
            this.owner.optionsAllSelectedListener.onOptionsAllSelectedListner();
          }
        } else {
          new StringBuilder("只选择了").append(count);
        }
        return;
      }
      PatchProxy.accessDispatch(new Object[] { buttonView, Byte.valueOf(isChecked ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 2481, new Class[] { CompoundButton.class, Boolean.TYPE }, Void.TYPE);
    }
  }
