/*
 * Computes a seasonal growth multiplier for a block at a position and turns multipliers above 1
 * into extra random growth ticks. getGrowthMultiplier first scans a cube around the position for
 * climate-controlled blocks, which force a neutral 1.0. Otherwise it maps the block to a
 * GrowthProfile and combines that profile's curve value for the current season index with the
 * climate category resolved for the biome. When no profile matches, it falls back to the world
 * season state's own crop speed for that category. A parallel item-to-profile mapping uses the
 * same profiles, and each profile carries a tooltip key and curve averages.
 */
package dev.solstice.farming;

import dev.solstice.api.SeasonAPI;
import dev.solstice.season.BiomeCategoryResolver;
import dev.solstice.season.ClimateCategory;
import dev.solstice.season.Season;
import dev.solstice.season.SeasonCycle;
import dev.solstice.util.VanillaLookup;
import dev.solstice.world.WorldSeasonData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class SeasonalCropHooks {

    /**
     * Blocks in this tag count as climate control, and so does any block that
     * SeasonAPI.isClimateControlled accepts; either one near a crop neutralises seasonal effects.
     */
    private static final TagKey<Block> CLIMATE_CONTROLLED_TAG = TagKey.create(
        Registries.BLOCK,
        ResourceLocation.fromNamespaceAndPath("solstice", "climate_controlled")
    );
    /**
     * A radius of 5 gives an 11×11×11 cube, so each multiplier query reads up to 1331 block
     * states.
     */
    private static final int GREENHOUSE_RADIUS = 5;

    private SeasonalCropHooks() {
    }

    /**
     * A nearby climate-controlled block short-circuits everything else, so the neutral 1.0 wins
     * regardless of season, biome or block type.
     */
    public static float getGrowthMultiplier(ServerLevel world, BlockPos pos, BlockState state) {
        if (hasClimateControlNearby(world, pos, GREENHOUSE_RADIUS)) {
            return 1.0F;
        }

        GrowthProfile profile = profileFor(state);
        // Unprofiled blocks still get a seasonal rate, taken from the season state's own
        // per-climate crop speed instead of a profile curve, so the profile clamp in multiplier
        // does not apply to this path.
        if (profile == null) {
            return WorldSeasonData.get(world).getSeasonState()
                .cropSpeedMultiplier(BiomeCategoryResolver.resolve(world, pos));
        }

        // The raw season index is passed through; GrowthProfile.multiplier normalises it for the
        // curve lookup but uses it unchanged for the rainy, winter and season checks.
        return profile.multiplier(
            WorldSeasonData.get(world).getSeasonState().index(),
            BiomeCategoryResolver.resolve(world, pos)
        );
    }

    public static int extraRandomTickCount(ServerLevel world, BlockPos pos, BlockState state, RandomSource random) {
        float multiplier = getGrowthMultiplier(world, pos, state);
        // The method only ever adds ticks; a multiplier of 1.0 or less, including the greenhouse
        // case, yields zero extra ticks here.
        if (multiplier <= 1.0F) {
            return 0;
        }

        // Whole part is always granted; the fractional part becomes a chance for one more tick.
        float extraGrowth = multiplier - 1.0F;
        int guaranteedGrowth = (int) extraGrowth;
        // For example, 1.35 gives extraGrowth 0.35, no guaranteed tick and a 35% chance of one
        // tick; a fallback multiplier of 2.6 gives one guaranteed tick and a 60% chance of a
        // second.
        if (random.nextFloat() < (extraGrowth - guaranteedGrowth)) {
            guaranteedGrowth++;
        }

        return guaranteedGrowth;
    }

    /**
     * Maps a block to its profile, returning null for blocks without one so the caller uses its
     * fallback. The order of checks matters: named saplings, the mangrove propagule and the cherry
     * sapling are tested before the generic SaplingBlock check, so they keep their specific
     * profiles instead of falling into TEMPERATE_SAPLING. Both plain and attached melon and
     * pumpkin stems share WARM_CROP.
     */
    public static GrowthProfile profileFor(BlockState state) {
        Block block = state.getBlock();
        if (block == Blocks.WHEAT
            || block == Blocks.CARROTS
            || block == Blocks.POTATOES
            || block == Blocks.BEETROOTS
        ) {
            return GrowthProfile.COOL_CROP;
        }
        if (block == Blocks.SWEET_BERRY_BUSH) {
            return GrowthProfile.BERRY_BUSH;
        }
        if (block == Blocks.MELON_STEM
            || block == Blocks.PUMPKIN_STEM
            || block == Blocks.ATTACHED_MELON_STEM
            || block == Blocks.ATTACHED_PUMPKIN_STEM
            || block == Blocks.TORCHFLOWER_CROP
            || block == Blocks.PITCHER_CROP
            || block == Blocks.COCOA) {
            return GrowthProfile.WARM_CROP;
        }
        if (block == Blocks.SUGAR_CANE || block == Blocks.BAMBOO || block == Blocks.BAMBOO_SAPLING) {
            return GrowthProfile.REED;
        }
        if (block == Blocks.CACTUS) {
            return GrowthProfile.SUCCULENT;
        }
        if (block == Blocks.SPRUCE_SAPLING
            || block == Blocks.DARK_OAK_SAPLING
            || block == VanillaLookup.block("pale_oak_sapling")) {
            return GrowthProfile.COLD_SAPLING;
        }
        if (block == Blocks.JUNGLE_SAPLING) {
            return GrowthProfile.TROPICAL_SAPLING;
        }
        if (block == Blocks.ACACIA_SAPLING) {
            return GrowthProfile.DRY_SAPLING;
        }
        if (block == Blocks.CHERRY_SAPLING || block == Blocks.AZALEA || block == Blocks.FLOWERING_AZALEA) {
            return GrowthProfile.BLOSSOM_SAPLING;
        }
        if (block == Blocks.MANGROVE_PROPAGULE) {
            return GrowthProfile.WETLAND_SAPLING;
        }
        // This catch-all gives TEMPERATE_SAPLING to any other SaplingBlock subclass, such as oak
        // and birch saplings.
        if (block instanceof SaplingBlock) {
            return GrowthProfile.TEMPERATE_SAPLING;
        }
        return null;
    }

    /**
     * Item counterpart of the block mapping, covering seeds and harvested produce as well, such as
     * wheat, carrots and beetroot. Unlike the block version, it has no generic sapling fallback,
     * so only oak and birch saplings map to TEMPERATE_SAPLING, and every other unlisted item
     * returns null.
     */
    public static GrowthProfile profileFor(Item item) {
        if (item == Items.WHEAT_SEEDS
            || item == Items.WHEAT
            || item == Items.CARROT
            || item == Items.POTATO
            || item == Items.BEETROOT_SEEDS
            || item == Items.BEETROOT) {
            return GrowthProfile.COOL_CROP;
        }
        if (item == Items.SWEET_BERRIES) {
            return GrowthProfile.BERRY_BUSH;
        }
        if (item == Items.MELON_SEEDS
            || item == Items.PUMPKIN_SEEDS
            || item == Items.TORCHFLOWER_SEEDS
            || item == Items.PITCHER_POD
            || item == Items.COCOA_BEANS) {
            return GrowthProfile.WARM_CROP;
        }
        if (item == Items.SUGAR_CANE || item == Items.BAMBOO) {
            return GrowthProfile.REED;
        }
        if (item == Items.CACTUS) {
            return GrowthProfile.SUCCULENT;
        }
        if (item == Items.SPRUCE_SAPLING
            || item == Items.DARK_OAK_SAPLING
            || item == VanillaLookup.item("pale_oak_sapling")) {
            return GrowthProfile.COLD_SAPLING;
        }
        if (item == Items.JUNGLE_SAPLING) {
            return GrowthProfile.TROPICAL_SAPLING;
        }
        if (item == Items.ACACIA_SAPLING) {
            return GrowthProfile.DRY_SAPLING;
        }
        if (item == Items.CHERRY_SAPLING || item == Items.AZALEA || item == Items.FLOWERING_AZALEA) {
            return GrowthProfile.BLOSSOM_SAPLING;
        }
        if (item == Items.MANGROVE_PROPAGULE) {
            return GrowthProfile.WETLAND_SAPLING;
        }
        if (item == Items.OAK_SAPLING || item == Items.BIRCH_SAPLING) {
            return GrowthProfile.TEMPERATE_SAPLING;
        }
        return null;
    }

    /**
     * Scans the full (2r+1)³ cube and returns on the first match. A radius of 0 checks only the
     * centre, and a negative radius makes the loops run zero times, so the result is false. One
     * mutable position is reused for every lookup instead of allocating a new position per block.
     */
    public static boolean hasClimateControlNearby(ServerLevel world, BlockPos center, int radius) {
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
        for (int x = center.getX() - radius; x <= center.getX() + radius; x++) {
            for (int y = center.getY() - radius; y <= center.getY() + radius; y++) {
                for (int z = center.getZ() - radius; z <= center.getZ() + radius; z++) {
                    mutable.set(x, y, z);
                    BlockState state = world.getBlockState(mutable);
                    if (state.is(CLIMATE_CONTROLLED_TAG) || SeasonAPI.isClimateControlled(state.getBlock())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Each profile pairs a translation key with a seasonal curve indexed by normalised season
     * index. All sapling profiles share one tooltip key but have distinct curves and climate
     * factors.
     */
    public enum GrowthProfile {
        COOL_CROP(
            "tooltip.solstice.seasonal_growth.profile.cool_crop",
            new float[]{0.88F, 1.00F, 1.10F, 1.06F, 0.96F, 0.86F, 0.82F, 0.94F, 1.02F, 0.86F, 0.58F, 0.32F, 0.18F, 0.22F}
        ),
        WARM_CROP(
            "tooltip.solstice.seasonal_growth.profile.warm_crop",
            new float[]{0.70F, 0.84F, 0.98F, 1.08F, 1.12F, 1.18F, 1.14F, 0.98F, 0.82F, 0.68F, 0.42F, 0.26F, 0.14F, 0.18F}
        ),
        BERRY_BUSH(
            "tooltip.solstice.seasonal_growth.profile.berry_bush",
            new float[]{0.80F, 0.96F, 1.08F, 1.10F, 1.10F, 1.06F, 0.96F, 0.82F, 0.72F, 0.58F, 0.40F, 0.24F, 0.12F, 0.14F}
        ),
        REED(
            "tooltip.solstice.seasonal_growth.profile.reed",
            new float[]{0.82F, 0.92F, 1.02F, 1.16F, 1.12F, 1.20F, 1.18F, 1.00F, 0.84F, 0.72F, 0.48F, 0.28F, 0.18F, 0.22F}
        ),
        SUCCULENT(
            "tooltip.solstice.seasonal_growth.profile.succulent",
            new float[]{0.78F, 0.88F, 0.96F, 0.82F, 1.08F, 1.16F, 1.12F, 0.76F, 0.84F, 0.76F, 0.60F, 0.38F, 0.28F, 0.32F}
        ),
        TEMPERATE_SAPLING(
            "tooltip.solstice.seasonal_growth.profile.sapling",
            new float[]{0.84F, 0.94F, 1.04F, 1.12F, 1.08F, 1.10F, 1.04F, 0.92F, 0.82F, 0.72F, 0.56F, 0.40F, 0.28F, 0.34F}
        ),
        COLD_SAPLING(
            "tooltip.solstice.seasonal_growth.profile.sapling",
            new float[]{0.76F, 0.86F, 0.98F, 1.02F, 0.98F, 1.00F, 0.94F, 0.88F, 0.86F, 0.82F, 0.72F, 0.54F, 0.42F, 0.48F}
        ),
        TROPICAL_SAPLING(
            "tooltip.solstice.seasonal_growth.profile.sapling",
            new float[]{0.72F, 0.82F, 0.92F, 1.14F, 1.18F, 1.24F, 1.20F, 1.12F, 0.90F, 0.74F, 0.54F, 0.30F, 0.18F, 0.22F}
        ),
        DRY_SAPLING(
            "tooltip.solstice.seasonal_growth.profile.sapling",
            new float[]{0.78F, 0.84F, 0.90F, 0.76F, 1.08F, 1.20F, 1.16F, 0.86F, 0.94F, 0.86F, 0.68F, 0.42F, 0.30F, 0.34F}
        ),
        BLOSSOM_SAPLING(
            "tooltip.solstice.seasonal_growth.profile.sapling",
            new float[]{1.14F, 1.26F, 1.22F, 1.04F, 0.96F, 0.92F, 0.88F, 0.84F, 0.90F, 0.78F, 0.56F, 0.36F, 0.24F, 0.30F}
        ),
        WETLAND_SAPLING(
            "tooltip.solstice.seasonal_growth.profile.sapling",
            new float[]{0.82F, 0.90F, 0.98F, 1.18F, 1.12F, 1.16F, 1.12F, 1.18F, 0.92F, 0.78F, 0.58F, 0.34F, 0.22F, 0.28F}
        );

        private final String tooltipKey;
        /**
         * The curve arrays are used directly and never modified; entries above 1 speed growth and
         * entries below 1 slow it.
         */
        private final float[] seasonalCurve;

        GrowthProfile(String tooltipKey, float[] seasonalCurve) {
            this.tooltipKey = tooltipKey;
            this.seasonalCurve = seasonalCurve;
        }

        /**
         * The result is the curve value times a climate factor, clamped to the range 0.08 to 1.35.
         * For example, REED at a curve value of 1.20 in a rainy tropical index gives 1.20 × 1.16 =
         * 1.392, which is capped to 1.35, while a temperate climate returns the curve value
         * unchanged. For arctic winter indices, only a 0.05 floor applies: COOL_CROP at 0.18 with
         * the dry non-summer arctic factor 0.62 gives 0.1116.
         */
        public float multiplier(int seasonIndex, ClimateCategory climate) {
            float base = seasonalCurve[SeasonCycle.normalize(seasonIndex)];
            float adjusted = base * climateAdjustment(climate, seasonIndex);
            // Arctic late-cycle indices use a lower floor and no upper cap.
            if (climate == ClimateCategory.ARCTIC && SeasonCycle.isWinter(seasonIndex)) {
                return Math.max(0.05F, adjusted);
            }
            return Math.max(0.08F, Math.min(1.35F, adjusted));
        }

        /**
         * floorMod wraps any integer onto the four macro seasons, so -1 maps to 3 (winter) and 5
         * maps to 1 (summer). The average uses raw curve values, with no climate factor and no
         * clamping.
         */
        public float averageMultiplierForMacroSeason(int macroSeasonIndex) {
            return switch (Math.floorMod(macroSeasonIndex, 4)) {
                case 0 -> averageMultiplierForIndices(SeasonCycle.EARLY_SPRING, SeasonCycle.MID_SPRING, SeasonCycle.LATE_SPRING);
                case 1 -> averageMultiplierForIndices(SeasonCycle.EARLY_SUMMER, SeasonCycle.MID_SUMMER, SeasonCycle.LATE_SUMMER);
                case 2 -> averageMultiplierForIndices(SeasonCycle.EARLY_AUTUMN, SeasonCycle.MID_AUTUMN, SeasonCycle.LATE_AUTUMN);
                default -> averageMultiplierForIndices(SeasonCycle.EARLY_WINTER, SeasonCycle.MID_WINTER, SeasonCycle.LATE_WINTER);
            };
        }

        /**
         * An empty argument list returns a neutral 1.0 instead of dividing 0 by 0, which would
         * give NaN. For example, COOL_CROP with the raw indices 0, 1 and 2 averages (0.88 + 1.00 +
         * 1.10) / 3 ≈ 0.993.
         */
        public float averageMultiplierForIndices(int... seasonIndices) {
            if (seasonIndices.length == 0) {
                return 1.0F;
            }
            float total = 0.0F;
            for (int seasonIndex : seasonIndices) {
                total += seasonalCurve[SeasonCycle.normalize(seasonIndex)];
            }
            return total / seasonIndices.length;
        }

        public String tooltipKey() {
            return tooltipKey;
        }

        /**
         * The factor depends on climate category, on whether the index is rainy and, only on dry
         * indices, on the macro season. Both the climate switch and each profile switch are
         * exhaustive enum switch expressions without a default, so adding a constant to
         * ClimateCategory or GrowthProfile stops this code from compiling until every switch
         * handles it.
         */
        private float climateAdjustment(ClimateCategory climate, int seasonIndex) {
            Season season = Season.fromSubSeasonIndex(seasonIndex);
            boolean rainy = SeasonCycle.isRainy(seasonIndex);
            return switch (climate) {
                case TEMPERATE -> 1.0F;
                // In tropical climates, rainy indices boost moisture-loving profiles by 16% and
                // slow succulents to 0.82. Dry indices use the macro season to slow cool crops in
                // summer and warm, reed and berry profiles in winter.
                case TROPICAL -> {
                    if (rainy) {
                        yield switch (this) {
                            case COOL_CROP -> 0.88F;
                            case WARM_CROP, REED, TROPICAL_SAPLING, WETLAND_SAPLING -> 1.16F;
                            case BERRY_BUSH -> 1.08F;
                            case SUCCULENT -> 0.82F;
                            case TEMPERATE_SAPLING, COLD_SAPLING, DRY_SAPLING, BLOSSOM_SAPLING -> 1.04F;
                        };
                    }
                    yield switch (this) {
                        case COOL_CROP -> season == Season.SUMMER ? 0.82F : 0.92F;
                        case WARM_CROP, REED, TROPICAL_SAPLING, WETLAND_SAPLING -> season == Season.WINTER ? 0.94F : 1.10F;
                        case BERRY_BUSH -> season == Season.WINTER ? 0.88F : 1.04F;
                        case SUCCULENT -> 0.90F;
                        case TEMPERATE_SAPLING, COLD_SAPLING, DRY_SAPLING, BLOSSOM_SAPLING -> season == Season.WINTER ? 0.90F : 1.00F;
                    };
                }
                // Every arctic factor is below 1, so arctic growth is always slower than temperate
                // growth before clamping. Summer eases the penalty for the profiles that check it.
                case ARCTIC -> {
                    if (rainy) {
                        yield switch (this) {
                            case COOL_CROP, TEMPERATE_SAPLING, COLD_SAPLING, BLOSSOM_SAPLING -> 0.58F;
                            case WARM_CROP, REED -> 0.46F;
                            case BERRY_BUSH -> 0.52F;
                            case SUCCULENT -> 0.54F;
                            case TROPICAL_SAPLING, DRY_SAPLING, WETLAND_SAPLING -> 0.50F;
                        };
                    }
                    yield switch (this) {
                        case COOL_CROP, TEMPERATE_SAPLING, COLD_SAPLING, BLOSSOM_SAPLING -> season == Season.SUMMER ? 0.78F : 0.62F;
                        case WARM_CROP, REED -> 0.52F;
                        case BERRY_BUSH -> season == Season.SUMMER ? 0.72F : 0.55F;
                        case SUCCULENT -> 0.58F;
                        case TROPICAL_SAPLING, DRY_SAPLING, WETLAND_SAPLING -> season == Season.SUMMER ? 0.68F : 0.52F;
                    };
                }
                // Arid climates favour succulents and DRY_SAPLING, which reach 1.12 on dry
                // indices, and they slow temperate-type saplings hardest, to 0.64 on rainy
                // indices.
                case ARID -> {
                    if (rainy) {
                        yield switch (this) {
                            case COOL_CROP, BERRY_BUSH -> 0.74F;
                            case WARM_CROP -> 0.86F;
                            case REED, TROPICAL_SAPLING, WETLAND_SAPLING -> 0.68F;
                            case SUCCULENT -> 0.96F;
                            case TEMPERATE_SAPLING, COLD_SAPLING, BLOSSOM_SAPLING -> 0.64F;
                            case DRY_SAPLING -> 0.98F;
                        };
                    }
                    yield switch (this) {
                        case COOL_CROP, BERRY_BUSH -> 0.82F;
                        case WARM_CROP -> 0.92F;
                        case REED, TROPICAL_SAPLING, WETLAND_SAPLING -> 0.78F;
                        case SUCCULENT -> 1.12F;
                        case TEMPERATE_SAPLING, COLD_SAPLING, BLOSSOM_SAPLING -> 0.70F;
                        case DRY_SAPLING -> 1.12F;
                    };
                }
                // Ocean factors stay near 1, with mild boosts for most profiles that are slightly
                // higher on rainy indices. Succulents and DRY_SAPLING are held below 1 in both
                // cases.
                case OCEAN -> {
                    if (rainy) {
                        yield switch (this) {
                            case COOL_CROP, BERRY_BUSH -> 1.08F;
                            case WARM_CROP -> 1.08F;
                            case REED, WETLAND_SAPLING -> 1.14F;
                            case SUCCULENT -> 0.92F;
                            case TEMPERATE_SAPLING, COLD_SAPLING, BLOSSOM_SAPLING -> 1.10F;
                            case TROPICAL_SAPLING -> 1.08F;
                            case DRY_SAPLING -> 0.94F;
                        };
                    }
                    yield switch (this) {
                        case COOL_CROP, BERRY_BUSH -> 1.06F;
                        case WARM_CROP -> 1.02F;
                        case REED, WETLAND_SAPLING -> 1.08F;
                        case SUCCULENT -> 0.94F;
                        case TEMPERATE_SAPLING, COLD_SAPLING, BLOSSOM_SAPLING -> 1.04F;
                        case TROPICAL_SAPLING -> 1.00F;
                        case DRY_SAPLING -> 0.88F;
                    };
                }
            };
        }
    }
}
