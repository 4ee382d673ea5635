/*
 * Spinner item holding an id and a name; the name is the text the spinner shows through
 * toDescription.
 */
package com.syvovio.health;

import com.syvovio.health.view.SpinnerEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class NamedSpinnerEntry extends SpinnerEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both fields stay 0 and null until set, so an entry with no name describes itself as null.
     */
    private int id;
    private String name;

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    @Override
    public final String toDescription() {
        // The unpatched path returns getName; a patch may supply a different string instead.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4003, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4003, new Class[0], String.class) : getName();
    }
}
