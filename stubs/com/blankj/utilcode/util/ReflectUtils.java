/*
 * Small replacement for the part of Blankj's AndroidUtilCode (not served) that the project calls: reading
 * an object's field (declared on its class or a superclass) by name.
 */
package com.blankj.utilcode.util;

import java.lang.reflect.Field;

public final class ReflectUtils {
    private final Object object;

    private ReflectUtils(Object object) {
        this.object = object;
    }

    public static ReflectUtils reflect(Object object) {
        return new ReflectUtils(object);
    }

    /** The named field's value, to reflect on further. */
    public ReflectUtils field(String name) {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return new ReflectUtils(field.get(object));
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // A missing field throws IllegalArgumentException here, not Blankj's
        // ReflectUtils.ReflectException.
        throw new IllegalArgumentException(name);
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }
}
