/*
 * Handles the admin /mcrate command. onCommand checks the permission, lowercases the first
 * argument (help when there is none) and hands each subcommand to a helper. Most helpers follow
 * the same steps: check the argument count and print the matching USAGE lines on failure, resolve
 * the online player with findPlayer and the crate with findCrate (each reports a miss and returns
 * null), parse an optional amount, then act on one player or on a snapshot of all online players.
 * A round2 crate is opened through two BukkitRunnables, Round2OpenTask and ManagerTickTask, which
 * are scheduled for the next server tick.
 */
package me.PM2.AdvancedCrates.commands;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.animations.pouches.PouchAnimation;
import me.PM2.AdvancedCrates.animations.round.Round2Animation;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.cratesHandler.Pouch;
import me.PM2.AdvancedCrates.gui.MainMenu;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * The /mcrate command: crates, keys, virtual keys, crate items and crate locations
 */
public class MCrateCommand implements CommandExecutor {
    /**
     * Checked only when the sender is not an op, since operators pass without it.
     */
    private static final String PERMISSION = "advancedcrates.admin";
    /**
     * Each entry is the text after "/<label> ". The help subcommand prints all of them in this
     * order, and usage() prints the entries whose leading words match a subcommand. A new
     * subcommand needs an entry here for either to show it.
     */
    private static final String[] USAGE = {
            "help", "reload", "edit", "list", "give <player> <crate> [amount]", "giveall <crate> [amount]", "set <crate>",
            "remove", "keys <player>", "vkey give <player> <crate> [amount]", "vkey giveall <crate> [amount]",
            "vkey take <player> <crate> [amount]", "vkey set <player> <crate> <amount>", "item give <player> <crate>",
            "item giveall <crate>", "open <player> <crate>", "preview <player> <crate>", "pouch list", "pouch open <player> <pouch>", "debug <on|off>", "errors", "cleanup"};

    /**
     * Used for reload, for lookup by crate name, for player data and as the owner of scheduled
     * tasks.
     */
    private final MonthlyCrate plugin;

    public MCrateCommand(final MonthlyCrate plugin) {
        this.plugin = plugin;
    }

    // Opaque flag read by Round2OpenTask
    static String[] getStrings() {
        return null;
    }

    @Override
    public boolean onCommand(final CommandSender sender, final Command command, final String label, final String[] args) {
        // The check runs before any argument is read, so a sender without rights gets no usage
        // text.
        if (!sender.isOp() && !sender.hasPermission(PERMISSION)) {
            send(sender, "&cYou do not have permission to use this command.");
            return true;
        }
        // With no arguments the command acts as help. Lowercasing makes subcommands
        // case-insensitive, while the default branch still echoes args[0] as typed.
        final String sub = args.length == 0 ? "help" : args[0].toLowerCase();
        switch (sub) {
            case "help":
                send(sender, "&6Crate commands:");
                for (final String usage : USAGE) {
                    // label is the alias actually typed, so the lines repeat the sender's own
                    // spelling of the command.
                    send(sender, "&e/" + label + " " + usage);
                }
                break;
            case "reload":
                this.plugin.onPluginReload();
                // The count is read after onPluginReload, so it reflects the reloaded crates.
                send(sender, "&aReloaded the configuration, messages and " + this.plugin.getCrates().size() + " crates.");
                break;
            case "edit":
                if (!(sender instanceof Player)) {
                    send(sender, "&cOnly a player can use this.");
                } else {
                    new MainMenu(this.plugin, (Player) sender, null, null).open();
                }
                break;
            case "list":
                send(sender, "&6Crates (" + MonthlyCrate.crateNames.size() + "):");
                for (final String name : MonthlyCrate.crateNames) {
                    // Names come from MonthlyCrate.crateNames, and each one is resolved through
                    // the plugin only to print its display name.
                    send(sender, "&7- " + name + ": " + this.plugin.getCrate(name).getDisplayName());
                }
                break;
            case "give":
            case "giveall":
                // giveall has no player argument, which moves the crate name from index 2 to index
                // 1.
                this.giveKeys(sender, label, args, sub.equals("giveall"));
                break;
            case "set":
            case "remove":
                // set needs a crate name. remove takes none and acts only on the block the player
                // looks at.
                this.setLocation(sender, label, args, sub.equals("set"));
                break;
            case "keys":
                this.showKeys(sender, label, args);
                break;
            case "vkey":
                this.changeVirtualKeys(sender, label, args);
                break;
            case "item":
                this.giveCrateItems(sender, label, args);
                break;
            case "open":
                this.openCrate(sender, label, args);
                break;
            case "preview":
                this.openPreview(sender, label, args);
                break;
            case "pouch":
                // "open" goes to openPouch, and only "list" prints the names. Any other word, or
                // no second word, prints both pouch usage lines, because usage("pouch") matches
                // every entry that starts with "pouch ".
                if (args.length >= 2 && args[1].equalsIgnoreCase("open")) {
                    this.openPouch(sender, label, args);
                } else if (args.length < 2 || !args[1].equalsIgnoreCase("list")) {
                    usage(sender, label, sub);
                } else {
                    final List<String> names = MonthlyCrate.getPouchNames();
                    send(sender, "&6Pouches (" + names.size() + "): &7" + String.join(", ", names));
                }
                break;
            case "debug":
                // && binds tighter than ||, so this means: fewer than two args, or a second word
                // that is neither "on" nor "off".
                if (args.length < 2 || !args[1].equalsIgnoreCase("on") && !args[1].equalsIgnoreCase("off")) {
                    usage(sender, label, sub);
                } else {
                    MonthlyCrate.debug = args[1].equalsIgnoreCase("on");
                    send(sender, "&aDebug output is now " + (MonthlyCrate.debug ? "on" : "off") + ".");
                }
                break;
            case "errors":
                // The errors are copied first, so the messages are sent from a snapshot.
                final List<String> errors = new ArrayList<>(MonthlyCrate.errorMessages);
                send(sender, errors.isEmpty() ? "&aNo errors." : "&cErrors (" + errors.size() + "):");
                errors.forEach(error -> send(sender, "&7- " + error));
                break;
            case "cleanup":
                // MonthlyCrate.cleanup() returns the number of entities it removed, which goes
                // straight into the message.
                send(sender, "&aRemoved " + MonthlyCrate.cleanup() + " leftover armour stands and holograms.");
                break;
            default:
                // args[0] exists here, because an empty args array was already turned into "help".
                send(sender, "&cUnknown subcommand " + args[0] + ". See /" + label + " help.");
                break;
        }
        // Every path returns true, so Bukkit never adds the usage text from plugin.yml.
        return true;
    }

    // give <player> <crate> [amount] / giveall <crate> [amount]
    private void giveKeys(final CommandSender sender, final String label, final String[] args, final boolean all) {
        // Example: "give Steve vote 3" gives crateArg 2, the crate args[2]="vote" and amount
        // args[3]=3. "giveall vote" gives crateArg 1 and, with no amount, 1 key.
        final int crateArg = all ? 1 : 2;
        if (args.length <= crateArg) {
            // args[0] is passed lowercased, so the usage lines shown are exactly those of give or
            // giveall.
            usage(sender, label, args[0].toLowerCase());
            return;
        }
        // The player lookup is skipped for giveall. Otherwise a missing player has already been
        // reported, so the method just returns.
        final Player target = all ? null : findPlayer(sender, args[1]);
        if (!all && target == null) return;
        final Crate crate = findCrate(sender, args[crateArg]);
        if (crate == null) return;
        final int amount = parseAmount(sender, args, crateArg + 1, 1);
        // parseAmount has already sent the error when it returns -1.
        if (amount < 0) return;
        // giveall copies the online players at this moment. List.of is reached only with a
        // non-null target, which the check above ensures.
        final List<Player> targets = all ? new ArrayList<>(Bukkit.getOnlinePlayers()) : List.of(target);
        for (final Player player : targets) {
            // build() is called once per player, so each player receives a stack built for them,
            // sized to the amount.
            final ItemStack key = crate.getKeyItem().build();
            key.setAmount(amount);
            Utils.giveItem(player, key);
            send(player, "&aYou received " + amount + " " + crate.getName() + " key(s).");
        }
        // names() turns an empty target list into "nobody", for example when giveall runs with no
        // one online.
        send(sender, "&aGave " + amount + " " + crate.getName() + " key(s) to " + names(targets) + ".");
    }

    // set <crate> / remove: the block the player looks at
    private void setLocation(final CommandSender sender, final String label, final String[] args, final boolean set) {
        // Only a player has a line of sight to pick a block from.
        if (!(sender instanceof Player)) {
            send(sender, "&cOnly a player can use this.");
            return;
        }
        if (set && args.length < 2) {
            usage(sender, label, args[0].toLowerCase());
            return;
        }
        // remove skips the crate lookup, so its crate stays null.
        final Crate crate = set ? findCrate(sender, args[1]) : null;
        if (set && crate == null) return;
        // Traces up to 5 blocks along the view. The cast to Set<Material> picks that overload of
        // getTargetBlock for the null argument.
        final Block block = ((Player) sender).getTargetBlock((Set<Material>) null, 5);
        if (block == null || block.getType() == Material.AIR) {
            send(sender, "&cLook at a block first.");
            return;
        }
        final Location location = block.getLocation();
        // Block coordinates only, joined as "x y z", are used in the reply.
        final String where = location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ();
        // The entry of the crate-locations file and the LocationHandler's key are written in LocationConfigInfo's
        // format, whose separators and field names are hidden: the location can be neither saved nor found
        send(sender, "&cThe crate location at " + where + " could not be " + (set ? "saved." : "removed."));
    }

    // keys <player>
    private void showKeys(final CommandSender sender, final String label, final String[] args) {
        if (args.length < 2) {
            usage(sender, label, "keys");
            return;
        }
        final Player target = findPlayer(sender, args[1]);
        if (target == null) return;
        // getOrCreate gives a data object even for a player who has never had one, so every crate
        // name can be listed.
        final PlayerData data = PlayerData.getOrCreate(this.plugin, target.getUniqueId());
        send(sender, "&6Virtual keys of " + target.getName() + ":");
        MonthlyCrate.crateNames.forEach(name -> send(sender, "&7- " + name + ": " + data.getCount(name)));
    }

    // vkey give <player> <crate> [amount] / giveall <crate> [amount] / take <player> <crate> [amount] / set <player> <crate> <amount>
    private void changeVirtualKeys(final CommandSender sender, final String label, final String[] args) {
        // A missing action becomes "", which fails the check below and lists every vkey usage
        // line.
        final String action = args.length < 2 ? "" : args[1].toLowerCase();
        final boolean all = action.equals("giveall");
        // Example: "vkey give Steve vote 5" reads the player from args[2], the crate from args[3]
        // and the amount from args[4]. "vkey giveall vote 5" reads the crate from args[2] and the
        // amount from args[3].
        final int crateArg = all ? 2 : 3;
        // set also needs the amount argument, because parseAmount would otherwise default to 1.
        if (!action.equals("give") && !all && !action.equals("take") && !action.equals("set") || args.length <= crateArg
                || action.equals("set") && args.length <= crateArg + 1) {
            usage(sender, label, action.isEmpty() ? "vkey" : "vkey " + action);
            return;
        }
        final Player target = all ? null : findPlayer(sender, args[2]);
        if (!all && target == null) return;
        final Crate crate = findCrate(sender, args[crateArg]);
        if (crate == null) return;
        // set accepts 0, so a count can be cleared. give, giveall and take need at least 1.
        final int amount = parseAmount(sender, args, crateArg + 1, action.equals("set") ? 0 : 1);
        if (amount < 0) return;
        final List<Player> targets = all ? new ArrayList<>(Bukkit.getOnlinePlayers()) : List.of(target);
        for (final Player player : targets) {
            final PlayerData data = PlayerData.getOrCreate(this.plugin, player.getUniqueId());
            final int count = data.getCount(crate.getName());
            // take clamps at zero: with 3 keys, "take 5" gives max(0, -2) = 0. give adds (3 + 5 =
            // 8), and set replaces the count.
            data.putCount(crate.getName(), action.equals("set") ? amount : action.equals("take") ? Math.max(0, count - amount) : count + amount);
            // The count is read back after putCount, so the reply shows the stored value. Replies
            // go to the sender, one line per player.
            send(sender, "&a" + player.getName() + " now has " + data.getCount(crate.getName()) + " virtual " + crate.getName() + " key(s).");
        }
    }

    // item give <player> <crate> / item giveall <crate>
    private void giveCrateItems(final CommandSender sender, final String label, final String[] args) {
        final String action = args.length < 2 ? "" : args[1].toLowerCase();
        final boolean all = action.equals("giveall");
        // The crate name is at index 3 for give (after the player) and at index 2 for giveall, and
        // that index must exist.
        if (!action.equals("give") && !all || args.length <= (all ? 2 : 3)) {
            usage(sender, label, action.isEmpty() ? "item" : "item " + action);
            return;
        }
        final Player target = all ? null : findPlayer(sender, args[2]);
        if (!all && target == null) return;
        final Crate crate = findCrate(sender, args[all ? 2 : 3]);
        if (crate == null) return;
        final List<Player> targets = all ? new ArrayList<>(Bukkit.getOnlinePlayers()) : List.of(target);
        // crate.getItem().build() runs separately for each player.
        targets.forEach(player -> Utils.giveItem(player, crate.getItem().build()));
        send(sender, "&aGave the " + crate.getName() + " crate item to " + names(targets) + ".");
    }

    // open <player> <crate>: the crate opens for the player, at the block the player stands in; a round2 crate spawns
    // there (Round2OpenTask) with its chunk kept loaded, and the manager counts it (ManagerTickTask)
    private void openCrate(final CommandSender sender, final String label, final String[] args) {
        if (args.length < 3) {
            usage(sender, label, "open");
            return;
        }
        final Player target = findPlayer(sender, args[1]);
        if (target == null) return;
        final Crate crate = findCrate(sender, args[2]);
        if (crate == null) return;
        // Going through getBlock() snaps the player's position to the block's corner coordinates,
        // which is the location used for the opening.
        final Location location = target.getLocation().getBlock().getLocation();
        // Written as "round2".equals so that a null type falls to the else branch.
        if ("round2".equals(crate.getType())) {
            // The chunk set holds only the chunk of the opening location, and playPackets is
            // false. runTask runs the task on the main thread.
            new Round2OpenTask(this, location, crate, crate.getName(), target, new HashSet<>(List.of(location.getChunk())), false).runTask(this.plugin);
            // Scheduled right after the animation task, in the same call.
            new ManagerTickTask(this).runTask(this.plugin);
        } else {
            // Every other animation type starts through MonthlyCrate.startOpening, with the same
            // false flag.
            MonthlyCrate.startOpening(location, target, crate.getName(), false);
        }
        send(sender, "&aOpening the " + crate.getName() + " crate for " + target.getName() + ".");
    }

    // pouch open <player> <pouch>
    private void openPouch(final CommandSender sender, final String label, final String[] args) {
        if (args.length < 4) {
            usage(sender, label, "pouch open");
            return;
        }
        final Player target = findPlayer(sender, args[2]);
        if (target == null) return;
        final Pouch pouch = MonthlyCrate.findPouch(args[3]);
        if (pouch == null) {
            send(sender, "&cUnknown pouch " + args[3] + ".");
            return;
        }
        // The animation object is not kept. Constructing it is the whole call.
        new PouchAnimation(pouch, target);
        send(sender, "&aOpening the " + pouch.getId() + " pouch for " + target.getName() + ".");
    }

    // preview <player> <crate>
    private void openPreview(final CommandSender sender, final String label, final String[] args) {
        if (args.length < 3) {
            usage(sender, label, "preview");
            return;
        }
        final Player target = findPlayer(sender, args[1]);
        if (target == null) return;
        final Crate crate = findCrate(sender, args[2]);
        if (crate == null) return;
        // No confirmation goes to the sender. Crate.openPreview chooses between the reward
        // displayer and the full preview.
        crate.openPreview(target);
    }

    private static Player findPlayer(final CommandSender sender, final String name) {
        // Needs the exact name of an online player. After reporting a miss it returns null, and
        // callers just return.
        final Player player = Bukkit.getPlayerExact(name);
        if (player == null) send(sender, "&cPlayer " + name + " is not online.");
        return player;
    }

    private static Crate findCrate(final CommandSender sender, final String name) {
        // Crates are looked up through the crate manager by name. A miss is reported and returns
        // null.
        final Crate crate = MonthlyCrate.getCrateManager().findCrateByName(name);
        if (crate == null) send(sender, "&cUnknown crate " + name + ".");
        return crate;
    }

    // The amount at index (1 when it is absent), or -1 after reporting one below min or not a number
    private static int parseAmount(final CommandSender sender, final String[] args, final int index, final int min) {
        // An absent amount is 1 whatever min is. vkey set never gets here without one, because the
        // check in changeVirtualKeys catches it first.
        if (args.length <= index) return 1;
        // isInteger runs before parseInt, so text like "abc" is reported instead of throwing. With
        // min 1, "0" is rejected; with min 0 (vkey set) it is returned as 0.
        if (!Utils.isInteger(args[index]) || Integer.parseInt(args[index]) < min) {
            send(sender, "&cThe amount must be a whole number of at least " + min + ".");
            return -1;
        }
        return Integer.parseInt(args[index]);
    }

    private static String names(final List<Player> players) {
        final List<String> names = new ArrayList<>();
        players.forEach(player -> names.add(player.getName()));
        // An empty list gives "nobody" rather than an empty string.
        return players.isEmpty() ? "nobody" : String.join(", ", names);
    }

    // The usage lines of a subcommand (all lines that start with its words)
    private static void usage(final CommandSender sender, final String label, final String words) {
        for (final String usage : USAGE) {
            // The trailing space keeps prefixes apart. "vkey give" matches "vkey give <player>
            // <crate> [amount]" but not "vkey giveall ...". "vkey" matches all four vkey lines,
            // and "help" matches the bare entry by equals.
            if (usage.equals(words) || usage.startsWith(words + " ")) {
                send(sender, "&cUsage: /" + label + " " + usage);
            }
        }
    }

    private static void send(final CommandSender sender, final String message) {
        // Turns & color codes, as in "&c", into chat colors before sending.
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
    }

    /**
     * Carries the arguments of a round2 opening so that it can be started from a scheduled task on
     * the main thread.
     */
    static class Round2OpenTask extends BukkitRunnable
    {
        final Location finalCrateLoc;
        final Crate finalCrate;
        final String crateName;
        final Player player;
        /**
         * A raw Set: openCrate passes the one chunk of the opening location.
         */
        final Set chunksLoad;
        final boolean playPackets;
        final MCrateCommand command;

        Round2OpenTask(final MCrateCommand command, final Location finalCrateLoc, final Crate finalCrate, final String crateName, final Player player, final Set chunksLoad, final boolean playPackets) {
            this.command = command;
            this.finalCrateLoc = finalCrateLoc;
            this.finalCrate = finalCrate;
            this.crateName = crateName;
            this.player = player;
            this.chunksLoad = chunksLoad;
            this.playPackets = playPackets;
        }

        @Override
        public void run() {
            final RepeatingTaskHelper helper = new RepeatingTaskHelper();
            // Starts Round2Animation as an async task with no delay, repeating every 2 ticks. The
            // helper receives the scheduler's task id. The animation point is a clone of the crate
            // location shifted by -0.2 x, the crate's height offset y and 0.7 z, so finalCrateLoc
            // itself stays unchanged.
            helper.setTaskId(Bukkit.getServer().getScheduler().scheduleAsyncRepeatingTask(MonthlyCrate.getInstance(), new Round2Animation(helper, this.finalCrateLoc.clone().add(-0.2, this.finalCrate.getHeightOffset(), 0.7), this.finalCrate, this.crateName, this.player, this.chunksLoad, this.finalCrateLoc, this.playPackets), 0L, 2L));
            final String[] strings = MCrateCommand.getStrings();
            // The helper is added to MonthlyCrate.repeatingTaskHelpers after its task id is set.
            MonthlyCrate.repeatingTaskHelpers.add(helper);
            if (strings != null) {
                MonthlyCrate.setStateFlag(MonthlyCrate.getStateFlag());
            }
        }
    }

    /**
     * Holds only the command. Its work runs through the static MonthlyCrate.manager on the main
     * thread.
     */
    static class ManagerTickTask extends BukkitRunnable
    {
        final MCrateCommand command;

        ManagerTickTask(final MCrateCommand command) {
            this.command = command;
        }

        @Override
        public void run() {
            MonthlyCrate.manager.tick();
            MonthlyCrate.manager.getPlayers();
        }
    }
}
