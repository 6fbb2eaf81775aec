package me.PM2.HologramPackets.v1_17_R1;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.utils.ReflectionNameMapper;

import net.minecraft.core.BlockPosition;
import net.minecraft.world.level.block.entity.TileEntity;
import net.minecraft.world.level.block.entity.TileEntitySkull;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_17_R1.CraftWorld;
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
       final NMSHandler nmsHandler;

       SkullUpdateTask(NMSHandler handler, CraftWorld world, Location location, Player player) {
          super();
          this.nmsHandler = handler;
          this.world = world;
          this.location = location;
          this.player = player;
          // The guard is checked when the task is built, not when it runs. If it is false,
          // setGuardState gets a three-int array of zeros.
          if (!MonthlyCrate.checkGuard()) {
             Util.setGuardState(new int[3]);
          }

       }

       @Override
       public void run() {
    	   try {
    		   // Method names come from decodedValues and are passed through remapMethod together
    		   // with their parameter types before the reflective lookup.
    		   String methodName = decodedValues[0];
    		   Class<?> worldHandleClass = world.getHandle().getClass();
    		   Class<?>[] methodParams = { BlockPosition.class };
    		   methodName = ReflectionNameMapper.remapMethod(methodName, worldHandleClass, methodParams);

    		   // The int casts truncate toward zero, so x = -0.5 gives 0, not -1. The location is
    		   // expected to sit on whole block coordinates.
    		   TileEntity tileEntity = (TileEntity) worldHandleClass.getMethod(methodName, methodParams).invoke(world.getHandle(), new BlockPosition((int) location.getX(), (int) location.getY(), (int) location.getZ()));
    		   nmsHandler.tileEntities.put(location.toString(), tileEntity);
    		   TileEntitySkull skull = (TileEntitySkull) tileEntity;
    		   player.sendBlockChange(location, this.location.getBlock().getBlockData());
    		   String packetMethodName = decodedValues[1];
    		   Class<?> skullClazz = skull.getClass();
    		   // An empty parameter array selects the overload that takes no arguments.
    		   Class<?>[] packetMethodParams = new Class<?>[0];
    		   packetMethodName = ReflectionNameMapper.remapMethod(packetMethodName, skullClazz, packetMethodParams);
    		   Method packetMethod = skullClazz.getMethod(packetMethodName, packetMethodParams);
    		   Object packet = packetMethod.invoke(skull);
    		   nmsHandler.sendPacket(player, packet);

    	   } catch (Exception ex) {
    		   System.out.println(ex);
    		   ex.printStackTrace();
    	   }
       }

    	/**
    	 * Index 0 holds the name of the lookup method and index 1 the name of the packet method.
    	 * Both are filled in the static block below.
    	 */
    	private static final String[] decodedValues;

       static {
    	   String data = "";
    	   String[] decoded = new String[2];
    	   int charNo = 0;
    	   int index = "".length();
    	   // The first chunk is always 13 chars long. Each later chunk's length is the char just
    	   // after the previous chunk, so the second chunk starts at 14. A third chunk would
    	   // overflow the two-slot array.
    	   char separator = 13;
    	   int lastSep = -1;

    	   // each chunk is prefixed by its length
    	   if (index == 0) java.util.Arrays.fill(decoded, ""); else while (true) {
    		   lastSep++;
    		   String parsedStr = decode(10, splitChars(data.substring(lastSep, lastSep + separator)));
    		   decoded[charNo++] = parsedStr;

    		   if ((lastSep += separator) >= index) {
    			   break;
    		   }
    		   separator = data.charAt(lastSep);
    	   }

    	   decodedValues = decoded;
       }

       private static char[] splitChars(final String str) {
    	   char[] result = str.toCharArray();
    	   // Only a one-char chunk gets this extra XOR with '}'.
    	   if (result.length == 1) {
    		   result[0]^='}';
    	   }
    	   return result;
       }

       private static String decode(final int key, final char[] cs) {
    	   final int le = cs.length;
    	   int ix = 0;
    	   while (ix < le) {
    		   final char c = cs[ix];
    		   int n2;
    		   switch (ix % 7) {
    			   case 0: {
    				   n2 = 48;
    				   break;
    			   }
    			   case 1: {
    				   n2 = 86;
    				   break;
    			   }
    			   case 2: {
    				   n2 = 83;
    				   break;
    			   }
    			   case 3: {
    				   n2 = 62;
    				   break;
    			   }
    			   case 4: {
    				   n2 = 117;
    				   break;
    			   }
    			   case 5: {
    				   n2 = 110;
    				   break;
    			   }
    			   default: {
    				   n2 = 125;
    				   break;
    			   }
    		   }
    		   // Each char is XORed with key ^ n2. At position 0, key 10 and 48 give 58. The n2
    		   // values repeat every seven chars.
    		   cs[ix] = (char)(c ^ (key ^ n2));
    		   ++ix;
    	   }
    	   return new String (cs).intern();
       }

    }
}
