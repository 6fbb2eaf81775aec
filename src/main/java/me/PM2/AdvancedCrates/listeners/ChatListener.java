/*
 * Catches chat from players whose menu is waiting for typed input and sends the text to that
 * menu's input handler instead of public chat. Ops always pass the gate; other players need
 * CrateHitListener to be active and one of two decoded permissions. The handler and an echo with a
 * decoded prefix run one tick later through the Bukkit scheduler, so they run on the main thread
 * rather than the async chat thread.
 */
package me.PM2.AdvancedCrates.listeners;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.gui.InputMenu;
import me.PM2.AdvancedCrates.gui.Menu;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener {

	MonthlyCrate plugin;
	
	public ChatListener(MonthlyCrate plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
	public void onPlayerChat(AsyncPlayerChatEvent event) {
		boolean active = CrateHitListener.isActive();
		final Player player = event.getPlayer();
		if (!player.isOp()) {
			// messages[1] and messages[2] are permission names; holding either one is enough.
			if (!active || (!player.hasPermission(messages[1]) && !player.hasPermission(messages[2]))) {
				return;
			}
		}
		Menu menu = PlayerData.getOrCreate(plugin, player.getUniqueId()).getMenu();
		if (active && menu == null)
			return;
		if (!menu.isAwaitingInput())
			return;
		final String message = event.getMessage();
		final InputMenu inputMenu = menu.getInputMenu();
		// The message and input menu are captured now, because the lambda runs after this event
		// has returned.
		Bukkit.getScheduler().runTaskLater(plugin, () -> {
			inputMenu.handleInput(menu, message);
			player.sendMessage(Utils.colorize(messages[0] + message));
		}, 1L);
		// Clearing the recipients and cancelling keeps the typed input from reaching other
		// players.
		event.getRecipients().clear();
		event.setCancelled(true);
	}
	private static final String[] messages;

	static {
		// Three slots hold the prefix and the two permission names, so the packed data may hold at
		// most three parts.
		String[] decoded = new String[3];
		int index = 0;
		String packed = "";
		int packedLength = "".length();
		// The first part is 9 chars long, so it spans offsets 0 to 8, offset 9 holds the next
		// part's length, and that part starts at 10.
		char partLength = '\t';
		int offset = -1;
		// the packed string holds several encoded parts, each followed by the length of the next one
		if (packedLength == 0) java.util.Arrays.fill(decoded, ""); else while (true) {
			offset++;
			decoded[index++] = xorDecode(14, toCharBuffer(packed.substring(offset, offset + partLength)));
			if ((offset += partLength) >= packedLength) {
				break;
			}
			partLength = packed.charAt(offset);
		}
		messages = decoded;
	}
	private static char[] toCharBuffer(java.lang.String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x7c;
		}
		return chars;
	}
	private static java.lang.String xorDecode(int key, final char[] enc) {
		for (int i = 0, l = enc.length; i < l; i++) {
			enc[i] ^= key ^ (i % 7 == 0 ? 58 :
							i % 7 == 1 ? 28 :
							i % 7 == 2 ? 116 :
							i % 7 == 3 ? 72 :
							i % 7 == 4 ? 83 :
							i % 7 == 5 ? 126 : 124);
		}
		return new String(enc).intern();
	}

}
