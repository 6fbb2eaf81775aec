// Stand-in for Citizens' Trait (a named behaviour attached to an NPC).
package net.citizensnpcs.api.trait;

import net.citizensnpcs.api.npc.NPC;

public abstract class Trait {
    private final String name;
    private NPC npc;

    protected Trait(final String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public NPC getNPC() {
        return this.npc;
    }

    public void linkToNPC(final NPC npc) {
        this.npc = npc;
    }
}
