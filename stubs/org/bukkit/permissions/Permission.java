// Stand-in for the Bukkit API (org.bukkit.permissions.Permission), written for this project's calls.
package org.bukkit.permissions;

import java.util.LinkedHashMap;
import java.util.Map;

public class Permission {
    public static final PermissionDefault DEFAULT_PERMISSION = PermissionDefault.OP;
    private final String name;
    private final Map<String, Boolean> children = new LinkedHashMap<>();
    private PermissionDefault defaultValue;
    private String description;

    public Permission(final String name) { this(name, null, null, null); }
    public Permission(final String name, final String description, final PermissionDefault defaultValue, final Map<String, Boolean> children) {
        this.name = name;
        this.description = description == null ? "" : description;
        this.defaultValue = defaultValue == null ? DEFAULT_PERMISSION : defaultValue;
        if (children != null) this.children.putAll(children);
    }

    public String getName() { return name; }
    public Map<String, Boolean> getChildren() { return children; }
    public PermissionDefault getDefault() { return defaultValue; }
    /**
     * Bukkit throws on null and recalculates the affected permissibles; this stub stores any
     * value, null included, and recalculates nothing.
     */
    public void setDefault(final PermissionDefault value) { this.defaultValue = value; }
    public String getDescription() { return description; }
    public void setDescription(final String value) { this.description = value == null ? "" : value; }
}
