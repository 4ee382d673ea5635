/*
 * Serializable label with a nullable Integer id, a name and a checked flag that starts false. The
 * flag is the only state beyond the plain data, and toString prints all three fields.
 */
package com.syvovio.health.familydoctor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class Tag implements Serializable {
    public  static ChangeQuickRedirect changeQuickRedirect;
    private Integer id;
    private String name;
    /**
     * Starts unchecked, so a tag built by deserializing data without this field stays false.
     */
    private boolean checked = false;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2190, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2190, new Class[0], String.class);
        } else {
            // There is no separator before checked, so id 3, checked true and name "x" print as
            // "Tag{id=3checked=true, name='x'}".
            return "Tag{" +
                    "id=" + id +
                    "checked=" + checked +
                    ", name='" + name + '\'' +
                    '}';
        }
    }
}
