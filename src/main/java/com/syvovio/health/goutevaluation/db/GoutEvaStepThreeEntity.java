/*
 * Serializable bean for step three: a list of MedicationReactionEntity, a list of
 * MedicationPlan.Details from the medication domain, and a reactionIds string. The lists are
 * stored and returned as given.
 */
package com.syvovio.health.goutevaluation.db;

import com.syvovio.health.db.domain.MedicationPlan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

public class GoutEvaStepThreeEntity implements Serializable {

    private List<MedicationReactionEntity> reactionList;
    private List<MedicationPlan.Details> drugList;
    /**
     * 不良反应
     */
    private String reactionIds;

    public List<MedicationReactionEntity> getReactionList() {
        return reactionList;
    }

    public void setReactionList(List<MedicationReactionEntity> reactionList) {
        this.reactionList = reactionList;
    }

    public List<MedicationPlan.Details> getDrugList() {
        return drugList;
    }

    public void setDrugList(List<MedicationPlan.Details> drugList) {
        this.drugList = drugList;
    }

    public String getReactionIds() {
        return reactionIds;
    }

    public void setReactionIds(String reactionIds) {
        this.reactionIds = reactionIds;
    }

    @Override
    public String toString() {
        // When PatchProxy reports a patch for this method, the patch's string is returned instead
        // of the one built below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2266, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2266, new Class[0], String.class);
        }
        // The output shows only the two lists; reactionIds does not appear in it.
        return "GoutEvaStepThreeEntity{" +
                "reactionList=" + reactionList +
                ", drugList=" + drugList +
                '}';
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
