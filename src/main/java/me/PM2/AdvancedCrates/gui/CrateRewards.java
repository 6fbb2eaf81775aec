package me.PM2.AdvancedCrates.gui;

import com.cryptomorin.xseries.XMaterial;

import java.util.HashMap;
import java.util.List;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.rewards.SkullProfile;
import me.PM2.AdvancedCrates.utils.Common;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CrateRewards extends Menu {

    boolean toggled = false;
    int page;
    Crate crate;
    HashMap<Integer, Reward> slotRewards;
    private static final String[] strings;

    static {
        String[] decoded = new String[34];
        int count = 0;
        String data = "";
        int length = ""
                .length();
        char partLength = '\u0002';
        int index = -1;
        if (length == 0) { java.util.Arrays.fill(decoded, ""); strings = decoded; } else outer:
        while (true) {
            int key = 53;
            index++;
            String part = data.substring(index, index + partLength);
            int stage = -1;
            while (true) {
                String value = decode(key, toChars(part));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((index += partLength) < length) {
                            partLength = data.charAt(index);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((index += partLength) < length) {
                            partLength = data.charAt(index);
                            continue outer;
                        }
                        data = "";
                        length = ""
                                .length();
                        partLength = '\u001b';
                        index = -1;
                        break;
                }
                key = 61;
                index++;
                part = data.substring(index, index + partLength);
                stage = 0;
            }
        }
    }

    public CrateRewards(MonthlyCrate monthlyCrate, Player player, final Menu parentMenu, final Crate crate, int page) {
        super(monthlyCrate, player, parentMenu, CrateRewards.strings[10] + page);
        this.slotRewards = new HashMap<Integer, Reward>();
        this.page = page;
        this.crate = crate;
    }

    @Override
    public void buildInventory() {
        this.setTitle(CrateRewards.strings[11] + this.page);
        int size = 0;
        List<Reward> rewards = this.crate.getRewards();
        if (rewards != null) {
            if (rewards.size() - (this.page - 1) * 30 > 30) {
                size = 54;
            } else {
                size = Utils.calculateSize(4, this.crate.getRewards().size() - (this.page - 1) * 30);
            }
        }
        // keep the inventory between three and six rows
        if (size < 27) {
            size = 27;
        } else if (size > 54) {
            size = 54;
        }
        InventoryBuilder builder = this.createInventory(size);
        ItemStack playerHead = new ItemBuilder(XMaterial.PLAYER_HEAD).setName(CrateRewards.strings[28]).setLore(new String[]{CrateRewards.strings[9]}).addLore("").addLore(CrateRewards.strings[14]).build();
        new SkullProfile(CrateRewards.strings[18]).applyToItem(playerHead);
        builder.setItem(0, playerHead);
        if (!this.toggled) {
            this.getInventoryBuilder().setBuilderItem(8, new ItemBuilder(XMaterial.RED_CARPET).setName(CrateRewards.strings[7]).setLore(new String[]{CrateRewards.strings[32]}).addLore(CrateRewards.strings[27]).addLore(CrateRewards.strings[29]));
        } else {
            this.getInventoryBuilder().setBuilderItem(8, new ItemBuilder(XMaterial.RED_CARPET).setName(CrateRewards.strings[2]).setLore(new String[]{CrateRewards.strings[20]}).addLore(CrateRewards.strings[16]));
        }
        builder.setBuilderItem(17, new ItemBuilder(XMaterial.PAPER).setName(CrateRewards.strings[8]).setLore(new String[]{CrateRewards.strings[22]}).addLore(CrateRewards.strings[33]));
        builder.setBuilderItem(26, new ItemBuilder(XMaterial.CHEST_MINECART).setName(CrateRewards.strings[25]).addLore("").addLore(CrateRewards.strings[1]).addLore(CrateRewards.strings[26]).addLore(CrateRewards.strings[19]).addLore(CrateRewards.strings[23]).addLore(CrateRewards.strings[24]));
        int startIndex = (this.page - 1) * 30;
        int index = 0;
        int placed = 0;
        if (this.crate.getRewards() != null && this.crate.getRewards().size() != 0) {
            int slot = 2;
            for (Reward reward : this.crate.getRewards()) {
                if (startIndex > index || placed >= 30) {
                    index++;
                    continue;
                }
                // rewards fill columns 2 to 6, so jump to the next row's third column
                if (slot % 9 == 7) {
                    slot += 4;
                }
                this.slotRewards.put(slot, reward);
                builder.setItem(slot, new ItemBuilder(reward.getItemStack()).setName(CrateRewards.strings[0] + Utils.colorize(reward.getSaveableBuilder().getDisplayName(true))).setLore(new String[]{CrateRewards.strings[5] + reward.getItemStack().getType()}).addLore(CrateRewards.strings[5] + reward.getChance()).build());
                slot++;
                placed++;
            }
            if (this.page != 1) {
                builder.setBuilderItem(9, new ItemBuilder(XMaterial.ARROW).setName(CrateRewards.strings[12]));
            }
            if (this.crate.getRewards().size() > this.page * 30) {
                builder.setBuilderItem(18, new ItemBuilder(XMaterial.ARROW).setName(CrateRewards.strings[21]));
            }
        }
        builder.open();
        this.open();
    }

    @Override
    public void handleClick(final int clickIndex) {
        if (this.getInventoryBuilder().getInventory().getItem(clickIndex) == null) {
            return;
        }
        if (clickIndex == 0) {
            this.goBack();
            return;
        }
        if (clickIndex == 9) {
            --this.page;
            this.open();
            return;
        }
        if (clickIndex == 18) {
            ++this.page;
            this.open();
            return;
        }
        if (clickIndex == 17) {
            new InputMenu(this.getPlugin(), this.getPlayer(), CrateRewards.strings[17], CrateRewards.strings[6], CrateRewards.strings[30], String.class, this, true);
            return;
        }
        if (clickIndex == 26) {
            new DragAndDrop(this.getPlugin(), this.getPlayer(), this, this.crate).open();
            return;
        }
        if (clickIndex == 8) {
            this.toggled = !this.toggled;
            if (!this.toggled) {
                this.getInventoryBuilder().setBuilderItem(8, new ItemBuilder(XMaterial.RED_CARPET).setName(CrateRewards.strings[7]).setLore(new String[]{CrateRewards.strings[32]}).addLore(CrateRewards.strings[27]).addLore(CrateRewards.strings[29]));
            } else {
                this.getInventoryBuilder().setBuilderItem(8, new ItemBuilder(XMaterial.RED_CARPET).setName(CrateRewards.strings[2]).setLore(new String[]{CrateRewards.strings[20]}).addLore(CrateRewards.strings[16]));
            }
            return;
        }
        ItemStack item = this.getInventoryBuilder().getInventory().getItem(clickIndex);
        if (item == null) {
            return;
        }
        String name = Utils.colorize(item.getItemMeta().getDisplayName());
        if (!this.toggled) {
            new MenuReward(this.plugin, this.getPlayer(), this, name, this.slotRewards.get(clickIndex)).open();
            return;
        }
        // in toggled mode a click removes the reward
        this.slotRewards.get(clickIndex).removeFromCrates(true);
        this.open();
    }

    @Override
    public boolean handleInput(final String inputKey, final String input) {
        if (inputKey.equalsIgnoreCase(CrateRewards.strings[17])) {
            boolean exists = false;
            for (Reward reward : this.crate.getRewards()) {
                if (reward.getDisplayName().equalsIgnoreCase(input)) {
                    exists = true;
                }
            }
            for (Reward reward : this.crate.getExtraRewards()) {
                if (reward.getDisplayName().equalsIgnoreCase(input)) {
                    exists = true;
                }
            }
            if (exists) {
                Common.sendCrateMessage(this.getPlayer(), CrateRewards.strings[31]);
                new CratesMenu(this.getPlugin(), this.getPlayer(), this.getPreviousMenu()).open();
            } else if (input.contains(" ")) {
                Common.sendCrateMessage(this.getPlayer(), CrateRewards.strings[4]);
                new CratesMenu(this.getPlugin(), this.getPlayer(), this.getPreviousMenu()).open();
            } else {
                Reward reward = new Reward(this.getPlugin(), this.crate.getConfig(), CrateRewards.strings[15] + input);
                new MenuReward(this.plugin, this.getPlayer(), this, input, reward).open();
                Common.sendCrateMessage(this.getPlayer(), CrateRewards.strings[3] + input);
                this.crate.getRewards().add(reward);
            }
        }
        return false;
    }

    private static char[] toChars(final String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x29;
        }
        return chars;
    }

    private static String decode(final int key, final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 31;
                    break;
                case 1:
                    mask = 35;
                    break;
                case 2:
                    mask = 99;
                    break;
                case 3:
                    mask = 118;
                    break;
                case 4:
                    mask = 69;
                    break;
                case 5:
                    mask = 107;
                    break;
                default:
                    mask = 41;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
