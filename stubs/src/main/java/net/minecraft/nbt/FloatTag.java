// Stand-in for Minecraft 1.21.1 (Mojang names): a float tag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record FloatTag(float value) implements NumericTag {
    /**
     * Always a new tag; the game shares one zero instance.
     */
    public static FloatTag valueOf(float value) {
        return new FloatTag(value);
    }

    @Override
    public byte getId() {
        return TAG_FLOAT;
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeFloat(value);
    }

    @Override
    public Tag copy() {
        return this;
    }

    public float getAsFloat() {
        return value;
    }

    @Override
    public Number number() {
        return value;
    }
}
