// Stand-in for the server's bundled commons-lang3 FieldUtils; hands on to commons-lang3.
package org.bukkit.craftbukkit.libs.org.apache.commons.lang3.reflect;

import java.lang.reflect.Field;

public class FieldUtils {

    public static Field getDeclaredField(final Class<?> cls, final String fieldName, final boolean forceAccess) {
        return org.apache.commons.lang3.reflect.FieldUtils.getDeclaredField(cls, fieldName, forceAccess);
    }
}
