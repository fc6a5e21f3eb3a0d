// Stand-in for Minecraft 1.21.1 (Mojang names): the sound categories (volume sliders) a sound plays in.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER,
    WEATHER,
    BLOCKS,
    AMBIENT
}
