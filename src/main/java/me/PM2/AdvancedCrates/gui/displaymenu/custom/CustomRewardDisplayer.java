package me.PM2.AdvancedCrates.gui.displaymenu.custom;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.PM2.AdvancedCrates.config.SimpleConfig;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.gui.displaymenu.RewardDisplayer;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;
import me.PM2.AdvancedCrates.rewards.SaveableItemBuilder;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class CustomRewardDisplayer extends RewardDisplayer {
    public static final String ITEMS_SECTION;
    private final HashMap<Integer, DisplayPage> pages = new HashMap<>();
    private final HashMap<String, SaveableItemBuilder> items = new HashMap<>();
    private String title2;
    private String subtitle;
    private String description;

    public CustomRewardDisplayer(Crate crate) {
        super(crate);
    }

    @Override
    public void render(Player player) {
        final InventoryBuilder inventoryBuilder = createInventory(player);
        // without a first page there is nothing to show
        if (inventoryBuilder == null) return;
        player.openInventory(inventoryBuilder.getInventory());
        PlayerData.getOrCreate(getCrate().getMonthlyCrate(), player.getUniqueId()).setRewarded(true);
    }

    @Override
    public InventoryBuilder createInventory(Player player) {
        String[] shared = getSharedStrings();
        if (shared != null) {
            if (!pages.containsKey(1)) return null;
        }

        final DisplayPage displayPage = pages.get(1);
        final InventoryBuilder inventoryBuilder = displayPage.createInventory(player);

        return inventoryBuilder;
    }

    @Override
    public void refresh() {
        loadTitle();

        final String[] shared = getSharedStrings();
        final SimpleConfig simpleConfig = getCrate().getConfig();

        boolean sectionFound = simpleConfig.isConfigurationSection(strings[1]);
        if (shared != null) {
            if (sectionFound) {
                ConfigurationSection section = simpleConfig.getConfigurationSection(strings[1]);
                for (String key : section.getKeys(false)) {
                    final SaveableItemBuilder itemBuilder = new SaveableItemBuilder(XMaterial.STONE);
                    if (itemBuilder.load(getCrate().getConfig(), strings[8] + key)) {
                        items.put(key, itemBuilder);
                    }
                }
            }
            sectionFound = simpleConfig.isConfigurationSection(strings[0]);
        }

        if (shared != null) {
            if (sectionFound) {
                final ConfigurationSection section = simpleConfig.getConfigurationSection(strings[0]);

                if (section.contains(strings[5])) {
                    this.title2 = section.getString(strings[5]);
                }

                if (section.contains(strings[4])) {
                    this.subtitle = section.getString(strings[4]);
                }

                if (section.contains(strings[2])) {
                    this.description = section.getString(strings[2]);
                }
            }
            sectionFound = simpleConfig.isConfigurationSection(strings[6]);
        }

        if (!sectionFound) {
            return;
        }

        final ConfigurationSection pagesSection = simpleConfig.getConfigurationSection(strings[6]);
        for (String page : pagesSection.getKeys(false)) {
            int i = Utils.isInteger(page) ? 1 : 0;
            if (shared != null) {
                // only numeric keys become pages
                if (i == 0) continue;
                i = Integer.parseInt(page);
            }

            final DisplayPage displayPage = new DisplayPage(this, i);
            if (displayPage.load()) pages.put(i, displayPage);

            if (shared == null) break;
        }
    }

    public void saveToConfig() {
        final String[] shared = getSharedStrings();
        for (DisplayPage displayPage : getPages().values()) {
            displayPage.save();

            if (shared == null) break;
        }

        final SimpleConfig simpleConfig = getCrate().getConfig();
        simpleConfig.set(strings[1], null);

        for (String key : getItems().keySet()) {
            getItems().get(key).save(simpleConfig, strings[8] + key, true);
            if (shared == null) break;
        }
    }

    public String nextFreeKey() {
        final String[] shared = getSharedStrings();
        for (int i = 0; i < 1000; i++) {
            if (!getItems().containsKey("" + i + "")) {
                return "" + i + "";
            }
            if (shared == null) break;
        }

        return strings[7];
    }

    public List<String> describeItems() {
        final String[] shared = getSharedStrings();
        ArrayList<String> lines = new ArrayList<>();

        for (SaveableItemBuilder itemBuilder : getItems().values()) {
            if (shared == null) return lines;

            lines.add(strings[3] + itemBuilder.getDisplayName(false));
        }

        return lines;
    }

    public Map<String, SaveableItemBuilder> getItems() {
        return items;
    }

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Map<Integer, DisplayPage> getPages() {
        return pages;
    }

    // the section holding the pages by number
    static String getPagesPath() {
        return strings[6];
    }

    private static String[] sharedStrings;
    public static void setSharedStrings(String[] strings) { CustomRewardDisplayer.sharedStrings = strings; }
    public static String[] getSharedStrings() { return CustomRewardDisplayer.sharedStrings;  }

    private static final String[] strings;

    // Decodes the string table from length-prefixed chunks of two encoded blocks
    static {
        String[] decoded = new String[9];
        int index = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0019';
        setSharedStrings(new String[1]);
        int offset = -1;
        int key = 93;
        boolean secondBlock = false;
        if (dataLength == 0) java.util.Arrays.fill(decoded, ""); else while (true) {
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            decoded[index++] = decode(key, toChars(chunk));
            if ((offset += chunkLength) < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            if (secondBlock) {
                break;
            }
            secondBlock = true;
            data = "";
            dataLength = ""
                    .length();
            chunkLength = '\u0002';
            offset = -1;
            key = 109;
        }
        strings = decoded;
        ITEMS_SECTION = strings[1];
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x74;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 98;
                    break;
                case 1:
                    mask = 15;
                    break;
                case 2:
                    mask = 23;
                    break;
                case 3:
                    mask = 47;
                    break;
                case 4:
                    mask = 7;
                    break;
                case 5:
                    mask = 85;
                    break;
                default:
                    mask = 116;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
