// Stand-in for Citizens' Trait (a named behaviour attached to an NPC).
package net.citizensnpcs.api.trait;

public abstract class Trait {
    /**
     * The name is discarded in this stub, unlike Citizens, which keeps it as the trait's name.
     */
    protected Trait(final String name) {
    }
}
