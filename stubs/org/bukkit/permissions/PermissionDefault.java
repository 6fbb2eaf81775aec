// Stand-in for the Bukkit API (org.bukkit.permissions.PermissionDefault), written for this project's calls.
package org.bukkit.permissions;

public enum PermissionDefault {
    TRUE, FALSE, OP, NOT_OP;

    public boolean getValue(final boolean op) {
        switch (this) {
            case TRUE: return true;
            case FALSE: return false;
            case OP: return op;
            default: return !op;
        }
    }

    public static PermissionDefault getByName(final String name) {
        switch (name.toLowerCase(java.util.Locale.ROOT).replaceAll("[^a-z!]", "")) {
            // The "t" and "f" spellings are accepted only by this stub; Bukkit knows just "true"
            // and "false".
            case "t": case "true": return TRUE;
            case "f": case "false": return FALSE;
            case "op": case "isop": case "operator": case "isoperator": case "admin": case "isadmin": return OP;
            case "!op": case "notop": case "!operator": case "notoperator": case "!admin": case "notadmin": return NOT_OP;
            default: return null;
        }
    }
}
