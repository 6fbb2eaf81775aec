// Stand-in for Citizens' NPCRegistry (creates NPCs and finds them by id).
package net.citizensnpcs.api.npc;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.entity.EntityType;

public class NPCRegistry implements Iterable<NPC> {
    private final Map<Integer, NPC> npcs = new LinkedHashMap<>();
    private int nextId;

    public NPC createNPC(final EntityType type, final String name) {
        final NPC npc = new NPC(this, this.nextId++, type, name);
        this.npcs.put(npc.getId(), npc);
        return npc;
    }

    public NPC getById(final int id) {
        return this.npcs.get(id);
    }

    /**
     * Package-private here, while Citizens' NPCRegistry.deregister is public.
     */
    void deregister(final NPC npc) {
        this.npcs.remove(npc.getId());
    }

    @Override
    public Iterator<NPC> iterator() {
        return this.npcs.values().iterator();
    }
}
