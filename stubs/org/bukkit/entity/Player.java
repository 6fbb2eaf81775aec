// Stand-in for the Bukkit API (org.bukkit.entity.Player), written for this project's calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.data.BlockData;
import org.bukkit.scoreboard.Scoreboard;

public interface Player extends HumanEntity, OfflinePlayer {
    String getDisplayName();
    void setDisplayName(String name);
    boolean isSneaking();
    void setSneaking(boolean sneak);
    void chat(String message);
    boolean performCommand(String command);
    void playSound(Location location, Sound sound, float volume, float pitch);
    void playSound(Location location, String sound, float volume, float pitch);
    void stopSound(Sound sound);
    void sendBlockChange(Location location, BlockData block);
    @Deprecated void sendBlockChange(Location location, Material material, byte data);
    @Deprecated void sendTitle(String title, String subtitle);
    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);
    void resetTitle();
    void spawnParticle(Particle particle, Location location, int count);
    void spawnParticle(Particle particle, double x, double y, double z, int count);
    <T> void spawnParticle(Particle particle, Location location, int count, T data);
    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ);
    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra);
    <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, T data);
    <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra, T data);
    Scoreboard getScoreboard();
    void setScoreboard(Scoreboard scoreboard);
    void updateInventory();
    void kickPlayer(String message);
    boolean canSee(Player player);
    void hidePlayer(org.bukkit.plugin.Plugin plugin, Player player);
    void showPlayer(org.bukkit.plugin.Plugin plugin, Player player);
    int getLevel();
    void setLevel(int level);
    void giveExp(int amount);
    boolean isFlying();
    void setFlying(boolean value);
}
