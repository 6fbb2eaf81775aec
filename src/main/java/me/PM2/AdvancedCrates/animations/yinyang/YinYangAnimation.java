package me.PM2.AdvancedCrates.animations.yinyang;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;
import me.PM2.AdvancedCrates.rewards.GiveOutRewards;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * Two white and two black heads circle the crate for 20 seconds; after 15 the prizes drop in the middle and are given
 */
public class YinYangAnimation {
    final Crate crate;
    final Player player;
    final Location location;
    final Set<Player> viewers = new HashSet<>();
    final List<Reward> rewards = new ArrayList<>();
    final List<Item> droppedItems = new ArrayList<>();
    ArmorStands firstModel;
    ArmorStands secondModel;
    ArmorStands thirdModel;
    ArmorStands fourthModel;
    ArmorStands extraModel;
    boolean finished;
    boolean completed;
    int animationId;
    private BukkitTask task;
    private int ticks;
    private boolean restored;

    public YinYangAnimation(final Crate crate, final Player player, final Location location) {
        this.crate = crate;
        this.player = player;
        this.location = location;
        this.rewards.addAll(crate.drawRewards(player));
        if (this.rewards.isEmpty()) return;
        for (final Player online : location.getWorld().getPlayers()) {
            if (online != player && online.getLocation().distance(location) <= crate.getRadius()) this.viewers.add(online);
        }
        player.sendBlockChange(location, Material.AIR, (byte) 0);
        this.viewers.forEach(viewer -> viewer.sendBlockChange(location, Material.AIR, (byte) 0));
        ++MonthlyCrate.runningAnimations;
        MonthlyCrate.remainingOpens.merge(player.getUniqueId(), 1, Integer::sum);
        this.firstModel = this.model(Material.WHITE_WOOL);
        this.secondModel = this.model(Material.BLACK_WOOL);
        this.thirdModel = this.model(Material.WHITE_WOOL);
        this.fourthModel = this.model(Material.BLACK_WOOL);
        this.task = Bukkit.getScheduler().runTaskTimer(MonthlyCrate.getInstance(), this::turn, 1L, 1L);
        this.animationId = this.task.getTaskId();
        new ScheduleEndTask(this, crate, player).runTask(MonthlyCrate.getInstance());
    }

    private ArmorStands model(final Material material) {
        return new ArmorStands(new ArmorStandBuilder(this.location.clone().add(0.5, 0.0, 0.5)).hide().setSmall().disableGravity().setHelmet(new ItemStack(material)).build());
    }

    // the heads circle the crate, half a turn a second; at 15 seconds the prizes drop in the middle, not to be picked up
    private void turn() {
        if (this.finished) return;
        final double angle = ++this.ticks * Math.PI / 20;
        final List<ArmorStands> models = Arrays.asList(this.firstModel, this.secondModel, this.thirdModel, this.fourthModel);
        for (int i = 0; i < models.size(); i++) {
            models.get(i).getStand().teleport(this.location.clone().add(0.5 + Math.cos(angle + i * Math.PI / 2), 0.0, 0.5 + Math.sin(angle + i * Math.PI / 2)));
        }
        if (this.ticks != 300) return;
        for (final Reward reward : this.rewards) {
            final Item item = this.location.getWorld().dropItem(this.location.clone().add(0.5, 1.0, 0.5), reward.getItemStack());
            item.setPickupDelay(Integer.MAX_VALUE);
            this.droppedItems.add(item);
        }
        new GiveRewardsTask(this).runTask(MonthlyCrate.getInstance());
    }

    void stop() {
        this.task.cancel();
    }

    // the crate block comes back for the opener and the viewers, once
    void cleanUp() {
        if (this.restored) return;
        this.restored = true;
        this.player.sendBlockChange(this.location, this.location.getBlock().getBlockData());
        this.viewers.forEach(viewer -> viewer.sendBlockChange(this.location, this.location.getBlock().getBlockData()));
    }

    static class ScheduleEndTask
    extends BukkitRunnable {
        final Crate crate;
        final Player player;
        final YinYangAnimation animation;

        ScheduleEndTask(YinYangAnimation yinYangAnimation, Crate crate, Player player) {
            this.animation = yinYangAnimation;
            this.crate = crate;
            this.player = player;
        }

        @Override
        public void run() {
            // Both follow-up tasks run 400 ticks after this one.
            new RemoveModelsTask(this).runTaskLater(MonthlyCrate.getInstance(), 400L);
            new FinishOpeningTask(this).runTaskLater(MonthlyCrate.getInstance(), 400L);
        }
    }

    static class RemoveModelsTask
    extends BukkitRunnable {
        final ScheduleEndTask parent;

        RemoveModelsTask(ScheduleEndTask parent) {
            this.parent = parent;
        }

        @Override
        public void run() {
            this.parent.animation.finished = true;
            this.parent.animation.droppedItems.forEach(item -> item.remove());
            this.parent.animation.firstModel.remove(true);
            this.parent.animation.secondModel.remove(true);
            this.parent.animation.thirdModel.remove(true);
            this.parent.animation.fourthModel.remove(true);
            // The extra model is optional.
            if (this.parent.animation.extraModel != null) {
                this.parent.animation.extraModel.remove(true);
            }
            this.parent.animation.cleanUp();
            this.parent.animation.stop();
        }
    }

    static class FinishOpeningTask
    extends BukkitRunnable {
        private static final String[] TYPE_NAMES;
        final ScheduleEndTask parent;

        static {
            // Unpacks the encoded string table; after the first entry each entry is preceded by its length.
            String[] decoded = new String[2];
            int index = 0;
            String packed = "";
            int packedLength = "".length();
            char chunkLength = '\u0003';
            int position = -1;
            if (packedLength == 0) Arrays.fill(decoded, ""); else while (true) {
                position++;
                String value = decode(106, prepare(packed.substring(position, position + chunkLength)));
                decoded[index++] = value;
                if ((position += chunkLength) >= packedLength) {
                    break;
                }
                chunkLength = packed.charAt(position);
            }
            TYPE_NAMES = decoded;
        }

        FinishOpeningTask(ScheduleEndTask parent) {
            this.parent = parent;
        }

        @Override
        public void run() {
            this.parent.animation.finished = true;
            this.parent.animation.completed = true;
            // Mark the location as used when it is assigned to the opening player.
            if (this.parent.crate.getOpeningLocations().containsKey(this.parent.player.getUniqueId())
                    && ((Set) this.parent.crate.getOpeningLocations().get(this.parent.player.getUniqueId())).contains(this.parent.animation.location)) {
                if (this.parent.crate.getOpenedLocations().containsKey(this.parent.player.getUniqueId())) {
                    ((Set) this.parent.crate.getOpenedLocations().get(this.parent.player.getUniqueId())).add(this.parent.animation.location);
                } else {
                    this.parent.crate.getOpenedLocations().put(this.parent.player.getUniqueId(), new HashSet<Location>(Arrays.asList(this.parent.animation.location)));
                }
            }
            --MonthlyCrate.runningAnimations;
            if (!this.parent.crate.getType().isEmpty()
                    && (this.parent.crate.getType().equalsIgnoreCase(TYPE_NAMES[1])
                            || this.parent.crate.getType().equalsIgnoreCase(TYPE_NAMES[0]))) {
                this.parent.crate.spawnPlaceholder(this.parent.animation.location);
            }
            if (MonthlyCrate.remainingOpens.containsKey(this.parent.player.getUniqueId())
                    && MonthlyCrate.remainingOpens.get(this.parent.player.getUniqueId()).intValue() != 0) {
                MonthlyCrate.remainingOpens.put(this.parent.player.getUniqueId(), MonthlyCrate.remainingOpens.get(this.parent.player.getUniqueId()).intValue() - 1);
            }
            PlayerData pd = PlayerData.getOrCreate(MonthlyCrate.getInstance(), this.parent.player.getUniqueId());
            pd.updateSelection(false, this.parent.animation.location);
            if (!this.parent.crate.isRerollEnabled()) {
                pd.clearCrate();
            }
            this.parent.animation.viewers.forEach((Consumer<Player>) x -> {
                if (!this.parent.crate.getOpeningLocations().containsKey(x.getUniqueId())) {
                    return;
                }
                if (!((Set) this.parent.crate.getOpeningLocations().get(x.getUniqueId())).contains(this.parent.animation.location)) {
                    return;
                }
                if (this.parent.crate.getOpenedLocations().containsKey(x.getUniqueId())) {
                    ((Set) this.parent.crate.getOpenedLocations().get(x.getUniqueId())).add(this.parent.animation.location);
                    return;
                }
                // Otherwise the viewer's used locations start with this location.
                this.parent.crate.getOpenedLocations().put(x.getUniqueId(), new HashSet<Location>(Arrays.asList(this.parent.animation.location)));
            });
            this.parent.animation.cleanUp();
        }

        private static char[] prepare(String input) {
            char[] chars = input.toCharArray();
            if (chars.length == 1) {
                chars[0] ^= 0x71;
            }
            return chars;
        }

        private static String decode(int key, char[] chars) {
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 36;
                        break;
                    case 1:
                        mask = 22;
                        break;
                    case 2:
                        mask = 15;
                        break;
                    case 3:
                        mask = 2;
                        break;
                    case 4:
                        mask = 14;
                        break;
                    case 5:
                        mask = 117;
                        break;
                    default:
                        mask = 113;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }
    }

    static class GiveRewardsTask
    extends BukkitRunnable {
        final YinYangAnimation animation;

        GiveRewardsTask(YinYangAnimation yinYangAnimation) {
            this.animation = yinYangAnimation;
        }

        @Override
        public void run() {
            this.animation.crate.getPendingRewards().put("" + this.animation.animationId, new GiveOutRewards("" + this.animation.animationId, this.animation.player, this.animation.rewards, System.currentTimeMillis(), this.animation.crate));
            Utils.giveRewards(this.animation.crate, this.animation.rewards, this.animation.player);
        }
    }
}
