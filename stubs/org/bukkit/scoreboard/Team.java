// Stand-in for the Bukkit API (org.bukkit.scoreboard.Team), written for this project's calls.
package org.bukkit.scoreboard;

import java.util.Set;
import org.bukkit.ChatColor;

public interface Team {
    String getName();
    String getDisplayName();
    void setDisplayName(String displayName);
    String getPrefix();
    void setPrefix(String prefix);
    String getSuffix();
    void setSuffix(String suffix);
    ChatColor getColor();
    void setColor(ChatColor color);
    boolean allowFriendlyFire();
    void setAllowFriendlyFire(boolean enabled);
    boolean canSeeFriendlyInvisibles();
    void setCanSeeFriendlyInvisibles(boolean enabled);
    OptionStatus getOption(Option option);
    void setOption(Option option, OptionStatus status);
    Set<String> getEntries();
    int getSize();
    Scoreboard getScoreboard();
    void addEntry(String entry);
    boolean removeEntry(String entry);
    void unregister();
    boolean hasEntry(String entry);

    enum Option { NAME_TAG_VISIBILITY, DEATH_MESSAGE_VISIBILITY, COLLISION_RULE }
    enum OptionStatus { ALWAYS, NEVER, FOR_OTHER_TEAMS, FOR_OWN_TEAM }
}
