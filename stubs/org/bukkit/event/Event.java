// Stand-in for the Bukkit API (org.bukkit.event.Event), written for this project's calls.
package org.bukkit.event;

public abstract class Event {
    private final boolean async;
    private String name;

    public Event() { this(false); }
    public Event(final boolean isAsync) { this.async = isAsync; }

    public String getEventName() { return name == null ? name = getClass().getSimpleName() : name; }
    public abstract HandlerList getHandlers();
    public final boolean isAsynchronous() { return async; }

    public enum Result { DENY, DEFAULT, ALLOW }
}
