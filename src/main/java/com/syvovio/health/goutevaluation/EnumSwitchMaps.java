/*
 * Lookup tables that turn enum constants into small case numbers for switches: STEP_TYPES maps
 * PRE_STEP to 1 and NEXT_STEP to 2, and NET_TYPES maps the monthly-steps fetch to 1 and the save
 * to 2; every other ordinal stays 0.
 */
package com.syvovio.health.goutevaluation;

import com.syvovio.health.http.RequestType;

public final class EnumSwitchMaps {
    static final int[] STEP_TYPES = new int[GoutEvaMounthlyActivity.STEP_NAVAGATION.values().length];
    static final int[] NET_TYPES;
    
    static {
        // Each entry has its own try, so a constant missing at run time (NoSuchFieldError) only
        // leaves its slot at 0 and does not stop class initialisation.
        try {
            STEP_TYPES[GoutEvaMounthlyActivity.STEP_NAVAGATION.PRE_STEP.ordinal()] = 1;
        }
        catch(NoSuchFieldError ignore) {
        }
        try {
            STEP_TYPES[GoutEvaMounthlyActivity.STEP_NAVAGATION.NEXT_STEP.ordinal()] = 2;
        }
        catch(NoSuchFieldError ignore) {
        }
        NET_TYPES = new int[RequestType.values().length];
        try {
            NET_TYPES[RequestType.GET_GOUT_MOUNTHLY_STEPS.ordinal()] = 1;
        }
        catch(NoSuchFieldError ignore) {
        }
        try {
            NET_TYPES[RequestType.SAVE_GOUT_MOUNTHLY_STEPS.ordinal()] = 2;
        }
        catch(NoSuchFieldError ignore) {
        }
    }
}
