// Stand-in for Citizens' SkinnableEntity (a player NPC's entity whose skin can be set).
package net.citizensnpcs.npc.skin;

public interface SkinnableEntity {

    void setSkinName(String name);
}
