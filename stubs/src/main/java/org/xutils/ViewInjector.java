// Stand-in for xUtils 3's view injector: sets the @ContentView layout, fills @ViewInject fields and binds @Event methods,
// looking layouts and ids up by the names the annotations give.
package org.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ViewInjector {

    public void inject(Activity activity) {
        ContentView content = activity.getClass().getAnnotation(ContentView.class);
        if (content != null) {
            activity.setContentView(id(activity, content.value(), "layout"));
        }
        try {
            // Only fields declared on the activity's own class are filled; xUtils also walks its
            // superclasses.
            for (Field field : activity.getClass().getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject != null) {
                    field.setAccessible(true);
                    field.set(activity, find(activity, inject.parentId(), inject.value()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        for (final Method method : activity.getClass().getDeclaredMethods()) {
            Event event = method.getAnnotation(Event.class);
            if (event == null) {
                continue;
            }
            method.setAccessible(true);
            for (String name : event.value()) {
                View view = find(activity, "", name);
                if (view == null) {
                    continue;
                }
                // Only item-click and click listeners are bound here, so any other type named in
                // @Event gets a click listener, whereas xUtils builds a listener of the named
                // type.
                if (event.type() == AdapterView.OnItemClickListener.class) {
                    ((AdapterView<?>) view).setOnItemClickListener((parent, v, position, rowId) ->
                            call(method, activity, parent, v, position, rowId));
                } else {
                    view.setOnClickListener(v -> call(method, activity, v));
                }
            }
        }
    }

    private static View find(Activity activity, String parentId, String name) {
        View parent = parentId.isEmpty() ? null : activity.findViewById(id(activity, parentId, "id"));
        int id = id(activity, name, "id");
        return parent != null ? parent.findViewById(id) : activity.findViewById(id);
    }

    private static int id(Activity activity, String name, String type) {
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }

    private static void call(Method method, Object target, Object... args) {
        try {
            method.invoke(target, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        }
    }
}
