// Stand-in for CraftBukkit 1.20.1 (org.bukkit.craftbukkit.v1_20_R1.CraftWorld): one world, blocks stored sparsely (default AIR).
package org.bukkit.craftbukkit.v1_20_R1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.server.level.WorldServer;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_20_R1.block.CraftBlock;
import org.bukkit.craftbukkit.v1_20_R1.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_20_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_20_R1.entity.CraftItem;
import org.bukkit.craftbukkit.v1_20_R1.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_20_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CraftWorld implements World {
    private final CraftServer server;
    private final String name;
    private final UUID uid;
    private final Map<Long, Material> blocks = new HashMap<>();
    private final Map<Integer, CraftEntity> entities = new LinkedHashMap<>();
    private final Map<Long, CraftChunk> chunks = new HashMap<>();
    private final WorldServer handle = new WorldServer(this);
    private final Spigot spigot = new Spigot() {
        @Override public void strikeLightningEffect(final Location location, final boolean isSilent) {
            for (final Player p : getPlayers()) ((CraftPlayer) p).record("lightning " + location.getX() + " " + location.getY() + " " + location.getZ());
        }
    };

    public CraftWorld(final CraftServer server, final String name) {
        this.server = server;
        this.name = name;
        this.uid = UUID.nameUUIDFromBytes(("world:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static long key(final int x, final int y, final int z) { return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | (long) y & 0xFFF; }

    public WorldServer getHandle() { return handle; }
    public CraftServer getServer() { return server; }

    public Material getType(final int x, final int y, final int z) { return blocks.getOrDefault(key(x, y, z), Material.AIR); }
    public void setType(final int x, final int y, final int z, final Material type) {
        if (type == null || type.isAir()) blocks.remove(key(x, y, z));
        else blocks.put(key(x, y, z), type);
    }

    /** The non-air blocks stored, in a stable order (x, then y, then z). */
    public List<Block> getStoredBlocks() {
        final List<Block> list = new ArrayList<>();
        for (final long k : blocks.keySet()) {
            final int x = (int) (k >> 38), z = (int) (k << 26 >> 38), y = (int) (k << 52 >> 52);
            list.add(getBlockAt(x, y, z));
        }
        list.sort((a, b) -> a.getX() != b.getX() ? Integer.compare(a.getX(), b.getX()) : a.getY() != b.getY() ? Integer.compare(a.getY(), b.getY()) : Integer.compare(a.getZ(), b.getZ()));
        return list;
    }

    public void addEntity(final CraftEntity entity) { entities.put(entity.getEntityId(), entity); }
    public void removeEntity(final CraftEntity entity) { entities.remove(entity.getEntityId()); }

    @Override public String getName() { return name; }
    @Override public UUID getUID() { return uid; }
    /**
     * Fixed at 0, 64, 0 here; CraftBukkit gives the spawn point stored with the world.
     */
    @Override public Location getSpawnLocation() { return new Location(this, 0, 64, 0); }
    @Override public Block getBlockAt(final int x, final int y, final int z) { return new CraftBlock(this, x, y, z); }
    @Override public Block getBlockAt(final Location location) { return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ()); }
    @Override public Chunk getChunkAt(final int x, final int z) { return chunks.computeIfAbsent((long) x << 32 | z & 0xFFFFFFFFL, k -> new CraftChunk(this, x, z)); }
    @Override public Chunk getChunkAt(final Location location) { return getChunkAt(location.getBlockX() >> 4, location.getBlockZ() >> 4); }
    @Override public boolean isChunkLoaded(final int x, final int z) { return getChunkAt(x, z).isLoaded(); }

    @Override public List<Entity> getEntities() {
        final List<Entity> list = new ArrayList<>(getPlayers());
        list.addAll(entities.values());
        return list;
    }
    @Override public List<LivingEntity> getLivingEntities() {
        final List<LivingEntity> list = new ArrayList<>();
        for (final Entity e : getEntities()) if (e instanceof LivingEntity) list.add((LivingEntity) e);
        return list;
    }
    @Override public List<Player> getPlayers() {
        final List<Player> list = new ArrayList<>();
        for (final Player p : server.getOnlinePlayers()) if (p.getWorld() == this) list.add(p);
        return list;
    }
    @Override public Collection<Entity> getNearbyEntities(final Location l, final double x, final double y, final double z) {
        final List<Entity> list = new ArrayList<>();
        for (final Entity e : getEntities()) {
            final Location o = e.getLocation();
            // Compares each entity's location point against the box; CraftBukkit tests entity
            // bounding boxes against it.
            if (!e.isDead() && Math.abs(o.getX() - l.getX()) <= x && Math.abs(o.getY() - l.getY()) <= y && Math.abs(o.getZ() - l.getZ()) <= z) list.add(e);
        }
        return list;
    }

    @Override public Entity spawnEntity(final Location location, final EntityType type) {
        final CraftEntity entity;
        final Location at = location.clone();
        at.setWorld(this);
        switch (type) {
            case ARMOR_STAND: entity = new CraftArmorStand(server, at); break;
            case DROPPED_ITEM: throw new IllegalArgumentException("Cannot spawn an entity for " + type.getEntityClass().getName());
            // A player type becomes an NPC here; CraftBukkit refuses to spawn players and throws.
            case PLAYER: entity = new CraftPlayer(server, this, "NPC", false, false); entity.teleport(at); break;
            default: entity = type.isAlive() ? new CraftLivingEntity(server, at, type) : new CraftEntity(server, at, type);
        }
        addEntity(entity);
        return entity;
    }

    @SuppressWarnings("unchecked")
    @Override public <T extends Entity> T spawn(final Location location, final Class<T> clazz) {
        // Takes the first entity type in enum order whose class fits, so an abstract type such as
        // LivingEntity yields some concrete entity. CraftBukkit throws for types it cannot map to
        // one entity.
        for (final EntityType type : EntityType.values()) {
            if (type.getEntityClass() != null && clazz.isAssignableFrom(type.getEntityClass()) && type != EntityType.PLAYER && type != EntityType.DROPPED_ITEM) return (T) spawnEntity(location, type);
        }
        throw new IllegalArgumentException("Cannot spawn an entity for " + clazz.getName());
    }

    @Override public Item dropItem(final Location location, final ItemStack item) {
        final Location at = location.clone();
        at.setWorld(this);
        final CraftItem entity = new CraftItem(server, at, item);
        addEntity(entity);
        return entity;
    }
    /**
     * No random offset or velocity is added here, unlike CraftBukkit.
     */
    @Override public Item dropItemNaturally(final Location location, final ItemStack item) { return dropItem(location, item); }

    @Override public void playSound(final Location location, final Sound sound, final float volume, final float pitch) {
        for (final Player p : getPlayers()) p.playSound(location, sound, volume, pitch);
    }
    @Override public void spawnParticle(final Particle particle, final Location location, final int count) { spawnParticle(particle, location, count, 0, 0, 0, 1, null); }
    @Override public void spawnParticle(final Particle particle, final Location location, final int count, final double offsetX, final double offsetY, final double offsetZ, final double extra) {
        spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, extra, null);
    }
    @Override public <T> void spawnParticle(final Particle particle, final Location location, final int count, final double offsetX, final double offsetY, final double offsetZ, final double extra, final T data) {
        for (final Player p : getPlayers()) p.spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, extra, data);
    }
    @Override public boolean createExplosion(final Location location, final float power) {
        // Only recorded for the world's players; no block or entity is affected, whereas a real
        // explosion breaks blocks and hurts entities.
        for (final Player p : getPlayers()) ((CraftPlayer) p).record("explosion " + location.getX() + " " + location.getY() + " " + location.getZ() + " power=" + power);
        return true;
    }
    /**
     * Ticks since the scheduler began, never wrapping; CraftBukkit gives the time of day, from 0
     * to 23999.
     */
    @Override public long getTime() { return server.getCraftScheduler().getCurrentTick(); }
    @Override public Spigot spigot() { return spigot; }

    @Override public String toString() { return "CraftWorld{name=" + name + '}'; }
}
