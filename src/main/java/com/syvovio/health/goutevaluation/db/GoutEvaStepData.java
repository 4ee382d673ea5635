/*
 * Serializable container for the four steps of an evaluation, one entity per step. Each step is
 * set on its own, so steps not yet set stay null, and toString nests each step's own output.
 */
package com.syvovio.health.goutevaluation.db;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class GoutEvaStepData implements Serializable {

    private GoutEvaStepOneEntity firstStep;
    private GoutEvaStepTwoEntity secondStep;
    private GoutEvaStepThreeEntity thirdStep;
    private GoutEvaStepFourEntity fourthStep;

    public GoutEvaStepOneEntity getFirstStep() {
        return firstStep;
    }

    public void setFirstStep(GoutEvaStepOneEntity firstStep) {
        this.firstStep = firstStep;
    }

    public GoutEvaStepTwoEntity getSecondStep() {
        return secondStep;
    }

    public void setSecondStep(GoutEvaStepTwoEntity secondStep) {
        this.secondStep = secondStep;
    }

    public GoutEvaStepThreeEntity getThirdStep() {
        return thirdStep;
    }

    public void setThirdStep(GoutEvaStepThreeEntity thirdStep) {
        this.thirdStep = thirdStep;
    }

    public GoutEvaStepFourEntity getFourthStep() {
        return fourthStep;
    }

    public void setFourthStep(GoutEvaStepFourEntity fourthStep) {
        this.fourthStep = fourthStep;
    }

    @Override
    public String toString() {
        // When PatchProxy reports a patch for this method, the patch's string is returned instead
        // of the one built below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2263, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2263, new Class[0], String.class);
        }
        // Each step prints through its own toString, so firstStep= is followed by
        // GoutEvaStepOneEntity{happenNum=...}, and an unset step prints as firstStep=null.
        return "GoutEvaStepData{" +
                "firstStep=" + firstStep +
                ", secondStep=" + secondStep +
                ", thirdStep=" + thirdStep +
                ", fourthStep=" + fourthStep +
                '}';
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
