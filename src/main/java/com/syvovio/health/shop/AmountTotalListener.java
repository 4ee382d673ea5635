/*
 * Single-method callback that is handed a Doctor and is named for recalculating an amount total.
 */
package com.syvovio.health.shop;

import com.syvovio.health.db.domain.Doctor;

public interface AmountTotalListener {
    void calculateAmountTotal(Doctor doctor);
}
