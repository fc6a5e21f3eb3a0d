// Part of the stand-in hosts: starts a dedicated server with a mod loader, as the loader's server launcher
// does. Arguments: [--loader fabric|forge|neoforge] [--world world] [--seed 0]; the game directory (with config/) is the
// working directory.
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.server.Bootstrap;
import net.minecraft.server.dedicated.DedicatedServer;

public final class ServerMain {
    private static Loader loader;

    private ServerMain() {
    }

    public static void main(String[] args) throws Exception {
        String loaderName = "fabric";
        String world = "world";
        long seed = 0L;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--loader" -> loaderName = args[i + 1];
                case "--world" -> world = args[i + 1];
                case "--seed" -> seed = Long.parseLong(args[i + 1]);
                default -> throw new IllegalArgumentException("Unknown argument " + args[i]);
            }
        }
        Path gameDir = Path.of("").toAbsolutePath();
        bootLoader(loaderName, gameDir);
        DedicatedServer server = startServer(gameDir.resolve(world), seed, System.out);
        server.runConsole(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    /** Starts the loader once per process, as the game does: the registries are filled, then the mods load. */
    public static synchronized Loader bootLoader(String name, Path gameDir) {
        if (loader == null) {
            loader = createLoader(name, gameDir);
            Bootstrap.bootStrap();
            loader.loadMods(false);
        }
        return loader;
    }

    /** Loads (or creates) a world and starts a dedicated server on it with the booted loader. */
    public static DedicatedServer startServer(Path worldFolder, long seed, PrintStream out) {
        DedicatedServer server = new DedicatedServer(loader, worldFolder, seed, out);
        server.start();
        return server;
    }

    public static Loader createLoader(String name, Path gameDir) {
        return switch (name) {
            case "fabric" -> new FabricLoaderHost(gameDir);
            case "forge" -> new ForgeLoaderHost(gameDir);
            case "neoforge" -> new NeoForgeLoaderHost(gameDir);
            default -> throw new IllegalArgumentException("Unknown loader " + name + " (fabric, forge, neoforge)");
        };
    }
}
