package dev.solstice.forge;

import org.junit.jupiter.api.Tag;

/** The client under Forge: client setup, the solstice:main channel, colour and reload events, tick, HUD, logout. */
@Tag("forge")
class ForgeClientTest extends dev.solstice.loader.LoaderClientChecks {
}
