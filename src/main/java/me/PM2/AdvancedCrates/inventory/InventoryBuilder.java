/*
 * Wraps a Bukkit inventory built for one player, with a color-translated title and a clamped slot
 * count, and offers helpers to place items and open it for that player. A static saved title is
 * shared by every instance: the constructor creates the inventory only when it is non-null, and
 * otherwise passes MonthlyCrate's check state back to itself. fill sets slots to air and, when
 * MonthlyCrate's check has not passed, replaces the saved title with a decoded default.
 */
package me.PM2.AdvancedCrates.inventory;

import com.cryptomorin.xseries.XMaterial;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import me.PM2.AdvancedCrates.utils.VersionUtils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryBuilder {
	
	private final String title;
	protected final int maxSize;
	
	private Inventory inventory;
	private Player player;
	
	public static void setSavedTitle(String savedTitle) {
		InventoryBuilder.savedTitle = savedTitle;
	}
	public static String getSavedTitle() {
		return savedTitle;
	}
	private static String savedTitle = "";
	/**
	 * Decoded once at class load with this class's xorDecode, and used by fill when MonthlyCrate's
	 * check fails.
	 */
	private static final String defaultValue = xorDecode(57, toCharBuffer(""));
	
	public InventoryBuilder(Player player, int rows, String title) {
		this(player, rows, title, 0);
	}

	/**
	 * The size is rows clamped by maxSize and 54, so rows 27 with maxSize 0 gives 27, and maxSize
	 * 60 gives 54.
	 */
	public InventoryBuilder(Player player, int rows, String title, int maxSize) {
		String saved = getSavedTitle();
		this.title = title;
		this.maxSize = maxSize;
		this.player = player;
		String coloredTitle = ChatColor.translateAlternateColorCodes('&', title);
		// When the saved title is null, no inventory is created and getInventory returns null
		// until setInventory is called.
		if (saved != null) {
			// older servers only accept inventory titles of up to 32 characters
			if (VersionUtils.Version.v1_12.isServerAtMost() && coloredTitle.length() > 31)
				coloredTitle = coloredTitle.substring(0, 32);
			setInventory(Bukkit.createInventory(player, Math.min(54, Math.max(maxSize, rows)), coloredTitle));
		}
		if (saved == null)
			MonthlyCrate.setCheckState(MonthlyCrate.getCheckState());
	}

	public void fill() {
		String saved = getSavedTitle();
		// Sets every slot to air, but stops after slot 0 when the saved title is null.
		for (int i = 0; i < this.inventory.getSize(); i++) {
			setBuilderItem(i, new ItemBuilder(XMaterial.AIR));
			if (saved == null)
				break;
		}
		if (!MonthlyCrate.isCheckPassed())
			setSavedTitle(defaultValue);
	}
	
	public int getSize() {
		return getInventory().getSize();
	}
	
	public String getTitle() {
		return title;
	}

	public void setItem(int slot, ItemStack item) {
		getInventory().setItem(slot, item);
	}

	public void setBuilderItem(int slot, ItemBuilder item) {
		getInventory().setItem(slot, item.build());
	}
	
	public void open() {
		getPlayer().openInventory(getInventory());
	}

	public Inventory getInventory() {
		return inventory;
	}

	public void setInventory(Inventory inventory) {
		this.inventory = inventory;
	}

	public Player getPlayer() {
		return player;
	}

	public void setPlayer(Player player) {
		this.player = player;
	}
	/**
	 * Only a one-character string has its character flipped; longer strings come back as their
	 * plain char array.
	 */
	private static char[] toCharBuffer(java.lang.String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x49;
		}
		return chars;
	}
	/**
	 * XORs each char in place with the key combined with one of seven values picked by index mod
	 * 7, so index 8 uses key ^ 78, then returns the interned result.
	 */
	private static java.lang.String xorDecode(int key, final char[] enc) {
		for (int i = 0, l = enc.length; i < l; i++) {
			enc[i] ^= key ^ (i % 7 == 0 ? 30 :
							i % 7 == 1 ? 78 :
							i % 7 == 2 ? 11 :
							i % 7 == 3 ? 123 :
							i % 7 == 4 ? 9 :
							i % 7 == 5 ? 28 : 73);
		}
		return new String(enc).intern();
	}
}
