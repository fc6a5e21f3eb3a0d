// Stand-in for Minecraft 1.21.1 (Mojang names): an immutable block position, packable into a long.
package net.minecraft.core;

public class BlockPos {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);
    private static final int PACKED_X_LENGTH = 26;
    private static final int PACKED_Z_LENGTH = 26;
    private static final int PACKED_Y_LENGTH = 12;
    private static final long PACKED_X_MASK = (1L << PACKED_X_LENGTH) - 1L;
    private static final long PACKED_Y_MASK = (1L << PACKED_Y_LENGTH) - 1L;
    private static final long PACKED_Z_MASK = (1L << PACKED_Z_LENGTH) - 1L;
    private static final int Z_OFFSET = PACKED_Y_LENGTH;
    private static final int X_OFFSET = PACKED_Y_LENGTH + PACKED_Z_LENGTH;

    private int x;
    private int y;
    private int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public static BlockPos of(long packed) {
        return new BlockPos(getX(packed), getY(packed), getZ(packed));
    }

    public static long asLong(int x, int y, int z) {
        return ((long) x & PACKED_X_MASK) << X_OFFSET | ((long) y & PACKED_Y_MASK) | ((long) z & PACKED_Z_MASK) << Z_OFFSET;
    }

    public static int getX(long packed) {
        return (int) (packed << 64 - X_OFFSET - PACKED_X_LENGTH >> 64 - PACKED_X_LENGTH);
    }

    public static int getY(long packed) {
        return (int) (packed << 64 - PACKED_Y_LENGTH >> 64 - PACKED_Y_LENGTH);
    }

    public static int getZ(long packed) {
        return (int) (packed << 64 - Z_OFFSET - PACKED_Z_LENGTH >> 64 - PACKED_Z_LENGTH);
    }

    public long asLong() {
        return asLong(x, y, z);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public BlockPos offset(int dx, int dy, int dz) {
        return new BlockPos(x + dx, y + dy, z + dz);
    }

    public BlockPos above() {
        return offset(0, 1, 0);
    }

    public BlockPos above(int distance) {
        return offset(0, distance, 0);
    }

    public BlockPos below() {
        return offset(0, -1, 0);
    }

    public BlockPos below(int distance) {
        return offset(0, -distance, 0);
    }

    public BlockPos north() {
        return offset(0, 0, -1);
    }

    public BlockPos south() {
        return offset(0, 0, 1);
    }

    public BlockPos east() {
        return offset(1, 0, 0);
    }

    public BlockPos west() {
        return offset(-1, 0, 0);
    }

    /**
     * Always copies; the game returns the same object for a plain BlockPos and copies only a
     * mutable one.
     */
    public BlockPos immutable() {
        return new BlockPos(x, y, z);
    }

    /**
     * Returns new positions stepping x, then z, then y; the game's iterable steps x, then y, then
     * z and reuses one mutable position, so callers there must copy with immutable().
     */
    public static Iterable<BlockPos> betweenClosed(BlockPos first, BlockPos second) {
        int minX = Math.min(first.x, second.x), minY = Math.min(first.y, second.y), minZ = Math.min(first.z, second.z);
        int maxX = Math.max(first.x, second.x), maxY = Math.max(first.y, second.y), maxZ = Math.max(first.z, second.z);
        java.util.List<BlockPos> positions = new java.util.ArrayList<>();
        for (int py = minY; py <= maxY; py++) {
            for (int pz = minZ; pz <= maxZ; pz++) {
                for (int px = minX; px <= maxX; px++) {
                    positions.add(new BlockPos(px, py, pz));
                }
            }
        }
        return positions;
    }

    /** The positions within the given distances of a centre, nearest first by Manhattan distance. */
    public static Iterable<BlockPos> withinManhattan(BlockPos center, int xSize, int ySize, int zSize) {
        // Built in full and sorted; the game yields them lazily through one reused mutable
        // position.
        java.util.List<BlockPos> positions = new java.util.ArrayList<>();
        for (BlockPos pos : betweenClosed(center.offset(-xSize, -ySize, -zSize), center.offset(xSize, ySize, zSize))) {
            positions.add(pos);
        }
        positions.sort(java.util.Comparator.comparingInt(pos -> Math.abs(pos.x - center.x) + Math.abs(pos.y - center.y) + Math.abs(pos.z - center.z)));
        return positions;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockPos other && x == other.x && y == other.y && z == other.z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            super(0, 0, 0);
        }

        public MutableBlockPos set(int x, int y, int z) {
            ((BlockPos) this).x = x;
            ((BlockPos) this).y = y;
            ((BlockPos) this).z = z;
            return this;
        }
    }
}
