// Stand-in for Minecraft Forge (written for this project from the mod's calls): a lifecycle event on the mod bus.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
