package me.PM2.AdvancedCrates.animations.contraband;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ContrabandAnimation {
    final Crate crate;
    final Player player;
    final Block crateBlock;
    final Location baseLocation;
    final double spacing = 0.8;
    final List<Reward> rewards = new ArrayList<>();
    final Set<RepeatingTaskHelper> activeTasks = ConcurrentHashMap.newKeySet();
    final boolean rerollCallback = true;
    ArmorStands crateStand;
    private final List<Player> viewers;
    private final RepeatingTaskHelper helper = new RepeatingTaskHelper();

    public ContrabandAnimation(final Crate crate, final Player player, final Location location) {
        this.crate = crate;
        this.player = player;
        this.crateBlock = location.getBlock();
        this.baseLocation = location.clone().add(0.5, 1.0, 0.5);
        this.viewers = location.getWorld().getPlayers().stream().filter(pl -> Utils.isInRange(pl, location)).collect(Collectors.toList());
        MonthlyCrate.activeCrates++;
        this.viewers.forEach(pl -> new ContrabandAnimation$9(this, pl).runTask(MonthlyCrate.getInstance()));
        // the crate as a stand while its block is hidden
        this.crateStand = new ArmorStands(new ArmorStandBuilder(location.clone().add(0.5, 0.0, 0.5)).hide().disableGravity().setHelmet(new ItemStack(this.crateBlock.getType())).build());
        this.rewards.addAll(crate.drawRewards(player));
        this.helper.setTaskId(Bukkit.getScheduler().scheduleSyncRepeatingTask(MonthlyCrate.getInstance(), this::tick, 0L, 1L));
    }

    private void tick() {
        this.helper.tick();
        if (this.helper.getTicks() == 20) {
            new ContrabandAnimation$3(this).runTask(MonthlyCrate.getInstance());
            for (int i = 0; i < this.rewards.size(); i++) {
                new ContrabandAnimationReward(this, this.rewards.get(i), i);
            }
        }
        if (this.helper.getTicks() > 20 && this.activeTasks.isEmpty()) this.end();
    }

    private void end() {
        this.helper.cancelTask();
        MonthlyCrate.repeatingTaskHelpers.remove(this.helper);
        if (this.crate.isRerollEnabled()) {
            new ContrabandAnimation$5(this, this.rewards.stream().map(Reward::getItemStack).collect(Collectors.toList())).runTask(MonthlyCrate.getInstance());
        } else {
            Utils.giveRewards(this.crate, this.rewards, this.player);
        }
        new ContrabandAnimation$6(this).runTask(MonthlyCrate.getInstance());
        this.viewers.stream().filter(pl -> pl != this.player).forEach(pl -> new ContrabandAnimation$10(this, pl).runTask(MonthlyCrate.getInstance()));
        this.crate.handleOpen(this.player, this.crateBlock.getLocation());
        MonthlyCrate.activeCrates--;
    }

    static int getFlowState() {
        return 0;
    }

    static int getFlowMode() {
        return 1;
    }

    static int getControlFlag() {
        return 0;
    }

    static int getStateFlag() {
        return 0;
    }
}
