// Stand-in for CraftBukkit 1.20.1 (org.bukkit.craftbukkit.v1_20_R1.CraftOfflinePlayer), written for this project's calls.
package org.bukkit.craftbukkit.v1_20_R1;

import java.util.UUID;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class CraftOfflinePlayer implements OfflinePlayer {
    private final CraftServer server;
    private final UUID id;
    private final String name;

    CraftOfflinePlayer(final CraftServer server, final UUID id, final String name) {
        this.server = server;
        this.id = id;
        this.name = name;
    }

    @Override public boolean isOnline() { return getPlayer() != null; }
    @Override public String getName() { return name; }
    @Override public UUID getUniqueId() { return id; }
    @Override public Player getPlayer() { return server.getPlayer(id); }
    /**
     * Always false here, as is isOp, and setOp does nothing; CraftBukkit reads saved data and the
     * operator list.
     */
    @Override public boolean hasPlayedBefore() { return false; }
    @Override public boolean isOp() { return false; }
    @Override public void setOp(final boolean value) { }
    @Override public boolean equals(final Object o) { return o instanceof OfflinePlayer && id.equals(((OfflinePlayer) o).getUniqueId()); }
    @Override public int hashCode() { return id.hashCode(); }
}
