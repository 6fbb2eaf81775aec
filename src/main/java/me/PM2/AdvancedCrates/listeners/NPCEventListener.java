package me.PM2.AdvancedCrates.listeners;

import de.tr7zw.advancedcrates.nbtapi.utils.MinecraftVersion;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.locationHandler.LocationConfigInfo;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;
import me.PM2.AdvancedCrates.utils.Common;
import me.PM2.AdvancedCrates.utils.Utils;

import net.citizensnpcs.api.event.NPCLeftClickEvent;
import net.citizensnpcs.api.event.NPCRightClickEvent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class NPCEventListener
        implements Listener {
    MonthlyCrate monthlyCrate;
    private static final String[] STRINGS;
    private static final String[] TASK_STRINGS;

    // Unpacks the encoded string tables in two passes per table.
    static {
        String[] strings = new String[31];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0010';
        int index = -1;
        if (packedLength == 0) java.util.Arrays.fill(strings, ""); else while (true) {
            index++;
            strings[count++] = decode(72, toChars(packed.substring(index, index + chunkLength)));
            if ((index += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(index);
        }
        packed = "";
        packedLength = "".length();
        chunkLength = '\t';
        index = -1;
        if (packedLength == 0) java.util.Arrays.fill(strings, count, strings.length, ""); else while (true) {
            index++;
            strings[count++] = decode(57, toChars(packed.substring(index, index + chunkLength)));
            if ((index += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(index);
        }
        STRINGS = strings;

        String[] taskStrings = new String[3];
        int taskCount = 0;
        String taskPacked = "";
        int taskPackedLength = "".length();
        char taskChunkLength = '\u0005';
        int taskIndex = -1;
        if (taskPackedLength == 0) java.util.Arrays.fill(taskStrings, ""); else while (true) {
            taskIndex++;
            taskStrings[taskCount++] = decodeTask(95, toTaskChars(taskPacked.substring(taskIndex, taskIndex + taskChunkLength)));
            if ((taskIndex += taskChunkLength) >= taskPackedLength) {
                break;
            }
            taskChunkLength = taskPacked.charAt(taskIndex);
        }
        TASK_STRINGS = taskStrings;
    }

    public NPCEventListener(MonthlyCrate monthlyCrate) {
        this.monthlyCrate = monthlyCrate;
    }

    @EventHandler
    public void onNpcRightClick(NPCRightClickEvent event) {
        Player player = event.getClicker();
        Location location = event.getNPC().getStoredLocation().clone().add(-0.5, 0.0, -0.5);
        LocationConfigInfo locationConfigInfo = MonthlyCrate.getLocationHandler().findLocation(STRINGS[15] + location.getWorld().getName() + STRINGS[18] + location.getX() + STRINGS[22] + location.getY() + STRINGS[17] + location.getZ());
        if (locationConfigInfo == null) {
            return;
        }
        Crate crate = MonthlyCrate.getCrateManager().findCrateByName(locationConfigInfo.getLabel());
        if (crate == null) {
            return;
        }
        PlayerData playerData = PlayerData.getOrCreate(this.monthlyCrate, player.getUniqueId());
        if (playerData.isSelected()) {
            Common.sendCrateMessage(player, this.monthlyCrate.getMessages().get(STRINGS[30]));
            event.setCancelled(true);
            return;
        }
        String crateName = locationConfigInfo.getLabel();
        Crate crate2 = MonthlyCrate.getCrateManager().findCrateByName(crateName);
        if (!crate2.getPermissions().isEmpty() && !player.isOp() && !player.hasPermission(STRINGS[4])
                && crate2.getPermissions().stream().noneMatch(player::hasPermission)) {
            Common.sendCrateMessage(player, this.monthlyCrate.getMessages().get(STRINGS[6]).replaceAll(STRINGS[28], crate2.getDisplayName()));
            event.setCancelled(true);
            return;
        }
        event.setCancelled(true);
        if (((Boolean) MonthlyCrate.settings.get(STRINGS[23])).booleanValue()) {
            int freeSlots = Utils.countEmptySlots(player.getInventory());
            int requiredSlots = STRINGS[21].equals(crate2.getType()) ? crate2.getRequiredSlotsForType() : crate2.getRequiredSlots();
            if (freeSlots < requiredSlots) {
                Common.sendCrateMessage(player, this.monthlyCrate.getMessages().get(STRINGS[8]));
                return;
            }
        }
        Block block = location.getBlock();
        block.getState();
        locationConfigInfo.getLocation();
        boolean force = true;
        if (((Boolean) MonthlyCrate.settings.get(STRINGS[3])).booleanValue() && crate2.getMode().equalsIgnoreCase(STRINGS[14])
                && MonthlyCrate.lockedLocations.contains(block.getLocation())) {
            if (this.monthlyCrate.getMessages().get(STRINGS[9]) != null
                    && !this.monthlyCrate.getMessages().get(STRINGS[9]).equals("")) {
                Common.sendCrateMessage(player, this.monthlyCrate.getMessages().get(STRINGS[9]));
            }
            return;
        }
        if (MonthlyCrate.lockedLocations.contains(block.getLocation())) {
            if (this.monthlyCrate.getMessages().get(STRINGS[9]) != null
                    && !this.monthlyCrate.getMessages().get(STRINGS[9]).equals("")) {
                Common.sendCrateMessage(player, this.monthlyCrate.getMessages().get(STRINGS[9]));
            }
            return;
        }
        if (crate2.isKeyRequired()) {
            boolean found = false;
            int slot = -1;
            if (((Boolean) MonthlyCrate.settings.get(STRINGS[24])).booleanValue()) {
                ItemStack keyItem = crate2.getKeyItem().getItem();
                if (((Boolean) MonthlyCrate.settings.get(STRINGS[5])).booleanValue()) {
                    if (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_9_R1)) {
                        if (crate2.getKeyItem().matches(player.getInventory().getItemInMainHand(), crate2.getKeyName(), crate2.getKeyLore(), crate2.getKeyMaterial(), crate2.getKeyFlags())) {
                            found = true;
                            slot = player.getInventory().getHeldItemSlot();
                        }
                    } else if (player.getItemInHand().isSimilar(keyItem)) {
                        found = true;
                        slot = player.getInventory().getHeldItemSlot();
                    }
                }
                Inventory inventory = player.getInventory();
                for (int i = 0; i < inventory.getSize(); ++i) {
                    ItemStack itemStack = inventory.getItem(i);
                    if (itemStack == null) continue;
                    itemStack = inventory.getItem(i).clone();
                    itemStack.setAmount(1);
                    if (!itemStack.isSimilar(keyItem)) continue;
                    found = true;
                    slot = i;
                }
            }
            if (!found) {
                // No physical key found, fall back to the stored virtual keys
                int count = 0;
                if (playerData.getCounts() != null && !playerData.getCounts().isEmpty() && playerData.getCounts().containsKey(crateName)) {
                    count = playerData.getCount(crateName);
                }
                if (count <= 0) {
                    if (this.monthlyCrate.getMessages().containsKey(STRINGS[27])) {
                        Common.sendCrateMessage(player, this.monthlyCrate.getMessages().get(STRINGS[27]).replace(STRINGS[28], crate2.getDisplayName()));
                    } else {
                        Common.sendCrateMessage(player, STRINGS[1]);
                    }
                    event.setCancelled(true);
                    return;
                }
                playerData.putCount(crateName, --count);
            } else {
                int keyAmount = crate2.getKeyCost();
                if (player.getInventory().getItem(slot).getAmount() < keyAmount) {
                    if (this.monthlyCrate.getMessages().containsKey(STRINGS[2]) && this.monthlyCrate.getMessages().get(STRINGS[2]) != null) {
                        Common.sendCrateMessage(player, this.monthlyCrate.getMessages().get(STRINGS[2]).replace(STRINGS[16], Integer.toString(player.getInventory().getItem(slot).getAmount())).replace(STRINGS[20], Integer.toString(keyAmount)).replace(STRINGS[28], crate2.getDisplayName()));
                    }
                    event.setCancelled(true);
                    return;
                }
                if (player.getInventory().getItem(slot).getAmount() > keyAmount) {
                    player.getInventory().getItem(slot).setAmount(player.getInventory().getItem(slot).clone().getAmount() - keyAmount);
                } else {
                    player.getInventory().setItem(slot, new ItemStack(Material.AIR));
                }
            }
        }
        if (crate2.getType().equalsIgnoreCase(STRINGS[25]) || player.isSneaking() && crate2.allowsSneakOpen()) {
            MonthlyCrate.startOpening(location, player, crateName, force);
            return;
        }
        if (!force && !MonthlyCrate.lockedLocations.contains(block.getLocation())) {
            MonthlyCrate.lockedLocations.add(block.getLocation());
        }
        if (crate2.getOpeningLocations().containsKey(player.getUniqueId())) {
            crate2.getOpeningLocations().get(player.getUniqueId()).add(location);
        } else {
            Set<Location> set = new HashSet<Location>();
            set.add(location);
            crate2.getOpeningLocations().put(player.getUniqueId(), set);
        }
        new BukkitRunnable() {
            @Override
            public void run() {
                crate2.getHolograms(player.getUniqueId(), location).forEach(hologram -> crate2.getHologramHandler().destroy(player, hologram.getEntity()));
                if (crate2.getType().equalsIgnoreCase(TASK_STRINGS[0])) {
                    return;
                }
                if (crate2.getType().equalsIgnoreCase(TASK_STRINGS[2])) {
                    return;
                }
                if (crate2.getType().equalsIgnoreCase(TASK_STRINGS[1])) {
                    return;
                }
                event.getNPC().destroy();
            }
        }.runTaskLater(this.monthlyCrate, 1L);
        playerData.setCurrentCrate(crate2);
        playerData.updateSelection(true, location);
        MonthlyCrate.startOpening(location, player, crateName, force);
        if (!((Boolean) MonthlyCrate.settings.get(STRINGS[3])).booleanValue()) {
            return;
        }
        if (!crate2.getMode().equalsIgnoreCase(STRINGS[14])) {
            return;
        }
        if (MonthlyCrate.lockedLocations.contains(block.getLocation())) {
            return;
        }
        MonthlyCrate.lockedLocations.add(block.getLocation());
    }

    @EventHandler
    public void onNpcLeftClick(NPCLeftClickEvent event) {
        Player player = event.getClicker();
        Location location = event.getNPC().getStoredLocation().clone().add(-0.5, 0.0, -0.5);
        location.setYaw(0.0f);
        location.setPitch(0.0f);
        if (player.isSneaking() && (player.isOp() || player.hasPermission(STRINGS[29]))) {
            List<String> list = MonthlyCrate.fileHandler.getStringList(STRINGS[19]);
            boolean removed = false;
            String crateName = "";
            for (String name : MonthlyCrate.crateNames) {
                String key = STRINGS[15] + location.getWorld().getName() + STRINGS[18] + location.getX() + STRINGS[22] + location.getY() + STRINGS[17] + location.getZ() + STRINGS[7] + name;
                if (list.contains(key + STRINGS[0])) {
                    removed = true;
                    list.remove(key + STRINGS[0]);
                    crateName = name;
                } else if (list.contains(key + STRINGS[11])) {
                    removed = true;
                    list.remove(key + STRINGS[11]);
                    crateName = name;
                } else if (list.contains(key + STRINGS[12])) {
                    removed = true;
                    list.remove(key + STRINGS[12]);
                    crateName = name;
                } else if (list.contains(key + STRINGS[13])) {
                    removed = true;
                    list.remove(key + STRINGS[13]);
                    crateName = name;
                }
            }
            if (!removed) {
                Common.sendCrateMessage(player, STRINGS[10]);
                return;
            }
            MonthlyCrate.fileHandler.set(STRINGS[19], list);
            MonthlyCrate.fileHandler.save();
            Common.sendCrateMessage(player, STRINGS[26]);
            Crate crate = MonthlyCrate.getCrateManager().findCrateByName(crateName);
            crate.getLocations().remove(location);
            crate.getOpeningLocations().remove(location);
            crate.getEffectLocations().remove(location);
            List<Location> npcLocations = crate.getNpcLocations();
            if (npcLocations == null) {
                return;
            }
            if (npcLocations.isEmpty()) {
                return;
            }
            if (npcLocations.contains(location)) {
                for (Player online : Bukkit.getOnlinePlayers()) {
                    if (location.getWorld() != online.getWorld()) continue;
                    crate.getHolograms(online.getUniqueId(), location).forEach(hologram -> crate.getHologramHandler().destroy(online, hologram.getEntity()));
                    crate.removeHolograms(online.getUniqueId(), location);
                    if (crate.getHologramData() != null) {
                        crate.getHologramData().getByLocation().get(location).forEach(entry -> crate.getHologramHandler().destroy(online, entry));
                    }
                }
                npcLocations.remove(location);
            }
            MonthlyCrate.getLocationHandler().removeLocation(MonthlyCrate.getLocationHandler().findLocation(STRINGS[15] + location.getWorld().getName() + STRINGS[18] + location.getX() + STRINGS[22] + location.getY() + STRINGS[17] + location.getZ()));
            event.getNPC().destroy();
            return;
        }
        Crate crate = MonthlyCrate.getCrateManager().getCrates().stream().filter(crate2 -> crate2.getNpcLocations().contains(location)).findFirst().orElse(null);
        if (crate == null) return;
        boolean hasMenu = PlayerData.getOrCreate(MonthlyCrate.getInstance(), player.getUniqueId()).hasMenu();
        if (hasMenu) return;
        if (!crate.isPreviewEnabled()) return;
        crate.openPreview(player);
    }

    public Set<Player> getNearbyPlayers(double radiusSquared, boolean allWorld, Location location) {
        if (allWorld) return new HashSet<Player>();
        HashSet<Player> hashSet = new HashSet<Player>();
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getLocation().getWorld() != location.getWorld()) continue;
            if (location.distanceSquared(player.getLocation()) > radiusSquared) continue;
            hashSet.add(player);
        }
        return hashSet;
    }

    private static char[] toChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 9;
        }
        return chars;
    }

    private static String decode(int seed, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 91;
                    break;
                case 4:
                    key = 109;
                    break;
                case 5:
                    key = 103;
                    break;
                default:
                    key = 9;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (seed ^ key));
        }
        return new String(chars).intern();
    }

    private static char[] toTaskChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x78;
        }
        return chars;
    }

    private static String decodeTask(int seed, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 95;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 14;
                    break;
                case 4:
                    key = 82;
                    break;
                case 5:
                    key = 59;
                    break;
                default:
                    key = 120;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (seed ^ key));
        }
        return new String(chars).intern();
    }
}
