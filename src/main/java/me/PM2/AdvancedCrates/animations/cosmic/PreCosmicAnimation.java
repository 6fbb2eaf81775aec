/*
 * Starts a cosmic crate opening. The constructor draws the rewards and gathers viewers: players in
 * the same world within the crate's radius, plus the opener. It hides the crate block from them
 * and raises the global counters that `CosmicAnimation.finish` later lowers. A one-tick task then
 * lifts a hidden stand wearing an ender chest for 20 ticks. Next, `StartCosmicTask` creates a
 * packet stand and passenger, sends their packets through `prepare`, removes the real stand, and
 * starts `CosmicAnimation` with the same rewards, viewers and settings. If the opener logs off
 * during the rise, the stand is removed and `finish` runs at once.
 */
package me.PM2.AdvancedCrates.animations.cosmic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;
import me.PM2.AdvancedCrates.utils.PreRepeatingTaskHelper;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;
import me.PM2.HologramPackets.INMSHandler;
import me.PM2.HologramPackets.Main.NameTagAPI;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.Team;

/**
 * Start of the cosmic opening: the crate block goes, an ender chest rises out of it and is swapped for a packet
 * stand that {@link CosmicAnimation} takes over.
 */
public class PreCosmicAnimation {
    final Player player;
    final Crate crate;
    final Location location;
    final List<Reward> rewards = new ArrayList<>();
    /** The players who see the opening (the crate block is hidden from them). */
    final Set<Player> viewers = new HashSet<>();
    /** Ticks the chest floats before the rewards come out. */
    final int duration = 40;
    /** Permission a reward's commands need, by reward path; the crate file sets none. */
    final Map<String, String> settings = new HashMap<>();
    /**
     * Handler that builds the packet entities and handles and sends them to players.
     */
    final INMSHandler nmsHandler = NameTagAPI.getNmsHandler();
    /**
     * Handles built in `StartCosmicTask` and sent to every viewer in `prepare`.
     */
    final List<Object> packets = new ArrayList<>();
    ArmorStands armorStands;
    /**
     * The packet stand and its passenger; both are handed on to `CosmicAnimation`.
     */
    Object stand;
    Object passenger;

    public PreCosmicAnimation(final Crate crate, final Player player, final Location location) {
        this.crate = crate;
        this.player = player;
        this.location = location;
        this.rewards.addAll(crate.drawRewards(player));
        for (final Player online : Bukkit.getOnlinePlayers()) {
            // Squared distance is compared with the squared radius; for example, radius 5 admits
            // players up to 25 squared blocks away.
            if (online.getWorld() == location.getWorld() && online.getLocation().distanceSquared(location) <= crate.getRadius() * crate.getRadius()) this.viewers.add(online);
        }
        // The opener always sees the opening, even if out of range or in another world; the set
        // drops the duplicate if already added.
        this.viewers.add(player);
        // Only the client view changes; the real block stays, which is what `finish` later
        // resends.
        this.viewers.forEach(viewer -> viewer.sendBlockChange(location, Material.AIR, (byte) 0));
        MonthlyCrate.runningAnimations++;
        // Starts the player's count at 1 or adds 1 to it.
        MonthlyCrate.pendingCounts.merge(player.getUniqueId(), 1, Integer::sum);
        final ItemStack finalEchest = new ItemStack(Material.ENDER_CHEST);
        // Centred in the block and 1.2 below it, so the chest on the helmet starts inside the
        // crate.
        this.armorStands = new ArmorStands(new ArmorStandBuilder(location.clone().add(0.5, -1.2, 0.5)).hide().disableGravity().setHelmet(finalEchest).build());
        // the chest rises one block in a second
        final PreRepeatingTaskHelper rise = new PreRepeatingTaskHelper();
        // The first run comes one tick after scheduling, and the counter is raised before any
        // check.
        rise.setTaskId(Bukkit.getScheduler().scheduleSyncRepeatingTask(MonthlyCrate.getInstance(), () -> {
            rise.tick();
            final ArmorStand armorStand = this.armorStands.getStand();
            if (!player.isOnline()) {
                rise.cancelTask();
                new RemoveChestStandTask(this).runTask(MonthlyCrate.getInstance());
                CosmicAnimation.finish(crate, player, location, this.viewers);
            } else if (rise.getTicks() <= 20) {
                armorStand.teleport(armorStand.getLocation().add(0.0, 0.05, 0.0));
            } else {
                rise.cancelTask();
                // The stand's current, raised location becomes where the packet stand is created.
                new StartCosmicTask(this, armorStand.getLocation(), finalEchest).runTask(MonthlyCrate.getInstance());
            }
        }, 1L, 1L));
    }

    // the viewers get the packet chest, then the rising one goes
    void prepare() {
        // The packet chest is sent before the real stand is removed, so viewers are not left
        // without a chest in between.
        this.viewers.forEach(viewer -> this.packets.forEach(packet -> this.nmsHandler.sendPacketTo(viewer, packet)));
        new ClearChestStandTask(this).runTask(MonthlyCrate.getInstance());
    }

    static class RemoveChestStandTask extends BukkitRunnable
    {
        final PreCosmicAnimation animation;

        RemoveChestStandTask(final PreCosmicAnimation animation) {
            this.animation = animation;
        }

        @Override
        public void run() {
            this.animation.armorStands.getStand().remove();
        }
    }

    static class StartCosmicTask extends BukkitRunnable
    {
        final Location spawnLoc;
        final ItemStack finalEchest;
        final PreCosmicAnimation animation;
        private static final String[] decodedStrings;

        StartCosmicTask(final PreCosmicAnimation animation, final Location spawnLoc, final ItemStack finalEchest) {
            this.animation = animation;
            this.spawnLoc = spawnLoc;
            this.finalEchest = finalEchest;
        }

        @Override
        public void run() {
            // `getFlags` never returns null, so the team branch below is always taken; the team is
            // made once and then reused through `MonthlyCrate.team`.
            final String[] flags = CosmicAnimationEnd.getFlags();
            this.animation.stand = this.animation.nmsHandler.createEntityAt(this.spawnLoc);
            try {
                Team team = MonthlyCrate.team;
                if (flags != null) {
                    if (team == null) {
                        // Create the team through console commands, then look it up
                        final ConsoleCommandSender consoleSender = Bukkit.getConsoleSender();
                        // Slots 0 and 2 are dispatched as console commands, and slot 1 is the name
                        // of the team looked up afterwards.
                        Bukkit.dispatchCommand(consoleSender, decodedStrings[0]);
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), decodedStrings[2]);
                        MonthlyCrate.team = Bukkit.getScoreboardManager().getMainScoreboard().getTeam(decodedStrings[1]);
                    }
                    team = MonthlyCrate.team;
                }
                if (flags == null || team != null) {
                    // Adds the packet stand's entity name to the team; if the lookup found no
                    // team, this step is skipped.
                    team.addEntry(this.animation.nmsHandler.getEntityName(this.animation.stand));
                }
            }
            catch (RuntimeException ex) {
                // `passException` returns its argument, so the exception is rethrown unchanged.
                throw passException(ex);
            }
            // The passenger is tracked plugin-wide until `CosmicAnimation.end` removes it.
            this.animation.passenger = this.animation.nmsHandler.createPassenger(this.animation.stand);
            MonthlyCrate.trackedEntities.add(this.animation.passenger);
            // Queued as passenger, then stand, then the ender chest on the stand; `prepare` sends
            // them to each viewer in this order.
            this.animation.packets.add(this.animation.nmsHandler.createEntityHandle(this.animation.passenger));
            this.animation.packets.add(this.animation.nmsHandler.createEntityHandle(this.animation.stand));
            this.animation.packets.add(this.animation.nmsHandler.createItemEntity(this.animation.stand, this.finalEchest));
            // Viewers get the chest before `CosmicAnimation` is scheduled, so its first tick finds
            // the packet stand in place.
            this.animation.prepare();
            final RepeatingTaskHelper helper = new RepeatingTaskHelper();
            helper.setTaskId(Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(MonthlyCrate.getInstance(),
                    new CosmicAnimation(helper, this.animation.player, this.animation.crate, this.animation.rewards,
                            this.animation.location.clone().add(-0.2, 0.0, 0.7), this.animation.viewers, this.animation.stand,
                            this.animation.passenger, this.animation.duration, this.animation.nmsHandler, this.animation.packets,
                            this.animation.location, this.animation.settings), 0L, 1L));
        }

        private static RuntimeException passException(final RuntimeException ex) {
            return ex;
        }

        // XOR-decodes the characters with a key that rotates over seven values
        private static String decodeString(final int n, final char[] array) {
            for (int length = array.length, i = 0; i < length; ++i) {
                switch (i % 7) {
                    case 0: {
                        array[i] ^= (char)(n ^ 0x70);
                        break;
                    }
                    case 1: {
                        array[i] ^= (char)(n ^ 0x64);
                        break;
                    }
                    case 2: {
                        array[i] ^= (char)(n ^ 0x2F);
                        break;
                    }
                    case 3: {
                        array[i] ^= (char)(n ^ 0x65);
                        break;
                    }
                    case 4: {
                        array[i] ^= (char)(n ^ 0x1F);
                        break;
                    }
                    case 5: {
                        array[i] ^= (char)(n ^ 0x30);
                        break;
                    }
                    default: {
                        array[i] ^= (char)(n ^ 0x60);
                        break;
                    }
                }
            }
            return new String(array).intern();
        }

        static {
            // Reads `s` as chunks: the first length is 20 and each later length is the char after
            // the previous chunk. Each chunk is decoded with key 19, and a string with no
            // characters fills all three slots with empty strings.
            final String[] strings = new String[3];
            int index = 0;
            final String s = "";
            final int length = s.length();
            char chunkLength = '\u0014';
            int position = -1;
            if (length == 0) java.util.Arrays.fill(strings, ""); else while (true) {
                ++position;
                strings[index++] = decodeString(19, decodeChars(s.substring(position, position + chunkLength)));
                if ((position += chunkLength) >= length) {
                    break;
                }
                chunkLength = s.charAt(position);
            }
            decodedStrings = strings;
        }

        private static char[] decodeChars(final String s) {
            // A one-char input is XORed with a fixed value; longer inputs pass through unchanged.
            final char[] charArray = s.toCharArray();
            if (charArray.length == 1) {
                charArray[0] ^= 0x60;
            }
            return charArray;
        }
    }

    /**
     * Removes the rising chest stand and clears its holder; it is scheduled from `prepare` after
     * the packet chest has been sent.
     */
    static class ClearChestStandTask extends BukkitRunnable
    {
        final PreCosmicAnimation animation;

        ClearChestStandTask(final PreCosmicAnimation animation) {
            this.animation = animation;
        }

        @Override
        public void run() {
            this.animation.armorStands.getStand().remove();
            this.animation.armorStands.clear();
        }
    }
}
