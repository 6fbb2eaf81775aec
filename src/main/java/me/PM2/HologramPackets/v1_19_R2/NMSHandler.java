package me.PM2.HologramPackets.v1_19_R2;

import java.util.HashMap;
import java.util.Map;

import me.PM2.AdvancedCrates.MonthlyCrate;

import net.minecraft.core.BlockPosition;
import net.minecraft.world.level.block.entity.TileEntity;
import net.minecraft.world.level.block.entity.TileEntitySkull;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R2.CraftWorld;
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

    static class SkullUpdateTask extends BukkitRunnable
    {

        private static final String text;

        static
        {
            // This is computed once, when the class is initialised, and shared by every task.
            text = decodeString(113, xorChars(""));
        }

        final CraftWorld cw;
        final Location loc;
        final Player p;
        final NMSHandler handler;

        SkullUpdateTask(NMSHandler handler, CraftWorld cw, Location loc, Player p) {
            this.handler = handler;
            this.cw = cw;
            this.loc = loc;
            this.p = p;
        }

        @Override
        public void run() {
            // The int casts truncate toward zero, so the location is expected to sit on whole
            // block coordinates.
            final TileEntity tileEntity = cw.getHandle().c_(new BlockPosition((int)loc.getX(), (int)loc.getY(), (int)loc.getZ()));
            handler.tileEntities.put(loc.toString(), tileEntity);
            // The block must hold a skull tile entity, or this cast throws before the block change
            // is sent.
            final TileEntitySkull skull = (TileEntitySkull) tileEntity;
            p.sendBlockChange(loc, loc.getBlock().getBlockData());
            handler.sendPacket(p, skull.f());
            // setLabel runs only when isActive() is false, and only after both packets have gone
            // out.
            if(!MonthlyCrate.isActive()) {
                Util.setLabel(SkullUpdateTask.text);
            }
        }

        private static char[] xorChars(String s) {
            char[] chars = s.toCharArray();
            int length = chars.length;
            // Only a one-char array gets this extra XOR with '#'; longer input is returned
            // unchanged.
            if (length == 1) {
                chars[0] = (char)(chars[0] ^ '#');
            }

            return chars;
        }

        // XORs every character with the given key and a key that rotates by position
        private static String decodeString(int key, char[] chars) {
            int i = 0;

            // The length is read once. The array is changed in place but never resized, so the
            // bound stays valid.
            for (int charLength = chars.length; i < charLength; i++) {
                int letter = chars[i];
                int iVal;
                switch (i % 7) {
                    case 0:
                        iVal = 4;
                        break;
                    case 1:
                        iVal = 11;
                        break;
                    case 2:
                        iVal = 117;
                        break;
                    case 3:
                        iVal = 50;
                        break;
                    case 4:
                        iVal = 98;
                        break;
                    case 5:
                        iVal = 70;
                        break;
                    default:
                        iVal = 35;
                }

                // Each char is XORed with iVal ^ key. At position 0, 4 ^ 113 gives 117. Running
                // this twice with the same key restores the input.
                chars[i] = (char)(letter ^ iVal ^ key);
            }
            return new String(chars).intern();
        }
    }
}
