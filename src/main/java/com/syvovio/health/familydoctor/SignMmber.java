/*
 * Serializable data holder for one household member. It holds ids for the member, their home, user
 * and relation, plus their chosen labels, name, relation name, mobile and identity. It has only
 * plain accessors, so every field stays at its default until set.
 */
package com.syvovio.health.familydoctor;

import java.io.Serializable;
import java.util.List;

public class SignMmber implements Serializable {

    private int id;
    /**
     * Links the member to a household by id; nothing here checks it against a SignHome.
     */
    private int homeId;
    private int userId;
    private int relationId;
    /**
     * LabelSelectListener replaces this list with the tag adapter's temporary selection; the
     * setter stores whatever list it is given.
     */
    private List<Tag> labels;
    private String name;
    private String relationName;
    private String mobile;
    private String identity;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getHomeId() {
        return homeId;
    }

    public void setHomeId(int homeId) {
        this.homeId = homeId;
    }

    public int getRelationId() {
        return relationId;
    }

    public void setRelationId(int relationId) {
        this.relationId = relationId;
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public List<Tag> getLabels() {
        return labels;
    }

    /**
     * Stores the given reference as is; passing null clears the labels without error.
     */
    public void setLabels(List<Tag> labels) {
        this.labels = labels;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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
}
