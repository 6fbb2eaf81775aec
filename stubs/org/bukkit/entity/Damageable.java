// Stand-in for the Bukkit API (org.bukkit.entity.Damageable), written for this project's calls.
package org.bukkit.entity;

public interface Damageable extends Entity {
    double getHealth();
    void setHealth(double health);
    void damage(double amount);
}
