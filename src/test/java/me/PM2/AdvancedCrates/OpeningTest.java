package me.PM2.AdvancedCrates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.gui.reroll.RerollReward;
import me.PM2.AdvancedCrates.localevents.PreCrateDropEvent;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;
import me.PM2.AdvancedCrates.rewards.Reward;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class OpeningTest extends ServerTest {
    /**
     * Returns the lines that "inv <name>" prints: either "[inv Bob] empty" or one line per filled
     * slot, such as "[inv Bob] 0: DIAMOND x 3".
     */
    private List<String> inventory(final String name) {
        return this.server.run("inv " + name);
    }

    // what an animation of a crate with reroll opens at its end
    private void openReroll(final String rewardName) {
        final Player bob = Bukkit.getPlayerExact("Bob");
        final Crate crate = MonthlyCrate.getCrateManager().findCrateByName("vote");
        PlayerData.getOrCreate(MonthlyCrate.getInstance(), bob.getUniqueId()).setLocation(bob.getLocation());
        // The reward and its built item are wrapped in ArrayLists rather than left as List.of
        // results, because List.of lists reject any change.
        final List<Reward> rewards = new ArrayList<>(List.of(crate.getReward(rewardName)));
        final List<ItemStack> items = new ArrayList<>(List.of(rewards.get(0).getItemBuilder().build()));
        // Opens the menu for Bob at once, holding just this one reward and its item.
        new RerollReward(bob, null, "Reroll", crate, rewards, items, true).open();
    }

    @Test
    void previewSubcommandShowsEachRewardAndNothingCanBeTaken() {
        // Alex, who joined as op, opens the preview for Bob, and "view Bob" then lists the slots
        // of Bob's open menu. The rewards come in the order of the vote crate text, so diamonds
        // are in slot 0 and gold in slot 1.
        final List<String> out = this.server.run("Alex: /mcrate preview Bob vote", "view Bob");
        assertTrue(out.contains("[Bob] opened menu vote"), out.toString());
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[view Bob] 0: DIAMOND x 3")), out.toString());
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[view Bob] 1: GOLD_INGOT x 1")), out.toString());
        // Tries a plain click and a shift-click, then ticks so that scheduled work runs before the
        // inventory is read.
        this.server.run("click Bob 0", "click Bob 1 shift", "tick");
        assertEquals(List.of("[inv Bob] empty"), inventory("Bob"));
        this.server.run("close Bob");
        // Closing the preview must also clear the menu stored in Bob's PlayerData.
        assertNull(PlayerData.getOrCreate(MonthlyCrate.getInstance(), Bukkit.getPlayerExact("Bob").getUniqueId()).getMenu());
    }

    @Test
    void copiesOfAPreviewItemInTheInventoryAreRemoved() {
        this.server.run("Alex: /mcrate preview Bob vote");
        final Player bob = Bukkit.getPlayerExact("Bob");
        // The clone of the menu item is added first and lands in slot 0. The plain diamonds land
        // in slot 1, because they do not stack with the copy.
        bob.getInventory().addItem(bob.getOpenInventory().getTopInventory().getItem(0).clone());
        bob.getInventory().addItem(new ItemStack(org.bukkit.Material.DIAMOND, 2));
        this.server.run("click Bob 0", "tick");
        // Only slot 1 is left, so the copy was removed and the two plain diamonds were kept.
        assertEquals(List.of("[inv Bob] 1: DIAMOND x 2"), inventory("Bob"));
    }

    @Test
    void keysCannotBePlacedButPlainBlocksCanAndBreak() {
        // The key goes into Alex's slot 0 and the stone into slot 1, and the dirt gives something
        // to place against and later break.
        this.server.run("Alex: /mcrate give Alex vote", "give Alex STONE 1", "setblock 3 63 3 DIRT");
        // Placing while the key is in hand must print no "[world] placed" line.
        assertFalse(this.server.run("place Alex 3 64 3").stream().anyMatch(line -> line.startsWith("[world] placed")));
        assertTrue(inventory("Alex").contains("[inv Alex] 0: TRIPWIRE_HOOK x 1, name \"&eVote Key\""));
        // "hand Alex 1" switches to the stone, which places normally.
        assertTrue(this.server.run("hand Alex 1", "place Alex 3 64 3").contains("[world] placed 3 64 3 STONE"));
        assertTrue(this.server.run("break Alex 3 63 3").contains("[world] broke 3 63 3"));
    }

    @Test
    void rerollAcceptGivesTheRewardAndFiresPreCrateDropEvent() {
        final List<PreCrateDropEvent> events = new ArrayList<>();
        // Records every PreCrateDropEvent, with the plug-in as the listener's owner.
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onDrop(final PreCrateDropEvent event) {
                events.add(event);
            }
        }, MonthlyCrate.getInstance());
        openReroll("diamonds");
        final List<String> view = this.server.run("view Bob");
        assertTrue(view.contains("[view Bob] 0: DIAMOND x 3"), view.toString());
        // Slot 18 is the accept button, and accepting gives the reward and closes the menu.
        this.server.run("click Bob 18", "tick");
        assertEquals(List.of("[inv Bob] 0: DIAMOND x 3"), inventory("Bob"));
        // Exactly one drop event fires, and it reports the reward as given.
        assertEquals(1, events.size());
        assertTrue(events.get(0).isRewarded());
        assertEquals(List.of("[view Bob] no menu open"), this.server.run("view Bob"));
    }

    @Test
    void cancelledPreCrateDropEventGivesNothing() {
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onDrop(final PreCrateDropEvent event) {
                // Cancelling the event must stop the item from being handed out.
                event.setCancelled(true);
            }
        }, MonthlyCrate.getInstance());
        openReroll("diamonds");
        this.server.run("click Bob 18", "tick");
        assertEquals(List.of("[inv Bob] empty"), inventory("Bob"));
    }

    @Test
    void rerollDrawsAgainOnceAndClosingAcceptsWhatWasWon() {
        openReroll("diamonds");
        // Slot 26 is the reroll button, which is clicked here.
        this.server.run("click Bob 26");
        final List<String> view = this.server.run("view Bob");
        assertTrue(view.stream().anyMatch(line -> line.startsWith("[view Bob] 0: ")), view.toString());
        // Slot 26 is empty after a reroll, so a second reroll is not offered.
        assertTrue(view.stream().noneMatch(line -> line.startsWith("[view Bob] 26: ")), view.toString());
        // Nothing is given while the menu stays open.
        assertEquals(List.of("[inv Bob] empty"), inventory("Bob"));
        this.server.run("close Bob", "tick");
        final List<String> inv = inventory("Bob");
        // The redraw can land on either vote reward, so both outcomes pass.
        assertTrue(inv.equals(List.of("[inv Bob] 0: DIAMOND x 3")) || inv.equals(List.of("[inv Bob] 0: GOLD_INGOT x 1")), inv.toString());
    }
}
