/*
 * Registers the /solstice command tree with Brigadier and implements each branch against the
 * overworld's WorldSeasonData. The read branches (bare root, status, progress, count) need no
 * permission. Passing a new progress or count value, or using any part of the set branch, needs
 * gamemaster permission. Each handler looks up the overworld and returns 0 if there is none;
 * otherwise it reads or writes the stored season data, and after every write it calls
 * SeasonTickSystem.syncNow before replying. Only setSeason can fire a season change event through
 * SeasonAPI.
 */
package dev.solstice.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import dev.solstice.api.SeasonAPI;
import dev.solstice.season.SeasonState;
import dev.solstice.season.SeasonTickSystem;
import dev.solstice.world.WorldSeasonData;

import java.util.OptionalInt;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public final class SolsticeCommands {
    private SolsticeCommands() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Bare /solstice and /solstice status run the same handler. For progress and count, the
        // permission check sits on the value argument, so anyone can read the current value but
        // only gamemasters can pass a new one. The season argument is a greedy string, so it takes
        // the rest of the input, spaces included.
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.literal("solstice")
            .executes(context -> showStatus(context.getSource()))
            .then(Commands.literal("status").executes(context -> showStatus(context.getSource())))
            .then(Commands.literal("progress")
                .executes(context -> showProgress(context.getSource()))
                .then(Commands.argument("value", FloatArgumentType.floatArg(0.0F, 100.0F)).requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                    .executes(context -> setProgress(context.getSource(), FloatArgumentType.getFloat(context, "value")))))
            .then(Commands.literal("count")
                .executes(context -> showCount(context.getSource()))
                .then(Commands.argument("value", LongArgumentType.longArg(0L)).requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                    .executes(context -> setCount(context.getSource(), LongArgumentType.getLong(context, "value")))))
            .then(Commands.literal("set").requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.argument("season", StringArgumentType.greedyString())
                    .suggests((context, builder) -> SharedSuggestionProvider.suggest(SeasonTickSystem.seasonCommandSuggestions(), builder))
                    .executes(context -> setSeason(context.getSource(), StringArgumentType.getString(context, "season")))));

        dispatcher.register(root);
    }

    private static int showStatus(CommandSourceStack source) {
        ServerLevel world = source.getServer().overworld();
        if (world == null) {
            source.sendFailure(Component.literal("No overworld is loaded."));
            return 0;
        }

        WorldSeasonData data = WorldSeasonData.get(world);
        // Progress is stored as a 0–1 fraction and shown as a rounded percent, so 0.456 is shown
        // as 46%.
        source.sendSuccess(() -> Component.literal(
            "Solstice season: "
                + SeasonTickSystem.formatSeasonLabel(data.getSeasonIndex())
                + ", progress "
                + Math.round(data.getSeasonProgress() * 100.0F)
                + "%"
        ), false);
        return 1;
    }

    private static int showProgress(CommandSourceStack source) {
        ServerLevel world = source.getServer().overworld();
        // Unlike showStatus, this returns 0 without sending any message.
        if (world == null) {
            return 0;
        }

        WorldSeasonData data = WorldSeasonData.get(world);
        source.sendSuccess(() -> Component.literal("Current season progress: " + Math.round(data.getSeasonProgress() * 100.0F) + "%"), false);
        return 1;
    }

    private static int setProgress(CommandSourceStack source, float percent) {
        ServerLevel world = source.getServer().overworld();
        if (world == null) {
            source.sendFailure(Component.literal("No overworld is loaded."));
            return 0;
        }

        WorldSeasonData data = WorldSeasonData.get(world);
        // The parser limits the argument to a 0–100 percent, and dividing gives the stored
        // fraction: 37.5 becomes 0.375, and the reply rounds it to 38%.
        data.setProgress(percent / 100.0F);
        SeasonTickSystem.syncNow(world);
        // The true flag lets this feedback be broadcast to admins, unlike the read-only replies,
        // which pass false.
        source.sendSuccess(() -> Component.literal("Set Solstice progress to " + Math.round(percent) + "%."), true);
        return 1;
    }

    private static int showCount(CommandSourceStack source) {
        ServerLevel world = source.getServer().overworld();
        if (world == null) {
            return 0;
        }

        WorldSeasonData data = WorldSeasonData.get(world);
        source.sendSuccess(() -> Component.literal("Current tick count into season: " + data.getTicksIntoSeason()), false);
        return 1;
    }

    private static int setCount(CommandSourceStack source, long value) {
        ServerLevel world = source.getServer().overworld();
        if (world == null) {
            source.sendFailure(Component.literal("No overworld is loaded."));
            return 0;
        }

        WorldSeasonData data = WorldSeasonData.get(world);
        // The argument parser rejects negative values before this method runs.
        data.setTicksIntoSeason(value);
        SeasonTickSystem.syncNow(world);
        source.sendSuccess(() -> Component.literal("Set Solstice tick count to " + value + "."), true);
        return 1;
    }

    private static int setSeason(CommandSourceStack source, String selector) {
        ServerLevel world = source.getServer().overworld();
        if (world == null) {
            source.sendFailure(Component.literal("No overworld is loaded."));
            return 0;
        }

        // An empty result means the selector matched no season; the failure reply suggests example
        // selectors.
        OptionalInt parsedIndex = SeasonTickSystem.parseSeasonSelector(selector);
        if (parsedIndex.isEmpty()) {
            source.sendFailure(Component.literal("Unknown season '" + selector + "'. Try early_spring, late_autumn, or winter."));
            return 0;
        }

        WorldSeasonData data = WorldSeasonData.get(world);
        // The state is captured before the write so that the event can carry both the old and the
        // new state.
        SeasonState previous = data.getSeasonState();
        boolean changed = data.setSeasonIndex(parsedIndex.getAsInt());
        SeasonTickSystem.syncNow(world);
        // The event fires only when setSeasonIndex reports a change and the index really differs,
        // so choosing the current season fires nothing. The event runs after syncNow.
        if (changed && previous.index() != data.getSeasonIndex()) {
            SeasonAPI.fireSeasonChange(world, previous, data.getSeasonState());
        }

        source.sendSuccess(() -> Component.literal("Set Solstice season to " + SeasonTickSystem.formatSeasonLabel(data.getSeasonIndex()) + "."), true);
        return 1;
    }
}
