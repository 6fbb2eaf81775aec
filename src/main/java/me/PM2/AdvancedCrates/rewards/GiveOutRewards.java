/*
 * Records one reward payout for a player: a name, a timestamp and a claimed flag, plus either
 * crate rewards (a list, or one reward with a weight) or pouch messages with a weight. Fields that
 * the chosen constructor does not set keep their defaults, so getAllRewards and getMessages still
 * return lists.
 */
package me.PM2.AdvancedCrates.rewards;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.cratesHandler.Pouch;

import org.bukkit.entity.Player;

public class GiveOutRewards {

    private String name;
    private Player player;
    /**
     * Starts empty so that the single-reward constructor still yields a list from getAllRewards;
     * the list constructor replaces it with the caller's list, which is stored rather than copied.
     */
    private List<Reward> rewards = new ArrayList<>();
    private Long timestamp;
    private boolean claimed = false;
    private Crate crate;
    /**
     * Has no setter; callers fill the returned list directly.
     */
    private List<Long> delays = new ArrayList<>();
    private Reward reward;
    private double weight = 0;
    private Pouch pouch = null;

    private List<String> messages = new ArrayList<>();

    public GiveOutRewards(String name, Player player, List<Reward> rewards, Long timestamp, Crate crate) {
        this.name = name;
        this.player = player;
        this.rewards = rewards;
        this.timestamp = timestamp;
        this.crate = crate;
    }

    public GiveOutRewards(String name, Player player, Reward reward, double weight, Long timestamp, Crate crate) {
        this.name = name;
        this.player = player;
        this.reward = reward;
        this.weight = weight;
        this.timestamp = timestamp;
        this.crate = crate;
    }

    public GiveOutRewards(String name, Player player, List<String> messages, Long timestamp, Pouch pouch) {
        // Delegates with the weight text "0", which parses to 0.0.
        this(name, player, messages, "0", timestamp, pouch);
    }

    public GiveOutRewards(String name, Player player, List<String> messages, String weight, Long timestamp, Pouch pouch) {
        this.name = name;
        this.player = player;
        this.messages = messages;
        this.timestamp = timestamp;
        this.pouch = pouch;
        // Double.parseDouble throws NumberFormatException for non-numeric text and
        // NullPointerException for null, and the other fields are already set by then.
        this.weight = Double.parseDouble(weight);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public List<Reward> getAllRewards() {
        // Copies the list and then appends the single reward. With rewards [a, b] and reward c,
        // the result is [a, b, c]; with the single-reward constructor it is just [c]. A null
        // rewards list throws NullPointerException here.
        List<Reward> list = new ArrayList<>(rewards);
        if(ItemBuilder.getMarkers() != null || reward != null)
            list.addAll(Arrays.asList(reward));

        return list;
    }

    public void setRewards(List<Reward> rewards) {
        this.rewards = rewards;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isClaimed() {
        return claimed;
    }

    public void setClaimed(boolean claimed) {
        this.claimed = claimed;
    }

    public Crate getCrate() {
        return crate;
    }

    public List<Long> getDelays() {
        return delays;
    }

    public double getWeight() {
        return weight;
    }

    public Reward getReward() {
        return reward;
    }

    public Pouch getPouch() {
        return pouch;
    }

    public List<String> getMessages() {
        return messages;
    }
}
