// Stand-in for Minecraft 1.21.1 (Mojang names): loads each saved data of a level once from its folder
// and writes the dirty ones back when the level saves.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final Path dataFolder;
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(Path dataFolder, HolderLookup.Provider registries) {
        this.dataFolder = dataFolder;
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String id) {
        SavedData existing = cache.get(id);
        if (existing != null) {
            return (T) existing;
        }
        T data = read(factory, id);
        cache.put(id, data);
        return data;
    }

    private <T extends SavedData> T read(SavedData.Factory<T> factory, String id) {
        Path file = dataFolder.resolve(id + ".dat");
        if (!Files.exists(file)) {
            return factory.constructor().get();
        }
        try {
            // Data fixers are not applied here; Minecraft upgrades older saved data before reading
            // it.
            return factory.deserializer().apply(NbtIo.readCompressed(file).getCompound("data"), registries);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read saved data " + file, e);
        }
    }

    public void save() {
        cache.forEach((id, data) -> {
            if (!data.isDirty()) {
                return;
            }
            CompoundTag root = new CompoundTag();
            root.put("data", data.save(new CompoundTag(), registries));
            root.putInt("DataVersion", 3955);
            try {
                NbtIo.writeCompressed(root, dataFolder.resolve(id + ".dat"));
            } catch (IOException e) {
                // A write failure throws here and stops the remaining saves; Minecraft logs it,
                // clears the dirty flag and goes on.
                throw new UncheckedIOException("Could not save saved data " + id, e);
            }
            data.setDirty(false);
        });
    }
}
