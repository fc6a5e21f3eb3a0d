package dev.solstice;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import host.ServerMain;

import net.minecraft.server.dedicated.DedicatedServer;

/**
 * Starts dedicated servers in this test JVM through the stand-in host, as the game would, under the loader
 * this JVM runs (system property solstice.loader: fabric, forge or neoforge; one loader per JVM).
 */
public final class TestServers {
    private TestServers() {
    }

    public static Started start(Path worldFolder) {
        // The loader is booted on every start. It comes from solstice.loader, defaults to fabric,
        // and only one loader runs per JVM.
        ServerMain.bootLoader(System.getProperty("solstice.loader", "fabric"), Path.of("").toAbsolutePath());
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        DedicatedServer server = ServerMain.startServer(worldFolder, 42L, new PrintStream(log, true, StandardCharsets.UTF_8));
        return new Started(server, log);
    }

    public record Started(DedicatedServer server, ByteArrayOutputStream log) {
        /** Runs a console command and returns what the console printed for it. */
        public String run(String command) {
            // Only what the log gains after this point is returned. The stream autoflushes, so the
            // command's output is already in the buffer when it is read.
            int before = log.size();
            server.runCommand(command);
            return log.toString(StandardCharsets.UTF_8).substring(before);
        }
    }
}
