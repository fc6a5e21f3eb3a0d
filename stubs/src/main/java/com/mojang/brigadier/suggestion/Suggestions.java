// Stand-in for Mojang's Brigadier (com.mojang.brigadier), written for this project: only what its callers use.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/** A sorted list of completions for one part of the input. */
public class Suggestions {
    private static final Suggestions EMPTY = new Suggestions(StringRange.at(0), List.of());
    private final StringRange range;
    private final List<Suggestion> suggestions;

    public Suggestions(StringRange range, List<Suggestion> suggestions) {
        this.range = range;
        this.suggestions = List.copyOf(suggestions);
    }

    public StringRange getRange() { return range; }
    public List<Suggestion> getList() { return suggestions; }
    public boolean isEmpty() { return suggestions.isEmpty(); }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(EMPTY);
    }

    public static Suggestions merge(String command, Collection<Suggestions> input) {
        List<Suggestion> all = new ArrayList<>();
        input.forEach(s -> all.addAll(s.getList()));
        return create(command, all);
    }

    public static Suggestions create(String command, Collection<Suggestion> suggestions) {
        if (suggestions.isEmpty()) {
            return EMPTY;
        }
        int start = suggestions.stream().mapToInt(s -> s.getRange().getStart()).min().getAsInt();
        int end = suggestions.stream().mapToInt(s -> s.getRange().getEnd()).max().getAsInt();
        // Each suggestion keeps its own range here, so two suggestions with the same text but
        // different ranges both stay. Brigadier first expands every suggestion to the merged range
        // before removing duplicates.
        List<Suggestion> sorted = new ArrayList<>(new LinkedHashSet<>(suggestions));
        sorted.sort(null);
        return new Suggestions(StringRange.between(start, end), sorted);
    }

    @Override
    public String toString() {
        return "Suggestions{range=" + range + ", suggestions=" + suggestions + "}";
    }
}
