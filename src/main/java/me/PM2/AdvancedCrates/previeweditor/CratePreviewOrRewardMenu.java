package me.PM2.AdvancedCrates.previeweditor;

import com.cryptomorin.xseries.XMaterial;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.gui.CrateRewards;
import me.PM2.AdvancedCrates.gui.Menu;
import me.PM2.AdvancedCrates.gui.previeweditor.CratePreviewMenu;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import me.PM2.AdvancedCrates.rewards.SkullProfile;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CratePreviewOrRewardMenu
        extends Menu {
    public CratePreviewOrRewardMenu(MonthlyCrate plugin, Player player, Crate crate, Menu back) {
        super(plugin, player, back, strings[6]);
        this.crate = crate;
        this.plugin = plugin;
    }

    Crate crate;
    MonthlyCrate plugin;
    private static final String[] strings;

    @Override
    public void buildInventory() {
        InventoryBuilder inventory = createInventory(9);
        ItemBuilder item = new ItemBuilder(XMaterial.PLAYER_HEAD);
        ItemStack backItem = item.setName(strings[8])
                .setLore(new String[]{strings[4]})
                .addLore("")
                .addLore(strings[0])
                .build();
        SkullProfile skull = new SkullProfile(strings[2]);
        skull.applyToItem(backItem);
        ItemBuilder rewardsItem = new ItemBuilder(XMaterial.LIGHT_BLUE_DYE);
        rewardsItem.setName(strings[7]);
        rewardsItem.addWrappedLore(strings[3], 30, strings[1]);
        ItemBuilder previewItem = new ItemBuilder(XMaterial.CHEST);
        previewItem.setName(strings[9]);
        previewItem.addWrappedLore(strings[3], 30, strings[5]);
        inventory.setItem(0, backItem);
        inventory.setBuilderItem(3, rewardsItem);
        inventory.setBuilderItem(5, previewItem);
        inventory.open();
        open();
    }

    @Override
    public void handleClick(int slot) {
        String key = RewardPreviewDroppedItem.getSessionKey();
        if (key == null) {
            CrateRewards crateRewards = new CrateRewards(plugin, getPlayer(), this, crate, 1);
            crateRewards.open();
            CratePreviewMenu preview = new CratePreviewMenu(plugin, getPlayer(), crate, this);
            preview.open();
            return;
        }
        switch (slot) {
            case 3: {
                CrateRewards crateRewards = new CrateRewards(plugin, getPlayer(), this, crate, 1);
                crateRewards.open();
                return;
            }
            case 5: {
                CratePreviewMenu preview = new CratePreviewMenu(plugin, getPlayer(), crate, this);
                preview.open();
                return;
            }
            case 0: {
                goBack();
                return;
            }
        }
    }

    @Override
    public boolean handleInput(String key, String value) {
        return false;
    }

    private static char[] toChars(String string) {
        char[] arrc = string.toCharArray();
        if (arrc.length != 1) return arrc;
        arrc[0] = (char) (arrc[0] ^ 78);
        return arrc;
    }

    private static String decrypt(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 52;
                    break;
                case 1:
                    mask = 115;
                    break;
                case 2:
                    mask = 80;
                    break;
                case 3:
                    mask = 55;
                    break;
                case 4:
                    mask = 127;
                    break;
                case 5:
                    mask = 87;
                    break;
                default:
                    mask = 78;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    // Decodes the menu's text constants.
    static {
        String[] decoded = new String[10];
        int count = 0;
        String data = "";
        int length = "".length();
        char chunk = '&';
        int index = -1;
        if (length == 0) java.util.Arrays.fill(decoded, ""); else outer:
        while (true) {
            int key = 68;
            index++;
            String part = data.substring(index, index + chunk);
            int stage = -1;
            while (true) {
                String value = decrypt(key, toChars(part));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((index += chunk) < length) {
                            chunk = data.charAt(index);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((index += chunk) < length) {
                            chunk = data.charAt(index);
                            continue outer;
                        }
                        data = "";
                        length = "".length();
                        chunk = '\u0006';
                        index = -1;
                        break;
                }
                key = 71;
                index++;
                part = data.substring(index, index + chunk);
                stage = 0;
            }
        }
        strings = decoded;
    }

}
