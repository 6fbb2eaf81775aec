// Stand-in for the Bukkit API (org.bukkit.inventory.meta.Damageable), written for this project's calls.
package org.bukkit.inventory.meta;

public interface Damageable extends ItemMeta {
    boolean hasDamage();
    int getDamage();
    void setDamage(int damage);
    Damageable clone();
}
