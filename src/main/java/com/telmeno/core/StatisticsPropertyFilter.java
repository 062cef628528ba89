/*
 * A fastjson PropertyFilter that drops every property without a matching field declared on the
 * given class.
 */
package com.telmeno.core;

import com.alibaba.fastjson.serializer.PropertyFilter;

/** Serializes only the properties that the given class itself declares. */
public class StatisticsPropertyFilter implements PropertyFilter {
    private final Class<?> beanClass;

    public StatisticsPropertyFilter(Class<?> beanClass) {
        this.beanClass = beanClass;
    }

    @Override
    public boolean apply(Object object, String name, Object value) {
        try {
            // Only fields declared directly on beanClass pass. Inherited fields, and getter-only
            // properties with no field of that name, are dropped.
            beanClass.getDeclaredField(name);
            return true;
        } catch (NoSuchFieldException e) {
            return false;
        }
    }
}
