/*
 * Computes season-dependent tint colors for vanilla plant blocks and their items on the client,
 * plus color and height helpers for leaf particles and crop accents. Blocks are grouped into
 * static arrays, and each group is handed to a caller-supplied registrar together with one
 * provider method. Item tints reuse the same providers with a fixed representative state and a
 * null world and position. Most providers compute a color for the current and the next season
 * index from SeasonClientRenderState and blend the two by its season progress. Leaves also pass
 * through family palettes, a climate adjustment, a variant tone, a rainy finish and a weighted
 * blend from a base color, while crop colors scale with block age.
 */
package dev.solstice.client;

import dev.solstice.season.SeasonCycle;

import net.minecraft.client.color.block.BlockColor;
import net.minecraft.client.color.item.ItemColor;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.GrassColor;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Holds only static state and methods; the private constructor keeps it from being instantiated.
 */
public final class SeasonalPlantColors {
	/**
	 * These lookups run once when the class initializes. Blocks looked up with the one-argument
	 * helper fall back to air when the registry has no such entry, and the others fall back to the
	 * named vanilla block, so the group arrays never receive null.
	 */
	private static final Block POTTED_AZALEA = block("potted_azalea_bush");
	private static final Block POTTED_FLOWERING_AZALEA = block("potted_flowering_azalea_bush");
	/**
	 * When a lookup falls back, the field is the fallback block itself. It can then appear twice
	 * in one group (SHORT_DRY_GRASS becomes SHORT_GRASS in GRASS_BLOCKS) or land in a second group
	 * (LEAF_LITTER becomes MOSS_CARPET, which GRASS_BLOCKS already holds).
	 */
	private static final Block SHORT_DRY_GRASS = block("short_dry_grass", Blocks.SHORT_GRASS);
	private static final Block TALL_DRY_GRASS = block("tall_dry_grass", Blocks.TALL_GRASS);
	private static final Block PALE_MOSS_BLOCK = block("pale_moss_block", Blocks.MOSS_BLOCK);
	private static final Block PALE_MOSS_CARPET = block("pale_moss_carpet", Blocks.MOSS_CARPET);
	private static final Block BUSH = block("bush", Blocks.SWEET_BERRY_BUSH);
	private static final Block FIREFLY_BUSH = block("firefly_bush", Blocks.SWEET_BERRY_BUSH);
	private static final Block PALE_HANGING_MOSS = block("pale_hanging_moss", Blocks.VINE);
	private static final Block PALE_OAK_LEAVES = block("pale_oak_leaves", Blocks.OAK_LEAVES);
	private static final Block PALE_OAK_SAPLING = block("pale_oak_sapling", Blocks.OAK_SAPLING);
	private static final Block POTTED_PALE_OAK_SAPLING = block("potted_pale_oak_sapling", Blocks.POTTED_OAK_SAPLING);
	private static final Block LEAF_LITTER = block("leaf_litter", Blocks.MOSS_CARPET);
	private static final Block CACTUS_FLOWER = block("cactus_flower", Blocks.CACTUS);
	private static final Block OPEN_EYEBLOSSOM = block("open_eyeblossom", Blocks.PINK_PETALS);
	private static final Block CLOSED_EYEBLOSSOM = block("closed_eyeblossom", Blocks.PINK_PETALS);
	private static final Block POTTED_OPEN_EYEBLOSSOM = block("potted_open_eyeblossom", Blocks.POTTED_PINK_TULIP);
	private static final Block POTTED_CLOSED_EYEBLOSSOM = block("potted_closed_eyeblossom", Blocks.POTTED_PINK_TULIP);
	private static final Block WILDFLOWERS = block("wildflowers", Blocks.PINK_PETALS);

	/**
	 * Each array is one provider group for registerBlockColors and registerItemColors. Some blocks
	 * sit in two groups even when every lookup succeeds: SUGAR_CANE is also in REED_BLOCKS, and
	 * SEAGRASS and TALL_SEAGRASS are also in AQUATIC_PLANT_BLOCKS. The registrar's handling of
	 * repeated registrations decides which provider those blocks end up with.
	 */
	private static final Block[] GRASS_BLOCKS = new Block[] {
		Blocks.GRASS_BLOCK,
		Blocks.SHORT_GRASS,
		Blocks.TALL_GRASS,
		SHORT_DRY_GRASS,
		TALL_DRY_GRASS,
		Blocks.FERN,
		Blocks.LARGE_FERN,
		Blocks.POTTED_FERN,
		Blocks.SEAGRASS,
		Blocks.TALL_SEAGRASS,
		Blocks.SUGAR_CANE,
		Blocks.MOSS_BLOCK,
		Blocks.MOSS_CARPET,
		PALE_MOSS_BLOCK,
		PALE_MOSS_CARPET
	};
	/**
	 * LILY_PAD also appears in AQUATIC_PLANT_BLOCKS and BAMBOO_SAPLING in REED_BLOCKS; both of
	 * those groups are registered after this one.
	 */
	private static final Block[] MISC_FOLIAGE_BLOCKS = new Block[] {
		Blocks.VINE,
		Blocks.LILY_PAD,
		BUSH,
		FIREFLY_BUSH,
		Blocks.BAMBOO_SAPLING,
		PALE_HANGING_MOSS
	};
	private static final Block[] BERRY_BUSH_BLOCKS = new Block[] {
		Blocks.SWEET_BERRY_BUSH
	};
	/**
	 * Tinted through colorLeaves, which chooses a LeafFamily with LeafFamily.fromBlock. Blocks
	 * carrying the LEAVES tag get the fixed variant 1 in leafVariant.
	 */
	private static final Block[] LEAF_BLOCKS = new Block[] {
		Blocks.OAK_LEAVES,
		Blocks.SPRUCE_LEAVES,
		Blocks.BIRCH_LEAVES,
		Blocks.JUNGLE_LEAVES,
		Blocks.ACACIA_LEAVES,
		Blocks.DARK_OAK_LEAVES,
		Blocks.CHERRY_LEAVES,
		PALE_OAK_LEAVES,
		Blocks.MANGROVE_LEAVES,
		Blocks.AZALEA_LEAVES,
		Blocks.FLOWERING_AZALEA_LEAVES
	};
	/**
	 * Saplings, propagules and azaleas, potted or not, are colored like the leaves of their tree
	 * through LeafFamily.fromPlantBlock. Unlike tagged leaves they get a position-based variant,
	 * so neighbouring plants differ in tone.
	 */
	private static final Block[] LEAF_LIKE_PLANT_BLOCKS = new Block[] {
		Blocks.OAK_SAPLING,
		Blocks.SPRUCE_SAPLING,
		Blocks.BIRCH_SAPLING,
		Blocks.JUNGLE_SAPLING,
		Blocks.ACACIA_SAPLING,
		Blocks.CHERRY_SAPLING,
		Blocks.DARK_OAK_SAPLING,
		PALE_OAK_SAPLING,
		Blocks.MANGROVE_PROPAGULE,
		Blocks.AZALEA,
		Blocks.FLOWERING_AZALEA,
		Blocks.POTTED_OAK_SAPLING,
		Blocks.POTTED_SPRUCE_SAPLING,
		Blocks.POTTED_BIRCH_SAPLING,
		Blocks.POTTED_JUNGLE_SAPLING,
		Blocks.POTTED_ACACIA_SAPLING,
		Blocks.POTTED_CHERRY_SAPLING,
		Blocks.POTTED_DARK_OAK_SAPLING,
		POTTED_PALE_OAK_SAPLING,
		Blocks.POTTED_MANGROVE_PROPAGULE,
		POTTED_AZALEA,
		POTTED_FLOWERING_AZALEA
	};
	/**
	 * Always colored with the OAK family palettes. Because OAK sets usesBiomeBase, the base still
	 * comes from the local foliage sample whenever a world and position are given.
	 */
	private static final Block[] LEAF_LITTER_BLOCKS = new Block[] {
		LEAF_LITTER
	};
	/**
	 * Colored from FLOWER_TINTS by season and climate. PINK_PETALS and WILDFLOWERS are
	 * special-cased for tint index 1 in colorFlowers.
	 */
	private static final Block[] FLOWER_BLOCKS = new Block[] {
		Blocks.DANDELION,
		Blocks.POPPY,
		Blocks.BLUE_ORCHID,
		Blocks.ALLIUM,
		Blocks.AZURE_BLUET,
		Blocks.RED_TULIP,
		Blocks.ORANGE_TULIP,
		Blocks.WHITE_TULIP,
		Blocks.PINK_TULIP,
		Blocks.OXEYE_DAISY,
		Blocks.CORNFLOWER,
		Blocks.LILY_OF_THE_VALLEY,
		Blocks.WITHER_ROSE,
		Blocks.SUNFLOWER,
		Blocks.LILAC,
		Blocks.ROSE_BUSH,
		Blocks.PEONY,
		Blocks.TORCHFLOWER,
		CACTUS_FLOWER,
		Blocks.SPORE_BLOSSOM,
		OPEN_EYEBLOSSOM,
		CLOSED_EYEBLOSSOM,
		Blocks.POTTED_TORCHFLOWER,
		POTTED_OPEN_EYEBLOSSOM,
		POTTED_CLOSED_EYEBLOSSOM,
		Blocks.PINK_PETALS,
		WILDFLOWERS
	};
	/**
	 * Bamboo and its sapling start from the foliage surface color, and sugar cane starts from the
	 * grass surface color; see colorReeds.
	 */
	private static final Block[] REED_BLOCKS = new Block[] {
		Blocks.BAMBOO,
		Blocks.BAMBOO_SAPLING,
		Blocks.SUGAR_CANE
	};
	/**
	 * Mixed with the biome water color averaged over a 3 by 3 square of positions. LILY_PAD takes
	 * lighter water and accent weights than the submerged plants.
	 */
	private static final Block[] AQUATIC_PLANT_BLOCKS = new Block[] {
		Blocks.SEAGRASS,
		Blocks.TALL_SEAGRASS,
		Blocks.KELP,
		Blocks.KELP_PLANT,
		Blocks.LILY_PAD
	};
	/**
	 * Each block maps to a CropVisualProfile, which chooses the accent table and the growth-scaled
	 * weights in colorCrops.
	 */
	private static final Block[] CROP_BLOCKS = new Block[] {
		Blocks.WHEAT,
		Blocks.CARROTS,
		Blocks.POTATOES,
		Blocks.BEETROOTS,
		Blocks.MELON_STEM,
		Blocks.PUMPKIN_STEM,
		Blocks.ATTACHED_MELON_STEM,
		Blocks.ATTACHED_PUMPKIN_STEM,
		Blocks.TORCHFLOWER_CROP,
		Blocks.PITCHER_CROP
	};
	/**
	 * colorSucculents uses no world or climate samples; only the season and the position variant
	 * change the color.
	 */
	private static final Block[] SUCCULENT_BLOCKS = new Block[] {
		Blocks.CACTUS
	};

	/**
	 * One tint per season index 0 through 13, read directly with the normalized index. The
	 * fourteen entries line up with the fourteen cases of the other season switches.
	 */
	private static final int[] FLOWER_TINTS = {
		0xF3E7C7,
		0xFFF0DA,
		0xFFF7EC,
		0xE9DEB6,
		0xFFE2BC,
		0xFFD1A1,
		0xE6C08B,
		0xC6AF76,
		0xD0A877,
		0xB98560,
		0x9D6B50,
		0x968F86,
		0xBBC3C9,
		0xDCE3E8
	};
	/**
	 * Palette shared by every LeafFamily except CHERRY. The three spring constants serve indices 0
	 * to 2 one each. The summer array is read at entries 0, 1 and 2 across indices 4 to 6. The
	 * autumn and winter arrays are read only at entry 1, except that early-autumn entry 0 feeds
	 * the index 7 transition. Every array must keep at least three entries because entry 2 is
	 * read.
	 */
	private static final int GREEN_TREE_SPRING_BUD = 0x00953D;
	private static final int GREEN_TREE_SPRING_FRESH = 0x00A844;
	private static final int GREEN_TREE_SPRING_BLOOM = 0x1DAE3F;
	private static final int[] GREEN_TREE_SUMMER = new int[] { 0x60B11F, 0x74B71B, 0x8ABE1E };
	private static final int[] GREEN_TREE_EARLY_AUTUMN = new int[] { 0xC99508, 0xD39D06, 0xDDA60D };
	private static final int[] GREEN_TREE_MID_AUTUMN = new int[] { 0xD97F03, 0xE08602, 0xE58E07 };
	private static final int[] GREEN_TREE_LATE_AUTUMN = new int[] { 0xE17100, 0xE67E00, 0xEF8B11 };
	private static final int[] GREEN_TREE_EARLY_WINTER = new int[] { 0xBED2F1, 0xC8D8F5, 0xD1DFF9 };
	private static final int[] GREEN_TREE_MID_WINTER = new int[] { 0xCFDFFC, 0xD6E6FF, 0xDEEAFE };
	private static final int[] GREEN_TREE_LATE_WINTER = new int[] { 0xDCEAFF, 0xE4EFFF, 0xEEF6FF };
	/**
	 * CHERRY's own palettes. They have the same shape as the green-tree set and are read at the
	 * same entries.
	 */
	private static final int CHERRY_SPRING_BUD = 0xEFCFE0;
	private static final int CHERRY_SPRING_FRESH = 0xF6D4E5;
	private static final int CHERRY_SPRING_BLOOM = 0xF8C9DE;
	private static final int[] CHERRY_SUMMER = new int[] { 0x98B448, 0xA9BE54, 0xBBC968 };
	private static final int[] CHERRY_EARLY_AUTUMN = new int[] { 0xD39A4A, 0xDDA74F, 0xE5B45C };
	private static final int[] CHERRY_MID_AUTUMN = new int[] { 0xDE8422, 0xE58D25, 0xEC972E };
	private static final int[] CHERRY_LATE_AUTUMN = new int[] { 0xE46D16, 0xEB751A, 0xF28631 };
	private static final int[] CHERRY_EARLY_WINTER = new int[] { 0xDCCEDB, 0xE3D7E4, 0xE9DFEC };
	private static final int[] CHERRY_MID_WINTER = new int[] { 0xE7E5F4, 0xEEF0FA, 0xF5F5FD };
	private static final int[] CHERRY_LATE_WINTER = new int[] { 0xD6E1F6, 0xDEE8FB, 0xE9F0FF };

	private SeasonalPlantColors() {
	}

	/**
	 * Resolves the block with air as the fallback.
	 */
	private static Block block(String path) {
		return block(path, Blocks.AIR);
	}

	/**
	 * Looks the path up under the minecraft namespace in the built-in block registry and returns
	 * the fallback when there is no entry. This lets the class load in a game that lacks the
	 * block.
	 */
	private static Block block(String path, Block fallback) {
		return BuiltInRegistries.BLOCK.getOptional(ResourceLocation.fromNamespaceAndPath("minecraft", path)).orElse(fallback);
	}

	/**
	 * Hands each group to the registrar with its provider. The call order matters only for blocks
	 * listed in more than one group, such as SUGAR_CANE, SEAGRASS, TALL_SEAGRASS, LILY_PAD and
	 * BAMBOO_SAPLING. How a repeated registration resolves is up to the registrar implementation.
	 */
	public static void registerBlockColors(BlockColorRegistrar registrar) {
		registrar.register(SeasonalPlantColors::colorGrassSurface, GRASS_BLOCKS);
		registrar.register(SeasonalPlantColors::colorMiscFoliage, MISC_FOLIAGE_BLOCKS);
		registrar.register(SeasonalPlantColors::colorLeaves, LEAF_BLOCKS);
		registrar.register(SeasonalPlantColors::colorLeafLikePlants, LEAF_LIKE_PLANT_BLOCKS);
		registrar.register(SeasonalPlantColors::colorLeafLitter, LEAF_LITTER_BLOCKS);
		registrar.register(SeasonalPlantColors::colorFlowers, FLOWER_BLOCKS);
		registrar.register(SeasonalPlantColors::colorReeds, REED_BLOCKS);
		registrar.register(SeasonalPlantColors::colorAquaticPlants, AQUATIC_PLANT_BLOCKS);
		registrar.register(SeasonalPlantColors::colorCrops, CROP_BLOCKS);
		registrar.register(SeasonalPlantColors::colorBerryBush, BERRY_BUSH_BLOCKS);
		registrar.register(SeasonalPlantColors::colorSucculents, SUCCULENT_BLOCKS);
	}

	/**
	 * Registers item tints for the same groups. Each block provider is wrapped by blockItemColor
	 * with one fixed default state, so every item in a group is colored as that state rather than
	 * as its own block. For example, every FLOWER_BLOCKS item is tinted as a dandelion, so the
	 * PINK_PETALS tint index 1 branch in colorFlowers never applies to items. Block arrays can be
	 * passed as ItemLike arrays because Block implements ItemLike.
	 */
	public static void registerItemColors(ItemColorRegistrar registrar) {
		registrar.register(blockItemColor(SeasonalPlantColors::colorGrassSurface, Blocks.GRASS_BLOCK.defaultBlockState()), GRASS_BLOCKS);
		registrar.register(blockItemColor(SeasonalPlantColors::colorMiscFoliage, Blocks.VINE.defaultBlockState()), MISC_FOLIAGE_BLOCKS);
		registrar.register(blockItemColor(SeasonalPlantColors::colorLeaves, Blocks.OAK_LEAVES.defaultBlockState()), LEAF_BLOCKS);
		registrar.register(blockItemColor(SeasonalPlantColors::colorLeafLikePlants, Blocks.OAK_SAPLING.defaultBlockState()), LEAF_LIKE_PLANT_BLOCKS);
		registrar.register(blockItemColor(SeasonalPlantColors::colorLeafLitter, LEAF_LITTER.defaultBlockState()), LEAF_LITTER_BLOCKS);
		registrar.register(blockItemColor(SeasonalPlantColors::colorFlowers, Blocks.DANDELION.defaultBlockState()), FLOWER_BLOCKS);
		registrar.register(blockItemColor(SeasonalPlantColors::colorReeds, Blocks.BAMBOO.defaultBlockState()), REED_BLOCKS);
		registrar.register(blockItemColor(SeasonalPlantColors::colorAquaticPlants, Blocks.SEAGRASS.defaultBlockState()), AQUATIC_PLANT_BLOCKS);
		registrar.register(blockItemColor(SeasonalPlantColors::colorCrops, Blocks.WHEAT.defaultBlockState()), CROP_BLOCKS);
		registrar.register(blockItemColor(SeasonalPlantColors::colorBerryBush, Blocks.SWEET_BERRY_BUSH.defaultBlockState()), BERRY_BUSH_BLOCKS);
		registrar.register(blockItemColor(SeasonalPlantColors::colorSucculents, Blocks.CACTUS.defaultBlockState()), SUCCULENT_BLOCKS);
	}

	/**
	 * The body is empty. Calling it only forces class initialization, which runs the static
	 * registry lookups at a point the caller chooses.
	 */
	public static void bootstrap() {
	}

	/**
	 * Adapts a block provider for items by ignoring the stack and calling the provider with the
	 * captured state, a null view and a null position. resolveBaseLeafColor, cropBaseColor and
	 * sampleWaterBase check for those nulls. variantFor falls back to the block hash alone.
	 */
	private static ItemColor blockItemColor(BlockColor provider, BlockState state) {
		return (stack, tintIndex) -> provider.getColor(state, null, null, tintIndex);
	}

	/**
	 * Returns the block leaf tint at tint index 0, so autumn particles match the canopy's current
	 * season-blended color.
	 */
	public static int autumnParticleColor(BlockState state, BlockAndTintGetter view, BlockPos pos) {
		return colorLeaves(state, view, pos, 0);
	}

	/**
	 * Picks a fixed base for the leaf family: BIRCH and PALE share one, CHERRY and AZALEA each
	 * have their own, and all other families share the default. It then boosts saturation by 1.08
	 * and shades by the position variant: 1.04 for variant 0, 0.97 for 1 and 0.90 for 2. The
	 * result depends only on the block and position, not on the season state or the view.
	 */
	public static int springParticleColor(BlockState state, BlockAndTintGetter view, BlockPos pos) {
		LeafFamily family = LeafFamily.fromBlock(state.getBlock());
		int base = switch (family) {
			case BIRCH, PALE -> 0xF5DF92;
			case CHERRY -> 0xF2A7C7;
			case AZALEA -> 0xF2C7F0;
			default -> 0xF5C98E;
		};
		float shade = switch (variantFor(state, pos)) {
			case 0 -> 1.04F;
			case 1 -> 0.97F;
			default -> 0.90F;
		};
		return SeasonalBiomeColors.shade(SeasonalBiomeColors.saturate(base, 1.08F), shade);
	}

	/**
	 * Same computation as autumnParticleColor: the leaf tint for tint index 0, which already
	 * follows the current season.
	 */
	public static int summerParticleColor(BlockState state, BlockAndTintGetter view, BlockPos pos) {
		return colorLeaves(state, view, pos, 0);
	}

	/**
	 * Starts from the canopy color and mixes in a per-family hint, with weight 0.24 for CHERRY and
	 * AZALEA and 0.12 for the others. It then mixes in a fixed color at 0.20 and finishes with
	 * saturation 1.06 and shade 0.89. The second blend is applied after the hint, so it dilutes
	 * the hint as well as the canopy.
	 */
	public static int earlyRainyParticleColor(BlockState state, BlockAndTintGetter view, BlockPos pos) {
		LeafFamily family = LeafFamily.fromBlock(state.getBlock());
		int canopy = colorLeaves(state, view, pos, 0);
		int blossomHint = switch (family) {
			case BIRCH, PALE -> 0xFFE3D268;
			case CHERRY -> 0xFFFF8CC0;
			case AZALEA -> 0xFFE2A7EE;
			default -> 0xFFAFE364;
		};
		float blossomBlend = family == LeafFamily.CHERRY || family == LeafFamily.AZALEA ? 0.24F : 0.12F;
		int mixed = SeasonalBiomeColors.blend(canopy, blossomHint, blossomBlend);
		mixed = SeasonalBiomeColors.blend(mixed, 0xFF4B7A47, 0.20F);
		return SeasonalBiomeColors.shade(SeasonalBiomeColors.saturate(mixed, 1.06F), 0.89F);
	}

	/**
	 * Reverses the order used by earlyRainyParticleColor. The canopy first takes a fixed color at
	 * 0.30, then a per-family hint at 0.16. Saturation then drops to 0.94 and the shade to 0.82,
	 * darker than the early variant's 0.89.
	 */
	public static int lateRainyParticleColor(BlockState state, BlockAndTintGetter view, BlockPos pos) {
		LeafFamily family = LeafFamily.fromBlock(state.getBlock());
		int canopy = colorLeaves(state, view, pos, 0);
		int harvestHint = switch (family) {
			case BIRCH, PALE -> 0xFFAF984D;
			case CHERRY -> 0xFFD3A05B;
			case AZALEA -> 0xFFC9A06A;
			default -> 0xFF8A7B3F;
		};
		int mixed = SeasonalBiomeColors.blend(canopy, 0xFF4D5F39, 0.30F);
		mixed = SeasonalBiomeColors.blend(mixed, harvestHint, 0.16F);
		return SeasonalBiomeColors.shade(SeasonalBiomeColors.saturate(mixed, 0.94F), 0.82F);
	}

	/**
	 * fromBlock maps every unlisted block to OAK, so this returns true for any block it does not
	 * recognize, leaf or not. Only SPRUCE and MANGROVE have driftingLeaf set to false.
	 */
	public static boolean isDriftingAutumnLeaf(BlockState state) {
		return LeafFamily.fromBlock(state.getBlock()).driftingLeaf;
	}

	/**
	 * Adds the LEAVES tag test to the drifting-family check. Non-leaf blocks fail the tag test,
	 * and spruce and mangrove leaves fail the family test.
	 */
	public static boolean isSpringBlossomLeaf(BlockState state) {
		return state.is(BlockTags.LEAVES) && LeafFamily.fromBlock(state.getBlock()).driftingLeaf;
	}

	/**
	 * Any LEAVES-tagged block qualifies, including spruce and mangrove leaves, which the other two
	 * predicates reject.
	 */
	public static boolean isSummerLeaf(BlockState state) {
		return state.is(BlockTags.LEAVES);
	}

	/**
	 * Identity checks covering exactly the CROP_BLOCKS entries plus SWEET_BERRY_BUSH, SUGAR_CANE,
	 * BAMBOO, BAMBOO_SAPLING and CACTUS, which are the blocks plantAccentHeight distinguishes.
	 */
	public static boolean isSeasonalAccentPlant(BlockState state) {
		Block block = state.getBlock();
		return block == Blocks.WHEAT
			|| block == Blocks.CARROTS
			|| block == Blocks.POTATOES
			|| block == Blocks.BEETROOTS
			|| block == Blocks.SWEET_BERRY_BUSH
			|| block == Blocks.SUGAR_CANE
			|| block == Blocks.BAMBOO
			|| block == Blocks.BAMBOO_SAPLING
			|| block == Blocks.CACTUS
			|| block == Blocks.MELON_STEM
			|| block == Blocks.PUMPKIN_STEM
			|| block == Blocks.ATTACHED_MELON_STEM
			|| block == Blocks.ATTACHED_PUMPKIN_STEM
			|| block == Blocks.TORCHFLOWER_CROP
			|| block == Blocks.PITCHER_CROP;
	}

	/**
	 * Maps the normalized index onto six palettes: 0 to 2 spring, 3 early rainy, 4 to 6 summer, 7
	 * late rainy, 8 to 10 autumn, and every other value, 11 to 13 included, winter. Unlike the
	 * block providers, it uses one explicit index and does not blend toward the next season.
	 */
	public static int plantAccentColor(BlockState state, BlockAndTintGetter view, BlockPos pos, int seasonIndex) {
		return switch (SeasonCycle.normalize(seasonIndex)) {
			case 0, 1, 2 -> springPlantAccentColor(state, pos);
			case 3 -> earlyRainyPlantAccentColor(state, pos);
			case 4, 5, 6 -> summerPlantAccentColor(state, pos);
			case 7 -> lateRainyPlantAccentColor(state, pos);
			case 8, 9, 10 -> autumnPlantAccentColor(state, pos);
			default -> winterPlantAccentColor(state, pos);
		};
	}

	/**
	 * Returns the accent height as a fraction of the block: 0.92 for sugar cane, bamboo and
	 * cactus, and 0.86 for pitcher crops. Other blocks get 0.68 plus up to 0.18 by age, so an age
	 * ratio of 0.5 gives 0.77 and a block with no age gives 0.68.
	 */
	public static double plantAccentHeight(BlockState state) {
		Block block = state.getBlock();
		if (block == Blocks.SUGAR_CANE || block == Blocks.BAMBOO || block == Blocks.CACTUS) {
			return 0.92D;
		}
		if (block == Blocks.SWEET_BERRY_BUSH) {
			// Sweet berry ages run from 0 to 3. Age 2 gives a ratio of 0.667 and the taller 0.84,
			// while age 1 (0.333) gets 0.56.
			return ageRatio(state) >= 0.66F ? 0.84D : 0.56D;
		}
		if (block == Blocks.PITCHER_CROP) {
			return 0.86D;
		}
		return 0.68D + (ageRatio(state) * 0.18D);
	}

	/**
	 * A negative tint index returns -1, the untinted white value, so quads without a tint index
	 * are not colored. The trailing true is the flag the grass paths pass to tintSurface, where
	 * the foliage paths pass false.
	 */
	private static int colorGrassSurface(BlockState state, BlockAndTintGetter view, BlockPos pos, int tintIndex) {
		if (tintIndex < 0) {
			return -1;
		}

		int base = SeasonalBiomeColors.sampleGrassBase(view, pos);
		SeasonalBiomeColors.ClimateHint climate = SeasonalBiomeColors.resolveClimate(view, pos);
		return SeasonalBiomeColors.tintSurface(view, pos, base, climate, true);
	}

	/**
	 * Climate is resolved first because the foliage base takes an arid flag derived from it.
	 */
	private static int colorMiscFoliage(BlockState state, BlockAndTintGetter view, BlockPos pos, int tintIndex) {
		if (tintIndex < 0) {
			return -1;
		}

		SeasonalBiomeColors.ClimateHint climate = SeasonalBiomeColors.resolveClimate(view, pos);
		int base = SeasonalBiomeColors.sampleFoliageBase(view, pos, climate == SeasonalBiomeColors.ClimateHint.ARID);
		return SeasonalBiomeColors.tintSurface(view, pos, base, climate, false);
	}

	/**
	 * Serves both as the LEAF_BLOCKS provider and as the source of the particle helpers' colors at
	 * tint index 0.
	 */
	private static int colorLeaves(BlockState state, BlockAndTintGetter view, BlockPos pos, int tintIndex) {
		return colorLeafFamily(state, view, pos, tintIndex, LeafFamily.fromBlock(state.getBlock()));
	}

	/**
	 * Same pipeline as colorLeaves, with the family chosen from the sapling or plant block instead
	 * of a leaf block.
	 */
	private static int colorLeafLikePlants(BlockState state, BlockAndTintGetter view, BlockPos pos, int tintIndex) {
		return colorLeafFamily(state, view, pos, tintIndex, LeafFamily.fromPlantBlock(state.getBlock()));
	}

	/**
	 * Fixes the family to OAK whatever the block is.
	 */
	private static int colorLeafLitter(BlockState state, BlockAndTintGetter view, BlockPos pos, int tintIndex) {
		return colorLeafFamily(state, view, pos, tintIndex, LeafFamily.OAK);
	}

	/**
	 * The variant and base color are computed once and reused for both the current and the next
	 * season index, so the two blended colors differ only in their season-specific steps. The
	 * profile overlay is applied once, after the blend.
	 */
	private static int colorLeafFamily(BlockState state, BlockAndTintGetter view, BlockPos pos, int tintIndex, LeafFamily family) {
		if (tintIndex < 0) {
			return -1;
		}
		SeasonalBiomeColors.ClimateHint climate = SeasonalBiomeColors.resolveClimate(view, pos);
		// leafVariant pins tagged leaves to variant 1, whose tone factors in applyLeafTone are
		// both 1.0. Leaf blocks therefore vary only by family, biome and season, while saplings
		// also vary by position.
		int variant = leafVariant(state, pos);
		int baseColor = resolveBaseLeafColor(family, view, pos);
		int current = leafColorForSeason(family, climate, variant, baseColor, SeasonClientRenderState.currentSeasonIndex());
		int next = leafColorForSeason(family, climate, variant, baseColor, SeasonClientRenderState.nextSeasonIndex());
		int blended = SeasonalBiomeColors.blend(current, next, SeasonClientRenderState.getSeasonProgress());
		return SeasonalBiomeColors.applyProfileOverlay(blended, view, pos, false);
	}

	/**
	 * Uses the family's fixed baseColor when there is no world or position, as in item rendering,
	 * or when usesBiomeBase is false (SPRUCE, BIRCH, CHERRY, PALE, MANGROVE). Otherwise it uses
	 * the local foliage sample, with the arid flag set from the climate.
	 */
	private static int resolveBaseLeafColor(LeafFamily family, BlockAndTintGetter view, BlockPos pos) {
		if (view == null || pos == null || !family.usesBiomeBase) {
			return family.baseColor;
		}

		SeasonalBiomeColors.ClimateHint climate = SeasonalBiomeColors.resolveClimate(view, pos);
		return SeasonalBiomeColors.sampleFoliageBase(view, pos, climate == SeasonalBiomeColors.ClimateHint.ARID);
	}

	/**
	 * Picks the family target for the index, adjusts it for climate, applies the variant tone, and
	 * adds the wet finish when SeasonCycle.isRainy holds. It then blends from baseColor toward the
	 * result by leafWeightForSeason. The index is normalized once and that value feeds every step.
	 * Example: OAK leaves in a temperate biome at index 5 take summerPalette[1] = 0x74B71B, which
	 * climate and tone leave unchanged; if index 5 is not rainy, the result moves 0.88 of the way
	 * toward it from the base.
	 */
	private static int leafColorForSeason(LeafFamily family, SeasonalBiomeColors.ClimateHint climate, int variant, int baseColor, int seasonIndex) {
		int index = SeasonCycle.normalize(seasonIndex);
		int target = switch (index) {
			case 0 -> family.springBud;
			case 1 -> family.springFresh;
			case 2 -> family.springBloom;
			// Indices 3 and 7 sit between palettes instead of reading one. Index 3 mixes spring
			// bloom toward the first summer shade at 0.55. Index 7 mixes the last summer shade
			// toward the first early-autumn shade at 0.35.
			case 3 -> SeasonalBiomeColors.blend(family.springBloom, family.summerPalette[0], 0.55F);
			case 4 -> family.summerPalette[0];
			case 5 -> family.summerPalette[1];
			case 6 -> family.summerPalette[2];
			case 7 -> SeasonalBiomeColors.blend(family.summerPalette[2], family.earlyAutumnPalette[0], 0.35F);
			case 8 -> family.earlyAutumnPalette[1];
			case 9 -> family.midAutumnPalette[1];
			case 10 -> family.lateAutumnPalette[1];
			case 11 -> family.earlyWinterPalette[1];
			case 12 -> family.midWinterPalette[1];
			case 13 -> family.lateWinterPalette[1];
			// Reached only when the normalized index falls outside 0 to 13.
			default -> family.summerPalette[1];
		};
		target = applyClimateToLeaf(target, family, climate, index);
		target = applyLeafTone(target, variant, index);
		if (SeasonCycle.isRainy(index)) {
			target = applyRainyLeafFinish(target, climate, index);
		}
		// The weight sets how far the result moves from baseColor toward the seasonal target.
		// Every weight in the table is below 1, so part of the base always remains.
		float canopyTransfer = leafWeightForSeason(family, index);
		return SeasonalBiomeColors.blend(baseColor, target, canopyTransfer);
	}

	/**
	 * Climate nudges the target toward another palette entry or a fixed color, with weights from
	 * 0.08 to 0.28; TEMPERATE leaves it unchanged. The switch covers every ClimateHint constant
	 * without a default, so adding a constant to that enum stops this from compiling until a case
	 * is added. applyRainyLeafFinish and flowerColorForSeason behave the same way.
	 */
	private static int applyClimateToLeaf(int target, LeafFamily family, SeasonalBiomeColors.ClimateHint climate, int seasonIndex) {
		return switch (climate) {
			case TEMPERATE -> target;
			case TROPICAL -> switch (seasonIndex) {
				case 3, 7 -> SeasonalBiomeColors.blend(target, family.summerPalette[1], 0.16F);
				case 8, 9, 10 -> SeasonalBiomeColors.blend(target, family.summerPalette[1], 0.28F);
				case 11, 12, 13 -> SeasonalBiomeColors.blend(target, family.earlyWinterPalette[1], 0.16F);
				default -> SeasonalBiomeColors.blend(target, family.springBloom, 0.10F);
			};
			case ARCTIC -> switch (seasonIndex) {
				case 3, 7 -> SeasonalBiomeColors.blend(target, 0x6B7A73, 0.20F);
				case 8 -> SeasonalBiomeColors.blend(target, family.midAutumnPalette[1], 0.08F);
				case 9, 10 -> SeasonalBiomeColors.blend(target, family.lateAutumnPalette[1], 0.14F);
				case 11 -> SeasonalBiomeColors.blend(target, 0xDCE7DF, 0.14F);
				case 12 -> SeasonalBiomeColors.blend(target, 0xFFFFFF, 0.18F);
				case 13 -> SeasonalBiomeColors.blend(target, 0xC8DAEC, 0.16F);
				default -> SeasonalBiomeColors.blend(target, 0xB8CFB2, 0.08F);
			};
			case ARID -> switch (seasonIndex) {
				case 3 -> SeasonalBiomeColors.blend(target, family.summerPalette[1], 0.08F);
				case 4, 5, 6 -> SeasonalBiomeColors.blend(target, family.earlyAutumnPalette[1], 0.16F);
				case 7, 8 -> SeasonalBiomeColors.blend(target, family.earlyAutumnPalette[1], 0.12F);
				// Of indices 9 and 10, only the one equal to SeasonCycle.LATE_AUTUMN takes the
				// stronger 0.18 weight; the other takes 0.10.
				case 9, 10 -> SeasonalBiomeColors.blend(target, family.lateAutumnPalette[1], seasonIndex == SeasonCycle.LATE_AUTUMN ? 0.18F : 0.10F);
				case 11, 12, 13 -> SeasonalBiomeColors.blend(target, family.earlyWinterPalette[1], 0.10F);
				default -> SeasonalBiomeColors.blend(target, family.summerPalette[1], 0.10F);
			};
			case OCEAN -> switch (seasonIndex) {
				case 3, 7 -> SeasonalBiomeColors.blend(target, 0x577A62, 0.16F);
				case 8, 9, 10 -> SeasonalBiomeColors.blend(target, family.earlyAutumnPalette[1], 0.10F);
				// Uses the winter palette matching the index, read at its middle entry, where the
				// tropical and arid cases always use early winter.
				case 11, 12, 13 -> SeasonalBiomeColors.blend(target, winterPaletteForSeason(family, seasonIndex)[1], 0.10F);
				default -> SeasonalBiomeColors.blend(target, family.springFresh, 0.08F);
			};
		};
	}

	/**
	 * Variant 0 brightens to 1.02 and variant 2 darkens to 0.95, each with a season-dependent
	 * saturation. Variant 1 and any other value keep both factors at 1.0. Indices 11 to 13, and
	 * any index outside 0 to 10, take the default saturation: 0.95 for variant 0 and 0.88 for
	 * variant 2.
	 */
	private static int applyLeafTone(int target, int variant, int seasonIndex) {
		float saturation = switch (variant) {
			case 0 -> switch (seasonIndex) {
				case 0, 1, 2 -> 1.08F;
				case 3, 4, 5, 6 -> 1.04F;
				case 7, 8, 9, 10 -> 1.06F;
				default -> 0.95F;
			};
			case 2 -> switch (seasonIndex) {
				case 0, 1, 2 -> 0.94F;
				case 3, 4, 5, 6 -> 0.96F;
				case 7, 8, 9, 10 -> 0.92F;
				default -> 0.88F;
			};
			default -> 1.0F;
		};
		float brightness = switch (variant) {
			case 0 -> 1.02F;
			case 2 -> 0.95F;
			default -> 1.0F;
		};
		return SeasonalBiomeColors.shade(SeasonalBiomeColors.saturate(target, saturation), brightness);
	}

	/**
	 * Pulls the color toward a per-climate wet tint, saturates by 1.08 and darkens. Seasons for
	 * which SeasonCycle.isEarlyRainy holds use a lighter touch (blend 0.18, shade 0.90) than the
	 * others (0.26, 0.84).
	 */
	private static int applyRainyLeafFinish(int target, SeasonalBiomeColors.ClimateHint climate, int seasonIndex) {
		int wetTint = switch (climate) {
			case TEMPERATE -> 0x4A6D45;
			case TROPICAL -> 0x356B3F;
			case ARCTIC -> 0x67776D;
			case ARID -> 0x6E6842;
			case OCEAN -> 0x466A56;
		};
		float blend = SeasonCycle.isEarlyRainy(seasonIndex) ? 0.18F : 0.26F;
		float shade = SeasonCycle.isEarlyRainy(seasonIndex) ? 0.90F : 0.84F;
		int wet = SeasonalBiomeColors.blend(target, wetTint, blend);
		return SeasonalBiomeColors.shade(SeasonalBiomeColors.saturate(wet, 1.08F), shade);
	}

	/**
	 * Normalizes its own input, so it accepts raw indices. 11 and 12 pick early and mid winter;
	 * every other index, non-winter ones included, gets the late-winter palette.
	 */
	private static int[] winterPaletteForSeason(LeafFamily family, int seasonIndex) {
		return switch (SeasonCycle.normalize(seasonIndex)) {
			case 11 -> family.earlyWinterPalette;
			case 12 -> family.midWinterPalette;
			default -> family.lateWinterPalette;
		};
	}

	/**
	 * CHERRY keeps more of its base: 0.44 at index 0 against 0.60 for the other families, and a
	 * peak of 0.92 at index 10 where the others reach 0.98. Indices outside 0 to 13 get 0.66 or
	 * 0.84.
	 */
	private static float leafWeightForSeason(LeafFamily family, int seasonIndex) {
		if (family == LeafFamily.CHERRY) {
			return switch (seasonIndex) {
				case 0 -> 0.44F;
				case 1 -> 0.56F;
				case 2 -> 0.68F;
				case 3 -> 0.72F;
				case 4 -> 0.62F;
				case 5 -> 0.66F;
				case 6 -> 0.70F;
				case 7 -> 0.78F;
				case 8 -> 0.82F;
				case 9 -> 0.88F;
				case 10 -> 0.92F;
				case 11 -> 0.70F;
				case 12 -> 0.80F;
				case 13 -> 0.86F;
				default -> 0.66F;
			};
		}

		return switch (seasonIndex) {
			case 0 -> 0.60F;
			case 1 -> 0.72F;
			case 2 -> 0.82F;
			case 3 -> 0.90F;
			case 4 -> 0.84F;
			case 5 -> 0.88F;
			case 6 -> 0.90F;
			case 7 -> 0.94F;
			case 8 -> 0.90F;
			case 9 -> 0.94F;
			case 10 -> 0.98F;
			case 11 -> 0.88F;
			case 12 -> 0.94F;
			case 13 -> 0.98F;
			default -> 0.84F;
		};
	}

	/**
	 * Tint index 1 of PINK_PETALS and WILDFLOWERS returns a fixed color from the vanilla grass
	 * colormap at temperature 0.7 and downfall 0.8. There is no negative-index early return here,
	 * so every other case, negative tint indices included, gets the season-blended flower tint
	 * shaded by variant.
	 */
	private static int colorFlowers(BlockState state, BlockAndTintGetter view, BlockPos pos, int tintIndex) {
		if ((state.is(Blocks.PINK_PETALS) || state.is(WILDFLOWERS)) && tintIndex == 1) {
			return GrassColor.get(0.7D, 0.8D);
		}

		SeasonalBiomeColors.ClimateHint climate = SeasonalBiomeColors.resolveClimate(view, pos);
		int current = flowerColorForSeason(climate, SeasonClientRenderState.currentSeasonIndex());
		int next = flowerColorForSeason(climate, SeasonClientRenderState.nextSeasonIndex());
		int blended = SeasonalBiomeColors.blend(current, next, SeasonClientRenderState.getSeasonProgress());
		// Variant 0 brightens to 1.03, variant 1 dims to 0.96 and variant 2 to 0.89. With a null
		// position, as for items, the variant depends on the block alone.
		float shade = switch (variantFor(state, pos)) {
			case 0 -> 1.03F;
			case 1 -> 0.96F;
			default -> 0.89F;
		};
		return SeasonalBiomeColors.shade(blended, shade);
	}

	/**
	 * Starts from FLOWER_TINTS at the normalized index and, except in TEMPERATE, mixes toward a
	 * climate color whose weight switches at a SeasonCycle constant. For ARCTIC, for instance,
	 * indices from EARLY_WINTER on take 0.30 of one color and earlier ones take 0.10 of another.
	 */
	private static int flowerColorForSeason(SeasonalBiomeColors.ClimateHint climate, int seasonIndex) {
		int base = FLOWER_TINTS[SeasonCycle.normalize(seasonIndex)];
		return switch (climate) {
			case TEMPERATE -> base;
			case TROPICAL -> SeasonalBiomeColors.blend(base, 0xFFF1CD, seasonIndex < SeasonCycle.EARLY_AUTUMN ? 0.16F : 0.08F);
			case ARCTIC -> SeasonalBiomeColors.blend(
				base,
				seasonIndex >= SeasonCycle.EARLY_WINTER ? 0xE4EAEE : 0xF1E8D9,
				seasonIndex >= SeasonCycle.EARLY_WINTER ? 0.30F : 0.10F
			);
			case ARID -> SeasonalBiomeColors.blend(base, 0xC6A278, seasonIndex < SeasonCycle.LATE_RAINY ? 0.18F : 0.28F);
			case OCEAN -> SeasonalBiomeColors.blend(base, 0xDDE7D2, seasonIndex < SeasonCycle.LATE_RAINY ? 0.12F : 0.08F);
		};
	}

	/**
	 * Bamboo blends its foliage surface toward the season accent at 0.48, and sugar cane blends
	 * its grass surface at 0.28, so bamboo follows the accent table more strongly. The accent
	 * itself is first blended between the current and next season.
	 */
	private static int colorReeds(BlockState state, BlockAndTintGetter view, BlockPos pos, int tintIndex) {
		if (tintIndex < 0) {
			return -1;
		}

		boolean bamboo = state.is(Blocks.BAMBOO) || state.is(Blocks.BAMBOO_SAPLING);
		SeasonalBiomeColors.ClimateHint climate = SeasonalBiomeColors.resolveClimate(view, pos);
		int base = bamboo
			? SeasonalBiomeColors.tintSurface(view, pos, SeasonalBiomeColors.sampleFoliageBase(view, pos, climate == SeasonalBiomeColors.ClimateHint.ARID), climate, false)
			: SeasonalBiomeColors.tintSurface(view, pos, SeasonalBiomeColors.sampleGrassBase(view, pos), climate, true);
		int current = reedAccentForSeason(SeasonClientRenderState.currentSeasonIndex());
		int next = reedAccentForSeason(SeasonClientRenderState.nextSeasonIndex());
		int accent = SeasonalBiomeColors.blend(current, next, SeasonClientRenderState.getSeasonProgress());
		float blend = bamboo ? 0.48F : 0.28F;
		return SeasonalBiomeColors.blend(base, accent, blend);
	}

	/**
	 * Mixes twice: first the foliage surface toward the averaged water color, then the result
	 * toward the season accent. The foliage sample always passes false as its arid flag, whatever
	 * the climate. Lily pads use weights 0.18 and 0.22, and the other aquatic plants use 0.34 and
	 * 0.40, so submerged plants take more of the water and accent colors.
	 */
	private static int colorAquaticPlants(BlockState state, BlockAndTintGetter view, BlockPos pos, int tintIndex) {
		if (tintIndex < 0) {
			return -1;
		}

		SeasonalBiomeColors.ClimateHint climate = SeasonalBiomeColors.resolveClimate(view, pos);
		int foliageBase = SeasonalBiomeColors.tintSurface(view, pos, SeasonalBiomeColors.sampleFoliageBase(view, pos, false), climate, false);
		int waterBase = sampleWaterBase(view, pos);
		int current = aquaticAccentForSeason(SeasonClientRenderState.currentSeasonIndex());
		int next = aquaticAccentForSeason(SeasonClientRenderState.nextSeasonIndex());
		int accent = SeasonalBiomeColors.blend(current, next, SeasonClientRenderState.getSeasonProgress());
		float waterBlend = state.is(Blocks.LILY_PAD) ? 0.18F : 0.34F;
		float accentBlend = state.is(Blocks.LILY_PAD) ? 0.22F : 0.40F;
		int base = SeasonalBiomeColors.blend(foliageBase, waterBase, waterBlend);
		return SeasonalBiomeColors.blend(base, accent, accentBlend);
	}

	/**
	 * Growth drives the accent weight, saturation and shade. For fully grown wheat (GRAIN, growth
	 * 1.0), the accent weight is 0.28 + 0.26 = 0.54 and the shade is 0.94 + 0.10 = 1.04; at growth
	 * 0 they are 0.28 and 0.94. The same growth also feeds each season's accent and the climate
	 * base.
	 */
	private static int colorCrops(BlockState state, BlockAndTintGetter view, BlockPos pos, int tintIndex) {
		if (tintIndex < 0) {
			return -1;
		}

		SeasonalBiomeColors.ClimateHint climate = SeasonalBiomeColors.resolveClimate(view, pos);
		// The profile selects the accent table and every constant below; unlisted blocks fall to
		// ROOT.
		CropVisualProfile profile = CropVisualProfile.fromBlock(state.getBlock());
		float growth = cropGrowthProgress(state);
		int accent = SeasonalBiomeColors.blend(
			cropAccentForSeason(profile, SeasonClientRenderState.currentSeasonIndex(), growth),
			cropAccentForSeason(profile, SeasonClientRenderState.nextSeasonIndex(), growth),
			SeasonClientRenderState.getSeasonProgress()
		);
		int climateTint = cropBaseColor(view, pos, climate, profile, growth);
		float accentBlend = switch (profile) {
			case GRAIN -> 0.28F + (growth * 0.26F);
			case ROOT -> 0.18F + (growth * 0.12F);
			case STEM -> 0.22F + (growth * 0.16F);
			case BLOSSOM -> 0.24F + (growth * 0.14F);
		};
		int color = SeasonalBiomeColors.blend(climateTint, accent, accentBlend);
		// The switch expression supplies a fixed saturation factor for each profile inline.
		color = SeasonalBiomeColors.saturate(color, switch (profile) {
			case GRAIN -> 1.06F;
			case ROOT -> 1.08F;
			case STEM -> 1.10F;
			case BLOSSOM -> 1.12F;
		});
		float shade = switch (profile) {
			case GRAIN -> 0.94F + (growth * 0.10F);
			case ROOT -> 0.95F + (growth * 0.06F);
			case STEM -> 0.95F + (growth * 0.08F);
			case BLOSSOM -> 0.96F + (growth * 0.06F);
		};
		return SeasonalBiomeColors.shade(color, shade);
	}

	/**
	 * The climate tint is the foliage surface mixed 0.14 toward a fixed color. Age lowers the
	 * accent weight from 0.24 to 0.16 and raises the shade from 0.96 to 1.00, so a mature bush at
	 * age ratio 1.0 shows less accent and comes out brighter.
	 */
	private static int colorBerryBush(BlockState state, BlockAndTintGetter view, BlockPos pos, int tintIndex) {
		if (tintIndex < 0) {
			return -1;
		}

		SeasonalBiomeColors.ClimateHint climate = SeasonalBiomeColors.resolveClimate(view, pos);
		int current = berryBushAccentForSeason(SeasonClientRenderState.currentSeasonIndex());
		int next = berryBushAccentForSeason(SeasonClientRenderState.nextSeasonIndex());
		int accent = SeasonalBiomeColors.blend(current, next, SeasonClientRenderState.getSeasonProgress());
		int climateTint = SeasonalBiomeColors.blend(
			SeasonalBiomeColors.tintSurface(view, pos, SeasonalBiomeColors.sampleFoliageBase(view, pos, climate == SeasonalBiomeColors.ClimateHint.ARID), climate, false),
			0xF2F7EC,
			0.14F
		);
		float age = ageRatio(state);
		int color = SeasonalBiomeColors.blend(climateTint, accent, 0.24F - (age * 0.08F));
		color = SeasonalBiomeColors.saturate(color, 1.10F);
		float shade = 0.96F + (age * 0.04F);
		return SeasonalBiomeColors.shade(color, shade);
	}

	/**
	 * Uses no climate or world sample; only the season blend and the position variant (shade 1.03,
	 * 0.96 or 0.90) change the result.
	 */
	private static int colorSucculents(BlockState state, BlockAndTintGetter view, BlockPos pos, int tintIndex) {
		if (tintIndex < 0) {
			return -1;
		}

		int current = cactusColorForSeason(SeasonClientRenderState.currentSeasonIndex());
		int next = cactusColorForSeason(SeasonClientRenderState.nextSeasonIndex());
		int blended = SeasonalBiomeColors.blend(current, next, SeasonClientRenderState.getSeasonProgress());
		float shade = switch (variantFor(state, pos)) {
			case 0 -> 1.03F;
			case 1 -> 0.96F;
			default -> 0.90F;
		};
		return SeasonalBiomeColors.shade(blended, shade);
	}

	/**
	 * One color per normalized index; the default covers 13 and any value outside 0 to 12. The
	 * next three tables follow the same layout.
	 */
	private static int reedAccentForSeason(int seasonIndex) {
		return switch (SeasonCycle.normalize(seasonIndex)) {
			case 0 -> 0x86C95D;
			case 1 -> 0x7ECF50;
			case 2 -> 0x72C54A;
			case 3 -> 0x5E9D46;
			case 4 -> 0x7DBA30;
			case 5 -> 0x74B71B;
			case 6 -> 0x7CBC2A;
			case 7 -> 0x6A8A3F;
			case 8 -> 0xA9A146;
			case 9 -> 0xB08D34;
			case 10 -> 0xB67B2C;
			case 11 -> 0x98A794;
			case 12 -> 0xA8B4A6;
			default -> 0xB8C2B5;
		};
	}

	private static int aquaticAccentForSeason(int seasonIndex) {
		return switch (SeasonCycle.normalize(seasonIndex)) {
			case 0 -> 0x5FAE76;
			case 1 -> 0x58B77A;
			case 2 -> 0x53C180;
			case 3 -> 0x3F8E69;
			case 4 -> 0x4CA86B;
			case 5 -> 0x43A261;
			case 6 -> 0x3E975A;
			case 7 -> 0x4C6E50;
			case 8 -> 0x668C5A;
			case 9 -> 0x5F7F4C;
			case 10 -> 0x587245;
			case 11 -> 0x5E8F93;
			case 12 -> 0x74A5AA;
			default -> 0x88B7BD;
		};
	}

	private static int berryBushAccentForSeason(int seasonIndex) {
		return switch (SeasonCycle.normalize(seasonIndex)) {
			case 0 -> 0x82D34A;
			case 1 -> 0x6ECB41;
			case 2 -> 0x62C43A;
			case 3 -> 0x4FA137;
			case 4 -> 0x6EBE3D;
			case 5 -> 0x5EB132;
			case 6 -> 0x539B2D;
			case 7 -> 0x6B6E35;
			case 8 -> 0x789348;
			case 9 -> 0x887C3B;
			case 10 -> 0x936738;
			case 11 -> 0x8A9992;
			case 12 -> 0xA5B0AC;
			default -> 0xBCC5C1;
		};
	}

	private static int cactusColorForSeason(int seasonIndex) {
		return switch (SeasonCycle.normalize(seasonIndex)) {
			case 0 -> 0x63A54D;
			case 1 -> 0x5FAE4A;
			case 2 -> 0x59A347;
			case 3 -> 0x4E7F39;
			case 4 -> 0x689F3E;
			case 5 -> 0x639637;
			case 6 -> 0x5C8C33;
			case 7 -> 0x6A7040;
			case 8 -> 0x788C42;
			case 9 -> 0x7D8545;
			case 10 -> 0x7A7B47;
			case 11 -> 0x7D8B67;
			case 12 -> 0x869476;
			default -> 0x95A284;
		};
	}

	/**
	 * Equal to ageRatio; it exists as a separate name for the crop paths.
	 */
	private static float cropGrowthProgress(BlockState state) {
		return ageRatio(state);
	}

	/**
	 * Returns the age as a fraction of the highest allowed age, from 0 to 1. Attached stems count
	 * as fully grown. A block with no integer property named age returns 0, and so does an age
	 * whose highest value is 0 or less, which also avoids dividing by zero. Example: age 3 on a
	 * property with values 0 to 7 returns 3 / 7 ≈ 0.43.
	 */
	private static float ageRatio(BlockState state) {
		if (state.is(Blocks.ATTACHED_MELON_STEM) || state.is(Blocks.ATTACHED_PUMPKIN_STEM)) {
			return 1.0F;
		}

		for (Property<?> property : state.getProperties()) {
			if (property instanceof IntegerProperty intProperty && "age".equals(property.getName())) {
				int age = state.getValue(intProperty);
				// The maximum comes from the property's possible values rather than being assumed,
				// so any age range works. orElse(age) applies only if that value set is empty.
				int max = intProperty.getPossibleValues().stream().mapToInt(Integer::intValue).max().orElse(age);
				if (max <= 0) {
					return 0.0F;
				}
				return age / (float) max;
			}
		}

		return 0.0F;
	}

	/**
	 * Berry bushes, torchflower crops and pitcher crops take the floral color unchanged. Other
	 * plants start from the bud color and mix in the floral color by 0.16 plus 0.12 × growth,
	 * which is 0.22 at growth 0.5. The result is saturated by 1.10 and shaded from 0.94 up to 1.02
	 * as growth rises.
	 */
	private static int springPlantAccentColor(BlockState state, BlockPos pos) {
		float growth = ageRatio(state);
		int variant = variantFor(state, pos);
		int budBase = switch (variant) {
			case 0 -> 0x93DE47;
			case 1 -> 0x7ED641;
			default -> 0xB7E95E;
		};
		int floralBase = switch (variant) {
			case 0 -> 0xFF82B2;
			case 1 -> 0xFFD85A;
			default -> 0xFFAA7D;
		};
		int base = isFloralAccentPlant(state.getBlock())
			? floralBase
			: SeasonalBiomeColors.blend(budBase, floralBase, 0.16F + (growth * 0.12F));
		base = SeasonalBiomeColors.saturate(base, 1.10F);
		return SeasonalBiomeColors.shade(base, 0.94F + (growth * 0.08F));
	}

	/**
	 * The variant picks one of three bases, and the shade rises from 0.92 to 1.00 with growth.
	 */
	private static int summerPlantAccentColor(BlockState state, BlockPos pos) {
		float growth = ageRatio(state);
		int base = switch (variantFor(state, pos)) {
			case 0 -> 0xA7D161;
			case 1 -> 0x92C652;
			default -> 0xBCD97A;
		};
		return SeasonalBiomeColors.shade(base, 0.92F + (growth * 0.08F));
	}

	/**
	 * Reuses the spring accent, pulls it 0.54 toward a fixed color, then saturates by 1.06 and
	 * shades from 0.88 to 0.93 by growth.
	 */
	private static int earlyRainyPlantAccentColor(BlockState state, BlockPos pos) {
		float growth = ageRatio(state);
		int spring = springPlantAccentColor(state, pos);
		int wet = SeasonalBiomeColors.blend(spring, 0x5F9341, 0.54F);
		return SeasonalBiomeColors.shade(SeasonalBiomeColors.saturate(wet, 1.06F), 0.88F + (growth * 0.05F));
	}

	/**
	 * Reuses the summer accent with a 0.60 pull toward a fixed color, saturation 1.02 and a shade
	 * from 0.84 to 0.89.
	 */
	private static int lateRainyPlantAccentColor(BlockState state, BlockPos pos) {
		float growth = ageRatio(state);
		int summer = summerPlantAccentColor(state, pos);
		int wet = SeasonalBiomeColors.blend(summer, 0x687242, 0.60F);
		return SeasonalBiomeColors.shade(SeasonalBiomeColors.saturate(wet, 1.02F), 0.84F + (growth * 0.05F));
	}

	/**
	 * The variant picks the base, and the shade rises from 0.92 to 0.98 with growth.
	 */
	private static int autumnPlantAccentColor(BlockState state, BlockPos pos) {
		float growth = ageRatio(state);
		int base = switch (variantFor(state, pos)) {
			case 0 -> 0xD5983E;
			case 1 -> 0xC57E2E;
			default -> 0xE0AE57;
		};
		return SeasonalBiomeColors.shade(base, 0.92F + (growth * 0.06F));
	}

	/**
	 * The variant picks the base, and the shade rises from 0.94 to 0.98 with growth.
	 */
	private static int winterPlantAccentColor(BlockState state, BlockPos pos) {
		float growth = ageRatio(state);
		int base = switch (variantFor(state, pos)) {
			case 0 -> 0xEDF5FF;
			case 1 -> 0xDDEAFF;
			default -> 0xF7FBFF;
		};
		return SeasonalBiomeColors.shade(base, 0.94F + (growth * 0.04F));
	}

	/**
	 * Without a world or position it switches to inventoryCropColor. Otherwise it samples both the
	 * grass and foliage surfaces and mixes them per profile. GRAIN moves toward a fixed color by
	 * up to 0.34 with growth, ROOT takes a fixed 0.22 of grass, STEM takes 0.12 to 0.22 of grass,
	 * and BLOSSOM moves 0.14 to 0.24 toward a fixed color.
	 */
	private static int cropBaseColor(BlockAndTintGetter view, BlockPos pos, SeasonalBiomeColors.ClimateHint climate, CropVisualProfile profile, float growth) {
		if (view == null || pos == null) {
			return inventoryCropColor(profile);
		}

		int grassBase = SeasonalBiomeColors.tintSurface(view, pos, SeasonalBiomeColors.sampleGrassBase(view, pos), climate, true);
		int foliageBase = SeasonalBiomeColors.tintSurface(view, pos, SeasonalBiomeColors.sampleFoliageBase(view, pos, climate == SeasonalBiomeColors.ClimateHint.ARID), climate, false);
		return switch (profile) {
			case GRAIN -> SeasonalBiomeColors.blend(foliageBase, 0xC4B76A, growth * 0.34F);
			case ROOT -> SeasonalBiomeColors.blend(foliageBase, grassBase, 0.22F);
			case STEM -> SeasonalBiomeColors.blend(foliageBase, grassBase, 0.12F + (growth * 0.10F));
			case BLOSSOM -> SeasonalBiomeColors.blend(foliageBase, 0xB6CC73, 0.14F + (growth * 0.10F));
		};
	}

	/**
	 * Item path. It uses a fixed growth per profile (0.82, 0.70, 0.76, 0.78) to compute the
	 * season-blended accent. It then mixes a fixed neutral color toward that accent by 0.60 to
	 * 0.68, with a light saturation and shade at the end.
	 */
	private static int inventoryCropColor(CropVisualProfile profile) {
		float growth = switch (profile) {
			case GRAIN -> 0.82F;
			case ROOT -> 0.70F;
			case STEM -> 0.76F;
			case BLOSSOM -> 0.78F;
		};
		int current = cropAccentForSeason(profile, SeasonClientRenderState.currentSeasonIndex(), growth);
		int next = cropAccentForSeason(profile, SeasonClientRenderState.nextSeasonIndex(), growth);
		int accent = SeasonalBiomeColors.blend(current, next, SeasonClientRenderState.getSeasonProgress());
		int neutral = switch (profile) {
			case GRAIN -> 0xC8B574;
			case ROOT -> 0xA8684A;
			case STEM -> 0x91A85E;
			case BLOSSOM -> 0xC89DB8;
		};
		float accentWeight = switch (profile) {
			case GRAIN -> 0.68F;
			case ROOT -> 0.62F;
			case STEM -> 0.64F;
			case BLOSSOM -> 0.60F;
		};
		int color = SeasonalBiomeColors.blend(neutral, accent, accentWeight);
		return SeasonalBiomeColors.shade(SeasonalBiomeColors.saturate(color, 1.02F), 0.98F);
	}

	/**
	 * Dispatches to one of four per-season tables. Each table blends two fixed colors by a
	 * growth-scaled weight.
	 */
	private static int cropAccentForSeason(CropVisualProfile profile, int seasonIndex, float growth) {
		return switch (profile) {
			case GRAIN -> grainCropAccentForSeason(seasonIndex, growth);
			case ROOT -> rootCropAccentForSeason(seasonIndex, growth);
			case STEM -> stemCropAccentForSeason(seasonIndex, growth);
			case BLOSSOM -> blossomCropAccentForSeason(seasonIndex, growth);
		};
	}

	/**
	 * The growth weight climbs through summer and autumn to 0.88 at index 10, then falls in
	 * winter. Fully grown wheat at index 6 takes 0.74 of the second color; growth 0 takes none of
	 * it.
	 */
	private static int grainCropAccentForSeason(int seasonIndex, float growth) {
		return switch (SeasonCycle.normalize(seasonIndex)) {
			case 0 -> SeasonalBiomeColors.blend(0x71D13C, 0x98DE5A, growth * 0.24F);
			case 1 -> SeasonalBiomeColors.blend(0x63C833, 0xA7E161, growth * 0.28F);
			case 2 -> SeasonalBiomeColors.blend(0x5ABF2E, 0xBBE66D, growth * 0.34F);
			case 3 -> SeasonalBiomeColors.blend(0x60B536, 0xA9CD54, growth * 0.40F);
			case 4 -> SeasonalBiomeColors.blend(0x73C53A, 0xD8D15B, growth * 0.48F);
			case 5 -> SeasonalBiomeColors.blend(0x69B630, 0xE2C34D, growth * 0.62F);
			case 6 -> SeasonalBiomeColors.blend(0x5EA528, 0xD7AF43, growth * 0.74F);
			case 7 -> SeasonalBiomeColors.blend(0x5B7F31, 0xB19040, growth * 0.78F);
			case 8 -> SeasonalBiomeColors.blend(0x729A34, 0xC7963E, growth * 0.80F);
			case 9 -> SeasonalBiomeColors.blend(0x6C8831, 0xB57C34, growth * 0.84F);
			case 10 -> SeasonalBiomeColors.blend(0x657730, 0xA16230, growth * 0.88F);
			case 11 -> SeasonalBiomeColors.blend(0x7D9177, 0xB5B095, growth * 0.28F);
			case 12 -> SeasonalBiomeColors.blend(0x8F9F90, 0xC9CAC1, growth * 0.18F);
			default -> SeasonalBiomeColors.blend(0x9DA99B, 0xD8DDD7, growth * 0.12F);
		};
	}

	/**
	 * Root crops keep small growth weights, from 0.08 to 0.22, so their accent stays close to the
	 * first color at any age.
	 */
	private static int rootCropAccentForSeason(int seasonIndex, float growth) {
		return switch (SeasonCycle.normalize(seasonIndex)) {
			case 0 -> SeasonalBiomeColors.blend(0x7BDA45, 0x9EE85D, growth * 0.16F);
			case 1 -> SeasonalBiomeColors.blend(0x69D23E, 0x8FE25B, growth * 0.18F);
			case 2 -> SeasonalBiomeColors.blend(0x5FC939, 0x82DB54, growth * 0.20F);
			case 3 -> SeasonalBiomeColors.blend(0x59B53A, 0x84C754, growth * 0.18F);
			case 4 -> SeasonalBiomeColors.blend(0x66BF37, 0x8FD453, growth * 0.20F);
			case 5 -> SeasonalBiomeColors.blend(0x59B231, 0x7FC64B, growth * 0.18F);
			case 6 -> SeasonalBiomeColors.blend(0x4F9F2D, 0x6DB846, growth * 0.16F);
			case 7 -> SeasonalBiomeColors.blend(0x567A30, 0x7B8D43, growth * 0.18F);
			case 8 -> SeasonalBiomeColors.blend(0x648E36, 0x91AC4C, growth * 0.18F);
			case 9 -> SeasonalBiomeColors.blend(0x5B7B31, 0x877D40, growth * 0.20F);
			case 10 -> SeasonalBiomeColors.blend(0x526A2E, 0x7A6337, growth * 0.22F);
			case 11 -> SeasonalBiomeColors.blend(0x73846E, 0x98A090, growth * 0.16F);
			case 12 -> SeasonalBiomeColors.blend(0x869385, 0xB3B8AD, growth * 0.10F);
			default -> SeasonalBiomeColors.blend(0x97A094, 0xCDD2CB, growth * 0.08F);
		};
	}

	/**
	 * Stems peak at 0.50 at index 6 and keep 0.40 to 0.46 from index 7 through 10.
	 */
	private static int stemCropAccentForSeason(int seasonIndex, float growth) {
		return switch (SeasonCycle.normalize(seasonIndex)) {
			case 0 -> SeasonalBiomeColors.blend(0x83D64C, 0xAFE964, growth * 0.14F);
			case 1 -> SeasonalBiomeColors.blend(0x74D043, 0xA0E05B, growth * 0.16F);
			case 2 -> SeasonalBiomeColors.blend(0x67C73D, 0x94D955, growth * 0.18F);
			case 3 -> SeasonalBiomeColors.blend(0x5CAA38, 0x9FBF55, growth * 0.22F);
			case 4 -> SeasonalBiomeColors.blend(0x72C43C, 0xB4CF59, growth * 0.28F);
			case 5 -> SeasonalBiomeColors.blend(0x63B734, 0xCDBF50, growth * 0.40F);
			case 6 -> SeasonalBiomeColors.blend(0x56A62F, 0xD5AF45, growth * 0.50F);
			case 7 -> SeasonalBiomeColors.blend(0x5B7A34, 0x987A3E, growth * 0.40F);
			case 8 -> SeasonalBiomeColors.blend(0x70933A, 0xB99241, growth * 0.42F);
			case 9 -> SeasonalBiomeColors.blend(0x677E35, 0x9F763A, growth * 0.44F);
			case 10 -> SeasonalBiomeColors.blend(0x5A6A31, 0x875E35, growth * 0.46F);
			case 11 -> SeasonalBiomeColors.blend(0x748675, 0x99A198, growth * 0.18F);
			case 12 -> SeasonalBiomeColors.blend(0x879386, 0xB4BDB4, growth * 0.12F);
			default -> SeasonalBiomeColors.blend(0x98A295, 0xCDD4CC, growth * 0.10F);
		};
	}

	/**
	 * Unlike the other tables, the weight has a fixed floor of 0.08 to 0.18 plus up to 0.10 from
	 * growth, so even growth 0 shows part of the second color. Index 2 at growth 0.5 uses 0.23.
	 */
	private static int blossomCropAccentForSeason(int seasonIndex, float growth) {
		return switch (SeasonCycle.normalize(seasonIndex)) {
			case 0 -> SeasonalBiomeColors.blend(0x83D84A, 0xFFD46C, 0.14F + (growth * 0.08F));
			case 1 -> SeasonalBiomeColors.blend(0x73CF42, 0xFFB96E, 0.16F + (growth * 0.10F));
			case 2 -> SeasonalBiomeColors.blend(0x66C63C, 0xFF9F87, 0.18F + (growth * 0.10F));
			case 3 -> SeasonalBiomeColors.blend(0x5AAD3D, 0xF4C66A, 0.14F + (growth * 0.08F));
			case 4 -> SeasonalBiomeColors.blend(0x6BC03A, 0xF2C655, 0.14F + (growth * 0.08F));
			case 5 -> SeasonalBiomeColors.blend(0x5DB433, 0xD9C24B, 0.14F + (growth * 0.10F));
			case 6 -> SeasonalBiomeColors.blend(0x52A12E, 0xC4AE45, 0.16F + (growth * 0.10F));
			case 7 -> SeasonalBiomeColors.blend(0x557336, 0x97733F, 0.14F + (growth * 0.08F));
			case 8 -> SeasonalBiomeColors.blend(0x638D35, 0xC59646, 0.14F + (growth * 0.10F));
			case 9 -> SeasonalBiomeColors.blend(0x597832, 0xA6783B, 0.16F + (growth * 0.10F));
			case 10 -> SeasonalBiomeColors.blend(0x4F682F, 0x8A6037, 0.18F + (growth * 0.10F));
			case 11 -> SeasonalBiomeColors.blend(0x758772, 0xA3ADB4, 0.12F + (growth * 0.08F));
			case 12 -> SeasonalBiomeColors.blend(0x899489, 0xC1CBD8, 0.10F + (growth * 0.08F));
			default -> SeasonalBiomeColors.blend(0x98A19A, 0xD9E1E8, 0.08F + (growth * 0.06F));
		};
	}

	/**
	 * These three blocks take the floral base directly in springPlantAccentColor.
	 */
	private static boolean isFloralAccentPlant(Block block) {
		return block == Blocks.SWEET_BERRY_BUSH || block == Blocks.TORCHFLOWER_CROP || block == Blocks.PITCHER_CROP;
	}

	/**
	 * Averages the biome water color, channel by channel, over the nine positions of a 3 by 3
	 * square at the height of pos. Views that are not a LevelReader, or a null position, get a
	 * fixed default. Example: eight samples with red 63 and one with red 144 give (504 + 144) / 9
	 * = 72.
	 */
	private static int sampleWaterBase(BlockAndTintGetter view, BlockPos pos) {
		if (!(view instanceof LevelReader world) || pos == null) {
			return 0x3F76E4;
		}

		int red = 0;
		int green = 0;
		int blue = 0;
		int samples = 0;

		for (int dz = -1; dz <= 1; dz++) {
			for (int dx = -1; dx <= 1; dx++) {
				BlockPos samplePos = pos.offset(dx, 0, dz);
				Biome biome = world.getBiome(samplePos).value();
				int color = biome.getWaterColor();
				// Shift binds tighter than &, so each line extracts one 8-bit channel and drops
				// any bits above red.
				red += color >> 16 & 0xFF;
				green += color >> 8 & 0xFF;
				blue += color & 0xFF;
				samples++;
			}
		}

		// Division binds tighter than <<, and << tighter than |, so each channel is averaged by
		// integer division before being packed back. samples is always 9 here.
		return red / samples << 16 | green / samples << 8 | blue / samples;
	}

	// Stable per-block, per-position variant in the range 0..2.
	private static int variantFor(BlockState state, BlockPos pos) {
		int seed = state.getBlock().hashCode();
		if (pos != null) {
			// With a position, the coordinates are mixed in with large multipliers; int overflow
			// simply wraps.
			seed = 31 * seed + pos.getX() * 734287 + pos.getY() * 912271 + pos.getZ() * 438289;
		}
		// floorMod keeps negative seeds in range: a seed of -7 gives 2, where -7 % 3 would give
		// -1.
		return Math.floorMod(seed, 3);
	}

	/**
	 * Tagged leaves always return 1, the neutral tone in applyLeafTone; other leaf-like plants use
	 * the position-based variant.
	 */
	private static int leafVariant(BlockState state, BlockPos pos) {
		if (state.is(BlockTags.LEAVES)) {
			return 1;
		}
		return variantFor(state, pos);
	}

	/**
	 * Binds each family to a fixed base color, its season palettes, whether its blocks count as
	 * drifting leaves, and whether its base comes from the biome foliage sample. Every family
	 * except CHERRY shares the same GREEN_TREE arrays by reference, so changing one of those
	 * arrays' contents changes all of them at once.
	 */
	private enum LeafFamily {
		OAK(0x6BAF43, GREEN_TREE_SPRING_BUD, GREEN_TREE_SPRING_FRESH, GREEN_TREE_SPRING_BLOOM, GREEN_TREE_SUMMER, GREEN_TREE_EARLY_AUTUMN, GREEN_TREE_MID_AUTUMN, GREEN_TREE_LATE_AUTUMN, GREEN_TREE_EARLY_WINTER, GREEN_TREE_MID_WINTER, GREEN_TREE_LATE_WINTER, true, true),
		SPRUCE(0x5E8B4A, GREEN_TREE_SPRING_BUD, GREEN_TREE_SPRING_FRESH, GREEN_TREE_SPRING_BLOOM, GREEN_TREE_SUMMER, GREEN_TREE_EARLY_AUTUMN, GREEN_TREE_MID_AUTUMN, GREEN_TREE_LATE_AUTUMN, GREEN_TREE_EARLY_WINTER, GREEN_TREE_MID_WINTER, GREEN_TREE_LATE_WINTER, false, false),
		BIRCH(0x80A755, GREEN_TREE_SPRING_BUD, GREEN_TREE_SPRING_FRESH, GREEN_TREE_SPRING_BLOOM, GREEN_TREE_SUMMER, GREEN_TREE_EARLY_AUTUMN, GREEN_TREE_MID_AUTUMN, GREEN_TREE_LATE_AUTUMN, GREEN_TREE_EARLY_WINTER, GREEN_TREE_MID_WINTER, GREEN_TREE_LATE_WINTER, true, false),
		JUNGLE(0x5C9B41, GREEN_TREE_SPRING_BUD, GREEN_TREE_SPRING_FRESH, GREEN_TREE_SPRING_BLOOM, GREEN_TREE_SUMMER, GREEN_TREE_EARLY_AUTUMN, GREEN_TREE_MID_AUTUMN, GREEN_TREE_LATE_AUTUMN, GREEN_TREE_EARLY_WINTER, GREEN_TREE_MID_WINTER, GREEN_TREE_LATE_WINTER, true, true),
		SAVANNA(0x7E9D42, GREEN_TREE_SPRING_BUD, GREEN_TREE_SPRING_FRESH, GREEN_TREE_SPRING_BLOOM, GREEN_TREE_SUMMER, GREEN_TREE_EARLY_AUTUMN, GREEN_TREE_MID_AUTUMN, GREEN_TREE_LATE_AUTUMN, GREEN_TREE_EARLY_WINTER, GREEN_TREE_MID_WINTER, GREEN_TREE_LATE_WINTER, true, true),
		DARK_OAK(0x5B8D39, GREEN_TREE_SPRING_BUD, GREEN_TREE_SPRING_FRESH, GREEN_TREE_SPRING_BLOOM, GREEN_TREE_SUMMER, GREEN_TREE_EARLY_AUTUMN, GREEN_TREE_MID_AUTUMN, GREEN_TREE_LATE_AUTUMN, GREEN_TREE_EARLY_WINTER, GREEN_TREE_MID_WINTER, GREEN_TREE_LATE_WINTER, true, true),
		CHERRY(0xDDA9BF, CHERRY_SPRING_BUD, CHERRY_SPRING_FRESH, CHERRY_SPRING_BLOOM, CHERRY_SUMMER, CHERRY_EARLY_AUTUMN, CHERRY_MID_AUTUMN, CHERRY_LATE_AUTUMN, CHERRY_EARLY_WINTER, CHERRY_MID_WINTER, CHERRY_LATE_WINTER, true, false),
		PALE(0x9DA67B, GREEN_TREE_SPRING_BUD, GREEN_TREE_SPRING_FRESH, GREEN_TREE_SPRING_BLOOM, GREEN_TREE_SUMMER, GREEN_TREE_EARLY_AUTUMN, GREEN_TREE_MID_AUTUMN, GREEN_TREE_LATE_AUTUMN, GREEN_TREE_EARLY_WINTER, GREEN_TREE_MID_WINTER, GREEN_TREE_LATE_WINTER, true, false),
		MANGROVE(0x71844B, GREEN_TREE_SPRING_BUD, GREEN_TREE_SPRING_FRESH, GREEN_TREE_SPRING_BLOOM, GREEN_TREE_SUMMER, GREEN_TREE_EARLY_AUTUMN, GREEN_TREE_MID_AUTUMN, GREEN_TREE_LATE_AUTUMN, GREEN_TREE_EARLY_WINTER, GREEN_TREE_MID_WINTER, GREEN_TREE_LATE_WINTER, false, false),
		AZALEA(0x73A34E, GREEN_TREE_SPRING_BUD, GREEN_TREE_SPRING_FRESH, GREEN_TREE_SPRING_BLOOM, GREEN_TREE_SUMMER, GREEN_TREE_EARLY_AUTUMN, GREEN_TREE_MID_AUTUMN, GREEN_TREE_LATE_AUTUMN, GREEN_TREE_EARLY_WINTER, GREEN_TREE_MID_WINTER, GREEN_TREE_LATE_WINTER, true, true);

		/**
		 * Used as the base when usesBiomeBase is false or no world is available.
		 */
		private final int baseColor;
		private final int springBud;
		private final int springFresh;
		private final int springBloom;
		private final int[] summerPalette;
		private final int[] earlyAutumnPalette;
		private final int[] midAutumnPalette;
		private final int[] lateAutumnPalette;
		private final int[] earlyWinterPalette;
		private final int[] midWinterPalette;
		private final int[] lateWinterPalette;
		/**
		 * Read by isDriftingAutumnLeaf and isSpringBlossomLeaf.
		 */
		private final boolean driftingLeaf;
		/**
		 * When true, resolveBaseLeafColor replaces baseColor with the biome foliage sample
		 * wherever a world and position exist.
		 */
		private final boolean usesBiomeBase;

		LeafFamily(
			int baseColor,
			int springBud,
			int springFresh,
			int springBloom,
			int[] summerPalette,
			int[] earlyAutumnPalette,
			int[] midAutumnPalette,
			int[] lateAutumnPalette,
			int[] earlyWinterPalette,
			int[] midWinterPalette,
			int[] lateWinterPalette,
			boolean driftingLeaf,
			boolean usesBiomeBase
		) {
			this.baseColor = baseColor;
			this.springBud = springBud;
			this.springFresh = springFresh;
			this.springBloom = springBloom;
			this.summerPalette = summerPalette;
			this.earlyAutumnPalette = earlyAutumnPalette;
			this.midAutumnPalette = midAutumnPalette;
			this.lateAutumnPalette = lateAutumnPalette;
			this.earlyWinterPalette = earlyWinterPalette;
			this.midWinterPalette = midWinterPalette;
			this.lateWinterPalette = lateWinterPalette;
			this.driftingLeaf = driftingLeaf;
			this.usesBiomeBase = usesBiomeBase;
		}

		/**
		 * Identity checks in order; OAK_LEAVES and every unlisted block, leaf or not, map to OAK.
		 * PALE_OAK_LEAVES is compared as resolved. If its lookup fell back to OAK_LEAVES, oak
		 * leaves would match that check and map to PALE.
		 */
		private static LeafFamily fromBlock(Block block) {
			if (block == Blocks.SPRUCE_LEAVES) {
				return SPRUCE;
			}
			if (block == Blocks.BIRCH_LEAVES) {
				return BIRCH;
			}
			if (block == Blocks.JUNGLE_LEAVES) {
				return JUNGLE;
			}
			if (block == Blocks.ACACIA_LEAVES) {
				return SAVANNA;
			}
			if (block == Blocks.DARK_OAK_LEAVES) {
				return DARK_OAK;
			}
			if (block == Blocks.CHERRY_LEAVES) {
				return CHERRY;
			}
			if (block == PALE_OAK_LEAVES) {
				return PALE;
			}
			if (block == Blocks.MANGROVE_LEAVES) {
				return MANGROVE;
			}
			if (block == Blocks.AZALEA_LEAVES || block == Blocks.FLOWERING_AZALEA_LEAVES) {
				return AZALEA;
			}
			return OAK;
		}

		/**
		 * Same scheme for saplings, propagules and azaleas, potted or not; oak saplings and
		 * anything unlisted map to OAK. The pale oak and potted azalea fields compare as resolved.
		 * A fallen-back PALE_OAK_SAPLING equals OAK_SAPLING and sends it to PALE.
		 */
		private static LeafFamily fromPlantBlock(Block block) {
			if (block == Blocks.SPRUCE_SAPLING || block == Blocks.POTTED_SPRUCE_SAPLING) {
				return SPRUCE;
			}
			if (block == Blocks.BIRCH_SAPLING || block == Blocks.POTTED_BIRCH_SAPLING) {
				return BIRCH;
			}
			if (block == Blocks.JUNGLE_SAPLING || block == Blocks.POTTED_JUNGLE_SAPLING) {
				return JUNGLE;
			}
			if (block == Blocks.ACACIA_SAPLING || block == Blocks.POTTED_ACACIA_SAPLING) {
				return SAVANNA;
			}
			if (block == Blocks.DARK_OAK_SAPLING || block == Blocks.POTTED_DARK_OAK_SAPLING) {
				return DARK_OAK;
			}
			if (block == Blocks.CHERRY_SAPLING || block == Blocks.POTTED_CHERRY_SAPLING) {
				return CHERRY;
			}
			if (block == PALE_OAK_SAPLING || block == POTTED_PALE_OAK_SAPLING) {
				return PALE;
			}
			if (block == Blocks.MANGROVE_PROPAGULE || block == Blocks.POTTED_MANGROVE_PROPAGULE) {
				return MANGROVE;
			}
			if (block == Blocks.AZALEA
				|| block == Blocks.FLOWERING_AZALEA
				|| block == POTTED_AZALEA
				|| block == POTTED_FLOWERING_AZALEA) {
				return AZALEA;
			}
			return OAK;
		}
	}

	/**
	 * Groups crops for colorCrops: WHEAT is GRAIN, melon and pumpkin stems (attached or not) are
	 * STEM, torchflower and pitcher crops are BLOSSOM, and everything else, including carrots,
	 * potatoes and beetroots, is ROOT. The switches over this enum have no default, so a new
	 * constant needs a case in each.
	 */
	private enum CropVisualProfile {
		GRAIN,
		ROOT,
		STEM,
		BLOSSOM;

		private static CropVisualProfile fromBlock(Block block) {
			if (block == Blocks.WHEAT) {
				return GRAIN;
			}
			if (block == Blocks.MELON_STEM
				|| block == Blocks.PUMPKIN_STEM
				|| block == Blocks.ATTACHED_MELON_STEM
				|| block == Blocks.ATTACHED_PUMPKIN_STEM) {
				return STEM;
			}
			if (block == Blocks.TORCHFLOWER_CROP || block == Blocks.PITCHER_CROP) {
				return BLOSSOM;
			}
			return ROOT;
		}
	}

	/**
	 * Lets the caller route registration to whichever block color registry it uses;
	 * registerBlockColors calls it once per group.
	 */
	public interface BlockColorRegistrar {
		void register(BlockColor provider, Block[] blocks);
	}

	/**
	 * Item counterpart; it receives the block arrays as ItemLike arrays.
	 */
	public interface ItemColorRegistrar {
		void register(ItemColor provider, ItemLike[] items);
	}
}
