// Stand-in for CraftBukkit 1.20.1 (org.bukkit.craftbukkit.v1_20_R1.scoreboard.CraftScoreboard): teams by name.
package org.bukkit.craftbukkit.v1_20_R1.scoreboard;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

/**
 * getEntries here gathers the members of every team, whereas CraftBukkit lists the entries that
 * hold scores; a null team name or entry gives null here instead of CraftBukkit's argument error.
 */
public final class CraftScoreboard implements Scoreboard {
    final Map<String, CraftTeam> teams = new LinkedHashMap<>();

    @Override public Team getTeam(final String teamName) { return teams.get(teamName); }
    @Override public Set<Team> getTeams() { return new LinkedHashSet<>(teams.values()); }
    @Override public Team registerNewTeam(final String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("Team name '" + name + "' is already in use");
        final CraftTeam team = new CraftTeam(this, name);
        teams.put(name, team);
        return team;
    }
    @Override public Team getEntryTeam(final String entry) {
        for (final CraftTeam team : teams.values()) if (team.hasEntry(entry)) return team;
        return null;
    }
    @Override public Set<String> getEntries() {
        final Set<String> entries = new LinkedHashSet<>();
        for (final CraftTeam team : teams.values()) entries.addAll(team.getEntries());
        return entries;
    }
}
