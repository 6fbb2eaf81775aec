package me.PM2.AdvancedCrates.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.PM2.AdvancedCrates.MonthlyCrate;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class ConstructTabComplete implements TabCompleter {
    private static final String[] completions;

    static {
        // Decodes the packed string table: each chunk is prefixed by its length
        String[] decoded = new String[23];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        char chunkLength = '\n';
        int offset = -1;
        if (blobLength == 0) java.util.Arrays.fill(decoded, ""); else outer:
        while (true) {
            int key = 122;
            offset++;
            String chunk = blob.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                String value = decrypt(key, toChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < blobLength) {
                            chunkLength = blob.charAt(offset);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < blobLength) {
                            chunkLength = blob.charAt(offset);
                            continue outer;
                        }
                        blob = "";
                        blobLength = "".length();
                        chunkLength = '\u0004';
                        offset = -1;
                        break;
                }
                key = 112;
                offset++;
                chunk = blob.substring(offset, offset + chunkLength);
                stage = 0;
            }
        }
        completions = decoded;
    }

    @Override
    public List<String> onTabComplete(CommandSender commandSender, Command command, String label, String[] args) {
        if (commandSender instanceof Player) {
            Player player = (Player) commandSender;
            if (!player.isOp() && !player.hasPermission(completions[7]) && !player.hasPermission(completions[20])) {
                return new ArrayList<>();
            }
        }
        if (!command.getName().equalsIgnoreCase((String) MonthlyCrate.settings.get(completions[11]))) {
            return null;
        }
        List<String> list = new ArrayList<>();

        if (args.length == 1) {
            List<String> options = new ArrayList<>();
            options.add(completions[21]);
            options.add(completions[22]);
            options.add(completions[16]);
            options.add(completions[5]);
            options.add(completions[13]);
            options.add(completions[9]);
            options.add(completions[19]);
            options.add(completions[8]);
            options.add(completions[2]);
            options.add(completions[0]);
            options.add(completions[10]);
            options.add(completions[1]);
            options.add(completions[6]);
            options.add(completions[12]);
            options.add(completions[15]);
            options.add(completions[18]);
            options.add(completions[4]);
            return matching(options, args[0]);
        }

        if (args.length == 2) {
            if (args[0].equalsIgnoreCase(completions[5]) || args[0].equalsIgnoreCase(completions[13])
                    || args[0].equalsIgnoreCase(completions[6]) || args[0].equalsIgnoreCase(completions[4])) {
                return matchingPlayers(args[1]);
            }
            if (args[0].equalsIgnoreCase(completions[9]) || args[0].equalsIgnoreCase(completions[12])) {
                return matching(new ArrayList<>(MonthlyCrate.crateNames), args[1]);
            }
            if (args[0].equalsIgnoreCase(completions[2])) {
                List<String> options = new ArrayList<>();
                options.add(completions[22]);
                options.add(completions[5]);
                options.add(completions[13]);
                options.add(completions[9]);
                return matching(options, args[1]);
            }
            if (args[0].equalsIgnoreCase(completions[0])) {
                List<String> options = new ArrayList<>();
                options.add(completions[3]);
                options.add(completions[17]);
                return matching(options, args[1]);
            }
            if (args[0].equalsIgnoreCase(completions[10])) {
                List<String> options = new ArrayList<>();
                options.add(completions[5]);
                options.add(completions[9]);
                return matching(options, args[1]);
            }
            if (!args[0].equalsIgnoreCase(completions[1])) {
                return list;
            }
            List<String> options = new ArrayList<>();
            options.add(completions[5]);
            options.add(completions[9]);
            options.add(completions[14]);
            options.add(completions[12]);
            return matching(options, args[1]);
        }

        if (args.length == 3) {
            if (args[0].equalsIgnoreCase(completions[5]) || args[0].equalsIgnoreCase(completions[13])
                    || args[0].equalsIgnoreCase(completions[4])) {
                return matching(new ArrayList<>(MonthlyCrate.crateNames), args[2]);
            }
            if (args[0].equalsIgnoreCase(completions[2]) && args[1].equalsIgnoreCase(completions[9])) {
                return matching(MonthlyCrate.getPouchNames(), args[2]);
            }
            if (args[0].equalsIgnoreCase(completions[2]) && (args[1].equalsIgnoreCase(completions[5])
                    || args[1].equalsIgnoreCase(completions[13]))) {
                return matchingPlayers(args[2]);
            }
            if (args[0].equalsIgnoreCase(completions[10]) && args[1].equalsIgnoreCase(completions[9])) {
                return matching(new ArrayList<>(MonthlyCrate.crateNames), args[2]);
            }
            if (args[0].equalsIgnoreCase(completions[10]) && args[1].equalsIgnoreCase(completions[5])) {
                return matchingPlayers(args[2]);
            }
            if (args[0].equalsIgnoreCase(completions[1]) && args[1].equalsIgnoreCase(completions[9])) {
                return matching(new ArrayList<>(MonthlyCrate.crateNames), args[2]);
            }
            if (args[0].equalsIgnoreCase(completions[1]) && (args[1].equalsIgnoreCase(completions[5])
                    || args[1].equalsIgnoreCase(completions[14]) || args[1].equalsIgnoreCase(completions[12]))) {
                return matchingPlayers(args[2]);
            }
            return list;
        }

        if (args.length != 4) {
            return null;
        }
        if (args[0].equalsIgnoreCase(completions[2]) && (args[1].equalsIgnoreCase(completions[5])
                || args[1].equalsIgnoreCase(completions[13]))) {
            return matching(MonthlyCrate.getPouchNames(), args[3]);
        }
        if (args[0].equalsIgnoreCase(completions[10]) && args[1].equalsIgnoreCase(completions[5])) {
            return matching(new ArrayList<>(MonthlyCrate.crateNames), args[3]);
        }
        if (args[0].equalsIgnoreCase(completions[1]) && (args[1].equalsIgnoreCase(completions[5])
                || args[1].equalsIgnoreCase(completions[14]) || args[1].equalsIgnoreCase(completions[12]))) {
            return matching(new ArrayList<>(MonthlyCrate.crateNames), args[3]);
        }
        return list;
    }

    // Options starting with the typed text (all of them when nothing is typed), sorted
    private static List<String> matching(List<String> options, String typed) {
        List<String> matches = new ArrayList<>();
        if (typed.equals("")) {
            for (int i = 0; i < options.size(); i++) {
                matches.add(options.get(i));
            }
        } else {
            for (int i = 0; i < options.size(); i++) {
                if (options.get(i).toLowerCase().startsWith(typed.toLowerCase())) {
                    matches.add(options.get(i));
                }
            }
        }
        Collections.sort(matches);
        return matches;
    }

    // Names of online players starting with the typed text (all of them when nothing is typed), sorted
    private static List<String> matchingPlayers(String typed) {
        List<String> matches = new ArrayList<>();
        if (typed.equals("")) {
            for (Player player : Bukkit.getOnlinePlayers()) {
                matches.add(player.getName());
            }
        } else {
            for (Player player : Bukkit.getOnlinePlayers()) {
                if (player.getName().toLowerCase().startsWith(typed.toLowerCase())) {
                    matches.add(player.getName());
                }
            }
        }
        Collections.sort(matches);
        return matches;
    }

    private static char[] toChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x36;
        }
        return chars;
    }

    private static String decrypt(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 84;
                    break;
                case 1:
                    mask = 84;
                    break;
                case 2:
                    mask = 45;
                    break;
                case 3:
                    mask = 60;
                    break;
                case 4:
                    mask = 52;
                    break;
                case 5:
                    mask = 89;
                    break;
                default:
                    mask = 54;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
