// Stand-in for xUtils 3's @ViewInject (the served xUtils takes R ids; this code names the view): a field's view by id name, inside parentId when given.
package org.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    String value();

    String parentId() default "";
}
