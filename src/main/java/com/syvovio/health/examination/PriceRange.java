/*
 * Represents a spinner option for a price per person, where either bound may be null to mean
 * open-ended, and toDescription renders the label.
 */
package com.syvovio.health.examination;

import com.syvovio.health.view.SpinnerEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PriceRange extends SpinnerEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    Integer min;
    Integer max;

    /**
     * Chooses the label by which bounds are set. Both set gives "min-max", only max gives "max and
     * below", and neither gives "无". The third test is true only when both are null, because the
     * only-max case was taken earlier. For example, min 200 with max null falls to the else branch
     * and yields "200元以上/人".
     */
    @Override
    public final String toDescription() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1577, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1577, new Class[0], String.class);
        } else if (min != null && max != null) {
            return min + "-" + max + "元/人";
        } else if (min == null && max != null) {
            return max + "元以下/人";
        } else if (min == null || max != null) {
            return "无";
        } else {
            return min + "元以上/人";
        }
    }

    public final Integer getMax() {
        return this.max;
    }

    public final void setMax(Integer max) {
        this.max = max;
    }

    public final Integer getMin() {
        return this.min;
    }

    public final void setMin(Integer min) {
        this.min = min;
    }
}
