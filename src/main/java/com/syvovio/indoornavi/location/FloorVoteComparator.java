/*
 * Orders Map entries by their Integer values, highest first, such as when sorting a list built
 * from an entrySet; keys are ignored, and a null value throws NullPointerException on unboxing.
 */
package com.syvovio.indoornavi.location;

import java.util.Comparator;
import java.util.Map;

public final class FloorVoteComparator implements Comparator<Map.Entry<String, Integer>> {
    final BleScanner owner;

    FloorVoteComparator(BleScanner scanner) {
        owner = scanner;
    }

    @Override
    public final int compare(Map.Entry<String, Integer> first, Map.Entry<String, Integer> second) {
        Integer firstValue = first.getValue();
        Integer secondValue = second.getValue();
        // Subtracting gives a descending order by value; this is safe for RSSI-sized integers but
        // would overflow for values far apart near the int limits.
        return secondValue - firstValue;
    }
}
