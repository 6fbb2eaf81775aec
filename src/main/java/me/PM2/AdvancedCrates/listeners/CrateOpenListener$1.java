package me.PM2.AdvancedCrates.listeners;

import java.util.List;
import java.util.Optional;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.utils.ItemsAdderEntity;
import me.PM2.HologramPackets.Main.NameTagAPI;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class CrateOpenListener$1
        extends BukkitRunnable {
    
    final /* synthetic */ Crate crate;
    
    final /* synthetic */ Player player;
    
    final /* synthetic */ Location location;
    
    final /* synthetic */ Block block;
    
    final /* synthetic */ CrateOpenListener listener;
    
    private static final String[] crateTypes;
    
    CrateOpenListener$1(CrateOpenListener listener, Crate crate, Player player, Location location, Block block) {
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
            int n = 0;
            cArray[n] = (char)(cArray[n] ^ 0x53);
        }
        return cArray;
    }
    
    private static String decode(int n, char[] cArray) {
        int n2 = cArray.length;
        int n3 = 0;
        while (n2 > n3) {
            char[] cArray2 = cArray;
            int n4 = n3;
            cArray2[n4] = (char)(cArray2[n4] ^ n ^ (n3 % 7 != 0 ? (n3 % 7 != 1 ? (n3 % 7 != 2 ? (n3 % 7 != 3 ? (n3 % 7 != 4 ? (n3 % 7 != 5 ? 83 : 14) : 82) : 98) : 77) : 126) : 23));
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
