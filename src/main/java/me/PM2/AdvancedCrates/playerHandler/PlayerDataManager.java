/*
 * Keeps a set of PlayerData and looks one up by UUID, creating and adding a new one when none
 * matches. A match is found by comparing UUID strings, ignoring case. After each lookup, unless
 * MonthlyCrate's flag is set, it flips PlayerData's static guard.
 */
package me.PM2.AdvancedCrates.playerHandler;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import me.PM2.AdvancedCrates.MonthlyCrate;

public class PlayerDataManager {

    /**
     * PlayerData defines no equals or hashCode, so membership is by object identity.
     */
    private Set<PlayerData> players;

    public PlayerDataManager() {
        this.players = new HashSet<>();
    }

    public Set<PlayerData> getPlayers() {
        return players;
    }

    public void setPlayers(Set<PlayerData> players) {
        this.players = players;
    }

    public void addPlayer(PlayerData data) {
        players.add(data);
    }

    public PlayerData getPlayerData(UUID uuid) {
        boolean guarded = PlayerData.isGuarded();
        PlayerData playerData;
        try {
            playerData = players.stream()
                    .filter(data -> data.getUuidString().equalsIgnoreCase(uuid.toString()))
                    .findFirst()
                    .orElseGet(() -> createPlayerData(uuid, MonthlyCrate.getInstance()));
        } catch (RuntimeException exception) {
            throw rethrow(exception);
        }
        // When the flag is clear, the guard is set to the opposite of the value read before the
        // lookup.
        if (MonthlyCrate.getFlag()) return playerData;
        PlayerData.setGuard(!guarded);
        return playerData;
    }

    /**
     * The constructor also puts the instance into PlayerData's static map, so new data is held
     * both there and in this set.
     */
    public PlayerData createPlayerData(UUID uuid, MonthlyCrate plugin) {
        PlayerData newData = new PlayerData(plugin, uuid);
        addPlayer(newData);
        return newData;
    }

    private static RuntimeException rethrow(RuntimeException runtimeException) {
        return runtimeException;
    }
}
