// Stand-in for Minecraft 1.21.1 (Mojang names): the llama's model.
package net.minecraft.client.model;

import net.minecraft.world.entity.animal.horse.Llama;

public class LlamaModel<T extends Llama> extends EntityModel<T> {
}
