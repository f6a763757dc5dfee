// Stand-in for Minecraft's Level: sounds are printed and kept.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public class Level {
    /** (game) Every sound played, in order. */
    public final List<SoundEvent> sounds = new ArrayList<>();

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        System.out.println("[sound] " + sound.location() + " (" + source + ") at " + x + ", " + y + ", " + z);
        this.sounds.add(sound);
    }
}
