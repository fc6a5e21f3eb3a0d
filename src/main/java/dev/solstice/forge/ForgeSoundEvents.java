/*
 * Declares the mod's sound events through a Forge deferred register and lets shared code look them
 * up by path. The static initializer queues each path and records its RegistryObject in an
 * insertion-ordered map. register(IEventBus) attaches the deferred register to the mod bus, so
 * Forge creates the events during registration. bindCommon then gives SolsticeSoundEvents a
 * resolver that looks objects up by path. A RegistryObject holds its value only after the registry
 * event has run, so the resolver is useful only after registration.
 */
package dev.solstice.forge;

import dev.solstice.sound.SolsticeSoundEvents;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

final class ForgeSoundEvents {
    /**
     * Because the namespace is solstice, each event id becomes solstice:<path>, for example
     * solstice:winter_wind.
     */
    private static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "solstice");
    /**
     * Keyed by the bare path, in the same order as the register calls.
     */
    private static final Map<String, RegistryObject<SoundEvent>> REGISTRY_OBJECTS = new LinkedHashMap<>();

    static {
        // Calling register(IEventBus) is the first use of this class and triggers this block, so
        // all 39 entries are queued before the deferred register is attached.
        register("spring_ambience");
        register("summer_cicadas");
        register("winter_wind");
        register("winter_ice_crack");
        register("early_spring_dawn");
        register("early_spring_dew");
        register("mid_spring_blossom");
        register("mid_spring_pollinators");
        register("late_spring_orchard");
        register("late_spring_canopy");
        register("early_rainy_canopy");
        register("early_rainy_runoff");
        register("early_summer_meadow");
        register("early_summer_reeds");
        register("mid_summer_cicadas");
        register("mid_summer_water_edge");
        register("late_summer_dusk");
        register("late_summer_dry_rustle");
        register("late_rainy_storm_gust");
        register("late_rainy_heavy_runoff");
        register("early_autumn_leaf_hush");
        register("early_autumn_field_breeze");
        register("mid_autumn_dry_leaves");
        register("mid_autumn_orchard_floor");
        register("late_autumn_bare_wind");
        register("late_autumn_branch_rattle");
        register("early_winter_cold_wind");
        register("early_winter_first_ice");
        register("mid_winter_deep_wind");
        register("mid_winter_hard_ice");
        register("late_winter_thaw_drip");
        register("late_winter_breakup_ice");
        register("rainy_frogs");
        register("shore_water");
        register("season_intro_spring");
        register("season_intro_rainy");
        register("season_intro_summer");
        register("season_intro_autumn");
        register("season_intro_winter");
    }

    private ForgeSoundEvents() {
    }

    /**
     * Must be called with the mod bus so the queued entries are registered when Forge fires its
     * registry event.
     */
    static void register(IEventBus modEventBus) {
        SOUND_EVENTS.register(modEventBus);
    }

    static void bindCommon() {
        // Hands over a method reference instead of the sound objects, so the lookup happens when
        // shared code asks for a path.
        SolsticeSoundEvents.bind(ForgeSoundEvents::resolve);
    }

    private static SoundEvent resolve(String path) {
        // A path not listed above has no map entry, so the lookup yields null and the chained get
        // throws NullPointerException.
        return REGISTRY_OBJECTS.get(path).get();
    }

    private static RegistryObject<SoundEvent> register(String path) {
        // The supplier is called only when Forge registers the entry; a variable range event has
        // no fixed audible distance.
        RegistryObject<SoundEvent> registryObject = SOUND_EVENTS.register(path,
            () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("solstice", path)));
        REGISTRY_OBJECTS.put(path, registryObject);
        return registryObject;
    }
}
