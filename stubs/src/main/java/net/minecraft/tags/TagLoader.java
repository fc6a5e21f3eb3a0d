// Stand-in for Minecraft 1.21.1 (Mojang names): tags from data packs (data/<ns>/tags/<registry>/<name>.json
// on the class path), read when a tag is first asked for and again after a data-pack reload.
package net.minecraft.tags;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

public final class TagLoader {
    private static final Map<TagKey<?>, Set<ResourceLocation>> LOADED = new ConcurrentHashMap<>();

    private TagLoader() {
    }

    public static boolean contains(TagKey<?> tag, ResourceLocation id) {
        return LOADED.computeIfAbsent(tag, TagLoader::load).contains(id);
    }

    public static void reload() {
        LOADED.clear();
    }

    private static Set<ResourceLocation> load(TagKey<?> tag) {
        String path = "data/" + tag.location().getNamespace() + "/tags/" + tag.registry().location().getPath() + "/" + tag.location().getPath() + ".json";
        Set<ResourceLocation> values = new HashSet<>();
        // Reads one file found on the class path, as plain ids only; the game merges this tag from
        // every data pack and resolves #tag references and optional entries.
        try (InputStream stream = TagLoader.class.getClassLoader().getResourceAsStream(path)) {
            if (stream != null) {
                for (JsonElement value : JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("values")) {
                    values.add(ResourceLocation.parse(value.getAsString()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return values;
    }
}
