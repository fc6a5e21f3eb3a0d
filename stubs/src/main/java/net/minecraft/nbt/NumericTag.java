// Stand-in for Minecraft 1.21.1 (Mojang names): a tag holding a number.
package net.minecraft.nbt;

public interface NumericTag extends Tag {
    Number number();
}
