/*
 * fastjson property filter that drops each property whose name is listed in excludedKeys and keeps
 * every other one during serialization. It is built with the GoutBaseInformation instance and the
 * keys to skip.
 */
package com.syvovio.health.goutevaluation;

import com.alibaba.fastjson.serializer.PropertyFilter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ExcludeFieldsFilter implements PropertyFilter {

    final GoutBaseInformation information;
    final String[] excludedKeys;

    ExcludeFieldsFilter(GoutBaseInformation information, String[] excludedKeys) {
        this.information = information;
        this.excludedKeys = excludedKeys;
    }

    @Override
    public final boolean apply(Object object, String name, Object value) {
        if (PatchProxy.isSupport(new Object[]{object, name, value}, this, changeQuickRedirect, false, 2354, new Class[]{Object.class, String.class, Object.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{object, name, value}, this, changeQuickRedirect, false, 2354, new Class[]{Object.class, String.class, Object.class}, Boolean.TYPE);
        }
        // A null array keeps every property. Matching is exact and case-sensitive: with keys
        // {"id"}, property "id" returns false and "Id" returns true. Elements must be non-null,
        // since each is dereferenced.
        if (excludedKeys != null) {
            for (int i = 0; i < excludedKeys.length; i++) {
                String key = excludedKeys[i];
                if (key.equals(name)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
