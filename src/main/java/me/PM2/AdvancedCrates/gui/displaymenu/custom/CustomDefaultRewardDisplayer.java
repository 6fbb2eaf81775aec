package me.PM2.AdvancedCrates.gui.displaymenu.custom;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.config.SimpleConfig;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.gui.displaymenu.RewardDisplayer;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.rewards.SaveableItemBuilder;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class CustomDefaultRewardDisplayer extends RewardDisplayer {
   public static final String CONFIG_PATH;
   private final HashMap<Integer, DisplayPage> pages = new HashMap<>();
   private final HashMap<String, SaveableItemBuilder> builders = new HashMap<>();
   private String nextPageKey;
   private String previousPageKey;
   private String fallbackKey;
   private static final String[] strings;

   // Decodes the encrypted string table in two passes with different keys.
   static {
      String[] decoded = new String[18];
      int count = 0;
      String data = "";
      int length = "".length();
      char chunkLength = '\f';
      int position = -1;

      if (length == 0) { java.util.Arrays.fill(decoded, ""); strings = decoded; CONFIG_PATH = CustomDefaultRewardDisplayer.strings[7]; } else outer:
      while (true) {
         int key = 123;
         ++position;
         String chunk = data.substring(position, position + chunkLength);
         int stage = -1;

         while (true) {
            String value = decodeString(key, toXorChars3(chunk));
            switch (stage) {
               case 0:
                  decoded[count++] = value;
                  if ((position += chunkLength) < length) {
                     chunkLength = data.charAt(position);
                     break;
                  }

                  strings = decoded;
                  CONFIG_PATH = CustomDefaultRewardDisplayer.strings[7];
                  break outer;
               default:
                  decoded[count++] = value;
                  if ((position += chunkLength) < length) {
                     chunkLength = data.charAt(position);
                     continue outer;
                  }

                  data = "";
                  length = "".length();
                  chunkLength = '\u000f';
                  position = -1;
                  break;
            }

            key = 107;
            ++position;
            chunk = data.substring(position, position + chunkLength);
            stage = 0;
         }
      }
   }

   public CustomDefaultRewardDisplayer(Crate crate) {
      super(crate);
   }

   @Override
   public void render(Player player) {
      player.openInventory(this.createInventory(player).getInventory());
      PlayerData.getOrCreate(this.getCrate().getMonthlyCrate(), player.getUniqueId()).setRewarded(true);
   }

   @Override
   public InventoryBuilder createInventory(Player player) {
      String[] sharedStrings = CustomRewardDisplayer.getSharedStrings();
      Integer firstPage = 1;

      try {
         if (sharedStrings != null && !this.pages.containsKey(firstPage)) {
            return null;
         }
      } catch (RuntimeException e) {
         throw unwrap(e);
      }

      return this.pages.get(firstPage).createInventory(player);
   }

   @Override
   public void refresh() {
      this.reset();
      String[] sharedStrings = CustomRewardDisplayer.getSharedStrings();
      Reward[] rewards = this.getCrate().getRewards().toArray(new Reward[0]);
      SimpleConfig config = this.getCrate().getConfig();

      boolean useSection;
      if (config.contains(strings[5]) && config.getString(strings[5]).equalsIgnoreCase(strings[3])) {
         useSection = true;
      } else {
         useSection = config.isConfigurationSection(strings[12]);
      }

      if (useSection) {
         ConfigurationSection section = config.getConfigurationSection(strings[12]);
         if (section == null) {
            // No navigation section yet: create both arrow buttons and store them
            this.setNextPageKey(this.nextFreeKey());
            this.builders.put(this.nextPageKey, new SaveableItemBuilder(new ItemBuilder(XMaterial.ARROW).setName(strings[16]).build()));
            config.set(strings[1], this.nextPageKey);
            this.builders.get(this.nextPageKey).save(config, strings[9] + this.getNextPageKey(), true);
            this.setPreviousPageKey(this.nextFreeKey());
            this.builders.put(this.getPreviousPageKey(), new SaveableItemBuilder(new ItemBuilder(XMaterial.ARROW).setName(strings[17]).build()));
            config.set(strings[10], this.getPreviousPageKey());
            this.builders.get(this.previousPageKey).save(config, strings[9] + this.getPreviousPageKey(), true);
         } else {
            SaveableItemBuilder loaded = new SaveableItemBuilder(XMaterial.ARROW);

            if (section.contains(strings[2])) {
               this.nextPageKey = section.getString(strings[2]);
               loaded.load(config, strings[11] + this.nextPageKey);
               this.builders.put(this.nextPageKey, loaded);
            } else {
               String key = this.nextFreeKey();
               this.nextPageKey = key;
               this.builders.put(key, new SaveableItemBuilder(new ItemBuilder(XMaterial.ARROW).setName(strings[16]).build()));
               section.set(strings[2], key);
            }

            if (section.contains(strings[0])) {
               this.previousPageKey = section.getString(strings[0]);
               loaded = new SaveableItemBuilder(XMaterial.ARROW);
               loaded.load(config, strings[8] + this.previousPageKey);
               this.builders.put(this.previousPageKey, loaded);
            } else {
               String key = this.nextFreeKey();
               this.previousPageKey = key;
               this.builders.put(key, new SaveableItemBuilder(new ItemBuilder(XMaterial.ARROW).setName(strings[17]).build()));
               section.set(strings[0], key);
            }

            if (section.contains(strings[6])) {
               this.fallbackKey = section.getString(strings[6]);
            }
         }
      }

      int pageIndex = 1;
      while (pageIndex < rewards.length / 45 + 2) {
         int pageNumber = pageIndex;
         DisplayPage page = new DisplayPage(this, pageNumber);
         Reward[][] pageRewards = new Reward[6][9];
         SaveableItemBuilder[][] items = new SaveableItemBuilder[6][9];
         int rows = (rewards.length - (pageIndex - 1) * 45) / 9;
         if ((rewards.length - (pageIndex - 1) * 45) % 9 > 0) {
            ++rows;
         }

         if (rows > 5) {
            rows = 5;
         }

         // One extra row holds the navigation buttons
         page.setRows(rows + 1);

         for (int row = 0; row < rows; ++row) {
            for (int column = 0; column < 9; ++column) {
               int index = (pageIndex - 1) * 45 + column + row * 9;
               if (rewards.length <= index) {
                  break;
               }

               pageRewards[row][column] = rewards[index];
               SaveableItemBuilder item = rewards[index].getSaveableBuilder();
               List<String> lore = item.getLore();
               item.clearLore();
               Reward reward = pageRewards[row][column];
               lore.forEach(line -> item.addLore(line.replace(strings[13], Double.toString(this.getCrate().getPercentage(reward)))
                       .replace(strings[4], Double.toString(reward.getChance()))));
               items[row][column] = item;
               if (sharedStrings == null) {
                  break;
               }
            }

            if (sharedStrings == null) {
               break;
            }
         }

         page.setRewards(pageRewards);
         page.setItems(items);
         boolean hasNextPage = (rewards.length + 0.0) / 45.0 > pageIndex;
         if (hasNextPage && pageIndex > 1) {
            items[rows][8] = this.builders.get(this.nextPageKey);
            items[rows][0] = this.builders.get(this.previousPageKey);
            page.setNavigation(this.nextPageKey, rows, 8, this.previousPageKey, rows, 0);
         } else if (hasNextPage) {
            items[rows][8] = this.builders.get(this.nextPageKey);
            page.setNavigation(this.nextPageKey, rows, 8, null, rows, 0);
         } else if (pageIndex > 1) {
            items[rows][0] = this.builders.get(this.previousPageKey);
            page.setNavigation(null, rows, 8, this.previousPageKey, rows, 0);
         }

         this.pages.put(pageNumber, page);
         ++pageIndex;
      }

      try {
         if (MonthlyCrate.isFlagSet()) {
            CustomRewardDisplayer.setSharedStrings(new String[3]);
         }
      } catch (RuntimeException e) {
         throw unwrap(e);
      }
   }

   public void saveToConfig() {
      String[] sharedStrings = CustomRewardDisplayer.getSharedStrings();
      Iterator<DisplayPage> pageIterator = this.getPages().values().iterator();

      while (pageIterator.hasNext()) {
         DisplayPage page = pageIterator.next();
         page.save();
         if (sharedStrings == null) {
            break;
         }
      }

      SimpleConfig config = this.getCrate().getConfig();
      config.set(strings[7], (Object) null);

      for (String key : this.getBuilders().keySet()) {
         this.getBuilders().get(key).save(config, strings[9] + key, true);
         if (sharedStrings == null) {
            break;
         }
      }
   }

   public String nextFreeKey() {
      String[] sharedStrings = CustomRewardDisplayer.getSharedStrings();
      int candidate = 0;

      while (candidate < 1000) {
         try {
            if (!this.getBuilders().containsKey("" + candidate + "")) {
               return "" + candidate + "";
            }
         } catch (RuntimeException e) {
            throw unwrap(e);
         }

         ++candidate;
         if (sharedStrings == null) {
            break;
         }
      }

      return strings[15];
   }

   public List<String> getBuilderLines() {
      ArrayList<String> lines = new ArrayList<>();
      String[] sharedStrings = CustomRewardDisplayer.getSharedStrings();
      Iterator<SaveableItemBuilder> iterator = this.getBuilders().values().iterator();

      try {
         while (iterator.hasNext()) {
            SaveableItemBuilder builder = iterator.next();
            if (sharedStrings == null) {
               break;
            }

            lines.add(strings[14] + builder.getDisplayName(false));
         }
      } catch (RuntimeException e) {
         throw unwrap(e);
      }

      return lines;
   }

   public Map<String, SaveableItemBuilder> getBuilders() {
      return this.builders;
   }

   public String getNextPageKey() {
      return this.nextPageKey;
   }

   public void setNextPageKey(String nextPageKey) {
      this.nextPageKey = nextPageKey;
   }

   public String getPreviousPageKey() {
      return this.previousPageKey;
   }

   public void setPreviousPageKey(String previousPageKey) {
      this.previousPageKey = previousPageKey;
   }

   public String getFallbackKey() {
      return this.fallbackKey;
   }

   public void setFallbackKey(String fallbackKey) {
      this.fallbackKey = fallbackKey;
   }

   public Map<Integer, DisplayPage> getPages() {
      return this.pages;
   }

   // drops the pages and buttons built before
   private void reset() {
      this.pages.clear();
      this.builders.clear();
   }

   private static RuntimeException unwrap(RuntimeException e) {
      return e;
   }

   private static char[] toXorChars3(String str) {
      char[] keyChars = str.toCharArray();
      boolean lengthLessThanTwo = keyChars.length < 2;
      int charIndex = 0;

      if (lengthLessThanTwo && keyChars.length != 0) {
         keyChars[charIndex] = (char) (keyChars[charIndex] ^ '\u0071');
      }

      return keyChars;
   }

   private static String decodeString(int keyNum, char[] letterArray) {
      int length = letterArray.length;

      for (int charIndex = 0; length > charIndex; charIndex++) {
         int modIndex = charIndex % 7;
         int xorConstant = '\u0071';

         switch (modIndex) {
            case 0:
               xorConstant = '\u001a';
               break;
            case 1:
               xorConstant = '~';
               break;
            case 2:
               xorConstant = '`';
               break;
            case 3:
               xorConstant = '!';
               break;
            case 4:
               xorConstant = 'P';
               break;
            case 5:
               xorConstant = 'w';
         }
         int combinedKey = keyNum ^ xorConstant;
         letterArray[charIndex] = (char) (letterArray[charIndex] ^ combinedKey);
      }

      return new String(letterArray).intern();
   }
}
