/*
 * Process-wide holder for one MedicationChooseThreeData, used to pass a medication between
 * screens. SaveMedicineNameClickListener stores a new entry here before finishing its activity,
 * and readers fetch it through the same instance.
 */
package com.syvovio.health.medication;

import com.syvovio.health.db.domain.MedicationChooseThreeData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MedicationChooseHolder {
    private static MedicationChooseHolder instance;
    private MedicationChooseThreeData chooseData;
    
    private MedicationChooseHolder(){
    }
    
    public static MedicationChooseHolder getInstance(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3042, new Class[0], MedicationChooseHolder.class)) {
            return (MedicationChooseHolder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3042, new Class[0], MedicationChooseHolder.class);
        } else {
        // The instance is made lazily on the first call and then returned unchanged; its data
        // field stays null until the setter is called.
        if(instance == null){
            instance = new MedicationChooseHolder();
        }
        return instance;
        }
    }
    
    public MedicationChooseThreeData getMedicationChooseThreeData(){
        return chooseData;
    }
    
    public void setMedicationChooseThreeData(MedicationChooseThreeData data){
        this.chooseData = data;
    }
public static ChangeQuickRedirect changeQuickRedirect;
}
