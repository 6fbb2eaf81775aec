package me.PM2.AdvancedCrates.previeweditor;

import de.tr7zw.advancedcrates.nbtapi.NBTItem;

import java.util.ArrayList;
import java.util.List;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.gui.Menu;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.Common;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class RewardPreview extends Menu {

    Crate crate;
    int slot = 0;

    @Override
    public boolean handleInput(String key, String value) {
        return false;
    }

    @Override
    public void handleClick(int slotId) {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onSlotUpdate(int slotId) {

    }


    private static final String[] decodedStrings;

    // Builds the decoded string table in chunks, switching key after the first pass.
    static {
        String[] decoded = new String[5];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0003';
        int position = -1;
        if (encodedLength == 0) { java.util.Arrays.fill(decoded, ""); decodedStrings = decoded; } else decode:
        while (true) {
            int key = 94;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                String value = decodeString(key, toKeyChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((position += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(position);
                            break;
                        }
                        decodedStrings = decoded;
                        break decode;
                    default:
                        decoded[count++] = value;
                        if ((position += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(position);
                            continue decode;
                        }
                        encoded = "";
                        encodedLength = "".length();
                        chunkLength = '\b';
                        position = -1;
                        break;
                }
                key = 123;
                position++;
                chunk = encoded.substring(position, position + chunkLength);
                stage = 0;
            }
        }
    }

    public RewardPreview(Player player, Menu menu, String refprice, Crate crate) {
        super(MonthlyCrate.getInstance(), player, menu, crate.getPreviewTitle());
        PlayerData.getOrCreate(MonthlyCrate.getInstance(), player.getUniqueId()).setMenu(this);
        InventoryBuilder builder = createInventory(crate.getPreviewSize());
        String sessionKey = RewardPreviewDroppedItem.getSessionKey();
        this.crate = crate;

        List<Reward> allRewards = new ArrayList<>();
        allRewards.addAll(crate.getRewards());
        allRewards.addAll(crate.getExtraRewards());

        for (Reward item : allRewards) {
            ItemStack rewardItem = item.getSaveableBuilder().build().clone();
            ItemMeta meta = rewardItem.getItemMeta();
            if (sessionKey == null) {
                return;
            }

            // Reward name, then the display name, then the default text
            String name;
            if (item.getName() != null) {
                name = item.getName();
            } else if (item.getSaveableBuilder().getDisplayName(false) != null) {
                name = item.getSaveableBuilder().getDisplayName(false);
            } else {
                name = decodedStrings[1];
            }
            meta.setDisplayName(Common.translateText(name));

            List<String> lore = meta.hasLore() ? meta.getLore() : new ArrayList<>();
            if (!item.getDescription().isEmpty()) {
                List<String> source;
                if (item.getDescription() != null) {
                    source = item.getDescription();
                } else if (item.getSaveableBuilder().getLore() != null && !item.getSaveableBuilder().getLore().isEmpty()) {
                    source = item.getSaveableBuilder().getLore();
                } else {
                    source = new ArrayList<>();
                }
                lore = Common.translateAll(source);
            }

            String percentagePlaceholder = decodedStrings[4];
            String chancePlaceholder = decodedStrings[3];
            List<String> replacedLore = new ArrayList<>();
            lore.forEach(line -> replacedLore.add(line
                    .replace(percentagePlaceholder, Double.toString(crate.getPercentage(item)))
                    .replace(chancePlaceholder, Double.toString(item.getChance()))));
            meta.setLore(replacedLore);
            rewardItem.setItemMeta(meta);

            NBTItem nbtItem = new NBTItem(rewardItem);
            nbtItem.setString(decodedStrings[0], decodedStrings[2]);
            if (this.slot < crate.getPreviewSize()) {
                builder.setItem(slot, nbtItem.getItem());
                ++this.slot;
            }
        }

        builder.open();
        open();
    }

    private static RuntimeException rethrow(RuntimeException runtimeexception) {
        return runtimeexception;
    }

    private static char[] toKeyChars(String chunk) {
        char[] toCharArray = chunk.toCharArray();
        if(toCharArray.length == 1) {
            toCharArray[0] = (char)(toCharArray[0] ^ 56);
        }

        return toCharArray;
    }

    // XORs every character with the key and a mask that repeats every seven positions.
    private static String decodeString(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0: {
                    mask = 30;
                    break;
                }
                case 1: {
                    mask = 20;
                    break;
                }
                case 2: {
                    mask = 42;
                    break;
                }
                case 3: {
                    mask = 61;
                    break;
                }
                case 4: {
                    mask = 61;
                    break;
                }
                case 5: {
                    mask = 29;
                    break;
                }
                default: {
                    mask = 56;
                }
            }

            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }

        return new String(chars).intern();
    }
}
