// Stand-in for the Bukkit API (org.bukkit.NamespacedKey), written for this project's calls.
package org.bukkit;

import java.util.Locale;
import org.bukkit.plugin.Plugin;

public final class NamespacedKey {
    public static final String MINECRAFT = "minecraft";
    private final String namespace;
    private final String key;

    public NamespacedKey(final String namespace, final String key) {
        // Unlike Bukkit, no 256-character limit on the full namespace:key string is checked.
        if (namespace == null || !namespace.matches("[a-z0-9._-]+")) throw new IllegalArgumentException("Invalid namespace. Must be [a-z0-9._-]: " + namespace);
        if (key == null || !key.matches("[a-z0-9/._-]+")) throw new IllegalArgumentException("Invalid key. Must be [a-z0-9/._-]: " + key);
        this.namespace = namespace;
        this.key = key;
    }

    public NamespacedKey(final Plugin plugin, final String key) {
        this(plugin.getName().toLowerCase(Locale.ROOT), key.toLowerCase(Locale.ROOT));
    }

    public static NamespacedKey minecraft(final String key) { return new NamespacedKey(MINECRAFT, key); }

    /**
     * Malformed input such as "a:b:c" throws here, while Bukkit's fromString returns null instead.
     */
    public static NamespacedKey fromString(final String string) {
        final int i = string.indexOf(':');
        return i < 0 ? minecraft(string) : new NamespacedKey(i == 0 ? MINECRAFT : string.substring(0, i), string.substring(i + 1));
    }

    public String getKey() { return key; }

    @Override public boolean equals(final Object o) {
        return o instanceof NamespacedKey && ((NamespacedKey) o).namespace.equals(namespace) && ((NamespacedKey) o).key.equals(key);
    }
    @Override public int hashCode() { return namespace.hashCode() * 31 + key.hashCode(); }
    @Override public String toString() { return namespace + ":" + key; }
}
