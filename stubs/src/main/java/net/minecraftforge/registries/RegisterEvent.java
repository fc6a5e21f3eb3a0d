// Stand-in for Minecraft Forge (written for this project from the mod's calls): fired on each mod bus while registries are open; deferred registers add their entries then.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
}
