/*
 * Holds an in-memory set of pouches that callers add to, clear and search by id.
 */
package me.PM2.AdvancedCrates.cratesHandler;

import java.util.HashSet;

public class PouchHandler {
    private final HashSet<Pouch> pouches = new HashSet<>();

    public Pouch findPouchByName(final String id) {
        // Ids match ignoring case; returns null when none does.
        return this.pouches.stream().filter(pouch -> pouch.getId().equalsIgnoreCase(id)).findFirst().orElse(null);
    }

    public void addPouch(final Pouch pouch) {
        this.pouches.add(pouch);
    }

    public void clearPouches() {
        this.pouches.clear();
    }

    public HashSet<Pouch> getPouches() {
        return this.pouches;
    }
}
