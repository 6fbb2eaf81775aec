package me.PM2.AdvancedCrates.commands;

import java.util.Set;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.animations.round.Round2Animation;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class MCrateCommand$1 extends BukkitRunnable
{
    final Location finalCrateLoc;
    final Crate finalCrate;
    final String crateName;
    final Player player;
    final Set chunksLoad;
    final boolean playPackets;
    final MCrateCommand command;
    
    MCrateCommand$1(final MCrateCommand command, final Location finalCrateLoc, final Crate finalCrate, final String crateName, final Player player, final Set chunksLoad, final boolean playPackets) {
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
        helper.setTaskId(Bukkit.getServer().getScheduler().scheduleAsyncRepeatingTask(MonthlyCrate.getInstance(), new Round2Animation(helper, this.finalCrateLoc.clone().add(-0.2, this.finalCrate.getHeightOffset(), 0.7), this.finalCrate, this.crateName, this.player, this.chunksLoad, this.finalCrateLoc, this.playPackets), 0L, 2L));
        final String[] strings = MCrateCommand.getStrings();
        MonthlyCrate.repeatingTaskHelpers.add(helper);
        if (strings != null) {
            MonthlyCrate.setStateFlag(MonthlyCrate.getStateFlag());
        }
    }
}
