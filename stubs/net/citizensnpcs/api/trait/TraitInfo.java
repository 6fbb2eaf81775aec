// Stand-in for Citizens' TraitInfo (a trait class to register).
package net.citizensnpcs.api.trait;

/**
 * Holds only the class, while Citizens' TraitInfo also holds a name.
 */
public final class TraitInfo {
    private final Class<? extends Trait> traitClass;

    private TraitInfo(final Class<? extends Trait> traitClass) {
        this.traitClass = traitClass;
    }

    public static TraitInfo create(final Class<? extends Trait> traitClass) {
        return new TraitInfo(traitClass);
    }

    public Class<? extends Trait> getTraitClass() {
        return this.traitClass;
    }
}
