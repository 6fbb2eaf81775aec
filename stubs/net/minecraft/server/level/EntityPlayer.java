// Stand-in for Minecraft 1.20.1 server internals (net.minecraft.server.level.EntityPlayer, Spigot names): a player's server-side handle.
package net.minecraft.server.level;

import net.minecraft.server.network.PlayerConnection;
import org.bukkit.craftbukkit.v1_20_R1.entity.CraftPlayer;

public class EntityPlayer {
    /** connection */
    public PlayerConnection c = new PlayerConnection();
    private final CraftPlayer bukkitEntity;

    public EntityPlayer(final CraftPlayer bukkitEntity) { this.bukkitEntity = bukkitEntity; }

    public CraftPlayer getBukkitEntity() { return bukkitEntity; }
}
