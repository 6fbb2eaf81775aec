/*
 * Bundles a cross-version sound with a volume and pitch and plays it to one player at a location.
 * The sound is turned into a platform Sound only when it is played, so a sound the running server
 * lacks is skipped quietly.
 */
package me.PM2.AdvancedCrates.utils;

import com.cryptomorin.xseries.XSound;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class SoundData {
    private XSound sound;
    private float volume;
    private float pitch = 1.0F;

    /**
     * Uses full volume and normal pitch (both 1.0).
     */
    public SoundData(XSound sound) {
        this(sound, 1.0F, 1.0F);
    }

    public SoundData(XSound sound, float volume, float pitch) {
        this.setSound(sound);
        this.volume = volume;
        this.pitch = pitch;
    }

    public void play(Player p, Location location) {
        Sound soundValue = this.getSound().parseSound();
        if (soundValue != null) {
            p.playSound(location, soundValue, this.volume, this.pitch);
        }

    }

    public XSound getSound() {
        return this.sound;
    }

    public void setSound(XSound sound) {
        this.sound = sound;
    }

    public float getVolume() {
        return this.volume;
    }

    /**
     * Takes an int, so a fractional volume such as 0.5 can be set only through the three-argument
     * constructor.
     */
    public void setVolume(int volume) {
        this.volume = volume;
    }

    public float getPitch() {
        return this.pitch;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }
}
