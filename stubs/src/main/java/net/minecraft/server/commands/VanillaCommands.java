// Stand-in for Minecraft 1.21.1 (Mojang names): the few vanilla commands the stand-in server has:
// /tick step|query, /stop, /reload, /gamerule, /time query|set, each answering as the game does.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.GameRules;

public final class VanillaCommands {
    private VanillaCommands() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("tick").requires(source -> source.hasPermission(Commands.LEVEL_ADMINS))
            .then(Commands.literal("query").executes(context -> {
                // Always reports the game as frozen, whatever its state. The game's /tick query
                // says "running normally" when the game is not frozen.
                context.getSource().sendSuccess(() -> Component.literal("The game is frozen; server tick " + context.getSource().getServer().getTickCount()), false);
                return 1;
            }))
            .then(Commands.literal("step")
                .executes(context -> step(context.getSource(), 1))
                .then(Commands.argument("time", IntegerArgumentType.integer(1))
                    .executes(context -> step(context.getSource(), IntegerArgumentType.getInteger(context, "time"))))));
        dispatcher.register(Commands.literal("stop").requires(source -> source.hasPermission(4)).executes(context -> {
            context.getSource().sendSuccess(() -> Component.literal("Stopping the server"), true);
            context.getSource().getServer().stopServer();
            return 1;
        }));
        dispatcher.register(Commands.literal("reload").requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS)).executes(context -> {
            context.getSource().sendSuccess(() -> Component.literal("Reloading!"), true);
            context.getSource().getServer().reloadResources();
            return 1;
        }));
        LiteralArgumentBuilder<CommandSourceStack> gamerule = Commands.literal("gamerule").requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS));
        GameRules.keys().forEach((name, key) -> gamerule.then(Commands.literal(name)
            .executes(context -> {
                String value = context.getSource().getServer().getGameRules().getRule(key).serialize();
                context.getSource().sendSuccess(() -> Component.literal("Gamerule " + name + " is currently set to: " + value), false);
                return 1;
            })
            .then(Commands.argument("value", StringArgumentType.word()).executes(context -> {
                String value = StringArgumentType.getString(context, "value");
                if (!context.getSource().getServer().getGameRules().getRule(key).setFromString(value)) {
                    context.getSource().sendFailure(Component.literal("Invalid value for gamerule " + name + ": " + value));
                    return 0;
                }
                context.getSource().sendSuccess(() -> Component.literal("Gamerule " + name + " is now set to: " + value), true);
                return 1;
            }))));
        dispatcher.register(gamerule);
        dispatcher.register(Commands.literal("time").requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
            .then(Commands.literal("query")
                .then(Commands.literal("daytime").executes(context -> query(context.getSource(), "daytime", context.getSource().getLevel().getDayTime() % 24000L)))
                .then(Commands.literal("gametime").executes(context -> query(context.getSource(), "gametime", context.getSource().getLevel().getGameTime()))))
            .then(Commands.literal("set").then(Commands.argument("time", IntegerArgumentType.integer(0)).executes(context -> {
                int time = IntegerArgumentType.getInteger(context, "time");
                for (ServerLevel level : context.getSource().getServer().getAllLevels()) {
                    level.setDayTime(time);
                }
                context.getSource().sendSuccess(() -> Component.literal("Set the time to " + time), true);
                // Returns the value as given, so /time set 30000 returns 30000 here. The game
                // returns the new day time modulo 24000, which would be 6000.
                return time;
            }))));
    }

    private static int step(CommandSourceStack source, int ticks) {
        // Steps at once, with no check. In the game /tick step fails unless the game is frozen,
        // and the steps run on later server ticks rather than inside the command.
        source.getServer().tick(ticks);
        source.sendSuccess(() -> Component.literal("Stepping " + ticks + " tick(s)"), true);
        return ticks;
    }

    private static int query(CommandSourceStack source, String what, long value) {
        source.sendSuccess(() -> Component.literal("The time is " + value), false);
        return (int) value;
    }
}
