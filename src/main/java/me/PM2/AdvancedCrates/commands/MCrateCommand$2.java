package me.PM2.AdvancedCrates.commands;

import me.PM2.AdvancedCrates.MonthlyCrate;

import org.bukkit.scheduler.BukkitRunnable;

class MCrateCommand$2 extends BukkitRunnable
{
    final MCrateCommand command;

    MCrateCommand$2(final MCrateCommand command) {
        this.command = command;
    }

    @Override
    public void run() {
        MonthlyCrate.manager.tick();
        MonthlyCrate.manager.getPlayers();
    }
}
