package me.PM2.AdvancedCrates.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.libs.org.apache.commons.lang3.reflect.FieldUtils;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.SimplePluginManager;

/**
 * Handler for various common methods (messaging, colors, commands).
 */
public class Common {

    private static final String[] strings;
    public static final char SECTION_SIGN = '\u00a7';
    private static boolean enabled = false;

    static {
        int length = 4;
        int index = -1;
        String[] decoded = new String[8];
        int count = 0;
        String data = "";
        int end = "".length();
        if (end == 0) { java.util.Arrays.fill(decoded, ""); strings = decoded; } else outer : while (true) {
            int key = 14;
            int start = ++index;
            String chunk = data.substring(start, start + length);
            int mode = -1;
            while (true) {
                String value = Common.unscramble(key, Common.toCharBuffer(chunk));
                switch (mode) {
                    case 0: {
                        decoded[count++] = value;
                        if ((index += length) < end) {
                            length = data.charAt(index);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    }
                    default: {
                        decoded[count++] = value;
                        if ((index += length) < end) {
                            length = data.charAt(index);
                            continue outer;
                        }
                        // the second block of entries is decoded with its own key
                        data = "";
                        end = "".length();
                        length = 5;
                        index = -1;
                        break;
                    }
                }
                key = 112;
                start = ++index;
                chunk = data.substring(start, start + length);
                mode = 0;
            }
        }
    }

    /**
     * Sends a message to a player, or command sender.
     * If the sender is a Player, nothing is sent while the player's data reports isReady, and
     * placeholders are filled in for that player.
     *
     * @param sender the receiver
     * @param message the message to translate and send
     */
    public static void sendCrateMessage(CommandSender sender, String message) {
        if (sender instanceof Player) {
            Player p = (Player) sender;
            PlayerData data = PlayerData.getOrCreate(MonthlyCrate.getInstance(), p.getUniqueId());
            if (data.isReady()) {
                return;
            }
        }
        sender.sendMessage(sender instanceof Player ? translatePlaceholders(message, (Player) sender) : translateText(message));
    }

    /**
     * @param player the player
     * @return facing direction as String
     */
    public static String getFacingDirection(Player player) {
        float yaw = player.getLocation().getYaw();
        if (yaw < 0.0f) {
            yaw = yaw + 360.0f;
        }
        if (yaw >= 315.0f || yaw < 45.0f) {
            return strings[3];
        }
        if (yaw < 135.0f) return strings[7];
        if (yaw < 225.0f) return strings[6];
        if (yaw < 315.0f) return strings[0];
        return strings[6];
    }

    /**
     * @param string the text to translate
     * @return a colored string
     */
    public static String translateText(String string) {

        if (MonthlyCrate.placeholderApiEnabled) {
            try {
                Player firstPlayer = Bukkit.getOnlinePlayers().stream().findFirst().orElse(null);
                string = PlaceHolderAPIHandler.setPlaceholders(firstPlayer, string);
            } catch (Exception ex) {
                // placeholders could not be parsed, the raw text is kept
            }
        }
        try {
            return ChatColor.translateAlternateColorCodes('&', replaceHexColors("", "",
                    string));
        } catch (Exception ex) {
            throw rethrow(ex);
        }

    }

    /**
     * Parse placeholders and colors
     * @param s string
     * @param player context player.
     * @return parsed string
     */
    public static String translatePlaceholders(String s, Player player) {

        if (MonthlyCrate.placeholderApiEnabled) {
            try {
                s = PlaceHolderAPIHandler.setPlaceholders(player, s);
            } catch (Exception ex) {
                // placeholders could not be parsed, the raw text is kept
            }
        }
        try {
            return ChatColor.translateAlternateColorCodes('&', replaceHexColors("", "",
                    s));
        } catch (Exception ex) {
            throw rethrow(ex);
        }

    }

    /**
     * Convert custom hex codes into usable hex colors
     * @param prefix text placed before the hex pattern
     * @param suffix text placed after the hex pattern
     * @param string the string
     * @return String with valid hex codes, or an empty string for null or empty input
     * @throws Exception
     */
    public static String replaceHexColors(String prefix, String suffix, String string) throws Exception {

        String regex = prefix + strings[5] + suffix;

        if (string == null) {
            string = "";
        }

        if (string.isEmpty()) {
            return "";
        }

        Pattern pattern = Pattern.compile(regex);

        Matcher matcher = pattern.matcher(string);

        StringBuffer buffer = new StringBuffer(string.length() + 32);

        while (matcher.find()) {
            String color = matcher.group(1);
            matcher.appendReplacement(buffer, strings[2]  +
                    color.charAt(0) + SECTION_SIGN + color.charAt(1) + SECTION_SIGN + color.charAt(2) + SECTION_SIGN + color.charAt(3) + SECTION_SIGN + color.charAt(4) + SECTION_SIGN + color.charAt(5));
        }

        return matcher.appendTail(buffer).toString();

    }

    /**
     *
     * @param texts the texts to translate
     * @return a list of translated strings
     */
    public static List<String> translateAll(List<String> texts) {
        int size = texts.size();

        List<String> translated = new ArrayList<>();

        for (int i = 0; i<size; i++){
            translated.add(translateText(texts.get(i)));
        }
        return translated;
    }

    /**
     * @param string the text
     * @return a string without any color.
     */
    public static String stripColors(String string) {
        return ChatColor.stripColor(string);
    }

    /**
     * Registers a command to the server
     * @param command the command
     */
    public static void registerCommand(Command command) {
        try {
            Class< ? > cb = Bukkit.getServer().getClass();
            Field field = cb.getDeclaredField(ReflectionNameMapper.remapField(cb, strings[1]));
            field.setAccessible(true);
            CommandMap commandMap = (CommandMap) field.get(Bukkit.getServer());
            commandMap.register(command.getLabel(), command);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Creates a PluginCommand owned by this plugin
     * @param string label
     * @return the pluginCommand, or null if it could not be created
     */
    @Nullable
    public static PluginCommand createPluginCommand(@Nonnull String string) {
        try {
            Constructor<PluginCommand> constructor = PluginCommand.class.getDeclaredConstructor(String.class, Plugin.class);
            constructor.setAccessible(true);
            return constructor.newInstance(string, MonthlyCrate.getInstance());
        } catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @return the server commandmap
     */
    @Nullable
    public static CommandMap getCommandMap() {
        PluginManager pluginManager = Bukkit.getPluginManager();
        SimplePluginManager simplePluginManager;
        if (!(pluginManager instanceof SimplePluginManager)) return null;
        simplePluginManager = (SimplePluginManager) Bukkit.getPluginManager();
        try {
            return (CommandMap)
                    FieldUtils.getDeclaredField(simplePluginManager.getClass(),strings[1],true).get(simplePluginManager);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(strings[4]);
        }
    }

    public static void setEnabled(boolean var) {
        enabled = var;
    }

    /**
     * @return the enabled flag
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * @return the negated enabled flag
     */
    public static boolean isDisabled() throws Exception {
        return !isEnabled();
    }

    private static Exception passExc(Exception exception) {
        return exception;
    }

    /**
     * Rethrows the given throwable unchanged without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static char[] toCharBuffer(String stringToParse) {
        char[] chars = stringToParse.toCharArray();
        if (chars.length != 1) return chars;
        chars[0] = (char)(chars[0] ^ 67);
        return chars;
    }

    private static String unscramble(int key, char[] chars) {
        int index = 0;
        while (chars.length > index) {
            int mask = index;
            switch (mask % 7) {
                case 0: {
                    mask = 102;
                    break;
                }
                case 1: {
                    mask = 110;
                    break;
                }
                case 2: {
                    mask = 94;
                    break;
                }
                case 3: {
                    mask = 78;
                    break;
                }
                case 4: {
                    mask = 93;
                    break;
                }
                case 5: {
                    mask = 52;
                    break;
                }
                default:
                    mask = 67;
            }
            chars[index] = (char)(chars[index] ^ key ^ mask);
            ++index;
        }
        return new String(chars).intern();
    }

}
