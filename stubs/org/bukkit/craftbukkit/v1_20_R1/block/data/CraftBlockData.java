// Stand-in for CraftBukkit 1.20.1 (org.bukkit.craftbukkit.v1_20_R1.block.data.CraftBlockData): a block's material.
package org.bukkit.craftbukkit.v1_20_R1.block.data;

import java.util.Locale;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public class CraftBlockData implements BlockData {
    private final Material material;

    public CraftBlockData(final Material material) { this.material = material; }

    @Override public Material getMaterial() { return material; }
    /**
     * Gives only the material's key; CraftBukkit appends block properties in brackets, like
     * [facing=north].
     */
    @Override public String getAsString() { return "minecraft:" + material.name().toLowerCase(Locale.ROOT); }
    @Override public BlockData clone() { return new CraftBlockData(material); }
    @Override public boolean equals(final Object o) { return o instanceof CraftBlockData && ((CraftBlockData) o).material == material; }
    @Override public int hashCode() { return material.hashCode(); }
    @Override public String toString() { return "CraftBlockData{" + getAsString() + "}"; }
}
