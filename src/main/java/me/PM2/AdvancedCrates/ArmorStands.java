package me.PM2.AdvancedCrates;

import java.lang.ref.WeakReference;

import me.PM2.AdvancedCrates.rewards.Reward;

import org.bukkit.entity.ArmorStand;

public class ArmorStands {
    private WeakReference<ArmorStand> stand;
    private Reward reward;
    private static int[] flags;

    static {
        if (getFlags() != null) {
            setFlags(new int[3]);
        }
    }
    
    public ArmorStands(ArmorStand stand) {
        this.stand = new WeakReference<>(stand);
        MonthlyCrate.registerStand(stand);
    }
    
    public ArmorStand getStand() {
        if (stand == null)
            return null;
        return this.stand.get();
    }
    
    public void setStand(ArmorStand stand) {
        this.stand = new WeakReference<>(stand);
    }
    
    public Reward getReward() {
        return reward;
    }
    
    public void setReward(Reward reward) {
        this.reward = reward;
    }
    
    public void clear(){
        this.stand = null;
        this.reward = null;
    }

    // removes the stand from the world; with clear the wrapper forgets it too
    public void remove(boolean clear) {
        if (getStand() != null) getStand().remove();
        if (clear) clear();
    }

    public static void setFlags(int[] flags) {
        ArmorStands.flags = flags;
    }

    public static int[] getFlags() {
        return flags;
    }
}
