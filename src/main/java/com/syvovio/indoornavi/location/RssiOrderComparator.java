package com.syvovio.indoornavi.location;

import java.util.Comparator;
import java.util.Map;

public final class RssiOrderComparator implements Comparator<Map.Entry<String, Integer>> {
    final BleScanner owner;

    RssiOrderComparator(BleScanner scanner) {
        owner = scanner;
    }

    @Override
    public final int compare(Map.Entry<String, Integer> left, Map.Entry<String, Integer> right) {
        Integer leftValue = left.getValue();
        Integer rightValue = right.getValue();
        // Same descending order as FloorVoteComparator: a higher value sorts first, and the
        // subtraction assumes values small enough not to overflow.
        return rightValue - leftValue;
    }
}
