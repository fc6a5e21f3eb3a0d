// Stand-in for Minecraft Forge (written for this project from the mod's calls): the base of Forge's events; Forge's bus hands dispatch on to NeoForge's real bus (a fork of Forge's).
package net.minecraftforge.eventbus.api;

public abstract class Event extends net.neoforged.bus.api.Event {
}
