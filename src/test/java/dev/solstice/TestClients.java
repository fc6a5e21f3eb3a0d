package dev.solstice;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import host.ClientMain;

import net.minecraft.client.Minecraft;

/** The client of this test JVM (under the loader TestServers names), started once through the stand-in host, opening worlds as a player would. */
public final class TestClients {
    private TestClients() {
    }

    public static Minecraft client() {
        // Every test and teardown calls this. The client's log output goes to a null stream and is
        // dropped.
        return ClientMain.startClient(System.getProperty("solstice.loader", "fabric"), Path.of("").toAbsolutePath(), new PrintStream(OutputStream.nullOutputStream()));
    }

    /** Opens a new singleplayer world: the player joins; what the server sent waits for the first tick. */
    public static Minecraft join(Path world) {
        Minecraft client = client();
        // World seed 42, the same seed TestServers uses, so seed-derived values agree between
        // client and server tests.
        client.loadLevel(world, 42L, "Alex");
        return client;
    }

    /** Types a console line as the player (a chat command such as /tick step 20, or a key such as :pause). */
    public static void type(Minecraft client, String... lines) {
        for (String line : lines) {
            ClientMain.input(client, line);
        }
    }
}
