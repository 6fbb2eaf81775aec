package me.PM2.AdvancedCrates.listeners;

import de.tr7zw.advancedcrates.nbtapi.NBTItem;
import de.tr7zw.advancedcrates.nbtapi.utils.MinecraftVersion;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.locationHandler.LocationConfigInfo;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;
import me.PM2.HologramPackets.INMSHandler;
import me.PM2.HologramPackets.Main.NameTagAPI;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerAnimationEvent;
import org.bukkit.event.player.PlayerAnimationType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class CrateHitListener implements Listener {

    Set<Player> readyPlayers = new HashSet<>();
    Set<Player> clickedPlayers = new HashSet<>();

    final INMSHandler nmsHandler = NameTagAPI.getNmsHandler();

    MonthlyCrate monthlyCrate;

    boolean active = false;

    private static boolean paused = false;

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {}

    public CrateHitListener(MonthlyCrate monthlyCrate) {
        this.monthlyCrate = monthlyCrate;
        new BukkitRunnable(){
            @Override
            public void run(){
                List<Player> toRemove = new ArrayList<>();
                try {
                    // A player stays marked for one extra tick before being cleared
                    for (Player readyPlayer : clickedPlayers) {
                        boolean passed = readyPlayers.contains(readyPlayer);
                        if(passed) {
                            toRemove.add(readyPlayer);
                        } else {
                            readyPlayers.add(readyPlayer);
                        }
                    }

                    for (Player player : toRemove) {
                        clickedPlayers.remove(player);
                        readyPlayers.remove(player);
                    }
                } catch (Exception ignored) {}
            }
        }.runTaskTimer(MonthlyCrate.getInstance(), 1L, 0L);
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        if(MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_9_R1)) {
            if(event.getClickedBlock() == null) return;
        }
        Player player = event.getPlayer();
        for (RepeatingTaskHelper helper : monthlyCrate.getRepeatingTasks()) {
            if (!helper.getPlayers().contains(player)) continue;
            if (helper.getLocation() == null) continue;
            if (helper.getData() == null) continue;

            if(!player.getLocation().getWorld().getName().equals(helper.getLocation().getWorld().getName())) continue;

            // Check within proximity
            if (player.getLocation().distanceSquared(helper.getLocation()) < 40) {
                long delayTicks = 0L;
                boolean usedHand = (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_9_R1)) ? (player.getInventory().getItemInMainHand().getType() != Material.AIR) : (player.getItemInHand().getType() != Material.AIR);
                if (usedHand) delayTicks = 2;
                if (event.getAction() == Action.LEFT_CLICK_BLOCK) delayTicks = 3;
                new BukkitRunnable(){
                    @Override
                    public void run(){
                        Location location = helper.getLocation();
                        boolean hit = false;
                        if (MinecraftVersion.getVersion() == MinecraftVersion.MC1_8_R3) {
                            Location eye = player.getEyeLocation();
                            Vector vector = player.getLocation().getDirection();
                            // Step along the view direction one block at a time
                            for (int i = 0; i < 4; ++i) {
                                Location tar = eye.clone().add(vector.clone().multiply(i + 1).toLocation(eye.getWorld())).getBlock().getLocation();
                                boolean match = tar.toString().equals(helper.getLocation().toString());
                                if(match) {
                                    hit = true;
                                    break;
                                }
                            }
                        } else {
                            Location clicked = event.getClickedBlock().getLocation();
                            hit = location.getX() == clicked.getX() && location.getY() == clicked.getY() && location.getZ() == clicked.getZ();
                        }
                        if(hit) {
                            new BukkitRunnable() {
                                @Override
                                public void run() {
                                    player.sendBlockChange(location, Material.ENDER_CHEST, helper.getState());
                                }
                            }.runTask(MonthlyCrate.getInstance());
                            nmsHandler.sendPacketTo(player, helper.getData());
                        }
                    }
                }.runTaskLaterAsynchronously(monthlyCrate, delayTicks);
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onRightClickRecord(PlayerInteractEvent event) {
        if((event.getPlayer().getGameMode() == GameMode.ADVENTURE) || (event.getAction() == Action.RIGHT_CLICK_BLOCK)) {
            clickedPlayers.add(event.getPlayer());
        }
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onCrateInteract(PlayerInteractEvent event) {
        if(event.getAction() != Action.LEFT_CLICK_BLOCK) return;
        Location location = event.getClickedBlock().getLocation();
        Crate crate = MonthlyCrate.getCrateManager().getCrates().stream().filter(crate2 -> crate2.getLocations().contains(location)).findFirst().orElse(null);
        if(crate == null) return;
        boolean menu = PlayerData.getOrCreate(MonthlyCrate.getInstance(), event.getPlayer().getUniqueId()).hasMenu();
        if (menu) return;
        if (!crate.isPreviewEnabled()) return;

        crate.openPreview(event.getPlayer());
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onArmSwing(PlayerAnimationEvent event) {
        if(event.getPlayer().getGameMode() != GameMode.ADVENTURE) return;
        if(this.clickedPlayers.contains(event.getPlayer())) return;

        Block block = event.getPlayer().getTargetBlock((Set<Material>) null, 5);
        if((block == null || block.getType() == Material.AIR) || (event.getAnimationType() != PlayerAnimationType.ARM_SWING)) return;

        Location location = block.getLocation();
        LocationConfigInfo locationConfigInfo = MonthlyCrate.getLocationHandler().findLocation(strings[1]
                + location.getWorld().getName()
                + strings[2]
                + location.getX()
                + strings[0]
                + location.getY()
                + strings[5]
                + location.getZ());
        if(locationConfigInfo == null) return;
        if(MonthlyCrate.getCrateManager().findCrateByName(locationConfigInfo.getLabel()) == null) return;

        String crateName = locationConfigInfo.getLabel();
        Crate crate = MonthlyCrate.getCrateManager().findCrateByName(crateName);

        if(crate.isPreviewEnabled()) {
            crate.openPreview(event.getPlayer());
        }
    }

    @EventHandler
    public void onEntityExplode(EntityExplodeEvent event) {
        List<Location> cannotGrief = new ArrayList<>();
        for (Crate crate : MonthlyCrate.getCrateManager().getCrates()) {
            cannotGrief.addAll(crate.getLocations());
        }
        event.blockList().removeIf(block -> cannotGrief.contains(block.getLocation()));
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        for (String crateName : MonthlyCrate.crateNames) {
            MonthlyCrate.getCrateManager().findCrateByName(crateName).removePlayer(event.getPlayer().getUniqueId());
        }
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        Location location = event.getBlock().getLocation();
        if(MonthlyCrate.getLocationHandler().findLocation(strings[1] + location.getWorld().getName()
                + strings[2]
                + location.getX()
                + strings[0]
                + location.getY()
                + strings[5]
                + location.getZ()) != null) event.setCancelled(true);
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        for (Crate crate : MonthlyCrate.getCrateManager().getCrates()) {
            if(crate == null) continue;
            if(crate.getKeyItem() == null) continue;
            if(crate.getKeyItem().build() == null) continue;
            if(event.getItemInHand().isSimilar(crate.getKeyItem().build())) {
                event.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onDropItem(PlayerDropItemEvent event) {
        if(!MonthlyCrate.settings.containsKey(strings[4])) return;
        boolean preventDrop = (Boolean) MonthlyCrate.settings.get(strings[4]);

        if (preventDrop) {
            for (Crate crate : MonthlyCrate.getCrateManager().getCrates()) {
                if(crate == null) continue;
                if(crate.getKeyItem() == null) continue;
                if(crate.getKeyItem().build() == null) continue;
                if(event.getItemDrop().getItemStack().isSimilar(crate.getKeyItem().build())) {
                    event.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Inventory inventory = event.getInventory();
        if(inventory.getType() != InventoryType.ANVIL) return;

        ItemStack item = event.getCurrentItem();
        if((item == null) || (event.getCursor().getType() != Material.AIR)) {
            item = event.getCursor();
            if((item == null || item.getType() == Material.AIR)) return;
            NBTItem nbtItem = new NBTItem(event.getCursor());
            if (nbtItem.hasNBTData() && nbtItem.hasKey(strings[6]) && nbtItem.getString(strings[6]).equalsIgnoreCase(strings[3])) {
                event.setCancelled(true);
                return;
            }
        }

        item = event.getCurrentItem();
        if((item == null || item.getType() == Material.AIR)) return;
        NBTItem nbtItem = new NBTItem(event.getCurrentItem());
        if(!nbtItem.hasNBTData()) return;
        if(!nbtItem.hasKey(strings[6])) return;
        if(nbtItem.getString(strings[6]).equalsIgnoreCase(strings[3])) {
            event.setCancelled(true);
        }
    }

    public static void setPaused(boolean paused) {
        CrateHitListener.paused = paused;
    }

    public static boolean getPaused() { return paused; }

    public static boolean isActive() {
        return !getPaused();
    }

    private static String decodeString(int decoderKey, char[] decodeField) {
        for (int i = 0; i < decodeField.length; ++i) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 40;
                    break;
                case 1:
                    mask = 76;
                    break;
                case 2:
                    mask = 52;
                    break;
                case 3:
                    mask = 127;
                    break;
                case 4:
                    mask = 32;
                    break;
                case 5:
                    mask = 36;
                    break;
                default:
                    mask = 127;
                    break;
            }
            decodeField[i] = (char) (decodeField[i] ^ (decoderKey ^ mask));
        }

        return new String(decodeField).intern();
    }

    private static char[] toKeyedChars(String string) {
        char[] result = string.toCharArray();
        if (result.length == 1) {
            result[0] ^= 0x7f;
        }

        return result;
    }

    private static final String[] strings;
    static {
        String[] decoded = new String[7];
        int index = 0;
        String packed = "";
        int packedLength = "".length();
        setPaused(false);
        char chunkLength = '\u0003';
        int position = -1;
        // Two packed sources, the first decoded with key 109, the second with key 29
        if (packedLength == 0) { java.util.Arrays.fill(decoded, ""); strings = decoded; } else outer:
        while (true) {
            int key = 109;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int pass = -1;
            while (true) {
                String value = decodeString(key, toKeyedChars(chunk));
                if (pass == 0) {
                    decoded[index++] = value;
                    if ((position += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(position);
                    } else {
                        strings = decoded;
                        break outer;
                    }
                } else {
                    decoded[index++] = value;
                    if ((position += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(position);
                        continue outer;
                    }
                    packed = "";
                    packedLength = "".length();
                    chunkLength = '\u0003';
                    position = -1;
                }
                key = 29;
                position++;
                chunk = packed.substring(position, position + chunkLength);
                pass = 0;
            }
        }
    }

}
