package me.PM2.AdvancedCrates.animations.round;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;
import me.PM2.HologramPackets.INMSHandler;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

/**
 * In place of the crate the rewards show one after another on stands, each in the hand pose that fits it, under its
 * name; the last one shown is the prize. A second later the prizes are handed out (or offered for reroll) and the crate
 * comes back
 */
public class RoundAnimation {
    // the right-arm poses of the block, tool and other-item stands, in degrees
    static final int[][] POSES = {{260, 315, 0}, {275, 320, 0}, {350, 325, 345}};

    final Crate crate;
    final Player player;
    final String crateName;
    final Location location;
    final Collection<Player> viewers = new ArrayList<>();
    final INMSHandler headHandler;
    final List<Reward> rewards = new ArrayList<>();
    final List<ItemStack> items = new ArrayList<>();
    // packet holograms or real stands: nothing decides, so real stands
    final boolean useHolograms = false;
    PacketHologram nameHologram;
    List<PacketHologram> itemHolograms;
    final List<PacketHologram> holograms = new ArrayList<>();
    final List<ArmorStands> itemStands = new ArrayList<>();
    List<ArmorStands> stands;
    List<ArmorStands> roundStands;
    ArmorStands smallStand;
    final HashMap<List, Integer> slotIndexes = new HashMap<>();
    final HashMap<List, ItemStack> currentItems = new HashMap<>();
    final HashMap<List, Reward> currentRewards = new HashMap<>();
    String rewardKey;
    boolean shouldReset;
    RepeatingTaskHelper helper;
    int id;
    private final int steps;

    public RoundAnimation(final Crate crate, final Player player, final Location location) {
        this.crate = crate;
        this.player = player;
        this.crateName = crate.getName();
        this.location = location;
        this.headHandler = crate.getPacketSender();
        this.steps = Math.max(1, crate.getAnimationCycles()) * 10;
        for (final Reward reward : crate.drawRewards(player)) {
            this.rewards.add(reward);
            this.items.add(reward.getItemStack());
        }
        if (this.rewards.isEmpty()) return;

        for (final Player online : location.getWorld().getPlayers()) {
            if (online != player && online.getLocation().distance(location) <= crate.getRadius()) this.viewers.add(online);
        }
        new RoundAnimation$10(this, player).runTask(MonthlyCrate.getInstance());
        this.viewers.forEach(viewer -> new RoundAnimation$10(this, viewer).runTask(MonthlyCrate.getInstance()));
        final Location base = location.clone().add(0.5, 0.0, 0.5);
        for (int i = 0; i < POSES.length; i++) {
            this.itemStands.add(new ArmorStands(new ArmorStandBuilder(base.clone().add(0.0, Round2Animation.ADD_Y[i], 0.0)).hide().disableGravity()
                    .setRightArmPose(new EulerAngle(Math.toRadians(POSES[i][0]), Math.toRadians(POSES[i][1]), Math.toRadians(POSES[i][2]))).build()));
        }
        this.smallStand = new ArmorStands(new ArmorStandBuilder(base.clone().add(0.0, -1.2, 0.0)).hide().disableGravity().setCustomName(true, crate.getDisplayName()).build());
        this.slotIndexes.put(this.itemStands, 0);
        ++MonthlyCrate.openingCount;
        new RoundAnimation$3(this).runTask(MonthlyCrate.getInstance());
        this.helper = new RepeatingTaskHelper();
        this.id = Bukkit.getScheduler().scheduleSyncRepeatingTask(MonthlyCrate.getInstance(), this::next, 1L, Math.max(1, crate.getAnimationSpeed()));
        this.helper.setTaskId(this.id);
    }

    // one step: another reward shows; on the last the first prize stays, the empty stands go and the end follows
    private void next() {
        this.helper.tick();
        final boolean last = this.helper.getTicks() >= this.steps;
        this.rewardKey = (last ? this.rewards.get(0) : this.crate.pickReward(new ArrayList<>())).getPath();
        new RoundAnimation$2(this).run();
        if (!last) return;
        Bukkit.getScheduler().cancelTask(this.id);
        this.roundStands = new ArrayList<>(List.of(this.itemStands.get(this.slotIndexes.get(this.itemStands))));
        this.stands = new ArrayList<>(this.itemStands);
        this.stands.removeAll(this.roundStands);
        this.shouldReset = true;
        new RoundAnimation$4(this).runTask(MonthlyCrate.getInstance());
        new RoundAnimation$6(this, this.rewards).runTask(MonthlyCrate.getInstance());
        new RoundAnimation$8(this, this.rewards).runTaskLater(MonthlyCrate.getInstance(), 20L);
    }

    // the item leaves the slot it was shown in
    void clearSlot(final int index) {
        if (this.useHolograms) {
            this.itemHolograms.get(index).updateItemWithLines(new ItemStack(Material.AIR));
        } else {
            this.itemStands.get(index).getStand().setItemInHand(new ItemStack(Material.AIR));
        }
    }

    // the prize stand and its name go once the prizes are handed out
    void reset() {
        new RoundAnimation$5$2(this).run();
        this.roundStands = null;
        this.smallStand = null;
    }

    void restoreView(final Player viewer) {
        new RoundAnimation$11(this, viewer).runTask(MonthlyCrate.getInstance());
    }

    // over: the helper goes, and the prize stand if it is still there
    void end() {
        MonthlyCrate.repeatingTaskHelpers.remove(this.helper);
        new RoundAnimation$9$1(this).runTask(MonthlyCrate.getInstance());
    }
}
