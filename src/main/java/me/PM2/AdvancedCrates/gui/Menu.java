package me.PM2.AdvancedCrates.gui;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * Base of every chest menu: it builds the inventory through {@link #buildInventory()}, shows it and registers
 * itself with the player's {@link PlayerData}, so that clicks, closes and chat answers are routed to its hooks.
 */
public abstract class Menu {

    protected MonthlyCrate plugin;
    protected Player player;
    protected Menu previousMenu;
    protected String title;
    protected InventoryBuilder inventoryBuilder;
    private InputMenu inputMenu;
    private boolean building;
    private static String state = "";

    public Menu(MonthlyCrate plugin, Player player, Menu previous, String title) {
        this.plugin = plugin;
        this.player = player;
        this.previousMenu = previous;
        this.title = title;
    }

    /** Fills the inventory; called by {@link #open()}. */
    public void buildInventory() {
    }

    /** A click on one of the menu's own slots. */
    public void handleClick(int slot) {
    }

    /** An answer to one of the menu's chat prompts; true when it is accepted, so the menu reopens. */
    public boolean handleInput(String key, String value) {
        return false;
    }

    /** The item in one of the menu's own slots was changed. */
    public void onSlotUpdate(int slot) {
    }

    /** The player closed the menu. */
    public void onClose() {
    }

    /** Builds the menu, shows it and registers it; from within the build hook it only shows and registers. */
    public void open() {
        // Every buildInventory ends by calling open(). Without this flag that call would build
        // again and recurse without end. The finally block clears the flag even when building
        // throws.
        if (!building) {
            building = true;
            try {
                buildInventory();
            } finally {
                building = false;
            }
        }
        // inventoryBuilder is null until buildInventory creates one. The inventory is shown only
        // when it is not already the player's top inventory.
        if (inventoryBuilder != null && player.getOpenInventory().getTopInventory() != inventoryBuilder.getInventory())
            inventoryBuilder.open();
        // Registered last, so clicks, closes and chat answers are routed to this menu from here
        // on.
        PlayerData.getOrCreate(plugin, player.getUniqueId()).setMenu(this);
    }

    public void goBack() {
        if (previousMenu == null) {
            close();
            return;
        }
        previousMenu.open();
    }

    public void close() {
        // Unregistered before the inventory closes, as in prepareSave.
        PlayerData.getOrCreate(plugin, player.getUniqueId()).setMenu(null);
        player.closeInventory();
    }

    /** Detaches the menu before its items are saved, so that closing it hands nothing back. */
    public void prepareSave() {
        PlayerData.getOrCreate(plugin, player.getUniqueId()).setMenu(null);
    }

    /** Checks a chat answer against the kind the prompt asks for, then hands it to {@link #handleInput}. */
    public boolean applyInput(String title, String input) {
        // With no prompt open, the kind is String and every answer passes.
        final Object kind = inputMenu == null ? String.class : inputMenu.getValue();
        try {
            // Only Integer, Double and Float answers are parsed here; any other kind passes
            // unchecked. A failed parse sends a message and returns false, so the menu does not
            // reopen.
            if (kind == Integer.class)
                Integer.parseInt(input);
            else if (kind == Double.class)
                Double.parseDouble(input);
            else if (kind == Float.class)
                Float.parseFloat(input);
        } catch (NumberFormatException e) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c'" + input + "' is not a number, try again."));
            return false;
        }
        return handleInput(title, input);
    }

    public InventoryBuilder createInventory(int size) {
        return inventoryBuilder = new InventoryBuilder(player, size, title);
    }

    public InventoryBuilder createInventory(int size, int min) {
        return inventoryBuilder = new InventoryBuilder(player, size, title, min);
    }

    /** Slots for the entries shown on the given page (30 a page), with reservedColumns free columns a row. */
    public int calculateSize(int reservedColumns, int count, int page) {
        // The count is clamped to this page's share, from 0 to 30. For example, 45 entries give 15
        // on page 2 and 0 on page 3.
        return Utils.calculateSize(reservedColumns, Math.max(0, Math.min(30, count - (page - 1) * 30)));
    }

    public InventoryBuilder getInventoryBuilder() {
        return inventoryBuilder;
    }

    public void setInventoryBuilder(InventoryBuilder inventoryBuilder) {
        this.inventoryBuilder = inventoryBuilder;
    }

    public Player getPlayer() {
        return player;
    }

    public MonthlyCrate getPlugin() {
        return plugin;
    }

    public Menu getPreviousMenu() {
        return previousMenu;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public InputMenu getInputMenu() {
        return inputMenu;
    }

    public void setInputMenu(InputMenu inputMenu) {
        this.inputMenu = inputMenu;
    }

    public boolean isAwaitingInput() {
        return inputMenu != null;
    }

    public static String getState() {
        return state;
    }

    public static void setState(String state) {
        Menu.state = state;
    }
}
