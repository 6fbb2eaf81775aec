package me.PM2.AdvancedCrates.animations.contraband;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.gui.reroll.RerollReward;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;
import me.PM2.AdvancedCrates.utils.ItemsAdderEntity;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class ContrabandAnimation {
    final Crate crate;
    final Player player;
    final Block crateBlock;
    final Location baseLocation;
    final double spacing = 0.8;
    final List<Reward> rewards = new ArrayList<>();
    final Set<RepeatingTaskHelper> activeTasks = ConcurrentHashMap.newKeySet();
    final boolean rerollAllowed = true;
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
        this.viewers.forEach(pl -> new HideCrateTask(this, pl).runTask(MonthlyCrate.getInstance()));
        // the crate as a stand while its block is hidden
        this.crateStand = new ArmorStands(new ArmorStandBuilder(location.clone().add(0.5, 0.0, 0.5)).hide().disableGravity().setHelmet(new ItemStack(this.crateBlock.getType())).build());
        this.rewards.addAll(crate.drawRewards(player));
        this.helper.setTaskId(Bukkit.getScheduler().scheduleSyncRepeatingTask(MonthlyCrate.getInstance(), this::tick, 0L, 1L));
    }

    private void tick() {
        this.helper.tick();
        if (this.helper.getTicks() == 20) {
            new RemoveCrateStandTask(this).runTask(MonthlyCrate.getInstance());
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
            new OpenRerollTask(this, this.rewards.stream().map(Reward::getItemStack).collect(Collectors.toList())).runTask(MonthlyCrate.getInstance());
        } else {
            Utils.giveRewards(this.crate, this.rewards, this.player);
        }
        new ShowCrateToOpenerTask(this).runTask(MonthlyCrate.getInstance());
        this.viewers.stream().filter(pl -> pl != this.player).forEach(pl -> new ShowCrateToViewerTask(this, pl).runTask(MonthlyCrate.getInstance()));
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

    static class RemoveCrateStandTask extends BukkitRunnable {
        final ContrabandAnimation this$0;

        RemoveCrateStandTask(final ContrabandAnimation this$0) {
            this.this$0 = this$0;
        }

        @Override
        public void run() {
            final int flowMode = ContrabandAnimation.getFlowMode();
            this.this$0.crateStand.getStand().remove();
            if (flowMode != 0) {
                if (this.this$0.crateStand == null) {
                    return;
                }
            }
            this.this$0.crateStand.clear();
            this.this$0.crateStand = null;
        }
    }

    static class StartRewardFinalTask extends BukkitRunnable {
        final ArmorStands val$holoReal;
        final RepeatingTaskHelper val$taskHelper2;
        final PacketHologram val$holo;
        final Reward val$reward;
        final int val$index;
        final ContrabandAnimation this$0;

        StartRewardFinalTask(final ContrabandAnimation this$0, final ArmorStands val$holoReal, final RepeatingTaskHelper val$taskHelper2, final PacketHologram val$holo, final Reward val$reward, final int val$index) {
            this.this$0 = this$0;
            this.val$holoReal = val$holoReal;
            this.val$taskHelper2 = val$taskHelper2;
            this.val$holo = val$holo;
            this.val$reward = val$reward;
            this.val$index = val$index;
        }

        @Override
        public void run() {
            final ArmorStands armorStands = new ArmorStands(new ArmorStandBuilder(this.val$holoReal.getStand().getLocation()).hide().disableGravity().build());
            this.val$taskHelper2.setTaskId(Bukkit.getServer().getScheduler().scheduleAsyncRepeatingTask(MonthlyCrate.getInstance(), new ContrabandAnimationRewardFinal(this.val$taskHelper2, this.this$0.crate, this.this$0.player, this.val$holo, this.val$reward, this.this$0.rewards.size(), this.val$index, this.this$0.baseLocation, this.this$0.spacing, this.val$holoReal, armorStands, this.this$0.activeTasks), 0L, 2L));
        }
    }

    static class OpenRerollTask extends BukkitRunnable {
        final List val$prizes2;
        final ContrabandAnimation this$0;
        private static final String MENU_TITLE;

        OpenRerollTask(final ContrabandAnimation this$0, final List val$prizes2) {
            this.this$0 = this$0;
            this.val$prizes2 = val$prizes2;
        }

        @Override
        public void run() {
            new RerollReward(this.this$0.player, null, MENU_TITLE, this.this$0.crate, this.this$0.rewards, this.val$prizes2, this.this$0.rerollAllowed).open();
        }

        static {
            MENU_TITLE = decodeString(110, toXoredChars(""));
        }

        private static char[] toXoredChars(final String text) {
            final char[] chars = text.toCharArray();
            if (chars.length == 1) {
                chars[0] ^= '~';
            }
            return chars;
        }

        private static String decodeString(final int key, final char[] chars) {
            for (int index = 0; index < chars.length; ++index) {
                final int mask;
                switch (index % 7) {
                    case 0: {
                        mask = 60;
                        break;
                    }
                    case 1: {
                        mask = 113;
                        break;
                    }
                    case 2: {
                        mask = 68;
                        break;
                    }
                    case 3: {
                        mask = 9;
                        break;
                    }
                    case 4: {
                        mask = 42;
                        break;
                    }
                    case 5: {
                        mask = 4;
                        break;
                    }
                    default: {
                        mask = 126;
                        break;
                    }
                }
                chars[index] = (char)(chars[index] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }
    }

    static class ShowCrateToOpenerTask extends BukkitRunnable {
        final ContrabandAnimation this$0;

        ShowCrateToOpenerTask(final ContrabandAnimation this$0) {
            this.this$0 = this$0;
        }

        @Override
        public void run() {
            final int flowState = ContrabandAnimation.getFlowState();
            final Map entities = this.this$0.crate.getItemsAdderEntities();
            final String key = this.this$0.crateBlock.getLocation().toString();
            if (flowState == 0) {
                if (!entities.containsKey(key)) {
                    this.this$0.player.sendBlockChange(this.this$0.crateBlock.getLocation(), this.this$0.crateBlock.getType(), this.this$0.crateBlock.getData());
                    return;
                }
            }
            ((ItemsAdderEntity)this.this$0.crate.getItemsAdderEntities().get(this.this$0.crateBlock.getLocation().toString())).sendRevealedHelmet(this.this$0.player);
        }
    }

    static class HideCrateTask extends BukkitRunnable {
        final Player val$pl;
        final ContrabandAnimation this$0;

        HideCrateTask(final ContrabandAnimation this$0, final Player val$pl) {
            this.this$0 = this$0;
            this.val$pl = val$pl;
        }

        @Override
        public void run() {
            final int flowMode = ContrabandAnimation.getFlowMode();
            final Map entities = this.this$0.crate.getItemsAdderEntities();
            final String key = this.this$0.crateBlock.getLocation().toString();
            if (flowMode != 0) {
                if (!entities.containsKey(key)) {
                    this.val$pl.sendBlockChange(this.this$0.crateBlock.getLocation(), Material.AIR, (byte) 0);
                    return;
                }
            }
            ((ItemsAdderEntity)this.this$0.crate.getItemsAdderEntities().get(this.this$0.crateBlock.getLocation().toString())).sendHiddenHelmet(this.val$pl);
        }
    }

    static class ShowCrateToViewerTask extends BukkitRunnable {
        final Player val$player;
        final ContrabandAnimation this$0;

        ShowCrateToViewerTask(final ContrabandAnimation this$0, final Player val$player) {
            this.this$0 = this$0;
            this.val$player = val$player;
        }

        @Override
        public void run() {
            final int flowState = ContrabandAnimation.getFlowState();
            final Map entities = this.this$0.crate.getItemsAdderEntities();
            final String key = this.this$0.crateBlock.getLocation().toString();
            if (flowState == 0) {
                if (!entities.containsKey(key)) {
                    this.val$player.sendBlockChange(this.this$0.crateBlock.getLocation(), this.this$0.crateBlock.getType(), this.this$0.crateBlock.getData());
                    return;
                }
            }
            ((ItemsAdderEntity)this.this$0.crate.getItemsAdderEntities().get(this.this$0.crateBlock.getLocation().toString())).sendRevealedHelmet(this.val$player);
        }
    }
}
