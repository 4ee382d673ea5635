/*
 * Turns one exam report into display rows, one method per section: general checks, blood counts,
 * urine tests, liver function, kidney function, blood lipids, and a last group with glucose,
 * ultrasound and ECG. Each method adds a fixed set of ExCheckResult rows in a fixed order. Each
 * row gets a name, an optional reference-range text, the reading with its unit appended, and an
 * over flag when the reading falls outside the range. A row is added even when its reading is
 * missing, so each section always returns the same row count, with only the value and flag left
 * unset. Each method first runs a PatchProxy check, and when a patch is registered for that method
 * id, the patched result is returned instead.
 */
package com.syvovio.health.examination;

import android.text.TextUtils;

import com.syvovio.health.examination.db.BHExamReport;
import com.syvovio.health.examination.db.ExCheckResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public final class ExamReportDataBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String unit = "mmol/L";

    /**
     * Covers general checks: temperature, respiratory rate, systolic and diastolic pressure, heart
     * rate, height, weight, BMI and waist. The range ends count as normal, so a temperature of 37
     * is not flagged and 37.5 is. Height, weight and waist have no range and are never flagged. A
     * null report throws NullPointerException at the first getter call on the unpatched path.
     */
    public final List<ExCheckResult> getNomalCheckData(BHExamReport data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 1555, new Class[]{BHExamReport.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 1555, new Class[]{BHExamReport.class}, List.class);
        }
        List<ExCheckResult> list = new ArrayList<>();
        ExCheckResult exCheckResult0 = new ExCheckResult();
        exCheckResult0.setName("体温");
        exCheckResult0.setStandard("36-37");
        if (data.getBody_temperature() != null) {
            exCheckResult0.setValue(data.getBody_temperature() + "℃");
            if (data.getBody_temperature() < 36 || data.getBody_temperature() > 37) {
                exCheckResult0.setOver(true);
            }
        }
        list.add(exCheckResult0);
        ExCheckResult exCheckResult = new ExCheckResult();
        exCheckResult.setName("呼吸频率");
        exCheckResult.setStandard("16-20");
        if (data.getRespiratory_rate() != null) {
            exCheckResult.setValue(data.getRespiratory_rate() + "次/分");
            if (data.getRespiratory_rate() < 16 || data.getRespiratory_rate() > 20) {
                exCheckResult.setOver(true);
            }
        }
        list.add(exCheckResult);
        ExCheckResult exCheckResult2 = new ExCheckResult();
        exCheckResult2.setName("收缩压");
        exCheckResult2.setStandard("90-140");
        // Prefer the right arm reading, fall back to the left arm
        Float systolic = data.getRight_sbp();
        if (systolic == null) {
            systolic = data.getLeft_sbp();
        }
        if (systolic != null) {
            exCheckResult2.setValue(systolic + "mmHg");
            if (systolic < 90 || systolic > 140) {
                exCheckResult2.setOver(true);
            }
        }
        list.add(exCheckResult2);
        ExCheckResult exCheckResult3 = new ExCheckResult();
        exCheckResult3.setName("舒张压");
        exCheckResult3.setStandard("60-90");
        // Uses the same right-then-left fallback as systolic, but chosen on its own. This means
        // the pair can mix arms: if right systolic is present and right diastolic is null,
        // systolic comes from the right arm and diastolic from the left.
        Float diastolic = data.getRight_dbp();
        if (diastolic == null) {
            diastolic = data.getLeft_dbp();
        }
        if (diastolic != null) {
            exCheckResult3.setValue(diastolic + "mmHg");
            if (diastolic < 60 || diastolic > 90) {
                exCheckResult3.setOver(true);
            }
        }
        list.add(exCheckResult3);
        ExCheckResult exCheckResult4 = new ExCheckResult();
        exCheckResult4.setName("心率");
        exCheckResult4.setStandard("60-100");
        if (data.getHeart_rate() != null) {
            exCheckResult4.setValue(data.getHeart_rate() + "次/分");
            // Compares through intValue(), so any fractional part is dropped before the 60-100
            // check.
            if (data.getHeart_rate().intValue() < 60 || data.getHeart_rate().intValue() > 100) {
                exCheckResult4.setOver(true);
            }
        }
        list.add(exCheckResult4);
        ExCheckResult exCheckResult5 = new ExCheckResult();
        // Has no reference range, like weight and waist below, so the over flag is never set here.
        exCheckResult5.setName("身高");
        if (data.getHeight() != null) {
            exCheckResult5.setValue(data.getHeight() + "cm");
        }
        list.add(exCheckResult5);
        ExCheckResult exCheckResult6 = new ExCheckResult();
        exCheckResult6.setName("体重");
        if (data.getWeight() != null) {
            exCheckResult6.setValue(data.getWeight() + "kg");
        }
        list.add(exCheckResult6);
        ExCheckResult exCheckResult7 = new ExCheckResult();
        exCheckResult7.setName("BMI");
        exCheckResult7.setStandard("18.5-23.9");
        if (data.getBmi() != null) {
            exCheckResult7.setValue(data.getBmi() + "kg/m^2");
            if (data.getBmi().floatValue() < 18.5d || data.getBmi().floatValue() > 23.9d) {
                exCheckResult7.setOver(true);
            }
        }
        list.add(exCheckResult7);
        ExCheckResult exCheckResult8 = new ExCheckResult();
        exCheckResult8.setName("腰围");
        if (data.getWaistline() != null) {
            exCheckResult8.setValue(data.getWaistline() + "cm");
        }
        list.add(exCheckResult8);
        return list;
    }

    /**
     * Covers blood counts. Hemoglobin is a number. White cells and platelets arrive as strings,
     * which are parsed only to decide the flag.
     */
    public final List<ExCheckResult> getBloodData(BHExamReport data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 1556, new Class[]{BHExamReport.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 1556, new Class[]{BHExamReport.class}, List.class);
        }
        List<ExCheckResult> list = new ArrayList<>();
        ExCheckResult exCheckResult = new ExCheckResult();
        exCheckResult.setName("血红蛋白");
        exCheckResult.setStandard("110-160");
        if (data.getHemoglobin() != null) {
            exCheckResult.setValue(data.getHemoglobin() + "g/L");
            if (data.getHemoglobin() < 110 || data.getHemoglobin() > 160) {
                exCheckResult.setOver(true);
            }
        }
        list.add(exCheckResult);
        ExCheckResult exCheckResult2 = new ExCheckResult();
        exCheckResult2.setName("白细胞");
        exCheckResult2.setStandard("4-10");
        // The raw text is shown whatever it contains. If it does not parse as a float (for example
        // "<4"), the NumberFormatException is printed and the row stays unflagged while still
        // showing "<4x10^9".
        if (!TextUtils.isEmpty(data.getLeukocyte())) {
            exCheckResult2.setValue(data.getLeukocyte() + "x10^9");
            try {
                float leukocyte = Float.parseFloat(data.getLeukocyte());
                if (leukocyte < 4 || leukocyte > 10) {
                    exCheckResult2.setOver(true);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        list.add(exCheckResult2);
        ExCheckResult exCheckResult3 = new ExCheckResult();
        exCheckResult3.setName("血小板");
        exCheckResult3.setStandard("100-300");
        if (!TextUtils.isEmpty(data.getPlatelet())) {
            exCheckResult3.setValue(data.getPlatelet() + "x10^9");
            try {
                float platelet = Float.parseFloat(data.getPlatelet());
                if (platelet < 100 || platelet > 300) {
                    exCheckResult3.setOver(true);
                }
            } catch (NumberFormatException e2) {
                e2.printStackTrace();
            }
        }
        list.add(exCheckResult3);
        return list;
    }

    /**
     * Urine results are qualitative. Each value is copied as text, even when null or empty, and
     * flagged only when it contains "+". So "1+" or "+-" is flagged and "-" is not. Unlike the
     * numeric sections, the value is set with no null check.
     */
    public final List<ExCheckResult> getNcgData(BHExamReport data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 1557, new Class[]{BHExamReport.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 1557, new Class[]{BHExamReport.class}, List.class);
        }
        List<ExCheckResult> list = new ArrayList<>();
        ExCheckResult exCheckResult = new ExCheckResult();
        exCheckResult.setName("尿蛋白");
        exCheckResult.setStandard("阴性");
        if (!TextUtils.isEmpty(data.getUrine_protein()) && data.getUrine_protein().contains("+")) {
            exCheckResult.setOver(true);
        }
        exCheckResult.setValue(data.getUrine_protein());
        list.add(exCheckResult);
        ExCheckResult exCheckResult2 = new ExCheckResult();
        exCheckResult2.setName("尿糖");
        exCheckResult2.setStandard("阴性");
        if (!TextUtils.isEmpty(data.getUrine()) && data.getUrine().contains("+")) {
            exCheckResult2.setOver(true);
        }
        exCheckResult2.setValue(data.getUrine());
        list.add(exCheckResult2);
        ExCheckResult exCheckResult3 = new ExCheckResult();
        exCheckResult3.setName("尿酮体");
        exCheckResult3.setStandard("阴性");
        if (!TextUtils.isEmpty(data.getKetone()) && data.getKetone().contains("+")) {
            exCheckResult3.setOver(true);
        }
        exCheckResult3.setValue(data.getKetone());
        list.add(exCheckResult3);
        ExCheckResult exCheckResult4 = new ExCheckResult();
        exCheckResult4.setName("尿潜血");
        exCheckResult4.setStandard("阴性");
        if (!TextUtils.isEmpty(data.getOccult_blood_in_urine()) && data.getOccult_blood_in_urine().contains("+")) {
            exCheckResult4.setOver(true);
        }
        exCheckResult4.setValue(data.getOccult_blood_in_urine());
        list.add(exCheckResult4);
        return list;
    }

    /**
     * Covers liver function. ALT and AST use 0-40, so a negative reading is flagged as well as one
     * above 40. Albumin and conjugated bilirubin have no range and are only displayed.
     */
    public final List<ExCheckResult> getGGData(BHExamReport data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 1558, new Class[]{BHExamReport.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 1558, new Class[]{BHExamReport.class}, List.class);
        }
        List<ExCheckResult> list = new ArrayList<>();
        ExCheckResult exCheckResult = new ExCheckResult();
        exCheckResult.setName("血清谷丙转氨酶");
        exCheckResult.setStandard("0-40");
        if (data.getSerum_ala() != null) {
            exCheckResult.setValue(data.getSerum_ala() + "U/L");
            if (data.getSerum_ala() < 0 || data.getSerum_ala() > 40) {
                exCheckResult.setOver(true);
            }
        }
        list.add(exCheckResult);
        ExCheckResult exCheckResult2 = new ExCheckResult();
        exCheckResult2.setName("血清谷草转氨酶");
        exCheckResult2.setStandard("0-40");
        if (data.getSerum_aa() != null) {
            exCheckResult2.setValue(data.getSerum_aa() + "U/L");
            if (data.getSerum_aa() < 0 || data.getSerum_aa() > 40) {
                exCheckResult2.setOver(true);
            }
        }
        list.add(exCheckResult2);
        ExCheckResult exCheckResult3 = new ExCheckResult();
        exCheckResult3.setName("白蛋白");
        if (data.getAlbumin() != null) {
            exCheckResult3.setValue(data.getAlbumin() + "g/L");
        }
        list.add(exCheckResult3);
        ExCheckResult exCheckResult4 = new ExCheckResult();
        exCheckResult4.setName("总胆红素");
        exCheckResult4.setStandard("5.1-28");
        if (data.getTotal_bilirubin() != null) {
            exCheckResult4.setValue(data.getTotal_bilirubin() + "umol/L");
            // The lower bound is checked as a float widened to double against 5.1, and the upper
            // bound by unboxing against 28. Both ends count as normal.
            if (data.getTotal_bilirubin().floatValue() < 5.1d || data.getTotal_bilirubin() > 28) {
                exCheckResult4.setOver(true);
            }
        }
        list.add(exCheckResult4);
        ExCheckResult exCheckResult5 = new ExCheckResult();
        exCheckResult5.setName("结合胆红素");
        if (data.getBilirubin() != null) {
            exCheckResult5.setValue(data.getBilirubin() + "umol/L");
        }
        list.add(exCheckResult5);
        return list;
    }

    /**
     * Covers kidney function. Creatinine (70-160) and BUN (2.86-8.2) are range-checked. Potassium
     * and sodium are shown with their unit only and never flagged.
     */
    public final List<ExCheckResult> getSGData(BHExamReport data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 1559, new Class[]{BHExamReport.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 1559, new Class[]{BHExamReport.class}, List.class);
        }
        List<ExCheckResult> list = new ArrayList<>();
        ExCheckResult exCheckResult = new ExCheckResult();
        exCheckResult.setName("血清肌酐");
        exCheckResult.setStandard("70-160");
        if (data.getSerum_creatinine() != null) {
            exCheckResult.setValue(data.getSerum_creatinine() + "umol/L");
            if (data.getSerum_creatinine() < 70 || data.getSerum_creatinine() > 160) {
                exCheckResult.setOver(true);
            }
        }
        list.add(exCheckResult);
        ExCheckResult exCheckResult2 = new ExCheckResult();
        exCheckResult2.setName("血尿素氮");
        exCheckResult2.setStandard("2.86-8.2");
        if (data.getBun() != null) {
            exCheckResult2.setValue(data.getBun() + "mmol/L");
            if (data.getBun().floatValue() < 2.86d || data.getBun().floatValue() > 8.2d) {
                exCheckResult2.setOver(true);
            }
        }
        list.add(exCheckResult2);
        ExCheckResult exCheckResult3 = new ExCheckResult();
        exCheckResult3.setName("血钾浓度");
        if (data.getPotassium_concentration() != null) {
            exCheckResult3.setValue(data.getPotassium_concentration() + "mmol/L");
        }
        list.add(exCheckResult3);
        ExCheckResult exCheckResult4 = new ExCheckResult();
        exCheckResult4.setName("血钠浓度");
        if (data.getSodium_concentration() != null) {
            exCheckResult4.setValue(data.getSodium_concentration() + "mmol/L");
        }
        list.add(exCheckResult4);
        return list;
    }

    /**
     * Covers blood lipids. Total cholesterol and triglycerides are two-sided ranges starting at
     * zero, checked with strict comparisons. LDL and HDL have one-sided limits checked with >= and
     * <=, so LDL is flagged from 3.37 upward and HDL from 1.04 downward.
     */
    public final List<ExCheckResult> getXZData(BHExamReport data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 1560, new Class[]{BHExamReport.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 1560, new Class[]{BHExamReport.class}, List.class);
        }
        List<ExCheckResult> list = new ArrayList<>();
        ExCheckResult exCheckResult = new ExCheckResult();
        exCheckResult.setName("总胆固醇");
        exCheckResult.setStandard("0-5.2");
        if (data.getTotal_cholesterol() != null) {
            exCheckResult.setValue(data.getTotal_cholesterol() + "mmol/L");
            if (data.getTotal_cholesterol() < 0 || data.getTotal_cholesterol().floatValue() > 5.2d) {
                exCheckResult.setOver(true);
            }
        }
        list.add(exCheckResult);
        ExCheckResult exCheckResult2 = new ExCheckResult();
        exCheckResult2.setName("甘油三酯");
        exCheckResult2.setStandard("0-2.3");
        if (data.getTriglycerides() != null) {
            exCheckResult2.setValue(data.getTriglycerides() + "mmol/L");
            if (data.getTriglycerides() < 0 || data.getTriglycerides().floatValue() > 2.3d) {
                exCheckResult2.setOver(true);
            }
        }
        list.add(exCheckResult2);
        ExCheckResult exCheckResult3 = new ExCheckResult();
        exCheckResult3.setName("低密度高蛋白胆固醇");
        exCheckResult3.setStandard("<3.37");
        if (data.getLdl_cholesterol() != null) {
            exCheckResult3.setValue(data.getLdl_cholesterol() + "mmol/L");
            if (data.getLdl_cholesterol().floatValue() >= 3.37d) {
                exCheckResult3.setOver(true);
            }
        }
        list.add(exCheckResult3);
        ExCheckResult exCheckResult4 = new ExCheckResult();
        exCheckResult4.setName("高密度高蛋白胆固醇");
        exCheckResult4.setStandard(">1.04");
        if (data.getHdl_cholesterol() != null) {
            exCheckResult4.setValue(data.getHdl_cholesterol() + "mmol/L");
            if (data.getHdl_cholesterol().floatValue() <= 1.04d) {
                exCheckResult4.setOver(true);
            }
        }
        list.add(exCheckResult4);
        return list;
    }

    /**
     * Covers fasting glucose, B-mode ultrasound and ECG. Glucose is range-checked like the other
     * numeric rows. The ultrasound and ECG rows hold free text, have no standard set, and take
     * their flag from text rules.
     */
    public final List<ExCheckResult> getOtherData(BHExamReport data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 1561, new Class[]{BHExamReport.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 1561, new Class[]{BHExamReport.class}, List.class);
        }
        List<ExCheckResult> list = new ArrayList<>();
        ExCheckResult exCheckResult = new ExCheckResult();
        exCheckResult.setName("空腹血糖");
        exCheckResult.setStandard("3.89-6.11");
        if (data.getFasting_blood_glucose() != null) {
            exCheckResult.setValue(data.getFasting_blood_glucose() + "mmol/L");
            if (data.getFasting_blood_glucose().floatValue() < 3.89d || data.getFasting_blood_glucose().floatValue() > 6.11d) {
                exCheckResult.setOver(true);
            }
        }
        list.add(exCheckResult);
        ExCheckResult exCheckResult2 = new ExCheckResult();
        exCheckResult2.setName("B超");
        // The value is set before the empty check, so a null or empty report text still yields a
        // row, unflagged.
        exCheckResult2.setValue(data.getB_ultrasonic_wave());
        // Flags the ultrasound text when it contains "异" outside a finding of none ("未见异常",
        // "无明显异常" and the like).
        if (!TextUtils.isEmpty(data.getB_ultrasonic_wave()) && data.getB_ultrasonic_wave().replaceAll("(未见|无)(明显)?异常", "").contains("异")) {
            exCheckResult2.setOver(true);
        }
        list.add(exCheckResult2);
        ExCheckResult exCheckResult3 = new ExCheckResult();
        exCheckResult3.setName("心电图");
        // The ECG is stored as "code|text". The text becomes the value, and the row is flagged
        // only when the code is 2 and the text is non-empty. Example: "2|xyz" shows "xyz" flagged,
        // "1|xyz" shows it unflagged, and a bare "xyz" shows an empty value.
        String ecg = data.getEcg();
        int ecgIntValue = getJointIntValue(ecg);
        String ecgStringValue = getJointStringValue(ecg);
        exCheckResult3.setValue(ecgStringValue);
        if (ecgIntValue == 2 && !TextUtils.isEmpty(ecgStringValue)) {
            exCheckResult3.setOver(true);
        }
        list.add(exCheckResult3);
        return list;
    }

    /** Returns the text part of a "code|text" value, or "" if it is not in that form. */
    public static String getJointStringValue(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, null, changeQuickRedirect, true, 1562, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{value}, null, changeQuickRedirect, true, 1562, new Class[]{String.class}, String.class);
        }
        if (!TextUtils.isEmpty(value)) {
            // Splits on a literal pipe, escaped because split takes a regex. Trailing empty parts
            // are dropped, so "2|" gives one part and returns "", while "|x" gives two parts and
            // returns "x". "a|b|c" has three parts and returns "".
            String[] split = value.split("\\|");
            int len = split != null ? split.length : 0;
            if (len == 2) {
                return split[1];
            }
        }
        return "";
    }

    /** Returns the numeric code of a "code|text" value, or 0 if it is not in that form. */
    public static int getJointIntValue(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, null, changeQuickRedirect, true, 1563, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{value}, null, changeQuickRedirect, true, 1563, new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        if (!TextUtils.isEmpty(value)) {
            // Follows the same two-part rule as getJointStringValue. "2|x" returns 2. "x|y" and
            // "|x" fail to parse, print the exception and fall through to 0. That is the same
            // result as a value not in code|text form, so a parsed code of 0 cannot be told apart
            // from a malformed value.
            String[] split = value.split("\\|");
            int len = split != null ? split.length : 0;
            if (len == 2) {
                try {
                    return Integer.parseInt(split[0]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }
}
