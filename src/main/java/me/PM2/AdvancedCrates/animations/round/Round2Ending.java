package me.PM2.AdvancedCrates.animations.round;

import com.cryptomorin.xseries.XSound;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.rewards.GiveOutRewards;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;
import me.PM2.AdvancedCrates.utils.SoundData;
import me.PM2.HologramPackets.INMSHandler;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class Round2Ending extends BukkitRunnable {

    RepeatingTaskHelper taskHelper;

    String animationName;
    List<PacketHologram> holograms = null;
    List<ArmorStands> armorStands = null;
    ArmorStands startStand = null;
    ArmorStands endStand = null;
    List<Location> locations = new ArrayList<>();
    Player player = null;
    Crate crate;
    final ItemStack rewardItem;
    Float yaw = 0.0f;
    int index;
    Location centerLocation;
    Set<Player> viewers;
    boolean disabled = false;
    boolean mirrored = false;
    int viewRange = MonthlyCrate.intSettings.getOrDefault(decodedStrings[3], 8);
    boolean running = true;
    private int taskId = 0;
    private static final String[] decodedStrings;
    // Decodes the obfuscated string table
    static {
      int i = 0;
      String[] strArray = new String[4];
      String s = "";
      int n = (s = s).length();
      char c = '\n';
      int n2 = -1;
      if (n == 0) { Arrays.fill(strArray, ""); decodedStrings = strArray; } else outer:
      while (true) {
         int n3 = 86;
         ++n2;
         String string = s.substring(n2, n2 + c);
         int n4 = -1;
         while (true) {
            String string2 = Round2Ending.decodeString(n3, Round2Ending.xorChars(string));
             switch (n4) {
                 case 0:
                     strArray[i++] = string2;
                     if ((n2 += c) < n) {
                         c = s.charAt(n2);
                         break;
                     }
                     decodedStrings = strArray;
                     break outer;
                 default:
                     strArray[i++] = string2;
                     if ((n2 += c) < n) {
                         c = s.charAt(n2);
                         continue outer;
                     }
                     s = "";
                     n = (s = s).length();
                     c = '\u0006';
                     n2 = -1;
                     break;
             }
             n3 = 75;
             ++n2;
             string = s.substring(n2, n2 + c);
             n4 = 0;
         }
      }
   }
    PacketHologram startHologram = null;
    PacketHologram endHologram = null;
    Reward reward;
    INMSHandler packetHandler;
    Location soundLocation;
    Location spawnLocation;
    double heightOffset = 0;
    double riseSpeed = 0.8;
    int maxDistanceSquared = 64;
    int minDistanceSquared;

    public Round2Ending(RepeatingTaskHelper taskHelper, String animationName, Location spawnLocation, List<PacketHologram> holograms, PacketHologram endHologram, Player player, Reward reward, Crate crate, Location soundLocation, INMSHandler packetHandler, int index, Location centerLocation, int maxDistance, Set<Player> viewers, List<ArmorStands> armorStands, ArmorStands endStand){
        this.taskHelper = taskHelper;
        taskId = taskHelper.getTaskId();

        this.spawnLocation = spawnLocation;
        this.animationName = animationName;
        this.holograms = holograms;
        this.endHologram = endHologram;
        this.reward = reward;
        this.player = player;
        rewardItem = reward.getItemStack();
        this.crate = crate;
        this.armorStands = armorStands;
        this.endStand = endStand;

        disabled = crate.getHologramMode().equalsIgnoreCase(decodedStrings[0]) || crate.getHologramMode().equalsIgnoreCase(decodedStrings[2]);
        mirrored = crate.getHologramMode().equalsIgnoreCase(decodedStrings[1]);

        maxDistanceSquared = MonthlyCrate.viewDistance * MonthlyCrate.viewDistance;
        int radiusSquared = crate.getRadius() * crate.getRadius();
        this.soundLocation = soundLocation;
        this.packetHandler = packetHandler;
        this.index = index;

        if (running) {
            startHologram = holograms.stream().filter(h->{
                ItemStack item = h.getItem();
                if (item == null) return false;
                return h.getItem().getType() != Material.AIR;
            }).findAny().get();
        }else{
            startStand = armorStands.get(index);
        }

        this.centerLocation = centerLocation;

        this.viewers = viewers;
        if (index == 0) {
            heightOffset = -1.45;
        } else if (index == 1) {
            heightOffset = -1.2;
        } else {
            heightOffset = -0.46;
        }
        yaw = (running ? startHologram.getLocation().getYaw() : startStand.getStand().getLocation().getYaw());
        Location location1 = (running ? startHologram.getLocation() : startStand.getStand().getLocation());
        locations = MonthlyCrate.getLocationsBetween(location1, spawnLocation.add(0.0D, heightOffset / 2.0D, 0.0D), 21);
        for (Location location : locations) {
            location.setYaw(yaw);
        }
    }

    public Round2Ending(RepeatingTaskHelper taskHelper, String animationName, Location spawnLocation, List<PacketHologram> holograms, PacketHologram endHologram, Player player, Reward reward, Crate crate, Location soundLocation, INMSHandler packetHandler, int index, double rise, Location centerLocation, int maxDistance, Set<Player> viewers, List<ArmorStands> armorStands, ArmorStands endStand){
        this(taskHelper, animationName, spawnLocation, holograms, endHologram, player, reward, crate, soundLocation, packetHandler, index, centerLocation, maxDistance, viewers, armorStands, endStand);
        riseSpeed = rise;
    }

    @Override
    public void run() {
        int tick = taskHelper.getTicks();
        if (tick >= 21) {
            new BukkitRunnable() {
                private static final String[] soundKeys;

                static {
                    int n = 0;
                    String[] decodedStrings = new String[3];
                    String s;
                    int n2 = (s = "").length();
                    char c = '.';
                    int n3 = -1;
                    if (n2 == 0) Arrays.fill(decodedStrings, ""); else while (true) {
                        ++n3;
                        String string = decodeKey(3, xorKeyChars(s.substring(n3, n3 + c)));
                        decodedStrings[n++] = string;
                        n3 += c;
                        if (n3 >= n2) {
                            break;
                        }
                        c = s.charAt(n3);
                    }
                    soundKeys = decodedStrings;
                }

                @Override
                public void run(){

                    for (String sound : MonthlyCrate.listSettings.get(soundKeys[2])) {
                        if (sound == null || sound.isEmpty()){
                            continue;
                        }

                        SoundData soundData = new SoundData(XSound.matchXSound(sound).get(), MonthlyCrate.intSettings.get(soundKeys[1]), MonthlyCrate.intSettings.get(soundKeys[0]));
                        getNearbyPlayers().forEach(p->soundData.play(p, soundLocation));
                    }
                }

                private static char[] xorKeyChars(String value) {
                    char[] chars = value.toCharArray();
                    if (chars.length == 1) {
                        chars[0] ^= 0x43;
                    }

                    return chars;
                }

                private static String decodeKey(int key, char[] chars) {
                    int length = chars.length;

                    for (int position = 0; length > position; ++position) {
                        int mask;
                        switch (position % 7) {
                        case 0:
                            mask = 36;
                            break;
                        case 1:
                            mask = 64;
                            break;
                        case 2:
                            mask = 42;
                            break;
                        case 3:
                            mask = 116;
                            break;
                        case 4:
                            mask = 10;
                            break;
                        case 5:
                            mask = 95;
                            break;
                        default:
                            mask = 67;
                        }

                        chars[position] = (char) (chars[position] ^ (key ^ mask));
                    }

                    return (new String(chars)).intern();
                }
            }.runTaskAsynchronously(MonthlyCrate.getInstance());

            crate.getPendingRewards().put(taskId+"", new GiveOutRewards(taskId+"", player, reward, 0.0, Long.valueOf(System.currentTimeMillis()), crate));

            if (running) {
                holograms.forEach(hologram -> {
                    hologram.updateEntityPacket();
                    hologram.setVisible(true);
                });
                endHologram.updateEntityPacket();
                endHologram.setVisible(true);

                updateViewers();
                cleanup();
                return;
            }

            armorStands.forEach(stand->{
                stand.getStand().remove();
            });
            armorStands.forEach(stand->{
                stand.clear();
            });
            armorStands = null;
            endStand.getStand().remove();
            endStand.clear();
            endStand = null;
            cleanup();
            return;
        }

        if (running) {
            holograms.get(index).moveTo(locations.get(taskHelper.getTicks()));
            holograms.get(index).updateEquipmentPacket();
            endHologram.moveTo((locations.get(taskHelper.getTicks())).clone().add(0.0D, heightOffset * -1.0D + riseSpeed, 0.0D));
            endHologram.updateEquipmentPacket();
        }else {
            armorStands.get(index).getStand().teleport(locations.get(taskHelper.getTicks()));
            endStand.getStand().teleport((locations.get(taskHelper.getTicks())).clone().add(0.0D, heightOffset * -1.0D + riseSpeed, 0.0D));
        }

        taskHelper.tick();

        if (!running) {
            return;
        }
        updateViewers();
    }

    public void updateViewers() {
        Set<Player> nearby = getViewersInRange();

        boolean doSend = (player != null);

        int send = 0;
        if (doSend) {
            send = player.isOnline() ? 1 : 0;
        }

        if (send != 0) {
            nearby.add(player);
        }
        int viewerCount = nearby.size();

        boolean toBig = viewerCount > 10;

        List<List<Player>> partitions;
        if (toBig) {
            partitions = Lists.partition(new ArrayList<>(nearby), 10);
        } else {
            partitions = Arrays.asList(new ArrayList<>(nearby));
        }

        partitions.forEach(pPartition -> new BukkitRunnable(){
            @Override
            public void run() {
                pPartition.forEach(p -> {
                    if (p == null) return;
                    if (!p.isOnline()) return;
                    if (viewers.contains(p)){
                        getHolograms().forEach(hologram -> {
                            if (hologram.isVisible()){
                                packetHandler.sendPacketTo(p, hologram.getEntityPacket());
                            } else {
                                hologram.show(p);
                            }
                        });
                        return;
                    }
                    getHolograms().forEach(hologram->{
                        if (hologram.isVisible()){
                            packetHandler.sendPacketTo(p, hologram.getEntityPacket());
                        } else {
                            hologram.sendPackets(p, true);
                        }
                    });
                    viewers.add(p);
                });
            }
        }.runTaskAsynchronously(MonthlyCrate.getInstance()));

        List<Player> cleanup = new ArrayList<>();

        viewers.forEach(p->{
            if (p == null) return;
            if (!p.isOnline()) return;

            if (!nearby.contains(p)){
                cleanup.add(p);
            }
        });

        viewers.removeAll(cleanup);
    }

    public List<PacketHologram> getHolograms() {
        List<PacketHologram> holograms = new ArrayList<>();
        holograms.addAll(this.holograms);
        holograms.add(endHologram);
        return holograms;
    }

    public Set<Player> getNearbyPlayers(){
        if (disabled) return new HashSet<>();
        Set<Player> nearby = new HashSet<>();
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getLocation().getWorld() != centerLocation.getWorld()) {
                continue;
            }
            double distance = centerLocation.distanceSquared(player.getLocation());
            if (distance < viewRange * viewRange){
                nearby.add(player);
            }
        }
        return nearby;
    }

    public void cleanup() {
        if (running){
            getHolograms().forEach(h -> h.getLivingEntity().remove());
        }
        if (taskHelper == null) {
            return;
        }
        Bukkit.getScheduler().cancelTask(taskHelper.getTaskId());
        taskHelper = null;
    }

    public Set<Player> getViewersInRange() {
        if (disabled) return new HashSet<>();
        Set<Player> nearby = new HashSet<>();
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getLocation().getWorld() != centerLocation.getWorld()) {
                continue;
            }
            double distance = centerLocation.distanceSquared(player.getLocation());
            if (distance < maxDistanceSquared && (distance > minDistanceSquared || mirrored)) {
                nearby.add(player);
            }
        }
        return nearby;
    }

   private static char[] xorChars(String value) {
      char[] chars = value.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 5;
      }

      return chars;
   }


   private static String decodeString(int key, char[] chars) {
      int length = chars.length;

      for (int position = 0; length > position; ++position) {
         int mask;
         switch (position % 7) {
         case 0:
            mask = 19;
            break;
         case 1:
            mask = 53;
            break;
         case 2:
            mask = 7;
            break;
         case 3:
            mask = 12;
            break;
         case 4:
            mask = 70;
            break;
         case 5:
            mask = 117;
            break;
         default:
            mask = 5;
         }

         chars[position] = (char) (chars[position] ^ (key ^ mask));
      }

      return (new String(chars)).intern();
   }
}
