/*
 * Part of the stand-in hosts: the Mixin bootstrap that the loaders (Fabric's Knot, Forge's and
 * NeoForge's ModLauncher) do in the game. Not a stand-in for a Minecraft or loader class: it starts
 * the real Mixin library (sponge-mixin) so that the mod's mixins are applied to the stand-in classes.
 *
 * The stubs jar is a Java agent (manifest: Premain-Class: host.mixin.MixinAgent). Use it as
 *
 *   java -javaagent:/path/to/solstice-stubs.jar[=OPTIONS] -cp <stubs jar, mod, sponge-mixin,
 *        asm, asm-tree, asm-commons, asm-util, asm-analysis, guava, gson, ...> Main
 *
 * The Mixin library, ASM, Guava and Gson must be on the class path (-cp): the agent jar names none.
 *
 * OPTIONS: entries separated by ';' (quote the whole -javaagent argument in a shell):
 *   side=client | side=server   side the mixins are applied for (default: server). With
 *                               side=client, a config's "client" list is applied, otherwise its
 *                               "server" list; the "mixins" list always is. (One side per JVM, as in
 *                               the game.)
 *   configs=a.json,b.json       mixin config resources (class path resources) to add. Without this
 *                               option, every fabric.mod.json on the class path is read and the
 *                               entries of its "mixins" array are added: strings, or objects with a
 *                               "config" key (an object's "environment": "client"/"server" restricts
 *                               it to that side, as Fabric Loader does).
 *   verbose                     also print Mixin's INFO and DEBUG messages (to stderr). Warnings and
 *                               errors are always printed to stderr.
 * Example: -javaagent:stubs.jar=side=client;configs=solstice.mixins.json
 *
 * A mixin that cannot be applied does not fail silently: the stack trace is printed to stderr, the
 * failure is recorded (failures()), and the class is still defined but "poisoned": its static
 * initialiser is replaced by one that throws NoClassDefFoundError naming the failure, so the first
 * use of the class fails. (A ClassFileTransformer's own exceptions are ignored by the JVM, which
 * would otherwise load the untransformed class as if nothing had happened.) Put
 * "injectors": {"defaultRequire": 1} in a config so that an injection that matches nothing is an
 * error, and "required": true so that an invalid mixin (missing target method or field) is an
 * error rather than a warning.
 */
package host.mixin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.util.Constants;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class MixinAgent {
    private static volatile boolean started;
    private static volatile boolean verbose;
    private static volatile String sideName = Constants.SIDE_SERVER;
    private static final List<String> configs = new ArrayList<>();
    private static final List<String> failures = Collections.synchronizedList(new ArrayList<>());

    private MixinAgent() {
    }

    public static void premain(String agentArgs, Instrumentation instrumentation) throws Exception {
        if (started) {
            return;
        }
        started = true;

        List<String> explicitConfigs = null;
        if (agentArgs != null) {
            for (String raw : agentArgs.split(";")) {
                String option = raw.trim();
                if (option.isEmpty()) {
                    continue;
                }
                int eq = option.indexOf('=');
                String key = (eq < 0 ? option : option.substring(0, eq)).trim().toLowerCase(Locale.ROOT);
                String value = eq < 0 ? "" : option.substring(eq + 1).trim();
                switch (key) {
                    case "side" -> sideName = parseSide(value);
                    case "configs", "config" -> {
                        explicitConfigs = new ArrayList<>();
                        for (String config : value.split(",")) {
                            if (!config.isBlank()) {
                                explicitConfigs.add(config.trim());
                            }
                        }
                    }
                    case "verbose" -> verbose = value.isEmpty() || Boolean.parseBoolean(value);
                    default -> throw new IllegalArgumentException("host.mixin.MixinAgent: unknown option '" + option
                            + "' (expected side=client|server; configs=a.json,b.json; verbose)");
                }
            }
        }

        // Pick this service directly, whatever order the class path lists the Mixin jar's own
        // (LaunchWrapper, ModLauncher) services in.
        System.setProperty("mixin.service", HostMixinService.class.getName());

        MixinBootstrap.init();

        Set<String> chosen = new LinkedHashSet<>(explicitConfigs != null ? explicitConfigs : configsFromFabricModJson());
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        for (String config : chosen) {
            if (loader.getResource(config) == null) {
                String message = "host.mixin.MixinAgent: mixin config '" + config + "' is not on the class path";
                failures.add(message);
                System.err.println(message);
            }
            Mixins.addConfiguration(config);
            configs.add(config);
        }

        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        instrumentation.addTransformer(new MixinClassTransformer(HostMixinService.transformer()), false);
        if (verbose) {
            System.err.println("host.mixin.MixinAgent: side " + sideName + ", mixin configs " + configs);
        }
    }

    private static String parseSide(String value) {
        switch (value.toLowerCase(Locale.ROOT)) {
            case "client":
                return Constants.SIDE_CLIENT;
            case "server":
            case "dedicatedserver":
                return Constants.SIDE_SERVER;
            default:
                throw new IllegalArgumentException("host.mixin.MixinAgent: side must be client or server, not '" + value + "'");
        }
    }

    /** The "mixins" entries of every fabric.mod.json on the system class path, for this side. */
    private static List<String> configsFromFabricModJson() throws Exception {
        List<String> found = new ArrayList<>();
        Enumeration<URL> resources = ClassLoader.getSystemClassLoader().getResources("fabric.mod.json");
        while (resources.hasMoreElements()) {
            URL url = resources.nextElement();
            JsonElement root;
            try (InputStream in = url.openStream()) {
                root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                throw new IllegalStateException("host.mixin.MixinAgent: cannot read " + url, e);
            }
            if (!root.isJsonObject() || !root.getAsJsonObject().has("mixins")) {
                continue;
            }
            JsonArray mixins = root.getAsJsonObject().getAsJsonArray("mixins");
            for (JsonElement entry : mixins) {
                if (entry.isJsonPrimitive()) {
                    found.add(entry.getAsString());
                } else if (entry.isJsonObject()) {
                    JsonObject object = entry.getAsJsonObject();
                    if (!object.has("config")) {
                        throw new IllegalStateException("host.mixin.MixinAgent: a \"mixins\" entry in " + url + " has no \"config\": " + object);
                    }
                    String environment = object.has("environment") ? object.get("environment").getAsString() : "*";
                    if (environment.equals("*")
                            || (environment.equals("client") && isClient())
                            || (environment.equals("server") && !isClient())) {
                        found.add(object.get("config").getAsString());
                    }
                }
            }
        }
        return found;
    }

    /** Constants.SIDE_CLIENT or Constants.SIDE_SERVER, as chosen by the agent's side option. */
    public static String sideName() {
        return sideName;
    }

    public static boolean isClient() {
        return Constants.SIDE_CLIENT.equals(sideName);
    }

    /** True when the agent was started (the mixins are being applied in this JVM). */
    public static boolean isActive() {
        return started;
    }

    /** The mixin configs that were added. */
    public static List<String> configs() {
        return Collections.unmodifiableList(configs);
    }

    /** One line per failure so far (config not found, a class whose mixins could not be applied). */
    public static List<String> failures() {
        synchronized (failures) {
            return List.copyOf(failures);
        }
    }

    static void recordFailure(String message) {
        failures.add(message);
    }

    static boolean verbose() {
        return verbose;
    }
}
