// Stand-in for Minecraft 1.21.1 (Mojang names): a int tag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record IntTag(int value) implements NumericTag {
    /**
     * Always a new tag; the game caches small values.
     */
    public static IntTag valueOf(int value) {
        return new IntTag(value);
    }

    @Override
    public byte getId() {
        return TAG_INT;
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeInt(value);
    }

    @Override
    public Tag copy() {
        return this;
    }

    public int getAsInt() {
        return value;
    }

    @Override
    public Number number() {
        return value;
    }
}
