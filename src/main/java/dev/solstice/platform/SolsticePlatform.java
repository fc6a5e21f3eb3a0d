/*
 * Holds the loader-supplied config directory source and packet bridge as swappable static hooks,
 * so shared code can read paths and send season and config packets without knowing the loader.
 * Both fields are volatile and fall back to defaults when set to null: a relative config directory
 * and a bridge that drops every packet. Sends made before a bridge is installed therefore do
 * nothing.
 */
package dev.solstice.platform;

import dev.solstice.season.net.S2CConfigPacket;
import dev.solstice.season.net.S2CSeasonPacket;

import java.nio.file.Path;
import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Loader adapter point for the config directory and server-to-client messaging.
 */
public final class SolsticePlatform {

	private static final Path DEFAULT_CONFIG_DIR = Path.of("config");
	private static volatile Supplier<Path> configDirSupplier = () -> DEFAULT_CONFIG_DIR;
	private static volatile NetworkBridge networkBridge = NetworkBridge.NOOP;

	private SolsticePlatform() {
	}

	public static void setConfigDirSupplier(Supplier<Path> supplier) {
		configDirSupplier = supplier == null ? () -> DEFAULT_CONFIG_DIR : supplier;
	}

	public static Path configDir() {
		Path path = configDirSupplier.get();
		// A supplier that returns null also yields the default, so callers never receive null.
		return path == null ? DEFAULT_CONFIG_DIR : path;
	}

	public static void setNetworkBridge(NetworkBridge bridge) {
		networkBridge = bridge == null ? NetworkBridge.NOOP : bridge;
	}

	public static void sendSeasonUpdate(ServerPlayer player, S2CSeasonPacket packet) {
		networkBridge.sendSeasonUpdate(player, packet);
	}

	public static void sendConfigSync(ServerPlayer player, S2CConfigPacket packet) {
		networkBridge.sendConfigSync(player, packet);
	}

	public static void broadcastSeasonUpdate(ServerLevel level, S2CSeasonPacket packet) {
		Objects.requireNonNull(level, "level");
		// Each player goes through sendSeasonUpdate, which reads the bridge field on every call;
		// the level must be non-null or this throws NullPointerException.
		for (ServerPlayer player : level.players()) {
			sendSeasonUpdate(player, packet);
		}
	}

	public interface NetworkBridge {
		NetworkBridge NOOP = new NetworkBridge() {
			@Override
			public void sendSeasonUpdate(ServerPlayer player, S2CSeasonPacket packet) {
			}

			@Override
			public void sendConfigSync(ServerPlayer player, S2CConfigPacket packet) {
			}
		};

		void sendSeasonUpdate(ServerPlayer player, S2CSeasonPacket packet);

		void sendConfigSync(ServerPlayer player, S2CConfigPacket packet);
	}
}
