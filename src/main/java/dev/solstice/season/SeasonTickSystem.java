/*
 * Runs the overworld's per-tick season step and pushes season state to clients. tickWorld advances
 * the shared WorldSeasonData, lets the weather, daylight and surface controllers react, broadcasts
 * a season packet every 20 game ticks and fires a season-change event when the sub-season index
 * moves. onPlayerJoin sends the same packet and a config snapshot to one player. The remaining
 * helpers turn indices into text and player input back into indices.
 */
package dev.solstice.season;

import dev.solstice.api.SeasonAPI;
import dev.solstice.config.SolsticeConfig;
import dev.solstice.platform.SolsticePlatform;
import dev.solstice.season.net.S2CConfigPacket;
import dev.solstice.season.net.S2CSeasonPacket;
import dev.solstice.world.WorldSeasonData;

import java.util.List;
import java.util.Locale;
import java.util.OptionalInt;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SeasonTickSystem {
    /**
     * Parallel to SEASON_TOKENS: entry i in both arrays names the same sub-season, so reordering
     * one without the other mislabels seasons.
     */
    private static final String[] SEASON_LABELS = {
        "Early Spring", "Mid Spring", "Late Spring",
        "Early Rainy", "Early Summer", "Mid Summer", "Late Summer", "Late Rainy",
        "Early Autumn", "Mid Autumn", "Late Autumn",
        "Early Winter", "Mid Winter", "Late Winter"
    };

    private static final String[] SEASON_TOKENS = {
        "early_spring", "mid_spring", "late_spring",
        "early_rainy", "early_summer", "mid_summer", "late_summer", "late_rainy",
        "early_autumn", "mid_autumn", "late_autumn",
        "early_winter", "mid_winter", "late_winter"
    };

    /**
     * Every entry here, once lowercased and stripped of underscores, is a case in
     * parseSeasonSelector, so each suggestion parses.
     */
    private static final List<String> SEASON_COMMAND_SUGGESTIONS = List.of(
        "early_spring", "mid_spring", "late_spring", "spring", "early_rainy", "rainy", "monsoon",
        "early_summer", "mid_summer", "late_summer", "summer", "late_rainy", "late_monsoon",
        "early_autumn", "mid_autumn", "late_autumn", "autumn", "fall",
        "early_winter", "mid_winter", "late_winter", "winter"
    );

    private static final Logger LOGGER = LoggerFactory.getLogger("solstice");

    /**
     * Static one-shot flags, set after their first log line and never cleared here, so each
     * message appears once per loaded class rather than once per world.
     */
    private static boolean loggedInit = false;
    private static boolean loggedFirstServerTick = false;
    private static boolean loggedFirstPacket = false;

    private SeasonTickSystem() {
    }

    public static void init() {
        if (!loggedInit) {
            LOGGER.info("SeasonTickSystem init");
            loggedInit = true;
        }
    }

    public static void tickWorld(final ServerLevel world) {
        // Only the overworld carries season state; other dimensions return before any data is read
        // or advanced.
        if (world == null || world.dimension() != Level.OVERWORLD) {
            return;
        }

        if (!loggedFirstServerTick) {
            LOGGER.info("SeasonTickSystem first server tick: time={} key={}", world.getGameTime(), world.dimension());
            loggedFirstServerTick = true;
        }

        final WorldSeasonData data = WorldSeasonData.get(world);
        // Captured before tick() so the check below can compare the index before and after this
        // tick's advance.
        final int oldIndex = data.getSeasonIndex();
        final boolean advanced = data.tick();

        // Runs after data.tick(), so the controllers see the already advanced season.
        SeasonWeatherController.tickWorld(world);
        SeasonDaylightController.tickWorld(world);
        SeasonSurfaceSystem.tickWorld(world);

        // Sends when game time is a multiple of 20: time 40 sends, 41 through 59 do not.
        if ((world.getGameTime() % 20L) == 0L) {
            sendSeasonUpdate(world, data);
        }

        // The event fires only when tick() reports an advance and the index differs from the one
        // captured before it.
        if (advanced && oldIndex != data.getSeasonIndex()) {
            SeasonAPI.fireSeasonChange(world,
                SeasonState.fromIndexUnsafe(oldIndex),
                SeasonState.fromIndexUnsafe(data.getSeasonIndex()));
        }
    }

    public static void onPlayerJoin(final ServerPlayer player) {
        if (player == null) {
            return;
        }

        final ServerLevel overworld = player.getServer().overworld();
        if (overworld == null) {
            return;
        }

        final WorldSeasonData data = WorldSeasonData.get(overworld);
        sendSeasonUpdate(overworld, player, data);
        // Both packets go out before the chat check, so turning chat status off still syncs the
        // client.
        SolsticePlatform.sendConfigSync(player, new S2CConfigPacket(SolsticeConfig.snapshot()));
        if (!SolsticeConfig.enableSeasonChatStatus) {
            return;
        }

        // Progress is shown as a rounded percentage, e.g. 0.374 becomes 37.4 and then "37%".
        player.displayClientMessage(
            Component.literal("Solstice active: " + formatSeasonLabel(data.getSeasonIndex())
                + ", progress " + Math.round(data.getSeasonProgress() * 100.0f) + "%"),
                false);
    }

    /**
     * Builds one payload and sends it to each player in the given level only; players in other
     * dimensions get nothing from this call.
     */
    public static void sendSeasonUpdate(final ServerLevel world, final WorldSeasonData data) {
        final S2CSeasonPacket payload = new S2CSeasonPacket(
            data.getSeasonIndex(),
            data.getSeasonProgress(),
            SeasonSurfaceRules.surfaceNoiseSeed(world.getSeed()),
            data.isOpeningSpringSurfaceGraceActive()
        );

        if (!loggedFirstPacket) {
            LOGGER.info("Broadcast season_update: index={} progress={}", data.getSeasonIndex(), data.getSeasonProgress());
            loggedFirstPacket = true;
        }

        for (final ServerPlayer player : world.players()) {
            SolsticePlatform.sendSeasonUpdate(player, payload);
        }
    }

    /**
     * Builds the same four fields as the broadcast overload, so a change to the packet contents
     * must be made in both.
     */
    public static void sendSeasonUpdate(final ServerLevel world, final ServerPlayer player, final WorldSeasonData data) {
        SolsticePlatform.sendSeasonUpdate(player, new S2CSeasonPacket(
            data.getSeasonIndex(),
            data.getSeasonProgress(),
            SeasonSurfaceRules.surfaceNoiseSeed(world.getSeed()),
            data.isOpeningSpringSurfaceGraceActive()
        ));
    }

    public static void syncNow(final ServerLevel world) {
        sendSeasonUpdate(world, WorldSeasonData.get(world));
    }

    public static String formatSeasonLabel(final int seasonIndex) {
        // The index goes through SeasonCycle.normalize first, so the lookup relies on that result
        // lying within the 14 entries.
        return SEASON_LABELS[SeasonCycle.normalize(seasonIndex)];
    }

    public static String formatSeasonToken(final int seasonIndex) {
        return SEASON_TOKENS[SeasonCycle.normalize(seasonIndex)];
    }

    public static Iterable<String> seasonCommandSuggestions() {
        return SEASON_COMMAND_SUGGESTIONS;
    }

    /**
     * Accepts a number or a name; null, blank, out-of-range or unknown input gives an empty result
     * rather than an exception.
     */
    public static OptionalInt parseSeasonSelector(final String selector) {
        if (selector == null) {
            return OptionalInt.empty();
        }

        final String trimmed = selector.trim();
        if (trimmed.isEmpty()) {
            return OptionalInt.empty();
        }

        // Strings of only digits and minus signs take the numeric path: "-2" parses but fails the
        // range check, while "--3" or a value beyond int range throws NumberFormatException and
        // yields empty.
        if (trimmed.chars().allMatch(character -> character == '-' || Character.isDigit(character))) {
            try {
                final int numeric = Integer.parseInt(trimmed);
                if (numeric >= 0 && numeric < SeasonCycle.SUB_SEASON_COUNT) {
                    return OptionalInt.of(numeric);
                }
            } catch (final NumberFormatException ignored) {
                return OptionalInt.empty();
            }

            return OptionalInt.empty();
        }

        // Lowercases and deletes whitespace, underscores and hyphens, so "Mid Spring",
        // "mid_spring" and "MID-SPRING" all become "midspring".
        final String canonical = trimmed.toLowerCase(Locale.ROOT).replaceAll("[\\s_-]+", "");
        // Bare season names pick the first sub-season: "summer" maps to EARLY_SUMMER and "fall" to
        // EARLY_AUTUMN.
        final int index = switch (canonical) {
            case "earlyspring", "spring" -> SeasonCycle.EARLY_SPRING;
            case "midspring", "middlespring" -> SeasonCycle.MID_SPRING;
            case "latespring" -> SeasonCycle.LATE_SPRING;
            case "earlyrainy", "rainy", "monsoon", "earlymonsoon" -> SeasonCycle.EARLY_RAINY;
            case "earlysummer", "summer" -> SeasonCycle.EARLY_SUMMER;
            case "midsummer", "middlesummer" -> SeasonCycle.MID_SUMMER;
            case "latesummer" -> SeasonCycle.LATE_SUMMER;
            case "laterainy", "latemonsoon" -> SeasonCycle.LATE_RAINY;
            case "earlyautumn", "earlyfall", "autumn", "fall" -> SeasonCycle.EARLY_AUTUMN;
            case "midautumn", "middleautumn", "midfall", "middlefall" -> SeasonCycle.MID_AUTUMN;
            case "lateautumn", "latefall" -> SeasonCycle.LATE_AUTUMN;
            case "earlywinter", "winter" -> SeasonCycle.EARLY_WINTER;
            case "midwinter", "middlewinter" -> SeasonCycle.MID_WINTER;
            case "latewinter" -> SeasonCycle.LATE_WINTER;
            default -> -1;
        };

        return index >= 0 ? OptionalInt.of(index) : OptionalInt.empty();
    }
}
