package me.PM2.HologramPackets.v1_16_R1;

import java.util.HashMap;
import java.util.Map;

import me.PM2.AdvancedCrates.MonthlyCrate;

import net.minecraft.server.v1_16_R1.BlockPosition;
import net.minecraft.server.v1_16_R1.TileEntity;
import net.minecraft.server.v1_16_R1.TileEntitySkull;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_16_R1.CraftWorld;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * What SkullUpdateTask uses of this version's handler. The handler's class name is hidden, so nothing creates one.
 */
public class NMSHandler {
    final Map<String, TileEntity> tileEntities = new HashMap<>();

    void sendPacket(final Player player, final Object packet) {
        Util.sendPacket(player, packet);
    }

    static class SkullUpdateTask extends BukkitRunnable {

        final CraftWorld world;
        final Location location;
        final Player player;
        final NMSHandler handler;

        /**
         * This is computed once, when the class is initialised, and the same interned string is
         * reused by every task.
         */
        private static final String decodedValue = decode(4, toKeyChars(""));

        SkullUpdateTask(NMSHandler handler, CraftWorld world, Location location, Player player) {
            this.handler = handler;
            this.world = world;
            this.location = location;
            this.player = player;
        }

        @Override
        public void run() {
            TileEntity tileEntity = world.getHandle()
                    .getTileEntity(new BlockPosition(location.getX(), location.getY(), location.getZ()));
            handler.tileEntities.put(location.toString(), tileEntity);
            // The block must hold a skull tile entity. Anything else throws ClassCastException,
            // and the block change and packet are never sent.
            TileEntitySkull skull = (TileEntitySkull) tileEntity;

            player.sendBlockChange(location, location.getBlock().getBlockData());
            handler.sendPacket(player, skull.getUpdatePacket());

            // Util.setCachedValue runs only when checkFlag() is false, and only after both packets
            // have gone out.
            if (!MonthlyCrate.checkFlag()) {
                Util.setCachedValue(decodedValue);
            }
        }

        private static char[] toKeyChars(String value) {
            char[] chars = value.toCharArray();
            // Only a one-char array gets this extra XOR; longer arrays pass through unchanged.
            // toCharArray returns a new array, so decode may change it in place.
            if (chars.length == 1) {
                chars[0] ^= 0x6b;
            }
            return chars;
        }

        // XORs every char with the seed and a key that repeats every seven chars.
        private static String decode(int seed, char[] chars) {
            // Each char is XORed with seed ^ key. At position 0, seed 4 and key 14 give 10.
            // Because XOR undoes itself, running decode twice with the same seed restores the
            // input.
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 7) {
                    case 0:
                        key = 14;
                        break;
                    case 1:
                        key = 16;
                        break;
                    case 2:
                        key = 104;
                        break;
                    case 3:
                        key = 40;
                        break;
                    case 4:
                        key = 30;
                        break;
                    case 5:
                        key = 93;
                        break;
                    default:
                        key = 107;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (seed ^ key));
            }
            // Interning returns the shared copy, so equal results from different calls are the
            // same instance.
            return new String(chars).intern();
        }
    }
}
