/*
 * Drives the crate editor menus through scripted clicks and chat answers against a started server.
 * Each check covers both the shown menu and the crate file saved on disk. Each test gets a fresh
 * temporary folder holding a vote crate with an item and one open message, with Alex joined as
 * operator, and every test stops the server afterwards.
 */
package me.PM2.AdvancedCrates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cryptomorin.xseries.XMaterial;

import java.io.File;
import java.util.List;

import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.gui.CratesEditMenu;
import me.PM2.AdvancedCrates.gui.ListEditor;
import me.PM2.AdvancedCrates.gui.MenuReward;
import me.PM2.AdvancedCrates.gui.previeweditor.CratePreviewMenu;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// The main menu and most menus under it stop on the hidden skull profile id, so these open the menus below them directly.
class EditorMenusTest {
    @TempDir
    File folder;
    StandInServer server;
    MonthlyCrate plugin;
    Player alex;
    Crate vote;

    @BeforeEach
    void start() throws Exception {
        this.server = new StandInServer(this.folder);
        this.server.write("crates/vote.yml", PluginLifecycleTest.VOTE + "item: {material: ENDER_CHEST, name: Vote}\nmessages: [Hello]\n");
        // The plugin instance, the player and the crate exist only once the server has started, so
        // they are looked up after this line.
        this.server.start().run("join Alex op");
        this.plugin = MonthlyCrate.getInstance();
        this.alex = Bukkit.getPlayerExact("Alex");
        this.vote = this.plugin.getCrate("vote");
    }

    @AfterEach
    void stop() {
        this.server.run("stop");
    }

    /**
     * Reads the file fresh from the folder, so assertions see what was saved rather than in-memory
     * state.
     */
    private YamlConfiguration file(final String name) {
        return YamlConfiguration.loadConfiguration(this.server.file(name));
    }

    private void assertShown(final String line) {
        final List<String> view = this.server.run("view Alex");
        assertTrue(view.contains(line), line + " missing from " + view);
    }

    @Test
    void theCrateItemGetsANameAndALoreLineThroughChatAndBackReturns() {
        new CratesEditMenu(this.plugin, this.alex, null, this.vote).open();
        // Slot 9 asks for the name and slot 10 for a lore line. Each chat answer is followed by
        // two ticks before the next step.
        this.server.run("click Alex 2", "click Alex 8", "click Alex 9", "Alex: Gold Crate", "tick 2", "click Alex 10", "Alex: Opens daily", "tick 2");
        assertShown("[view Alex] 4: ENDER_CHEST x 1, name \"Gold Crate\", lore [Opens daily]");
        assertEquals("Gold Crate", this.file("crates/vote.yml").getString("item.name"));
        assertEquals(List.of("Opens daily"), this.file("crates/vote.yml").getStringList("item.lore"));
        // Two clicks on slot 0 step back to the crate's own 9-slot menu.
        this.server.run("click Alex 0", "click Alex 0");
        assertShown("[view Alex] title Crate vote (9 slots)");
    }

    @Test
    void anOpenMessageIsAddedAndRemovedInTheListEditor() {
        new ListEditor(this.plugin, this.alex, null, "Open messages", "messages", this.vote.getMessages(), XMaterial.OAK_SIGN, 1).open();
        this.server.run("click Alex 8", "Alex: Good luck!", "tick 2");
        assertShown("[view Alex] 3: OAK_SIGN x 1, name \"Good luck!\", lore [Line 2, Click to remove it.]");
        this.server.run("click Alex 2");
        assertEquals(List.of("Good luck!"), this.file("crates/vote.yml").getStringList("messages"));
    }

    @Test
    void aMessageListAddedInTheListEditorSurvivesReload() {
        new ListEditor(this.plugin, this.alex, null, "Broadcast", "broadcast", this.plugin.getLists(), XMaterial.OAK_SIGN, 1).open();
        // The colour code is kept raw, and the list must still hold the line after the console
        // reload.
        this.server.run("click Alex 8", "Alex: &6A crate was opened", "tick 2", "console mcrate reload");
        assertEquals(List.of("&6A crate was opened"), this.plugin.getLists().get("broadcast"));
    }

    @Test
    void aRewardIsDisabledAndGetsACommand() {
        new MenuReward(this.plugin, this.alex, null, "diamonds", this.vote.getReward("diamonds")).open();
        // The final view shows the reward disabled, and the saved command keeps %player%
        // unreplaced.
        this.server.run("click Alex 8", "click Alex 4", "click Alex 8", "Alex: say %player% won", "tick 2", "click Alex 0");
        assertShown("[view Alex] 8: GRAY_DYE x 1, name \"Enabled: false\"");
        final YamlConfiguration saved = this.file("crates/vote.yml");
        assertFalse(saved.getBoolean("rewards.diamonds.enabled"));
        assertEquals(List.of("say %player% won"), saved.getStringList("rewards.diamonds.commands"));
    }

    @Test
    void aPreviewOfHandMadePagesWithNoPageYetOpensNothing() {
        new CratePreviewMenu(this.plugin, this.alex, this.vote, null).open();
        this.server.run("click Alex 4", "click Alex 6", "close Alex");
        final List<String> out = this.server.run("Alex: /mcrate preview Alex vote", "view Alex");
        // No SEVERE log line means the preview command logged no error for a crate with no page
        // yet.
        assertFalse(out.stream().anyMatch(line -> line.startsWith("[SEVERE]")), out.toString());
        assertTrue(out.contains("[view Alex] no menu open"), out.toString());
    }
}
