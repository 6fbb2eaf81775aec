/*
 * Builds a 27-slot crate menu with a back button in slot 0 and a chest in slot 8. Clicking the
 * chest opens an ItemEditor for the crate's item, with this menu passed as its previous menu. All
 * labels come from a static string table that the static block fills once, using the toChars and
 * xor helpers.
 */
package me.PM2.AdvancedCrates.gui;

import com.cryptomorin.xseries.XMaterial;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;

import org.bukkit.entity.Player;

public class CratesEssentials extends Menu {

    /**
     * Set once in the constructor and read only when slot 8 is clicked.
     */
    Crate crate;
    public CratesEssentials(MonthlyCrate plugin, Player player, Menu previousMenu,Crate crate) {
        super(plugin, player, previousMenu,strings[0]);
        this.crate = crate;
    }

    @Override
    public void buildInventory() {
        InventoryBuilder inventoryBuilder = createInventory(27);
        ItemBuilder backBuilder = new ItemBuilder(XMaterial.LIME_DYE);
        backBuilder.setName(strings[6]).setLore(new String[]{strings[2]}).addLore(strings[3]);
        inventoryBuilder.setBuilderItem(0,backBuilder);

        ItemBuilder editCrate = new ItemBuilder(XMaterial.CHEST);
        editCrate.setName(strings[4]).addLore("").addWrappedLore(strings[1],30,strings[5]);
        inventoryBuilder.setBuilderItem(8,editCrate);
        getInventoryBuilder().open();
        open();
    }

    @Override
    public void handleClick(int slot) {
        switch (slot){
            case 0:
                goBack();
                break;
            case 8:
                // The editor is opened at once. Slots other than 0 and 8 fall through the switch
                // with no effect.
                new ItemEditor(plugin,getPlayer(),this,crate.getItem()).open();
                break;
        }
    }

    @Override
    public boolean handleInput(String key, String value) {
        // Returns false for every key and value, since no click in this menu starts an InputMenu.
        return false;
    }

    /**
     * Indexed by the constructor and buildInventory, and assigned exactly once in the static block
     * below.
     */
    private static final String[] strings;


    // Decodes the packed string table in chunks whose lengths are stored inline
    static {
        String[] decoded = new String[7];
        int count = 0;
        String packed = "";
        int length = "".length();
        char chunkLength = '\u0016';
        int index = -1;
        // If the packed text has length 0, every slot is filled directly and the loop never runs.
        if (length == 0) { java.util.Arrays.fill(decoded, ""); strings = decoded; } else outer:
        while (true) {
            // The first chunk of each outer pass is XORed with key 47; later chunks use key 15,
            // set before the inner loop repeats.
            int key = 47;
            index++;
            String chunk = packed.substring(index, index + chunkLength);
            int stage = -1;
            while (true) {
                String value = xor(key, toChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        // The index moves past the chunk just read. If text remains, the char
                        // there is the next chunk's length, and the later index++ steps over it.
                        if ((index += chunkLength) < length) {
                            chunkLength = packed.charAt(index);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((index += chunkLength) < length) {
                            chunkLength = packed.charAt(index);
                            continue outer;
                        }
                        // This reset applies only in the default stage, after the packed text has
                        // been used up.
                        packed = "";
                        length = "".length();
                        chunkLength = '$';
                        index = -1;
                        break;
                }
                key = 15;
                index++;
                chunk = packed.substring(index, index + chunkLength);
                stage = 0;
            }
        }
    }


    private static char[] toChars(String string) {
        char[] chars = string.toCharArray();
        // One-character chunks get an extra XOR with 71 before xor runs.
        if (chars.length == 1) {
            chars[0] = ((char) (chars[0] ^ 71));
        }
        return chars;
    }

    private static String xor(int i, char[] chars) {

        for (int i1 = 0; i1 < chars.length; i1++) {
            // Each char is XORed with the key combined with a constant picked by position mod 7.
            // For example, position 8 falls in case 1 and uses key ^ 97.
            switch (i1 % 7) {
                case 0:
                    chars[i1] = ((char) (chars[i1] ^ (i ^ 94)));
                    break;
                case 1:
                    chars[i1] = ((char) (chars[i1] ^ (i ^ 97)));
                    break;
                case 2:
                    chars[i1] = ((char) (chars[i1] ^ (i ^ 5)));
                    break;
                case 3:
                    chars[i1] = ((char) (chars[i1] ^ (i ^ 65)));
                    break;
                case 4:
                    chars[i1] = ((char) (chars[i1] ^ (i ^ 94)));
                    break;
                case 5:
                    chars[i1] = ((char) (chars[i1] ^ (i ^ 53)));
                    break;
                default:
                    chars[i1] = ((char) (chars[i1] ^ (i ^ 71)));
            }
        }
        return new String(chars).intern();
    }
}
