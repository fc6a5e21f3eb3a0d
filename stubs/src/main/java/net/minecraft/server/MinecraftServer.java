// Stand-in for Minecraft 1.21.1 (Mojang names): the game server. It owns the registries, the levels
// (overworld and nether), the players and the command tree; it ticks when asked (the stand-in server does
// not run in real time: /tick step advances it) and saves the world folder.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import host.Loader;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;

public abstract class MinecraftServer implements CommandSource {
    private final Loader loader;
    private final Path worldFolder;
    private final long worldSeed;
    private final RegistryAccess registryAccess;
    private final GameRules gameRules = new GameRules();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private Commands commands;
    private int tickCount;
    private boolean running;

    protected MinecraftServer(Loader loader, Path worldFolder, long worldSeed) {
        this.loader = loader;
        this.worldFolder = worldFolder;
        this.worldSeed = worldSeed;
        this.registryAccess = new RegistryAccess()
            .with(BuiltInRegistries.BLOCK)
            .with(BuiltInRegistries.ITEM)
            .with(BuiltInRegistries.SOUND_EVENT)
            .with(BuiltInRegistries.POTION)
            .with(BuiltInRegistries.VILLAGER_PROFESSION)
            .with(BuiltInRegistries.VILLAGER_TYPE)
            .with(Biomes.bootstrapRegistry())
            .with(Enchantments.bootstrapRegistry());
    }

    protected abstract Commands.CommandSelection commandSelection();

    /** Loads the world and starts the server, firing the loader's start events as the game does. */
    public void start() {
        commands = new Commands(commandSelection(), loader);
        // Only these two levels exist here; the game also creates the end and data-pack
        // dimensions, so getLevel for those gives null.
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, worldFolder, Level.Terrain.FLAT, Biomes.PLAINS));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, worldFolder.resolve("DIM-1"), Level.Terrain.FLAT, Biomes.NETHER_WASTES));
        loadLevelData();
        loader.serverStarting(this);
        running = true;
        loader.serverStarted(this);
    }

    public Loader loader() {
        return loader;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public long getWorldSeed() {
        return worldSeed;
    }

    public boolean isRunning() {
        return running;
    }

    public int getTickCount() {
        return tickCount;
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    /**
     * A fresh PlayerList each call, unlike the game, which returns the one list it keeps; don't
     * rely on its identity.
     */
    public net.minecraft.server.players.PlayerList getPlayerList() {
        return new net.minecraft.server.players.PlayerList(this);
    }

    public Commands getCommands() {
        return commands;
    }

    /**
     * Always queues until the next tickServer, even on the ticking thread; the game's server runs
     * a task at once when called on its own thread and queues it only from other threads.
     */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** One server tick: queued work, then each level's tick between the loader's level-tick events. */
    public void tickServer() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
        tickCount++;
        for (ServerLevel level : levels.values()) {
            loader.levelTickStart(level);
            level.tick();
            loader.levelTickEnd(level);
        }
    }

    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            tickServer();
        }
    }

    /** A player joins: the connection is made, the player placed in the overworld, then the loader's join event. */
    public ServerPlayer placeNewPlayer(String name) {
        ServerLevel overworld = overworld();
        ServerPlayer player = new ServerPlayer(this, overworld, name);
        new ServerGamePacketListenerImpl(player);
        // Always set on top of the column at x 0, z 0; the game places a new player around the
        // level's spawn point, spread by the spawnRadius rule.
        player.setPos(0.5, overworld.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING, 0, 0), 0.5);
        overworld.addFreshEntity(player);
        players.add(player);
        onPlayerConnected(player);
        loader.playerJoined(player);
        return player;
    }

    protected void onPlayerConnected(ServerPlayer player) {
    }

    public void removePlayer(ServerPlayer player) {
        players.remove(player);
        player.serverLevel().removePlayer(player);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, this, overworld(), 4, "Server", null);
    }

    public CommandSourceStack createCommandSourceStack(ServerPlayer player) {
        return new CommandSourceStack(player::sendSystemMessage, this, player.serverLevel(), getProfilePermissions(player), player.getScoreboardName(), player);
    }

    /** A player's permission level, which the game reads from the operator list; the stand-in has none, so no player is an operator. */
    public int getProfilePermissions(ServerPlayer player) {
        return 0;
    }

    public int runCommand(String command) {
        return commands.performPrefixedCommand(createCommandSourceStack(), command);
    }

    /** Reloads the data packs (the /reload command), then the loader's reload event. */
    public void reloadResources() {
        TagLoader.reload();
        loader.dataPackReloaded(this, true);
    }

    public void saveAll() {
        // Writes only time, weather and game rules; the game's level.dat also keeps the spawn
        // point, seed, version and more.
        CompoundTag data = new CompoundTag();
        ServerLevel overworld = overworld();
        data.putLong("Time", overworld.getGameTime());
        data.putLong("DayTime", overworld.getDayTime());
        data.putBoolean("raining", overworld.isRaining());
        data.putBoolean("thundering", overworld.isThundering());
        CompoundTag rules = new CompoundTag();
        GameRules.keys().forEach((name, key) -> rules.putString(name, gameRules.getRule(key).serialize()));
        data.put("GameRules", rules);
        CompoundTag root = new CompoundTag();
        root.put("Data", data);
        try {
            NbtIo.writeCompressed(root, worldFolder.resolve("level.dat"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        levels.values().forEach(ServerLevel::save);
    }

    private void loadLevelData() {
        Path file = worldFolder.resolve("level.dat");
        if (!Files.exists(file)) {
            return;
        }
        try {
            CompoundTag data = NbtIo.readCompressed(file).getCompound("Data");
            CompoundTag rules = data.getCompound("GameRules");
            GameRules.keys().forEach((name, key) -> {
                if (rules.contains(name)) {
                    gameRules.getRule(key).setFromString(rules.getString(name));
                }
            });
            for (ServerLevel level : levels.values()) {
                level.restoreTime(data.getLong("Time"), data.getLong("DayTime"), data.getBoolean("raining"), data.getBoolean("thundering"));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Stops the server as /stop does: the loader's stopping event, then the world is saved. */
    public void stopServer() {
        if (!running) {
            return;
        }
        loader.serverStopping(this);
        saveAll();
        running = false;
    }
}
