/*
 * Holds the mod's tunable settings as public fields that Gson maps to and from solstice.json in
 * the loader's config directory. load starts from defaults and replaces them with the parsed file
 * when one exists and parses to a non-null object. It then clamps the season length and writes the
 * result back to disk.
 */
package dev.solstice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public class SolsticeConfig {

    /** In-game days each season lasts. A year is four times this many days. */
    public int daysPerSeason = 7;

    public double springGrowth = 1.5;
    public double summerGrowth = 1.0;
    public double autumnGrowth = 0.75;
    public double winterGrowth = 0.0;

    /** Growth multiplier for crops in greenhouses. */
    public double greenhouseGrowth = 1.0;

    public boolean winterSnow = true;
    public boolean seasonalDayLength = true;
    public double dayLengthStrength = 0.5;
    public boolean autumnLeaves = true;
    public boolean bossBar = true;
    public boolean seasonTitles = true;

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * The switch covers all four seasons and returns the matching growth field.
     */
    public double growthFor(Season season) {
        return switch (season) {
            case SPRING -> springGrowth;
            case SUMMER -> summerGrowth;
            case AUTUMN -> autumnGrowth;
            case WINTER -> winterGrowth;
        };
    }

    public static SolsticeConfig load() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve("solstice.json");
        SolsticeConfig config = new SolsticeConfig();
        try {
            if (Files.exists(path)) {
                SolsticeConfig read = GSON.fromJson(Files.readString(path), SolsticeConfig.class);
                // Gson yields null for an empty file, so the defaults are kept in that case.
                if (read != null) {
                    config = read;
                }
            }
            // Guards the season length, so 0 or a negative value in the file becomes 1.
            if (config.daysPerSeason < 1) {
                config.daysPerSeason = 1;
            }
            // Writing the file back fills in any missing keys with their defaults
            Files.writeString(path, GSON.toJson(config));
        } catch (IOException | RuntimeException e) {
            // Read, parse and write errors are all logged here, and the method still returns a
            // config instead of throwing.
            Solstice.LOGGER.error("Could not read {}, using defaults", path, e);
        }
        return config;
    }
}
