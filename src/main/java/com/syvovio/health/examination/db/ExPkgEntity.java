/*
 * Serializable model of one examination package, with nested static classes for the pictures, the
 * item categories and their items, and the usage and notice texts. The nested types are
 * Serializable too, because Java serialization of the outer object fails on any non-serializable
 * value it reaches. No setter copies or checks its argument: lists are kept as the very reference
 * passed in. Every object or list field reads null until set, so users of the list getters must
 * handle null as well as empty lists.
 */
package com.syvovio.health.examination.db;

import java.io.Serializable;
import java.util.List;

/**
 * One examination package (ware) as the server sends it: the data of bodycheck/ware_detail and each
 * element of bodycheck/vali_group_wares. JSON keys follow the setters (hostpitalAddress, useage and
 * cotent are the server's spellings). collectionStatus 1 means the user has collected the package.
 */
public class ExPkgEntity implements Serializable {

    private int id;
    private String wareName;
    private int hospitalId;
    private String hospitalName;
    private String hostpitalAddress;
    private String level;
    /**
     * Both coordinates read 0.0 until set, the same values as a real point at 0, 0.
     */
    private double lat;
    private double lng;
    /**
     * The price is kept as the text sent; this class does no arithmetic on it.
     */
    private String price;
    /**
     * A single picture string kept apart from the images list, so either can be set without the
     * other.
     */
    private String imageDefault;
    private List<Images> images;
    /**
     * Both counts are stored as set; nothing here changes them when a package is sold or reserved.
     */
    private int saleCount;
    private int reserveCount;
    /**
     * An int rather than a boolean, so any value arrives as sent; a test for "collected" compares
     * with 1, and 0 or any other value reads as not collected.
     */
    private int collectionStatus;
    /**
     * Each category carries its own item list, so the items form two levels: category, then item.
     */
    private List<ExCatagory> categoryList;
    /**
     * useage and notice are single objects whose itemList holds the paragraphs; the object or its
     * list may be null.
     */
    private Usage useage;
    private Notice notice;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWareName() {
        return wareName;
    }

    public void setWareName(String wareName) {
        this.wareName = wareName;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getHostpitalAddress() {
        return hostpitalAddress;
    }

    public void setHostpitalAddress(String hostpitalAddress) {
        this.hostpitalAddress = hostpitalAddress;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImageDefault() {
        return imageDefault;
    }

    public void setImageDefault(String imageDefault) {
        this.imageDefault = imageDefault;
    }

    public List<Images> getImages() {
        return images;
    }

    public void setImages(List<Images> images) {
        this.images = images;
    }

    public int getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(int saleCount) {
        this.saleCount = saleCount;
    }

    public int getReserveCount() {
        return reserveCount;
    }

    public void setReserveCount(int reserveCount) {
        this.reserveCount = reserveCount;
    }

    public int getCollectionStatus() {
        return collectionStatus;
    }

    public void setCollectionStatus(int collectionStatus) {
        this.collectionStatus = collectionStatus;
    }

    public List<ExCatagory> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<ExCatagory> categoryList) {
        this.categoryList = categoryList;
    }

    public Usage getUseage() {
        return useage;
    }

    public void setUseage(Usage useage) {
        this.useage = useage;
    }

    public Notice getNotice() {
        return notice;
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
    }

    /** One picture of the package. */
    public static class Images implements Serializable {
        /**
         * The only field; a picture is known by its url string alone.
         */
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /** A group of examination items. */
    public static class ExCatagory implements Serializable {
        private String name;
        /**
         * Null until set, like every list in this model.
         */
        private List<ExPkgItem> itemList;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ExPkgItem> getItemList() {
            return itemList;
        }

        public void setItemList(List<ExPkgItem> itemList) {
            this.itemList = itemList;
        }
    }

    /** One examination item of a category. */
    public static class ExPkgItem implements Serializable {
        /**
         * sort is only stored; this class never orders items by it.
         */
        private int sort;
        private String itemName;
        private String means;

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getMeans() {
            return means;
        }

        public void setMeans(String means) {
            this.means = means;
        }

        /** Client-side flag: whether the item's meaning is unfolded; not sent by the server. */
        private boolean isShow;

        public boolean isShow() {
            return isShow;
        }

        public void setIsShow(boolean isShow) {
            this.isShow = isShow;
        }
    }

    /** How to use the package: titled paragraphs. */
    public static class Usage implements Serializable {
        /**
         * The paragraphs in list order; null until set.
         */
        private List<UsageItem> itemList;

        public List<UsageItem> getItemList() {
            return itemList;
        }

        public void setItemList(List<UsageItem> itemList) {
            this.itemList = itemList;
        }
    }

    /** One paragraph of the usage. */
    public static class UsageItem implements Serializable {
        /**
         * Same two fields as NoticeItem, but a separate type, so a list of one cannot hold the
         * other.
         */
        private String title;
        private String cotent;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCotent() {
            return cotent;
        }

        public void setCotent(String cotent) {
            this.cotent = cotent;
        }
    }

    /** Notices before the examination: titled paragraphs. */
    public static class Notice implements Serializable {
        /**
         * The paragraphs in list order; null until set.
         */
        private List<NoticeItem> itemList;

        public List<NoticeItem> getItemList() {
            return itemList;
        }

        public void setItemList(List<NoticeItem> itemList) {
            this.itemList = itemList;
        }
    }

    /** One paragraph of the notice. */
    public static class NoticeItem implements Serializable {
        private String title;
        private String cotent;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCotent() {
            return cotent;
        }

        public void setCotent(String cotent) {
            this.cotent = cotent;
        }
    }
}
