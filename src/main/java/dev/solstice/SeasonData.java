package dev.solstice;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Server-wide season state, persisted in the server's saved-data storage.
 *
 * <p>The season itself is derived from the world clock plus a stored day offset.
 * What is <em>not</em> derivable is <em>which</em> blocks the mod has changed —
 * the snow, ice and leaf litter it placed — so the mod keeps a tally of those
 * positions as it touches the world.
 */
public class SeasonData extends SavedData {

    // Per-dimension lists of packed BlockPos longs.
    private static final Codec<Map<ResourceKey<Level>, List<Long>>> PLACED_CODEC = Codec.unboundedMap(Level.RESOURCE_KEY_CODEC, Codec.LONG.listOf());
    /**
     * Saved as the day offset plus the two per-dimension tallies.
     */
    private static final Codec<SeasonData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.LONG.fieldOf("day_offset").forGetter(d -> d.dayOffset),
            // Both tallies share the same encoding; a missing tally loads as empty.
            PLACED_CODEC.optionalFieldOf("placed", Map.of()).forGetter(d -> lists(d.placed)),
            PLACED_CODEC.optionalFieldOf("litter", Map.of()).forGetter(d -> lists(d.litter))
    ).apply(instance, (dayOffset, placed, litter) -> new SeasonData(dayOffset, placed, litter)));

    /**
     * When nothing is saved yet, the no-argument constructor supplies a fresh state: day offset 0
     * and no tallies.
     */
    private static final SavedDataType<SeasonData> TYPE = new SavedDataType<>(Identifier.fromNamespaceAndPath(Solstice.MOD_ID, "seasons"), SeasonData::new, CODEC, null);

    /** Days added onto the clock's day count to locate the current season. */
    long dayOffset;

    /** Block positions the mod has placed as weather — snow and ice on water — per dimension. */
    private final Map<ResourceKey<Level>, LongOpenHashSet> placed = new HashMap<>();
    /** Leaf litter the mod has scattered, awaiting removal — per dimension. */
    private final Map<ResourceKey<Level>, LongOpenHashSet> litter = new HashMap<>();

    private SeasonData() {}

    /**
     * Each saved list is copied into a new mutable set, so duplicate positions in the file
     * collapse into one.
     */
    private SeasonData(long dayOffset, Map<ResourceKey<Level>, List<Long>> placed, Map<ResourceKey<Level>, List<Long>> litter) {
        this.dayOffset = dayOffset;
        placed.forEach((dim, list) -> this.placed.put(dim, new LongOpenHashSet(list)));
        litter.forEach((dim, list) -> this.litter.put(dim, new LongOpenHashSet(list)));
    }

    /**
     * Encodes sets as immutable lists; the order inside a list follows set iteration and carries
     * no meaning.
     */
    private static Map<ResourceKey<Level>, List<Long>> lists(Map<ResourceKey<Level>, LongOpenHashSet> sets) {
        Map<ResourceKey<Level>, List<Long>> out = new HashMap<>();
        sets.forEach((dim, set) -> out.put(dim, List.copyOf(set)));
        return out;
    }

    /** The set of autumn-fallen leaf-litter positions the mod has scattered in one dimension, created on first use. */
    public LongOpenHashSet litter(ResourceKey<Level> dimension) {
        // Adding to or removing from the returned set does not mark the data dirty; call
        // markChanged() afterwards or the change may not be saved.
        return this.litter.computeIfAbsent(dimension, dim -> new LongOpenHashSet());
    }

    public static SeasonData get(MinecraftServer server) {
        // Loads the stored state or creates a fresh one under the same key.
        return server.getDataStorage().computeIfAbsent(TYPE);
    }

    /**
     * The tally of mod-placed positions in one dimension, creating it on first use. Add to it here,
     * and call {@link #markChanged()} when something was added — inserts do not set the dirty flag.
     */
    public LongOpenHashSet placed(ResourceKey<Level> dimension) {
        return this.placed.computeIfAbsent(dimension, dim -> new LongOpenHashSet());
    }

    /** Replaces the stored day offset and marks the data dirty. */
    public void setOffset(long offset) {
        // May be negative: setSeason stores target day minus clock days.
        this.dayOffset = offset;
        setDirty();
    }

    /**
     * Call after changing a tally so the next save writes it.
     */
    public void markChanged() {
        setDirty();
    }
}
