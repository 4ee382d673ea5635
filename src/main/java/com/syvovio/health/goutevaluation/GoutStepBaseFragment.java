/*
 * Base for the gout evaluation step fragments. On attach it reads a serialized GoutEvaStepData
 * from the fragment arguments, splits it into the four protected step entities, and decides
 * noneSelected from the fourth step's options. The step fields are left null when the arguments or
 * the step data are missing.
 */
package com.syvovio.health.goutevaluation;

import android.app.Activity;
import android.os.Bundle;

import com.syvovio.health.BaseFragment;
import com.syvovio.health.goutevaluation.db.GoutEvaStepData;
import com.syvovio.health.goutevaluation.db.GoutEvaStepFourEntity;
import com.syvovio.health.goutevaluation.db.GoutEvaStepOneEntity;
import com.syvovio.health.goutevaluation.db.GoutEvaStepThreeEntity;
import com.syvovio.health.goutevaluation.db.GoutEvaStepTwoEntity;
import com.syvovio.health.util.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GoutStepBaseFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected GoutEvaStepData stepData;
    protected GoutEvaStepOneEntity firstStep;
    protected GoutEvaStepTwoEntity secondStep;
    protected GoutEvaStepThreeEntity thirdStep;
    protected GoutEvaStepFourEntity fourthStep;
    /**
     * Starts true and turns false once any option of any fourth-step item has selected equal to 1.
     * Nothing here sets it back to true.
     */
    protected boolean noneSelected = true;

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 2480, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 2480, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        super.onAttach(activity);
        Bundle extras = getArguments();
        if (extras != null) {
            // Looked up under GoutEvaMounthlyActivity.stepDataKey. A missing entry leaves all four
            // step fields null and noneSelected true.
            this.stepData = (GoutEvaStepData) extras.getSerializable(GoutEvaMounthlyActivity.stepDataKey);
            if (this.stepData != null) {
                new StringBuilder("data:").append(JsonUtils.toJson(this.stepData));
                this.firstStep = this.stepData.getFirstStep();
                this.secondStep = this.stepData.getSecondStep();
                this.thirdStep = this.stepData.getThirdStep();
                this.fourthStep = this.stepData.getFourthStep();
                // Scans every item's option list and skips null or empty ones. The break exits
                // only the option loop, so later items are still scanned, but the flag stays
                // false. Example: options with selected 0 and then 1 in item 0 set it false at the
                // second option.
                if (!(this.fourthStep == null || this.fourthStep.getItemList() == null || this.fourthStep.getItemList().size() <= 0)) {
                    for (int i = 0; i < this.fourthStep.getItemList().size(); i++) {
                        if (!(this.fourthStep.getItemList().get(i).getOptionList() == null || this.fourthStep.getItemList().get(i).getOptionList().size() <= 0)) {
                            for (int j = 0; j < this.fourthStep.getItemList().get(i).getOptionList().size(); j++) {
                                if (this.fourthStep.getItemList().get(i).getOptionList().get(j).getSelected() == 1) {
                                    this.noneSelected = false;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
