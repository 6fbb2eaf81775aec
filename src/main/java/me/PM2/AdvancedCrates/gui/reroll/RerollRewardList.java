package me.PM2.AdvancedCrates.gui.reroll;

import com.cryptomorin.xseries.XMaterial;

import de.tr7zw.advancedcrates.nbtapi.NBTItem;

import java.util.List;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.gui.Menu;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.rewards.SkullProfile;
import me.PM2.AdvancedCrates.utils.Common;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class RerollRewardList extends Menu {

    Crate crate;
    List<Reward> rewards;
    Player player;
    PlayerData playerData;
    private static final String[] strings;

    static {
        // Each packed string holds length-prefixed encoded chunks
        String[] decoded = new String[5];
        int count = 0;
        count = unpackStrings(decoded, count, "", '\u00b0', 125);
        unpackStrings(decoded, count, "", '\u0007', 70);
        strings = decoded;
    }

    public RerollRewardList(Player player, Menu prevMenu, String title, Crate crate, List<Reward> rewards,
            PlayerData playerData){
        super(MonthlyCrate.getInstance(), player, prevMenu, title);
        this.rewards = rewards;
        this.player = player;
        this.crate = crate;
        this.playerData = playerData;
    }

    @Override
    public void buildInventory() {
        InventoryBuilder builder = createInventory(27, Utils.calculateSize(0, rewards.size() + 2));
        ItemStack closeItem = new ItemBuilder(XMaterial.PLAYER_HEAD).setName(strings[4]).setLore(new String[]{""}).setSkullOwner(strings[1]).build();
        new SkullProfile(strings[0]).applyToItem(closeItem);
        builder.setItem(26, closeItem);
        int slot = 0;
        for (Reward reward : rewards) {
            if (reward == null) {
                continue;
            }
            ItemStack itemStack = reward.getSaveableBuilder().getItem().clone();
            ItemMeta itemMeta = itemStack.getItemMeta();
            String name = reward.getName() != null ? reward.getName() : reward.getSaveableBuilder().getDisplayName(false);
            itemMeta.setDisplayName(Common.translateText(name));
            if (!reward.getDescription().isEmpty()) {
                List<String> lore = reward.getDescription() != null ? reward.getDescription() : reward.getSaveableBuilder().getLore();
                itemMeta.setLore(Common.translateAll(lore));
            }
            itemStack.setItemMeta(itemMeta);
            NBTItem nbtItem = new NBTItem(itemStack);
            nbtItem.setString(strings[2], strings[3]);
            if (slot < 26) {
                builder.setItem(slot, nbtItem.getItem());
                slot++;
            }
        }
        builder.open();
        this.open();
        this.playerData.setPreviewed(true);
        this.playerData.setClaimed(true);
    }

    @Override
    public void handleClick(int index) {
        if (index != 26) {
            return;
        }
        this.playerData.setPreviewed(false);
        this.goBack();
    }

    @Override
    public void onSlotUpdate(int index) {

    }

    // closed other than by going back: the reroll menu's rewards are handed out
    @Override
    public void onClose() {
        if (this.playerData.isPreviewed() && this.getPreviousMenu() instanceof RerollReward) ((RerollReward) this.getPreviousMenu()).accept();
    }

    @Override
    public boolean handleInput(String key, String value) {
        return false;
    }

    private static int unpackStrings(String[] out, int count, String packed, int firstLength, int key) {
        int length = firstLength;
        int index = -1;
        if (packed.length() == 0) { java.util.Arrays.fill(out, count, out.length, ""); return count; }
        while (true) {
            index++;
            out[count++] = decodeString(key, toXorChars(packed.substring(index, index + length)));
            index += length;
            if (index >= packed.length()) {
                return count;
            }
            length = packed.charAt(index);
        }
    }

    private static char[] toXorChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x33;
        }
        return chars;
    }

    private static String decodeString(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 120;
                    break;
                case 1:
                    mask = 92;
                    break;
                case 2:
                    mask = 28;
                    break;
                case 3:
                    mask = 53;
                    break;
                case 4:
                    mask = 101;
                    break;
                case 5:
                    mask = 5;
                    break;
                default:
                    mask = 51;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
