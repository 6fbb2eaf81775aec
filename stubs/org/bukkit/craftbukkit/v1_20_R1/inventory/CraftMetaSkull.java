// Stand-in for CraftBukkit 1.20.1 (org.bukkit.craftbukkit.v1_20_R1.inventory.CraftMetaSkull): a head's owner.
package org.bukkit.craftbukkit.v1_20_R1.inventory;

import java.util.Objects;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.meta.SkullMeta;

public class CraftMetaSkull extends CraftMetaItem implements SkullMeta {
    private String owner;

    CraftMetaSkull(final CraftMetaItem meta) {
        super(meta);
        if (meta instanceof CraftMetaSkull) this.owner = ((CraftMetaSkull) meta).owner;
    }

    @Override boolean isEmpty() { return super.isEmpty() && owner == null; }
    @Override boolean extraMatches(final CraftMetaItem other) { return other instanceof CraftMetaSkull ? Objects.equals(owner, ((CraftMetaSkull) other).owner) : owner == null; }

    @Override public String getOwner() { return owner; }
    @Override public boolean hasOwner() { return owner != null; }
    @Override public boolean setOwner(final String name) {
        if (name != null && name.length() > 16) return false;
        this.owner = name;
        return true;
    }
    @Override public OfflinePlayer getOwningPlayer() { return owner == null ? null : Bukkit.getOfflinePlayer(owner); }
    @Override public boolean setOwningPlayer(final OfflinePlayer player) { return setOwner(player == null ? null : player.getName()); }
    @Override public CraftMetaSkull clone() { return (CraftMetaSkull) super.clone(); }
}
