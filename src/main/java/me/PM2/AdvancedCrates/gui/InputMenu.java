package me.PM2.AdvancedCrates.gui;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;
import me.PM2.AdvancedCrates.utils.Common;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class InputMenu {

    MonthlyCrate crate;
    Player player;
    Menu menu;
    String title;
    String hint;
    String text;
    boolean colorize;
    Object value;

    public InputMenu(MonthlyCrate crate, Player player, String title, String text, Object value, Menu menu) {
        this(crate, player, title, text, "", value, menu, false);
    }

    public InputMenu(MonthlyCrate crate, Player player, String title, String text, Object value, Menu menu, boolean colorize) {
        this(crate, player, title, text, "", value, menu, colorize);
    }

    public InputMenu(MonthlyCrate crate, Player player, String title, String text, String hint, Object value, Menu menu) {
        this(crate, player, title, text, hint, value, menu, false);
    }
    public InputMenu(MonthlyCrate crate, Player player, String title, String text, String hint, Object value, Menu menu, boolean colorize) {
        this.player = player;
        this.crate = crate;
        this.title = title;
        this.text = text;
        this.menu = menu;
        this.hint = hint;
        this.value = value;
        this.colorize = colorize;
        menu.setInputMenu(this);
        sendPrompt();
    }
    private void sendPrompt() {
        player.closeInventory();
        // closing ends the menu; it stays registered while the prompt waits for the answer
        PlayerData.getOrCreate(crate, player.getUniqueId()).setMenu(menu);
        for(int i = 0; i < 20; i++){
            Common.sendCrateMessage(player, "");
        }
        Common.sendCrateMessage(player, messages[5]);
        Common.sendCrateMessage(player, messages[0] + title + messages[7]);
        Common.sendCrateMessage(player, messages[1] + text);
        if(!hint.equalsIgnoreCase("")) {
            Common.sendCrateMessage(player, messages[6] + hint);
        }
        Common.sendCrateMessage(player, messages[5]);
        Common.sendCrateMessage(player, messages[2]);
        Common.sendCrateMessage(player, messages[3]);
        Common.sendCrateMessage(player, "");
    }




    public void handleInput(Menu menu, String input) {

        // Raw text is kept only for plain String values that are not flagged
        if (value != String.class || colorize) {
            input = Utils.colorize(input);
        }
        if(input.equalsIgnoreCase(messages[4])) {
            scheduleClose(menu);
            return;
        }
        if(!this.menu.applyInput(title, input)) {
            return;
        }
        crate.saveData();
        scheduleClose(menu);
    }

    public void scheduleClose(Menu menu) {
        Bukkit.getScheduler().runTaskLater(getCrate(), () -> {
            menu.open();
            menu.setInputMenu(null);
        }, 1L);
    }

    public MonthlyCrate getCrate() {
        return crate;
    }

    public void setCrate(MonthlyCrate crate) {
        this.crate = crate;
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public Menu getMenu() {
        return menu;
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }



    private static final String[] messages;

    // Decodes the message table from length-prefixed encoded chunks
    static {
        String[] table = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '$';
        int pos = -1;
        if (packedLength == 0) java.util.Arrays.fill(table, ""); else outer:
        while (true) {
            int key = 88;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String decoded = decrypt(key, toChars(chunk));
                table[count++] = decoded;
                pos += chunkLength;
                if (stage == 0) {
                    if (pos >= packedLength) {
                        break outer;
                    }
                    chunkLength = packed.charAt(pos);
                } else {
                    if (pos < packedLength) {
                        chunkLength = packed.charAt(pos);
                        continue outer;
                    }
                    packed = "";
                    packedLength = "".length();
                    chunkLength = '\u0002';
                    pos = -1;
                }
                key = 67;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
        messages = table;
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x43;
        }
        return chars;
    }

    private static String decrypt(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 7;
                    break;
                case 1:
                    mask = 34;
                    break;
                case 2:
                    mask = 100;
                    break;
                case 3:
                    mask = 47;
                    break;
                case 4:
                    mask = 84;
                    break;
                case 5:
                    mask = 41;
                    break;
                default:
                    mask = 67;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
