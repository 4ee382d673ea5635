package com.syvovio.health.appointment;

import com.syvovio.health.http.RequestType;

public final class RequestTypeOrdinals {
  // Maps request types to the case indices used when switching on them.
  static final int[] $SwitchMap$com$syvovio$health$http$RequestType = new int[RequestType.values().length];

  static {
    // Each entry sits in its own try so that a constant missing from RequestType skips only its
    // own case.
    try {
      // Case values start at 1 because 0 is the array default and means no case.
      $SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_PATIENTS_WITH_DEFAULT.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_PATIENT_CARD_LIST.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
  }
}
