// Stand-in for NeoForge (written for this project from the mod's calls): a loaded mod with its id and its mod bus.
package net.neoforged.fml;

import net.neoforged.bus.api.IEventBus;

public record ModContainer(String modId, IEventBus modBus) {
}
