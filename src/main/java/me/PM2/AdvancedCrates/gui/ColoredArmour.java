package me.PM2.AdvancedCrates.gui;

import com.cryptomorin.xseries.XMaterial;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.rewards.EditableItem;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import me.PM2.AdvancedCrates.rewards.RGBColor;
import me.PM2.AdvancedCrates.rewards.SkullProfile;
import me.PM2.AdvancedCrates.utils.Common;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ColoredArmour extends Menu {

    EditableItem item;

    public ColoredArmour(MonthlyCrate plugin, Player player, Menu previousMenu, EditableItem item) {
        super(plugin, player, previousMenu, strings[16]);
        this.item = item;
    }

    @Override
    public void buildInventory() {
        InventoryBuilder inventory = createInventory(27);

        //back button
        ItemBuilder backButton = new ItemBuilder(XMaterial.PLAYER_HEAD);
        backButton.setName(strings[4]).setLore(new String[]{strings[3]}).addLore("").addLore(strings[9]);
        ItemStack item = backButton.build();
        SkullProfile profile = new SkullProfile(strings[15]);
        profile.applyToItem(item);
        inventory.setItem(0,item);

        //red item
        ItemBuilder redItem = new ItemBuilder(XMaterial.RED_DYE);
        redItem.setName(strings[19]);
        redItem.addLore("").addLore(strings[0]).addLore(strings[5] + this.item.getColor().getRed());

        //green item
        ItemBuilder greenItem = new ItemBuilder(XMaterial.LIME_DYE);
        greenItem.setName(strings[17]);
        greenItem.addLore("").addLore(strings[0]).addLore(strings[5] + this.item.getColor().getGreen());

        //Blue item
        ItemBuilder blueItem = new ItemBuilder(XMaterial.LIGHT_BLUE_DYE);
        blueItem.setName(strings[7]);
        blueItem.addLore("").addLore(strings[0]).addLore(strings[5] + this.item.getColor().getBlue());

        inventory.setBuilderItem(11,redItem);
        inventory.setBuilderItem(13,greenItem);
        inventory.setBuilderItem(15,blueItem);

        inventory.open();
        open();

    }

    @Override
    public void handleClick(int slot) {
        switch (slot) {
            case 0:
                goBack();
                break;
            case 11:
                new InputMenu(super.plugin,getPlayer() ,strings[8],this.item.getColor().getRed()+"",strings[1],Float.class, this);
                break;
            case 13:
                new InputMenu(super.plugin,getPlayer(),strings[12],item.getColor().getGreen()+"",strings[14],Float.class,this);
                break;
            case 15:
                new InputMenu(super.plugin,getPlayer(),strings[10],item.getColor().getBlue()+"",strings[6],Float.class,this);
                break;
        }
    }

    @Override
    public boolean handleInput(String key, String value) {
        int val;
        try {
            val = Integer.parseInt(value);
        }catch (Exception exception){
            Common.sendCrateMessage(getPlayer(), strings[18]+value+strings[11]);
            return false;
        }
        RGBColor rgbColor = this.item.getColor();
        if(key.equalsIgnoreCase(strings[8])){
            rgbColor.setRed(val);
        }else if(key.equalsIgnoreCase(strings[12])){
            rgbColor.setGreen(val);
        }else if(key.equalsIgnoreCase(strings[10])){
            rgbColor.setBlue(val);
        }
        this.item.setColor(rgbColor);
        Common.sendCrateMessage(getPlayer(), strings[13]+ key +strings[2] + value + "");
        return true;
    }
    private static final String[] strings;


    // Decodes the packed string table in chunks whose lengths are stored inline
    static {
        String[] decoded = new String[20];
        int count = 0;
        String packed = "";
        int length = "".length();
        char chunkLength = '\u0011';
        int index = -1;
        if (length == 0) { java.util.Arrays.fill(decoded, ""); strings = decoded; } else outer:
        while (true) {
            int key = 90;
            index++;
            String chunk = packed.substring(index, index + chunkLength);
            int stage = -1;
            while (true) {
                String value = xor(key, toChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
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
                        packed = "";
                        length = "".length();
                        chunkLength = '\u0002';
                        index = -1;
                        break;
                }
                key = 104;
                index++;
                chunk = packed.substring(index, index + chunkLength);
                stage = 0;
            }
        }
    }


    private static char[] toChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] = ((char) (chars[0] ^ 38));
        }
        return chars;
    }

    private static String xor(int i, char[] chars) {

        for (int i1 = 0; i1 < chars.length; i1++) {
            switch (i1 % 7) {
                case 0:
                    chars[i1] = ((char) (chars[i1] ^ (i ^ 53)));
                    break;
                case 1:
                    chars[i1] = ((char) (chars[i1] ^ (i ^ 43)));
                    break;
                case 2:
                    chars[i1] = ((char) (chars[i1] ^ (i ^ 35)));
                    break;
                case 3:
                    chars[i1] = ((char) (chars[i1] ^ (i ^ 50)));
                    break;
                case 4:
                    chars[i1] = ((char) (chars[i1] ^ (i ^ 14)));
                    break;
                case 5:
                    chars[i1] = ((char) (chars[i1] ^ (i ^ 42)));
                    break;
                default:
                    chars[i1] = ((char) (chars[i1] ^ (i ^ 38)));
            }
        }
        return new String(chars).intern();
    }
}
