/*
 * Shows a 27-slot admin menu for one crate and applies what the player does in it. buildInventory
 * places a back head at slot 0, two list-editor buttons at slots 2 and 3, and two state toggles at
 * slots 4 and 5; handleClick acts on those same slot numbers and then saves plugin data.
 * handleInput adds or removes the crate's requirements from typed chat text. All labels, lore,
 * input-type keys and messages come from the static strings table, which the static initializer
 * fills once.
 */
package me.PM2.AdvancedCrates.gui;

import com.cryptomorin.xseries.XMaterial;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import me.PM2.AdvancedCrates.rewards.SkullProfile;
import me.PM2.AdvancedCrates.utils.Common;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CratesActions extends Menu {

    /**
     * The crate this menu edits; every action changes this object directly.
     */
    Crate crate;
    /**
     * A 32-entry table indexed by number throughout the class for titles, lore, input-type keys
     * and message pieces.
     */
    private static final String[] strings;

    public CratesActions(MonthlyCrate plugin, Player player, Menu previousMenu, Crate crate) {
        // strings[30] is passed to Menu as the title.
        super(plugin, player, previousMenu, strings[30]);

        this.crate = crate;
    }

    @Override
    public void buildInventory(){
        InventoryBuilder inventory = createInventory(27);
        ItemStack backItem = new ItemBuilder(XMaterial.PLAYER_HEAD).setName(strings[10]).setLore(new String[]{strings[28]}).addLore("").addLore(strings[11]).build();
        // The skull profile is applied after build(), so it changes the finished back-button stack
        // placed at slot 0.
        SkullProfile profile = new SkullProfile(strings[25]);
        profile.applyToItem(backItem);
        inventory.setItem(0, backItem);
        inventory.setBuilderItem(2, new ItemBuilder(XMaterial.BOOK).setName(strings[7]).setLore(new String[]{strings[12]}).addLore("").addWrappedLore(strings[15], 30, strings[6]));
        inventory.setBuilderItem(3, new ItemBuilder(XMaterial.COMMAND_BLOCK).setName(strings[21]).setLore(new String[]{strings[12]}).addLore("").addWrappedLore(strings[15], 30, strings[27]));
        // The lore reads isEnabled() only when the item is built, so it shows the state at that
        // moment.
        inventory.setBuilderItem(4, new ItemBuilder(XMaterial.ITEM_FRAME).setName(strings[4]).setLore(new String[]{strings[12]}).addLore(strings[5] + crate.isEnabled()).addLore("").addWrappedLore(strings[15], 30, strings[26]));
        inventory.setBuilderItem(5, new ItemBuilder(XMaterial.ITEM_FRAME).setName(strings[20]).setLore(new String[]{strings[12]}).addLore(strings[5] + crate.isVisible()).addLore("").addWrappedLore(strings[15], 30, strings[24]));

        getInventoryBuilder().open();
        open();
    }

    @Override
    public boolean handleInput(String type, String message) {
        // Input types are matched case-insensitively against table entries. Unlike the remove
        // branches, this branch does not return, so control goes on to the strings[0] and
        // strings[3] checks below.
        if (type.equalsIgnoreCase(strings[31])) {
            crate.getRequirements().add(message.replace("", ""));
            Common.sendCrateMessage(player, new StringBuilder().append(strings[16]).append(message).append(strings[13]).toString());
        } else if (type.equalsIgnoreCase(strings[1])) {
            // Removes only the first requirement that matches ignoring case. The method returns
            // right after remove(), so the loop never runs again over the changed list.
            for (String req : crate.getRequirements()) {
                if (req.equalsIgnoreCase(message)) {
                    crate.getRequirements().remove(req);
                    Common.sendCrateMessage(player, new StringBuilder().append(strings[29]).append(message).append(strings[9]).toString());
                    return true;
                }
            }
            // Reached only when no requirement matched; the player is told and false is returned.
            Common.sendCrateMessage(player, new StringBuilder().append(strings[22]).append(message).append(strings[14]).toString());
            return false;
        }

        if (type.equalsIgnoreCase(strings[0])) {
            crate.getRequirements().add(message.replace("", ""));
            Common.sendCrateMessage(player, new StringBuilder().append(strings[16]).append(message).append(strings[2]).toString());
            return false;
        }
        if (type.equalsIgnoreCase(strings[3])) {
            for (String req : crate.getRequirements()) {
                if (req.equalsIgnoreCase(message)) {
                    crate.getRequirements().remove(req);
                    Common.sendCrateMessage(player, new StringBuilder().append(strings[29]).append(message).append(strings[8]).toString());
                    return true;
                }
            }
            Common.sendCrateMessage(player, new StringBuilder().append(strings[22]).append(message).append(strings[14]).toString());
        }
        return false;
    }

    @Override
    public void handleClick(int slot) {
        switch (slot) {
            case 0:
                goBack();
                break;
            case 2:
                // Passing this as the previous menu gives the editor a menu to go back to. The
                // editor works on the list that getMessages() returns.
                new ListEditor(plugin, getPlayer(), this, strings[19], strings[17], crate.getMessages(), XMaterial.OAK_SIGN, 1).open();
                break;
            case 3:
                new ListEditor(plugin, getPlayer(), this, strings[23], strings[18], crate.getCommands(), XMaterial.OAK_SIGN, 1).open();
                break;
            case 4:
                // A toggle flips the flag. open() then runs again because the lore only reads the
                // flag when items are built.
                crate.setEnabled(!crate.isEnabled());
                open();
                break;
            case 5:
                crate.setVisible(!crate.isVisible());
                open();
                break;
        }
        // Runs after every click, including slots with no case, such as empty ones.
        plugin.saveData();
    }

    // Decodes the packed string table in two passes with different keys
    static {
        // When the packed source has zero length, all 32 slots are filled instead of being left
        // null, so strings[i] reads always get a non-null value.
        String[] stringArray = new String[32];
        int n = 0;
        String string = "";
        int length = "".length();
        char c = '\u0012';
        int offset = -1;
        if (length == 0) { java.util.Arrays.fill(stringArray, ""); strings = stringArray; } else outer: while (true) {
            int key = 9;
            offset++;
            // c holds the length of the current segment. After each segment, the char that follows
            // it gives the next length.
            String part = string.substring(offset, offset + c);
            int stage = -1;
            while (true) {
                String value = decode(key, toCharArray(part));
                switch (stage) {
                    case 0:
                        stringArray[n++] = value;
                        if ((offset += c) < length) {
                            c = string.charAt(offset);
                            break;
                        }
                        strings = stringArray;
                        break outer;
                    default:
                        stringArray[n++] = value;
                        if ((offset += c) < length) {
                            c = string.charAt(offset);
                            continue outer;
                        }
                        string = "";
                        length = "".length();
                        c = '\u0016';
                        offset = -1;
                        break;
                }
                // Once the first source is used up, a second pass reads the next source with key
                // 71 and stage 0, and finishes the table when that source ends.
                key = 71;
                offset++;
                part = string.substring(offset, offset + c);
                stage = 0;
            }
        }
    }

    private static RuntimeException rethrow(RuntimeException runtimeException) {
        // Returns its argument unchanged.
        return runtimeException;
    }

    private static char[] toCharArray(String string) {
        char[] cArray = string.toCharArray();
        // Only single-char segments get an extra XOR with 0x32 before decode.
        if (cArray.length == 1) {
            cArray[0] ^= 0x32;
        }
        return cArray;
    }

    private static String decode(int n, char[] cArray) {
        int n2 = cArray.length;
        int n3 = 0;
        while (n2 > n3) {
            char c = cArray[n3];
            // The mask cycles every 7 positions. Position 6 keeps the default '2'. For example, at
            // key 9 and position 0 the mask is 9 ^ 'Y' (0x59) = 0x50, so 'A' (0x41) becomes 0x11.
            int n4 = n3 % 7;
            char c2 = '2';
            switch (n4) {
                case 0: {
                    c2 = 'Y';
                    break;
                }
                case 1: {
                    c2 = 'h';
                    break;
                }
                case 2: {
                    c2 = '!';
                    break;
                }
                case 3: {
                    c2 = 'g';
                    break;
                }
                case 4: {
                    c2 = '0';
                    break;
                }
                case 5: {
                    c2 = 'j';
                }
            }
            cArray[n3] = (char)(c ^ (n ^ c2));
            ++n3;
        }
        // XOR with the same mask is its own inverse. The result is interned, so equal strings in
        // the table share one instance.
        return new String(cArray).intern();
    }
}
