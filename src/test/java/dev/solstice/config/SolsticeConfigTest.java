/*
 * Checks that SolsticeConfig.load reads solstice.json from the platform config directory.
 * Out-of-range numbers are clamped and unknown values replaced, and the sanitized values are
 * written back to the file. An unreadable file leaves the defaults in force and is itself kept
 * unchanged.
 */
package dev.solstice.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.solstice.TestServers;
import dev.solstice.platform.SolsticePlatform;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Config rules, read through the config file the Fabric start points the mod at. */
class SolsticeConfigTest {
    @TempDir
    Path world;

    private Path file;

    @BeforeEach
    void start() {
        // A server is started and stopped first so the platform's config directory is in place
        // before the file is resolved.
        TestServers.start(world).server().stopServer();
        file = SolsticePlatform.configDir().resolve("solstice.json");
    }

    @AfterEach
    void restoreDefaults() throws Exception {
        // Files.delete throws if the file is missing, so each test must leave a file there.
        // Loading again afterwards keeps this test's values from reaching the next one.
        Files.delete(file);
        SolsticeConfig.load();
    }

    @Test
    void outOfRangeAndUnknownValuesAreSanitizedAndWrittenBack() throws Exception {
        // 500 days is clamped to 120, starting season 16 is replaced by 2, and the unknown density
        // "ultra" becomes MEDIUM. The valid false for enableParticles is kept.
        Files.writeString(file, "{\"seasonLengthDays\": 500, \"startingSeason\": 16, \"particleDensity\": \"ultra\", \"enableParticles\": false}");
        SolsticeConfig.load();
        assertEquals(120, SolsticeConfig.seasonLengthDays);
        assertEquals(2, SolsticeConfig.startingSeason);
        assertEquals(SolsticeConfig.ParticleDensity.MEDIUM, SolsticeConfig.particleDensity);
        assertEquals(false, SolsticeConfig.enableParticles);
        // The clamped length is written back into the file.
        assertTrue(Files.readString(file).contains("\"seasonLengthDays\": 120"));

        Files.writeString(file, "{\"seasonLengthDays\": 1, \"particleDensity\": \"low\"}");
        SolsticeConfig.load();
        // 1 day is raised to the minimum of 5, and the lowercase "low" is read as LOW.
        assertEquals(5, SolsticeConfig.seasonLengthDays);
        assertEquals(SolsticeConfig.ParticleDensity.LOW, SolsticeConfig.particleDensity);
    }

    @Test
    void unreadableFileFallsBackToDefaultsAndIsKept() throws Exception {
        Files.writeString(file, "{ this is not json");
        SolsticeConfig.load();
        assertEquals(SolsticeConfig.SEASON_LENGTH_DAYS_DEFAULT, SolsticeConfig.seasonLengthDays);
        assertEquals(SolsticeConfig.PARTICLE_DENSITY_DEFAULT, SolsticeConfig.particleDensity);
        // A file that is not JSON is left byte for byte as it was.
        assertEquals("{ this is not json", Files.readString(file));
    }
}
