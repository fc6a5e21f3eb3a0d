// Stand-in for Minecraft 1.21.1 (Mojang names): the vanilla blocks the mod and the stand-in world use.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

/**
 * Vanilla Blocks registers every block of the game, but this class registers only the fields
 * below, so these are the only blocks it puts in BuiltInRegistries.BLOCK.
 */
public final class Blocks {
    /**
     * Most entries are plain Blocks with no states and no random ticks. In vanilla, leaves decay
     * and carry distance and persistent states, logs have an axis, grass blocks spread, farmland
     * keeps a moisture level and cocoa ages.
     */
    public static final Block ACACIA_LEAVES = register("acacia_leaves", new Block(Properties.of()));
    public static final Block ACACIA_SAPLING = register("acacia_sapling", new SaplingBlock(Properties.of()));
    public static final Block AIR = register("air", new Block(Properties.of().air()));
    public static final Block ALLIUM = register("allium", new Block(Properties.of().noCollission()));
    public static final Block ATTACHED_MELON_STEM = register("attached_melon_stem", new Block(Properties.of().noCollission()));
    public static final Block ATTACHED_PUMPKIN_STEM = register("attached_pumpkin_stem", new Block(Properties.of().noCollission()));
    public static final Block AZALEA = register("azalea", new Block(Properties.of()));
    public static final Block AZALEA_LEAVES = register("azalea_leaves", new Block(Properties.of()));
    public static final Block AZURE_BLUET = register("azure_bluet", new Block(Properties.of().noCollission()));
    public static final Block BAMBOO = register("bamboo", new BambooStalkBlock(Properties.of()));
    public static final Block BAMBOO_SAPLING = register("bamboo_sapling", new Block(Properties.of().noCollission()));
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of()));
    public static final Block BEETROOTS = register("beetroots", new BeetrootBlock(Properties.of()));
    public static final Block BEE_NEST = register("bee_nest", new Block(Properties.of()));
    public static final Block BIRCH_LEAVES = register("birch_leaves", new Block(Properties.of()));
    public static final Block BIRCH_LOG = register("birch_log", new Block(Properties.of()));
    public static final Block BIRCH_SAPLING = register("birch_sapling", new SaplingBlock(Properties.of()));
    public static final Block BLUE_ICE = register("blue_ice", new Block(Properties.of()));
    public static final Block BLUE_ORCHID = register("blue_orchid", new Block(Properties.of().noCollission()));
    public static final Block BROWN_MUSHROOM_BLOCK = register("brown_mushroom_block", new Block(Properties.of()));
    public static final Block CACTUS = register("cactus", new CactusBlock(Properties.of()));
    public static final Block CAMPFIRE = register("campfire", new Block(Properties.of()));
    public static final Block CARROTS = register("carrots", new CropBlock(Properties.of()));
    public static final Block CAVE_AIR = register("cave_air", new Block(Properties.of().air()));
    public static final Block CHERRY_LEAVES = register("cherry_leaves", new Block(Properties.of()));
    public static final Block CHERRY_SAPLING = register("cherry_sapling", new SaplingBlock(Properties.of()));
    public static final Block CLAY = register("clay", new Block(Properties.of()));
    public static final Block COCOA = register("cocoa", new Block(Properties.of().noCollission()));
    public static final Block COPPER_BLOCK = register("copper_block", new Block(Properties.of()));
    public static final Block CORNFLOWER = register("cornflower", new Block(Properties.of().noCollission()));
    public static final Block DANDELION = register("dandelion", new Block(Properties.of().noCollission()));
    public static final Block DARK_OAK_LEAVES = register("dark_oak_leaves", new Block(Properties.of()));
    public static final Block DARK_OAK_SAPLING = register("dark_oak_sapling", new SaplingBlock(Properties.of()));
    public static final Block DIRT = register("dirt", new Block(Properties.of()));
    public static final Block FARMLAND = register("farmland", new Block(Properties.of()));
    public static final Block FERN = register("fern", new Block(Properties.of().noCollission()));
    public static final Block FLOWERING_AZALEA = register("flowering_azalea", new Block(Properties.of()));
    public static final Block FLOWERING_AZALEA_LEAVES = register("flowering_azalea_leaves", new Block(Properties.of()));
    public static final Block FROSTED_ICE = register("frosted_ice", new Block(Properties.of()));
    public static final Block GLASS = register("glass", new Block(Properties.of()));
    public static final Block GLASS_PANE = register("glass_pane", new Block(Properties.of()));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of()));
    public static final Block GRAVEL = register("gravel", new Block(Properties.of()));
    public static final Block ICE = register("ice", new Block(Properties.of()));
    public static final Block JUNGLE_LEAVES = register("jungle_leaves", new Block(Properties.of()));
    public static final Block JUNGLE_SAPLING = register("jungle_sapling", new SaplingBlock(Properties.of()));
    public static final Block KELP = register("kelp", new Block(Properties.of().noCollission()));
    public static final Block KELP_PLANT = register("kelp_plant", new Block(Properties.of().noCollission()));
    public static final Block LANTERN = register("lantern", new Block(Properties.of()));
    public static final Block LARGE_FERN = register("large_fern", new Block(Properties.of().noCollission()));
    /**
     * Leaf litter is not a block of Minecraft 1.21.1, but this stub registers it anyway.
     */
    public static final Block LEAF_LITTER = register("leaf_litter", new Block(Properties.of().noCollission()));
    public static final Block LIGHTNING_ROD = register("lightning_rod", new Block(Properties.of()));
    public static final Block LILAC = register("lilac", new Block(Properties.of().noCollission()));
    public static final Block LILY_OF_THE_VALLEY = register("lily_of_the_valley", new Block(Properties.of().noCollission()));
    public static final Block LILY_PAD = register("lily_pad", new Block(Properties.of().noCollission()));
    public static final Block MAGMA_BLOCK = register("magma_block", new Block(Properties.of()));
    public static final Block MANGROVE_LEAVES = register("mangrove_leaves", new Block(Properties.of()));
    /**
     * Vanilla uses its own propagule class, which has an age and can hang from mangrove leaves,
     * but here it is a plain SaplingBlock.
     */
    public static final Block MANGROVE_PROPAGULE = register("mangrove_propagule", new SaplingBlock(Properties.of()));
    public static final Block MELON = register("melon", new Block(Properties.of()));
    /**
     * Vanilla StemBlock takes the resource keys of the fruit, the attached stem and the seed item,
     * but this stub takes suppliers of the two blocks and no seed.
     */
    public static final Block MELON_STEM = register("melon_stem", new StemBlock(() -> Blocks.MELON, () -> Blocks.ATTACHED_MELON_STEM, Properties.of()));
    public static final Block MOSS_BLOCK = register("moss_block", new Block(Properties.of()));
    public static final Block MOSS_CARPET = register("moss_carpet", new Block(Properties.of().noCollission()));
    public static final Block MUD = register("mud", new Block(Properties.of()));
    public static final Block OAK_LEAVES = register("oak_leaves", new Block(Properties.of()));
    public static final Block OAK_LOG = register("oak_log", new Block(Properties.of()));
    public static final Block OAK_SAPLING = register("oak_sapling", new SaplingBlock(Properties.of()));
    public static final Block ORANGE_TULIP = register("orange_tulip", new Block(Properties.of().noCollission()));
    public static final Block OXEYE_DAISY = register("oxeye_daisy", new Block(Properties.of().noCollission()));
    public static final Block PACKED_ICE = register("packed_ice", new Block(Properties.of()));
    public static final Block PEONY = register("peony", new Block(Properties.of().noCollission()));
    public static final Block PINK_PETALS = register("pink_petals", new Block(Properties.of().noCollission()));
    public static final Block PINK_TULIP = register("pink_tulip", new Block(Properties.of().noCollission()));
    /**
     * Vanilla torchflower and pitcher crops have their own classes with fewer than eight ages, and
     * the pitcher crop spans two blocks. This stub makes both of them age-7 CropBlocks like wheat.
     */
    public static final Block PITCHER_CROP = register("pitcher_crop", new CropBlock(Properties.of()));
    public static final Block PODZOL = register("podzol", new Block(Properties.of()));
    public static final Block POPPY = register("poppy", new Block(Properties.of().noCollission()));
    public static final Block POTATOES = register("potatoes", new CropBlock(Properties.of()));
    public static final Block POTTED_ACACIA_SAPLING = register("potted_acacia_sapling", new Block(Properties.of()));
    public static final Block POTTED_BIRCH_SAPLING = register("potted_birch_sapling", new Block(Properties.of()));
    public static final Block POTTED_CHERRY_SAPLING = register("potted_cherry_sapling", new Block(Properties.of()));
    public static final Block POTTED_DARK_OAK_SAPLING = register("potted_dark_oak_sapling", new Block(Properties.of()));
    public static final Block POTTED_FERN = register("potted_fern", new Block(Properties.of()));
    public static final Block POTTED_JUNGLE_SAPLING = register("potted_jungle_sapling", new Block(Properties.of()));
    public static final Block POTTED_MANGROVE_PROPAGULE = register("potted_mangrove_propagule", new Block(Properties.of()));
    public static final Block POTTED_OAK_SAPLING = register("potted_oak_sapling", new Block(Properties.of()));
    public static final Block POTTED_PINK_TULIP = register("potted_pink_tulip", new Block(Properties.of()));
    public static final Block POTTED_SPRUCE_SAPLING = register("potted_spruce_sapling", new Block(Properties.of()));
    public static final Block POTTED_TORCHFLOWER = register("potted_torchflower", new Block(Properties.of()));
    public static final Block PUMPKIN = register("pumpkin", new Block(Properties.of()));
    public static final Block PUMPKIN_STEM = register("pumpkin_stem", new StemBlock(() -> Blocks.PUMPKIN, () -> Blocks.ATTACHED_PUMPKIN_STEM, Properties.of()));
    public static final Block RED_MUSHROOM_BLOCK = register("red_mushroom_block", new Block(Properties.of()));
    public static final Block RED_SAND = register("red_sand", new Block(Properties.of()));
    public static final Block RED_TULIP = register("red_tulip", new Block(Properties.of().noCollission()));
    public static final Block ROOTED_DIRT = register("rooted_dirt", new Block(Properties.of()));
    public static final Block ROSE_BUSH = register("rose_bush", new Block(Properties.of().noCollission()));
    public static final Block SAND = register("sand", new Block(Properties.of()));
    public static final Block SEAGRASS = register("seagrass", new Block(Properties.of().noCollission()));
    public static final Block SHORT_GRASS = register("short_grass", new Block(Properties.of().noCollission()));
    public static final Block SNIFFER_EGG = register("sniffer_egg", new Block(Properties.of()));
    public static final Block SNOW = register("snow", new SnowLayerBlock(Properties.of()));
    public static final Block SNOW_BLOCK = register("snow_block", new Block(Properties.of()));
    public static final Block SOUL_LANTERN = register("soul_lantern", new Block(Properties.of()));
    public static final Block SOUL_TORCH = register("soul_torch", new Block(Properties.of().noCollission()));
    public static final Block SPONGE = register("sponge", new Block(Properties.of()));
    public static final Block SPORE_BLOSSOM = register("spore_blossom", new Block(Properties.of().noCollission()));
    public static final Block SPRUCE_LEAVES = register("spruce_leaves", new Block(Properties.of()));
    public static final Block SPRUCE_LOG = register("spruce_log", new Block(Properties.of()));
    public static final Block SPRUCE_SAPLING = register("spruce_sapling", new SaplingBlock(Properties.of()));
    public static final Block STONE = register("stone", new Block(Properties.of()));
    public static final Block SUGAR_CANE = register("sugar_cane", new SugarCaneBlock(Properties.of().noCollission()));
    public static final Block SUNFLOWER = register("sunflower", new Block(Properties.of().noCollission()));
    public static final Block SWEET_BERRY_BUSH = register("sweet_berry_bush", new SweetBerryBushBlock(Properties.of()));
    public static final Block TALL_GRASS = register("tall_grass", new Block(Properties.of().noCollission()));
    public static final Block TALL_SEAGRASS = register("tall_seagrass", new Block(Properties.of().noCollission()));
    public static final Block TERRACOTTA = register("terracotta", new Block(Properties.of()));
    public static final Block TINTED_GLASS = register("tinted_glass", new Block(Properties.of()));
    public static final Block TORCHFLOWER = register("torchflower", new Block(Properties.of().noCollission()));
    public static final Block TORCHFLOWER_CROP = register("torchflower_crop", new CropBlock(Properties.of()));
    public static final Block VINE = register("vine", new Block(Properties.of().noCollission()));
    public static final Block WATER = register("water", new LiquidBlock(Properties.of()));
    public static final Block WHEAT = register("wheat", new CropBlock(Properties.of()));
    public static final Block WHITE_TULIP = register("white_tulip", new Block(Properties.of().noCollission()));
    public static final Block WITHER_ROSE = register("wither_rose", new Block(Properties.of().noCollission()));

    static {
        // Vanilla binds block tags from the data pack's tag files when a server loads. Here the
        // leaves tag is bound once, when this class initialises, to every registered block whose
        // path ends in _leaves. For these blocks that gives the same ten members as vanilla's
        // leaves tag.
        for (Block block : BuiltInRegistries.BLOCK) {
            if (BuiltInRegistries.BLOCK.getKey(block).getPath().endsWith("_leaves")) {
                BuiltInRegistries.BLOCK.bindTag(BlockTags.LEAVES, block);
            }
        }
    }

    private Blocks() {
    }

    private static <T extends Block> T register(String name, T block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
