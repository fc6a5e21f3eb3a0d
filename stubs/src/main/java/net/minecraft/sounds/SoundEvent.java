// Stand-in for Minecraft 1.21.1 (Mojang names): a sound event, named by its id.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public record SoundEvent(ResourceLocation location, float range) {
    /**
     * The range is fixed at 16 here; the game's variable range grows with volumes above 1.
     */
    public static SoundEvent createVariableRangeEvent(ResourceLocation location) {
        return new SoundEvent(location, 16.0F);
    }

    public ResourceLocation getLocation() {
        return location;
    }
}
