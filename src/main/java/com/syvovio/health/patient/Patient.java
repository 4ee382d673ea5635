/*
 * Serializable holder for a patient's card profile, filled through setters after the no-argument
 * constructor. Besides identity and contact strings, it carries lists of Hospital and Card entries
 * and integer flags whose is-helpers count only 1 as true. A Card matches on hospital id plus
 * record id, or plus card number when neither card has an id. A Hospital matches on id and a
 * non-empty name plus at least one shared Card, so Hospital.equals depends on Card.equals. The
 * toString methods print secret fields as a fixed mask.
 */
package com.syvovio.health.patient;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 患者基本信息
 */
public class Patient implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Boxed so it can stay null until assigned, whereas the int fields start at 0.
     */
    private Integer id;
    private String cardName;
    private String cardIdentity;
    private String cardMobile;
    private String cardNum;
    private int hospitalId;

    private String cardPwd;
    private int dealType;
    /**
     * Both lists start null, and the getters hand out the stored list itself, so a caller's edits
     * change this patient.
     */
    private List<Hospital> hospitals;
    private List<Card> cards;
    private int supportSearchCard;
    private int supportBuildCard;
    private int cardId;
    /**
     * Unlike the support flags, these two have no boolean helper; only the raw int is exposed.
     */
    private int isDefault;
    private int isComplate;
    private boolean cardGender;

    /**
     * Leaves every reference field null, every int at 0 and cardGender false.
     */
    public Patient() {
    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardIdentity() {
        return cardIdentity;
    }

    public void setCardIdentity(String cardIdentity) {
        this.cardIdentity = cardIdentity;
    }

    public String getCardMobile() {
        return cardMobile;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public void setCardMobile(String cardMobile) {
        this.cardMobile = cardMobile;
    }


    public List<Hospital> getHospitals() {
        return hospitals;
    }

    /**
     * Keeps the caller's list by reference, not a copy.
     */
    public void setHospitals(List<Hospital> hospitals) {
        this.hospitals = hospitals;
    }

    public List<Card> getCards() {
        return cards;
    }

    public void setCards(List<Card> cards) {
        this.cards = cards;
    }

    public int getSupportSearchCard() {
        return supportSearchCard;
    }

    public void setSupportSearchCard(int supportSearchCard) {
        this.supportSearchCard = supportSearchCard;
    }

    /**
     * Only 1 counts as supported; the default 0 and any other number read as false.
     */
    public boolean isSupportSearchCard() {
        return supportSearchCard == 1;
    }

    public int getSupportBuildCard() {
        return supportBuildCard;
    }

    public void setSupportBuildCard(int supportBuildCard) {
        this.supportBuildCard = supportBuildCard;
    }

    public boolean isSupportBuildCard() {
        return supportBuildCard == 1;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public int getDealType() {
        return dealType;
    }

    public void setDealType(int dealType) {
        this.dealType = dealType;
    }

    public String getCardPwd() {
        return cardPwd;
    }

    public void setCardPwd(String cardPwd) {
        this.cardPwd = cardPwd;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public int getIsComplate() {
        return isComplate;
    }

    public void setIsComplate(int isComplate) {
        this.isComplate = isComplate;
    }

    public boolean isCardGender() {
        return cardGender;
    }

    public void setCardGender(boolean cardGender) {
        this.cardGender = cardGender;
    }
    /**
     * A hospital the patient can use, with the cards held there and int capability flags read
     * through the is-helpers.
     */
    public static class Hospital implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int hospitalId;
        private String hospitalName;
        private List<Card> cards;
        private boolean needCardPwd;
        private int supportSearchCard;
        private int supportBuildCard;
        /**
         * Like the other two flags, it reads as supported only when it equals 1.
         */
        private int supportAddCard;

        public Hospital() {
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

        public List<Card> getCards() {
            return cards;
        }

        public void setCards(List<Card> cards) {
            this.cards = cards;
        }

        public boolean isNeedCardPwd() {
            return needCardPwd;
        }

        public void setNeedCardPwd(boolean needCardPwd) {
            this.needCardPwd = needCardPwd;
        }

        public int getSupportSearchCard() {
            return supportSearchCard;
        }

        public void setSupportSearchCard(int supportSearchCard) {
            this.supportSearchCard = supportSearchCard;
        }

        public int getSupportBuildCard() {
            return supportBuildCard;
        }

        public void setSupportBuildCard(int supportBuildCard) {
            this.supportBuildCard = supportBuildCard;
        }

        public boolean isSupportSearchCard() {
            return supportSearchCard == 1;
        }

        public boolean isSupportBuildCard() {
            return supportBuildCard == 1;
        }

        public int getSupportAddCard() {
            return supportAddCard;
        }

        public void setSupportAddCard(int supportAddCard) {
            this.supportAddCard = supportAddCard;
        }

        public boolean isSupportAddCard() {
            return supportAddCard == 1;
        }

        /**
         * Returns true when both hospitals have the same id, the same non-empty name and at least
         * one card in common.
         */
        @Override
        public boolean equals(Object obj) {
            // A registered redirect takes over here and its result is returned instead.
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 3675, new Class[]{Object.class}, Boolean.TYPE)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 3675, new Class[]{Object.class}, Boolean.TYPE);
            }
            Hospital hospital = (Hospital) obj;
            // A null or empty name on either side means no match, even when the ids agree.
            if (hospital.getHospitalId() == this.getHospitalId() && !TextUtils.isEmpty(hospital.getHospitalName()) && !TextUtils.isEmpty(this.getHospitalName()) && hospital.getHospitalName().equals(this.getHospitalName())) {
                // 判断两个列表的交集
                List<Card> cardsOri = this.getCards();
                List<Card> cardsTar = hospital.getCards();
                // If either side has no card list, the hospitals are unequal whatever their ids
                // and names.
                if (cardsOri == null || cardsTar == null) {
                    return false;
                }
                // retainAll runs on a copy so this hospital's own list is not changed; it keeps
                // the cards of this list that equal some card in the other list under Card.equals.
                // For example, cards with ids 5 and 6 checked against a list holding id 5 at the
                // same hospital leave one card, so the hospitals are equal.
                cardsOri = new ArrayList<>(cardsOri);
                cardsOri.retainAll(cardsTar);
                if (cardsOri != null && cardsOri.size() > 0) {
                    return true;
                }
            }
            return false;
        }

        /**
         * A constant hash puts every Hospital in the same bucket, leaving hash-based collections
         * to rely on equals, and it can never disagree with equals.
         */
        @Override
        public int hashCode() {
            return -1;
        }

        /**
         * Cards print through Card.toString, so their passwords appear only as the mask.
         */
        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3676, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3676, new Class[0], String.class);
            }
            return "Hospital{" +
                    "hospitalId=" + hospitalId +
                    ", hospitalName='" + hospitalName + '\'' +
                    ", cards=" + cards +
                    ", needCardPwd=" + needCardPwd +
                    ", supportSearchCard=" + supportSearchCard +
                    ", supportBuildCard=" + supportBuildCard +
                    ", supportAddCard=" + supportAddCard +
                    '}';
        }
    }


    /**
     * Card held at one hospital; canModifyTag is a public field rather than a bean property.
     */
    public static class Card implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Integer id;
        private String cardNum;
        private int hospitalId;
        private String hospitalName;
        private String cardPwd;
        /**
         * Starts at -1, so an unset value differs from an explicit 0.
         */
        private int sysCreate = -1;
        private boolean needCardPwd;
        private int patientId;
        public boolean canModifyTag = false;


        public Card() {
        }

        public int getPatientId() {
            return patientId;
        }

        public void setPatientId(int patientId) {
            this.patientId = patientId;
        }

        public boolean isNeedCardPwd() {
            return needCardPwd;
        }

        public void setNeedCardPwd(boolean needCardPwd) {
            this.needCardPwd = needCardPwd;
        }

        public int getSysCreate() {
            return sysCreate;
        }

        public void setSysCreate(int sysCreate) {
            this.sysCreate = sysCreate;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getCardNum() {
            return cardNum;
        }

        public void setCardNum(String cardNum) {
            this.cardNum = cardNum;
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

        public String getCardPwd() {
            return cardPwd;
        }

        public void setCardPwd(String cardPwd) {
            this.cardPwd = cardPwd;
        }

        /**
         * The hospital id must match first. When both ids are non-null, they decide alone. When
         * both ids are null, both card numbers must be non-empty and equal. One null id against a
         * non-null one never matches. For example, hospital 3 with ids 7 and 7 is equal, and
         * hospital 3 with null ids and numbers "A1" and "A1" is equal, but id 7 against a null id
         * is not.
         */
        @Override
        public boolean equals(Object obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 3673, new Class[]{Object.class}, Boolean.TYPE)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 3673, new Class[]{Object.class}, Boolean.TYPE);
            }
            Card card = (Card) obj;
            if (card.getHospitalId() == this.getHospitalId()) {
                // intValue compares the numbers themselves, while != on two Integer objects would
                // compare references.
                if (card.getId() == null || this.getId() == null || card.getId().intValue() != this.getId().intValue()) {
                    // Reached when an id is missing or the two ids differ; only the case where
                    // both are missing goes on to compare card numbers.
                    if (card.getId() == null && this.getId() == null) {
                        if (!TextUtils.isEmpty(card.getCardNum()) && !TextUtils.isEmpty(this.getCardNum())) {

                            if (card.getCardNum().equals(this.getCardNum())) {
                                return true;
                            }

                        }
                        return false;
                    }
                    return false;
                }
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Equal cards always share a hospital id, so the id alone keeps the hash consistent.
            return hospitalId;
        }

        /**
         * cardPwd is written as a fixed mask, so its value never appears in this string.
         */
        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3674, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3674, new Class[0], String.class);
            }
            return "Card{" +
                    "id=" + id +
                    ", cardNum='" + cardNum + '\'' +
                    ", hospitalId=" + hospitalId +
                    ", hospitalName='" + hospitalName + '\'' +

                    ", cardPwd='***'" +
                    ", sysCreate=" + sysCreate +
                    ", canModifyTag=" + canModifyTag +
                    ", needCardPwd=" + needCardPwd +
                    ", patientId=" + patientId +
                    '}';
        }
    }

    /**
     * The password and identity number are masked, so this output does not include them.
     */
    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3677, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3677, new Class[0], String.class);
        }
        // Leaves out isDefault, isComplate and cardGender; hospitals and cards print through their
        // own toString.
        return "Patient{" +
                "id=" + id +
                ", cardName='" + cardName + '\'' +
                ", cardIdentity='***'" +
                ", cardMobile='" + cardMobile + '\'' +
                ", hospitals=" + hospitals +
                ", cards=" + cards +
                ", cardNum='" + cardNum + '\'' +
                ", cardPwd='***'" +
                ", dealType=" + dealType +
                ", cardId=" + cardId +
                ", supportSearchCard=" + supportSearchCard +
                ", supportBuildCard=" + supportBuildCard +

                ", hospitalId=" + hospitalId +
                '}';
    }
}
