package me.PM2.AdvancedCrates.gui;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.rewards.SkullProfile;
import me.PM2.AdvancedCrates.utils.Common;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class DragAndDrop extends Menu {

    private static final String[] STRINGS;

    Crate selectedCrate;

    public DragAndDrop(MonthlyCrate owner, Player opener, Menu previousMenu, Crate selectedCrate) {
        super(owner, opener, previousMenu, STRINGS[3]);

        this.selectedCrate = selectedCrate;

    }

    @Override
    public void buildInventory() {

        InventoryBuilder inventory = createInventory(54);

        ItemStack saveButton = new ItemBuilder(XMaterial.PLAYER_HEAD).setLore(new String[]{STRINGS[8]}).addLore(STRINGS[5]).setName(STRINGS[7]).build();
        SkullProfile profile = new SkullProfile(STRINGS[10]);
        profile.applyToItem(saveButton);

        ItemStack backButton = new ItemBuilder(XMaterial.PLAYER_HEAD).setName(STRINGS[0]).
                setLore(new String[]{STRINGS[4]}).addLore("").addLore(STRINGS[9]).build();
        SkullProfile profile2 = new SkullProfile(STRINGS[12]);
        profile2.applyToItem(backButton);

        inventory.setItem(53, backButton);
        inventory.setItem(52, saveButton);

        setInventoryBuilder(inventory);

        getInventoryBuilder().open();

        open();

    }

    @Override
    public void handleClick(int slot) {

        if (slot == 53) {
            // hand every placed item back to the player
            for (int i = 0; i < getInventoryBuilder().getInventory().getSize()-2; i++) {

                ItemStack item = getInventoryBuilder().getInventory().getItem(i);

                if (item == null) {
                    continue;
                }
                if (!item.getType().equals(Material.AIR)) {
                    Utils.giveItem(getPlayer(), item);
                }

            }

            Common.sendCrateMessage(getPlayer(), STRINGS[2]);

            close();

        } else if (slot == 52) {

            prepareSave();

            // turn every placed item into a reward of the selected crate
            for (int i = 0; i < getInventoryBuilder().getInventory().getSize()-2; i++) {

                ItemStack item = getInventoryBuilder().getInventory().getItem(i);


                if (item == null) {
                    continue;
                }

                if (item.getType().equals(Material.AIR)) {
                    continue;
                }

                String rewardName = Utils.createRewardName(item, selectedCrate);

                //make reward
                Reward reward = new Reward(getPlugin(), selectedCrate.getConfig(), STRINGS[11] + rewardName, true);

                reward.setChance(10.0);
                reward.setConditions(new ArrayList<>());

                reward.getSaveableBuilder().fromItem(item);

                System.out.println(STRINGS[1] + reward.getSaveableBuilder().describe());

                reward.setEnabled(true); //enable by default

                reward.save();

                selectedCrate.getRewards().add(reward);

            }

            MonthlyCrate.getInstance().saveData();
            Common.sendCrateMessage(getPlayer(), STRINGS[6]);
            Common.sendCrateMessage(getPlayer(), STRINGS[13]);

            close();

        }

    }

    @Override
    public boolean handleInput(String key, String value) {
        return false;
    }

    static {
        String[] decoded = new String[14];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0006';
        int pos = -1;
        if (dataLength == 0) { java.util.Arrays.fill(decoded, ""); STRINGS = decoded; } else outer:
        while (true) {
            int key = 127;
            pos++;
            String chunk = data.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String value = decrypt(key, unmask(chunk));
                if (stage == 0) {
                    decoded[count++] = value;
                    if ((pos += chunkLength) < dataLength) {
                        chunkLength = data.charAt(pos);
                    } else {
                        STRINGS = decoded;
                        break outer;
                    }
                } else {
                    decoded[count++] = value;
                    if ((pos += chunkLength) < dataLength) {
                        chunkLength = data.charAt(pos);
                        continue outer;
                    }
                    // switch over to the second data block
                    data = "";
                    dataLength = ""
                            .length();
                    chunkLength = '\u00b0';
                    pos = -1;
                }
                key = 115;
                pos++;
                chunk = data.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }

    private static char[] unmask(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x50;
        }
        return chars;
    }

    private static String decrypt(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 90;
                    break;
                case 1:
                    mask = 8;
                    break;
                case 2:
                    mask = 91;
                    break;
                case 3:
                    mask = 67;
                    break;
                case 4:
                    mask = 49;
                    break;
                case 5:
                    mask = 91;
                    break;
                default:
                    mask = 80;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
