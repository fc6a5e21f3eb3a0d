// Stand-in for Minecraft 1.21.1 (Mojang names): a dimension of the world: blocks over a generated flat
// terrain, biomes per column, height maps, time and weather. The world is small: chunks within
// LOADED_CHUNK_RADIUS of the origin are loaded.
package net.minecraft.world.level;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public abstract class Level implements LevelReader {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));
    public static final int LOADED_CHUNK_RADIUS = 16;
    private static final int MIN_BUILD_HEIGHT = -64;
    private static final int MAX_BUILD_HEIGHT = 320;

    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private final Terrain terrain;
    private final Map<Long, BlockState> placed = new HashMap<>();
    private final Map<Long, Holder<Biome>> biomes = new HashMap<>();
    /** Chunk sections (packed section x/y/z) holding a block that takes random ticks. */
    protected final java.util.Set<Long> randomTickingSections = new java.util.LinkedHashSet<>();
    private final Map<Heightmap.Types, Map<Long, Integer>> heights = new EnumMap<>(Heightmap.Types.class);
    private Holder<Biome> defaultBiome;
    protected final GameRules gameRules;
    protected long gameTime;
    protected long dayTime;
    protected boolean raining;
    protected boolean thundering;

    /** The generated terrain: the block at a position before anything was placed there. */
    public interface Terrain {
        BlockState at(int x, int y, int z);

        Terrain FLAT = (x, y, z) -> y <= MIN_BUILD_HEIGHT ? Blocks.BEDROCK.defaultBlockState()
            : y < 59 ? Blocks.STONE.defaultBlockState()
            : y < 63 ? Blocks.DIRT.defaultBlockState()
            : y == 63 ? Blocks.GRASS_BLOCK.defaultBlockState()
            : Blocks.AIR.defaultBlockState();
    }

    protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, Terrain terrain, ResourceKey<Biome> defaultBiome, GameRules gameRules) {
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.terrain = terrain;
        this.defaultBiome = registryAccess.registryOrThrow(Registries.BIOME).getHolderOrThrow(defaultBiome);
        this.gameRules = gameRules;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public abstract boolean isClientSide();

    public GameRules getGameRules() {
        return gameRules;
    }

    public long getGameTime() {
        return gameTime;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public boolean isRaining() {
        return raining;
    }

    public boolean isThundering() {
        return thundering;
    }

    public float getRainLevel(float partialTick) {
        // Gives only 0 or 1 and ignores partialTick, unlike the game, which blends the previous
        // and current rain level over the tick.
        return raining ? 1.0F : 0.0F;
    }

    public float getThunderLevel(float partialTick) {
        // Likewise only 0 or 1, where the game blends the thunder level across the tick.
        return thundering ? 1.0F : 0.0F;
    }

    public int getSeaLevel() {
        return 63;
    }

    @Override
    public int getMinBuildHeight() {
        // Fixed for every dimension, where the game takes it from the dimension type (0 in the
        // Nether).
        return MIN_BUILD_HEIGHT;
    }

    public boolean hasChunkAt(BlockPos pos) {
        // A fixed square of chunks around the origin counts as loaded, where the game asks its
        // chunk source whether that chunk is loaded.
        return Math.abs(pos.getX() >> 4) <= LOADED_CHUNK_RADIUS && Math.abs(pos.getZ() >> 4) <= LOADED_CHUNK_RADIUS;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = placed.get(pos.asLong());
        return state != null ? state : terrain.at(pos.getX(), pos.getY(), pos.getZ());
    }

    /**
     * The flags are ignored, so no neighbour updates, shape updates or client sync happen here,
     * unlike the game.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (pos.getY() < MIN_BUILD_HEIGHT || pos.getY() >= MAX_BUILD_HEIGHT || !hasChunkAt(pos) || getBlockState(pos).equals(state)) {
            return false;
        }
        placed.put(pos.asLong(), state);
        if (state.isRandomlyTicking()) {
            randomTickingSections.add(BlockPos.asLong(pos.getX() >> 4, pos.getY() >> 4, pos.getZ() >> 4));
        }
        long column = ChunkPos.asLong(pos.getX(), pos.getZ());
        heights.values().forEach(map -> map.remove(column));
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // Always places air and ignores isMoving, where the game puts the position's fluid block
        // in place, so water stays.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        return heights.computeIfAbsent(type, ignored -> new HashMap<>()).computeIfAbsent(ChunkPos.asLong(x, z), ignored -> {
            for (int y = MAX_BUILD_HEIGHT - 1; y >= MIN_BUILD_HEIGHT; y--) {
                if (type.isOpaque().test(getBlockState(new BlockPos(x, y, z)))) {
                    return y + 1;
                }
            }
            return MIN_BUILD_HEIGHT;
        });
    }

    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ());
    }

    /** Full sky light: it passes down through blocks that neither block motion nor hold a fluid (a snow layer among them). */
    public boolean canSeeSky(BlockPos pos) {
        return pos.getY() >= getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ());
    }

    public boolean canSeeSkyFromBelowWater(BlockPos pos) {
        if (pos.getY() >= getSeaLevel()) {
            return canSeeSky(pos);
        }
        BlockPos check = new BlockPos(pos.getX(), getSeaLevel(), pos.getZ());
        if (!canSeeSky(check)) {
            return false;
        }
        for (check = check.below(); check.getY() > pos.getY(); check = check.below()) {
            BlockState state = getBlockState(check);
            // The game stops at a block that blocks light and is not a liquid; here blocking
            // motion is the test.
            if (state.blocksMotion() && state.getFluidState().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** The blocks placed over the generated terrain, as the game saves them with the chunks. */
    protected ListTag saveBlocks() {
        ListTag list = new ListTag();
        placed.forEach((pos, state) -> {
            CompoundTag entry = new CompoundTag();
            entry.putLong("pos", pos);
            entry.putString("Name", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
            CompoundTag properties = new CompoundTag();
            state.getValues().forEach((name, value) -> properties.putInt(name, (Integer) value));
            entry.put("Properties", properties);
            list.add(entry);
        });
        return list;
    }

    protected void loadBlocks(ListTag list) {
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            Map<String, Comparable<?>> values = new HashMap<>();
            CompoundTag properties = entry.getCompound("Properties");
            properties.getAllKeys().forEach(name -> values.put(name, properties.getInt(name)));
            BlockPos pos = BlockPos.of(entry.getLong("pos"));
            placed.remove(pos.asLong());
            setBlock(pos, new BlockState(BuiltInRegistries.BLOCK.get(ResourceLocation.parse(entry.getString("Name"))), values), 0);
        }
    }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        // One biome per column, ignoring y, where the game keeps biomes in 4x4x4 cells.
        return biomes.getOrDefault(ChunkPos.asLong(pos.getX(), pos.getZ()), defaultBiome);
    }

    /** Sets the biome of the columns in a box, as the game's /fillbiome command does. */
    public void fillBiome(int minX, int minZ, int maxX, int maxZ, ResourceKey<Biome> biome) {
        Holder<Biome> holder = registryAccess.registryOrThrow(Registries.BIOME).getHolderOrThrow(biome);
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                biomes.put(ChunkPos.asLong(x, z), holder);
            }
        }
    }

    public void setDefaultBiome(ResourceKey<Biome> biome) {
        defaultBiome = registryAccess.registryOrThrow(Registries.BIOME).getHolderOrThrow(biome);
    }
}
