// Part of the stand-in hosts: starts the game's client with a mod loader and opens a singleplayer world on
// its integrated server, as the loader's client launcher and the "Singleplayer" screen do. Arguments:
// [--loader fabric] [--world world] [--seed 0] [--name Player]; the game directory is the working directory.
// The console is the player's: "/..." lines are chat commands (/solstice ..., /tick step <n>), and
// ":pause", ":resume", ":hidegui" (F1), ":screenshot NAME.png" (F2) and ":quit" (leave the world) act as keys do.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public final class ClientMain {
    private ClientMain() {
    }

    public static void main(String[] args) throws IOException {
        String loaderName = "fabric";
        String world = "world";
        String name = "Player";
        long seed = 0L;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--loader" -> loaderName = args[i + 1];
                case "--world" -> world = args[i + 1];
                case "--seed" -> seed = Long.parseLong(args[i + 1]);
                case "--name" -> name = args[i + 1];
                default -> throw new IllegalArgumentException("Unknown argument " + args[i]);
            }
        }
        Path gameDir = Path.of("").toAbsolutePath();
        Minecraft client = startClient(loaderName, gameDir, System.out);
        client.loadLevel(gameDir.resolve("saves").resolve(world), seed, name);
        runConsole(client, new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    /** Starts the client once per process, on the loader booted once per process (see ServerMain.bootLoader). */
    public static synchronized Minecraft startClient(String loaderName, Path gameDir, PrintStream out) {
        Loader loader = ServerMain.bootLoader(loaderName, gameDir);
        return Minecraft.getInstance() != null ? Minecraft.getInstance() : new Minecraft(loader, gameDir, out);
    }

    /** Reads the player's console lines until ":quit" or the end of input, then leaves the world. */
    public static void runConsole(Minecraft client, BufferedReader console) throws IOException {
        String line;
        while (client.getConnection() != null && (line = console.readLine()) != null) {
            line = line.trim();
            if (!line.isEmpty()) {
                client.log("> " + line);
                input(client, line);
            }
        }
        client.disconnect();
    }

    /** One console line, typed by the player. */
    public static void input(Minecraft client, String line) {
        switch (line.split(" ")[0]) {
            case ":pause" -> client.pauseGame(false);
            case ":resume" -> client.resumeGame();
            case ":hidegui" -> client.options.hideGui = !client.options.hideGui;
            case ":screenshot" -> client.grabScreenshot(line.length() > 12 ? line.substring(12).trim() : "screenshot.png");
            case ":quit" -> client.disconnect();
            default -> {
                if (line.startsWith("/")) {
                    client.getConnection().sendCommand(line.substring(1));
                } else {
                    client.getChat().addMessage(Component.literal("<" + client.player.getScoreboardName() + "> " + line));
                }
            }
        }
    }
}
