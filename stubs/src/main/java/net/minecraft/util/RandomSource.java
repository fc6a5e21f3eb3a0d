// Stand-in for Minecraft 1.21.1 (Mojang names): the game's random source, backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() {
        return new Impl(new Random());
    }

    static RandomSource create(long seed) {
        return new Impl(new Random(seed));
    }

    int nextInt();

    int nextInt(int bound);

    long nextLong();

    float nextFloat();

    double nextDouble();

    boolean nextBoolean();

    double nextGaussian();

    void setSeed(long seed);

    default int nextIntBetweenInclusive(int min, int max) {
        return nextInt(max - min + 1) + min;
    }

    default int nextInt(int min, int max) {
        // If min is not below max this stub returns min, where the game's RandomSource throws
        // IllegalArgumentException.
        return min >= max ? min : nextInt(max - min) + min;
    }

    final class Impl implements RandomSource {
        private final Random random;

        Impl(Random random) {
            this.random = random;
        }

        public int nextInt() { return random.nextInt(); }
        public int nextInt(int bound) { return random.nextInt(bound); }
        public long nextLong() { return random.nextLong(); }
        public float nextFloat() { return random.nextFloat(); }
        public double nextDouble() { return random.nextDouble(); }
        public boolean nextBoolean() { return random.nextBoolean(); }
        public double nextGaussian() { return random.nextGaussian(); }
        public void setSeed(long seed) { random.setSeed(seed); }
    }
}
