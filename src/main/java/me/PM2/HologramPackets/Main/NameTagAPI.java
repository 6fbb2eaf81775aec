/*
 * Concrete plugin that times its own enable, exposes itself and a version-specific INMSHandler
 * through static accessors, and lets other code rebuild holograms for every online player.
 * loadNmsHandler takes the server version from the last segment of the server class's package
 * name. It builds a class name around that version from the message table and creates the class
 * only when validated is false and the class implements INMSHandler. The handler stays null until
 * that succeeds, so refreshPlayerHolograms needs loadNmsHandler to have run first.
 */
package me.PM2.HologramPackets.Main;

import java.util.Arrays;
import java.util.List;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.utils.ReflectionNameMapper;
import me.PM2.HologramPackets.INMSHandler;
import me.PM2.HologramPackets.Main.listener.PlayerJoinListener;
import me.PM2.HologramPackets.Main.listener.PlayerQuitListener;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;

public class NameTagAPI extends AbstractPlugin {
  private long startTime;
  
  public static String serverVersion;
  
  /**
   * A fixed-size list built once at class load, holding one join listener and one quit listener.
   */
  public static final List<Listener> listeners;
  
  private static INMSHandler nmsHandler;
  
  private static NameTagAPI instance;

  private static final String[] messages;

  // Decodes the two encoded parts of the message table, then builds the listener list
  static {
    String[] decoded = new String[5];
    int index = 0;
    String encoded = "";
    int length = "".length();
    char chunkLength = '\u0017';
    int pos = -1;
    if (length == 0) Arrays.fill(decoded, ""); else while (true) {
      pos++;
      decoded[index++] = decodeTableChars(82, prepareTableChars(encoded.substring(pos, pos + chunkLength)));
      if ((pos += chunkLength) >= length)
        break;
      chunkLength = encoded.charAt(pos);
    }
    encoded = "";
    length = "".length();
    chunkLength = '7';
    pos = -1;
    // Starts at the index the first part stopped at, so the second part's entries land after the
    // first part's.
    if (length == 0) Arrays.fill(decoded, index, decoded.length, ""); else while (true) {
      pos++;
      decoded[index++] = decodeTableChars(65, prepareTableChars(encoded.substring(pos, pos + chunkLength)));
      if ((pos += chunkLength) >= length)
        break;
      chunkLength = encoded.charAt(pos);
    }
    messages = decoded;
    listeners = Arrays.asList(new Listener[] { new PlayerJoinListener(), new PlayerQuitListener() });
  }
  
  public static INMSHandler getNmsHandler() {
    return nmsHandler;
  }
  
  public static NameTagAPI getInstance() {
    return instance;
  }
  
  @Override
  protected void onPluginEnable() {
    recordStartTime();
    setInstance();
    // The elapsed time runs from recordStartTime, two lines above, to this call.
    logInfo(new String[] { messages[2] + (System.currentTimeMillis() - startTime) + messages[1] });
  }
  
  @Override
  protected void onPluginDisable() {
    logInfo(new String[] { messages[3] });
  }
  
  public static void loadNmsHandler(MonthlyCrate plugin) {
    // The flag is read once on entry, so a change made during the reflective load has no effect on
    // this call.
    boolean validated = isValidated();
    String bukkitPackageName = plugin.getServer().getClass().getPackage().getName();
    // A package ending in ".v1_8_R3" gives "v1_8_R3". A name with no dot is used whole, because
    // lastIndexOf returns -1.
    String version = bukkitPackageName.substring(bukkitPackageName.lastIndexOf('.') + 1);
    serverVersion = version;
    try {
      Class<?> clazz = Class.forName(ReflectionNameMapper.remapDescriptor(messages[0] + version + messages[4]));
      if (!validated && INMSHandler.class.isAssignableFrom(clazz))
        nmsHandler = (INMSHandler)clazz.getConstructor(new Class[0]).newInstance(new Object[0]); 
    } catch (Exception ex) {
      // Any failure, such as no class existing for this version, is only printed, and the handler
      // keeps its earlier value.
      ex.printStackTrace();
    } 
  }
  
  private void setInstance() {
    instance = this;
  }
  
  private void recordStartTime() {
    this.startTime = System.currentTimeMillis();
  }
  
  public static void refreshPlayerHolograms() {
    Bukkit.getOnlinePlayers().forEach(player -> {
          // Removes first and then refreshes, so each player's holograms are resent from a cleared
          // state.
          getNmsHandler().removePlayerHolograms(player);
          getNmsHandler().refreshPlayer(player);
        });
  }
  
  @Override
  public String getPluginVersion() {
    // Returns the server version string found by loadNmsHandler rather than the plugin's
    // descriptor version. It is null before that method runs.
    return this.serverVersion;
  }

  private static char[] prepareTableChars(String chunk) {
    char[] chars = chunk.toCharArray();
    if (chars.length == 1)
      chars[0] ^= 0x23;
    return chars;
  }

  /**
   * Same per-character XOR scheme as AbstractPlugin's, with its own masks and key.
   */
  private static String decodeTableChars(int key, char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 70;
          break;
        case 1:
          mask = 37;
          break;
        case 2:
          mask = 113;
          break;
        case 3:
          mask = 51;
          break;
        case 4:
          mask = 7;
          break;
        case 5:
          mask = 17;
          break;
        default:
          mask = 35;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
