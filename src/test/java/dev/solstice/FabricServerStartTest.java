/*
 * Starts the dedicated server as its own Java process and types console commands into its standard
 * input. It then checks the printed output and the config file that the run writes. A second run,
 * after the season length is edited in that file, shows the season and progress kept across the
 * restart and the tick count scaled to the new length.
 */
package dev.solstice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The dedicated server under Fabric, started and typed at as a new user would, in its own process. */
class FabricServerStartTest {
    @TempDir
    Path gameDir;

    private String runServer(String... consoleLines) throws IOException, InterruptedException {
        // The server runs on the same Java binary as the test JVM.
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
        // Only the -javaagent arguments of this JVM are copied, so any agent attached to the tests
        // also attaches to the server; when the arguments are unavailable, none are copied.
        command.addAll(ProcessHandle.current().info().arguments().map(arguments -> List.of(arguments)).orElse(List.of()).stream()
            .filter(argument -> argument.startsWith("-javaagent")).toList());
        // The same classpath is passed, so the server loads the same game, mod and host classes,
        // started under the fabric loader.
        command.addAll(List.of("-cp", System.getProperty("java.class.path"), "host.ServerMain", "--loader", "fabric"));
        // The working directory is the temporary game dir, so config/solstice.json is written
        // there. Error output is merged into the one stream that is read back.
        Process process = new ProcessBuilder(command).directory(gameDir.toFile()).redirectErrorStream(true).start();
        // All commands are written at once, each ending in a newline, and the input is then
        // closed. Each run here ends with /stop so that the process exits.
        process.getOutputStream().write((String.join("\n", consoleLines) + "\n").getBytes(StandardCharsets.UTF_8));
        process.getOutputStream().close();
        // Reading to the end blocks until the server closes its output, so the whole run is
        // captured before the exit is awaited.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A server that has not exited within 60 seconds fails the test, with its output as the
        // message.
        assertTrue(process.waitFor(60, TimeUnit.SECONDS), output);
        assertEquals(0, process.exitValue(), output);
        return output;
    }

    @Test
    void startsWritesConfigAndAnswersSeasonCommandsAcrossRestart() throws Exception {
        // The commands cover the default status, a valid set, a progress change, ticks passing, a
        // progress above its bound and an unknown season name.
        String first = runServer("/solstice", "/solstice set late autumn", "/solstice progress 50", "/tick step 20",
            "/solstice status", "/solstice progress 150", "/solstice set thaw", "/stop");
        assertTrue(first.contains("Solstice core initialized"), first);
        assertTrue(first.contains("Solstice season: Early Spring, progress 0%"), first);
        assertTrue(first.contains("Set Solstice season to Late Autumn."), first);
        assertTrue(first.contains("Solstice season: Late Autumn, progress 50%"), first);
        // 150 is refused by the argument's own upper bound of 100, so this is the command parser's
        // message, not one of Solstice's.
        assertTrue(first.contains("Float must not be more than 100.0, found 150.0"), first);
        assertTrue(first.contains("Unknown season 'thaw'. Try early_spring, late_autumn, or winter."), first);

        JsonObject config = JsonParser.parseString(Files.readString(gameDir.resolve("config/solstice.json"))).getAsJsonObject();
        assertEquals(20, config.get("seasonLengthDays").getAsInt());
        assertEquals("MEDIUM", config.get("particleDensity").getAsString());

        // The season length is halved to 10 days and written back before the second run reads it.
        config.addProperty("seasonLengthDays", 10);
        Files.writeString(gameDir.resolve("config/solstice.json"), config.toString());
        String second = runServer("/solstice count", "/solstice", "/stop");
        // In the first run, 50% of 20 days of 24000 ticks is 240000, and the 20-tick step makes
        // 240020. Halving the length halves this to 120010, so progress still reads 50%.
        assertTrue(second.contains("Current tick count into season: 120010"), second);
        assertTrue(second.contains("Solstice season: Late Autumn, progress 50%"), second);
    }
}
