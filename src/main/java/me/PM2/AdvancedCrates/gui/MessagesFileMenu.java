/*
 * Builds a 27-slot chest menu for viewing and editing plugin message texts, then routes the
 * player's clicks and typed input back into the plugin's message and list maps. buildInventory
 * places one item per editable entry, each showing the value currently stored under its key.
 * handleClick turns a slot into an InputMenu or ListEditor for that entry. handleInput writes the
 * returned value under the matching key. All labels, prompts and keys come from the STRINGS table,
 * which the static initializer fills once at class load. The same key must be used in all three
 * methods for a slot to display, open and save the same entry.
 */
package me.PM2.AdvancedCrates.gui;

import com.cryptomorin.xseries.XMaterial;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import me.PM2.AdvancedCrates.rewards.SkullProfile;
import me.PM2.AdvancedCrates.utils.Common;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class MessagesFileMenu extends Menu {

    /**
     * Table of every label, prompt and map key this menu uses, looked up by index. Each index has
     * a fixed meaning across the file, so changing one entry affects every method that reads it.
     */
    private static final String[] STRINGS;
    static {
        // The array size must cover every index read below. The highest index used is 70, so 71 is
        // the minimum.
        String[] strings = new String[71];
        // Next free slot in the table. Entries are stored in the order they are read from the
        // data.
        int count = 0;
        String data = "";
        int length = "".length();
        // Length of the part about to be read. The char is used directly as an int in substring,
        // and a later length is read from the data itself.
        char chunk = '!';
        // Starts one before the data because every read first increments pos, which skips the
        // length char that precedes each part.
        int pos = -1;
        // When the data has no characters, the whole table is filled with empty strings and the
        // decode loop never runs.
        if (length == 0) java.util.Arrays.fill(strings, ""); else outer:
        while (true) {
            // Key for the first block. The second block resets it to 85 once the first block runs
            // out.
            int key = 93;
            pos++;
            // pos now points past the length char, so this takes exactly chunk chars of encoded
            // text.
            String part = data.substring(pos, pos + chunk);
            // -1 sends the first pass to the default branch, which reads the first block. Once the
            // second block begins, stage becomes 0 and stays there.
            int stage = -1;
            while (true) {
                // Each part passes through prepare and then decode, and the result becomes the
                // next table entry.
                String decoded = decode(key, prepare(part));
                switch (stage) {
                    // Second block: stores the entry, then either reads the next length char and
                    // goes around the inner loop again with key 85, or ends the whole initializer
                    // when the block is exhausted.
                    case 0:
                        strings[count++] = decoded;
                        if ((pos += chunk) < length) {
                            chunk = data.charAt(pos);
                            break;
                        }
                        break outer;
                    // First block: after each stored entry, either the next length char is read
                    // and the outer loop restarts with key 93, or the data is swapped for the
                    // second block.
                    default:
                        strings[count++] = decoded;
                        if ((pos += chunk) < length) {
                            chunk = data.charAt(pos);
                            continue outer;
                        }
                        // switch to the second encoded block
                        data = "";
                        // The reset mirrors the initial setup. Length, first chunk length and pos
                        // are redefined so the code after the switch reads the second block from
                        // its start.
                        length = "".length();
                        chunk = '\u00c1';
                        pos = -1;
                        break;
                }
                // Runs for every second-block part, both right after the switch to that block and
                // after each case 0 entry that finds more data.
                key = 85;
                pos++;
                part = data.substring(pos, pos + chunk);
                stage = 0;
            }
        }
        // Assigned only once the loop has finished, so STRINGS is complete before any constructor
        // or method can index it.
        STRINGS = strings;
    }
    
    /**
     * Hands the crate, the player, the menu to return to, and one table entry to Menu. The
     * prevMenu is what goBack in handleClick relies on.
     */
    public MessagesFileMenu(final MonthlyCrate crate, final Player player, final Menu prevMenu) {
        super(crate, player, prevMenu, MessagesFileMenu.STRINGS[58]);
    }
    
    @Override
    public void buildInventory() {
        // 27 slots form three rows of nine. Slots 0, 2–7, 11–16 and 20–23 are filled, and the rest
        // stay empty and match no click case.
        final InventoryBuilder inventoryBuilder = this.createInventory(27);
        final ItemBuilder itemBuilder = new ItemBuilder(XMaterial.PLAYER_HEAD);
        // Slot 0 is a head item whose lore is one line, a blank, and another line. handleClick
        // treats this slot as the back button.
        final ItemStack headItem = itemBuilder.setName(MessagesFileMenu.STRINGS[24]).setLore(new String[] { MessagesFileMenu.STRINGS[43] }).addLore("").addLore(MessagesFileMenu.STRINGS[35]).build();
        // The skull profile is applied after build(), so it changes the finished ItemStack rather
        // than the builder.
        new SkullProfile(MessagesFileMenu.STRINGS[10]).applyToItem(headItem);
        // Plain setItem is used here because the head is already a built ItemStack. The other
        // slots pass their builders through setBuilderItem.
        inventoryBuilder.setItem(0, headItem);
        final ItemBuilder itemBuilder2 = new ItemBuilder(XMaterial.PAPER);
        // Every paper item has the same shape. The name is followed by the current value, which is
        // a STRINGS[56] prefix plus getMessages().get(key) wrapped at 50 characters, then a blank
        // line, then a wrapped description. The key here (42) is the same one that case 2 edits
        // and that handleInput stores under.
        inventoryBuilder.setBuilderItem(2, itemBuilder2.setName(MessagesFileMenu.STRINGS[15]).addWrappedLore(MessagesFileMenu.STRINGS[25], 50, true, MessagesFileMenu.STRINGS[56] + this.plugin.getMessages().get(MessagesFileMenu.STRINGS[42])).addLore("").addWrappedLore(MessagesFileMenu.STRINGS[25], 50, MessagesFileMenu.STRINGS[33]));
        final ItemBuilder itemBuilder3 = new ItemBuilder(XMaterial.PAPER);
        inventoryBuilder.setBuilderItem(3, itemBuilder3.setName(MessagesFileMenu.STRINGS[17]).addWrappedLore(MessagesFileMenu.STRINGS[25], 50, true, MessagesFileMenu.STRINGS[56] + this.plugin.getMessages().get(MessagesFileMenu.STRINGS[30])).addLore("").addWrappedLore(MessagesFileMenu.STRINGS[25], 50, MessagesFileMenu.STRINGS[40]));
        final ItemBuilder itemBuilder4 = new ItemBuilder(XMaterial.PAPER);
        inventoryBuilder.setBuilderItem(4, itemBuilder4.setName(MessagesFileMenu.STRINGS[29]).addWrappedLore(MessagesFileMenu.STRINGS[25], 50, true, MessagesFileMenu.STRINGS[56] + this.plugin.getMessages().get(MessagesFileMenu.STRINGS[0])).addLore("").addWrappedLore(MessagesFileMenu.STRINGS[25], 50, MessagesFileMenu.STRINGS[8]));
        final ItemBuilder itemBuilder5 = new ItemBuilder(XMaterial.PAPER);
        inventoryBuilder.setBuilderItem(5, itemBuilder5.setName(MessagesFileMenu.STRINGS[41]).addWrappedLore(MessagesFileMenu.STRINGS[25], 50, true, MessagesFileMenu.STRINGS[56] + this.plugin.getMessages().get(MessagesFileMenu.STRINGS[7])).addLore("").addWrappedLore(MessagesFileMenu.STRINGS[25], 50, MessagesFileMenu.STRINGS[8]));
        final ItemBuilder itemBuilder6 = new ItemBuilder(XMaterial.PAPER);
        inventoryBuilder.setBuilderItem(6, itemBuilder6.setName(MessagesFileMenu.STRINGS[21]).addWrappedLore(MessagesFileMenu.STRINGS[25], 50, true, MessagesFileMenu.STRINGS[56] + this.plugin.getMessages().get(MessagesFileMenu.STRINGS[37])).addLore("").addWrappedLore(MessagesFileMenu.STRINGS[25], 50, MessagesFileMenu.STRINGS[4]));
        final ItemBuilder itemBuilder7 = new ItemBuilder(XMaterial.PAPER);
        inventoryBuilder.setBuilderItem(7, itemBuilder7.setName(MessagesFileMenu.STRINGS[1]).addWrappedLore(MessagesFileMenu.STRINGS[25], 50, true, MessagesFileMenu.STRINGS[56] + this.plugin.getMessages().get(MessagesFileMenu.STRINGS[63])).addLore("").addWrappedLore(MessagesFileMenu.STRINGS[25], 50, MessagesFileMenu.STRINGS[26]));
        final ItemBuilder itemBuilder8 = new ItemBuilder(XMaterial.PAPER);
        // The second row continues the pattern from slot 11, skipping slots 8–10 so each row keeps
        // its outer columns empty.
        inventoryBuilder.setBuilderItem(11, itemBuilder8.setName(MessagesFileMenu.STRINGS[67]).addWrappedLore(MessagesFileMenu.STRINGS[25], 50, true, MessagesFileMenu.STRINGS[56] + this.plugin.getMessages().get(MessagesFileMenu.STRINGS[19])).addLore("").addWrappedLore(MessagesFileMenu.STRINGS[25], 50, MessagesFileMenu.STRINGS[38]));
        final ItemBuilder itemBuilder9 = new ItemBuilder(XMaterial.PAPER);
        inventoryBuilder.setBuilderItem(12, itemBuilder9.setName(MessagesFileMenu.STRINGS[60]).addWrappedLore(MessagesFileMenu.STRINGS[25], 50, true, MessagesFileMenu.STRINGS[56] + this.plugin.getMessages().get(MessagesFileMenu.STRINGS[44])).addLore("").addWrappedLore(MessagesFileMenu.STRINGS[25], 50, MessagesFileMenu.STRINGS[47]));
        final ItemBuilder itemBuilder10 = new ItemBuilder(XMaterial.PAPER);
        inventoryBuilder.setBuilderItem(13, itemBuilder10.setName(MessagesFileMenu.STRINGS[59]).addWrappedLore(MessagesFileMenu.STRINGS[25], 50, true, MessagesFileMenu.STRINGS[56] + this.plugin.getMessages().get(MessagesFileMenu.STRINGS[68])).addLore("").addWrappedLore(MessagesFileMenu.STRINGS[25], 50, MessagesFileMenu.STRINGS[69]));
        final ItemBuilder itemBuilder11 = new ItemBuilder(XMaterial.PAPER);
        inventoryBuilder.setBuilderItem(14, itemBuilder11.setName(MessagesFileMenu.STRINGS[28]).addWrappedLore(MessagesFileMenu.STRINGS[25], 50, true, MessagesFileMenu.STRINGS[56] + this.plugin.getMessages().get(MessagesFileMenu.STRINGS[6])).addLore("").addWrappedLore(MessagesFileMenu.STRINGS[25], 50, MessagesFileMenu.STRINGS[12]));
        final ItemBuilder itemBuilder12 = new ItemBuilder(XMaterial.PAPER);
        inventoryBuilder.setBuilderItem(15, itemBuilder12.setName(MessagesFileMenu.STRINGS[22]).addWrappedLore(MessagesFileMenu.STRINGS[25], 50, true, MessagesFileMenu.STRINGS[56] + this.plugin.getMessages().get(MessagesFileMenu.STRINGS[50])).addLore("").addWrappedLore(MessagesFileMenu.STRINGS[25], 50, MessagesFileMenu.STRINGS[16]));
        final ItemBuilder itemBuilder13 = new ItemBuilder(XMaterial.PAPER);
        inventoryBuilder.setBuilderItem(16, itemBuilder13.setName(MessagesFileMenu.STRINGS[70]).addWrappedLore(MessagesFileMenu.STRINGS[25], 50, true, MessagesFileMenu.STRINGS[56] + this.plugin.getMessages().get(MessagesFileMenu.STRINGS[14])).addLore("").addWrappedLore(MessagesFileMenu.STRINGS[25], 50, MessagesFileMenu.STRINGS[53]));
        final ItemBuilder itemBuilder14 = new ItemBuilder(XMaterial.PAPER);
        inventoryBuilder.setBuilderItem(20, itemBuilder14.setName(MessagesFileMenu.STRINGS[45]).addWrappedLore(MessagesFileMenu.STRINGS[25], 50, true, MessagesFileMenu.STRINGS[56] + this.plugin.getMessages().get(MessagesFileMenu.STRINGS[39])).addLore("").addWrappedLore(MessagesFileMenu.STRINGS[25], 50, MessagesFileMenu.STRINGS[18]));
        final ItemBuilder itemBuilder15 = new ItemBuilder(XMaterial.BOOK);
        // From slot 21 on, the shown value comes from getLists() rather than getMessages(), and
        // the book material marks these as list entries. The matching click cases open a
        // ListEditor instead of an InputMenu.
        inventoryBuilder.setBuilderItem(21, itemBuilder15.setName(MessagesFileMenu.STRINGS[13]).addWrappedLore(MessagesFileMenu.STRINGS[25], 50, true, MessagesFileMenu.STRINGS[56] + this.plugin.getLists().get(MessagesFileMenu.STRINGS[46])).addLore("").addWrappedLore(MessagesFileMenu.STRINGS[25], 50, MessagesFileMenu.STRINGS[64]));
        final ItemBuilder itemBuilder16 = new ItemBuilder(XMaterial.BOOK);
        // Slots 22 and 23 wrap their current value at 70 characters instead of 50, while their
        // descriptions still wrap at 50.
        inventoryBuilder.setBuilderItem(22, itemBuilder16.setName(MessagesFileMenu.STRINGS[5]).addWrappedLore(MessagesFileMenu.STRINGS[25], 70, true, MessagesFileMenu.STRINGS[56] + this.plugin.getLists().get(MessagesFileMenu.STRINGS[20])).addLore("").addWrappedLore(MessagesFileMenu.STRINGS[25], 50, MessagesFileMenu.STRINGS[61]));
        final ItemBuilder itemBuilder17 = new ItemBuilder(XMaterial.BOOK);
        inventoryBuilder.setBuilderItem(23, itemBuilder17.setName(MessagesFileMenu.STRINGS[34]).addWrappedLore(MessagesFileMenu.STRINGS[25], 70, true, MessagesFileMenu.STRINGS[56] + this.plugin.getLists().get(MessagesFileMenu.STRINGS[57])).addLore("").addWrappedLore(MessagesFileMenu.STRINGS[25], 50, MessagesFileMenu.STRINGS[66]));
        // The built inventory is opened through the builder first, and then this menu's own open()
        // runs. Both calls happen each time buildInventory is called.
        this.getInventoryBuilder().open();
        this.open();
    }
    
    @Override
    public void handleClick(final int slot) {
        // The state is read once and used both to choose the switch value and to decide whether
        // each case stops or falls into the next.
        final String state = Menu.getState();
        // without a state, every editor from slot 2 onward is opened in turn
        switch (state == null ? 2 : slot) {
            // Slot 0, the head item, returns to the menu passed as prevMenu in the constructor.
            case 0: {
                this.goBack();
                break;
            }
            // The prompt name STRINGS[11] is the name handleInput matches to store under key
            // STRINGS[42]. Its current value comes from the same key the slot 2 item displays.
            case 2: {
                // The stored value is cast to String. A non-String value under this key would
                // throw ClassCastException before the InputMenu is created.
                new InputMenu(this.plugin, this.getPlayer(), MessagesFileMenu.STRINGS[11], (String) this.plugin.getMessages().get(MessagesFileMenu.STRINGS[42]), String.class, this);
                // With a state present, each case stops after its own editor. Without one, control
                // falls through to the next case.
                if (state != null) {
                    break;
                }
            }
            case 3: {
                new InputMenu(this.plugin, this.getPlayer(), MessagesFileMenu.STRINGS[32], (String) this.plugin.getMessages().get(MessagesFileMenu.STRINGS[30]), String.class, this);
                if (state != null) {
                    break;
                }
            }
            case 4: {
                new InputMenu(this.plugin, this.getPlayer(), MessagesFileMenu.STRINGS[27], (String) this.plugin.getMessages().get(MessagesFileMenu.STRINGS[0]), String.class, this);
                if (state != null) {
                    break;
                }
            }
            case 5: {
                new InputMenu(this.plugin, this.getPlayer(), MessagesFileMenu.STRINGS[54], (String) this.plugin.getMessages().get(MessagesFileMenu.STRINGS[7]), String.class, this);
                if (state != null) {
                    break;
                }
            }
            case 6: {
                new InputMenu(this.plugin, this.getPlayer(), MessagesFileMenu.STRINGS[23], (String) this.plugin.getMessages().get(MessagesFileMenu.STRINGS[37]), String.class, this);
                if (state != null) {
                    break;
                }
            }
            case 7: {
                new InputMenu(this.plugin, this.getPlayer(), MessagesFileMenu.STRINGS[31], (String) this.plugin.getMessages().get(MessagesFileMenu.STRINGS[63]), String.class, this);
                if (state != null) {
                    break;
                }
            }
            case 11: {
                new InputMenu(this.plugin, this.getPlayer(), MessagesFileMenu.STRINGS[65], (String) this.plugin.getMessages().get(MessagesFileMenu.STRINGS[19]), String.class, this);
                if (state != null) {
                    break;
                }
            }
            case 12: {
                new InputMenu(this.plugin, this.getPlayer(), MessagesFileMenu.STRINGS[44], (String) this.plugin.getMessages().get(MessagesFileMenu.STRINGS[44]), String.class, this);
                if (state != null) {
                    break;
                }
            }
            case 13: {
                new InputMenu(this.plugin, this.getPlayer(), MessagesFileMenu.STRINGS[9], (String) this.plugin.getMessages().get(MessagesFileMenu.STRINGS[68]), String.class, this);
                if (state != null) {
                    break;
                }
            }
            case 14: {
                new InputMenu(this.plugin, this.getPlayer(), MessagesFileMenu.STRINGS[52], (String) this.plugin.getMessages().get(MessagesFileMenu.STRINGS[6]), String.class, this);
                if (state != null) {
                    break;
                }
            }
            case 15: {
                new InputMenu(this.plugin, this.getPlayer(), MessagesFileMenu.STRINGS[48], (String) this.plugin.getMessages().get(MessagesFileMenu.STRINGS[50]), String.class, this);
                if (state != null) {
                    break;
                }
            }
            case 16: {
                new InputMenu(this.plugin, this.getPlayer(), MessagesFileMenu.STRINGS[36], (String) this.plugin.getMessages().get(MessagesFileMenu.STRINGS[14]), String.class, this);
                if (state != null) {
                    break;
                }
            }
            case 20: {
                new InputMenu(this.plugin, this.getPlayer(), MessagesFileMenu.STRINGS[55], (String) this.plugin.getMessages().get(MessagesFileMenu.STRINGS[39]), String.class, this);
                if (state != null) {
                    break;
                }
            }
            // List slots build a ListEditor over the whole getLists() map, naming the list key to
            // edit. It is opened explicitly, unlike the InputMenu cases, which only construct
            // their menu.
            case 21: {
                new ListEditor(this.plugin, this.getPlayer(), this, MessagesFileMenu.STRINGS[62], MessagesFileMenu.STRINGS[46], this.plugin.getLists(), XMaterial.OAK_SIGN, 1).open();
                if (state != null) {
                    break;
                }
            }
            case 22: {
                new ListEditor(this.plugin, this.getPlayer(), this, MessagesFileMenu.STRINGS[3], MessagesFileMenu.STRINGS[20], this.plugin.getLists(), XMaterial.OAK_SIGN, 1).open();
                if (state != null) {
                    break;
                }
            }
            // The last case always breaks, so the fall-through chain ends here whether or not a
            // state exists.
            case 23: {
                new ListEditor(this.plugin, this.getPlayer(), this, MessagesFileMenu.STRINGS[2], MessagesFileMenu.STRINGS[57], this.plugin.getLists(), XMaterial.OAK_SIGN, 1).open();
                break;
            }
        }
    }
    
    /**
     * Receives a prompt name and the text the player entered. It returns true when the name
     * belongs to this menu and false otherwise.
     */
    @Override
    public boolean handleInput(final String name, final String value) {
        // The state is read here independently of handleClick, so it may differ from its value
        // when the editor was opened.
        final String state = Menu.getState();
        // Without a state, nothing is stored. Only the first prompt name is reported as handled,
        // compared case-insensitively.
        if (state == null) {
            return name.equalsIgnoreCase(MessagesFileMenu.STRINGS[11]);
        }
        // Each branch pairs one prompt name from handleClick with the key it edits. Names are
        // compared ignoring case, and the first match wins.
        if (name.equalsIgnoreCase(MessagesFileMenu.STRINGS[11])) {
            // The value replaces whatever was stored under the key. The next buildInventory will
            // show it as that slot's current value.
            this.plugin.getMessages().put(MessagesFileMenu.STRINGS[42], value);
            // The confirmation is built from two fixed table entries around the prompt name and
            // the new value, sent to the player who gave the input.
            Common.sendCrateMessage(this.getPlayer(), MessagesFileMenu.STRINGS[49] + name + MessagesFileMenu.STRINGS[51] + value);
            return true;
        }
        if (name.equalsIgnoreCase(MessagesFileMenu.STRINGS[32])) {
            this.plugin.getMessages().put(MessagesFileMenu.STRINGS[30], value);
            Common.sendCrateMessage(this.getPlayer(), MessagesFileMenu.STRINGS[49] + name + MessagesFileMenu.STRINGS[51] + value);
            return true;
        }
        if (name.equalsIgnoreCase(MessagesFileMenu.STRINGS[27])) {
            this.plugin.getMessages().put(MessagesFileMenu.STRINGS[0], value);
            Common.sendCrateMessage(this.getPlayer(), MessagesFileMenu.STRINGS[49] + name + MessagesFileMenu.STRINGS[51] + value);
            return true;
        }
        if (name.equalsIgnoreCase(MessagesFileMenu.STRINGS[54])) {
            this.plugin.getMessages().put(MessagesFileMenu.STRINGS[7], value);
            Common.sendCrateMessage(this.getPlayer(), MessagesFileMenu.STRINGS[49] + name + MessagesFileMenu.STRINGS[51] + value);
            return true;
        }
        if (name.equalsIgnoreCase(MessagesFileMenu.STRINGS[23])) {
            this.plugin.getMessages().put(MessagesFileMenu.STRINGS[37], value);
            Common.sendCrateMessage(this.getPlayer(), MessagesFileMenu.STRINGS[49] + name + MessagesFileMenu.STRINGS[51] + value);
            return true;
        }
        if (name.equalsIgnoreCase(MessagesFileMenu.STRINGS[31])) {
            this.plugin.getMessages().put(MessagesFileMenu.STRINGS[63], value);
            Common.sendCrateMessage(this.getPlayer(), MessagesFileMenu.STRINGS[49] + name + MessagesFileMenu.STRINGS[51] + value);
            return true;
        }
        if (name.equalsIgnoreCase(MessagesFileMenu.STRINGS[65])) {
            this.plugin.getMessages().put(MessagesFileMenu.STRINGS[19], value);
            Common.sendCrateMessage(this.getPlayer(), MessagesFileMenu.STRINGS[49] + name + MessagesFileMenu.STRINGS[51] + value);
            return true;
        }
        if (name.equalsIgnoreCase(MessagesFileMenu.STRINGS[44])) {
            this.plugin.getMessages().put(MessagesFileMenu.STRINGS[44], value);
            Common.sendCrateMessage(this.getPlayer(), MessagesFileMenu.STRINGS[49] + name + MessagesFileMenu.STRINGS[51] + value);
            return true;
        }
        if (name.equalsIgnoreCase(MessagesFileMenu.STRINGS[9])) {
            this.plugin.getMessages().put(MessagesFileMenu.STRINGS[68], value);
            Common.sendCrateMessage(this.getPlayer(), MessagesFileMenu.STRINGS[49] + name + MessagesFileMenu.STRINGS[51] + value);
            return true;
        }
        if (name.equalsIgnoreCase(MessagesFileMenu.STRINGS[52])) {
            this.plugin.getMessages().put(MessagesFileMenu.STRINGS[6], value);
            Common.sendCrateMessage(this.getPlayer(), MessagesFileMenu.STRINGS[49] + name + MessagesFileMenu.STRINGS[51] + value);
            return true;
        }
        if (name.equalsIgnoreCase(MessagesFileMenu.STRINGS[48])) {
            this.plugin.getMessages().put(MessagesFileMenu.STRINGS[50], value);
            Common.sendCrateMessage(this.getPlayer(), MessagesFileMenu.STRINGS[49] + name + MessagesFileMenu.STRINGS[51] + value);
            return true;
        }
        if (name.equalsIgnoreCase(MessagesFileMenu.STRINGS[36])) {
            this.plugin.getMessages().put(MessagesFileMenu.STRINGS[14], value);
            Common.sendCrateMessage(this.getPlayer(), MessagesFileMenu.STRINGS[49] + name + MessagesFileMenu.STRINGS[51] + value);
            return true;
        }
        if (name.equalsIgnoreCase(MessagesFileMenu.STRINGS[55])) {
            this.plugin.getMessages().put(MessagesFileMenu.STRINGS[39], value);
            Common.sendCrateMessage(this.getPlayer(), MessagesFileMenu.STRINGS[49] + name + MessagesFileMenu.STRINGS[51] + value);
            return true;
        }
        // A name that matches no prompt leaves both maps untouched, and false is returned to the
        // caller.
        return false;
    }
    
    /**
     * Turns a part into a mutable char array for decode. A one-char part gets an extra XOR with
     * 0x28 before the usual decode, and longer parts pass through unchanged.
     */
    private static char[] prepare(final String part) {
        final char[] chars = part.toCharArray();
        // Only length exactly 1 gets the extra XOR. An empty part yields an empty array, and
        // decode then returns an empty string.
        if (chars.length == 1) {
            chars[0] ^= 0x28;
        }
        return chars;
    }
    
    // XORs each char with the key and a mask that repeats every 7 positions
    private static String decode(final int key, final char[] chars) {
        // The chars are changed in place, so the array from prepare is consumed and must not be
        // reused.
        final int length = chars.length;
        for (int index = 0; index < length; index++) {
            int mask;
            // The mask depends only on the char's position, so position 7 uses the same mask as
            // position 0, position 8 the same as position 1, and so on.
            switch (index % 7) {
                case 0:
                    mask = 100;
                    break;
                case 1:
                    mask = 68;
                    break;
                case 2:
                    mask = 19;
                    break;
                case 3:
                    mask = 33;
                    break;
                case 4:
                    mask = 51;
                    break;
                case 5:
                    mask = 4;
                    break;
                default:
                    mask = 40;
                    break;
            }
            // Because XOR with the same value undoes itself, applying key ^ mask at the same
            // position reverses an earlier XOR with the same key. The result is cast back to char.
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        // intern() returns the canonical pooled instance, so equal entries share one String
        // object.
        return new String(chars).intern();
    }
}
