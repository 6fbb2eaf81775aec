/*
 * Builds a four-row chest menu with three skull-headed buttons and three item entries, then routes
 * clicks by slot number to a plugin reload, a settings reset, closing the inventory, or one of
 * three submenus. Every name, lore line and skull texture is read from a static string table that
 * is built once when the class loads. buildInventory places items at the same slot numbers that
 * handleClick tests, so the two methods must change together. Each submenu receives this menu as
 * its previous menu, and typed text input is always declined.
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

public class MainMenu extends Menu {

    public MainMenu(MonthlyCrate plugin, Player player, Menu previous, String title)
    {
        // The superclass title comes from table entry 7, the same entry used as the inventory
        // title when the inventory is built.
        super(plugin, player, previous,strings[7]);
    }

    @Override
    public void buildInventory()
    {
        // With 36 slots there are four rows of nine, so slots 0, 9 and 27 sit in the first column
        // of rows one, two and four.
        InventoryBuilder inv = new InventoryBuilder(player, 36,strings[7]);
        ItemStack reloadButton = new ItemBuilder(XMaterial.PLAYER_HEAD)
                .setLore(new String[] {strings[13]})
                .addLore(strings[14])
                .setName(strings[3])
                .build();
        // The skull texture is applied to the stack returned by build(), after the name and lore
        // are already set.
        new SkullProfile(strings[2]).applyToItem(reloadButton);

        ItemStack resetButton = new ItemBuilder(XMaterial.PLAYER_HEAD)
                .setName(strings[5])
                .setLore(new String[] {strings[20]})
                .addLore(strings[0])
                .build();
        new SkullProfile(strings[17]).applyToItem(resetButton);

        ItemStack closeButton = new ItemBuilder(XMaterial.PLAYER_HEAD)
                .setName(strings[18])
                .setLore(new String[] {strings[16]})
                .addLore("")
                .addLore(strings[21])
                .build();
        new SkullProfile(strings[10]).applyToItem(closeButton);

        // These slot numbers, and 11, 12 and 16 below, are the values handleClick compares
        // against.
        inv.setItem(0,reloadButton);
        inv.setItem(9, resetButton);
        inv.setItem(27, closeButton);

        ItemBuilder mainConfiguration = new ItemBuilder(XMaterial.PAPER);
        mainConfiguration.setName(strings[8])
                .setLore(new String[]{
                        ""
                })
                .addLore(strings[12]);
        inv.setBuilderItem(11, mainConfiguration);

        ItemBuilder message = mainConfiguration;
        message.setName(strings[9])
                .setLore(new String[]{
                        ""
                })
                .addLore(strings[6]);
        inv.setBuilderItem(12, message);

        ItemBuilder crateItems = new ItemBuilder(XMaterial.CHEST);
        crateItems.setName(strings[4])
                .setLore(new String[]{
                        ""
                })
                .addLore(strings[11]);

        inv.setBuilderItem(16, crateItems);

        // The builder is stored in the inherited field before opening, so code in Menu can reach
        // this inventory.
        inventoryBuilder = inv;
        inventoryBuilder.open();

        open();
    }

    @Override
    public void handleClick(int slot)
    {
        // These are separate if statements, but since slot holds a single value, at most one
        // branch runs per click.
        if (slot == 0)
        {
            // Any Exception from the reload is caught: its stack trace is printed and the player
            // gets entry 19 instead of entry 1.
            try
            {
                getPlugin().onPluginReload();
                Common.sendCrateMessage(getPlayer(), strings[1]);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Common.sendCrateMessage(getPlayer(), strings[19]);
            }
        }
        if (slot == 9)
        {
            // The reset runs first, and the inventory closes afterwards whether or not a message
            // was sent.
            CrateSettings.reset();
            if (this.player instanceof Player)
            {
                String message = getPlugin().getMessages().get(strings[15]);
                // The configured message is sent only when the lookup returns text that is neither
                // null nor empty.
                if (message != null && !message.equals(""))
                {
                    Common.sendCrateMessage(this.player, getPlugin().getMessages().get(strings[15]));
                }
            }

            this.player.closeInventory();
        }
        if (slot == 11)
        {
            // Passing this as the previous menu gives the submenu a way back to this one.
            new ConfigFileMenu(getPlugin(), this.player, this).open();
        }
        if (slot == 12)
        {
            new MessagesFileMenu(getPlugin(), this.player, this).open();
        }
        if (slot == 16)
        {
            new CratesMenu(getPlugin(), this.player, this).open();
        }
        if (slot == 27)
        {
            getPlayer().closeInventory();
        }
    }

    @Override
    public boolean handleInput(String key, String value)
    {
        // Returning false reports that this menu takes no typed input for any key.
        return false;
    }

    /**
     * The static initializer fills this table once, and the methods above read indexes 0 through
     * 21.
     */
    private static final String[] strings;
    static {
        // Decodes the menu's string table; the first part uses key 88, the second key 104.
        String[] stringArray = new String[22];
        // This is the next free index in stringArray, advanced after each decoded chunk.
        int stringArrayIndex = 0;

        String encodedString = "";
        int EncodedLength = encodedString.length();
        // The first chunk length is fixed, and each later length is read from the character just
        // before its chunk.
        char chunkLength = 29;
        int position = -1;
        if (EncodedLength == 0) { java.util.Arrays.fill(stringArray, ""); strings = stringArray; } else outer:
        while (true) {
            int key = 88;
            // Position starts at -1, so the first increment lands on index 0. After a 29-character
            // chunk, position becomes 29, charAt(29) gives the next length, and the increment at
            // the loop top moves to 30, past that length character.
            position++;
            String chunk = encodedString.substring(position, position + chunkLength);
            int state = -1;
            while (true) {
                String subStr = decrypt(key, toXorChars(chunk));
                switch (state) {
                    case 0:
                        stringArray[stringArrayIndex++] = subStr;
                        position += chunkLength;
                        if (position < EncodedLength) {
                            chunkLength = encodedString.charAt(position);
                            break;
                        }
                        else {
                            strings = stringArray;
                            break outer;
                        }
                    // When the first text runs out, the loop switches to the second text with
                    // position -1 and length 25, then falls through to the key 104 steps below.
                    default:
                        stringArray[stringArrayIndex++] = subStr;
                        position += chunkLength;
                        if (position < EncodedLength) {
                            chunkLength = encodedString.charAt(position);
                            continue outer;
                        }
                        else {
                            encodedString = "";
                            EncodedLength = encodedString.length();
                            chunkLength = 25;
                            position = -1;
                            break;
                        }
                }
                // The state becomes 0 so that later chunks take the case 0 branch, which ends the
                // whole loop when the second text is used up.
                key = 104;
                position++;
                chunk = encodedString.substring(position, position + chunkLength);
                state = 0;
            }
        }
    }


    /**
     * Only one-character chunks get this extra XOR with 0x2E. Longer chunks are returned
     * unchanged.
     */
    private static char[] toXorChars(String string1) {
        char[] Chars = string1.toCharArray();
        if(Chars.length == 1) {
            Chars[0] = (char)(Chars[0] ^ 0x2E);
        }
        return Chars;
    }

    /**
     * Each character is XORed with key XOR a mask that repeats every seven indexes. For example,
     * key 88 (0x58) at index 0 uses mask 0x5D, giving 0x05. Because Xored is the same array as
     * Chars, the input is changed in place. The default case never runs, since i % 7 is always 0
     * to 6 here.
     */
    private static String decrypt(int key, char[] Chars) {
        char[] Xored = Chars;
        int i = 0;
        int count = Chars.length;
        while(count > i) {
            char toxor = Chars[i];
            int bit;
            switch (i % 7) {
                case 1:
                    bit = 0x2B;
                    break;
                case 2:
                    bit = 0x15;
                    break;
                case 3:
                    bit = 0x61;
                    break;
                case 4:
                    bit = 0x2C;
                    break;
                case 5:
                    bit = 0x5C;
                    break;
                case 6:
                    bit = 0x2E;
                    break;
                case 0:
                    bit = 0x5D;
                    break;
                default:
                    bit = 0x2E;
            }
            Xored[i] = (char)(toxor ^ (key ^ bit));
            i++;
        }
        // Interning gives the returned string the pooled instance for equal text.
        return new String(Chars).intern();
    }
}
