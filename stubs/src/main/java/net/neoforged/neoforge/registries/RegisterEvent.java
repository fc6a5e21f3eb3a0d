// Stand-in for NeoForge (written for this project from the mod's calls): fired on each mod bus while registries are open; deferred registers add their entries then.
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;

/**
 * Carries nothing here; NeoForge's event names its registry and offers register().
 */
public class RegisterEvent extends Event {
}
