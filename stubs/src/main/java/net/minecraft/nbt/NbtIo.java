// Stand-in for Minecraft 1.21.1 (Mojang names): reads and writes a compound tag as a gzipped file.
package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
    private NbtIo() {
    }

    public static void writeCompressed(CompoundTag tag, Path path) throws IOException {
        Files.createDirectories(path.toAbsolutePath().getParent());
        try (DataOutputStream output = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(path)))) {
            output.writeByte(Tag.TAG_COMPOUND);
            output.writeUTF("");
            tag.write(output);
        }
    }

    public static CompoundTag readCompressed(Path path) throws IOException {
        // Reads with no size or depth limit, where the game's readCompressed takes an NbtAccounter
        // to cap them.
        try (DataInputStream input = new DataInputStream(new GZIPInputStream(Files.newInputStream(path)))) {
            if (input.readByte() != Tag.TAG_COMPOUND) {
                throw new IOException("Root tag must be a compound tag");
            }
            input.readUTF();
            return CompoundTag.readBody(input);
        }
    }
}
