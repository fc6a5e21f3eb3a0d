// Stand-in for Minecraft 1.21.1 (Mojang names): the client's sound engine. Nothing is heard: it records
// each sound played and keeps it playing until it is stopped (the stand-in knows no sound lengths).
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public class SoundManager {
    private final List<Sound> played = new ArrayList<>();
    private final List<Sound> playing = new ArrayList<>();

    /** A sound played at a position, with its category, volume and pitch. */
    public record Sound(ResourceLocation id, SoundSource source, BlockPos pos, float volume, float pitch) {
    }

    public void play(Sound sound) {
        played.add(sound);
        playing.add(sound);
    }

    /** Stops the playing sounds with this id (any when null) in this category (any when null). */
    public void stop(ResourceLocation id, SoundSource source) {
        playing.removeIf(sound -> (id == null || sound.id().equals(id)) && (source == null || sound.source() == source));
    }

    /** Every sound played so far, in order. */
    public List<Sound> played() {
        return played;
    }

    /** The sounds playing now. */
    public List<Sound> playing() {
        return playing;
    }
}
