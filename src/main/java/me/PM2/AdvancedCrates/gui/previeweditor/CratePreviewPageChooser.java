package me.PM2.AdvancedCrates.gui.previeweditor;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.List;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.gui.MainMenu;
import me.PM2.AdvancedCrates.gui.Menu;
import me.PM2.AdvancedCrates.gui.displaymenu.custom.CustomRewardDisplayer;
import me.PM2.AdvancedCrates.gui.displaymenu.custom.DisplayPage;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import me.PM2.AdvancedCrates.rewards.SkullProfile;
import me.PM2.AdvancedCrates.utils.Common;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class CratePreviewPageChooser extends MainMenu {

    int page;
    List<Integer> pageKeys;
    CustomRewardDisplayer displayer;
    Crate crate;
    private static final String[] strings2;

    // Decodes the menu texts in chunks of encoded characters.
    static {
        String[] decoded = new String[16];
        int index = 0;
        String data = "";
        int length = ""
                .length();
        char chunkLength = '\f';
        int position = -1;
        if (length == 0) { java.util.Arrays.fill(decoded, ""); strings2 = decoded; } else outer:
        while (true) {
            int key = 108;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            int state = -1;
            while (true) {
                String value = decryptString(key, toXoredChars(chunk));
                switch (state) {
                    case 0:
                        decoded[index++] = value;
                        if ((position += chunkLength) < length) {
                            chunkLength = data.charAt(position);
                            break;
                        }
                        strings2 = decoded;
                        break outer;
                    default:
                        decoded[index++] = value;
                        if ((position += chunkLength) < length) {
                            chunkLength = data.charAt(position);
                            continue outer;
                        }
                        data = "";
                        length = "".length();
                        chunkLength = '\u0006';
                        position = -1;
                        break;
                }
                key = 109;
                position++;
                chunk = data.substring(position, position + chunkLength);
                state = 0;
            }
        }
    }

    public CratePreviewPageChooser(MonthlyCrate plugin, Player player, Crate crate, Menu previousMenu, int page) {
        super(plugin, player, previousMenu, CratePreviewPageChooser.strings2[13]);
        this.displayer = (CustomRewardDisplayer) crate.getRewardDisplayer();
        this.page = page;
        this.crate = crate;
        this.pageKeys = new ArrayList<>();
        this.pageKeys.addAll(this.displayer.getPages().keySet());
    }

    @Override
    public void buildInventory() {
        final int min = 28 * (this.page - 1);
        final int max = 28;
        final int invRows = Utils.calculateSize(2, Math.min(this.pageKeys.size() - min, max)) + 9;
        this.setTitle(CratePreviewPageChooser.strings2[6] + this.page);
        final InventoryBuilder inventoryBuilder = this.createInventory(invRows, 18);
        final ItemStack backItem = new ItemBuilder(XMaterial.PLAYER_HEAD).setName(CratePreviewPageChooser.strings2[14]).setLore(new String[] { CratePreviewPageChooser.strings2[8] }).addLore("").addLore(CratePreviewPageChooser.strings2[12]).build();
        new SkullProfile(CratePreviewPageChooser.strings2[10]).applyToItem(backItem);
        inventoryBuilder.setItem(9, backItem);
        final ItemStack saveItem = new ItemBuilder(XMaterial.PLAYER_HEAD).setLore(new String[] { CratePreviewPageChooser.strings2[5] }).addLore(CratePreviewPageChooser.strings2[7]).setName(CratePreviewPageChooser.strings2[9]).build();
        new SkullProfile(CratePreviewPageChooser.strings2[3]).applyToItem(saveItem);
        inventoryBuilder.setItem(0, saveItem);
        final ItemBuilder infoItem = new ItemBuilder(XMaterial.PAPER);
        infoItem.setName(CratePreviewPageChooser.strings2[0]);
        inventoryBuilder.setBuilderItem(8, infoItem);
        int slot = 10;
        int skipped = 0;
        int placed = 0;
        for (final Integer pageKey : this.pageKeys) {
            // Skip the keys of earlier pages and everything past this page's 28 slots
            if (min > skipped || placed >= max) {
                ++skipped;
                continue;
            }
            if (slot % 9 == 8) {
                slot += 2;
            }
            final ItemBuilder builderItem = new ItemBuilder(XMaterial.BOOK).setName(CratePreviewPageChooser.strings2[2] + pageKey);
            builderItem.addLore("").addLore(CratePreviewPageChooser.strings2[1]);
            inventoryBuilder.setBuilderItem(slot, builderItem);
            ++slot;
            ++placed;
        }
        if (this.page != 1) {
            inventoryBuilder.setBuilderItem(2, new ItemBuilder(XMaterial.ARROW).setName(CratePreviewPageChooser.strings2[4]));
        }
        final int pageCount = this.pageKeys.size() / max + ((this.pageKeys.size() % max == 0) ? 0 : 1);
        if (pageCount != this.page && this.pageKeys.size() != 0) {
            inventoryBuilder.setBuilderItem(6, new ItemBuilder(XMaterial.ARROW).setName(CratePreviewPageChooser.strings2[11]));
        }
        inventoryBuilder.open();
        this.open();
        if (MonthlyCrate.checkState()) {
            CratePreviewEditor.setState(new MonthlyCrate[5]);
        }
    }

    @Override
    public void handleClick(final int slot) {
        if (slot == 0) {
            this.crate.getConfig().save();
            Common.sendCrateMessage(this.getPlayer(), CratePreviewPageChooser.strings2[15]);
            return;
        }
        if (slot == 9) {
            this.goBack();
            return;
        }
        if (slot == 2) {
            final Inventory inventory = this.getInventoryBuilder().getInventory();
            ItemStack item = inventory.getItem(slot);
            if (item == null) {
                item = new ItemStack(Material.AIR);
            }
            if (XMaterial.ARROW.isSimilar(item)) {
                --this.page;
                this.open();
                return;
            }
        }
        if (slot == 6 && XMaterial.ARROW.isSimilar(this.getInventoryBuilder().getInventory().getItem(slot))) {
            ++this.page;
            this.open();
            return;
        }
        if (slot == 8) {
            // Create a page under the first free id
            for (int id = 1; id < 1000; ++id) {
                if (this.pageKeys.contains(id)) {
                    continue;
                }
                final DisplayPage displayPage = new DisplayPage(this.displayer, id);
                displayPage.initialize();
                this.displayer.getPages().put(id, displayPage);
                new CratePreviewPageChooser(this.getPlugin(), this.getPlayer(), this.crate, this.getPreviousMenu(), 1).open();
                return;
            }
            return;
        }
        if (this.getInventoryBuilder().getInventory().getItem(slot) == null) {
            return;
        }
        final int row = slot / 9;
        final int column = slot % 9;
        final int index = (this.page - 1) * 28 + (row - 1) * 7 + (column - 1);
        final int pageId = this.pageKeys.get(index);
        new CratePreviewEditor(this.getPlugin(), this.getPlayer(), this.crate, this, this.displayer.getPages().get(pageId)).open();
    }

    @Override
    public boolean handleInput(final String key, final String value) {
        return true;
    }

    private static char[] toXoredChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            charArray[0] ^= 0x7c;
        }
        return charArray;
    }

    private static String decryptString(final int n, final char[] array) {
        final int length = array.length;
        int n2 = 0;
        while (n2 < length) {
            int mask;
            switch (n2 % 7) {
                case 0:
                    mask = 56;
                    break;
                case 1:
                    mask = 30;
                    break;
                case 2:
                    mask = 16;
                    break;
                case 3:
                    mask = 104;
                    break;
                case 4:
                    mask = 67;
                    break;
                case 5:
                    mask = 37;
                    break;
                default:
                    mask = 124;
                    break;
            }
            array[n2] = (char) (array[n2] ^ (n ^ mask));
            n2++;
        }
        return new String(array).intern();
    }
    
}
