// Stand-in for Minecraft 1.21.1 (Mojang names): a level on the server: ticks time, weather and entities,
// holds its players and its saved data.
package net.minecraft.server.level;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final List<Entity> entities = new ArrayList<>();
    private final Path blocksFile;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path folder, Terrain terrain, ResourceKey<Biome> defaultBiome) {
        super(dimension, server.registryAccess(), terrain, defaultBiome, server.getGameRules());
        this.server = server;
        this.dataStorage = new DimensionDataStorage(folder.resolve("data"), server.registryAccess());
        this.blocksFile = folder.resolve("region").resolve("blocks.dat");
        if (Files.exists(blocksFile)) {
            try {
                CompoundTag saved = NbtIo.readCompressed(blocksFile);
                loadBlocks(saved.getList("blocks", Tag.TAG_COMPOUND));
                ListTag savedEntities = saved.getList("entities", Tag.TAG_COMPOUND);
                for (int i = 0; i < savedEntities.size(); i++) {
                    CompoundTag entry = savedEntities.getCompound(i);
                    Entity entity = EntityType.byId(ResourceLocation.parse(entry.getString("id"))).create(this);
                    entity.load(entry);
                    entities.add(entity);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    @Override
    public boolean isClientSide() {
        return false;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public long getSeed() {
        return server.getWorldSeed();
    }

    public List<ServerPlayer> players() {
        return players;
    }

    public Iterable<Entity> getAllEntities() {
        List<Entity> all = new ArrayList<>(entities);
        all.addAll(players);
        return all;
    }

    public boolean addFreshEntity(Entity entity) {
        // Always accepts the entity, even one already added, so the same entity can be listed
        // twice. The game refuses an entity whose UUID is already in the level and returns false.
        entity.setLevel(this);
        if (entity instanceof ServerPlayer player) {
            players.add(player);
        } else {
            entities.add(entity);
        }
        return true;
    }

    public void removePlayer(ServerPlayer player) {
        players.remove(player);
    }

    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        // clearTime and weatherTime are ignored here. The game stores them as the clear-weather,
        // rain and thunder times that drive its weather cycle.
        this.raining = raining;
        this.thundering = thundering;
    }

    /** One game tick of this level: time, then entities. */
    public void tick() {
        // Weather is never advanced here, so rain and thunder last until they are set again. The
        // game ticks the weather cycle each tick.
        gameTime++;
        if (gameRules.getBoolean(GameRules.RULE_DAYLIGHT)) {
            dayTime++;
        }
        tickRandomBlocks();
        entities.removeIf(Entity::isRemoved);
        new ArrayList<>(entities).forEach(Entity::tick);
    }

    /** The game's random ticks: randomTickSpeed random positions in each chunk section a tick. */
    private void tickRandomBlocks() {
        int speed = gameRules.getInt(GameRules.RULE_RANDOMTICKING);
        for (long section : List.copyOf(randomTickingSections)) {
            for (int i = 0; i < speed; i++) {
                BlockPos pos = new BlockPos((BlockPos.getX(section) << 4) + random.nextInt(16),
                    (BlockPos.getY(section) << 4) + random.nextInt(16), (BlockPos.getZ(section) << 4) + random.nextInt(16));
                BlockState state = getBlockState(pos);
                if (state.isRandomlyTicking()) {
                    state.randomTick(this, pos, random);
                }
            }
        }
    }

    public void restoreTime(long gameTime, long dayTime, boolean raining, boolean thundering) {
        this.gameTime = gameTime;
        this.dayTime = dayTime;
        this.raining = raining;
        this.thundering = thundering;
    }

    public void save() {
        dataStorage.save();
        CompoundTag root = new CompoundTag();
        root.put("blocks", saveBlocks());
        ListTag savedEntities = new ListTag();
        for (Entity entity : entities) {
            EntityType<?> type = EntityType.of(entity);
            if (type != null && !entity.isRemoved()) {
                CompoundTag entry = entity.saveWithoutId(new CompoundTag());
                entry.putString("id", type.getKey().toString());
                savedEntities.add(entry);
            }
        }
        root.put("entities", savedEntities);
        try {
            // Blocks and entities for the whole level go into one file here. The game keeps chunks
            // in region files and entities in separate entity files.
            NbtIo.writeCompressed(root, blocksFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
