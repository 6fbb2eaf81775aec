/*
 * Pairs a permission string with a reroll count and a label; the fields are package-private and
 * the class offers getters only.
 */
package me.PM2.AdvancedCrates.rewards;

public class CompressedRerollPermission {

    String permission;
    int rerolls;
    String label;

    public CompressedRerollPermission(String permission, int rerolls, String label) {
        this.permission = permission;
        this.rerolls = rerolls;
        this.label = label;
    }

    public String getPermission() {
        return permission;
    }

    public int getRerolls() {
        return rerolls;
    }

    public String getLabel() {
        return label;
    }
}
