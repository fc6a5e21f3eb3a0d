// Stand-in for Minecraft 1.21.1 (Mojang names): a named-binary-tag value, written and read as bytes.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte TAG_END = 0;
    byte TAG_BYTE = 1;
    byte TAG_INT = 3;
    byte TAG_LONG = 4;
    byte TAG_FLOAT = 5;
    byte TAG_DOUBLE = 6;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;

    byte getId();

    void write(DataOutput output) throws IOException;

    Tag copy();

    default String getAsString() {
        return toString();
    }

    static Tag read(byte id, DataInput input) throws IOException {
        return switch (id) {
            case TAG_BYTE -> ByteTag.valueOf(input.readByte());
            case TAG_INT -> IntTag.valueOf(input.readInt());
            case TAG_LONG -> LongTag.valueOf(input.readLong());
            case TAG_FLOAT -> FloatTag.valueOf(input.readFloat());
            case TAG_DOUBLE -> DoubleTag.valueOf(input.readDouble());
            case TAG_STRING -> StringTag.valueOf(input.readUTF());
            case TAG_LIST -> ListTag.readBody(input);
            case TAG_COMPOUND -> CompoundTag.readBody(input);
            // Short, byte-array, int-array and long-array tags (ids 2, 7, 11 and 12) reach this
            // branch and throw here, though the game reads them.
            default -> throw new IOException("Unknown tag type " + id);
        };
    }
}
