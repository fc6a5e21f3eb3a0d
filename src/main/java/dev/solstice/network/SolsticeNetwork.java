package dev.solstice.network;

import dev.solstice.client.SeasonClientRenderState;
import dev.solstice.client.SeasonalSeasonAnnouncementManager;
import dev.solstice.client.SolsticeClientConfigState;
import dev.solstice.season.net.S2CConfigPacket;
import dev.solstice.season.net.S2CSeasonPacket;

/**
 * Client-side handling of incoming season and config packets.
 */
public final class SolsticeNetwork {

	private SolsticeNetwork() {
	}

	/**
	 * Does nothing; the class registers nothing.
	 */
	public static void bootstrap() {
	}

	/**
	 * Apply season packet on the client.
	 */
	public static void handleSeasonPacket(S2CSeasonPacket packet) {
		// The render state gets the season first, then the announcement manager receives the same
		// index and progress.
		SeasonClientRenderState.setFromNetwork(
				packet.seasonIndex(),
				packet.seasonProgress(),
				packet.surfaceNoiseSeed(),
				packet.suppressOpeningSpringSurface()
		);
		SeasonalSeasonAnnouncementManager.onSeasonUpdate(packet.seasonIndex(), packet.seasonProgress());
	}

	/**
	 * Apply config packet on the client.
	 */
	public static void handleConfigPacket(S2CConfigPacket packet) {
		// Replaces the client config state with the server's snapshot.
		SolsticeClientConfigState.apply(packet.snapshot());
	}
}
