// Stand-in for the FHR fetal-heart monitor's vendor jar (not served): the sessions received so far.
package com.valberia.jar.fhr01;

import java.util.ArrayList;

public class c {
    /** Number of sessions the monitor reported */
    public int a;
    public ArrayList<b> b = new ArrayList<b>();
}
