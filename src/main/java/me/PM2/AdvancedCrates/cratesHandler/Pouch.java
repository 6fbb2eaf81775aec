package me.PM2.AdvancedCrates.cratesHandler;

public class Pouch {
    private final String id;

    public Pouch(final String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }
}
