/*
 * Reads one pouch from the config section named by its id: its item, amount range, hidden and
 * reveal lines, messages and commands. rollAmount picks an amount from that range. handOut later
 * reads the amount back from a GiveOutRewards. It sends that hand-out's messages with '&' colour
 * codes and runs this pouch's commands as the console, with {player} and {amount} filled in by
 * format in both.
 */
package me.PM2.AdvancedCrates.cratesHandler;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import me.PM2.AdvancedCrates.config.SimpleConfig;
import me.PM2.AdvancedCrates.rewards.GiveOutRewards;
import me.PM2.AdvancedCrates.rewards.SaveableItemBuilder;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * A pouch of pouches.yml: the pouch animation shows its item and hidden lines, then its reveal lines, and hands out
 * a random amount between min-amount and max-amount with its messages and console commands ({player}, {amount})
 */
public class Pouch {
    private final String id;
    private final SaveableItemBuilder item = new SaveableItemBuilder(XMaterial.LEATHER);
    private final long minAmount;
    private final long maxAmount;
    private final List<String> hiddenLines;
    private final List<String> revealLines;
    private final List<String> messages;
    private final List<String> commands;

    public Pouch(final String id, final SimpleConfig config) {
        this.id = id;
        this.item.load(config, id + ".item");
        this.minAmount = config.getLong(id + ".min-amount", 1);
        // Raising max-amount to at least min-amount keeps rollAmount's bound above its origin, so
        // min 5 with max 3 becomes a fixed roll of 5.
        this.maxAmount = Math.max(this.minAmount, config.getLong(id + ".max-amount", this.minAmount));
        this.hiddenLines = config.getStringList(id + ".hidden-lines");
        this.revealLines = config.getStringList(id + ".reveal-lines");
        this.messages = config.getStringList(id + ".messages");
        this.commands = config.getStringList(id + ".commands");
    }

    public String getId() {
        return this.id;
    }

    public SaveableItemBuilder getItem() {
        return this.item;
    }

    public long rollAmount() {
        // The bound of nextLong is exclusive, hence the +1: min 1 and max 3 give nextLong(1, 4),
        // so 1, 2 or 3.
        return ThreadLocalRandom.current().nextLong(this.minAmount, this.maxAmount + 1);
    }

    public List<String> getHiddenLines() {
        return this.hiddenLines;
    }

    public List<String> getRevealLines() {
        return this.revealLines;
    }

    public List<String> getMessages() {
        return this.messages;
    }

    public String format(final String text, final Player player, final long amount) {
        return text.replace("{player}", player.getName()).replace("{amount}", String.valueOf(amount));
    }

    /** Sends the messages and runs the commands of a pouch hand-out, then marks it claimed. */
    public void handOut(final GiveOutRewards out) {
        // The rolled amount travels as the hand-out's weight and is cast back to a long here.
        final long amount = (long) out.getWeight();
        // Messages come from the hand-out, not from this pouch's own message list.
        out.getMessages().forEach(message -> out.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', this.format(message, out.getPlayer(), amount))));
        // Commands run as the console sender and get no colour-code translation, unlike the
        // messages.
        this.commands.forEach(command -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), this.format(command, out.getPlayer(), amount)));
        out.setClaimed(true);
    }
}
