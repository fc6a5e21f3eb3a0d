package dev.solstice;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import host.ServerMain;

import net.minecraft.server.dedicated.DedicatedServer;

/** Starts Fabric dedicated servers in this test JVM through the stand-in host, as the game would. */
public final class TestServers {
    private TestServers() {
    }

    public static Started start(Path worldFolder) {
        ServerMain.bootLoader("fabric", Path.of("").toAbsolutePath());
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        DedicatedServer server = ServerMain.startServer(worldFolder, 42L, new PrintStream(log, true, StandardCharsets.UTF_8));
        return new Started(server, log);
    }

    public record Started(DedicatedServer server, ByteArrayOutputStream log) {
        /** Runs a console command and returns what the console printed for it. */
        public String run(String command) {
            int before = log.size();
            server.runCommand(command);
            return log.toString(StandardCharsets.UTF_8).substring(before);
        }
    }
}
