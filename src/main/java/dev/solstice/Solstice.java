package dev.solstice;

import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.clock.ClockInstance;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.clock.WorldClocks;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeafLitterBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.Heightmap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Season state lives in the saved data; the fields below are runtime-only and are reset on each
 * server start.
 */
public class Solstice implements ModInitializer {
    public static final String MOD_ID = "solstice";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Per-player flag: hide the seasonal boss bar. Persistent, and kept across death.
     */
    public static final AttachmentType<Boolean> HIDE_BAR = AttachmentRegistry.create(
            Identifier.fromNamespaceAndPath(MOD_ID, "hide_bar"),
            builder -> builder.persistent(Codec.BOOL).copyOnDeath());

    /** Particle types for falling autumn leaves. */
    private static final SimpleParticleType[] AUTUMN_LEAVES = {
            ParticleTypes.RED_POPLAR_LEAVES, ParticleTypes.ORANGE_POPLAR_LEAVES, ParticleTypes.YELLOW_POPLAR_LEAVES
    };

    /**
     * Minimum number of tracked positions processed per cleanup pass; larger backlogs
     * are worked off proportionally faster.
     */
    private static final int MELT_PER_CHECK = 64;

    /** Loaded at startup. */
    public static SolsticeConfig config = new SolsticeConfig();

    /**
     * Null until the server has started and again once it is stopping; every user checks for null.
     */
    private static ServerBossEvent bossBar;
    /** Season seen last tick, to announce the rollover into a new one. */
    private static Season lastSeason;
    /** Last clock rate applied, to write only when it changes. */
    private static float lastRate = 1.0f;

    @Override
    public void onInitialize() {
        config = SolsticeConfig.load();

        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // A name-based UUID gives the bar the same id on every start.
            bossBar = new ServerBossEvent(UUID.nameUUIDFromBytes("solstice:bar".getBytes()), Component.empty(), BossEvent.BossBarColor.GREEN, BossEvent.BossBarOverlay.NOTCHED_10);
            lastSeason = season(server);
            lastRate = -1.0f; // force a clock-rate sync on the first tick
        });
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            // Detach all viewers before dropping the reference, or clients keep a stale bar.
            if (bossBar != null) bossBar.removeAllPlayers();
            bossBar = null;
        });
        // Shows the bar on join rather than waiting up to a second for the next refresh.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> updateBarFor(handler.player));
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            if (bossBar != null) bossBar.removePlayer(handler.player);
        });
        ServerTickEvents.END_SERVER_TICK.register(Solstice::tick);
        CommandRegistrationCallback.EVENT.register((dispatcher, context, selection) -> SolsticeCommands.register(dispatcher));
    }

    /** The overworld clock that the calendar is computed from. */
    static Holder<WorldClock> clockHolder(MinecraftServer server) {
        // Throws if the overworld clock is not registered.
        return server.registryAccess().lookupOrThrow(Registries.WORLD_CLOCK).getOrThrow(WorldClocks.OVERWORLD);
    }

    /** Absolute ticks on the overworld clock — what the calendar is computed from. */
    public static long clockTicks(MinecraftServer server) {
        ClockInstance clock = server.clockManager().getInstance(clockHolder(server));
        return clock.totalTicks();
    }

    // The calendar. Everything below is computed from the overworld clock plus
    // the stored offset.

    /** Whole days on the clock, plus the stored day offset. */
    public static long dayCount(MinecraftServer server) {
        // 24000 ticks per day; floorDiv rounds toward negative infinity. Example: 30000 ticks with
        // offset -3 gives 1 - 3 = -2.
        return Math.floorDiv(clockTicks(server), 24000L) + SeasonData.get(server).dayOffset;
    }

    public static Season season(MinecraftServer server) {
        // floorMod keeps the index in 0..3 even for negative day counts. Example with 28 days per
        // season: day -1 gives floorDiv -1, then floorMod 3, which is WINTER. daysPerSeason must
        // not be 0.
        return Season.values()[Math.floorMod(Math.floorDiv(dayCount(server), config.daysPerSeason), 4)];
    }

    /** 1-based day within the current season. */
    public static int dayOfSeason(MinecraftServer server) {
        // Example: day count 30 with 28 days per season is day 3.
        return Math.floorMod(dayCount(server), config.daysPerSeason) + 1;
    }

    /**
     * Year progress in [0, 1): 0 is the first day of spring, 0.5 the first day of autumn.
     * Sub-day resolution so the day/night curve never steps.
     */
    public static double yearProgress(MinecraftServer server) {
        // Whole days plus the fraction of the current day. Example: 6000 ticks into day 56 gives
        // 56.25.
        double days = dayCount(server) + Math.floorMod(clockTicks(server), 24000L) / 24000.0;
        long perYear = 4L * config.daysPerSeason * 1000L;
        // Works in thousandths of a day so the wrap is an exact long modulo. Example with 28 days
        // per season: 56 days is 56000 of 112000, which is 0.5, the first day of autumn.
        return Math.floorMod((long) Math.floor(days * 1000.0), perYear) / (4000.0 * config.daysPerSeason);
    }

    /**
     * Jump to the given day of the given season, as calculated from the
     * overworld clock.
     */
    public static void setSeason(MinecraftServer server, Season season, int day) {
        long currentDays = Math.floorDiv(clockTicks(server), 24000L);
        // Day is clamped to 1..daysPerSeason, and 0 or a negative day means day 1. Example: SUMMER
        // day 5 with 28 days per season is target 28 + 4 = 32.
        long target = season.ordinal() * (long) config.daysPerSeason + Math.max(0, Math.min(day, config.daysPerSeason) - 1);
        // This offset makes dayCount equal the target right now; it moves with the clock from here
        // on.
        SeasonData.get(server).setOffset(target - currentDays);
    }

    /** True in the overworld, the only dimension with seasons. */
    public static boolean hasSeasons(Level level) {
        return level.dimension() == Level.OVERWORLD;
    }

    /** True when a motion-blocking block other than leaves lies above the position. */
    public static boolean isCovered(Level level, BlockPos pos) {
        // getHeight is the first free Y above the top block. A value above y + 1 therefore means
        // some block sits at y + 1 or higher; a block at pos itself does not count.
        return level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.getX(), pos.getZ()) > pos.getY() + 1;
    }

    /**
     * Growth-speed multiplier for a random tick at this position: 1 outside the overworld,
     * the greenhouse value under cover, otherwise the current season's value.
     */
    public static double growthMultiplier(ServerLevel level, BlockPos pos) {
        if (!hasSeasons(level)) return 1.0;
        if (isCovered(level, pos)) return config.greenhouseGrowth;
        return config.growthFor(season(level.getServer()));
    }

    /**
     * Per-column seasonal tick: leaf litter in autumn, snow and ice in winter.
     */
    public static void seasonalTick(ServerLevel level, BlockPos column) {
        if (!hasSeasons(level)) return;
        Season season = season(level.getServer());
        if (season == Season.AUTUMN) autumnLitter(level, column);
        else if (season == Season.WINTER) winterPrecipitation(level, column);
    }

    /**
     * Scatter a pile of vanilla leaf litter under trees. Only columns with a leaf block within
     * ten blocks above the ground are eligible, so litter never lands in open ground.
     */
    public static void autumnLitter(ServerLevel level, BlockPos column) {
        // Checks are repeated here so the method is also correct when called directly.
        if (!config.autumnLeaves || !hasSeasons(level)) return;
        if (season(level.getServer()) != Season.AUTUMN) return;
        BlockPos ground = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, column);
        // Ground is just above the highest non-leaf motion-blocking block, and it must be empty to
        // hold litter.
        if (!level.getBlockState(ground).isAir()) return;
        boolean underTree = false;
        for (int dy = 1; dy <= 10 && !underTree; dy++) {
            underTree = level.getBlockState(ground.above(dy)).is(BlockTags.LEAVES);
        }
        if (!underTree) return;
        RandomSource random = level.getRandom();
        BlockState litter = Blocks.LEAF_LITTER.defaultBlockState()
                .setValue(BlockStateProperties.SEGMENT_AMOUNT, 1 + random.nextInt(4))
                .setValue(LeafLitterBlock.FACING, Direction.Plane.HORIZONTAL.getRandomDirection(random));
        // The litter needs support beneath it; if it cannot survive there, the column is skipped
        // with nothing placed or recorded.
        if (!litter.canSurvive(level, ground)) return;
        level.setBlockAndUpdate(ground, litter);
        SeasonData data = SeasonData.get(level.getServer());
        // Recorded so later cleanup removes only litter the mod placed.
        data.litter(level.dimension()).add(ground.asLong());
        data.markChanged();
    }

    /**
     * One winter tick at one spot, in biomes not already cold enough to snow and away from
     * bright block light: freeze still water, or lay snow while it is raining. Only what the
     * mod placed is recorded, so a spring thaw can never touch a lake that was already iced over.
     */
    public static void winterPrecipitation(ServerLevel level, BlockPos column) {
        if (!config.winterSnow || !hasSeasons(level)) return;
        if (season(level.getServer()) != Season.WINTER) return;
        // Top of the motion-blocking heightmap, leaves included: snow settles on the canopy
        // instead of being dropped through it.
        BlockPos top = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, column);
        BlockPos below = top.below();
        // Biomes cold enough to snow already get vanilla snow and ice, so they are left alone.
        if (level.getBiome(top).value().coldEnoughToSnow(top, level.getSeaLevel())) return;
        if (level.getBrightness(LightLayer.BLOCK, top) >= 10) return;
        LongOpenHashSet placed = SeasonData.get(level.getServer()).placed(level.dimension());
        BlockState belowState = level.getBlockState(below);
        // Only source water freezes. Returning here makes at most one change per column per tick.
        if (belowState.is(Blocks.WATER) && belowState.getFluidState().isSource()) {
            level.setBlockAndUpdate(below, Blocks.ICE.defaultBlockState());
            placed.add(below.asLong());
            SeasonData.get(level.getServer()).markChanged();
            return;
        }
        // Freezing happens in any weather; snow is laid only while it is raining.
        if (!level.getWeatherData().isRaining()) return;
        BlockState topState = level.getBlockState(top);
        // Snow only goes into air, so no existing block is overwritten.
        if (topState.isAir() && Blocks.SNOW.defaultBlockState().canSurvive(level, top)) {
            level.setBlockAndUpdate(top, Blocks.SNOW.defaultBlockState());
            placed.add(top.asLong());
            SeasonData.get(level.getServer()).markChanged();
        }
    }

    /**
     * Up to {@code budget} leaf-litter positions: replaced with air only if it is still leaf
     * litter, removed from the tally either way. Returns how many positions were processed.
     */
    public static int clearLitter(ServerLevel level, int budget) {
        SeasonData data = SeasonData.get(level.getServer());
        LongOpenHashSet litter = data.litter(level.dimension());
        int cleared = 0;
        LongIterator it = litter.iterator();
        while (it.hasNext() && cleared < budget) {
            BlockPos pos = BlockPos.of(it.nextLong());
            // A position that is no longer leaf litter is left unchanged but still dropped from
            // the tally.
            if (level.getBlockState(pos).is(Blocks.LEAF_LITTER)) {
                level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
            }
            it.remove();
            cleared++;
        }
        if (cleared > 0) data.markChanged();
        return cleared;
    }

    /**
     * The season wearing off: up to {@code budget} loaded mod-placed positions are cleared —
     * snow removed, ice thawed back to water — and consumed from the tally, including
     * positions already changed by a player. Returns how many positions were processed.
     * Only tallied positions are ever touched.
     */
    public static int melt(ServerLevel level, int budget) {
        SeasonData data = SeasonData.get(level.getServer());
        LongOpenHashSet placed = data.placed(level.dimension());
        int melted = 0;
        LongIterator it = placed.iterator();
        while (it.hasNext() && melted < budget) {
            BlockPos pos = BlockPos.of(it.nextLong());
            // Skipped entries do not count against the budget.
            if (!level.isLoaded(pos)) continue; // stays in the tally until its chunk is loaded
            BlockState state = level.getBlockState(pos);
            // Any other block found here is left alone, but the position still leaves the tally.
            if (state.is(Blocks.SNOW)) level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
            else if (state.is(Blocks.ICE)) level.setBlockAndUpdate(pos, Blocks.WATER.defaultBlockState());
            it.remove();
            melted++;
        }
        if (melted > 0) data.markChanged();
        return melted;
    }

    // Season-aware day length. The shift follows a cosine of the year that
    // peaks in midsummer and dips in midwinter; day and night are told apart
    // by the clock's time of day.

    public static float clockRate(MinecraftServer server) {
        // A rate of 1.0 means normal clock speed.
        if (!config.seasonalDayLength) return 1.0f;
        // Peak at the summer solstice (progress 0.375), so the day is longest in
        // summer and shortest in winter.
        double wave = Math.cos(2 * Math.PI * (yearProgress(server) - 0.375));
        // Strength is capped at 0.9 so 1 - shift stays positive. Example: strength 0.5 at
        // midsummer gives shift 0.5, a day rate of about 0.667 (days last 1.5 times as long) and a
        // night rate of 2.
        double shift = Mth.clamp(config.dayLengthStrength, 0.0, 0.9) * wave;
        // The first 12000 ticks of each day count as daytime.
        boolean day = Math.floorMod(clockTicks(server), 24000L) < 12000L;
        return (float) (day ? 1.0 / (1.0 + shift) : 1.0 / (1.0 - shift));
    }

    // Tick handling.

    private static void tick(MinecraftServer server) {
        ServerLevel overworld = server.overworld();
        Season season = season(server);

        // A null lastSeason skips the announcement.
        if (lastSeason != null && season != lastSeason) announce(server, season);
        lastSeason = season;

        // Push the day-length curve into the clock, but only when it changes.
        float rate = clockRate(server);
        // Changes of 0.01 or less are not pushed. The -1 set at start forces the first write.
        if (Math.abs(rate - lastRate) > 0.01f) {
            server.clockManager().setRate(clockHolder(server), rate);
            lastRate = rate;
        }

	    // Boss bar refresh — once per second, not every tick.
        long time = overworld.getGameTime();
        // 20 ticks is one second.
        if (time % 20 == 0L) {
            for (ServerPlayer p : server.getPlayerList().getPlayers()) updateBarFor(p);
        }

	    // In spring and summer, melt the mod-placed snow and ice a batch at a time.
	    if (time % 10 == 0L && (season == Season.SPRING || season == Season.SUMMER)) {
	        // Budget is at least 64, or 1/300 of the backlog rounded up. Example: 30000 positions
	        // left gives 100 per pass, every 10 ticks. Only the overworld is processed.
	        int left = SeasonData.get(server).placed(overworld.dimension()).size();
	        if (left > 0) melt(overworld, Math.max(MELT_PER_CHECK, (int) Math.ceil(left / 300.0)));
	    }

	    // Outside autumn, clear the mod-placed leaf litter a batch at a time.
	    if (time % 10 == 0L && season != Season.AUTUMN) {
	        // Litter is cleared in winter as well as in spring and summer.
	        int left = SeasonData.get(server).litter(overworld.dimension()).size();
	        if (left > 0) clearLitter(overworld, Math.max(MELT_PER_CHECK, (int) Math.ceil(left / 300.0)));
	    }

	    // Autumn's falling leaves around every player, every fourth tick, gated on the config.
	    if (config.autumnLeaves && season == Season.AUTUMN && time % 4L == 0L) {
	        // Only players in the overworld see falling leaves.
	        for (ServerPlayer p : overworld.players()) fallingLeaves(overworld, p);
	    }
    }

    /**
     * Sample random positions near the player and, where a leaf block has air beneath it,
     * spawn a few falling-leaf particles just below it.
     */
    private static void fallingLeaves(ServerLevel level, ServerPlayer player) {
        RandomSource random = level.getRandom();
        BlockPos center = player.blockPosition();

        // 60 samples per player: -16..16 blocks horizontally and -4..12 vertically.
        for (int i = 0;
        i < 60; i++) {
            BlockPos pos = center.offset(random.nextInt(33) - 16, random.nextInt(17) - 4, random.nextInt(33) - 16);
            if (level.getBlockState(pos).is(BlockTags.LEAVES) && level.getBlockState(pos.below()).isAir()) {
                SimpleParticleType leaf = AUTUMN_LEAVES[random.nextInt(AUTUMN_LEAVES.length)];
                // Two particles spread 0.4 blocks horizontally, starting just under the leaf
                // block.
                level.sendParticles(leaf, pos.getX() + 0.5, pos.getY() - 0.05, pos.getZ() + 0.5, 2, 0.4, 0.0, 0.4, 0.0);
            }
        }
    }

    private static void announce(MinecraftServer server, Season season) {
        Component title = Component.literal(season.symbol + " " + season.displayName).withStyle(season.color, ChatFormatting.BOLD);
        Component subtitle = Component.literal(season.tagline).withStyle(ChatFormatting.WHITE);

        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            if (config.seasonTitles) {
                // Timings in ticks: 20 fade in, 80 stay, 30 fade out. They are sent before the
                // texts.
                p.connection.send(new ClientboundSetTitlesAnimationPacket(20, 80, 30));
                p.connection.send(new ClientboundSetTitleTextPacket(title));
                p.connection.send(new ClientboundSetSubtitleTextPacket(subtitle));
            }
            // The chat message goes out even when titles are disabled.
            p.sendSystemMessage(Component.literal("It is now ").append(title).append(Component.literal(". " + season.tagline).withStyle(ChatFormatting.GRAY)));
        }
        LOGGER.info("The season is now {}", season.displayName);
    }

    static Component barText(MinecraftServer server) {
        Season season = season(server);
        return Component.literal(season.symbol + " " + season.displayName).withStyle(season.color, ChatFormatting.BOLD)
                .append(Component.literal("  \u00B7  Day " + dayOfSeason(server) + " of " + config.daysPerSeason).withStyle(ChatFormatting.WHITE));
    }

    /** Refresh the shared boss bar and show or hide it for this player per config and their HIDE_BAR attachment. */
    static void updateBarFor(ServerPlayer player) {
        if (bossBar == null) return;
        MinecraftServer server = player.level().getServer();
        Season season = season(server);
        // The bar is shared, so name, colour and progress change for every viewer.
        bossBar.setName(barText(server));
        bossBar.setColor(season.barColor);
        // Fraction of the season elapsed. Example: day 3 of 28 at 6000 ticks gives (2 + 0.25) /
        // 28, about 0.080.
        double inSeason = (dayOfSeason(server) - 1 + Math.floorMod(clockTicks(server), 24000L) / 24000.0) / config.daysPerSeason;
        bossBar.setProgress((float) Mth.clamp(inSeason, 0.0, 1.0));

        // Recomputed on every refresh, so a change to the config or HIDE_BAR shows within a
        // second.
        boolean show = config.bossBar && !player.getAttachedOrElse(HIDE_BAR, false);
        if (show) bossBar.addPlayer(player);
        else bossBar.removePlayer(player);
    }
}
