/*
 * Serializable data for a company's examination package: an id, a name and a list of categories,
 * each with its own id, name and list of detail entries. Each detail entry also carries a show
 * flag and serves as a SpinnerEntity.
 */
package com.syvovio.health.examination;

import com.syvovio.health.view.SpinnerEntity;

import java.io.Serializable;
import java.util.List;

public class ExamCompanyPkgInfo implements Serializable {
    private List<ExCompanyCate> cates;
    private int id;
    private String name;

    /**
     * toDescription, from SpinnerEntity, returns name, so the description is null while name is
     * unset.
     */
    public static class ExCompanyDetail extends SpinnerEntity implements Serializable {
        private int id;
        private String name;
        private boolean show;

        public boolean isShow() {
            return this.show;
        }

        public void setIsShow(boolean show) {
            this.show = show;
        }

        public int getId() {
            return this.id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toDescription() {
            return this.name;
        }
    }

    /**
     * A category groups ExCompanyDetail entries under cateName; details stays null until it is
     * set.
     */
    public static class ExCompanyCate implements Serializable {
        private String cateName;
        private List<ExCompanyDetail> details;
        private int id;

        public int getId() {
            return this.id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCateName() {
            return this.cateName;
        }

        public void setCateName(String cateName) {
            this.cateName = cateName;
        }

        public List<ExCompanyDetail> getDetails() {
            return this.details;
        }

        public void setDetails(List<ExCompanyDetail> details) {
            this.details = details;
        }
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ExCompanyCate> getCates() {
        return this.cates;
    }

    public void setCates(List<ExCompanyCate> cates) {
        this.cates = cates;
    }
}
