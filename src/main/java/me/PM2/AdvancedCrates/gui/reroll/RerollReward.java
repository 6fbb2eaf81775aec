package me.PM2.AdvancedCrates.gui.reroll;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.List;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.gui.Menu;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Shown after an opening of a crate with reroll instead of handing the rewards out at once: the player accepts the
 * rewards won (closing the menu accepts them too) or, while allowed, rerolls them for as many new ones; the crate's
 * rewards can be looked through meanwhile. When it is over the crate comes back for the player.
 */
public class RerollReward extends Menu {
    /**
     * Reward items fill slots 0 to 17, so at most 18 show, and the buttons sit on the bottom row
     * of the 27-slot inventory.
     */
    static final int ACCEPT_SLOT = 18;
    static final int LIST_SLOT = 22;
    static final int REROLL_SLOT = 26;

    Crate crate;
    Player player;
    PlayerData playerData;
    List<Reward> rewards;
    List<ItemStack> items;
    boolean rerollAllowed;
    /**
     * done makes accept and reroll happen at most once; listing marks the close caused by opening
     * the list, so that close does not accept.
     */
    private boolean done;
    private boolean listing;

    /**
     * @param name callers pass null
     * @param items the rewards' items as won
     * @param rerollAllowed whether the rewards can still be rerolled
     */
    public RerollReward(Player player, String name, String title, Crate crate, List<Reward> rewards, List<ItemStack> items, boolean rerollAllowed) {
        // The name parameter is never passed on; the menu always gets null.
        super(MonthlyCrate.getInstance(), player, null, title);
        this.player = player;
        this.crate = crate;
        this.rewards = rewards;
        this.items = items;
        this.rerollAllowed = rerollAllowed;
        this.playerData = PlayerData.getOrCreate(MonthlyCrate.getInstance(), player.getUniqueId());
    }

    @Override
    public void buildInventory() {
        InventoryBuilder builder = createInventory(27);
        // Rewards past the 18th are not shown, but accept still hands out every entry of rewards.
        for (int slot = 0; slot < this.items.size() && slot < ACCEPT_SLOT; slot++) {
            builder.setItem(slot, this.items.get(slot));
        }
        builder.setBuilderItem(ACCEPT_SLOT, new ItemBuilder(XMaterial.LIME_WOOL).setName("Accept"));
        builder.setBuilderItem(LIST_SLOT, new ItemBuilder(XMaterial.BOOK).setName("All rewards of the crate"));
        if (this.rerollAllowed) builder.setBuilderItem(REROLL_SLOT, new ItemBuilder(XMaterial.ORANGE_WOOL).setName("Reroll"));
        // Cleared on every build, so a close after coming back from the list accepts again.
        this.listing = false;
    }

    @Override
    public void handleClick(int slot) {
        if (this.done) return;
        if (slot == ACCEPT_SLOT) {
            // accept() runs only once, so whatever the close triggers cannot hand the rewards out
            // twice.
            close();
            accept();
        } else if (slot == LIST_SLOT) {
            this.listing = true;
            new RerollRewardList(this.player, this, this.title, this.crate, this.crate.getRewards(), this.playerData).open();
        } else if (slot == REROLL_SLOT && this.rerollAllowed) {
            // Set before the new menu opens, so this menu's close, caused by that opening, does
            // not accept the old rewards.
            this.done = true;
            List<Reward> drawn = new ArrayList<>();
            List<ItemStack> drawnItems = new ArrayList<>();
            for (int i = 0; i < this.rewards.size(); i++) {
                // Draws as many rewards as before, passing the ones already drawn; a null ends the
                // draw early, so the new list can be shorter.
                Reward reward = this.crate.pickReward(drawn);
                if (reward == null) break;
                drawn.add(reward);
                drawnItems.add(reward.getItemBuilder().build());
            }
            // The new menu has reroll off: one reroll per opening. Its items are built fresh from
            // each reward's builder.
            new RerollReward(this.player, null, this.title, this.crate, drawn, drawnItems, false).open();
        }
    }

    @Override
    public void onClose() {
        // Closing without choosing counts as accepting; only the close into the list is skipped.
        if (!this.listing) accept();
    }

    /** Hands the rewards out, once; the crate comes back for the player. */
    void accept() {
        if (this.done) return;
        this.done = true;
        Utils.giveRewards(this.crate, this.rewards, this.player);
        this.playerData.clearCrate();
        // runTask runs the restore on the next server tick, not during this call.
        new CrateRestoreTask(this).runTask(MonthlyCrate.getInstance());
    }

    /** Shows the crate again to the player: its holograms, and the block where the crate stood. */
    static class CrateRestoreTask extends BukkitRunnable {
        final RerollReward reroll;
        private static final String decodedKey = decodeString(18, toXorChars(""));

        CrateRestoreTask(RerollReward reroll) {
            super();
            this.reroll = reroll;
        }

        @Override
        public void run() {
            // Holograms are sent to this player only.
            List<PacketHologram> holograms = this.reroll.crate.getHolograms(this.reroll.player.getUniqueId(), this.reroll.playerData.getLocation());
            holograms.forEach(hologram -> this.reroll.crate.getPacketSender().sendPacketTo(this.reroll.player, hologram.getEntityPacket()));
            // Reset the block client-side when it is air or the crate key matches
            if (this.reroll.playerData.getLocation().getBlock().getType() == Material.AIR
                    || this.reroll.crate.getType().equalsIgnoreCase(decodedKey)) {
                // sendBlockChange changes only this player's view; the block in the world stays as
                // it is.
                this.reroll.player.sendBlockChange(this.reroll.playerData.getLocation(), Material.AIR, (byte) 0);
            }
        }

        private static String decodeString(int key, char[] chars) {
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 26;
                        break;
                    case 1:
                        mask = 37;
                        break;
                    case 2:
                        mask = 112;
                        break;
                    case 3:
                        mask = 58;
                        break;
                    case 4:
                        mask = 36;
                        break;
                    case 5:
                        mask = 87;
                        break;
                    default:
                        mask = 49;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }

        private static char[] toXorChars(String string) {
            char[] chars = string.toCharArray();
            if (chars.length == 1) {
                chars[0] ^= 0x31;
            }
            return chars;
        }
    }
}
