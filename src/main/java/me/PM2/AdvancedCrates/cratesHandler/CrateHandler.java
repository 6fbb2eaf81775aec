/*
 * Holds an in-memory set of crates that callers add to, remove from, clear and search by name.
 */
package me.PM2.AdvancedCrates.cratesHandler;

import java.util.HashSet;

public class CrateHandler {
    private final HashSet<Crate> crates = new HashSet<>();

    public Crate findCrateByName(final String crateName) {
        // Names match ignoring case; returns null when none does.
        return this.crates.stream().filter(crate -> crate.getName().equalsIgnoreCase(crateName)).findFirst().orElse(null);
    }

    public void addCrate(final Crate crate) {
        this.crates.add(crate);
    }

    public void clearCrates() {
        this.crates.clear();
    }

    public HashSet<Crate> getCrates() {
        // Returns the live set, not a copy.
        return this.crates;
    }

    public void removeCrate(final Crate crate) {
        this.crates.remove(crate);
    }
}
