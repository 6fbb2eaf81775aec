/*
 * Shows one reward's settings in a single row and edits them. Chance and the smallest and largest
 * amount are asked for as decimals through an InputMenu and set in handleInput. The item goes to
 * an ItemEditor over the reward's saveable builder, and the command and message lists go to
 * ListEditor menus that change the reward's own lists. Only the enabled toggle saves the reward
 * and rebuilds the row here.
 */
package me.PM2.AdvancedCrates.gui;

import com.cryptomorin.xseries.XMaterial;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import me.PM2.AdvancedCrates.rewards.Reward;

import org.bukkit.entity.Player;

/**
 * Edits one reward: chance, item, commands, messages, amount range and whether it is enabled.
 */
public class MenuReward extends Menu {

    private static final String CHANCE_PROMPT = "Reward chance";
    private static final String MIN_PROMPT = "Smallest amount";
    private static final String MAX_PROMPT = "Largest amount";

    Reward reward;

    public MenuReward(MonthlyCrate plugin, Player player, Menu previousMenu, String name, Reward reward) {
        super(plugin, player, previousMenu, "Reward " + name);
        this.reward = reward;
    }

    @Override
    public void buildInventory() {
        InventoryBuilder builder = createInventory(9);
        builder.setBuilderItem(0, new ItemBuilder(XMaterial.ARROW).setName("Back"));
        builder.setBuilderItem(2, new ItemBuilder(XMaterial.GOLD_NUGGET).setName("Chance").setLore("Now: " + reward.getChance()));
        // The reward's own stack is the button, with a hint line added, so the row shows what the
        // reward gives.
        builder.setItem(3, new ItemBuilder(reward.getItemStack()).setLore("Click to edit the item.").build());
        builder.setBuilderItem(4, new ItemBuilder(XMaterial.COMMAND_BLOCK).setName("Commands").setLore("Lines: " + reward.getCommands().size()));
        builder.setBuilderItem(5, new ItemBuilder(XMaterial.OAK_SIGN).setName("Messages").setLore("Lines: " + reward.getMessages().size()));
        builder.setBuilderItem(6, new ItemBuilder(XMaterial.IRON_NUGGET).setName("Smallest amount").setLore("Now: " + reward.getMinAmount()));
        builder.setBuilderItem(7, new ItemBuilder(XMaterial.IRON_INGOT).setName("Largest amount").setLore("Now: " + reward.getMaxAmount()));
        builder.setBuilderItem(8, new ItemBuilder(reward.isEnabled() ? XMaterial.LIME_DYE : XMaterial.GRAY_DYE).setName("Enabled: " + reward.isEnabled()));
        open();
    }

    @Override
    public void handleClick(int slot) {
        // Slots without a case, such as 1, do nothing.
        switch (slot) {
            case 0:
                goBack();
                break;
            case 2:
                new InputMenu(plugin, getPlayer(), CHANCE_PROMPT, Double.toString(reward.getChance()), Double.class, this);
                break;
            case 3:
                // The ItemEditor gets this menu as its previous one, so its back button calls open
                // here and the row is rebuilt with the changed item.
                new ItemEditor(plugin, getPlayer(), this, reward.getSaveableBuilder()).open();
                break;
            case 4:
                // The list constructor is used, so the editor works on the reward's own list
                // object and starts on page 1.
                new ListEditor(plugin, getPlayer(), this, "Reward commands", "commands", reward.getCommands(), XMaterial.COMMAND_BLOCK, 1).open();
                break;
            case 5:
                new ListEditor(plugin, getPlayer(), this, "Reward messages", "messages", reward.getMessages(), XMaterial.OAK_SIGN, 1).open();
                break;
            case 6:
                new InputMenu(plugin, getPlayer(), MIN_PROMPT, Double.toString(reward.getMinAmount()), Double.class, this);
                break;
            case 7:
                new InputMenu(plugin, getPlayer(), MAX_PROMPT, Double.toString(reward.getMaxAmount()), Double.class, this);
                break;
            case 8:
                // The toggle is saved right away and the row rebuilt, so the dye colour and label
                // follow the new state.
                reward.setEnabled(!reward.isEnabled());
                reward.save();
                open();
                break;
        }
    }

    @Override
    public boolean handleInput(String key, String value) {
        // Answers arrive as text; Double.parseDouble accepts forms such as 0.5 or 1e2 and throws
        // NumberFormatException on anything else. Unknown keys return false.
        if (key.equalsIgnoreCase(CHANCE_PROMPT)) {
            reward.setChance(Double.parseDouble(value));
        } else if (key.equalsIgnoreCase(MIN_PROMPT)) {
            reward.setMinAmount(Double.parseDouble(value));
        } else if (key.equalsIgnoreCase(MAX_PROMPT)) {
            reward.setMaxAmount(Double.parseDouble(value));
        } else {
            return false;
        }
        return true;
    }
}
