// Stand-in for Citizens' NPC (a named entity that can be spawned, carries data and traits).
package net.citizensnpcs.api.npc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.trait.Trait;
import net.citizensnpcs.npc.skin.SkinnableEntity;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

/**
 * A concrete class here, while Citizens' NPC is an interface.
 */
public class NPC {
    private static final String SKIN_NAME = "player-skin-name";
    private final NPCRegistry registry;
    private final int id;
    private final EntityType type;
    private final String name;
    private final MetadataStore data = new MetadataStore();
    private final Map<Class<? extends Trait>, Trait> traits = new LinkedHashMap<>();
    private Location storedLocation;
    private Entity entity;

    NPC(final NPCRegistry registry, final int id, final EntityType type, final String name) {
        this.registry = registry;
        this.id = id;
        this.type = type;
        this.name = name;
    }

    public int getId() {
        return this.id;
    }

    public MetadataStore data() {
        return this.data;
    }

    /** Spawns the NPC's entity in the location's world. */
    public boolean spawn(final Location location) {
        // Spawns straight through the world and fires no NPCSpawnEvent, which Citizens fires and
        // lets listeners cancel.
        if (this.isSpawned() || location.getWorld() == null) {
            return false;
        }
        final Entity spawned = location.getWorld().spawnEntity(location, this.type);
        spawned.setCustomName(this.name);
        this.storedLocation = location.clone();
        this.entity = this.type == EntityType.PLAYER ? this.skinnable(spawned) : spawned;
        return true;
    }

    public boolean isSpawned() {
        return this.entity != null && !this.entity.isDead();
    }

    public Entity getEntity() {
        return this.entity;
    }

    public Location getStoredLocation() {
        return this.isSpawned() ? this.entity.getLocation() : this.storedLocation;
    }

    /** Despawns the NPC and removes it from the registry. */
    public void destroy() {
        // Fires no NPCRemoveEvent, unlike Citizens.
        if (this.entity != null) {
            this.entity.remove();
            this.entity = null;
        }
        this.registry.deregister(this);
    }

    public void addTrait(final Trait trait) {
        if (trait == null) {
            return;
        }
        this.traits.put(trait.getClass(), trait);
    }

    public boolean hasTrait(final Class<? extends Trait> clazz) {
        return this.traits.containsKey(clazz);
    }

    public <T extends Trait> T getTrait(final Class<T> clazz) {
        // An absent trait gives null here, whereas Citizens' getTrait creates and attaches it.
        return clazz.cast(this.traits.get(clazz));
    }

    public <T extends Trait> T getOrAddTrait(final Class<T> clazz) {
        if (!this.hasTrait(clazz)) {
            this.addTrait(CitizensAPI.getTraitFactory().getTrait(clazz));
        }
        return this.getTrait(clazz);
    }

    // A player NPC's entity is also a SkinnableEntity: the spawned entity, seen through its interfaces
    private Entity skinnable(final Entity spawned) {
        // getEntity then returns a proxy over the entity's public interfaces, so casts to its
        // concrete class fail, unlike Citizens. setSkinName only stores the name as persistent
        // metadata and applies no skin.
        final Set<Class<?>> interfaces = new LinkedHashSet<>();
        for (Class<?> c = spawned.getClass(); c != null; c = c.getSuperclass()) {
            collectPublicInterfaces(c, interfaces);
        }
        interfaces.add(SkinnableEntity.class);
        return (Entity) Proxy.newProxyInstance(NPC.class.getClassLoader(), interfaces.toArray(new Class<?>[0]),
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == SkinnableEntity.class) {
                        this.data.setPersistent(SKIN_NAME, args[0]);
                        return null;
                    }
                    if (method.getName().equals("equals") && args != null && args.length == 1) {
                        return proxy == args[0] || spawned.equals(args[0]);
                    }
                    try {
                        return method.invoke(spawned, args);
                    } catch (final InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
    }

    private static void collectPublicInterfaces(final Class<?> clazz, final Set<Class<?>> interfaces) {
        for (final Class<?> i : clazz.getInterfaces()) {
            if (Modifier.isPublic(i.getModifiers())) {
                interfaces.add(i);
            }
            collectPublicInterfaces(i, interfaces);
        }
    }
}
