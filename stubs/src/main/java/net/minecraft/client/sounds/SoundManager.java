// Stand-in for Minecraft 1.21.1 (Mojang names): the client's sound engine. It knows the sound events that the
// sounds.json of each namespace defines (read at each resource reload; a sound "NS:NAME" is the file
// assets/NS/sounds/NAME.ogg, left out when missing) and plays an event through its definition; one with no definition
// or no sound is not played. Nothing is heard: it records each sound played with the file it resolved to (of several,
// the first: the game picks one by weight) and keeps it playing until it is stopped (it knows no sound lengths).
package net.minecraft.client.sounds;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.sounds.SoundSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SoundManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(SoundManager.class);
    private final Map<ResourceLocation, List<ResourceLocation>> events = new HashMap<>();
    private final List<Sound> played = new ArrayList<>();
    private final List<Sound> playing = new ArrayList<>();

    /** A sound played: its event, the file it resolved to, its position, category, volume and pitch. */
    public record Sound(ResourceLocation id, ResourceLocation file, SoundSource source, BlockPos pos, float volume, float pitch) {
    }

    /** Reads the sound events of these namespaces from their sounds.json. */
    public void reload(ResourceManager resources, List<String> namespaces) throws IOException {
        events.clear();
        for (String namespace : namespaces) {
            Optional<Resource> definitions = resources.getResource(ResourceLocation.fromNamespaceAndPath(namespace, "sounds.json"));
            if (definitions.isEmpty()) {
                continue;
            }
            try (Reader reader = new InputStreamReader(definitions.get().open(), StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> event : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                    ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, event.getKey());
                    List<ResourceLocation> files = new ArrayList<>();
                    for (JsonElement name : event.getValue().getAsJsonObject().getAsJsonArray("sounds")) {
                        ResourceLocation sound = ResourceLocation.parse(name.getAsString());
                        ResourceLocation file = ResourceLocation.fromNamespaceAndPath(sound.getNamespace(), "sounds/" + sound.getPath() + ".ogg");
                        if (resources.getResource(file).isPresent()) {
                            files.add(file);
                        } else {
                            LOGGER.warn("File {} does not exist, cannot add it to event {}", file, id);
                        }
                    }
                    events.put(id, files);
                }
            }
        }
    }

    public void play(ResourceLocation id, SoundSource source, BlockPos pos, float volume, float pitch) {
        List<ResourceLocation> files = events.get(id);
        if (files == null || files.isEmpty()) {
            LOGGER.warn(files == null ? "Unable to play unknown soundEvent: {}" : "Unable to play empty soundEvent: {}", id);
            return;
        }
        Sound sound = new Sound(id, files.get(0), source, pos, volume, pitch);
        played.add(sound);
        playing.add(sound);
    }

    /** Stops the playing sounds with this id (any when null) in this category (any when null). */
    public void stop(ResourceLocation id, SoundSource source) {
        playing.removeIf(sound -> (id == null || sound.id().equals(id)) && (source == null || sound.source() == source));
    }

    /** Every sound played so far, in order. */
    public List<Sound> played() {
        return played;
    }

    /** The sounds playing now. */
    public List<Sound> playing() {
        return playing;
    }
}
