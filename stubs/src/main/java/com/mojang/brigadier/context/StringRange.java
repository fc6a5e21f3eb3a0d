// Stand-in for Mojang's Brigadier (com.mojang.brigadier), written for this project: only what its callers use.
package com.mojang.brigadier.context;

/** A [start, end) span of the command line. */
public record StringRange(int start, int end) {
    public static StringRange at(int pos) { return new StringRange(pos, pos); }
    public static StringRange between(int start, int end) { return new StringRange(start, end); }
    public int getStart() { return start; }
    public int getEnd() { return end; }
    public String get(String string) { return string.substring(start, end); }
    public boolean isEmpty() { return start == end; }
    public int getLength() { return end - start; }
}
