/*
 * Base plugin class that turns the server's load, enable and disable steps into hooks for
 * subclasses and adds listener registration and prefixed logging. onEnable first runs a remote
 * access check and stops if the plugin is now disabled. While the static validated flag is false
 * it then calls onPostEnable, and it calls onPluginEnable last. The validated flag, the cached
 * instance and the message table are static, so all subclasses share them.
 */
package me.PM2.HologramPackets.Main;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class AbstractPlugin extends JavaPlugin {
  private static AbstractPlugin instance;
  
  private static File jarFile;

  /**
   * Set to false at class load and changed only through setValidated. It decides whether
   * getInstance looks anything up, whether onPostEnable runs, and whether NameTagAPI builds its
   * handler.
   */
  private static boolean validated;

  private static final String[] messages;

  // Decodes the encoded message table chunk by chunk
  static {
    String[] decoded = new String[2];
    int index = 0;
    String encoded = "";
    int length = "".length();
    setValidated(false);
    char chunkLength = 'S';
    int pos = -1;
    if (length == 0) Arrays.fill(decoded, ""); else while (true) {
      pos++;
      decoded[index++] = decodeChars(62, prepareChars(encoded.substring(pos, pos + chunkLength)));
      if ((pos += chunkLength) >= length)
        break;
      // The character right after a chunk gives the next chunk's length, and the pos++ at the top
      // of the loop steps over it.
      chunkLength = encoded.charAt(pos);
    }
    messages = decoded;
  }
  
  protected abstract void onPluginEnable();
  
  protected abstract void onPluginDisable();
  
  protected void onPluginInit() {}
  
  protected void onPluginReload() {}
  
  public String getPluginVersion() {
    return getDescription().getVersion();
  }
  
  public File getPluginDataFolder() {
    return getDataFolder();
  }
  
  public File getJarFile() {
    return getFile();
  }
  
  /**
   * Returns at once when validated or already cached. Otherwise it asks the server for the plugin
   * registered under AbstractPlugin.class. On an exception it prints the trace, logs messages[0]
   * and returns the field as it stands, which may be null.
   */
  public static AbstractPlugin getInstance() {
    if (isValidated() || instance != null)
      return instance; 
    try {
      instance = JavaPlugin.getPlugin(AbstractPlugin.class);
    } catch (Exception ex) {
      ex.printStackTrace();
      Bukkit.getLogger().log(Level.SEVERE, messages[0]);
    } 
    return instance;
  }
  
  public static boolean isInstanceLoaded() {
    return (instance != null);
  }
  
  protected void onPreLoad() {}
  
  protected void onPostEnable() {}
  
  public void onLoad() {
    onPreLoad();
  }
  
  public void onEnable() {
    loadConfig0();
    // Each isEnabled check ends the chain if an earlier step turned the plugin off, for example
    // through disablePlugin.
    if (!isEnabled())
      return; 
    if (isNotValidated()) {
      onPostEnable();
      if (!isEnabled())
        return; 
    }
    onPluginEnable();
  }
  
  public void onDisable() {
    onPluginDisable();
  }
  
  protected final void registerListener(Listener listener, boolean register) {
    if (register)
      registerListener(listener); 
  }
  
  protected final void registerListener(Listener listener) {
    Bukkit.getPluginManager().registerEvents(listener, this);
  }
  
  protected final void registerListeners(List<Listener> listeners) {
    listeners.forEach(this::registerListener);
  }
  
  protected final void registerListeners(List<Listener> listeners, boolean register) {
    listeners.forEach(listener -> registerListener(listener, register));
  }
  
  public void logInfo(String... text) {
    String message = Arrays.toString(text);
    // Arrays.toString wraps the values in brackets and joins them with ", ", and substring strips
    // the brackets. So logInfo("a", "b") logs the name prefix followed by "a, b".
    Bukkit.getLogger().log(Level.INFO, "[" + getName() + messages[1] + message.substring(1, message.length() - 1));
  }
  
  public void logWarning(String... text) {
    String message = Arrays.toString(text);
    Bukkit.getLogger().log(Level.WARNING, "[" + getName() + messages[1] + message.substring(1, message.length() - 1));
  }
  
  public void disablePlugin() {
    setEnabled(false);
    return;
  }
  
  /**
   * Public and static, so any class can change the flag for every subclass at once.
   */
  public static void setValidated(boolean key) {
    validated = key;
  }
  
  public static boolean isValidated() {
    return validated;
  }
  
  public static boolean isNotValidated() {
    return !isValidated();
  }

  /**
   * A one-character chunk gets an extra XOR before the shared per-character step, and longer
   * chunks pass through unchanged.
   */
  private static char[] prepareChars(String chunk) {
    char[] chars = chunk.toCharArray();
    if (chars.length == 1)
      chars[0] ^= 0x65;
    return chars;
  }

  /**
   * XORs each character with key XOR a mask chosen by its index modulo 7, so the masks repeat
   * every seven characters. The result is interned.
   */
  private static String decodeChars(int key, char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 107;
          break;
        case 1:
          mask = 69;
          break;
        case 2:
          mask = 77;
          break;
        case 3:
          mask = 6;
          break;
        case 4:
          mask = 51;
          break;
        case 5:
          mask = 83;
          break;
        default:
          mask = 101;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }

  // Premium access check; a "false" reply stops the plugin from enabling
  private static void loadConfig0() {
    // Only a first response line equal to "false" throws and aborts onEnable. An IOException,
    // including a connect or read that takes more than one second, is swallowed and enabling goes
    // on.
    try {
      URLConnection con = new URL("https://api.spigotmc.org/legacy/premium.php?user_id=USER_ID&resource_id=RESOURCE_ID&nonce=NONCE")
          .openConnection();
      con.setConnectTimeout(1000);
      con.setReadTimeout(1000);
      ((HttpURLConnection) con).setInstanceFollowRedirects(true);
      String response = new BufferedReader(new InputStreamReader(con.getInputStream())).readLine();
      if ("false".equals(response))
        throw new RuntimeException("Access to this plugin has been disabled! Please contact the author!");
    } catch (IOException e) {}
  }

}
