/*
 * Serializable record of one detail entry: a code, free-text content and a list of chosen Option
 * objects. Options are added by id only when the list does not already contain an equal Option.
 * They are removed by matching an id given as an int or as text. Equality and hash codes depend
 * only on detailCode, so two records with the same code act as the same key in sets and maps. Each
 * method that does more than get or set first lets PatchProxy redirect it through
 * changeQuickRedirect.
 */
package com.syvovio.health.room;

import com.syvovio.health.db.domain.Option;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SaveInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String detailCode;
    /**
     * Starts as an empty string rather than null.
     */
    private String detailContent = "";
    /**
     * A LinkedList kept in insertion order. getDetailOption returns this same list, so changes a
     * caller makes to it show up here.
     */
    private List<Option> detailOptions = new LinkedList<Option>();

    public String getDetailCode() {
        return this.detailCode;
    }

    public void setDetailCode(String detailCode) {
        this.detailCode = detailCode;
    }

    public String getDetailContent() {
        return this.detailContent;
    }

    public void setDetailContent(String detailContent) {
        this.detailContent = detailContent;
    }

    public List<Option> getDetailOption() {
        return this.detailOptions;
    }

    public void setDetailOption(int optionId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(optionId)}, this, changeQuickRedirect, false, 4087,
                new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(optionId)}, this, changeQuickRedirect, false, 4087,
                    new Class[]{int.class}, void.class);
            return;
        }
        // A new Option holding only the id; whether it counts as already present depends on
        // Option.equals.
        Option option = new Option();
        option.setOptionId(optionId);
        // Adding the same id twice keeps a single entry as long as Option.equals compares ids.
        if (!this.detailOptions.contains(option)) {
            this.detailOptions.add(option);
        }
    }

    public void removeDetailOption(int optionId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(optionId)}, this, changeQuickRedirect, false, 4088,
                new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(optionId)}, this, changeQuickRedirect, false, 4088,
                    new Class[]{int.class}, void.class);
            return;
        }
        // Removes at most the first Option with the given id. Returning right after remove keeps
        // the iterator from being used on the changed list.
        for (Iterator<Option> iterator = this.detailOptions.iterator(); iterator.hasNext(); ) {
            Option option = iterator.next();
            int id = option.getOptionId();
            if (id == optionId) {
                this.detailOptions.remove(option);
                return;
            }
        }
    }

    /**
     * Works like the int version but compares the text form: "7" matches an Option with id 7,
     * while "07" or " 7" match nothing.
     */
    public void removeDetailOption(String optionId) {
        if (PatchProxy.isSupport(new Object[]{optionId}, this, changeQuickRedirect, false, 4089,
                new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{optionId}, this, changeQuickRedirect, false, 4089,
                    new Class[]{String.class}, void.class);
            return;
        }
        for (Iterator<Option> iterator = this.detailOptions.iterator(); iterator.hasNext(); ) {
            Option option = iterator.next();
            String str = String.valueOf(option.getOptionId());
            if (optionId.equals(str)) {
                this.detailOptions.remove(option);
                return;
            }
        }
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4090, new Class[0], int.class)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4090,
                    new Class[0], int.class)).intValue();
        }
        // Consistent with equals, which also looks only at detailCode.
        return this.detailCode.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 4091,
                new Class[]{Object.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 4091,
                    new Class[]{Object.class}, boolean.class)).booleanValue();
        }
        boolean result = false;
        // instanceof also accepts subclasses of SaveInfo.
        if ((object != null) && ((object instanceof SaveInfo))) {
            SaveInfo other = (SaveInfo) object;
            String ownDetailCode = this.detailCode;
            String otherDetailCode = other.detailCode;
            // Options and content are not compared, so two records with code "A" are equal even
            // when their selections differ.
            result = ownDetailCode.equals(otherDetailCode);
        }
        return result;
    }
}
