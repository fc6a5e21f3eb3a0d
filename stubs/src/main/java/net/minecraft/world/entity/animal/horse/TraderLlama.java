// Stand-in for Minecraft 1.21.1 (Mojang names): the wandering trader's llama.
package net.minecraft.world.entity.animal.horse;

import net.minecraft.world.level.Level;

public class TraderLlama extends Llama {
    public TraderLlama(Level level) {
        super(level);
    }
}
