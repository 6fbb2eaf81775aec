// Stand-in for the Bukkit API (org.bukkit.permissions.Permissible), written for this project's calls.
package org.bukkit.permissions;

public interface Permissible extends ServerOperator {
    boolean hasPermission(String name);
    boolean isPermissionSet(String name);
}
