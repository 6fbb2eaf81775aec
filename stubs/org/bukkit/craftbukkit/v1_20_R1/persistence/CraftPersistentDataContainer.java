// Stand-in for CraftBukkit 1.20.1 (org.bukkit.craftbukkit.v1_20_R1.persistence.CraftPersistentDataContainer): custom item data by key, kept as its primitive values.
package org.bukkit.craftbukkit.v1_20_R1.persistence;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import org.bukkit.NamespacedKey;
import org.bukkit.persistence.PersistentDataAdapterContext;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class CraftPersistentDataContainer implements PersistentDataContainer {
    private static final Set<Class<?>> PRIMITIVES = Set.of(Byte.class, Short.class, Integer.class, Long.class, Float.class, Double.class, String.class,
            byte[].class, int[].class, long[].class, PersistentDataContainer.class, PersistentDataContainer[].class);
    private static final PersistentDataAdapterContext CONTEXT = CraftPersistentDataContainer::new;
    /**
     * Keys are held sorted by their namespace:key text, so getKeys, equals and toString walk them
     * in that order; CraftBukkit keeps its tags in a HashMap with no set order.
     */
    private final Map<String, Object> values = new TreeMap<>();

    @Override public <T, Z> void set(final NamespacedKey key, final PersistentDataType<T, Z> type, final Z value) {
        if (key == null || type == null || value == null) throw new IllegalArgumentException("The key, type and value must not be null");
        if (!PRIMITIVES.contains(type.getPrimitiveType())) throw new IllegalArgumentException("Could not find a valid TagAdapter implementation for the requested type " + type.getPrimitiveType().getSimpleName());
        final T primitive = type.toPrimitive(value, CONTEXT);
        values.put(key.toString(), copyOf(primitive));
    }

    @Override public <T, Z> boolean has(final NamespacedKey key, final PersistentDataType<T, Z> type) {
        final Object value = values.get(key.toString());
        return value != null && type.getPrimitiveType().isInstance(value);
    }

    @Override public boolean has(final NamespacedKey key) { return values.containsKey(key.toString()); }

    @Override public <T, Z> Z get(final NamespacedKey key, final PersistentDataType<T, Z> type) {
        final Object value = values.get(key.toString());
        if (value == null) return null;
        if (!type.getPrimitiveType().isInstance(value)) {
            throw new IllegalArgumentException("The found tag instance (" + value.getClass().getSimpleName() + ") cannot store " + type.getPrimitiveType().getSimpleName());
        }
        final Z complex = type.fromPrimitive(type.getPrimitiveType().cast(copyOf(value)), CONTEXT);
        if (!type.getComplexType().isInstance(complex)) throw new IllegalArgumentException("The found object is of the type " + complex.getClass().getSimpleName() + ". Expected type " + type.getComplexType().getSimpleName());
        return complex;
    }

    @Override public <T, Z> Z getOrDefault(final NamespacedKey key, final PersistentDataType<T, Z> type, final Z defaultValue) {
        final Z z = get(key, type);
        return z != null ? z : defaultValue;
    }

    @Override public Set<NamespacedKey> getKeys() {
        final Set<NamespacedKey> keys = new LinkedHashSet<>();
        for (final String key : values.keySet()) keys.add(NamespacedKey.fromString(key));
        return keys;
    }

    @Override public void remove(final NamespacedKey key) { values.remove(key.toString()); }
    @Override public boolean isEmpty() { return values.isEmpty(); }
    @Override public PersistentDataAdapterContext getAdapterContext() { return CONTEXT; }

    public CraftPersistentDataContainer copy() {
        final CraftPersistentDataContainer copy = new CraftPersistentDataContainer();
        values.forEach((k, v) -> copy.values.put(k, copyOf(v)));
        return copy;
    }

    private static Object copyOf(final Object value) {
        if (value instanceof byte[]) return ((byte[]) value).clone();
        if (value instanceof int[]) return ((int[]) value).clone();
        if (value instanceof long[]) return ((long[]) value).clone();
        if (value instanceof CraftPersistentDataContainer) return ((CraftPersistentDataContainer) value).copy();
        if (value instanceof PersistentDataContainer[]) {
            final PersistentDataContainer[] in = (PersistentDataContainer[]) value, out = new PersistentDataContainer[in.length];
            for (int i = 0; i < in.length; i++) out[i] = (PersistentDataContainer) copyOf(in[i]);
            return out;
        }
        return value;
    }

    private static String show(final Object value) {
        if (value instanceof byte[]) return Arrays.toString((byte[]) value);
        if (value instanceof int[]) return Arrays.toString((int[]) value);
        if (value instanceof long[]) return Arrays.toString((long[]) value);
        if (value instanceof Object[]) return Arrays.toString((Object[]) value);
        return String.valueOf(value);
    }

    @Override public boolean equals(final Object o) {
        if (!(o instanceof CraftPersistentDataContainer)) return false;
        final Map<String, Object> other = ((CraftPersistentDataContainer) o).values;
        if (!values.keySet().equals(other.keySet())) return false;
        for (final Map.Entry<String, Object> e : values.entrySet()) if (!Arrays.deepEquals(new Object[] {e.getValue()}, new Object[] {other.get(e.getKey())})) return false;
        return true;
    }

    @Override public int hashCode() {
        int hash = 3;
        for (final Map.Entry<String, Object> e : values.entrySet()) hash += e.getKey().hashCode() ^ Arrays.deepHashCode(new Object[] {e.getValue()});
        return hash;
    }

    /** The entries as {key=value, ...}, in key order, keys as namespace:key. */
    @Override public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        for (final Map.Entry<String, Object> e : values.entrySet()) {
            if (sb.length() > 1) sb.append(", ");
            sb.append(e.getKey()).append('=').append(show(e.getValue()));
        }
        return sb.append('}').toString();
    }
}
