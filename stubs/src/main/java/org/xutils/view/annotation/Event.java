// Stand-in for xUtils 3's @Event (the served xUtils takes R ids; this code names the views): a method that handles the listed views' events of the listener type.
package org.xutils.view.annotation;

import android.view.View;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Event {
    String[] value();

    Class<?> type() default View.OnClickListener.class;
}
