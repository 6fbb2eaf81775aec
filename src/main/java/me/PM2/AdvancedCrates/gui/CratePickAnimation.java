package me.PM2.AdvancedCrates.gui;

import com.cryptomorin.xseries.XMaterial;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import me.PM2.AdvancedCrates.rewards.SkullProfile;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CratePickAnimation extends Menu {

    Crate crate;

    public CratePickAnimation(MonthlyCrate plugin, Player player, Menu previousMenu, Crate crate) {
        super(plugin, player, previousMenu, strings[21]);
        this.crate = crate;
    }

    @Override
    public boolean handleInput(String key, String value) {
        return false;
    }

    @Override
    public void buildInventory() {

        InventoryBuilder inventoryBuilder = createInventory(27);
        ItemStack backItem = new ItemBuilder(XMaterial.PLAYER_HEAD).setName(strings[7])
                .setLore(new String[]{strings[37]}).addLore("").addLore(strings[1]).build();
        SkullProfile profile = new SkullProfile(strings[40]);
        profile.applyToItem(backItem);
        inventoryBuilder.setItem(0, backItem);
        inventoryBuilder.setBuilderItem(2,
                new ItemBuilder(XMaterial.ENDER_PEARL).setName(strings[18]).setLore(new String[]{strings[35] + crate.getType()}).addLore("")
                        .addWrappedLore(strings[33], 30, strings[27]));
        inventoryBuilder.setBuilderItem(3,
                new ItemBuilder(XMaterial.ENDER_EYE).setName(strings[2]).setLore(new String[]{strings[35] + crate.getType()}).addLore("")
                        .addWrappedLore(strings[33], 30, strings[27]));
        inventoryBuilder.setBuilderItem(4,
                new ItemBuilder(XMaterial.HOPPER).setName(strings[17]).setLore(new String[]{strings[35] + crate.getType()}).addLore("")
                        .addWrappedLore(strings[33], 30, strings[27]));
        inventoryBuilder.setBuilderItem(5,
                new ItemBuilder(XMaterial.BEACON).setName(strings[39]).setLore(new String[]{strings[35] + crate.getType()}).addLore("")
                        .addWrappedLore(strings[33], 30, strings[27]));
        inventoryBuilder.setBuilderItem(6,
                new ItemBuilder(XMaterial.END_PORTAL_FRAME).setName(strings[13]).setLore(new String[]{strings[35] + crate.getType()}).addLore("")
                        .addWrappedLore(strings[33], 30, strings[27]));
        inventoryBuilder.setBuilderItem(7,
                new ItemBuilder(XMaterial.NETHER_STAR).setName(strings[10]).setLore(new String[]{strings[35] + crate.getType()}).addLore("")
                        .addWrappedLore(strings[33], 30, strings[27]));

        inventoryBuilder.setBuilderItem(11,
                new ItemBuilder(XMaterial.FIREWORK_STAR).setName(strings[41]).setLore(new String[]{strings[35] + crate.getType()}).addLore("")
                        .addWrappedLore(strings[33], 30, strings[5]).addLore("").addWrappedLore(strings[33], 30, strings[27]));
        inventoryBuilder.setBuilderItem(12,
                new ItemBuilder(XMaterial.DIAMOND_AXE).setName(strings[36]).setLore(new String[]{strings[35] + crate.getType()}).addLore("")
                        .addWrappedLore(strings[33], 30, strings[5]).addLore("").addWrappedLore(strings[33], 30, strings[27]));
        inventoryBuilder.setBuilderItem(13,
                new ItemBuilder(XMaterial.IRON_BARS).setName(strings[26]).setLore(new String[]{strings[35] + crate.getType()}).addLore("")
                        .addWrappedLore(strings[33], 30, strings[5]).addLore("").addWrappedLore(strings[33], 30, strings[27]));
        inventoryBuilder.setBuilderItem(14,
                new ItemBuilder(XMaterial.DIAMOND_SWORD).setName(strings[32]).setLore(new String[]{strings[35] + crate.getType()}).addLore("")
                        .addWrappedLore(strings[33], 30, strings[5]).addLore("").addWrappedLore(strings[33], 30, strings[27]));
        inventoryBuilder.setBuilderItem(15,
                new ItemBuilder(XMaterial.BEDROCK).setName(strings[16]).setLore(new String[]{strings[35] + crate.getType()}).addLore("")
                        .addWrappedLore(strings[33], 30, strings[5]).addLore("").addWrappedLore(strings[33], 30, strings[27]));
        inventoryBuilder.setBuilderItem(16,
                new ItemBuilder(XMaterial.WOODEN_PICKAXE).setName(strings[11]).setLore(new String[]{strings[35] + crate.getType()})
                        .addLore("").addWrappedLore(strings[33], 30, strings[5]).addLore("").addWrappedLore(strings[33], 30,
                        strings[27]));

        inventoryBuilder.setBuilderItem(21,
                new ItemBuilder(XMaterial.FIREWORK_ROCKET).setName(strings[38]).setLore(new String[]{strings[35] + crate.getType()})
                        .addLore("").addWrappedLore(strings[33], 30, strings[5]).addLore("").addWrappedLore(strings[33], 30,
                        strings[27]));

        inventoryBuilder.setBuilderItem(22,
                new ItemBuilder(XMaterial.ITEM_FRAME).setName(strings[3]).setLore(new String[]{strings[35] + crate.getType()})
                        .addLore("").addWrappedLore(strings[33], 30, strings[5]).addLore("").addWrappedLore(strings[33], 30,
                        strings[27]));

        inventoryBuilder.setBuilderItem(23,
                new ItemBuilder(XMaterial.SHEARS).setName(strings[42]).setLore(new String[]{strings[35] + crate.getType()})
                        .addLore("").addWrappedLore(strings[33], 30, strings[5]).addLore("").addWrappedLore(strings[33], 30,
                        strings[27]));

        inventoryBuilder.setBuilderItem(24,
                new ItemBuilder(XMaterial.WHITE_WOOL).setName(strings[0]).setLore(new String[]{strings[35] + crate.getType()}).addLore("")
                        .addWrappedLore(strings[33], 30, strings[5]).addLore("").addWrappedLore(strings[33], 30,
                        strings[27]));

        getInventoryBuilder().open();
        open();


        if (!MonthlyCrate.hasState()) {
            Menu.setState(strings[19]);
            return;
        }

    }

    @Override
    public void handleClick(int slot) {
        String state = Menu.getState();
        // Without a state the slot is ignored and every animation from slot 2 on is applied in turn
        switch (state == null ? 2 : slot) {
            case 0:
                goBack();
                return;
            case 2:
                crate.setAnimation(strings[8]);
                resetCrate(this.crate);
                crate.setAnimationSpeed(8);
                goBack();
                if (state != null) {
                    return;
                }
            case 3:
                crate.setAnimation(strings[25]);
                resetCrate(this.crate);
                crate.setAnimationSpeed(20);
                crate.setAnimationCycles(4);
                crate.setAnimationLoop(false);
                goBack();
                if (state != null) {
                    return;
                }
            case 4:
                crate.setAnimation(strings[34]);
                resetCrate(this.crate);
                crate.setAnimationSize(3);
                crate.setAnimationSpeed(5);
                goBack();
                if (state != null) {
                    return;
                }
            case 5:
                crate.setAnimation(strings[4]);
                resetCrate(this.crate);
                crate.setAnimationSpeed(1);
                crate.setAnimationMaterial(Material.ENDER_CHEST);
                goBack();
                if (state != null) {
                    return;
                }
            case 6:
                crate.setAnimation(strings[20]);
                resetCrate(this.crate);
                crate.setAnimationSpeed(12);
                crate.setAnimationOption(strings[28]);
                goBack();
                if (state != null) {
                    return;
                }
            case 7:
                crate.setAnimation(strings[14]);
                resetCrate(this.crate);
                crate.setAnimationSpeed(4);
                goBack();
                if (state != null) {
                    return;
                }
            case 11:
                crate.setAnimation(strings[31]);
                resetCrate(this.crate);
                crate.setAnimationSpeed(1);
                goBack();
                if (state != null) {
                    return;
                }
            case 12:
                crate.setAnimation(strings[6]);
                resetCrate(this.crate);
                crate.setAnimationSpeed(5);
                goBack();
                if (state != null) {
                    return;
                }
            case 13:
                crate.setAnimation(strings[9]);
                resetCrate(this.crate);
                crate.setAnimationSpeed(5);
                goBack();
                if (state != null) {
                    return;
                }
            case 14:
                crate.setAnimation(strings[22]);
                resetCrate(this.crate);
                crate.setAnimationSpeed(1);
                goBack();
                if (state != null) {
                    return;
                }
            case 15:
                crate.setAnimation(strings[12]);
                resetCrate(this.crate);
                crate.setAnimationSpeed(5);
                goBack();
                if (state != null) {
                    return;
                }
            case 16:
                crate.setAnimation(strings[29]);
                resetCrate(this.crate);
                crate.setAnimationSpeed(5);
                goBack();
                if (state != null) {
                    return;
                }
            case 21:
                crate.setAnimation(strings[30]);
                resetCrate(this.crate);
                crate.setAnimationSpeed(3);
                goBack();
                if (state != null) {
                    return;
                }
            case 22:
                crate.setAnimation(strings[15]);
                resetCrate(this.crate);
                crate.setAnimationSpeed(4);
                goBack();
                if (state != null) {
                    return;
                }
            case 23:
                crate.setAnimation(strings[23]);
                resetCrate(this.crate);
                crate.setAnimationSpeed(4);
                goBack();
                if (state != null) {
                    return;
                }
            case 24:
                crate.setAnimation(strings[24]);
                resetCrate(this.crate);
                crate.setAnimationSpeed(4);
                goBack();
                return;
            default:
                return;
        }
    }

    private void resetCrate(Crate crate){
        crate.setAnimationCycles(0);
        crate.setAnimationSpeed(0);
        crate.setAnimationSize(0);
        crate.setAnimationMaterial(null);
        crate.setAnimationOption(null);
        crate.setAnimationFlag(false);
    }
    private static final String[] strings;

    static {
        String[] decoded = new String[43];
        int index = 0;
        String encoded = "";
        int size = "".length();
        char c = '\u0013';
        int i = -1;

        if (size == 0) { java.util.Arrays.fill(decoded, ""); strings = decoded; } else outer:
        while (true) {
            int key = 94;
            i++;
            String part = encoded.substring(i, i + c);
            int stage = -1;
            while (true) {
                String value = decrypt(key, toCharBuffer(part));
                switch (stage) {
                    case 0:
                        decoded[index++] = value;
                        if ((i += c) < size) {
                            c = encoded.charAt(i);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[index++] = value;
                        if ((i += c) < size) {
                            c = encoded.charAt(i);
                            continue outer;
                        }
                        encoded = "";
                        size = "".length();
                        c = '\u000e';
                        i = -1;
                        break;
                }
                key = 119;
                i++;
                part = encoded.substring(i, i + c);
                stage = 0;
            }
        }
    }

    private static String decrypt(int key, char[] input) {
        char[] cArray = input;
        int cArrayLen = cArray.length;
        for (int i = 0; i < cArrayLen; i++) {
            char c = cArray[i];
            switch (i % 7) {
                case 0:
                    c = (char) (c ^ (key ^ 15));
                    break;
                case 1:
                    c = (char) (c ^ (key ^ 114));
                    break;
                case 2:
                    c = (char) (c ^ (key ^ 72));
                    break;
                case 3:
                    c = (char) (c ^ (key ^ 58));
                    break;
                case 4:
                    c = (char) (c ^ (key ^ 2));
                    break;
                case 5:
                    c = (char) (c ^ (key ^ 126));
                    break;
                default:
                    c = (char) (c ^ (key ^ 94));
                    break;
            }
            cArray[i] = c;
        }
        return new String(input).intern();
    }

    private static char[] toCharBuffer(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^94);
        }
        return chars;
    }
}
