/*
 * Serializable holder for a user's details and their tags: id, name, identity, mobile, address and
 * a list of Tag. It has plain accessors and a toString that prints every field, including the tag
 * list.
 */
package com.syvovio.health.familydoctor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

public class UserTag implements Serializable {
    public  static ChangeQuickRedirect changeQuickRedirect;
    private Integer id;
    private String name;
    private String identity;
    private String mobile;
    private String address;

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

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    /**
     * Declared after its accessors; in Java a field's position has no effect on the methods that
     * use it.
     */
    private List<Tag> tags;

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2196, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2196, new Class[0], String.class);
        } else {
            // For the usual List implementations, tags prints each Tag through its own toString.
            // For example, one tag with id 1 and name "a" prints as "tags=[Tag{id=1checked=false,
            // name='a'}]". A null list prints as "tags=null".
            return "UserTag{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", identity='" + identity + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", address='" + address + '\'' +
                    ", tags=" + tags +
                    '}';
        }
    }
}
