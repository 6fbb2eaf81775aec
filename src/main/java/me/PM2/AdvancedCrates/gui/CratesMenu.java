package me.PM2.AdvancedCrates.gui;

import com.cryptomorin.xseries.XMaterial;

import de.tr7zw.advancedcrates.nbtapi.NBTItem;

import java.util.ArrayList;
import java.util.Collections;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.config.SimpleConfig;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.files.FileHandler;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import me.PM2.AdvancedCrates.rewards.SkullProfile;
import me.PM2.AdvancedCrates.utils.Common;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * The main menu showing a list of crates.
 */
public class CratesMenu extends Menu {

	public static final String[] strings;
	static {
		String[] strs = new String[29];
		int currentStrId = 0;
		//The strings are packed into two segments, each string prefixed by its length
		String packedStr = "";
		int strLength = "".length();
		char charVal = '\u0007';
		int pos = -1;

		if (strLength == 0) { java.util.Arrays.fill(strs, ""); strings = strs; } else segments:
		while (true) {
			int xorKey = 51;
			pos++;
			String chunk = packedStr.substring(pos, pos + charVal);
			int segment = -1;
			while (true) {
				String str = recreateSplitString(xorKey, getSquashedStrBytes(chunk));
				if (segment == 0) {
					strs[currentStrId++] = str;
					if ((pos += charVal) < strLength) {
						charVal = packedStr.charAt(pos);
					} else {
						//Stores the obtained strings
						strings = strs;
						break segments;
					}
				} else {
					strs[currentStrId++] = str;
					if ((pos += charVal) < strLength) {
						charVal = packedStr.charAt(pos);
						continue segments;
					}
					//Switches over to the second segment
					packedStr = "";
					strLength = "".length();
					charVal = '\u0014';
					pos = -1;
				}
				xorKey = 59;
				pos++;
				chunk = packedStr.substring(pos, pos + charVal);
				segment = 0;
			}
		}
	}
	
    int page;

    public CratesMenu(MonthlyCrate plugin, Player p, Menu previousMenu) {
        this(plugin, p, previousMenu, 1);
    }

    public CratesMenu(MonthlyCrate plugin, Player p, Menu previousMenu, int page) {
        super(plugin, p, previousMenu, strings[27] + page);
        this.page = page;
    }

    public CratesMenu(MonthlyCrate plugin, Player p, Menu previousMenu, String menuName, Crate crate) {
        super(plugin, p, previousMenu, menuName);
    }

    @Override
    public void buildInventory() {
        //Fetches all the crates
        ArrayList<String> crates = new ArrayList<>();
        for (Crate crate : MonthlyCrate.getInstance().getCrates())
            crates.add(crate.getName());

        //Sorts them alphabetically
        Collections.sort(crates);

        int cratesSize = crates.size();
        final int slotsPerPage = 30;
        int cratesLeftAfterPaging = cratesSize - (page - 1) * slotsPerPage;

        //Sets up the menu
        int size = calculateSize(4, cratesSize, page);
        InventoryBuilder menu = new InventoryBuilder(player, size, title, 18);

        ItemStack head = new ItemBuilder(XMaterial.PLAYER_HEAD)
                .setName(strings[11])
                .setLore(new String[]{strings[22]})
                .addLore("")
                .addLore(strings[1])
                .build();
        new SkullProfile(strings[24]).applyToItem(head);
        menu.setItem(0, head);
        menu.setBuilderItem(8,
            new ItemBuilder(XMaterial.PAPER)
                .setName(strings[12])
                .setLore(new String[]{strings[2]})
                .addLore(strings[20])
                .addLore(strings[26]));

        ItemBuilder nextPageItem = new ItemBuilder(XMaterial.ARROW);
        nextPageItem.setName(strings[8]);
        nextPageItem.addLore("")
            .addWrappedLore(strings[28], 30, strings[9]);

        ItemBuilder previousPageItem = new ItemBuilder(XMaterial.ARROW);
        previousPageItem.setName(strings[19]);
        previousPageItem.addLore("")
            .addWrappedLore(strings[28], 30, strings[14]);
        if (page != 1) menu.setBuilderItem(9, previousPageItem);
        if (cratesLeftAfterPaging > slotsPerPage) menu.setBuilderItem(18, nextPageItem);

        int slot = 2;

        //Sets a item for each crate
        int cratesShown = 0;
        for (String crateTitle : crates) {
            //Jumps from column 7 to column 2 of the next row
            if (slot % 9 == 7)
                slot += 4;

            if (slot > 54)
                break;

            //Figures out if this crate should be shown on this page
            boolean shouldDisplayCrate = true;
            if (cratesShown < slotsPerPage * (page - 1)) {
                //Don't display it on this page
                shouldDisplayCrate = false;
                cratesShown++;
            }

            if (shouldDisplayCrate) {
                //Creates the crates menu item
                menu.setBuilderItem(slot, new ItemBuilder(XMaterial.CHEST).setName(strings[3] + crateTitle));

                //Increments the slot so we know the slot of the next crate
                slot++;
            }
        }

        inventoryBuilder = menu;
        getInventoryBuilder().open();
        open();
    }

    @Override
    public void handleClick(int slot) {
        if (slot == 0) {
            goBack();
            return;
        }
        if (slot == 8) {
            new InputMenu(getPlugin(), getPlayer(), strings[25], strings[15], strings[17], String.class, this, true);
            return;
        }
        if (slot == 9) {
            if (page != 1) new CratesMenu(getPlugin(), getPlayer(), getPreviousMenu(), page - 1).open();
            return;
        }
        if (slot == 18) {
            if (getInventoryBuilder().getInventory().getItem(slot) != null) new CratesMenu(getPlugin(), getPlayer(), getPreviousMenu(), page + 1).open();
            return;
        }
        if (getInventoryBuilder().getInventory().getItem(slot) == null
                || !XMaterial.CHEST.isSimilar(getInventoryBuilder().getInventory().getItem(slot))) return;

        String crateName = Utils.stripColor(getInventoryBuilder().getInventory().getItem(slot).getItemMeta().getDisplayName());
        new CratesEditMenu(getPlugin(), getPlayer(), this, MonthlyCrate.getInstance().getCrate(crateName)).open();
    }

    @Override
    public boolean handleInput(String menuName, String input) {
        //Which menu is the user responding to?
        if (!menuName.equalsIgnoreCase(strings[25])) return false;

        if (MonthlyCrate.crateExists(input)) {
            Common.sendCrateMessage(getPlayer(), strings[18]);
            return false;
        }

        if (input.contains(" ")) {
            //Can't make crate names with spaces
            Common.sendCrateMessage(getPlayer(), strings[13]);
        } else {
            //Creates the crate
            FileHandler fileHandler = new FileHandler(plugin, input + strings[10], strings[7], true, true, true);
            fileHandler.create();

            //Loads the crate's config
            SimpleConfig config = new SimpleConfig(strings[0] + fileHandler.getFileName(), false, false);

            Crate crate = new Crate(input, config, getPlugin(), true);
            //Sets some basic settings up
            crate.setAnimation(strings[16]);
            crate.setSize(8);

            //Sets the item up
            ItemBuilder item = new ItemBuilder(XMaterial.ENDER_CHEST);
            item.setName(input);

            //Uses NBTAPI to tag the item with the crate name
            NBTItem nbtItem = new NBTItem(item.build());
            nbtItem.setString(strings[23], strings[4]);
            nbtItem.setString(strings[21], input);
            item.setItem(nbtItem.getItem());
            //Saves it into the crate
            crate.setCrateItem(item);
            crate.save();

            Common.sendCrateMessage(getPlayer(), strings[6] + input);

            //Adds and saves crate
            MonthlyCrate.getInstance().addCrate(crate);
            plugin.saveCrates();

            if (player instanceof Player && getPlugin().getMessages().get(strings[5]) != null
                    && !((String) getPlugin().getMessages().get(strings[5])).equals("")) {
                Common.sendCrateMessage(player, (String) getPlugin().getMessages().get(strings[5]));
            }
        }

        //Reopens the crates menu
        new CratesMenu(getPlugin(), getPlayer(), getPreviousMenu()).open();
        return false;
    }

    private static char[] getSquashedStrBytes(String squashedStr) {
        char[] splitStr = squashedStr.toCharArray();
        //Single-char strings get an extra mask
        if (splitStr.length == 1) splitStr[0] ^= 0x68;
        return splitStr;
    }

    private static String recreateSplitString(int xorKey, char[] splitStr) {
        for (int keyPos = 0; keyPos < splitStr.length; keyPos++) {
            int mask;
            switch (keyPos % 7) {
                case 0:
                    mask = 121;
                    break;
                case 1:
                    mask = 96;
                    break;
                case 2:
                    mask = 123;
                    break;
                case 3:
                    mask = 117;
                    break;
                case 4:
                    mask = 10;
                    break;
                case 5:
                    mask = 94;
                    break;
                default:
                    mask = 104;
                    break;
            }
            splitStr[keyPos] = (char) (splitStr[keyPos] ^ (xorKey ^ mask));
        }
        return new String(splitStr).intern();
    }

}
