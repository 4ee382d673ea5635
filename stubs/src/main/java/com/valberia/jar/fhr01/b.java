// Stand-in for the FHR fetal-heart monitor's vendor jar (not served): one recorded session.
package com.valberia.jar.fhr01;

import java.util.ArrayList;
import java.util.List;

public class b {
    /** Start time {year, month, day, hour, minute, second} */
    public int[] b = new int[6];
    /** End time, as the start time */
    public int[] c = new int[6];
    /** The records of the session, 512 bytes each: fetal heart rate, 11 contraction values, 500 sound bytes */
    public List<byte[]> d = new ArrayList<byte[]>();
}
