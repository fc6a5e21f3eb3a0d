/*
 * Persists, per server level, the packed block positions of tracked seasonal ice and snow, and
 * keeps a per-chunk index of each set so callers can query positions by chunk key. The track and
 * untrack methods update a flat set and its chunk index together, and mark the data dirty only
 * when the set really changed. Only the flat sets are written to and read from NBT; the chunk
 * indexes are rebuilt from them in the constructor. Non-server levels get a fresh, unregistered
 * instance, so changes made there are never saved.
 */
package dev.solstice.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public final class SeasonSurfaceData extends SavedData {
	private static final String PERSISTENCE_ID = "solstice_surface_state";
	private static final SavedData.Factory<SeasonSurfaceData> FACTORY = new SavedData.Factory<>(
			SeasonSurfaceData::new,
			SeasonSurfaceData::fromNbt,
			DataFixTypes.SAVED_DATA_MAP_DATA
	);
	private static final String ICE_POSITIONS_KEY = "solstice:seasonal_ice";
	private static final String SNOW_POSITIONS_KEY = "solstice:seasonal_snow";

	/**
	 * Insertion-ordered packed BlockPos longs; this set and its snow twin are the only state
	 * written to NBT.
	 */
	private final LinkedHashSet<Long> icePositions;
	private final LinkedHashSet<Long> snowPositions;
	/**
	 * Maps a ChunkPos long to the tracked positions in that chunk; a chunk key is present only
	 * while its set is non-empty, which hasTrackedBlocks relies on.
	 */
	private final transient Map<Long, LinkedHashSet<Long>> icePositionsByChunk;
	private final transient Map<Long, LinkedHashSet<Long>> snowPositionsByChunk;

	public SeasonSurfaceData() {
		this(new LinkedHashSet<>(), new LinkedHashSet<>());
	}

	private SeasonSurfaceData(LinkedHashSet<Long> icePositions, LinkedHashSet<Long> snowPositions) {
		this.icePositions = icePositions;
		this.snowPositions = snowPositions;
		this.icePositionsByChunk = new HashMap<>();
		this.snowPositionsByChunk = new HashMap<>();
		// Loaded sets arrive without chunk indexes, so these are built here from the flat sets.
		this.rebuildChunkIndexes();
	}

	@SuppressWarnings("unused")
	private static Codec<SeasonSurfaceData> buildCodec() {
		return RecordCodecBuilder.create(instance -> instance.group(
				Codec.LONG.listOf().optionalFieldOf(ICE_POSITIONS_KEY, List.of()).forGetter(SeasonSurfaceData::iceList),
				Codec.LONG.listOf().optionalFieldOf(SNOW_POSITIONS_KEY, List.of()).forGetter(SeasonSurfaceData::snowList)
		).apply(instance, (iceList, snowList) -> new SeasonSurfaceData(new LinkedHashSet<>(iceList), new LinkedHashSet<>(snowList))));
	}

	/**
	 * On a server level this loads the saved instance or creates and registers a new one; any
	 * other level gets a throwaway instance.
	 */
	public static SeasonSurfaceData get(Level world) {
		if (world instanceof ServerLevel serverWorld) {
			return serverWorld.getDataStorage().computeIfAbsent(FACTORY, PERSISTENCE_ID);
		}
		return new SeasonSurfaceData();
	}

	/**
	 * Returns true only for a newly added position; a duplicate leaves the index and dirty flag
	 * untouched.
	 */
	public boolean trackIce(long packedPos) {
		boolean changed = this.icePositions.add(packedPos);
		if (changed) {
			indexPosition(this.icePositionsByChunk, packedPos);
			this.setDirty();
		}
		return changed;
	}

	public boolean trackSnow(long packedPos) {
		boolean changed = this.snowPositions.add(packedPos);
		if (changed) {
			indexPosition(this.snowPositionsByChunk, packedPos);
			this.setDirty();
		}
		return changed;
	}

	/**
	 * Returns false for a position that was not tracked, with no side effects.
	 */
	public boolean untrackIce(long packedPos) {
		boolean changed = this.icePositions.remove(packedPos);
		if (changed) {
			unindexPosition(this.icePositionsByChunk, packedPos);
			this.setDirty();
		}
		return changed;
	}

	public boolean untrackSnow(long packedPos) {
		boolean changed = this.snowPositions.remove(packedPos);
		if (changed) {
			unindexPosition(this.snowPositionsByChunk, packedPos);
			this.setDirty();
		}
		return changed;
	}

	/**
	 * Returns the backing set itself; changing it directly skips the chunk index and setDirty, so
	 * track/untrack methods keep the two in step.
	 */
	public Set<Long> icePositions() {
		return this.icePositions;
	}

	public Set<Long> snowPositions() {
		return this.snowPositions;
	}

	public boolean hasTrackedBlocks(long chunkKey) {
		return this.icePositionsByChunk.containsKey(chunkKey) || this.snowPositionsByChunk.containsKey(chunkKey);
	}

	/**
	 * Ice chunks come first in order, then snow chunks not already listed; a new set is built on
	 * each call.
	 */
	public Collection<Long> trackedChunkKeys() {
		LinkedHashSet<Long> keys = new LinkedHashSet<>(this.icePositionsByChunk.keySet());
		keys.addAll(this.snowPositionsByChunk.keySet());
		return keys;
	}

	/**
	 * Returns a copy, so a caller may untrack positions while iterating it without disturbing the
	 * index set.
	 */
	public List<Long> icePositionsInChunk(long chunkKey) {
		return copyOf(this.icePositionsByChunk.get(chunkKey));
	}

	public List<Long> snowPositionsInChunk(long chunkKey) {
		return copyOf(this.snowPositionsByChunk.get(chunkKey));
	}

	public boolean isTrackedIce(long packedPos) {
		return this.icePositions.contains(packedPos);
	}

	public boolean isTrackedSnow(long packedPos) {
		return this.snowPositions.contains(packedPos);
	}

	public boolean isEmpty() {
		return this.icePositions.isEmpty() && this.snowPositions.isEmpty();
	}

	private List<Long> iceList() {
		return new ArrayList<>(this.icePositions);
	}

	private List<Long> snowList() {
		return new ArrayList<>(this.snowPositions);
	}

	private void rebuildChunkIndexes() {
		this.icePositions.forEach(pos -> indexPosition(this.icePositionsByChunk, pos));
		this.snowPositions.forEach(pos -> indexPosition(this.snowPositionsByChunk, pos));
	}

	private static void indexPosition(Map<Long, LinkedHashSet<Long>> index, long packedPos) {
		index.computeIfAbsent(chunkKey(packedPos), ignored -> new LinkedHashSet<>()).add(packedPos);
	}

	/**
	 * Removing the last position in a chunk drops the chunk key, keeping hasTrackedBlocks false
	 * for chunks with nothing left.
	 */
	private static void unindexPosition(Map<Long, LinkedHashSet<Long>> index, long packedPos) {
		long chunkKey = chunkKey(packedPos);
		LinkedHashSet<Long> positions = index.get(chunkKey);
		if (positions == null) {
			return;
		}
		positions.remove(packedPos);
		if (positions.isEmpty()) {
			index.remove(chunkKey);
		}
	}

	/**
	 * The Y coordinate is ignored and X/Z are floored to 16-block chunks, e.g. block (-1, 70, 33)
	 * maps to chunk (-1, 2).
	 */
	private static long chunkKey(long packedPos) {
		return new ChunkPos(BlockPos.of(packedPos)).toLong();
	}

	private static List<Long> copyOf(Set<Long> positions) {
		// An unknown chunk yields null from the map, which becomes an empty immutable list.
		return positions == null || positions.isEmpty() ? List.of() : new ArrayList<>(positions);
	}

	@Override
	public CompoundTag save(CompoundTag nbt, HolderLookup.Provider provider) {
		// Each set is written as a list of long tags in its insertion order.
		nbt.put(ICE_POSITIONS_KEY, writePositions(this.icePositions));
		nbt.put(SNOW_POSITIONS_KEY, writePositions(this.snowPositions));
		return nbt;
	}

	private static SeasonSurfaceData fromNbt(CompoundTag nbt, HolderLookup.Provider provider) {
		if (nbt == null) {
			return new SeasonSurfaceData();
		}
		// getList with TAG_LONG gives an empty list when the key is absent or holds another type,
		// so old or partial saves load as empty sets.
		LinkedHashSet<Long> ice = readPositions(nbt.getList(ICE_POSITIONS_KEY, Tag.TAG_LONG));
		LinkedHashSet<Long> snow = readPositions(nbt.getList(SNOW_POSITIONS_KEY, Tag.TAG_LONG));
		return new SeasonSurfaceData(ice, snow);
	}

	private static ListTag writePositions(Set<Long> positions) {
		ListTag list = new ListTag();
		for (long position : positions) {
			list.add(LongTag.valueOf(position));
		}
		return list;
	}

	private static LinkedHashSet<Long> readPositions(ListTag list) {
		LinkedHashSet<Long> positions = new LinkedHashSet<>();
		for (Tag element : list) {
			// Elements that are not long tags are skipped rather than failing the load.
			if (element instanceof LongTag nbtLong) {
				positions.add(nbtLong.getAsLong());
			}
		}
		return positions;
	}
}
