/*
 * Registers the /season command with Brigadier. The bare command reports the current season and
 * how it affects crops and day length. The bar subcommand flips a per-player attachment and
 * refreshes that player's boss bar. The set and skip subcommands need gamemaster permission and
 * change the season through Solstice. The bare command, set and skip return the season's ordinal
 * as the command result.
 */
package dev.solstice;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.Arrays;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;

/** The /season command tree. */
final class SolsticeCommands {

    private SolsticeCommands() {}

    /**
     * Without a day argument, set starts the season at day 1. The day argument rejects values
     * below 1 before set runs.
     */
    static void register(CommandDispatcher<CommandSourceStack> d) {
        d.register(Commands.literal("season")
                .executes(SolsticeCommands::info)
                .then(Commands.literal("bar").executes(ctx -> {
                    // Toggles the season boss bar for the calling player
                    ServerPlayer p = ctx.getSource().getPlayerOrException();
                    // The attachment defaults to false, so the first use on a player hides the
                    // bar.
                    boolean hide = !p.getAttachedOrElse(Solstice.HIDE_BAR, false);
                    p.setAttached(Solstice.HIDE_BAR, hide);
                    // Runs after the flag is stored, so the refresh sees the new value.
                    Solstice.updateBarFor(p);
                    ctx.getSource().sendSuccess(
                            () -> Component.literal("Season bar " + (hide ? "hidden." : "shown.")),
                            false);
                    // The result is 0 after hiding and 1 after showing.
                    return hide ? 0 : 1;
                }))
                .then(Commands.literal("set")
                        .requires(src -> src.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))
                        .then(Commands.argument("season", StringArgumentType.word())
                                .suggests((ctx, b) -> SharedSuggestionProvider.suggest(
                                        Arrays.stream(Season.values())
                                                .map(s -> s.name().toLowerCase()), b))
                                .executes(ctx -> set(ctx, 1))
                                .then(Commands.argument("day", IntegerArgumentType.integer(1))
                                        .executes(ctx -> set(ctx, IntegerArgumentType.getInteger(ctx, "day"))))))
                .then(Commands.literal("skip")
                        .requires(src -> src.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))
                        .executes(ctx -> {
                            MinecraftServer server = ctx.getSource().getServer();
                            Season next = Solstice.season(server).next();
                            // Skipping always starts the new season at day 1.
                            Solstice.setSeason(server, next, 1);
                            // Passing true also broadcasts the change to other operators, unlike
                            // the informational replies.
                            ctx.getSource().sendSuccess(
                                    () -> Component.literal("Skipped to ")
                                            .append(Component.literal(next.displayName)
                                                    .withStyle(next.color)),
                                    true);
                            return next.ordinal();
                        })));
    }

    private static int info(CommandContext<CommandSourceStack> ctx) {
        MinecraftServer server = ctx.getSource().getServer();
        Season season = Solstice.season(server);
        // Turns the config multiplier into a whole percent, for example 0.75 becomes 75.
        int growth = (int) Math.round(Solstice.config.growthFor(season) * 100);
        float rate = Solstice.clockRate(server);
        // A rate within 0.02 of 1 counts as normal, so 1.01 reads "normal", 0.8 reads "longer than
        // usual" and 1.3 reads "shorter than usual".
        String length = Math.abs(rate - 1f) < 0.02 ? "normal"
                : rate < 1f ? "longer than usual" : "shorter than usual";
        // floorMod keeps the tick inside 0 to 23999 even for negative clocks. The first half
        // counts as day, so 30000 maps to 6000 (day) and -1000 maps to 23000 (night).
        boolean day = Math.floorMod(Solstice.clockTicks(server), 24000L) < 12000L;
        ctx.getSource().sendSuccess(() ->
                Solstice.barText(server).copy()
                        .append(Component.literal("\n" + season.tagline).withStyle(ChatFormatting.GRAY))
                        .append(Component.literal("\nOutdoor crop growth: " + growth + "%   Greenhouses: "
                                        + Math.round(Solstice.config.greenhouseGrowth * 100) + "%")
                                .withStyle(ChatFormatting.WHITE))
                        .append(Component.literal("\nThis " + (day ? "day" : "night") + " is " + length + ".")
                                .withStyle(ChatFormatting.WHITE)), false);
        return season.ordinal();
    }

    private static int set(CommandContext<CommandSourceStack> ctx, int day) {
        // A null from byName means the typed word matched no season.
        Season season = Season.byName(StringArgumentType.getString(ctx, "season"));
        if (season == null) {
            ctx.getSource().sendFailure(Component.literal("Unknown season. Use spring, summer, autumn or winter."));
            // Returns -1 as the command result to mark the failure.
            return -1;
        }
        // The day in the reply is read back from Solstice after setting, not echoed from the
        // argument.
        Solstice.setSeason(ctx.getSource().getServer(), season, day);
        ctx.getSource().sendSuccess(() ->
                Component.literal("The season is now ")
                        .append(Component.literal(season.displayName).withStyle(season.color))
                        .append(", day " + Solstice.dayOfSeason(ctx.getSource().getServer()) + "."), true);
        return season.ordinal();
    }
}
