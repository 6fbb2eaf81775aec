// Stand-in for CraftBukkit 1.20.1 (org.bukkit.craftbukkit.v1_20_R1.scoreboard.CraftTeam): a team's entries and display settings.
package org.bukkit.craftbukkit.v1_20_R1.scoreboard;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import org.bukkit.ChatColor;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

/**
 * The setters and entry methods here take null and store or look it up as given, whereas
 * CraftBukkit rejects a null display name, prefix, suffix or entry with an argument error.
 */
final class CraftTeam implements Team {
    private final CraftScoreboard scoreboard;
    private final String name;
    private String displayName, prefix = "", suffix = "";
    private ChatColor color = ChatColor.RESET;
    private boolean friendlyFire = true, seeInvisibles = true, registered = true;
    private final Set<String> entries = new LinkedHashSet<>();
    private final Map<Option, OptionStatus> options = new EnumMap<>(Option.class);

    CraftTeam(final CraftScoreboard scoreboard, final String name) {
        this.scoreboard = scoreboard;
        this.name = name;
        this.displayName = name;
    }

    private void check() {
        if (!registered) throw new IllegalStateException("Unregistered scoreboard component");
    }

    @Override public String getName() { check(); return name; }
    @Override public String getDisplayName() { check(); return displayName; }
    @Override public void setDisplayName(final String displayName) { check(); this.displayName = displayName; }
    @Override public String getPrefix() { check(); return prefix; }
    @Override public void setPrefix(final String prefix) { check(); this.prefix = prefix; }
    @Override public String getSuffix() { check(); return suffix; }
    @Override public void setSuffix(final String suffix) { check(); this.suffix = suffix; }
    @Override public ChatColor getColor() { check(); return color; }
    @Override public void setColor(final ChatColor color) { check(); this.color = color; }
    @Override public boolean allowFriendlyFire() { check(); return friendlyFire; }
    @Override public void setAllowFriendlyFire(final boolean enabled) { check(); this.friendlyFire = enabled; }
    @Override public boolean canSeeFriendlyInvisibles() { check(); return seeInvisibles; }
    @Override public void setCanSeeFriendlyInvisibles(final boolean enabled) { check(); this.seeInvisibles = enabled; }
    @Override public OptionStatus getOption(final Option option) { check(); return options.getOrDefault(option, OptionStatus.ALWAYS); }
    @Override public void setOption(final Option option, final OptionStatus status) { check(); options.put(option, status); }
    @Override public Set<String> getEntries() { check(); return new LinkedHashSet<>(entries); }
    @Override public int getSize() { check(); return entries.size(); }
    @Override public Scoreboard getScoreboard() { return scoreboard; }
    @Override public void addEntry(final String entry) {
        check();
        final Team old = scoreboard.getEntryTeam(entry);
        if (old != null) old.removeEntry(entry);
        entries.add(entry);
    }
    @Override public boolean removeEntry(final String entry) { check(); return entries.remove(entry); }
    @Override public void unregister() {
        check();
        scoreboard.teams.remove(name);
        registered = false;
    }
    @Override public boolean hasEntry(final String entry) { check(); return entries.contains(entry); }
}
