// Stand-in for Citizens' MetadataStore (an NPC's data by key).
package net.citizensnpcs.api.npc;

import java.util.HashMap;
import java.util.Map;

public class MetadataStore {
    private final Map<String, Object> data = new HashMap<>();

    /**
     * Kept in memory only, unlike Citizens, which saves persistent values with the NPC across
     * restarts.
     */
    public void setPersistent(final String key, final Object value) {
        this.data.put(key, value);
    }
}
