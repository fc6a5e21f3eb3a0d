// Stand-in for Minecraft Forge (written for this project from the mod's calls): the loading context of the mod being constructed, with its mod bus.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public final class FMLJavaModLoadingContext {
    private static final ThreadLocal<FMLJavaModLoadingContext> CURRENT = new ThreadLocal<>();
    private final IEventBus modEventBus;

    public FMLJavaModLoadingContext(IEventBus modEventBus) {
        this.modEventBus = modEventBus;
    }

    public static FMLJavaModLoadingContext get() {
        return CURRENT.get();
    }

    /** Makes this the current context while the loader constructs the mod. */
    public static void set(FMLJavaModLoadingContext context) {
        CURRENT.set(context);
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }
}
