// Stand-in for Mojang's Brigadier (com.mojang.brigadier), written for this project: only what its callers use.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.StringRange;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * The command tree. {@link #execute} parses a space-separated line against it (a literal that matches the
 * next word wins over arguments; nodes whose {@code requires} predicate fails for the source are not seen)
 * and runs the command of the last node parsed.
 */
public class CommandDispatcher<S> {
    public static final char ARGUMENT_SEPARATOR_CHAR = ' ';

    private final RootCommandNode<S> root;

    public CommandDispatcher() {
        this(new RootCommandNode<>());
    }

    public CommandDispatcher(RootCommandNode<S> root) {
        this.root = root;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /**
     * Unlike Brigadier, which also applies redirect modifiers, forks and a result consumer, this
     * stub parses the line and runs only the command of the last node parsed.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        Parse<S> parse = parseNodes(root, new StringReader(input), new State<>(source));
        if (parse.reader.canRead()) {
            if (parse.errors.size() == 1) {
                throw parse.errors.values().iterator().next();
            }
            throw (parse.state.path.isEmpty()
                ? CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownCommand()
                : CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownArgument()).createWithContext(parse.reader);
        }
        if (parse.state.command == null) {
            throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownCommand().createWithContext(parse.reader);
        }
        return parse.state.command.run(parse.state.toContext(input));
    }

    /** Completions for the last (possibly empty) word of the input. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        Parse<S> parse = parseNodes(root, new StringReader(input), new State<>(source));
        CommandNode<S> parent = root;
        int start = 0;
        for (Step<S> step : parse.state.path) {
            if (step.range.getEnd() >= input.length()) {
                start = step.range.getStart();
                break;
            }
            parent = step.node;
            start = step.range.getEnd() + 1;
        }
        start = Math.min(start, input.length());
        CommandContext<S> context = parse.state.toContext(input);
        List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (child.canUse(source)) {
                try {
                    futures.add(child.listSuggestions(context, new SuggestionsBuilder(input, start)));
                } catch (CommandSyntaxException ignored) {
                    // a provider that cannot suggest here offers nothing
                }
            }
        }
        return CompletableFuture.allOf(futures.toArray(new CompletableFuture<?>[0]))
            .thenApply(v -> Suggestions.merge(input, futures.stream().map(CompletableFuture::join).toList()));
    }

    private Parse<S> parseNodes(CommandNode<S> node, StringReader original, State<S> state) {
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        List<Parse<S>> potentials = new ArrayList<>();
        int cursor = original.getCursor();
        for (CommandNode<S> child : node.getRelevantNodes(original)) {
            if (!child.canUse(state.source)) {
                continue;
            }
            State<S> context = state.copy();
            StringReader reader = new StringReader(original);
            try {
                child.parse(reader, context.arguments);
                if (reader.canRead() && reader.peek() != ARGUMENT_SEPARATOR_CHAR) {
                    throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherExpectedArgumentSeparator().createWithContext(reader);
                }
            } catch (CommandSyntaxException ex) {
                errors.put(child, ex);
                continue;
            }
            context.path.add(new Step<>(child, StringRange.between(cursor, reader.getCursor())));
            context.command = child.getCommand();
            // This only descends into a node's own children. Brigadier would go on to a node's
            // redirect target, and this stub has no redirects.
            if (reader.canRead(2)) {
                reader.skip();
                potentials.add(parseNodes(child, reader, context));
            } else {
                potentials.add(new Parse<>(context, reader, Map.of()));
            }
        }
        if (potentials.isEmpty()) {
            return new Parse<>(state, original, errors);
        }
        // prefer a parse that used the whole line, then one without errors
        potentials.sort(Comparator.<Parse<S>, Boolean>comparing(p -> p.reader.canRead())
            .thenComparing(p -> !p.errors.isEmpty()));
        return potentials.get(0);
    }

    private record Step<S>(CommandNode<S> node, StringRange range) {
    }

    private record Parse<S>(State<S> state, StringReader reader, Map<CommandNode<S>, CommandSyntaxException> errors) {
    }

    private static final class State<S> {
        final S source;
        final List<Step<S>> path = new ArrayList<>();
        final Map<String, Object> arguments = new LinkedHashMap<>();
        Command<S> command;

        State(S source) {
            this.source = source;
        }

        State<S> copy() {
            State<S> copy = new State<>(source);
            copy.path.addAll(path);
            copy.arguments.putAll(arguments);
            copy.command = command;
            return copy;
        }

        CommandContext<S> toContext(String input) {
            StringRange range = path.isEmpty() ? StringRange.at(0)
                : StringRange.between(path.get(0).range.getStart(), path.get(path.size() - 1).range.getEnd());
            return new CommandContext<>(source, input, arguments, command, range);
        }
    }
}
