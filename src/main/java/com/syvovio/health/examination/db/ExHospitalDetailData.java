/*
 * Holds the detail view of one hospital: identity, location, description, a collection flag, its
 * package list, doctors, devices and booking text. The package list reuses
 * ExOrganazationData.ExPkgData, while doctors and devices use the nested ExHpDoctor and ExHpDevice
 * types. enableCollected and disEnableCollected write 1 or 0 through setCollectionStatus, and
 * isCollected reads the flag back. Each toString, both here and in the nested types, first gives
 * PatchProxy the chance to redirect the call, then builds a text dump of every field.
 */
package com.syvovio.health.examination.db;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also serializes the three lists, so each list object and its elements
 * must be serializable; the element types shown here all implement Serializable.
 */
public class ExHospitalDetailData implements Serializable {
    /**
     * Static and shared by every instance of this outer class; the nested classes declare their
     * own separate fields of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private int id;
    private String name;
    private String logo;
    private String level;
    private String address;
    private String intro;
    /**
     * Longitude and latitude are primitive doubles, so a detail whose coordinates were never set
     * reads back as 0.0, not null.
     */
    private double lng;
    private double lat;
    private int collectionStatus;   //0代表否，1代表是
    /**
     * Element type is the nested package class of ExOrganazationData, so this list and the
     * organization summary's list hold the same kind of entry.
     */
    private List<ExOrganazationData.ExPkgData> wareList;

    private List<ExHpDoctor> checkDoctorList;
    private List<ExHpDevice> checkDeviceList;
    /**
     * Booking count and times are kept as raw strings; nothing here parses them as numbers or
     * times.
     */
    private String bodyCheckReserCount;
    private String bodyCheckTime;
    private String bodyCheckResverTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }


    public String getBodyCheckReserCount() {
        return bodyCheckReserCount;
    }

    public void setBodyCheckReserCount(String bodyCheckReserCount) {
        this.bodyCheckReserCount = bodyCheckReserCount;
    }

    public String getBodyCheckTime() {
        return bodyCheckTime;
    }

    public void setBodyCheckTime(String bodyCheckTime) {
        this.bodyCheckTime = bodyCheckTime;
    }

    public String getBodyCheckResverTime() {
        return bodyCheckResverTime;
    }

    public void setBodyCheckResverTime(String bodyCheckResverTime) {
        this.bodyCheckResverTime = bodyCheckResverTime;
    }

    public List<ExOrganazationData.ExPkgData> getWareList() {
        return wareList;
    }

    public void setWareList(List<ExOrganazationData.ExPkgData> wareList) {
        this.wareList = wareList;
    }

    public List<ExHpDoctor> getCheckDoctorList() {
        return checkDoctorList;
    }

    public void setCheckDoctorList(List<ExHpDoctor> checkDoctorList) {
        this.checkDoctorList = checkDoctorList;
    }

    public List<ExHpDevice> getCheckDeviceList() {
        return checkDeviceList;
    }

    public void setCheckDeviceList(List<ExHpDevice> checkDeviceList) {
        this.checkDeviceList = checkDeviceList;
    }

    public int getCollectionStatus() {
        return collectionStatus;
    }

    /**
     * Accepts any int; only 1 is later treated as collected, so a value such as 2 or -1 reads as
     * not collected.
     */
    public void setCollectionStatus(int collectionStatus) {
        this.collectionStatus = collectionStatus;
    }

    /**
     * Sets the flag through setCollectionStatus rather than writing the field directly; unless
     * PatchProxy redirects the call, the flag ends up as 1.
     */
    public void enableCollected() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1582, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1582, new Class[0], Void.TYPE);
            return;
        }
        setCollectionStatus(1);
    }

    /**
     * Mirror of enableCollected: unless redirected, the flag ends up as 0, which isCollected
     * treats as not collected.
     */
    public void disEnableCollected() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1583, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1583, new Class[0], Void.TYPE);
            return;
        }
        setCollectionStatus(0);
    }

    /**
     * Only the exact value 1 counts; every other value, including the default 0 of a new instance,
     * returns false.
     */
    public boolean isCollected() {
        return collectionStatus == 1;
    }

    /**
     * After the PatchProxy check, the method concatenates every field. Lists are rendered through
     * their own toString, which calls the nested classes' toString for each element. A null list
     * or string prints as the text null.
     */
    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1584, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1584, new Class[0], String.class);
        }
        return "ExHospitalDetailData{" +
                "id=" + this.id +
                ", name='" + this.name + '\'' +
                ", logo='" + this.logo + '\'' +
                ", level='" + this.level + '\'' +
                ", address='" + this.address + '\'' +
                ", intro='" + this.intro + '\'' +
                ", lng=" + this.lng +
                ", lat=" + this.lat +
                ", collectionStatus=" + this.collectionStatus +
                ", wareList=" + this.wareList +
                ", checkDoctorList=" + this.checkDoctorList +
                ", checkDeviceList=" + this.checkDeviceList +
                ", bodyCheckReserCount='" + this.bodyCheckReserCount + '\'' +
                ", bodyCheckTime='" + this.bodyCheckTime + '\'' +
                ", bodyCheckResverTime='" + this.bodyCheckResverTime + '\'' +
                '}';
    }

    /**
     * Doctor entry inside checkDoctorList; it has its own static hook, independent of the outer
     * class's hook.
     */
    public static class ExHpDoctor implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Primitive int, so an entry whose id was never set reads 0.
         */
        private int doctorId;
        private String doctorName;
        private String portrait;
        private String rank;
        private String deptName;
        private String intro;

        public int getDoctorId() {
            return doctorId;
        }

        public void setDoctorId(int doctorId) {
            this.doctorId = doctorId;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }


        /**
         * Skipped in favour of the dispatch result when PatchProxy redirects it; otherwise lists
         * all six fields, quoting the string ones.
         */
        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1581, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1581, new Class[0], String.class);
            }
            return "ExHpDoctor{" +
                    "doctorId=" + this.doctorId +
                    ", doctorName='" + this.doctorName + '\'' +
                    ", portrait='" + this.portrait + '\'' +
                    ", rank='" + this.rank + '\'' +
                    ", deptName='" + this.deptName + '\'' +
                    ", intro='" + this.intro + '\'' +
                    '}';
        }
    }

    /**
     * Device entry inside checkDeviceList, with its own static hook for its toString.
     */
    public static class ExHpDevice implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;

        private int id;
        /**
         * Nothing ties this to the enclosing detail's id; it holds whatever value was set, and 0
         * if never set.
         */
        private int hospitalId;
        private String name;
        private String image;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getHospitalId() {
            return hospitalId;
        }

        public void setHospitalId(int hospitalId) {
            this.hospitalId = hospitalId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        /**
         * Returns the dispatch result when PatchProxy redirects the call; otherwise renders all
         * four fields, quoting the two strings.
         */
        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1580, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1580, new Class[0], String.class);
            }
            return "ExHpDevice{" +
                    "id=" + this.id +
                    ", hospitalId=" + this.hospitalId +
                    ", name='" + this.name + '\'' +
                    ", image='" + this.image + '\'' +
                    '}';
        }
    }

}
