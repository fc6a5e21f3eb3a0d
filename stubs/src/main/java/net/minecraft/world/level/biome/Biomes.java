// Stand-in for Minecraft 1.21.1 (Mojang names): the vanilla biomes, with their real base temperatures,
// precipitation, downfall, colours and vanilla tags, as the data-driven biome registry of a server holds them.
package net.minecraft.world.level.biome;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;

public final class Biomes {
    /**
     * Vanilla Biomes declares a key for every vanilla biome, but this stub declares only these
     * two, so any other biome is reached only through the registry that bootstrapRegistry fills.
     */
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

    // id, downfall, then the special effects other than the default ones (fog C0D8FF, water 3F76E4, the sky colour
    // of the biome's temperature, the colour maps' grass and foliage): c fog, w water, s sky, g grass, f foliage
    // colour, each in hex
    private static final String[] EFFECTS = {
        "plains 0.4", "sunflower_plains 0.4", "snowy_plains 0.5", "ice_spikes 0.5", "desert 0", "swamp 0.9 w617B64 f6A7039",
        "mangrove_swamp 0.9 w3A7A6A f8DB127", "forest 0.8", "flower_forest 0.8", "birch_forest 0.6", "dark_forest 0.8",
        "old_growth_birch_forest 0.6", "old_growth_pine_taiga 0.8", "old_growth_spruce_taiga 0.8", "taiga 0.8",
        "snowy_taiga 0.4 w3D57D6", "savanna 0", "savanna_plateau 0", "windswept_hills 0.3", "windswept_gravelly_hills 0.3",
        "windswept_forest 0.3", "windswept_savanna 0", "jungle 0.9", "sparse_jungle 0.8", "bamboo_jungle 0.9",
        "badlands 0 g90814D f9E814D", "eroded_badlands 0 g90814D f9E814D", "wooded_badlands 0 g90814D f9E814D",
        "meadow 0.8 w0E4ECF", "cherry_grove 0.8 w5DB7EF gB6DB61 fB6DB61", "grove 0.8", "snowy_slopes 0.9", "frozen_peaks 0.9",
        "jagged_peaks 0.9", "stony_peaks 0.3", "river 0.5", "frozen_river 0.5 w3938C9", "beach 0.4", "snowy_beach 0.3 w3D57D6",
        "stony_shore 0.3", "warm_ocean 0.5 w43D5EE", "lukewarm_ocean 0.5 w45ADF2", "deep_lukewarm_ocean 0.5 w45ADF2",
        "ocean 0.5", "deep_ocean 0.5", "cold_ocean 0.5 w3D57D6", "deep_cold_ocean 0.5 w3D57D6", "frozen_ocean 0.5 w3938C9",
        "deep_frozen_ocean 0.5 w3938C9", "mushroom_fields 1", "dripstone_caves 0.4", "lush_caves 0.5", "deep_dark 0.4",
        "nether_wastes 0 c330808", "soul_sand_valley 0 c1B4745", "crimson_forest 0 c330303", "warped_forest 0 c1A051A",
        "basalt_deltas 0 c685F70", "the_end 0.5 cA080A0 s0", "the_void 0.5"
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
                biome(fields[0], Float.parseFloat(fields[1]), fields[2].equals("y")));
            // Only the seven tags coded in VANILLA are bound here, so none of the other vanilla
            // biome tags, such as the overworld, nether or mountain ones, gets any member from
            // this method, unlike the vanilla data pack.
            String tags = fields.length > 3 ? fields[3] : "";
            for (char tag : tags.toCharArray()) {
                holder.bindTag(tagFor(tag));
            }
        }
        return registry;
    }

    private static Biome biome(String id, float temperature, boolean hasPrecipitation) {
        String[] effects = Arrays.stream(EFFECTS).map(row -> row.split(" ")).filter(row -> row[0].equals(id)).findFirst().orElseThrow();
        Map<Character, Integer> colors = new HashMap<>();
        for (int i = 2; i < effects.length; i++) {
            colors.put(effects[i].charAt(0), Integer.parseInt(effects[i].substring(1), 16));
        }
        // Only the fog, water, sky, foliage and grass colours are passed. The vanilla biomes also
        // carry a water fog colour, a grass colour modifier for the dark forest and the swamps,
        // and their sounds, music and particles, and none of these is given here.
        return new Biome(temperature, hasPrecipitation, Float.parseFloat(effects[1]), new BiomeSpecialEffects(colors.getOrDefault('c', 0xC0D8FF),
            colors.getOrDefault('w', 0x3F76E4), colors.getOrDefault('s', skyColor(temperature)), Optional.ofNullable(colors.get('f')),
            Optional.ofNullable(colors.get('g'))));
    }

    /** The sky colour the game's data generation gives a biome of this temperature. */
    private static int skyColor(float temperature) {
        float f = Mth.clamp(temperature / 3.0F, -1.0F, 1.0F);
        return Mth.hsvToRgb(0.62222224F - f * 0.05F, 0.5F + f * 0.1F, 1.0F);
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
