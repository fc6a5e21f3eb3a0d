/*
 * Registers the mod's sound events with the game's built-in sound-event registry and exposes them
 * to shared code by path. The first bootstrap call registers each listed path under the "solstice"
 * namespace and records it in a path-keyed map. Only after all entries are recorded does it bind a
 * resolver to SolsticeSoundEvents. Lookups made through that resolver therefore read this map.
 */
package dev.solstice.fabric;

import dev.solstice.sound.SolsticeSoundEvents;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.core.registries.BuiltInRegistries;

final class FabricSoundEvents {
    /**
     * Maps the bare path, such as "winter_wind", to the registered event; LinkedHashMap keeps the
     * entries in registration order.
     */
    private static final Map<String, SoundEvent> SOUND_EVENTS = new LinkedHashMap<>();
    /**
     * Guards bootstrap so the registry and map are filled at most once per run.
     */
    private static boolean bootstrapped;

    private FabricSoundEvents() {
    }

    /**
     * Must run before anything resolves sounds through SolsticeSoundEvents, because the resolver
     * is bound only at the end of this method.
     */
    static void bootstrap() {
        if (bootstrapped) {
            return;
        }
        // The flag is set before the first register call, so any later call returns straight away
        // instead of registering the same ids again.
        bootstrapped = true;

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

        // Binding comes last so that every path above is already in the map when the resolver
        // becomes usable.
        SolsticeSoundEvents.bind(FabricSoundEvents::resolve);
    }

    /**
     * For example, "winter_wind" becomes the id solstice:winter_wind; it is registered as a
     * variable-range event and stored under the key "winter_wind".
     */
    private static SoundEvent register(String path) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("solstice", path);
        SoundEvent soundEvent = Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
        SOUND_EVENTS.put(path, soundEvent);
        return soundEvent;
    }

    /**
     * Looks up the bare path only; a path that was never registered gives null from the map.
     */
    private static SoundEvent resolve(String path) {
        return SOUND_EVENTS.get(path);
    }
}
