package me.PM2.AdvancedCrates.gui.previeweditor;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.gui.MainMenu;
import me.PM2.AdvancedCrates.gui.Menu;
import me.PM2.AdvancedCrates.gui.displaymenu.custom.CustomRewardDisplayer;
import me.PM2.AdvancedCrates.gui.displaymenu.custom.DisplayPage;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.rewards.SkullProfile;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CratePreviewRewards extends MainMenu
{
    int pageIndex;
    Crate previewCrate;
    int slot;
    CustomRewardDisplayer rewardDisplayer;
    
    public CratePreviewRewards(MonthlyCrate plugin, Player player, Menu menu, Crate previewCrate, int page, int slot, CustomRewardDisplayer rewardDisplayer)
    {
        super(plugin, player, menu, strings3[9]+page);
        this.pageIndex = page;
        this.previewCrate = previewCrate;
        this.slot = slot;
        this.rewardDisplayer = rewardDisplayer;
    }
    
    @Override
    public void buildInventory()
    {
        List<Reward> rewardList = this.getRewards();
        int updatedSize;
        
        setTitle(strings3[9] + pageIndex);
        
        if(rewardList.size() - (pageIndex -1)*28 < 28) // isLastPage
        {
             updatedSize = rewardList.size()-(pageIndex-1)*28;
        }
        else
        {
            updatedSize = 28;
        }
        
        int slotRows = Utils.calculateSize(2, updatedSize)+9; //Sum size of 9 to inventory for the 2 arrows
        InventoryBuilder inv = createInventory(slotRows, 27);
        
        //Main head Item
        ItemBuilder headBuilder = new ItemBuilder(XMaterial.PLAYER_HEAD)
                .setName(strings3[3])
                .setLore(new String[]{strings3[6]})
                .addLore("")
                .addLore(strings3[2]);
        ItemStack head = headBuilder.build();
        SkullProfile profile = new SkullProfile(strings3[7]);
        profile.applyToItem(head);
        inv.setItem(0, head);
        
        int slot = 10;
        int listIndex = 28*(pageIndex-1);
        int skipped = 0;
        int added = 0;
        
        Iterator<Reward> iterator = rewardList.iterator();
        while(iterator.hasNext()) {
            Reward reward = iterator.next();
            // Skip the rewards of earlier pages and those past this page's 28 slots
            if(listIndex > skipped || added >= 28)
            {
                skipped++;
                continue;
            }
            if(slot % 9 == 8) {
                slot += 2;
            }

            ItemBuilder rewardBuilder = new ItemBuilder(reward.getItemBuilder().build());
            rewardBuilder.setName(strings3[4] + reward.getSaveableBuilder().getDisplayName(true));
            rewardBuilder.addLore("").addLore(strings3[5]);
            inv.setBuilderItem(slot, rewardBuilder);

            slot ++;
            added ++;
        }


        //If there is multiple pages, create the arrows
        if(pageIndex != 1)
        {
            inv.setBuilderItem(2, new ItemBuilder(XMaterial.ARROW).setName(strings3[1]));
        }
        if(rewardList.size() > pageIndex*28)
        {
            inv.setBuilderItem(6, new ItemBuilder(XMaterial.ARROW).setName(strings3[8]));
        }
        setInventoryBuilder(inv);
        inv.open();
        open();
    }
    
    @Override
    public void handleClick(int clickedSlot)
    {
        // Previous page arrow
        if(clickedSlot == 2 && XMaterial.ARROW.isSimilar(getInventoryBuilder().getInventory().getItem(clickedSlot)))
        {
            pageIndex--;
            open();
            return;
        }
        
        // Next page arrow
        if(clickedSlot == 6 && XMaterial.ARROW.isSimilar(getInventoryBuilder().getInventory().getItem(clickedSlot)))
        {
            pageIndex++;
            open();
            return;
        }
        
        if(clickedSlot == 0)
        {
            goBack();
            return;
        }
        
        if(getInventoryBuilder().getInventory().getItem(clickedSlot) == null) return;
        ItemStack item = getInventoryBuilder().getInventory().getItem(clickedSlot);
        //Register the clicked reward under this slot's key
        String id = Utils.stripColor(item.getItemMeta().getDisplayName());
        
        if (this.getPreviousMenu().handleInput(strings3[0]+this.slot, id)) goBack();
    }
    
    @Override
    public boolean handleInput(String key, String value)
    {
        return false;
    }
    
    //The crate's rewards that are not yet placed on any page of the displayer
    public List<Reward> getRewards()
    {
        //Rewards in Crate obj
        List<Reward> rewards = new ArrayList<>(previewCrate.getRewards());
        
        List<Reward> customRewards = new ArrayList<>();
        for(DisplayPage page : rewardDisplayer.getPages().values())
        {
            customRewards.addAll(page.getRewards());
        }
        //Remove the rewards already placed on a page
        for(Reward reward : customRewards)
        {
            rewards.remove(reward);
        }
        
        return rewards;
    }
    static {
        String[] decrypted = new String[10];
        int i = 0;
        String s = "";
        int l = "".length();
        char c = '\u000b';
        int s1 = -1;
        // first block, each entry prefixed by its length
        if (l == 0) java.util.Arrays.fill(decrypted, ""); else while (true) {
            s1++;
            String part = s.substring(s1, s1 + c);
            decrypted[i++] = decodeString(3, toXoredChars(part));
            if ((s1 += c) < l) {
                c = s.charAt(s1);
                continue;
            }
            break;
        }
        
        s = "";
        l = "".length();
        c = '\u0013';
        s1 = -1;
        // second block
        if (l == 0) java.util.Arrays.fill(decrypted, i, decrypted.length, ""); else while (true) {
            s1++;
            String part = s.substring(s1, s1 + c);
            decrypted[i++] = decodeString(46, toXoredChars(part));
            if ((s1 += c) < l) {
                c = s.charAt(s1);
                continue;
            }
            break;
        }
        
        strings3 = decrypted;
    }
    
    private static char[] toXoredChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] = (char) (chars[0] ^ 0x5E);
        return chars;
    }
    
    private static String decodeString(int init, char[] chars) {
        for (int i = 0, l = chars.length; i < l; i++)
            chars[i] =
                    (char) (chars[i] ^ init ^ ((i % 7 == 0 ? 58
                            : i % 7 == 1 ? 20 : i % 7 == 2 ? 48
                            : i % 7 == 3 ? 73 : i % 7 == 4 ? 8
                            : i % 7 == 5 ? 89 : 94)));
        return new String(chars).intern();
    }
    private static final String[] strings3;
}
