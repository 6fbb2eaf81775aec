package me.PM2.AdvancedCrates.listeners;

import de.tr7zw.advancedcrates.nbtapi.utils.MinecraftVersion;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.localevents.CrateOpenEvent;
import me.PM2.AdvancedCrates.locationHandler.LocationConfigInfo;
import me.PM2.AdvancedCrates.locationHandler.LocationHandler;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;
import me.PM2.AdvancedCrates.rewards.SaveableItemBuilder;
import me.PM2.AdvancedCrates.utils.Common;
import me.PM2.AdvancedCrates.utils.ItemsAdderEntity;
import me.PM2.AdvancedCrates.utils.Utils;
import me.PM2.HologramPackets.Main.NameTagAPI;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class CrateOpenListener implements Listener {

    MonthlyCrate monthlyCrate;

    private static final String[] strings;

    static {

        String[] decrypted = new String[23];
        int count = 0;
        String encrypted = "";
        int length = encrypted.length();
        char chunkLength = '\u0003';
        int index = -1;
        if (length == 0) { java.util.Arrays.fill(decrypted, ""); strings = decrypted; } else outer:
        while (true) {
            int key = 98;
            index++;
            String chunk = encrypted.substring(index, index + chunkLength);
            int stage = -1;
            while (true) {
                String value = decryptString(key, toCharArray(chunk));
                switch (stage) {
                    case 0:
                        decrypted[count++] = value;
                        if ((index += chunkLength) < length) {
                            chunkLength = encrypted.charAt(index);
                            break;
                        }
                        strings = decrypted;
                        break outer;
                    default:
                        decrypted[count++] = value;
                        if ((index += chunkLength) < length) {
                            chunkLength = encrypted.charAt(index);
                            continue outer;
                        }
                        encrypted = "";
                        length = encrypted.length();
                        chunkLength = '\n';
                        index = -1;
                        break;
                }
                // second section uses a different key
                key = 21;
                index++;
                chunk = encrypted.substring(index, index + chunkLength);
                stage = 0;
            }
        }
    }

    public CrateOpenListener(MonthlyCrate monthlyCrate) {

        this.monthlyCrate = monthlyCrate;

    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        if (event.getAction() == Action.RIGHT_CLICK_BLOCK &&
                (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_9_R1) && event.getHand() == EquipmentSlot.HAND ||
                        !MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_9_R1))) {
            Location location = event.getClickedBlock().getLocation();
            LocationHandler locHandler = MonthlyCrate.getLocationHandler();
            LocationConfigInfo locDb = locHandler.findLocation(strings[17] + location.getWorld().getName() + strings[0]
                    + location.getX() + strings[1] + location.getY() + strings[12] + location.getZ());

            if (locDb == null) return;

            if (MonthlyCrate.getCrateManager().findCrateByName(locDb.getLabel()) == null) return;

            PlayerData pl = PlayerData.getOrCreate(MonthlyCrate.getPlugin(), event.getPlayer().getUniqueId());
            if (pl.isSelected()) {
                Common.sendCrateMessage(event.getPlayer(), monthlyCrate.getMessages().get(strings[19]));
                event.setCancelled(true);
                return;
            }
            String crateName = locDb.getLabel();
            Crate crate = MonthlyCrate.getCrateManager().findCrateByName(crateName);
            int openCount = 1;
            final Player player = event.getPlayer();
            CrateOpenEvent openEvent = new CrateOpenEvent(player, crate);
            Bukkit.getPluginManager().callEvent(openEvent);
            if (openEvent.isCancelled()) {
                event.setCancelled(true);
                return;
            }

            if (!crate.getPermissions().isEmpty() && !player.isOp() && !player.hasPermission(strings[7])
                    && crate.getPermissions().stream().noneMatch((s) -> player.hasPermission(s))) {
                if (monthlyCrate.getMessages().containsKey(strings[18])) {
                    Common.sendCrateMessage(player, monthlyCrate.getMessages().get(strings[18]).replaceAll(strings[11], crate.getDisplayName()));
                }
                event.setCancelled(true);
                return;
            }
            event.setCancelled(true);

            if ((boolean) MonthlyCrate.settings.get(strings[10])) {
                int itemCount = Utils.countEmptySlots(event.getPlayer().getInventory());
                int keyCost = crate.getType().equals(strings[13]) ? crate.getRequiredSlotsForType() : crate.getRequiredSlots();
                if (itemCount < keyCost) {
                    Common.sendCrateMessage(event.getPlayer(), monthlyCrate.getMessages().get(strings[16]));
                    return;
                }
            }

            Block block = event.getClickedBlock();
            block.getState();
            locDb.getOwner();
            boolean checkRequirement = true;

            boolean alreadyOpened = false;
            if ((boolean) MonthlyCrate.settings.get(strings[5]) && crate.getMode().equalsIgnoreCase(strings[3])) {
                alreadyOpened = MonthlyCrate.openedBlocks.contains(block.getLocation());
            }
            if (!alreadyOpened) {
                alreadyOpened = MonthlyCrate.openedBlocks.contains(block.getLocation());
            }
            if (alreadyOpened) {
                if (monthlyCrate.getMessages().get(strings[22]) == null) return;
                if (!monthlyCrate.getMessages().get(strings[22]).equals("")) {
                    Common.sendCrateMessage(event.getPlayer(), monthlyCrate.getMessages().get(strings[22]));
                }
                return;
            }

            if (crate.isKeyRequired()) {
                boolean keyFound = false;
                int selectedSlot = -1;

                if ((boolean) MonthlyCrate.settings.get(strings[14])) {
                    crate.getKeyItem().build();

                    if ((boolean) MonthlyCrate.settings.get(strings[8])) {
                        // only the key held in hand counts
                        boolean mainHand = MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_9_R1);
                        ItemStack itemInHand = mainHand ? player.getInventory().getItemInMainHand() : player.getInventory().getItemInHand();
                        if (itemInHand != null) {
                            SaveableItemBuilder rewardBuilder = crate.getKeyItem();
                            ItemStack key = MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_9_R1) ? player.getInventory().getItemInMainHand() : player.getInventory().getItemInHand();
                            if (rewardBuilder.matches(key, crate.getKeyName(), crate.getKeyLore(), crate.getKeyMaterial(), crate.getKeyFlags())) {
                                int keyCost = crate.getKeyCost();
                                int keyAmount = MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_9_R1) ? player.getInventory().getItemInMainHand().getAmount() : player.getInventory().getItemInHand().getAmount();
                                if (keyCost <= keyAmount) {
                                    keyFound = true;
                                    selectedSlot = player.getInventory().getHeldItemSlot();
                                    if (player.isSneaking() && crate.isRequireSneak()) {
                                        openCount = player.getInventory().getItem(selectedSlot).getAmount() / keyCost;
                                    }
                                }
                            }
                        }
                    } else {
                        // search the whole inventory for a matching key stack
                        Inventory inv = player.getInventory();
                        for (int i = 0; i < inv.getSize(); i++) {
                            if (inv.getItem(i) == null) continue;
                            ItemStack key = inv.getItem(i).clone();
                            key.setAmount(1);
                            if (!crate.getKeyItem().matches(key, crate.getKeyName(), crate.getKeyLore(), crate.getKeyMaterial(), crate.getKeyFlags())) continue;
                            if (crate.getKeyCost() > inv.getItem(i).getAmount()) continue;
                            keyFound = true;
                            selectedSlot = i;
                            if (player.isSneaking() && crate.isRequireSneak()) {
                                openCount = player.getInventory().getItem(selectedSlot).getAmount() / crate.getKeyCost();
                            }
                            break;
                        }
                    }
                }

                if (!keyFound) {
                    if (!(boolean) MonthlyCrate.settings.get(strings[4])) {
                        if (monthlyCrate.getMessages().containsKey(strings[2])) {
                            Common.sendCrateMessage(player, monthlyCrate.getMessages().get(strings[2]).replace(strings[11], crate.getDisplayName()));
                        } else {
                            Common.sendCrateMessage(player, strings[15]);
                        }
                        event.setCancelled(true);
                        return;
                    }

                    int virtualKeys = 0;
                    if (pl.getCounts() != null && !pl.getCounts().isEmpty() && pl.getCounts().containsKey(crateName)) {
                        virtualKeys = pl.getCount(crateName);
                    }
                    if (virtualKeys <= 0) {
                        Object message = monthlyCrate.getMessages().containsKey(strings[2]) ? monthlyCrate.getMessages().get(strings[2]) : null;
                        if (message != null && crate.getDisplayName() != null) {
                            Common.sendCrateMessage(player, monthlyCrate.getMessages().get(strings[2]).replace(strings[11], crate.getDisplayName()));
                        } else {
                            Common.sendCrateMessage(player, strings[15]);
                        }
                        event.setCancelled(true);
                        return;
                    }
                    // no physical key, use up one virtual key instead
                    pl.putCount(crateName, virtualKeys - 1);
                } else {
                    int keyCost = crate.getKeyCost();
                    // keys for several openings only where the crate below opens that many times
                    if (crate.getType().equalsIgnoreCase(strings[6]) || player.isSneaking() && crate.allowsSneakOpen()) {
                        keyCost = openCount * keyCost;
                    }

                    ItemStack removeKey = player.getInventory().getItem(selectedSlot);
                    if (removeKey == null || player.getInventory().getItem(selectedSlot).getAmount() < keyCost) {
                        if (monthlyCrate.getMessages().containsKey(strings[20]) && monthlyCrate.getMessages().get(strings[20]) != null) {
                            Common.sendCrateMessage(player, monthlyCrate.getMessages().get(strings[20])
                                    .replace(strings[21], Integer.toString(player.getInventory().getItem(selectedSlot).getAmount()))
                                    .replace(strings[9], Integer.toString(keyCost))
                                    .replace(strings[11], crate.getDisplayName()));
                        }
                        event.setCancelled(true);
                        return;
                    }

                    Inventory inv = player.getInventory();
                    if (player.getInventory().getItem(selectedSlot).getAmount() <= keyCost) {
                        inv.setItem(selectedSlot, new ItemStack(Material.AIR));
                    } else {
                        inv.getItem(selectedSlot).setAmount(player.getInventory().getItem(selectedSlot).clone().getAmount() - keyCost);
                    }
                }
            }

            if (!crate.getType().equalsIgnoreCase(strings[6]) && !(player.isSneaking() && crate.allowsSneakOpen())) {
                if (!checkRequirement && !MonthlyCrate.openedBlocks.contains(block.getLocation())) {
                    MonthlyCrate.openedBlocks.add(block.getLocation());
                }

                if (crate.getOpeningLocations().containsKey(player.getUniqueId())) {
                    crate.getOpeningLocations().get(player.getUniqueId()).add(location);
                } else {
                    Set<Location> locations = new HashSet<>();
                    locations.add(location);
                    crate.getOpeningLocations().put(player.getUniqueId(), locations);
                }

                new HideCrateTask(this, crate, player, location, block).runTaskLater(MonthlyCrate.getPlugin(), 1L);

                pl.setCurrentCrate(crate);
                pl.updateSelection(true, location);
                MonthlyCrate.activeLocations.add(location);
                MonthlyCrate.startOpening(location, player, crateName, checkRequirement);

                if ((boolean) MonthlyCrate.settings.get(strings[5]) && crate.getMode().equalsIgnoreCase(strings[3])
                        && !MonthlyCrate.openedBlocks.contains(block.getLocation())) {
                    MonthlyCrate.openedBlocks.add(block.getLocation());
                }
                return;
            }

            for (int i = 0; i < openCount; i++) {
                MonthlyCrate.startOpening(location, player, crateName, checkRequirement);
            }
        }
    }

    public Set<Player> getPlayersNear(double r, boolean allWorld, Location center) {


        if (allWorld) {

            return new HashSet<>();

        }

        Set<Player> set = new HashSet<>();

        for (Player players : Bukkit.getOnlinePlayers()) {

            if(players.getLocation().getWorld() == center.getWorld()) {

                if(players.getLocation().distanceSquared(center) <= r) {

                    set.add(players);

                }

            }

        }

        return set;

    }

    private static char[] toCharArray(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            charArray[0] ^= '9';
        }
        return charArray;
    }

    private static String decryptString(final int n, final char[] array) {
        for (int i = array.length, j = 0, k = n; i > j; k = n, ++j) {
            array[j] ^= (k ^
                (j % 7 == 0 ? 87 : (j % 7 == 1 ? 46 : (j % 7 == 2 ? 72 : (j % 7 == 3 ? 43 : (j % 7 == 4 ? 13 : (j % 7 == 5 ? 20 : 57)))))));
        }
        return new String(array).intern();
    }

    static class HideCrateTask
            extends BukkitRunnable {

        final Crate crate;

        final Player player;

        final Location location;

        final Block block;

        final CrateOpenListener listener;

        private static final String[] crateTypes;

        HideCrateTask(CrateOpenListener listener, Crate crate, Player player, Location location, Block block) {
            this.listener = listener;
            this.crate = crate;
            this.player = player;
            this.location = location;
            this.block = block;
        }

        @Override
        public void run() {
            boolean flag = CrateHitListener.isActive();
            List<PacketHologram> list = this.crate.getHolograms(this.player.getUniqueId(), this.location);
            // The null check only applies while the flag is set
            if (!flag || list != null) {
                list.forEach(hologram -> this.crate.getPacketSender().sendPacketTo(this.player, hologram.getEntityPacket()));
            }
            if (flag) {
                if (!this.crate.getType().equalsIgnoreCase(crateTypes[7])
                        && !this.crate.getType().equalsIgnoreCase(crateTypes[3])
                        && !this.crate.getType().equalsIgnoreCase(crateTypes[6])
                        && !this.crate.getType().equalsIgnoreCase(crateTypes[2])
                        && !this.crate.getType().equalsIgnoreCase(crateTypes[4])
                        && !this.crate.getType().equalsIgnoreCase(crateTypes[1])) {
                    NameTagAPI.getNmsHandler();
                    if (MonthlyCrate.getInstance() != null) {
                        ItemsAdderEntity entity = null;
                        if (this.crate.getItemsAdderEntities().containsKey(this.block.getLocation().toString())) {
                            entity = this.crate.getItemsAdderEntities().get(this.block.getLocation().toString());
                        } else {
                            Optional<Entity> optional = this.block.getLocation().getWorld().getNearbyEntities(this.block.getLocation(), 1.0E-11, 1.0E-11, 1.0E-11).stream().filter(entity2 -> entity2 instanceof ArmorStand).findFirst();
                            if (optional != null && optional.isPresent()) {
                                entity = new ItemsAdderEntity(optional.get());
                                this.crate.getItemsAdderEntities().put(this.block.getLocation().toString(), entity);
                            }
                        }
                        if (entity != null) {
                            entity.sendHiddenHelmet(this.player);
                        }
                    }
                }
                if (this.crate.getType().equalsIgnoreCase(crateTypes[7])
                        || this.crate.getType().equalsIgnoreCase(crateTypes[1])
                        || this.crate.getType().equalsIgnoreCase(crateTypes[3])
                        || this.crate.getType().equalsIgnoreCase(crateTypes[5])
                        || this.crate.getType().equalsIgnoreCase(crateTypes[0])) {
                    return;
                }
            } else if (this.crate.getType().equalsIgnoreCase(crateTypes[7])) {
                return;
            }
            this.player.sendBlockChange(this.block.getLocation(), Material.AIR, (byte)0);
        }

        private static char[] toCharArray(String string) {
            char[] cArray = string.toCharArray();
            if (cArray.length == 1) {
                cArray[0] = (char)(cArray[0] ^ 0x53);
            }
            return cArray;
        }

        private static String decode(int n, char[] cArray) {
            int n2 = cArray.length;
            int n3 = 0;
            while (n2 > n3) {
                cArray[n3] = (char)(cArray[n3] ^ n ^ (n3 % 7 != 0 ? (n3 % 7 != 1 ? (n3 % 7 != 2 ? (n3 % 7 != 3 ? (n3 % 7 != 4 ? (n3 % 7 != 5 ? 83 : 14) : 82) : 98) : 77) : 126) : 23));
                ++n3;
            }
            return new String(cArray).intern();
        }

        // Decodes the length-prefixed string table used for the crate type comparisons
        static {
            String[] decoded = new String[8];
            int count = 0;
            String data = "";
            int length = "".length();
            char chunkLength = '\t';
            int offset = -1;
            if (length == 0) { java.util.Arrays.fill(decoded, ""); crateTypes = decoded; } else outer: while (true) {
                int key = 103;
                offset++;
                String chunk = data.substring(offset, offset + chunkLength);
                int stage = -1;
                while (true) {
                    String value = decode(key, toCharArray(chunk));
                    switch (stage) {
                        case 0:
                            decoded[count++] = value;
                            if ((offset += chunkLength) < length) {
                                chunkLength = data.charAt(offset);
                                break;
                            }
                            crateTypes = decoded;
                            break outer;
                        default:
                            decoded[count++] = value;
                            if ((offset += chunkLength) < length) {
                                chunkLength = data.charAt(offset);
                                continue outer;
                            }
                            data = "";
                            length = "".length();
                            chunkLength = '\u0007';
                            offset = -1;
                            break;
                    }
                    key = 35;
                    offset++;
                    chunk = data.substring(offset, offset + chunkLength);
                    stage = 0;
                }
            }
        }
    }
}
