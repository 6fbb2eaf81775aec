// Stand-in for Citizens' TraitFactory (the registered trait classes; makes trait instances).
package net.citizensnpcs.api.trait;

import java.util.HashSet;
import java.util.Set;

/**
 * A class here, while Citizens' TraitFactory is an interface.
 */
public class TraitFactory {
    private final Set<Class<? extends Trait>> registered = new HashSet<>();

    public void registerTrait(final TraitInfo info) {
        this.registered.add(info.getTraitClass());
    }

    public <T extends Trait> T getTrait(final Class<T> clazz) {
        if (!this.registered.contains(clazz)) {
            return null;
        }
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (final ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
