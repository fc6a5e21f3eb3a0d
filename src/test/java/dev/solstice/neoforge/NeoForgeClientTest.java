package dev.solstice.neoforge;

import org.junit.jupiter.api.Tag;

/** The client under NeoForge: the client @Mod, payload handlers, colour and reload events, tick, GUI, logout. */
@Tag("neoforge")
class NeoForgeClientTest extends dev.solstice.loader.LoaderClientChecks {
}
