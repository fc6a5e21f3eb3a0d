/*
 * Holds the mod's settings as public static fields, split into six synced settings and five local
 * toggles. load reads the JSON through the reflective StoredConfig shape, clamps the synced
 * values, applies both groups and writes the file back; save serialises the current statics the
 * same way. The synced group can also be replaced from a PacketSnapshot, which goes through the
 * same sanitizing path but leaves the toggles and the file untouched. Tick lengths for each season
 * are derived from seasonLengthDays.
 */
package dev.solstice.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.solstice.SolsticeMod;
import dev.solstice.platform.SolsticePlatform;
import dev.solstice.season.SeasonCycle;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;

/**
 * Loads and stores mod config in {@code solstice.json} inside the platform config directory.
 * Networking uses the {@link PacketSnapshot} record for a stable sync payload.
 */
public final class SolsticeConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static final Path CONFIG_PATH = SolsticePlatform.configDir().resolve("solstice.json");

    public static final int SEASON_LENGTH_DAYS_DEFAULT = 20;
    public static final boolean ENABLE_PARTICLES_DEFAULT = true;
    public static final boolean ENABLE_WEATHER_CHANGES_DEFAULT = true;
    public static final boolean ENABLE_TRADE_ROTATION_DEFAULT = true;
    public static final int STARTING_SEASON_DEFAULT = SeasonCycle.EARLY_SPRING;
    public static final ParticleDensity PARTICLE_DENSITY_DEFAULT = ParticleDensity.MEDIUM;

    /** Density tiers, each with a per-tick particle budget. */
    public enum ParticleDensity {
        LOW(10),
        MEDIUM(20),
        HIGH(40);

        private final int particleBudgetPerTick;

        ParticleDensity(int particleBudgetPerTick) {
            this.particleBudgetPerTick = particleBudgetPerTick;
        }

        public int particleBudgetPerTick() {
            return this.particleBudgetPerTick;
        }

        /**
         * Matching ignores case, so "high" gives HIGH; a null or unknown name gives the default,
         * MEDIUM.
         */
        public static ParticleDensity byName(String name) {
            for (ParticleDensity density : values()) {
                if (density.name().equalsIgnoreCase(name)) {
                    return density;
                }
            }
            return PARTICLE_DENSITY_DEFAULT;
        }

        /**
         * Out-of-range ordinals such as 3 or -1 fall back to MEDIUM instead of throwing.
         */
        public static ParticleDensity byOrdinal(int ordinal) {
            ParticleDensity[] values = values();
            if (ordinal >= 0 && ordinal < values.length) {
                return values[ordinal];
            }
            return PARTICLE_DENSITY_DEFAULT;
        }
    }

    /** Length in in-game days of a temperate sub-season. */
    public static int seasonLengthDays = SEASON_LENGTH_DAYS_DEFAULT;
    public static boolean enableParticles = ENABLE_PARTICLES_DEFAULT;
    public static boolean enableWeatherChanges = ENABLE_WEATHER_CHANGES_DEFAULT;
    public static boolean enableTradeRotation = ENABLE_TRADE_ROTATION_DEFAULT;
    public static int startingSeason = STARTING_SEASON_DEFAULT;
    public static ParticleDensity particleDensity = PARTICLE_DENSITY_DEFAULT;
    // Local toggles of the config screen: kept in solstice.json, not carried by the sync packet.
    public static boolean enableWinterSurfaceGeneration = true;
    public static boolean enableSeasonLoginAnnouncement = true;
    public static boolean enableSeasonChangeAnnouncement = true;
    public static boolean enableSeasonHud = true;
    public static boolean enableSeasonChatStatus = true;

    private SolsticeConfig() {
    }

    /**
     * read returns null only when the file exists but could not be parsed. In that case defaults
     * are applied without saving, so the bad file survives. A missing file yields defaults, and
     * those are written out.
     */
    public static void load() {
        StoredConfig stored = read();
        StoredConfig loaded = stored == null ? StoredConfig.defaults() : stored;
        // Toggles come from the unsanitized copy because sanitized() rebuilds the object without
        // them, which would leave every toggle at true.
        apply(loaded.sanitized());
        applyToggles(loaded);
        if (stored != null) {
            // Saving rewrites the file with clamped values, so a stored length of 200 comes back
            // as 120.
            save();
        }
    }

    public static long seasonLengthTicks() {
        // Multiplies days by the 24,000 ticks of a day after widening to long: the default of 20
        // days gives 480,000 ticks.
        return (long) seasonLengthDays * 24_000L;
    }

    public static long seasonLengthTicks(int seasonIndex) {
        return seasonLengthTicksForIndex(seasonIndex, seasonLengthDays);
    }

    public static long seasonLengthTicksForIndex(int seasonIndex, int temperateSubSeasonLengthDays) {
        // Rainy seasons always last two days
        int days = SeasonCycle.isRainy(seasonIndex)
            ? SeasonCycle.RAINY_SUB_SEASON_LENGTH_DAYS
            : temperateSubSeasonLengthDays;
        // Math.max keeps at least one day, so a length of 0 still yields 24,000 ticks.
        return Math.max(1L, days) * 24_000L;
    }

    /** Fingerprint used to detect when advertised settings change. */
    public static int configSnapshot() {
        // The hash covers only the six synced settings, so changing a local toggle leaves the
        // fingerprint unchanged.
        return Objects.hash(seasonLengthDays, enableParticles, enableWeatherChanges, enableTradeRotation, startingSeason, particleDensity);
    }

    public static PacketSnapshot snapshot() {
        return new PacketSnapshot(
            seasonLengthDays,
            enableParticles,
            enableWeatherChanges,
            enableTradeRotation,
            startingSeason,
            particleDensity.ordinal()
        );
    }

    /**
     * A null snapshot leaves the settings unchanged. Only the six synced fields are replaced; the
     * toggles keep their local values and nothing is saved.
     */
    public static void applyPacketSnapshot(PacketSnapshot snapshot) {
        if (snapshot == null) {
            return;
        }
        // Rebuilding a StoredConfig reuses the sanitizing path that load uses, turning the ordinal
        // back into the name that byName expects.
        apply(new StoredConfig(
            snapshot.seasonLengthDays(),
            snapshot.enableParticles(),
            snapshot.enableWeatherChanges(),
            snapshot.enableTradeRotation(),
            snapshot.startingSeason(),
            ParticleDensity.byOrdinal(snapshot.particleDensityOrdinal()).name()
        ).sanitized());
    }

    private static StoredConfig read() {
        if (!Files.exists(CONFIG_PATH)) {
            return StoredConfig.defaults();
        }

        try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
            StoredConfig config = GSON.fromJson(reader, StoredConfig.class);
            // Gson yields null for an empty file, which is then treated like a missing one.
            return config == null ? StoredConfig.defaults() : config;
        } catch (IOException | RuntimeException exception) {
            // Defaults apply; the unreadable file is left as it is
            SolsticeMod.LOGGER.warn("Could not read {}; using the default settings", CONFIG_PATH, exception);
            return null;
        }
    }

    public static void save() {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
                // withToggles adds the current toggles, so the file holds both groups even though
                // this constructor takes only the synced ones.
                GSON.toJson(withToggles(new StoredConfig(
                    seasonLengthDays,
                    enableParticles,
                    enableWeatherChanges,
                    enableTradeRotation,
                    startingSeason,
                    particleDensity.name()
                )), writer);
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Assigns only the synced statics; the callers pass a config that is already sanitized.
     */
    private static void apply(StoredConfig config) {
        seasonLengthDays = config.seasonLengthDays;
        enableParticles = config.enableParticles;
        enableWeatherChanges = config.enableWeatherChanges;
        enableTradeRotation = config.enableTradeRotation;
        startingSeason = config.startingSeason;
        particleDensity = ParticleDensity.byName(config.particleDensity);
    }

    private static void applyToggles(StoredConfig config) {
        enableWinterSurfaceGeneration = config.enableWinterSurfaceGeneration;
        enableSeasonLoginAnnouncement = config.enableSeasonLoginAnnouncement;
        enableSeasonChangeAnnouncement = config.enableSeasonChangeAnnouncement;
        enableSeasonHud = config.enableSeasonHud;
        enableSeasonChatStatus = config.enableSeasonChatStatus;
    }

    /**
     * Changes the given object in place and returns the same object so the call can be chained.
     */
    private static StoredConfig withToggles(StoredConfig config) {
        config.enableWinterSurfaceGeneration = enableWinterSurfaceGeneration;
        config.enableSeasonLoginAnnouncement = enableSeasonLoginAnnouncement;
        config.enableSeasonChangeAnnouncement = enableSeasonChangeAnnouncement;
        config.enableSeasonHud = enableSeasonHud;
        config.enableSeasonChatStatus = enableSeasonChatStatus;
        return config;
    }

    /** Reflective Gson shape: primitives and enum name as {@code String} (unknown values fall back to defaults). */
    private static final class StoredConfig {
        /**
         * The field initializers supply defaults for any key absent from the JSON, because Gson
         * builds the object through the no-argument constructor before filling in the keys that
         * are present.
         */
        private int seasonLengthDays = SEASON_LENGTH_DAYS_DEFAULT;
        private boolean enableParticles = ENABLE_PARTICLES_DEFAULT;
        private boolean enableWeatherChanges = ENABLE_WEATHER_CHANGES_DEFAULT;
        private boolean enableTradeRotation = ENABLE_TRADE_ROTATION_DEFAULT;
        private int startingSeason = STARTING_SEASON_DEFAULT;
        private String particleDensity = PARTICLE_DENSITY_DEFAULT.name();
        private boolean enableWinterSurfaceGeneration = true;
        private boolean enableSeasonLoginAnnouncement = true;
        private boolean enableSeasonChangeAnnouncement = true;
        private boolean enableSeasonHud = true;
        private boolean enableSeasonChatStatus = true;

        private StoredConfig() {
        }

        private StoredConfig(
            int seasonLengthDays,
            boolean enableParticles,
            boolean enableWeatherChanges,
            boolean enableTradeRotation,
            int startingSeason,
            String particleDensity
        ) {
            this.seasonLengthDays = seasonLengthDays;
            this.enableParticles = enableParticles;
            this.enableWeatherChanges = enableWeatherChanges;
            this.enableTradeRotation = enableTradeRotation;
            this.startingSeason = startingSeason;
            this.particleDensity = particleDensity;
        }

        private static StoredConfig defaults() {
            return new StoredConfig();
        }

        /**
         * Returns a new instance with the length clamped to 5–120 days (3 becomes 5), the starting
         * season normalised by SeasonCycle, and an unknown density name replaced by MEDIUM. The
         * toggles are not copied.
         */
        private StoredConfig sanitized() {
            return new StoredConfig(
                clamp(seasonLengthDays, 5, 120),
                enableParticles,
                enableWeatherChanges,
                enableTradeRotation,
                SeasonCycle.normalize(startingSeason),
                ParticleDensity.byName(particleDensity).name()
            );
        }
    }

    /** Sync payload shape, with {@code ParticleDensity} carried as its ordinal. */
    public record PacketSnapshot(
        int seasonLengthDays,
        boolean enableParticles,
        boolean enableWeatherChanges,
        boolean enableTradeRotation,
        int startingSeason,
        int particleDensityOrdinal
    ) {
        /**
         * The compact constructor sanitizes on every construction, so a snapshot holds in-range
         * values whether it was built by snapshot() or from received data.
         */
        public PacketSnapshot {
            seasonLengthDays = clamp(seasonLengthDays, 5, 120);
            startingSeason = SeasonCycle.normalize(startingSeason);
            particleDensityOrdinal = ParticleDensity.byOrdinal(particleDensityOrdinal).ordinal();
        }
    }

    private static int clamp(int value, int min, int max) {
        // Math.min caps the value at max, then Math.max raises it to min: clamp(130, 5, 120) gives
        // 120.
        return Math.max(min, Math.min(max, value));
    }
}
