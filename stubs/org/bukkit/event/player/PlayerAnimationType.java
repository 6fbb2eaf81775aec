// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerAnimationType), written for this project's calls.
package org.bukkit.event.player;

public enum PlayerAnimationType {
    ARM_SWING, OFF_ARM_SWING
}
