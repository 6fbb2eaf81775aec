/*
 * Builds a 45-slot settings menu that shows each entry of the shared MonthlyCrate.settings map as
 * a paper or book item and lets the player change it. buildInventory writes each item's lore from
 * the setting's current value. handleClick either flips a Boolean setting in place or opens an
 * InputMenu prompt for a String, Integer or Double value. handleInput receives the prompt's
 * answer, matches its option label, parses the text and writes it back under the setting key.
 * Every label, key and lore text is read by index from a static string table filled once, when the
 * class is initialised.
 */
package me.PM2.AdvancedCrates.gui;

import com.cryptomorin.xseries.XMaterial;

import java.util.HashMap;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import me.PM2.AdvancedCrates.rewards.SkullProfile;
import me.PM2.AdvancedCrates.utils.Common;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Slot numbers are the link between the three instance methods. The slot an item is placed in by
 * buildInventory is the case handled in handleClick, and both read the same settings key, so
 * moving an item means changing both methods together.
 */
public class ConfigFileMenu extends Menu {

    /**
     * Holds 107 entries, indexed 0 to 106. It is assigned once by the static initializer before
     * any instance exists, and every menu instance reads the same array.
     */
    private static final String[] strings;

    /**
     * Passes table entry 32 to the Menu constructor along with the owning plugin, the viewing
     * player and the parent menu. The parent is the menu that goBack in case 0 of handleClick
     * returns to.
     */
    public ConfigFileMenu(MonthlyCrate plugin, Player player, Menu parent) {
        super(plugin, player, parent, ConfigFileMenu.strings[32]);
    }

    @Override
    public void buildInventory() {

        // 45 slots form five rows of nine. The setting items fill columns 2 to 7 of rows 0 to 3,
        // because slot modulo 9 gives the column: 11 % 9 = 2 and 16 % 9 = 7. Row 4 uses only
        // columns 2 to 5, which are slots 38 to 41.
        InventoryBuilder builder = createInventory(45);

        // The back button is a player head item, so a skull profile can be applied to it once it
        // is built.
        ItemBuilder backBuilder = new ItemBuilder(XMaterial.PLAYER_HEAD);

        ItemStack backItem = backBuilder.setName(ConfigFileMenu.strings[85]).setLore(new String[]{ConfigFileMenu.strings[11]}).addLore("").addLore(ConfigFileMenu.strings[80]).build();
        // The profile is applied to the ItemStack returned by build(), not to the builder, so this
        // step must come after the build call on the line above.
        SkullProfile profile = new SkullProfile(ConfigFileMenu.strings[81]);
        profile.applyToItem(backItem);

        // Slot 0 is handled by case 0 in handleClick, which calls goBack.
        builder.setItem(0, backItem);

        // Every setting item follows this shape: a name, then wrapped lore at width 50 made of the
        // value prefix (entry 25) and the current map value, then a blank line, then a wrapped
        // description. The value is joined with +, so a missing key shows as the text "null"
        // instead of failing.
        builder.setBuilderItem(2, new ItemBuilder(XMaterial.PAPER).setName(ConfigFileMenu.strings[10])
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[25] + MonthlyCrate.settings.get(ConfigFileMenu.strings[51])).addLore("")
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[87]));


        builder.setBuilderItem(3, new ItemBuilder(XMaterial.PAPER).setName(ConfigFileMenu.strings[64])
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[25] + MonthlyCrate.settings.get(ConfigFileMenu.strings[83])).addLore("")
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[105]));

        // Slot 4 is one of three String settings (with 22 and 23). Its click opens a prompt
        // instead of a toggle, so the lore shows the stored text as it is.
        builder.setBuilderItem(4, new ItemBuilder(XMaterial.PAPER).setName(ConfigFileMenu.strings[46])
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[25] + MonthlyCrate.settings.get(ConfigFileMenu.strings[1])).addLore("")
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[45]));

        builder.setBuilderItem(5, new ItemBuilder(XMaterial.PAPER).setName(ConfigFileMenu.strings[59])
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[25] + MonthlyCrate.settings.get(ConfigFileMenu.strings[13])).addLore("")
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[54]));

        builder.setBuilderItem(6, new ItemBuilder(XMaterial.PAPER).setName(ConfigFileMenu.strings[66])
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[25] + MonthlyCrate.settings.get(ConfigFileMenu.strings[61])).addLore("")
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[4]));

        builder.setBuilderItem(7, new ItemBuilder(XMaterial.PAPER).setName(ConfigFileMenu.strings[58])
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[25] + MonthlyCrate.settings.get(ConfigFileMenu.strings[29])).addLore("")
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[69]));

        // Row 1 starts here: slot 11 sits in column 2, directly below slot 2.
        builder.setBuilderItem(11, new ItemBuilder(XMaterial.PAPER).setName(ConfigFileMenu.strings[31])
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[25] + MonthlyCrate.settings.get(ConfigFileMenu.strings[19])).addLore("")
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[40]));

        builder.setBuilderItem(12, new ItemBuilder(XMaterial.PAPER).setName(ConfigFileMenu.strings[84])
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[25] + MonthlyCrate.settings.get(ConfigFileMenu.strings[28])).addLore("")
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[35]));

        builder.setBuilderItem(13, new ItemBuilder(XMaterial.PAPER).setName(ConfigFileMenu.strings[82])
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[25] + MonthlyCrate.settings.get(ConfigFileMenu.strings[36])).addLore("")
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[102]));

        builder.setBuilderItem(14, new ItemBuilder(XMaterial.PAPER).setName(ConfigFileMenu.strings[65])
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[25] + MonthlyCrate.settings.get(ConfigFileMenu.strings[76])).addLore("")
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[7]));

        builder.setBuilderItem(15, new ItemBuilder(XMaterial.PAPER).setName(ConfigFileMenu.strings[38])
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[25] + MonthlyCrate.settings.get(ConfigFileMenu.strings[60])).addLore("")
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[2]));

        builder.setBuilderItem(16, new ItemBuilder(XMaterial.PAPER).setName(ConfigFileMenu.strings[22])
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[25] + MonthlyCrate.settings.get(ConfigFileMenu.strings[27])).addLore("")
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[91]));

        // Slot 20 is the last paper item. The icon is chosen per item, and from slot 21 on every
        // setting item uses a book.
        builder.setBuilderItem(20, new ItemBuilder(XMaterial.PAPER).setName(ConfigFileMenu.strings[78])
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[25] + MonthlyCrate.settings.get(ConfigFileMenu.strings[74])).addLore("")
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[97]));

        builder.setBuilderItem(21, new ItemBuilder(XMaterial.BOOK).setName(ConfigFileMenu.strings[50])
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[25] + MonthlyCrate.settings.get(ConfigFileMenu.strings[34])).addLore("")
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[104]));

        builder.setBuilderItem(22, new ItemBuilder(XMaterial.BOOK).setName(ConfigFileMenu.strings[9])
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[25] + MonthlyCrate.settings.get(ConfigFileMenu.strings[71])).addLore("")
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[47]));

        builder.setBuilderItem(23, new ItemBuilder(XMaterial.BOOK).setName(ConfigFileMenu.strings[14])
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[25] + MonthlyCrate.settings.get(ConfigFileMenu.strings[90])).addLore("")
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[39]));

        builder.setBuilderItem(24, new ItemBuilder(XMaterial.BOOK).setName(ConfigFileMenu.strings[52])
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[25] + MonthlyCrate.settings.get(ConfigFileMenu.strings[98])).addLore("")
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[33]));

        builder.setBuilderItem(25, new ItemBuilder(XMaterial.BOOK).setName(ConfigFileMenu.strings[41])
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[25] + MonthlyCrate.settings.get(ConfigFileMenu.strings[94])).addLore("")
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[53]));

        // Row 3 runs from slot 29 to slot 34, again columns 2 to 7.
        builder.setBuilderItem(29, new ItemBuilder(XMaterial.BOOK).setName(ConfigFileMenu.strings[75])
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[25] + MonthlyCrate.settings.get(ConfigFileMenu.strings[77])).addLore("")
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[49]));

        builder.setBuilderItem(30, new ItemBuilder(XMaterial.BOOK).setName(ConfigFileMenu.strings[21])
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[25] + MonthlyCrate.settings.get(ConfigFileMenu.strings[68])).addLore("")
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[43]));

        builder.setBuilderItem(31, new ItemBuilder(XMaterial.BOOK).setName(ConfigFileMenu.strings[30])
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[25] + MonthlyCrate.settings.get(ConfigFileMenu.strings[72])).addLore("")
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[55]));

        builder.setBuilderItem(32, new ItemBuilder(XMaterial.BOOK).setName(ConfigFileMenu.strings[42])
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[25] + MonthlyCrate.settings.get(ConfigFileMenu.strings[6])).addLore("")
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[63]));

        builder.setBuilderItem(33, new ItemBuilder(XMaterial.BOOK).setName(ConfigFileMenu.strings[0])
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[25] + MonthlyCrate.settings.get(ConfigFileMenu.strings[57])).addLore("")
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[86]));

        builder.setBuilderItem(34, new ItemBuilder(XMaterial.BOOK).setName(ConfigFileMenu.strings[17])
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[25] + MonthlyCrate.settings.get(ConfigFileMenu.strings[48])).addLore("")
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[70]));

        // Row 4 holds only four settings, slots 38 to 41, leaving columns 6 to 8 empty.
        builder.setBuilderItem(38, new ItemBuilder(XMaterial.BOOK).setName(ConfigFileMenu.strings[67])
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[25] + MonthlyCrate.settings.get(ConfigFileMenu.strings[93])).addLore("")
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[37]));

        builder.setBuilderItem(39, new ItemBuilder(XMaterial.BOOK).setName(ConfigFileMenu.strings[92])
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[25] + MonthlyCrate.settings.get(ConfigFileMenu.strings[100])).addLore("")
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[99]));

        builder.setBuilderItem(40, new ItemBuilder(XMaterial.BOOK).setName(ConfigFileMenu.strings[12])
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[25] + MonthlyCrate.settings.get(ConfigFileMenu.strings[106])).addLore("")
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[103]));

        builder.setBuilderItem(41, new ItemBuilder(XMaterial.BOOK).setName(ConfigFileMenu.strings[95])
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[25] + MonthlyCrate.settings.get(ConfigFileMenu.strings[23])).addLore("")
                .addWrappedLore(ConfigFileMenu.strings[20], 50, ConfigFileMenu.strings[44]));

        // The inventory builder's open is called first, then the menu's own open. All items are
        // already placed at this point, so both calls see the finished layout.
        getInventoryBuilder().open();

        open();

    }

    /**
     * Dispatches on the clicked slot. 13 slots toggle Booleans: 2, 3, 5, 16, 20, 21, 29, 33, 34
     * and 38 to 41. 15 slots open an InputMenu: 4, 6, 7, 11 to 15, 22 to 25 and 30 to 32. Slot 0
     * goes back, and any other slot matches no case.
     */
    @Override
    public void handleClick(int slot) {
        // Each slot either toggles a boolean setting or opens an input prompt for its value
        switch (slot) {
            // Toggle pattern. The value is read with a Boolean cast, so the entry must already
            // hold a Boolean. A non-Boolean value makes the cast throw, and a missing one makes
            // the negation unbox null and throw, before the map is changed.
            case 2: {
                HashMap settings = MonthlyCrate.settings;
                String settingKey = ConfigFileMenu.strings[51];
                Boolean toggledValue = (Boolean) MonthlyCrate.settings.get(ConfigFileMenu.strings[51]);
                // Negation unboxes and reboxes the value, so true becomes false and false becomes
                // true. Each click flips it once.
                toggledValue = (!toggledValue);
                // The new value is written under the same key that was read, which is also the key
                // buildInventory displays for this slot.
                settings.put(settingKey, toggledValue);

                // open() is called only after the put, so it runs against the map that already
                // holds the flipped value.
                open();
                break;
            }
            case 3: {
                HashMap settings = MonthlyCrate.settings;
                String settingKey = ConfigFileMenu.strings[83];
                Boolean toggledValue = (Boolean) MonthlyCrate.settings.get(ConfigFileMenu.strings[83]);
                toggledValue = (!toggledValue);
                settings.put(settingKey, toggledValue);

                open();
                break;
            }
            // For this String setting the prompt's option label is the settings key itself (entry
            // 1). The first branch of handleInput therefore matches that same entry and writes
            // under it.
            case 4:
                new InputMenu(this.plugin, this.getPlayer(), ConfigFileMenu.strings[1], (String) (MonthlyCrate.settings.get(ConfigFileMenu.strings[1])), String.class, this);
                break;
            case 5: {
                HashMap settings = MonthlyCrate.settings;
                String settingKey = ConfigFileMenu.strings[13];
                Boolean toggledValue = (Boolean) MonthlyCrate.settings.get(ConfigFileMenu.strings[13]);
                toggledValue = (!toggledValue);
                settings.put(settingKey, toggledValue);

                open();
                break;
            }
            case 6:
                // For numeric settings the option label (entry 18) differs from the key (entry
                // 61). handleInput matches the label and maps it back to this key. The current
                // value is cast to Integer and shown as its decimal text, for example 5 becomes
                // "5".
                new InputMenu(this.plugin, this.getPlayer(), ConfigFileMenu.strings[18], Integer.toString((Integer) MonthlyCrate.settings.get(ConfigFileMenu.strings[61])), Integer.class, this);
                break;
            case 7:
                new InputMenu(this.plugin, this.getPlayer(), ConfigFileMenu.strings[62], Integer.toString((Integer) MonthlyCrate.settings.get(ConfigFileMenu.strings[29])), Integer.class, this);
                break;
            case 11:
                new InputMenu(this.plugin, this.getPlayer(), ConfigFileMenu.strings[3], Integer.toString((Integer) MonthlyCrate.settings.get(ConfigFileMenu.strings[19])), Integer.class, this);
                break;
            case 12:
                // Double settings are shown with Double.toString, so a stored 2.0 appears as "2.0"
                // in the prompt. The Double.class argument matches the Double.valueOf parse in the
                // handleInput branch for entry 5.
                new InputMenu(this.plugin, this.getPlayer(), ConfigFileMenu.strings[5], Double.toString((Double) MonthlyCrate.settings.get(ConfigFileMenu.strings[28])), Double.class, this);
                break;
            case 13:
                new InputMenu(this.plugin, this.getPlayer(), ConfigFileMenu.strings[101], Double.toString((Double) MonthlyCrate.settings.get(ConfigFileMenu.strings[36])), Double.class, this);
                break;
            case 14:
                new InputMenu(this.plugin, this.getPlayer(), ConfigFileMenu.strings[24], Double.toString((Double) MonthlyCrate.settings.get(ConfigFileMenu.strings[76])), Double.class, this);
                break;
            case 15:
                new InputMenu(this.plugin, this.getPlayer(), ConfigFileMenu.strings[26], Double.toString((Double) MonthlyCrate.settings.get(ConfigFileMenu.strings[60])), Double.class, this);
                break;
            case 16: {
                HashMap settings = MonthlyCrate.settings;
                String settingKey = ConfigFileMenu.strings[27];
                Boolean toggledValue = (Boolean) MonthlyCrate.settings.get(ConfigFileMenu.strings[27]);
                toggledValue = (!toggledValue);
                settings.put(settingKey, toggledValue);

                open();
                break;
            }
            case 20: {
                HashMap settings = MonthlyCrate.settings;
                String settingKey = ConfigFileMenu.strings[74];
                Boolean toggledValue = (Boolean) MonthlyCrate.settings.get(ConfigFileMenu.strings[74]);
                toggledValue = (!toggledValue);
                settings.put(settingKey, toggledValue);

                open();
                break;
            }
            case 21: {
                HashMap settings = MonthlyCrate.settings;
                String settingKey = ConfigFileMenu.strings[34];
                Boolean toggledValue = (Boolean) MonthlyCrate.settings.get(ConfigFileMenu.strings[34]);
                toggledValue = (!toggledValue);
                settings.put(settingKey, toggledValue);

                open();
                break;
            }
            case 22:
                // String prompts pass the stored value straight through with a cast. handleInput
                // stores the reply unparsed under entry 71.
                new InputMenu(this.plugin, this.getPlayer(), ConfigFileMenu.strings[96], (String) (MonthlyCrate.settings.get(ConfigFileMenu.strings[71])), String.class, this);
                break;
            case 23:
                new InputMenu(this.plugin, this.getPlayer(), ConfigFileMenu.strings[8], (String) (MonthlyCrate.settings.get(ConfigFileMenu.strings[90])), String.class, this);
                break;
            case 24:
                new InputMenu(this.plugin, this.getPlayer(), ConfigFileMenu.strings[16], Double.toString((Double) MonthlyCrate.settings.get(ConfigFileMenu.strings[98])), Double.class, this);
                break;
            case 25:
                // One of five Integer prompts (with slots 6, 7, 11 and 32). Each is paired with an
                // Integer.valueOf branch in handleInput.
                new InputMenu(this.plugin, this.getPlayer(), ConfigFileMenu.strings[79], Integer.toString((Integer) MonthlyCrate.settings.get(ConfigFileMenu.strings[94])), Integer.class, this);
                break;
            case 29: {
                HashMap settings = MonthlyCrate.settings;
                String settingKey = ConfigFileMenu.strings[77];
                Boolean toggledValue = (Boolean) MonthlyCrate.settings.get(ConfigFileMenu.strings[77]);
                toggledValue = (!toggledValue);
                settings.put(settingKey, toggledValue);

                open();
                break;
            }
            case 30:
                new InputMenu(this.plugin, this.getPlayer(), ConfigFileMenu.strings[88], Double.toString((Double) MonthlyCrate.settings.get(ConfigFileMenu.strings[68])), Double.class, this);
                break;
            case 31:
                new InputMenu(this.plugin, this.getPlayer(), ConfigFileMenu.strings[89], Double.toString((Double) MonthlyCrate.settings.get(ConfigFileMenu.strings[72])), Double.class, this);
                break;
            case 32:
                new InputMenu(this.plugin, this.getPlayer(), ConfigFileMenu.strings[56], Integer.toString((Integer) MonthlyCrate.settings.get(ConfigFileMenu.strings[6])), Integer.class, this);
                break;
            case 33: {
                HashMap settings = MonthlyCrate.settings;
                String settingKey = ConfigFileMenu.strings[57];
                Boolean toggledValue = (Boolean) MonthlyCrate.settings.get(ConfigFileMenu.strings[57]);
                toggledValue = (!toggledValue);
                settings.put(settingKey, toggledValue);

                open();
                break;
            }
            case 34: {
                HashMap settings = MonthlyCrate.settings;
                String settingKey = ConfigFileMenu.strings[48];
                Boolean toggledValue = (Boolean) MonthlyCrate.settings.get(ConfigFileMenu.strings[48]);
                toggledValue = (!toggledValue);
                settings.put(settingKey, toggledValue);

                open();
                break;
            }
            case 38: {
                HashMap settings = MonthlyCrate.settings;
                String settingKey = ConfigFileMenu.strings[93];
                Boolean toggledValue = (Boolean) MonthlyCrate.settings.get(ConfigFileMenu.strings[93]);
                toggledValue = (!toggledValue);
                settings.put(settingKey, toggledValue);

                open();
                break;
            }
            case 39: {
                HashMap settings = MonthlyCrate.settings;
                String settingKey = ConfigFileMenu.strings[100];
                Boolean toggledValue = (Boolean) MonthlyCrate.settings.get(ConfigFileMenu.strings[100]);
                toggledValue = (!toggledValue);
                settings.put(settingKey, toggledValue);

                open();
                break;
            }
            case 40: {
                HashMap settings = MonthlyCrate.settings;
                String settingKey = ConfigFileMenu.strings[106];
                Boolean toggledValue = (Boolean) MonthlyCrate.settings.get(ConfigFileMenu.strings[106]);
                toggledValue = (!toggledValue);
                settings.put(settingKey, toggledValue);
                open();
                break;
            }
            case 41: {
                HashMap settings = MonthlyCrate.settings;
                String settingKey = ConfigFileMenu.strings[23];
                Boolean toggledValue = (Boolean) MonthlyCrate.settings.get(ConfigFileMenu.strings[23]);
                toggledValue = (!toggledValue);
                settings.put(settingKey, toggledValue);

                open();
                break;
            }
            // goBack leaves this menu, but control still falls through to the saveData call after
            // the switch.
            case 0: {
                goBack();
                break;
            }
        }
        // Runs after every click, including slot 0 and slots that match no case. Toggles therefore
        // reach saveData at once, while prompt replies handled in handleInput get no saveData call
        // there.
        this.plugin.saveData();
    }

    /**
     * Receives a prompt's option label and the typed text. It tests the labels in order, with case
     * ignored, and the first match stores the parsed value and sends a confirmation message. It
     * returns true when a label matched and false otherwise.
     */
    @Override
    public boolean handleInput(String option, String value) {
        // Entry 1 is both the option label and the key here, because the prompt for slot 4 was
        // opened with the key as its label.
        if (option.equalsIgnoreCase(ConfigFileMenu.strings[1])) {
            MonthlyCrate.settings.put(ConfigFileMenu.strings[1], value);
            // The message joins entry 15, the option label as received, entry 73 and the raw typed
            // value. Every branch uses this same format.
            Common.sendCrateMessage(getPlayer(), ConfigFileMenu.strings[15] + option + ConfigFileMenu.strings[73] + value);
            return true;
        } else if (option.equalsIgnoreCase(ConfigFileMenu.strings[18])) {
            // Integer.valueOf throws NumberFormatException on text such as "abc", before the put
            // and before any message. The message echoes the raw text, so typing "007" stores 7
            // but reports "007".
            MonthlyCrate.settings.put(ConfigFileMenu.strings[61], Integer.valueOf(value));
            Common.sendCrateMessage(getPlayer(), ConfigFileMenu.strings[15] + option + ConfigFileMenu.strings[73] + value);
            return true;
        } else if (option.equalsIgnoreCase(ConfigFileMenu.strings[62])) {
            MonthlyCrate.settings.put(ConfigFileMenu.strings[29], Integer.valueOf(value));
            Common.sendCrateMessage(getPlayer(), ConfigFileMenu.strings[15] + option + ConfigFileMenu.strings[73] + value);
            return true;
        } else if (option.equalsIgnoreCase(ConfigFileMenu.strings[3])) {
            MonthlyCrate.settings.put(ConfigFileMenu.strings[19], Integer.valueOf(value));
            Common.sendCrateMessage(getPlayer(), ConfigFileMenu.strings[15] + option + ConfigFileMenu.strings[73] + value);
            return true;
        } else if (option.equalsIgnoreCase(ConfigFileMenu.strings[5])) {
            // Double.valueOf accepts exponent forms: "1e2" is stored as 100.0, while the message
            // still shows "1e2".
            MonthlyCrate.settings.put(ConfigFileMenu.strings[28], Double.valueOf(value));
            Common.sendCrateMessage(getPlayer(), ConfigFileMenu.strings[15] + option + ConfigFileMenu.strings[73] + value);
            return true;
        } else if (option.equalsIgnoreCase(ConfigFileMenu.strings[101])) {
            MonthlyCrate.settings.put(ConfigFileMenu.strings[36], Double.valueOf(value));
            Common.sendCrateMessage(getPlayer(), ConfigFileMenu.strings[15] + option + ConfigFileMenu.strings[73] + value);
            return true;
        } else if (option.equalsIgnoreCase(ConfigFileMenu.strings[24])) {
            MonthlyCrate.settings.put(ConfigFileMenu.strings[76], Double.valueOf(value));
            Common.sendCrateMessage(getPlayer(), ConfigFileMenu.strings[15] + option + ConfigFileMenu.strings[73] + value);
            return true;
        } else if (option.equalsIgnoreCase(ConfigFileMenu.strings[26])) {
            MonthlyCrate.settings.put(ConfigFileMenu.strings[60], Double.valueOf(value));
            Common.sendCrateMessage(getPlayer(), ConfigFileMenu.strings[15] + option + ConfigFileMenu.strings[73] + value);
            return true;
        } else if (option.equalsIgnoreCase(ConfigFileMenu.strings[96])) {
            // String settings skip parsing, so any text, empty text included, is stored as typed.
            MonthlyCrate.settings.put(ConfigFileMenu.strings[71], value);
            Common.sendCrateMessage(getPlayer(), ConfigFileMenu.strings[15] + option + ConfigFileMenu.strings[73] + value);
            return true;
        } else if (option.equalsIgnoreCase(ConfigFileMenu.strings[8])) {
            MonthlyCrate.settings.put(ConfigFileMenu.strings[90], value);
            Common.sendCrateMessage(getPlayer(), ConfigFileMenu.strings[15] + option + ConfigFileMenu.strings[73] + value);
            return true;
        } else if (option.equalsIgnoreCase(ConfigFileMenu.strings[16])) {
            MonthlyCrate.settings.put(ConfigFileMenu.strings[98], Double.valueOf(value));
            Common.sendCrateMessage(getPlayer(), ConfigFileMenu.strings[15] + option + ConfigFileMenu.strings[73] + value);
            return true;
        } else if (option.equalsIgnoreCase(ConfigFileMenu.strings[79])) {
            MonthlyCrate.settings.put(ConfigFileMenu.strings[94], Integer.valueOf(value));
            Common.sendCrateMessage(getPlayer(), ConfigFileMenu.strings[15] + option + ConfigFileMenu.strings[73] + value);
            return true;
        } else if (option.equalsIgnoreCase(ConfigFileMenu.strings[88])) {
            MonthlyCrate.settings.put(ConfigFileMenu.strings[68], Double.valueOf(value));
            Common.sendCrateMessage(getPlayer(), ConfigFileMenu.strings[15] + option + ConfigFileMenu.strings[73] + value);
            return true;
        } else if (option.equalsIgnoreCase(ConfigFileMenu.strings[89])) {
            MonthlyCrate.settings.put(ConfigFileMenu.strings[72], Double.valueOf(value));
            Common.sendCrateMessage(getPlayer(), ConfigFileMenu.strings[15] + option + ConfigFileMenu.strings[73] + value);
            return true;
        } else if (option.equalsIgnoreCase(ConfigFileMenu.strings[56])) {
            MonthlyCrate.settings.put(ConfigFileMenu.strings[6], Integer.valueOf(value));
            Common.sendCrateMessage(getPlayer(), ConfigFileMenu.strings[15] + option + ConfigFileMenu.strings[73] + value);
            return true;
        }
        // Reached when no label matched. Nothing in the map is changed and no message is sent.
        return false;
    }

    // Packs the string table: each chunk is prefixed by its length and XOR-decoded with a per-section key
    static {
        // Sized to match the 107 indexes the instance methods read.
        String[] decoded = new String[107];
        // Next free slot in decoded. Each decoded chunk is stored at this index, which then
        // advances by one.
        int count = 0;
        String data = "";
        int length = data.length();
        // Length of the first chunk of a section. Later chunks take their length from the single
        // char that comes just before them in the data.
        char chunkLength = '\u0015';
        // Starts at -1 because every chunk read first advances position by one, which skips the
        // length char. For the first chunk this moves position to 0.
        int position = -1;
        // With no data the loop is skipped and every slot gets an empty string, so no index the
        // menu reads is left null.
        if (length == 0) java.util.Arrays.fill(decoded, ""); else decoding:
        while (true) {
            // Key for the first section. It is set again at the top of each outer pass, which
            // continue decoding starts.
            int key = 58;
            position++;
            // For example, with a first length of 21 and position 0, this takes chars 0 to 20.
            // Position then becomes 21, the char there gives the next length n, and the next pass
            // reads from 22 to 22 + n.
            String chunk = data.substring(position, position + chunkLength);
            // Stage -1 sends the stored value to the default branch, which belongs to the first
            // section.
            int stage = -1;
            while (true) {
                String value = decodeString(key, prepareChars(chunk));
                switch (stage) {
                    // Second-section path. Running out of data here ends the whole decoding with
                    // break decoding.
                    case 0:
                        decoded[count++] = value;
                        if ((position += chunkLength) < length) {
                            chunkLength = data.charAt(position);
                            // This break leaves only the switch, so control reaches the key-5 read
                            // below and stays in the second section.
                            break;
                        }
                        break decoding;
                    default:
                        // First-section path. Running out of data here switches to the second
                        // section instead of stopping.
                        decoded[count++] = value;
                        if ((position += chunkLength) < length) {
                            chunkLength = data.charAt(position);
                            // Restarts the outer loop, which resets the key to 58 and skips the
                            // length char.
                            continue decoding;
                        }
                        // Loads the second section's data, its first-chunk length and a position
                        // of -1. The break that follows leaves the switch and falls into the key-5
                        // read.
                        data = "";
                        length = data.length();
                        chunkLength = 'Q';
                        position = -1;
                        break;
                }
                // Second-section key. From here the inner loop repeats with stage 0 until that
                // section's data runs out.
                key = 5;
                position++;
                chunk = data.substring(position, position + chunkLength);
                stage = 0;
            }
        }
        // Published only after both sections are processed, so the field is never seen
        // half-filled.
        strings = decoded;
    }

    /**
     * Returns a char array that decodeString may overwrite. String.toCharArray gives a new array,
     * so the source string is left unchanged.
     */
    private static char[] prepareChars(String chunk) {
        char[] chars = chunk.toCharArray();
        // Only one-char chunks get this extra XOR with 0x1c, applied before the main pass in
        // decodeString. Longer chunks pass through as they are.
        if (chars.length == 1) {
            chars[0] ^= 0x1c;
        }
        return chars;
    }

    /**
     * XORs each char in place with the section key combined with a mask that cycles every seven
     * positions. The result is turned back into a string.
     */
    private static String decodeString(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // The mask depends on index modulo 7, so index 0 and index 7 share mask 107, and index
            // 9 uses mask 43.
            switch (index % 7) {
                case 0:
                    mask = 107;
                    break;
                case 1:
                    mask = 116;
                    break;
                case 2:
                    mask = 43;
                    break;
                case 3:
                    mask = 127;
                    break;
                case 4:
                    mask = 75;
                    break;
                case 5:
                    mask = 44;
                    break;
                default:
                    mask = 28;
                    break;
            }
            // Key and mask are combined before being applied. With key 58 and mask 107 each char
            // is XORed with 81, with key 58 and mask 43 with 17, and with key 5 and mask 107 with
            // 110.
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        // intern() returns the shared instance for the text, so equal entries in the table refer
        // to one String object.
        return new String(chars).intern();
    }
}
