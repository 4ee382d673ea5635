/*
 * Holds the full record of one ware as a plain data bean, adding intro, rating, location, prices,
 * share code, images, option groups, doctors and promotions to the summary fields it inherits from
 * WareSummary. The quantity, consume score, consume charge and category name accessors are
 * overridden to read and write fields declared here, so on a WareDetail the like-named private
 * fields in WareSummary are not read or written through them. ImageItem models the image list, and
 * PropertyItem with its nested Attribute models the option tree. Each toString first lets
 * PatchProxy supply a replacement result before building its own text.
 */
package com.syvovio.health.db.domain;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable comes from WareSummary, so standard Java serialization writes every instance field
 * declared here, the lists included, together with the inherited ones; the static
 * changeQuickRedirect fields are not written.
 */
public class WareDetail extends WareSummary {
    /**
     * Static, so one value is shared by all WareDetail objects; only the WareDetail toString
     * passes it to PatchProxy, while each nested class reads its own field of the same name. Being
     * public and not final, it can be assigned from outside the class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String intro;
    private int validMonth;
    private float avgScore;
    private int commentCount;

    /**
     * Backing fields for the overridden quantity, consume score and consume charge accessors
     * below; the overrides never call super, so these fields, not the private ones in WareSummary,
     * hold what callers set, starting at 0 and 0.0f.
     */
    private int quantity2;
    private int consumeScore2;
    private float consumeCharge2;

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    private String shareCode;

    /**
     * Overrides the inherited getter, so even a caller holding this object as a WareSummary gets
     * consumeScore2, through virtual dispatch.
     */
    @Override
    public int getConsumeScore() {
        return consumeScore2;
    }

    @Override
    public void setConsumeScore(int consumeScore) {
        this.consumeScore2 = consumeScore;
    }

    @Override
    public float getConsumeCharge() {
        return consumeCharge2;
    }

    /**
     * Same shadowing as the score: a charge of 12.5f set here is returned by getConsumeCharge and
     * printed as consumeCharge=12.5, while the inherited consumeCharge field keeps whatever it
     * held.
     */
    @Override
    public void setConsumeCharge(float consumeCharge) {
        this.consumeCharge2 = consumeCharge;
    }

    /**
     * Returns categoryName2; after setCategoryName("x") on a WareDetail this getter returns x,
     * while the private categoryName in WareSummary stays as it was.
     */
    @Override
    public String getCategoryName() {
        return categoryName2;
    }

    @Override
    public void setCategoryName(String categoryName) {
        this.categoryName2 = categoryName;
    }

    /**
     * Returns quantity2, which toString prints under the label quantity; WareSummary.quantity is
     * not read here.
     */
    @Override
    public int getQuantity() {
        return quantity2;
    }

    @Override
    public void setQuantity(int quantity) {
        this.quantity2 = quantity;
    }

    private float feedbackRate;
    private String servicePhone;

    /**
     * Backing field for the overridden category name accessors, separate from the private
     * categoryName in WareSummary.
     */
    private String categoryName2;

    /**
     * One entry of the images list: a numeric id and a url string. It implements Serializable,
     * which standard Java serialization requires of elements inside a serialized WareDetail's
     * lists.
     */
    public static class ImageItem implements Serializable {
        /**
         * ImageItem's own patch field, separate from WareDetail.changeQuickRedirect; its toString
         * consults only this one.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        private int id;
        private String url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            // When PatchProxy reports support for this method under changeQuickRedirect, the
            // result of accessDispatch is returned and the text below is never built; the same
            // check opens every toString in this file.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1402, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1402, new Class[0], String.class);
            }
            // For id 3 and url a.png this yields ImageItem{id=3, url='a.png'}; a null url is
            // printed as url='null'.
            return "ImageItem{" +
                    "id=" + id +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

    /**
     * One option group of the ware, holding its name, the chosen value, the attrs and values
     * lists, and the dynamicQuantity, maxQuantity and unit settings for picking an amount.
     */
    public static class PropertyItem implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;

        public boolean isChoosable() {
            return choosable;
        }

        public void setChoosable(boolean choosable) {
            this.choosable = choosable;
        }

        public List<CategoryItem> getValues() {
            return values;
        }

        public void setValues(List<CategoryItem> values) {
            this.values = values;
        }

        /**
         * required is kept as a raw int; no method here turns it into a boolean the way
         * WareSummary.isMedicBag does for its flag.
         */
        private int id;
        private int required;
        private String name;
        private String value;
        private List<Attribute> attrs;
        private boolean choosable;
        /**
         * values holds CategoryItem entries while attrs holds Attribute entries; the setters store
         * the caller's list references and the getters return them, so no copy is made.
         */
        private List<CategoryItem> values;
        /**
         * Stored as given: no setter compares it with zero or with the currentSelectCount of the
         * attrs.
         */
        private int maxQuantity;
        private boolean dynamicQuantity;// 是否不是普通的选择项，是数量选择型
        private String unit;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getRequired() {
            return required;
        }

        public void setRequired(int required) {
            this.required = required;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Attribute> getAttrs() {
            return attrs;
        }

        public void setAttrs(List<Attribute> attrs) {
            this.attrs = attrs;
        }

        public boolean isDynamicQuantity() {
            return dynamicQuantity;
        }

        /**
         * Writes dynamicQuantity; the setter keeps the Is prefix that the getter isDynamicQuantity
         * uses, so the pair do not follow the plain get/set bean naming, and toString labels the
         * field isDynamicQuantity.
         */
        public void setIsDynamicQuantity(boolean isDynamicQuantity) {
            this.dynamicQuantity = isDynamicQuantity;
        }

        public int getMaxQuantity() {
            return maxQuantity;
        }

        public void setMaxQuantity(int maxQuantity) {
            this.maxQuantity = maxQuantity;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1404, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1404, new Class[0], String.class);
            }
            // Nested lists print through their own toString, so every Attribute in attrs appears
            // in full inside this text; a null list prints as null.
            return "PropertyItem{" +
                    "id=" + id +
                    ", required=" + required +
                    ", name='" + name + '\'' +
                    ", value='" + value + '\'' +
                    ", attrs=" + attrs +
                    ", choosable=" + choosable +
                    ", values=" + values +
                    ", maxQuantity=" + maxQuantity +
                    ", isDynamicQuantity=" + dynamicQuantity +
                    ", unit='" + unit + '\'' +
                    '}';
        }

        /**
         * One choice inside a PropertyItem, with its own price, the owning wareId, a quantity and
         * currentSelectCount; Serializable like its enclosing types.
         */
        public static class Attribute implements Serializable {
            public static ChangeQuickRedirect changeQuickRedirect;
            private int id;
            private String name;
            private float price;
            private int wareId;
            private int currentSelectCount;// 实际选中的数量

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

            public float getPrice() {
                return price;
            }

            public void setPrice(float price) {
                this.price = price;
            }

            public int getWareId() {
                return wareId;
            }

            public void setWareId(int wareId) {
                this.wareId = wareId;
            }

            /**
             * quantity is a separate count from currentSelectCount; neither setter checks one
             * against the other.
             */
            public int getQuantity() {
                return quantity;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public int getCurrentSelectCount() {
                return currentSelectCount;
            }

            public void setCurrentSelectCount(int currentSelectCount) {
                this.currentSelectCount = currentSelectCount;
            }

            private int quantity;

            @Override
            public String toString() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1403, new Class[0], String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1403, new Class[0], String.class);
                }
                // With id 2, name x, price 9.5f, wareId 7, one selected and quantity 3 this gives
                // Attribute{id=2, name='x', price=9.5, wareId=7, currentSelectCount=1,
                // quantity=3}.
                return "Attribute{" +
                        "id=" + id +
                        ", name='" + name + '\'' +
                        ", price=" + price +
                        ", wareId=" + wareId +
                        ", currentSelectCount=" + currentSelectCount +
                        ", quantity=" + quantity +
                        '}';
            }
        }
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    /**
     * oldPrice is stored beside the inherited price; nothing in this class compares the two or
     * derives a discount.
     */
    public float getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(float oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getAdvSlogan() {
        return advSlogan;
    }

    public void setAdvSlogan(String advSlogan) {
        this.advSlogan = advSlogan;
    }

    private float oldPrice;
    private String advSlogan;
    private String service;

    /**
     * Returns the stored list itself, so a caller that edits it edits this object; setItems
     * likewise keeps the caller's list, and setImages, setDoctors and setPromotions behave the
     * same way.
     */
    public List<PropertyItem> getItems() {
        return items;
    }

    public void setItems(List<PropertyItem> items) {
        this.items = items;
    }

    public List<ImageItem> getImages() {
        return images;
    }

    public void setImages(List<ImageItem> images) {
        this.images = images;
    }

    private List<PropertyItem> items;
    private List<ImageItem> images;

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getValidMonth() {
        return validMonth;
    }

    public void setValidMonth(int validMonth) {
        this.validMonth = validMonth;
    }

    public float getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(float avgScore) {
        this.avgScore = avgScore;
    }

    public List<Doctor> getDoctors() {
        return doctors;
    }

    public void setDoctors(List<Doctor> doctors) {
        this.doctors = doctors;
    }

    private List<Doctor> doctors;

    public float getFeedbackRate() {
        return feedbackRate;
    }

    public void setFeedbackRate(float feedbackRate) {
        this.feedbackRate = feedbackRate;
    }

    public String getHostpitalAddress() {
        return hostpitalAddress;
    }

    public void setHostpitalAddress(String hostpitalAddress) {
        this.hostpitalAddress = hostpitalAddress;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getIntroExplain() {
        return introExplain;
    }

    public void setIntroExplain(String introExplain) {
        this.introExplain = introExplain;
    }

    private String hostpitalAddress;
    private String province;
    private String city;
    private String introExplain;

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public List<SalePromotion> getPromotions() {
        return promotions;
    }

    public void setPromotions(List<SalePromotion> promotions) {
        this.promotions = promotions;
    }

    private List<SalePromotion> promotions;

    @Override
    public String toString() {
        // Prints only fields declared in WareDetail. Because super.toString is not called, the
        // inherited id, name, price and the rest are left out, and the shadow fields appear under
        // the inherited labels, for example quantity2 as quantity and categoryName2 as
        // categoryName.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1405, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1405, new Class[0], String.class);
        }
        return "WareDetail{" +
                "intro='" + intro + '\'' +
                ", validMonth=" + validMonth +
                ", hostpitalAddress='" + hostpitalAddress + '\'' +
                ", feedbackRate=" + feedbackRate +
                ", servicePhone='" + servicePhone + '\'' +
                ", avgScore=" + avgScore +
                ", commentCount=" + commentCount +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", introExplain='" + introExplain + '\'' +
                ", categoryName='" + categoryName2 + '\'' +
                ", doctors=" + doctors +
                ", items=" + items +
                ", images=" + images +
                ", oldPrice=" + oldPrice +
                ", advSlogan='" + advSlogan + '\'' +
                ", service='" + service + '\'' +
                ", quantity=" + quantity2 +
                ", shareCode='" + shareCode + '\'' +
                ", consumeScore=" + consumeScore2 +
                ", consumeCharge=" + consumeCharge2 +
                ", promotions=" + promotions +
                '}';
    }
}
