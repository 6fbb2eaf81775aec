package me.PM2.AdvancedCrates.animations.noAnimation;

import com.cryptomorin.xseries.XSound;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.Common;
import me.PM2.AdvancedCrates.utils.SoundData;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class NoAnimation {
    List<Reward> rewardPool;
    List<ItemStack> rewardItems;
    final Set<Reward> permissionRewards;
    HashMap<List<String>, List<Reward>> permissionRewardMap;
    Player player;
    boolean isMultiRewardEnabled;
    int rewardAmount;
    Crate crate;
    final List<Reward> bonusRewards;
    HashMap<List<String>, List<Reward>> bonusRewardMap;
    Reward bonusReward;
    List<Reward> remainingRewards;

    public NoAnimation(Crate crate, Player player) {
        rewardPool = new ArrayList<>();
        rewardItems = new ArrayList<>();
        permissionRewards = new HashSet<>();
        isMultiRewardEnabled = false;
        rewardAmount = 0;
        bonusRewards = new ArrayList<>();
        bonusRewardMap = null;
        bonusReward = null;
        remainingRewards = new ArrayList<>();
        if (crate == null || player == null)
            return;
        this.player = player;
        this.crate = crate;
        remainingRewards.addAll(crate.getRewardList());
        if (this.crate.hasBonusRewards()) {
            bonusRewardMap = new HashMap<>(this.crate.getBonusRewardMap());
            // Each permission group is added at most once
            for (List<String> lp : bonusRewardMap.keySet()) {
                for (String permission : lp) {
                    if (player.hasPermission(permission)) {
                        bonusRewards.addAll(bonusRewardMap.get(lp));
                        break;
                    }
                }
            }
            bonusReward = crate.pickBonusReward(bonusRewards);
        }
        permissionRewardMap = new HashMap<>(crate.getPermissionRewardMap());
        isMultiRewardEnabled = crate.isMultiRewardEnabled();
        rewardAmount = crate.getRewardAmount();
        Set<List<String>> permissions = this.permissionRewardMap.keySet();
        for (List<String> lp : permissions) {
            for (String permission : lp) {
                if (player.hasPermission(permission)) {
                    permissionRewards.addAll(this.permissionRewardMap.get(lp));
                    break;
                }
            }
        }
        rewardPool.clear();
        rewardPool.addAll(permissionRewards);
        for (int i = 0; i < rewardAmount; i++) {
            Reward selectedReward;
            if (!remainingRewards.isEmpty()) {
                selectedReward = remainingRewards.get(ThreadLocalRandom.current().nextInt(0, remainingRewards.size()));
                remainingRewards.remove(selectedReward);
            } else if (isMultiRewardEnabled) {
                selectedReward = crate.pickReward(rewardPool);
            } else {
                selectedReward = crate.pickReward(new ArrayList<>(permissionRewards));
            }
            if (isMultiRewardEnabled) {
                rewardPool.add(selectedReward);
            }
            prepareReward(selectedReward);
        }
        if (this.crate.hasBonusRewards()) {
            prepareReward(bonusReward);
        }
        PlayerData data = PlayerData.getOrCreate(MonthlyCrate.getInstance(), player.getUniqueId());
        data.updateSelection(false, null);
        if (!crate.isRerollEnabled()) data.clearCrate();
        new BukkitRunnable() {
            @Override
            public void run() {
            }
        }.runTaskLater(MonthlyCrate.getInstance(), 3L);
        for (String sound : MonthlyCrate.listSettings.get(lookupKeys[6])) {
            if (sound != null && !sound.isEmpty()) {
                XSound registeredSound = XSound.matchXSound(sound).get();
                SoundData soundData = new SoundData(registeredSound, MonthlyCrate.intSettings.get(lookupKeys[2]), MonthlyCrate.intSettings.get(lookupKeys[0]));
                if (player != null && player.isOnline()) soundData.play(player, player.getLocation());
            }
        }
    }

    private void prepareReward(Reward reward) {
        double maxAmount = 1.0;
        double minAmount = 1.0;
        double amount = 1.0;
        if (reward.getMaxAmount() != 0 || reward.getMinAmount() != 0) {
            maxAmount = reward.getMaxAmount();
            minAmount = reward.getMinAmount();
            amount = minAmount;
            if (maxAmount < minAmount) {
                MonthlyCrate.errorMessages.add(lookupKeys[1] + reward.getPath() + lookupKeys[4]);
            }
            // Roll a random amount only for a positive, non-fixed range
            if (maxAmount > 0 && maxAmount != minAmount) {
                if (reward.isDecimal()) {
                    try {
                        amount = ThreadLocalRandom.current().nextDouble(minAmount, maxAmount + 0.01);
                    } catch (Exception e) {
                        if (MonthlyCrate.debug) {
                            System.out.println(lookupKeys[3] + e.getStackTrace()[0].getLineNumber());
                        }
                        if (MonthlyCrate.debug) {
                            System.out.println(e);
                        }
                    }
                } else {
                    try {
                        amount = ThreadLocalRandom.current().nextLong((long) minAmount, (long) maxAmount + 1L);
                    } catch (Exception e) {
                        if (MonthlyCrate.debug) {
                            System.out.println(lookupKeys[3] + e.getStackTrace()[0].getLineNumber());
                        }
                        if (MonthlyCrate.debug) {
                            System.out.println(e);
                        }
                    }
                }
            }
        }
        amount = Utils.round(amount, 2);
        ItemStack item = reward.getItemStack();
        ItemMeta itemMeta = item.getItemMeta();
        String displayName;
        if (itemMeta.hasDisplayName()) {
            displayName = item.getItemMeta().getDisplayName();
            String valueString = reward.isDecimal() ? Double.toString(amount) : Long.toString((long) amount);
            itemMeta.setDisplayName(Common.translateText(displayName.replaceAll(lookupKeys[5], valueString)));
        } else {
            displayName = Utils.getItemName(item);
            itemMeta.setDisplayName(displayName);
        }
        item.setItemMeta(itemMeta);
        displayName = item.getItemMeta().getDisplayName();
        String valueString = reward.isDecimal() ? Double.toString(amount) : Long.toString((long) amount);
        itemMeta.setDisplayName(Common.translateText(displayName.replaceAll(lookupKeys[5], valueString)));
        reward.give(this.player, this.crate, amount);
        rewardItems.add(item);
    }


    private static String[] stringTable;
    private static final String[] lookupKeys;

    public static void setStringTable(String[] table) {
        stringTable = table;
    }

    public static String[] getStringTable() {
        return stringTable;
    }

    private static Exception passThrough(Exception e) {
        return e;
    }

    // Decodes the encrypted string constants of this class
    static {
        String[] decoded = new String[7];
        String[] table = new String[5];
        int index = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '\'';
        setStringTable(table);
        int position = -1;
        if (length == 0) java.util.Arrays.fill(decoded, ""); else outer:
        while (true) {
            int key = 1;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                String value = decodeString(key, toCharBuffer(chunk));
                switch (stage) {
                    case 0:
                        decoded[index++] = value;
                        if ((position += chunkLength) < length) {
                            chunkLength = encoded.charAt(position);
                            break;
                        }
                        break outer;
                    default:
                        decoded[index++] = value;
                        if ((position += chunkLength) < length) {
                            chunkLength = encoded.charAt(position);
                            continue outer;
                        }
                        encoded = "";
                        length = "".length();
                        chunkLength = '\u0011';
                        position = -1;
                        break;
                }
                key = 84;
                position++;
                chunk = encoded.substring(position, position + chunkLength);
                stage = 0;
            }
        }
        lookupKeys = decoded;
    }

    private static char[] toCharBuffer(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            charArray[0] ^= '\u0007';
        }
        return charArray;
    }

    private static String decodeString(int key, final char[] array) {
        final int length = array.length;
        for (int index = 0; index < length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 108;
                    break;
                case 1:
                    mask = 98;
                    break;
                case 2:
                    mask = 50;
                    break;
                case 3:
                    mask = 75;
                    break;
                case 4:
                    mask = 14;
                    break;
                case 5:
                    mask = 49;
                    break;
                default:
                    mask = 7;
                    break;
            }
            array[index] = (char) (array[index] ^ (key ^ mask));
        }
        return new String(array).intern();
    }
}
