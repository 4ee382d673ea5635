// Stand-in for xUtils 3's entry class x (the served xUtils takes R ids; this code names layouts and views): Ext settings and the view injector.
package org.xutils;

import android.app.Application;

public final class x {

    private static final ViewInjector VIEW_INJECTOR = new ViewInjector();

    private x() {
    }

    public static ViewInjector view() {
        return VIEW_INJECTOR;
    }

    public static final class Ext {
        static Application app;
        static boolean debug;

        private Ext() {
        }

        public static void init(Application application) {
            app = application;
        }

        public static void setDebug(boolean isDebug) {
            debug = isDebug;
        }
    }
}
