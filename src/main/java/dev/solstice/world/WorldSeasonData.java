package dev.solstice.world;

import dev.solstice.config.SolsticeConfig;
import dev.solstice.season.SeasonCycle;
import dev.solstice.season.SeasonState;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * World-scoped season state, resynced against config changes when first loaded.
 * Contains opening_spring_surface_grace and config_snapshot.
 */
public class WorldSeasonData extends SavedData {
	private static final String PERSISTENCE_ID = "solstice_world_season";
	private static final SavedData.Factory<WorldSeasonData> FACTORY = new SavedData.Factory<>(
			WorldSeasonData::new,
			WorldSeasonData::fromNbt,
			DataFixTypes.SAVED_DATA_MAP_DATA
	);

	private static final String SEASON_INDEX_KEY = "solstice:season_index";
	private static final String TICKS_INTO_SEASON_KEY = "solstice:ticks_into_season";
	private static final String FIRST_SEASON_FLAG_KEY = "solstice:first_season_flag";
	private static final String OPENING_SPRING_SURFACE_GRACE_KEY = "solstice:opening_spring_surface_grace";
	private static final String CONFIG_SNAPSHOT_KEY = "solstice:config_snapshot";
	private static final String SEASON_LENGTH_DAYS_KEY = "solstice:season_length_days";

	// Stored data
		private int seasonIndex;
		private long ticksIntoSeason;
		private boolean firstSeasonFlag; // True right after a new world
		private boolean openingSpringSurfaceGrace;
		private int configSnapshot;
		private int storedSeasonLengthDays;

	// Transient state
	private transient double daylightAdjustmentCarry;

	/**
	 * Not saved, so every freshly loaded instance resyncs against the current config once before
	 * first use.
	 */
	private transient boolean loadedAndResynced = false;

	public WorldSeasonData() {
		this.seasonIndex = SolsticeConfig.startingSeason;
		this.ticksIntoSeason = 0;
		this.firstSeasonFlag = true;
		this.openingSpringSurfaceGrace = true;
		this.configSnapshot = SolsticeConfig.configSnapshot();
		this.storedSeasonLengthDays = SolsticeConfig.seasonLengthDays;
	}

	private WorldSeasonData(int seasonIndex, long ticksIntoSeason, boolean firstSeasonFlag,
						   boolean openingSpringSurfaceGrace, int configSnapshot, int storedSeasonLengthDays) {
		this.seasonIndex = seasonIndex;
		this.ticksIntoSeason = ticksIntoSeason;
		this.firstSeasonFlag = firstSeasonFlag;
		this.openingSpringSurfaceGrace = openingSpringSurfaceGrace;
		this.configSnapshot = configSnapshot;
		this.storedSeasonLengthDays = storedSeasonLengthDays;
	}

	public static WorldSeasonData get(Level world) {
		if (world instanceof ServerLevel serverWorld) {
			WorldSeasonData data = serverWorld.getDataStorage().computeIfAbsent(FACTORY, PERSISTENCE_ID);
			// Resync runs once per instance, on the first get() after computeIfAbsent creates or
			// loads it.
			if (!data.loadedAndResynced) {
				data.resyncOnLoad();
				data.loadedAndResynced = true;
			}
			return data;
		}
		// Client side gets a new default instance on every call; nothing is stored.
		return new WorldSeasonData();
	}

	/**
	 * Resync on world load to handle config changes and first-season scenarios.
	 * Rescales progress proportionally if the config changed since the last save.
	 */
	private void resyncOnLoad() {
		// If this is a first-season world, ensure correct opening state
		if (this.firstSeasonFlag) {
			// This runs on the first load of a new world. Clearing the flag stops later loads from
			// resetting progress.
			this.seasonIndex = SolsticeConfig.startingSeason;
			this.ticksIntoSeason = 0;
			this.openingSpringSurfaceGrace = true;
			this.firstSeasonFlag = false;
			this.setDirty();
		}

		// Normalize season index to valid range
		this.seasonIndex = SeasonCycle.normalize(this.seasonIndex);

		// Check if config changed
		int currentSnapshot = SolsticeConfig.configSnapshot();
		if (this.configSnapshot != currentSnapshot) {
			// Rescale progress proportionally from the stored season length to the current one
			long oldLenTicks = SolsticeConfig.seasonLengthTicksForIndex(seasonIndex, storedSeasonLengthDays);
			long newLenTicks = SolsticeConfig.seasonLengthTicks(seasonIndex);
			// Example: 12000 of an old 48000 ticks is 0.25, and with a new length of 96000 that
			// becomes 24000. Progress past the old end is capped at 1.
			float progress = Math.min(1f, (float) this.ticksIntoSeason / oldLenTicks);
			this.ticksIntoSeason = (long) (progress * newLenTicks);
			
			// Update snapshots
			this.configSnapshot = currentSnapshot;
			// The stored length is refreshed so the next rescale starts from the length now in
			// effect.
			this.storedSeasonLengthDays = SolsticeConfig.seasonLengthDays;
			this.setDirty();
		}

		// Check if opening_spring_surface_grace needs to expire in summer+ (index 4 and later)
		if (this.openingSpringSurfaceGrace && SeasonCycle.normalize(this.seasonIndex) >= SeasonCycle.EARLY_SUMMER) {
			this.openingSpringSurfaceGrace = false;
			this.setDirty();
		}
	}

	/**
	 * Called every tick to advance season timer. Returns true when season transitions.
	 */
	public boolean tick() {
		this.ticksIntoSeason++;

		// Check for season transition
		if (this.ticksIntoSeason >= SolsticeConfig.seasonLengthTicks(this.seasonIndex)) {
			// Roll over to next season
			this.ticksIntoSeason = 0;
			this.seasonIndex = SeasonCycle.next(this.seasonIndex);
			this.firstSeasonFlag = false;

			// Check if opening_spring_surface_grace expires in summer+ (index 4 and later)
			if (this.openingSpringSurfaceGrace && SeasonCycle.normalize(this.seasonIndex) >= SeasonCycle.EARLY_SUMMER) {
				this.openingSpringSurfaceGrace = false;
			}

			// Update snapshots for next check
			this.configSnapshot = SolsticeConfig.configSnapshot();
			this.storedSeasonLengthDays = SolsticeConfig.seasonLengthDays;
			this.setDirty();
			return true;
		}

		// Mark dirty periodically for autosave
		if (this.ticksIntoSeason % 100 == 0) {
			this.setDirty();
		}

		return false;
	}

	// Getters
	public int getSeasonIndex() {
		return this.seasonIndex;
	}

	public long getTicksIntoSeason() {
		return this.ticksIntoSeason;
	}

	public boolean isFirstSeasonFlag() {
		return this.firstSeasonFlag;
	}

	public boolean isOpeningSpringSurfaceGraceActive() {
		return this.openingSpringSurfaceGrace;
	}

	public int getConfigSnapshot() {
		return this.configSnapshot;
	}

	public int getStoredSeasonLengthDays() {
		return this.storedSeasonLengthDays;
	}

	public SeasonState getSeasonState() {
		return SeasonState.fromIndexUnsafe(this.seasonIndex);
	}

	/**
	 * Set season directly. Returns true if changed.
	 */
	public boolean setSeasonIndex(int seasonIndex) {
		int normalized = SeasonCycle.normalize(seasonIndex);
		// Reports a change even for the same season when progress or the first-season flag gets
		// reset.
		boolean changed = this.seasonIndex != normalized || this.ticksIntoSeason != 0 || this.firstSeasonFlag;

		this.seasonIndex = normalized;
		this.ticksIntoSeason = 0; // Reset progress
		this.firstSeasonFlag = false;
		// Any manual season set ends the opening grace, even for a target before EARLY_SUMMER.
		this.openingSpringSurfaceGrace = false;
		this.configSnapshot = SolsticeConfig.configSnapshot();
		this.storedSeasonLengthDays = SolsticeConfig.seasonLengthDays;
		this.setDirty();
		return changed;
	}

	/**
	 * Set absolute ticks into season progress.
	 */
	public void setTicksIntoSeason(long ticks) {
		this.ticksIntoSeason = Math.max(0, ticks);
		this.firstSeasonFlag = false;
		// Snapshots are refreshed so the next load does not rescale ticks that were just set
		// explicitly.
		this.configSnapshot = SolsticeConfig.configSnapshot();
		this.storedSeasonLengthDays = SolsticeConfig.seasonLengthDays;
		this.setDirty();
	}

	/**
	 * Set season progress as 0.0-1.0 value. Advances or rewinds the current season.
	 * 0.0 = start of season, 1.0 = end of season (triggers next season).
	 */
	public void setProgress(float progress) {
		long length = Math.max(1L, SolsticeConfig.seasonLengthTicks(this.seasonIndex));
		float clamped = Math.max(0f, Math.min(progress, 1f));
		// 1.0 maps to the full length so the next tick() rolls over. Example: 0.5 of 24000 gives
		// 12000.
		this.ticksIntoSeason = clamped >= 1f ? length : (long) (clamped * length);
		this.firstSeasonFlag = false;
		this.configSnapshot = SolsticeConfig.configSnapshot();
		this.storedSeasonLengthDays = SolsticeConfig.seasonLengthDays;
		this.setDirty();
	}

	/**
	 * Set seasonal progress as 0.0-1.0 value. Alias for setProgress.
	 */
	public void setSeasonProgress(float progress) {
		this.setProgress(progress);
	}

	/**
	 * Get seasonal progress as 0.0-1.0 value.
	 */
	public float getSeasonProgress() {
		long len = SolsticeConfig.seasonLengthTicks(this.seasonIndex);
		if (len <= 0) return 0f;
		return Math.min(1f, (float) this.ticksIntoSeason / len);
	}

	/**
	 * Accumulates fractional shifts and returns only whole ticks, keeping the remainder within
	 * (-1, 1). Example: 0.4 three times returns 0, 0, 1 with about 0.2 left. Non-finite input is
	 * ignored so the carry stays finite.
	 */
	public int consumeDaylightAdjustment(double delta) {
		if (!Double.isFinite(delta)) return 0;
		this.daylightAdjustmentCarry += delta;

		int wholeTicks = 0;
		while (this.daylightAdjustmentCarry >= 1.0D) {
			this.daylightAdjustmentCarry -= 1.0D;
			wholeTicks++;
		}
		while (this.daylightAdjustmentCarry <= -1.0D) {
			this.daylightAdjustmentCarry += 1.0D;
			wholeTicks--;
		}
		return wholeTicks;
	}

	public void resetDaylightAdjustmentCarry() {
		this.daylightAdjustmentCarry = 0.0D;
	}

	@Override
	public CompoundTag save(CompoundTag nbt, HolderLookup.Provider provider) {
		nbt.putInt(SEASON_INDEX_KEY, this.seasonIndex);
		nbt.putLong(TICKS_INTO_SEASON_KEY, this.ticksIntoSeason);
		nbt.putBoolean(FIRST_SEASON_FLAG_KEY, this.firstSeasonFlag);
		nbt.putBoolean(OPENING_SPRING_SURFACE_GRACE_KEY, this.openingSpringSurfaceGrace);
		nbt.putInt(CONFIG_SNAPSHOT_KEY, this.configSnapshot);
		nbt.putInt(SEASON_LENGTH_DAYS_KEY, this.storedSeasonLengthDays);
		return nbt;
	}

	private static WorldSeasonData fromNbt(CompoundTag nbt, HolderLookup.Provider provider) {
		// Missing keys read as 0 or false, so a partial save loads with season index 0, the flags
		// off and a snapshot of 0.
		if (nbt == null) return new WorldSeasonData();
		return new WorldSeasonData(
				nbt.getInt(SEASON_INDEX_KEY),
				nbt.getLong(TICKS_INTO_SEASON_KEY),
				nbt.getBoolean(FIRST_SEASON_FLAG_KEY),
				nbt.getBoolean(OPENING_SPRING_SURFACE_GRACE_KEY),
				nbt.getInt(CONFIG_SNAPSHOT_KEY),
				nbt.getInt(SEASON_LENGTH_DAYS_KEY)
		);
	}
}
