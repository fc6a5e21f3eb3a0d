// Stand-in for Minecraft 1.21.1 (Mojang names): a long tag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record LongTag(long value) implements NumericTag {
    /**
     * Always a new tag; the game caches small values.
     */
    public static LongTag valueOf(long value) {
        return new LongTag(value);
    }

    @Override
    public byte getId() {
        return TAG_LONG;
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeLong(value);
    }

    @Override
    public Tag copy() {
        return this;
    }

    public long getAsLong() {
        return value;
    }

    @Override
    public Number number() {
        return value;
    }
}
