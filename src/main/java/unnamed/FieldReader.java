/*
 * Static reflection helper that reads one declared field from an object.
 */
package unnamed;

import java.lang.reflect.Field;

/** Reads fields the ad SDKs do not expose. */
public final class FieldReader {

    private FieldReader() {
    }

    /** The value of the named field, declared by the given class, of the target; throws when there is none. */
    public static Object getField(Object target, Class<?> declaringClass, String name) throws Throwable {
        // Only fields declared by declaringClass itself are found, not inherited ones; a missing
        // name throws NoSuchFieldException.
        Field field = declaringClass.getDeclaredField(name);
        field.setAccessible(true);
        // For a static field the target is ignored.
        return field.get(target);
    }
}
