/*
 * Holds a summary of one organization: identity, logo, level, address, coordinates and the list of
 * packages it offers. The nested ExPkgData describes one package and is also used by
 * ExHospitalDetailData for its package list, so changes to it affect both. Both classes are plain
 * Serializable beans whose only logic is toString, which first lets PatchProxy redirect the call
 * and otherwise prints every field.
 */
package com.syvovio.health.examination.db;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

public class ExOrganazationData implements Serializable {
    /**
     * Static and shared by all instances of this class; ExPkgData declares its own separate field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private int id;
    private String name;
    private String logo;
    private String level;
    private String address;
    /**
     * Primitive doubles default to 0.0 when never set, so an unset location cannot be told apart
     * from a real zero coordinate.
     */
    private double lng;
    private double lat;
    /**
     * Serializing the summary serializes this list too, so the list object must be serializable;
     * its ExPkgData elements are.
     */
    private List<ExPkgData> wareList;

    public int getId() {
        return this.id;
    }

    public void setId(int id2) {
        this.id = id2;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name2) {
        this.name = name2;
    }

    public String getLogo() {
        return this.logo;
    }

    public void setLogo(String logo2) {
        this.logo = logo2;
    }

    public String getLevel() {
        return this.level;
    }

    public void setLevel(String level2) {
        this.level = level2;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address2) {
        this.address = address2;
    }

    public double getLng() {
        return this.lng;
    }

    public void setLng(double lng2) {
        this.lng = lng2;
    }

    public double getLat() {
        return this.lat;
    }

    public void setLat(double lat2) {
        this.lat = lat2;
    }

    public List<ExPkgData> getWareList() {
        return this.wareList;
    }

    public void setWareList(List<ExPkgData> wareList2) {
        this.wareList = wareList2;
    }

    /**
     * The list is printed through its own toString, which calls ExPkgData.toString for each
     * element; a null list prints as null.
     */
    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1586, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1586, new Class[0], String.class);
        }
        return "ExOrganazationData{" +
                "id=" + this.id +
                ", name='" + this.name + '\'' +
                ", logo='" + this.logo + '\'' +
                ", level='" + this.level + '\'' +
                ", address='" + this.address + '\'' +
                ", lng=" + this.lng +
                ", lat=" + this.lat +
                ", wareList=" + this.wareList +
                '}';
    }

    /**
     * One package entry; the same class appears in both this summary and the hospital detail
     * lists.
     */
    public static class ExPkgData implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;

        private int id;
        private String name;
        /**
         * Prices are primitive floats, so unset values read 0.0; nothing here keeps oldPrice above
         * price or rounds either one.
         */
        private float oldPrice;
        private float price;
        /**
         * Primitive int, read back as 0 when the count was never set.
         */
        private int saleCount;
        private String imageDefault;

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

        public float getOldPrice() {
            return oldPrice;
        }

        public void setOldPrice(float oldPrice) {
            this.oldPrice = oldPrice;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public int getSaleCount() {
            return saleCount;
        }

        public void setSaleCount(int saleCount) {
            this.saleCount = saleCount;
        }

        public String getImageDefault() {
            return imageDefault;
        }

        public void setImageDefault(String imageDefault) {
            this.imageDefault = imageDefault;
        }

        /**
         * When PatchProxy redirects this method, its result is returned; otherwise all six fields
         * are printed, with the float prices in Java's default float format.
         */
        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1585, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1585, new Class[0], String.class);
            }
            return "ExPkgData{" +
                    "id=" + this.id +
                    ", name='" + this.name + '\'' +
                    ", oldPrice=" + this.oldPrice +
                    ", price=" + this.price +
                    ", saleCount=" + this.saleCount +
                    ", imageDefault='" + this.imageDefault + '\'' +
                    '}';
        }
    }
}
