// Stand-in for the Bukkit API (org.bukkit.command.Command), written for this project's calls.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public abstract class Command {
    private String name;
    private String label;
    private List<String> aliases = new ArrayList<>();
    protected String description = "";
    protected String usageMessage;
    private String permission;
    private String permissionMessage;

    protected Command(final String name) { this(name, "", "/" + name, new ArrayList<>()); }

    /**
     * A null description or usage is stored as is, where Bukkit substitutes "" and "/" plus the
     * name.
     */
    protected Command(final String name, final String description, final String usageMessage, final List<String> aliases) {
        this.name = name;
        this.label = name;
        this.description = description;
        this.usageMessage = usageMessage;
        this.aliases = new ArrayList<>(aliases);
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    /**
     * Unlike Bukkit, names are neither filtered by what a player sender can see nor sorted.
     */
    public List<String> tabComplete(final CommandSender sender, final String alias, final String[] args) throws IllegalArgumentException {
        if (args.length == 0) return new ArrayList<>();
        final String last = args[args.length - 1].toLowerCase();
        final List<String> names = new ArrayList<>();
        for (final Player p : sender.getServer().getOnlinePlayers()) {
            if (p.getName().toLowerCase().startsWith(last)) names.add(p.getName());
        }
        return names;
    }

    public String getName() { return name; }
    /**
     * Always succeeds here, as setLabel does; Bukkit leaves the value and returns false while the
     * command is registered.
     */
    public boolean setName(final String name) { this.name = name; return true; }
    public String getLabel() { return label; }
    public boolean setLabel(final String label) { this.label = label; return true; }
    public List<String> getAliases() { return aliases; }
    public Command setAliases(final List<String> aliases) { this.aliases = new ArrayList<>(aliases); return this; }
    public String getDescription() { return description; }
    public Command setDescription(final String description) { this.description = description; return this; }
    public String getUsage() { return usageMessage; }
    public Command setUsage(final String usage) { this.usageMessage = usage; return this; }
    public String getPermission() { return permission; }
    public void setPermission(final String permission) { this.permission = permission; }
    public String getPermissionMessage() { return permissionMessage; }
    public Command setPermissionMessage(final String permissionMessage) { this.permissionMessage = permissionMessage; return this; }

    public boolean testPermissionSilent(final CommandSender target) {
        if (permission == null || permission.isEmpty()) return true;
        for (final String p : permission.split(";")) if (target.hasPermission(p)) return true;
        return false;
    }

    public boolean testPermission(final CommandSender target) {
        if (testPermissionSilent(target)) return true;
        if (permissionMessage == null) {
            target.sendMessage(ChatColor.RED + "I'm sorry, but you do not have permission to perform this command. Please contact the server administrators if you believe that this is in error.");
        } else if (!permissionMessage.isEmpty()) {
            for (final String line : permissionMessage.replace("<permission>", permission).split("\n")) target.sendMessage(line);
        }
        return false;
    }

    @Override public String toString() { return getClass().getName() + '(' + name + ')'; }
}
