// Stand-in for Minecraft 1.21.1 (Mojang names): the vanilla biomes, with their real base temperatures,
// precipitation and vanilla tags, as the data-driven biome registry of a server holds them.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.TagKey;

public final class Biomes {
    public static final ResourceKey<Biome> PLAINS = key("plains");
    public static final ResourceKey<Biome> NETHER_WASTES = key("nether_wastes");

    // id, base temperature, has precipitation, tags (o=ocean, r=river, j=jungle, s=savanna, b=badlands, f=forest, t=taiga)
    private static final String[] VANILLA = {
        "plains 0.8 y", "sunflower_plains 0.8 y", "snowy_plains 0.0 y", "ice_spikes 0.0 y", "desert 2.0 n",
        "swamp 0.8 y", "mangrove_swamp 0.8 y", "forest 0.7 y f", "flower_forest 0.7 y f", "birch_forest 0.6 y f",
        "dark_forest 0.7 y f", "old_growth_birch_forest 0.6 y f", "old_growth_pine_taiga 0.3 y ft",
        "old_growth_spruce_taiga 0.25 y ft", "taiga 0.25 y ft", "snowy_taiga -0.5 y ft", "savanna 2.0 n s",
        "savanna_plateau 2.0 n s", "windswept_hills 0.2 y", "windswept_gravelly_hills 0.2 y", "windswept_forest 0.2 y f",
        "windswept_savanna 2.0 n s", "jungle 0.95 y fj", "sparse_jungle 0.95 y fj", "bamboo_jungle 0.95 y fj",
        "badlands 2.0 n b", "eroded_badlands 2.0 n b", "wooded_badlands 2.0 n b", "meadow 0.5 y", "cherry_grove 0.5 y",
        "grove -0.2 y f", "snowy_slopes -0.3 y", "frozen_peaks -0.7 y", "jagged_peaks -0.7 y", "stony_peaks 1.0 y",
        "river 0.5 y r", "frozen_river 0.0 y r", "beach 0.8 y", "snowy_beach 0.05 y", "stony_shore 0.2 y",
        "warm_ocean 0.5 y o", "lukewarm_ocean 0.5 y o", "deep_lukewarm_ocean 0.5 y o", "ocean 0.5 y o",
        "deep_ocean 0.5 y o", "cold_ocean 0.5 y o", "deep_cold_ocean 0.5 y o", "frozen_ocean 0.0 y o",
        "deep_frozen_ocean 0.5 y o", "mushroom_fields 0.9 y", "dripstone_caves 0.8 y", "lush_caves 0.5 y",
        "deep_dark 0.8 y", "nether_wastes 2.0 n", "soul_sand_valley 2.0 n", "crimson_forest 2.0 n",
        "warped_forest 2.0 n", "basalt_deltas 2.0 n", "the_end 0.5 n", "the_void 0.5 n"
    };

    private Biomes() {
    }

    private static ResourceKey<Biome> key(String name) {
        return ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace(name));
    }

    /** Builds the biome registry that a server loads from the vanilla data pack. */
    public static Registry<Biome> bootstrapRegistry() {
        Registry<Biome> registry = new Registry<>(Registries.BIOME);
        for (String row : VANILLA) {
            String[] fields = row.split(" ");
            Holder.Reference<Biome> holder = registry.registerHolder(ResourceLocation.withDefaultNamespace(fields[0]),
                new Biome(Float.parseFloat(fields[1]), fields[2].equals("y")));
            String tags = fields.length > 3 ? fields[3] : "";
            for (char tag : tags.toCharArray()) {
                holder.bindTag(tagFor(tag));
            }
        }
        return registry;
    }

    private static TagKey<Biome> tagFor(char code) {
        return switch (code) {
            case 'o' -> BiomeTags.IS_OCEAN;
            case 'r' -> BiomeTags.IS_RIVER;
            case 'j' -> BiomeTags.IS_JUNGLE;
            case 's' -> BiomeTags.IS_SAVANNA;
            case 'b' -> BiomeTags.IS_BADLANDS;
            case 'f' -> BiomeTags.IS_FOREST;
            case 't' -> BiomeTags.IS_TAIGA;
            default -> throw new IllegalArgumentException("Unknown biome tag code " + code);
        };
    }
}
