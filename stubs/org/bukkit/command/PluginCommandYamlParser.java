// Stand-in for the Bukkit API (org.bukkit.command.PluginCommandYamlParser): the commands a plugin.yml declares.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.bukkit.plugin.Plugin;

public class PluginCommandYamlParser {
    public static List<Command> parse(final Plugin plugin) {
        final List<Command> pluginCmds = new ArrayList<>();
        for (final Map.Entry<String, Map<String, Object>> entry : plugin.getDescription().getCommands().entrySet()) {
            if (entry.getKey().contains(":")) {
                plugin.getServer().getLogger().severe("Could not load command " + entry.getKey() + " for plugin " + plugin.getName() + ": Illegal Characters");
                continue;
            }
            final PluginCommand newCmd = new PluginCommand(entry.getKey(), plugin);
            final Map<String, Object> values = entry.getValue();
            if (values.get("description") != null) newCmd.setDescription(values.get("description").toString());
            if (values.get("usage") != null) newCmd.setUsage(values.get("usage").toString());
            final Object aliases = values.get("aliases");
            if (aliases != null) {
                final List<String> aliasList = new ArrayList<>();
                // Aliases containing ':' are kept here, where Bukkit logs them as illegal and
                // skips them.
                if (aliases instanceof List) for (final Object o : (List<?>) aliases) aliasList.add(o.toString());
                else aliasList.add(aliases.toString());
                newCmd.setAliases(aliasList);
            }
            if (values.get("permission") != null) newCmd.setPermission(values.get("permission").toString());
            if (values.get("permission-message") != null) newCmd.setPermissionMessage(values.get("permission-message").toString());
            pluginCmds.add(newCmd);
        }
        return pluginCmds;
    }
}
